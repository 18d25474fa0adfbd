/*
 * Calls each document action of the control and compares the whole list of actions sent to the
 * client, including calls expected to send nothing. Blank, null or empty input mostly drops the
 * action, so the expected lists are shorter than the calls; the base class restores any property
 * or setting after each test.
 */
package kd.bos.form.control;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.form.control.model.WebOfficeDocProtectionType;
import kd.bos.form.control.model.WebOfficeImage;
import kd.bos.form.control.model.WebOfficeMark;
import kd.bos.form.control.model.WebOfficeMergeType;
import kd.bos.form.control.model.WebOfficeSaveParam;
import kd.bos.form.control.model.WebOfficeTrackingType;
import kd.bos.form.control.model.WebofficeWaterMark;

class DocumentActionsTest extends WebOfficeHostTest {

    @Test
    void saveSendsTheNameIdAndCacheKind() throws Exception {
        // Without a cache type, save by name sends a null id, isNoChangeRequest false and
        // isSplitRedis true; with the type "redis", isSplitRedis turns false.
        webOffice.save("a.docx");
        setProperty("tempfile.cachetype", "redis");
        webOffice.save(new WebOfficeSaveParam("b.docx", "7", true));

        assertSent("[['save', {'id':null, 'name':'a.docx', 'uploadUrl':'" + UPLOAD + "', 'isSplitRedis':true, 'isNoChangeRequest':false}],"
                + " ['save', {'id':'7', 'name':'b.docx', 'uploadUrl':'" + UPLOAD + "', 'isSplitRedis':false, 'isNoChangeRequest':true}]]");
    }

    @Test
    void closeAndCompareSendTheUploadAddressAndUrlsAsGiven() throws Exception {
        // Under edit type 21, close and docCompare both carry the upload address, and the file
        // URLs come out exactly as passed.
        setting("fileeditmode", "21");
        webOffice.close();
        webOffice.compareFile(FILE, "a.docx", FILE + "1", "b.docx");

        assertSent("[['close', {'uploadUrl':'" + UPLOAD + "'}], ['docCompare', {'currentFileUrl':'" + FILE + "', 'currentFile':'a.docx',"
                + " 'compareFileUrl':'" + FILE + "1', 'compareFile':'b.docx', 'uploadUrl':'" + UPLOAD + "'}]]");
    }

    @Test
    void insertValueSendsNonBlankText() throws Exception {
        webOffice.insertValue("hi");
        // Without the flag needEnterBefore is false; the blank and null values after it send
        // nothing.
        webOffice.insertValue("there", true);
        webOffice.insertValue(" ");
        webOffice.insertValue(null, true);

        assertSent("[['insertValue', {'value':'hi', 'needEnterBefore':false}], ['insertValue', {'value':'there', 'needEnterBefore':true}]]");
    }

    @Test
    void bookmarksAreSentAndEmptyInputIsDropped() throws Exception {
        webOffice.addMarks(new WebOfficeMark("f1", "v1"));
        webOffice.modifyMarks(Collections.singletonList(new WebOfficeMark("f1", "v2")));
        // Names to delete go out as marks with an empty value, and locateMark uses the same shape.
        webOffice.deleteMarks(Arrays.asList("f1", "f2"));
        webOffice.locateMark("f2");
        webOffice.addBookmarkForSelection("f3");
        webOffice.setTextStyle("f3", "title");
        webOffice.setDocAsField("f4");
        // Null, empty or blank input to each bookmark call sends no action.
        webOffice.addMarks(null);
        webOffice.modifyMarks(Collections.emptyList());
        webOffice.deleteMarks(null);
        webOffice.locateMark("");

        assertSent("[['addMark', {'field':'f1', 'value':'v1'}], ['modifyMark', [{'field':'f1', 'value':'v2'}]],"
                + " ['deleteMark', [{'field':'f1', 'value':''}, {'field':'f2', 'value':''}]], ['locateMark', {'field':'f2', 'value':''}],"
                + " ['setSelectionAsField', {'field':'f3'}], ['setTextAsTitle', {'field':'f3', 'style':'title'}], ['setDocAsField', {'field':'f4'}]]");
    }

    @Test
    void questionsToTheDocumentAreSent() throws Exception {
        webOffice.sendIsFieldRevise("f1");
        webOffice.checkBookmark("f2");
        // With no id, getAllBookmarks sends an empty map; with one, the map holds only the id.
        webOffice.getAllBookmarks();
        webOffice.getAllBookmarks("9");
        webOffice.getTextByBookmark("f3");
        webOffice.isDocChanged();
        webOffice.getAllCheckBoxs();
        // sendOpenStatus carries an empty string rather than a map, so it is checked through
        // assertSent, not sent.
        webOffice.sendOpenStatus();

        assertSent("[['sendIsFieldRevise', {'field':'f1'}], ['sendFieldExist', {'field':'f2'}], ['sendAllField', {}],"
                + " ['sendAllField', {'id':'9'}], ['sendTextByField', {'field':'f3'}], ['sendIsDocChange', {}], ['sendAllCheckBox', {}],"
                + " ['sendOpenStatus', '']]");
    }

    @Test
    void protectionAndRestrictionsAreSent() throws Exception {
        // readOnly goes out as protectType 4 with isProtect 1; cancelProtectDoc sends 0 for both.
        webOffice.protectDoc(WebOfficeDocProtectionType.readOnly, "pw");
        webOffice.cancelProtectDoc("pw");
        webOffice.limitDoc("pw");
        webOffice.unLimitDoc("pw");
        webOffice.setSelectedAreaEditBookmark("b1");
        webOffice.deleteSelectedAreaEditBookmark("b1");
        // The editable areas become a list under field, next to the password, in a
        // setDocLimitByRole action.
        webOffice.setEditableAreas(Collections.singletonList("b2"), "pw");
        webOffice.setDocUnLimitByRole(Arrays.asList("b2", "b3"));
        // Unlike the bookmark calls, a null list still sends setDocUnLimitByRole, with an empty
        // array.
        webOffice.setDocUnLimitByRole(null);

        assertSent("[['docProtect', {'isProtect':1, 'protectType':4, 'password':'pw'}], ['docProtect', {'isProtect':0, 'protectType':0, 'password':'pw'}],"
                + " ['setDocLimit', {'password':'pw'}], ['setDocUnLimit', {'password':'pw'}], ['setSelectionEditArea', {'field':'b1'}],"
                + " ['cancelSelectionEditArea', {'field':'b1'}], ['setDocLimitByRole', {'password':'pw', 'field':['b2']}],"
                + " ['setDocUnLimitByRole', [{'field':'b2'}, {'field':'b3'}]], ['setDocUnLimitByRole', []]]");
    }

    @Test
    void tablesAreSentCellByCellOrAsRowsAndColumns() throws Exception {
        // The matrix goes out one cell at a time with 1-based positions: "e" at [1][1] becomes row
        // 2, column 2, and tableSize is 2 rows by 3 columns. Without a table name no field is sent
        // and isUpdateTable is false.
        webOffice.addTable(new String[][] {{"a", "b", "c"}, {"d", "e", "f"}});
        webOffice.addTable("t1", new String[][] {{"x"}}, true);
        webOffice.addTableRows("t1", new String[][] {{"r1"}, {"r2"}});
        // One inner array is one column, so newColumns is 1 with cells "c1" and "c2"; rows count
        // the same way, giving newRows 2 above.
        webOffice.addTableColumns("t1", new String[][] {{"c1", "c2"}});
        // An empty matrix, a blank table name or an empty column set sends nothing.
        webOffice.addTable(new String[0][]);
        webOffice.addTableRows("", new String[][] {{"r"}});
        webOffice.addTableColumns("t1", new String[0][]);

        assertSent("[['setDynamicTable', {'tableSize':{'row':2, 'column':3}, 'isUpdateTable':false, 'tableData':["
                + "{'row':1, 'column':1, 'value':'a'}, {'row':1, 'column':2, 'value':'b'}, {'row':1, 'column':3, 'value':'c'},"
                + " {'row':2, 'column':1, 'value':'d'}, {'row':2, 'column':2, 'value':'e'}, {'row':2, 'column':3, 'value':'f'}]}],"
                + " ['setDynamicTable', {'tableSize':{'row':1, 'column':1}, 'field':'t1', 'isUpdateTable':true, 'tableData':[{'row':1, 'column':1, 'value':'x'}]}],"
                + " ['addTableRows', {'field':'t1', 'newRows':2, 'newRowsData':[['r1'], ['r2']]}],"
                + " ['addTableColumns', {'field':'t1', 'newColumns':1, 'newColumnsData':[['c1', 'c2']]}]]");
    }

    @Test
    void revisionTrackingIsSent() throws Exception {
        // track goes out as trackType 1.
        webOffice.setTrackingMode("bob", WebOfficeTrackingType.track);
        webOffice.showAllTraces(false);
        webOffice.showTracesBy("bob", true);

        assertSent("[['setTrackingMode', {'userName':'bob', 'trackType':1}], ['showTraces', {'isShow':false}],"
                + " ['showTracesByRole', {'userName':'bob', 'isShow':true}]]");
    }

    @Test
    void checkBoxesGetOneStateAndNoIdsSendNothing() throws Exception {
        webOffice.setCheckBoxChecked(true, "c1", "c2");
        // No ids sends nothing; with ids, the one state is set on each.
        webOffice.setCheckBoxChecked(false);

        assertSent("[['setCheckBoxValue', [{'id':'c1', 'checked':true}, {'id':'c2', 'checked':true}]]]");
    }

    @Test
    void mergeByBookmarkOnlyThroughItsOwnMethod() throws Exception {
        webOffice.mergeDocsByBookmark("m", new String[] {"u1"});
        webOffice.mergeDocs(WebOfficeMergeType.end, new String[] {"u2", "u3"});
        // mergeDocs with the bookmark type sends nothing, and so does a blank bookmark name; only
        // mergeDocsByBookmark sends mergeType 1, while other types go out with an empty field.
        webOffice.mergeDocs(WebOfficeMergeType.bookmark, new String[] {"u4"});
        webOffice.mergeDocsByBookmark(" ", new String[] {"u5"});

        assertSent("[['mergeDocs', {'field':'m', 'mergeType':1, 'docsUrl':['u1']}], ['mergeDocs', {'field':'', 'mergeType':3, 'docsUrl':['u2', 'u3']}]]");
    }

    @Test
    void editorChromeAndCommentsAreSent() throws Exception {
        webOffice.setCaption("Contract");
        webOffice.setMenubar(false);
        webOffice.setToolbars(true);
        webOffice.setTitlebar(false);
        // Each bar setter sends its value in a map under "value", and the comment dialog action
        // carries an empty map.
        webOffice.showCommentDialog();

        assertSent("[['setCaption', {'value':'Contract'}], ['setMenubar', {'value':false}], ['setToolbars', {'value':true}],"
                + " ['setTitlebar', {'value':false}], ['addCommentDialog', {}]]");
    }

    @Test
    void saveAsLocalIsSent() throws Exception {
        webOffice.saveAsLocal();

        // The action carries an empty string, not a map.
        assertSent("[['saveAsLocal', '']]");
    }

    @Test
    void picturesAndWatermarksAreSent() throws Exception {
        webOffice.insertPictures(Collections.singletonList(new WebOfficeImage("logo", "http://x/logo.png")));
        webOffice.addWaterMark(new WebofficeWaterMark("Draft"));
        // Removal goes out as delMark with an empty string; an empty picture list and a null
        // watermark send nothing.
        webOffice.delWaterMark();
        webOffice.insertPictures(Collections.emptyList());
        webOffice.addWaterMark(null);

        assertSent("[['insertPictures', [{'field':'logo', 'url':'http://x/logo.png'}]], ['addTextMark', {'text':'Draft'}], ['delMark', '']]");
    }
}
