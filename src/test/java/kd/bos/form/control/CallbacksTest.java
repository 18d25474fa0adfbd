/*
 * Drives the control's callbacks and records what reached each listener in one shared list,
 * checking call order, where cancelling stops the run, and the token getOfficeToken sends for each
 * edit type. Settings set here are undone by the base class after each test.
 */
package kd.bos.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;

class CallbacksTest extends WebOfficeHostTest {

    /**
     * Filled in call order by the recorders and lambdas; each test compares its toString with the
     * expected sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    void officeTokenFollowsTheEditType() throws Exception {
        // With edit type 3 the token is a JWT signed with the OnlyOffice key and carrying the
        // given fileId; a blank key yields an empty token instead.
        setting("fileeditmode", "3");
        setting("onlyofficejwtkey", "only-key");
        webOffice.getOfficeToken(Collections.singletonMap("fileId", "f1"));
        setting("onlyofficejwtkey", " ");
        webOffice.getOfficeToken(Collections.singletonMap("fileId", "f1"));
        // Edit type 22 signs with the WPS key and puts the current user, alice from the request
        // context, in the userName claim, while type 21 sends an empty map.
        setting("fileeditmode", "22");
        setting("wpsjwtkey", "wps-key");
        webOffice.getOfficeToken(Collections.emptyMap());
        setting("fileeditmode", "21");
        webOffice.getOfficeToken(Collections.emptyMap());

        String onlyOffice = (String) sent(0, "getOfficeToken").get("token");
        assertEquals("f1", JWT.require(Algorithm.HMAC256("only-key")).build().verify(onlyOffice).getClaim("fileId").asString());
        assertEquals("", sent(1, "getOfficeToken").get("token"));
        String wps = (String) sent(2, "getOfficeToken").get("token");
        assertEquals("alice", JWT.require(Algorithm.HMAC256("wps-key")).build().verify(wps).getClaim("userName").asString());
        assertTrue(sent(3, "getOfficeToken").isEmpty());
    }

    @Test
    void uploadNamesAnUnnamedFileAndReachesEveryListener() {
        webOffice.addUploadListener(recorder("first", false, false));
        webOffice.addUploadListener(recorder("second", false, false));
        // A mutable map is needed because upload writes the generated name into it.
        Map<String, Object> file = new HashMap<>();
        webOffice.upload(file);

        String name = (String) file.get("name");
        // The 14 digits in the name are the same value that upload stores as "version" in the page
        // cache.
        assertTrue(name.matches("newFile_\\d{14}\\.docx"), name);
        assertEquals(name, "newFile_" + view.getPageCache().get("version") + ".docx");
        // Each listener runs upload and then afterUpload before the next listener starts.
        assertEquals("[first upload " + name + ", first afterUpload, second upload " + name + ", second afterUpload]", calls.toString());
    }

    @Test
    void cancelStopsTheUploadWhereItIsSet() {
        // "first" cancels in upload, so its afterUpload and all of "second" are skipped.
        webOffice.addUploadListener(recorder("first", true, false));
        webOffice.addUploadListener(recorder("second", false, false));
        webOffice.upload(Collections.singletonMap("name", "a.docx"));
        // A second control on the same view shares the page cache and this test's call list.
        WebOffice other = new WebOffice();
        other.setView(view);
        other.addUploadListener(recorder("third", false, true));
        other.addUploadListener(recorder("fourth", false, false));
        other.upload(Collections.singletonMap("name", "b.docx"));

        // Cancelling in afterUpload stops "fourth"; neither upload, both already named, left a
        // version in the page cache.
        assertEquals("[first upload a.docx, third upload b.docx, third afterUpload]", calls.toString());
        assertNull(view.getPageCache().get("version"));
    }

    /**
     * Each call writes the flag, so a recorder built with false also clears a cancel left on the
     * shared event.
     */
    private UploadListener recorder(String name, boolean cancelInUpload, boolean cancelAfterUpload) {
        return new UploadListener() {
            @Override
            public void upload(UploadEvent e) {
                // The first url of the event is the file map given to upload, so its name shows
                // which file the listener saw.
                calls.add(name + " upload " + ((Map<?, ?>) e.getUrls()[0]).get("name"));
                e.setCancel(cancelInUpload);
            }

            @Override
            public void afterUpload(UploadEvent e) {
                calls.add(name + " afterUpload");
                e.setCancel(cancelAfterUpload);
            }
        };
    }

    @Test
    void reportedDataReachesTheDataListenersInOrder() {
        Map<String, Object> data = Collections.singletonMap("isDocChange", true);
        webOffice.addDataListener(e -> {
            assertSame(webOffice, e.getSource());
            calls.add("first " + e.getData());
        });
        webOffice.addDataListener(e -> calls.add("second " + e.getData()));
        // Null and an empty map reach no listener, so only the first report is recorded.
        webOffice.reportData(data);
        webOffice.reportData(null);
        webOffice.reportData(Collections.emptyMap());

        assertEquals("[first {isDocChange=true}, second {isDocChange=true}]", calls.toString());
    }

    @Test
    void closeReachesListenersUntilOneCancels() {
        webOffice.addCloseListener(e -> {
            assertSame(webOffice, e.getSource());
            calls.add("first");
        });
        webOffice.addCloseListener(e -> {
            calls.add("second");
            e.setCancel(true);
        });
        webOffice.addCloseListener(e -> calls.add("third"));
        webOffice.afterClose(Collections.singletonMap("closed", true));
        // This second call, with an empty map, reaches no listener.
        webOffice.afterClose(Collections.emptyMap());

        assertEquals("[first, second]", calls.toString());
    }
}
