/*
 * Checks what openNew sends for each edit type and the blank templates it leaves behind: editing
 * servers get the URL of a new file of the asked type, held in the temp file cache and remembered
 * in a shared cache so later calls reuse it. The tests read that cache and open the temp files
 * with Apache POI to prove each is a real document.
 */
package kd.bos.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.TempFileCache;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.control.model.WebOfficeFileType;
import kd.bos.svc.attachment.wps.v3.WpsV3Handle;

class OpenNewTest extends WebOfficeHostTest {

    /**
     * The shared cache where openNew keeps the template URL or its JSON info, by key.
     */
    private final DistributeSessionlessCache templates = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(null, null);

    private final TempFileCache tempFiles = CacheFactory.getCommonCacheFactory().getTempFileCache();

    @Test
    void openNewSendsTheFileType() throws Exception {
        // With no edit type set, openNew sends only the kind's client name, "excel", not its
        // extension.
        webOffice.openNew(WebOfficeFileType.excel);

        assertSent("[['openNew', {'fileType':'excel'}]]");
    }

    @Test
    void onlyOfficeReusesItsBlankDocxWhileItExists() throws Exception {
        setting("fileeditmode", "3");
        webOffice.openNew(WebOfficeFileType.word);
        // The second call reuses the cached template, so both send the same URL.
        webOffice.openNew(WebOfficeFileType.word);
        String cached = templates.get("templateDocUrlForOnlyOffice");
        // Appending "0" spoils the cached URL, so the next call makes and caches a new blank docx.
        templates.put("templateDocUrlForOnlyOffice", cached + "0");
        webOffice.openNew(WebOfficeFileType.word);

        String first = (String) sent(0, "openNew").get("templateUrlForOnlyOffice");
        // The sent URL is the cached one followed by a session parameter and ending with
        // fromOnlyOffice=1.
        assertTrue(first.startsWith(cached + "&session=") && first.endsWith("&fromOnlyOffice=1"), first);
        assertEquals(first, sent(1, "openNew").get("templateUrlForOnlyOffice"));
        String renewed = templates.get("templateDocUrlForOnlyOffice");
        assertNotEquals(cached, renewed);
        assertTrue(sent(2, "openNew").get("templateUrlForOnlyOffice").toString().startsWith(renewed + "&session="));
        assertEquals("alice", sent(2, "openNew").get("userName"));
        // The new template must open as a valid Word document.
        try (InputStream in = tempFiles.getInputStream(renewed)) {
            new XWPFDocument(in).close();
        }
    }

    @Test
    void editingServersGetATemplateOfTheAskedType() throws Exception {
        setting("fileeditmode", "21");
        webOffice.openNew(WebOfficeFileType.word);
        // Once wpsappid1 is set, the excel open sends a V3 file id for the template and
        // customEditInfo as its own entry.
        setting("wpsappid1", "SX1");
        webOffice.openNew(WebOfficeFileType.excel);
        setting("fileeditmode", "22");
        webOffice.openNew(WebOfficeFileType.ppt);
        setting("fileeditmode", "4");
        webOffice.openNew(WebOfficeFileType.word);

        Map<?, ?> word = template("templateWordInfoForWps", "temp.docx");
        new XWPFDocument(tempFiles.getInputStream((String) word.get("url"))).close();
        assertHandedOn(word, (String) sent(0, "openNew").get("newEditUrlForWps"));
        // customEditInfo is the form's billInfoForEditAttachment param, set to "bill-7" in the
        // base class.
        assertTrue(sent(0, "openNew").get("newEditUrlForWps").toString().endsWith("&customEditInfo=bill-7"));

        Map<?, ?> excel = template("templateExcelInfoForWps", "temp.xlsx");
        new XSSFWorkbook(tempFiles.getInputStream((String) excel.get("url"))).close();
        assertEquals(new WpsV3Handle().getWpsV3FileId((String) excel.get("url"), false),
                sent(1, "openNew").get("wpsV3FileIdForNewFile"));
        assertEquals("bill-7", sent(1, "openNew").get("customEditInfo"));

        Map<?, ?> ppt = template("templatePptInfoForWps", "temp.pptx");
        new XMLSlideShow(tempFiles.getInputStream((String) ppt.get("url"))).close();
        assertHandedOn(ppt, (String) sent(2, "openNew").get("newEditUrlForWpsPrivate"));

        // Yozo gets the same Word template that WPS cached.
        assertHandedOn(word, (String) sent(3, "openNew").get("newEditUrlForYozo"));
    }

    /**
     * The cached template of that type, checked against the FileInfo entry of its temp file.
     */
    private Map<?, ?> template(String cacheKey, String fileName) {
        // The cache holds JSON with fileName, url and size; the size must match the FileInfo entry
        // found by the url's id parameter.
        Map<?, ?> info = SerializationUtils.fromJsonString(templates.get(cacheKey), Map.class);
        assertEquals(fileName, info.get("fileName"));
        Map<?, ?> fileInfo = fileInfo((String) info.get("url"));
        assertEquals(fileName, fileInfo.get("name"));
        assertEquals(info.get("size"), fileInfo.get("size"));
        assertTrue((Integer) fileInfo.get("size") > 0);
        return info;
    }

    private static void assertHandedOn(Map<?, ?> template, String editUrl) throws Exception {
        // The file URL is URL-encoded as UTF-8 inside the edit URL, while the name and size appear
        // as they are.
        assertTrue(editUrl.contains("fileUrl=" + URLEncoder.encode((String) template.get("url"), "UTF-8")), editUrl);
        assertTrue(editUrl.contains("fileName=" + template.get("fileName")) && editUrl.contains("size=" + template.get("size")), editUrl);
    }
}
