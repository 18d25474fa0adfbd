/*
 * Checks the protocol string WebOfficeBrowserParam builds, where size is appended as a
 * (width,height) field and position as an (x,y) field. Each field ends with a pipe.
 */
package kd.bos.mvc.form.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WebOfficeBrowserParamTest {

    @Test
    void protocolCarriesTheWindowSettings() {
        assertEquals("WebOffice://|Officectrl|", new WebOfficeBrowserParam("form").getProtocol());
        assertEquals("WebOffice://|Officectrl.com|(800,600)|(10,20)|", new WebOfficeBrowserParam("form", "bill")
                .setHideAddressBar(true).setBrowserSize(800, 600).setBrowserPosition(10, 20).getProtocol());
        // A position without a size is left out, leaving only the base protocol.
        assertEquals("WebOffice://|Officectrl|", new WebOfficeBrowserParam("form").setBrowserPosition(10, 20).getProtocol());
        // A position with a null coordinate is dropped, while the size field stays.
        assertEquals("WebOffice://|Officectrl|(800,600)|", new WebOfficeBrowserParam("form").setBrowserSize(800, 600)
                .setBrowserPosition(10, null).getProtocol());
    }
}
