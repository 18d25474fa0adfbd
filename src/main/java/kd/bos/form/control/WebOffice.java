/*
 * A server-side form control that drives a browser document editor by sending named actions, with
 * map, list or object payloads, through the view's client proxy. It also receives editor callbacks
 * for uploads, reported data and closing. Opening or creating a document first reads the
 * configured edit type, then adds engine-specific data: an encrypted download URL, an edit URL or
 * file id built by handler classes loaded by reflection, or a blank template document written with
 * Apache POI and stored in the temp file cache. Two static distributed caches are shared by every
 * instance: one keeps the generated templates' URLs or file info so they can be reused, the other
 * keeps name and size entries for temp files, keyed by each file's id parameter. Listener lists
 * belong to each control and run in the order they were added.
 */
package kd.bos.form.control;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.attachment.util.AttachmentCommonUtils;
import kd.bos.attachment.util.FileSecurityUtil;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.ClientActions;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.attachment.util.ParamUtil;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.form.control.events.webOffice.WebOfficeCloseListener;
import kd.bos.form.control.events.webOffice.WebOfficeDataListener;
import kd.bos.form.control.events.webOffice.WebOfficeEventDispatcher;
import kd.bos.form.control.events.webOffice.event.WebOfficeAfterClosedEvent;
import kd.bos.form.control.model.WebOfficeCheckBox;
import kd.bos.form.control.model.WebOfficeDocProtectionType;
import kd.bos.form.control.model.WebOfficeFileType;
import kd.bos.form.control.model.WebOfficeImage;
import kd.bos.form.control.model.WebOfficeMark;
import kd.bos.form.control.model.WebOfficeMergeType;
import kd.bos.form.control.model.WebOfficeOpenParam;
import kd.bos.form.control.model.WebOfficeSaveParam;
import kd.bos.form.control.model.WebOfficeTrackingType;
import kd.bos.form.control.model.WebofficeWaterMark;
import kd.bos.form.control.util.AttachmentParamUtil;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.param.service.IParameterReaderService;
import kd.bos.script.annotations.KSMethod;
import kd.bos.service.ServiceSvcFactory;
import kd.bos.session.EncreptSessionUtils;
import kd.bos.url.UrlService;
import kd.sdk.annotation.ScriptDeprecated;
import kd.sdk.annotation.SdkPublic;

import org.apache.poi.ooxml.POIXMLDocument;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

/**
 * Every public action method returns nothing to its caller; it only builds a fresh payload and
 * hands it to sendAction, which targets this control's key on the client.
 */
@SdkPublic
public class WebOffice extends Control {

    /**
     * Appended to the domain context URL to form the upload address sent by open, openAll, save,
     * close and compareFile.
     */
    private static final String ATTACHMENT_UPLOAD_FILE_DO = "/attachment/uploadFile.do";
    private static final String USER_NAME = "userName";
    private static final String UPLOAD_URL = "uploadUrl";
    private static final String FIELD = "field";
    /**
     * Map key under which protection and limit passwords travel to the client, shared by
     * protectDoc, cancelProtectDoc, limitDoc, unLimitDoc and setEditableAreas.
     */
    private static final String PW = "password";
    private static final String VALUE = "value";

    /**
     * Each control keeps its own listener lists, and they run in insertion order; adding the same
     * listener twice makes it run twice.
     */
    private List<UploadListener> uploadListeners = new ArrayList<>();
    private List<WebOfficeDataListener> dataListeners = new ArrayList<>();
    private List<WebOfficeCloseListener> closeListeners = new ArrayList<>();

    /**
     * Static and shared by all controls; holds the generated template URL and the per-type
     * template file info, so later new-document requests reuse them while the temp file still
     * exists.
     */
    private static DistributeSessionlessCache redisCache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(null,
        new DistributeCacheHAPolicy(true, true));

    /**
     * Holds entries keyed by "FileInfo:" plus a temp file id, each a JSON map of name and size,
     * plus uid when written by open; shared by all controls.
     */
    private static DistributeSessionlessCache fileInfoRedisCache = CacheFactory.getCommonCacheFactory()
            .getDistributeSessionlessCache("FILEINFO", new DistributeCacheHAPolicy(true, true));

    private static final Log log = LogFactory.getLog(WebOffice.class);

    /**
     * 添加关闭事件
     */
    @KSMethod
    public void addCloseListener(WebOfficeCloseListener listener) {
        this.closeListeners.add(listener);
    }

    /**
     * 添加上传事件
     */
    @KSMethod
    public void addUploadListener(UploadListener listener) {
        this.uploadListeners.add(listener);
    }

    /**
     * 添加业务事件触发的监听器
     */
    @KSMethod
    public void addDataListener(WebOfficeDataListener listener) {
        this.dataListeners.add(listener);
    }

    /**
     * 上传文件
     * @param file
     */
    public void upload(Map<String, Object> file) {
        // A null payload is ignored and no listener is notified.
        if (file == null) {
            return;
        }
        // When the client sends no name, one is built from the current time: newFile_ followed by
        // a 14-digit yyyyMMddHHmmss stamp and .docx. The same stamp is stored under version in the
        // page cache.
        if (StringUtils.isBlank(file.get("name"))) {
            log.info("weboffice upload file info is:" + SerializationUtils.toJsonString(file));
            String curDateFormat = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            file.put("name", "newFile_" + curDateFormat + ".docx");
            getView().getPageCache().put("version", curDateFormat);
        }
        // A single event wraps the one file and is shared by all listeners, so a cancel flag set
        // by one listener is seen by every later step.
        UploadEvent event = new UploadEvent(this, new Map[] {file}, this.getKey());
        for (UploadListener l : this.uploadListeners) {
            l.upload(event);
            // afterUpload runs only if upload left the event uncancelled. The second check also
            // catches a cancel set inside afterUpload, and either kind of cancel stops all later
            // listeners.
            if (!event.isCancel()) {
                l.afterUpload(event);
            }
            if (event.isCancel()) {
                return;
            }
        }
    }

    /**
     * Does nothing for a null or empty payload or when no data listener is registered; otherwise
     * the dispatcher gets the data and this control, whose listeners are reachable through
     * getDataListeners.
     */
    public void reportData(Map<String, Object> data) {
        if (data == null || data.isEmpty() || dataListeners.isEmpty()) {
            return;
        }
        WebOfficeEventDispatcher.dispatch(data, this);
    }

    @KSMethod
    public void afterClose(Map<String, Object> data) {
        // The payload's content only decides whether to fire; listeners receive an event holding
        // just this control.
        if (data == null || data.isEmpty() || closeListeners.isEmpty()) {
            return;
        }
        WebOfficeAfterClosedEvent event = new WebOfficeAfterClosedEvent(this);
        for (WebOfficeCloseListener closeListener : closeListeners) {
            // Cancel is checked before each listener, so the first listener always runs and one
            // that cancels keeps all later ones from running.
            if (event.isCancel()) {
                return;
            }
            closeListener.afterClosed(event);
        }
    }

    /**
     * 获取文件
     *
     * @param url     文件路径
     */
    public void open(String url) {
        // Opens in edit mode for the current request user, with no file name or size, by going
        // down the overload chain to open(WebOfficeOpenParam).
        open(url, RequestContext.get().getUserName());
    }

    /**
     * 获取文件
     *
     * @param url 文件路径
     * @param userName 用户信息
     */
    public void open(String url, String userName) {
        open(url, userName, true);
    }

    /**
     * 获取文件
     *
     * @param url 文件路径
     * @param userName 用户信息
     * @param edit 是否编辑模式打开
     */
    @ScriptDeprecated
    public void open(String url, String userName, boolean edit) {
        // An empty file name and zero size mean the private-edit branch never registers temp file
        // info for opens made through this overload.
        open(url, userName, edit, "", 0L);
    }

    /**
     * 获取文件
     *
     * @param url 文件路径
     * @param userName 用户信息
     * @param edit 是否编辑模式打开
     */
    @ScriptDeprecated
    public void open(String url, String userName, boolean edit, String fileName, long fileSize) {
        open(new WebOfficeOpenParam(url, userName, edit, fileName, fileSize, null));
    }

    /**
     * Builds the open payload: the URL from getOpenUrl, the user name, the upload URL, an optional
     * file type, then at most one engine-specific entry chosen by the edit type. When no branch
     * matches the edit type, only the common entries are sent. The url must be non-null because
     * contains is called on it.
     */
    public void open(WebOfficeOpenParam param) {

        String url = param.getUrl();
        String userName = param.getUserName();

        // Temp file URLs are recognised by this path fragment; only they get file info registered
        // in the private-edit branch.
        boolean isTempFile = url.contains("tempfile/download.do?configKey");
        String domainUrl = UrlService.getDomainContextUrl();
        String uploadUrl = domainUrl + ATTACHMENT_UPLOAD_FILE_DO;
        Map<String, Object> dataMap = new HashMap<>();
        // The engine-specific helpers below receive the caller's original url, while the common
        // url entry carries the getOpenUrl result.
        Object newOpenUrl = getOpenUrl(url);
        dataMap.put("url", newOpenUrl);
        dataMap.put(USER_NAME, userName);
        dataMap.put(UPLOAD_URL, uploadUrl);

        if (param.getFileType() != null) {
            dataMap.put("type", param.getFileType().getType());
        }

        // Branch order decides which engine key is sent: public edit, then private edit, then the
        // isYozoEdit type, then the isOnlyOfficeEdit type.
        if (isWpsPublicEdit()) {
            //wps借用
            log.info("current edit mode is wps public");
            // isWpsV3Edit picks the version from the wpsappid1 parameter. v3 sends a file id plus
            // the bill info separately; v1 sends an edit URL that already has the bill info
            // appended.
            if (isWpsV3Edit()) {
                log.info("wps edit version is v3");
                dataMap.put("wpsV3FileId", getWpsV3FileId(url, false, null));
                dataMap.put("customEditInfo", getBillInfoForEdit());
            } else {
                log.info("wps edit version is v1");
                dataMap.put("editUrlForWps", getWpsEditUrl(url));
            }
        } else if (isWpsPrivateEdit()) {
            //WPS私有化
            log.info("current edit mode is wps private");

            String fileName = param.getFileName();
            long fileSize = param.getFileSize();

            // Registration needs all three: a temp file URL, a non-blank name and a non-zero size.
            if (isTempFile && StringUtils.isNotBlank(fileName) && fileSize != 0) {
                String tempFileId = UrlUtil.getParam(url, "id");

                // Only an absent entry is written, so reopening the same temp file keeps the first
                // uid. putFileInfoToCache writes the same key without a uid.
                if (StringUtils.isBlank(fileInfoRedisCache.get("FileInfo:" + tempFileId))) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", generateUid());
                    map.put("name", fileName);
                    map.put("size", fileSize);
                    fileInfoRedisCache.put("FileInfo:" + tempFileId, SerializationUtils.toJsonString(map));
                }
            }

            // The private edit URL is built from the original url and the edit flag, and the bill
            // info is then appended by addCustomParams.
            dataMap.put("editUrlForWpsPrivate", getWpsPrivateEditUrl(url, param.isEdit()));
        } else if (isYozoEdit()) {
            // Yozo
            log.info("current edit mode is yozo");
            // This branch passes the edit flag, the user name and the caller's custom params to
            // the handler; no bill info is appended to its result.
            dataMap.put("editUrlForYozo", getYozoEditUrl(url, param.isEdit(), userName, param.getCustomParams()));
        } else if (isOnlyOfficeEdit()) {
            // The download URL is the getOpenUrl result, which for this edit type normally already
            // ends in &fromOnlyOffice=1, passed through getReplaceUrl.
            dataMap.put("onlyOfficeDownloadUrl", AttachmentParamUtil.getReplaceUrl(newOpenUrl.toString()));
            dataMap.put("userAvatarUrl", AttachmentCommonUtils.getCurrentUserAvatarPath(true, true));
        }

        sendAction("open", dataMap);
    }

    /**
     * A fixed prefix plus a generated long id; for id 123 this gives rc-upload-123, stored as uid
     * in the file info entry.
     */
    private String generateUid() {
        return "rc-upload-" + ID.genLongId();
    }

    /**
     * 新建文件
     * @param type 文档类型
     */
    @KSMethod
    public void openNew(WebOfficeFileType type) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("fileType", type.getValue());

        if (isOnlyOfficeEdit()) {
            //onlyoffice
            log.info("enter onlyoffice open new");
            // The template URL comes back already encrypted; the marker is appended after
            // encryption, and the whole URL then goes through getReplaceUrl.
            String newFileUrl = createTempFileAndReturnUrl() + "&fromOnlyOffice=1";
            newFileUrl = AttachmentParamUtil.getReplaceUrl(newFileUrl);
            dataMap.put("templateUrlForOnlyOffice", newFileUrl);
            dataMap.put(USER_NAME, RequestContext.get().getUserName());
            dataMap.put("userAvatarUrl", AttachmentCommonUtils.getCurrentUserAvatarPath(true, true));
        }

        if (isWpsPublicEdit()) {
            //wps借用
            log.info("enter wps public open new");
            // In v3 a new file goes through getWpsV3FileId with isNew true, which first creates or
            // reuses a blank template of the requested type.
            if (isWpsV3Edit()) {
                log.info("wps edit new file version is v3");
                dataMap.put("wpsV3FileIdForNewFile", getWpsV3FileId(null, true, type));
                dataMap.put("customEditInfo", getBillInfoForEdit());
            } else {
                log.info("wps edit new file version is v1");
                dataMap.put("newEditUrlForWps", getWpsNewEditUrlBySelf(false, type));
            }
        } else if (isWpsPrivateEdit()) {
            //wps私有化
            log.info("enter wps private open new");
            // Private edit uses the same helper as v1 public edit but with isWpsPrivate true,
            // which swaps the handler class and method name.
            dataMap.put("newEditUrlForWpsPrivate", getWpsNewEditUrlBySelf(true, type));
        } else if (isYozoEdit()) {
            //yozo
            log.info("current edit mode is wps yozo");
            dataMap.put("newEditUrlForYozo", getYozoNewEditUrlBySelf(type));
        }

        sendAction("openNew", dataMap);
    }

    /**
     * The bill info is appended as a query parameter joined with an ampersand, so the given url
     * must already carry a query string.
     */
    private String addCustomParams(String url) {
        return url + "&customEditInfo=" + getBillInfoForEdit();
    }

    /**
     * The form's custom parameter wins; the page cache entry with the same name is used only when
     * the parameter is blank.
     */
    private String getBillInfoForEdit() {
        IFormView view = getView();
        String billInfoForEdit = (String)view.getFormShowParameter().getCustomParam("billInfoForEditAttachment");
        if (StringUtils.isBlank(billInfoForEdit)) {
            billInfoForEdit = view.getPageCache().get("billInfoForEditAttachment");
        }
        log.info("wps编辑业务所需参数信息：" + billInfoForEdit);
        return billInfoForEdit;
    }

    /**
     * 获取文件
     *
     * @param url     文件路径
     * @param fileName     文件名
     */
    public void openAll(String url, String fileName) {
        // Unlike open, no edit-type data is added and the URL is not chosen per engine beyond
        // getOpenUrl; the file name goes out with the URL, user and upload address under the same
        // open action.
        String domainUrl = UrlService.getDomainContextUrl();
        String uploadUrl = domainUrl + ATTACHMENT_UPLOAD_FILE_DO;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("url", getOpenUrl(url));
        dataMap.put(USER_NAME, RequestContext.get().getUserName());
        dataMap.put(UPLOAD_URL, uploadUrl);
        dataMap.put("name", fileName);
        sendAction("open", dataMap);
    }

    /**
     * 获取文件
     *
     * @param url      文件路径
     * @param marks    文档编写限制区域属性
     * @param password 密码
     */
    public void open(String url, List<String> marks, String password) {
        // Two actions go out in order, open first and then setEditableAreas, so the restriction
        // request follows the open request.
        open(url);
        setEditableAreas(marks, password);
    }

    /**
     * 获取文件
     *
     * @param url      文件路径
     * @param marks    文档编写限制区域属性
     * @param password 密码
     */
    public void open(String url, String userName, List<String> marks,
                     String password) {
        open(url, userName);
        setEditableAreas(marks, password);
    }

    /**
     * 保存文件
     *
     * @param name 文件名
     */
    @KSMethod
    public void save(String name) {
        save(name, null);
    }

    /**
     * Defaults isNoChangeRequest to false; a null id is passed through unchanged.
     */
    @KSMethod
    public void save(String name, String id) {
        save(new WebOfficeSaveParam(name, id, false));
    }

    @KSMethod
    public void save(WebOfficeSaveParam param) {
        String domainUrl = UrlService.getDomainContextUrl();
        String uploadUrl = domainUrl + ATTACHMENT_UPLOAD_FILE_DO;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id", param.getId());
        dataMap.put("name", param.getFileName());
        dataMap.put(UPLOAD_URL, uploadUrl);
        // isSplitRedis is true when the system property tempfile.cachetype is unset or equals
        // splitRedis; any other value sends false.
        dataMap.put("isSplitRedis", "splitRedis".equals(System.getProperty("tempfile.cachetype", "splitRedis")));
        dataMap.put("isNoChangeRequest", param.isNoChangeRequest());
        sendAction("save", dataMap);
    }

    /**
     * 关闭文件
     */
    public void close() {
        Map<String, Object> dataMap = new HashMap<>();
        String domainUrl = UrlService.getDomainContextUrl();
        String uploadUrl = domainUrl + ATTACHMENT_UPLOAD_FILE_DO;
        dataMap.put(UPLOAD_URL, uploadUrl);
        sendAction("close", dataMap);
    }

    /**
     * 比较两份文档的不同
     *
     * @param currentUrl  当前文档路径
     * @param currentFileName  当前文档文件名
     * @param originalUrl 比较的文档路径
     * @param originalFileName  比较的文档文件名
     */
    public void compareFile(String currentUrl, String currentFileName, String originalUrl,
                            String originalFileName) {
        // Both URLs are sent as given, without the getOpenUrl encryption that open applies.
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("currentFileUrl", currentUrl);
        dataMap.put("currentFile", currentFileName);
        dataMap.put("compareFileUrl", originalUrl);
        dataMap.put("compareFile", originalFileName);
        String domainUrl = UrlService.getDomainContextUrl();
        String uploadUrl = domainUrl + ATTACHMENT_UPLOAD_FILE_DO;
        dataMap.put(UPLOAD_URL, uploadUrl);
        sendAction("docCompare", dataMap);
    }

    /**
     * 传一段文本数据到文档当前光标所在位置
     * @param value
     */
    public void insertValue(String value) {
        insertValue(value, false);
    }
    /**
     * 传一段文本数据到文档当前光标所在位置
     * @param value
     * @param needEnterBefore 是否需要在当前光标前加一个回车
     */
    public void insertValue(String value, boolean needEnterBefore) {
        // Blank text, including null, is dropped and no action is sent.
        if(StringUtils.isBlank(value)) {
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(VALUE, value);
        dataMap.put("needEnterBefore", needEnterBefore);
        sendAction("insertValue", dataMap);
    }

    /**
     * 判断书签是否处于修订模式状态
     * @param field 域名
     */
    public void sendIsFieldRevise(String field) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("field", field);
        sendAction("sendIsFieldRevise", dataMap);
    }

    /**
     * 添加书签属性
     * @param mark
     */
    public void addMarks(WebOfficeMark mark) {
        // A null mark is ignored; otherwise the mark object itself is the payload, not a map.
        if(null == mark) {
            return;
        }
        sendAction("addMark", mark);
    }

    /**
     * 修改书签名称属性
     * @param marks
     */
    public void modifyMarks(List<WebOfficeMark> marks) {
        // A null or empty list sends nothing; otherwise the list itself is the payload.
        if(null == marks || marks.isEmpty()) {
            return;
        }
        sendAction("modifyMark", marks);
    }

    /**
     * 根据名称删除书签
     * @param marks marks 书签名称列表
     */
    public void deleteMarks(List<String> marks) {
        if(null == marks || marks.isEmpty()) {
            return;
        }
        // Only names are known here, so each name is wrapped in a WebOfficeMark with an empty
        // second value; [a, b] becomes a list of two marks.
        List<WebOfficeMark> list = marks.stream().map(field -> new WebOfficeMark(field, "")).collect(Collectors.toList());
        sendAction("deleteMark", list);
    }

    /**
     * 应用书签
     * @param field
     */
    public void locateMark(String field) {
        if(StringUtils.isBlank(field)) {
            return;
        }
        // A blank name sends nothing; otherwise a single mark with an empty second value is sent.
        sendAction("locateMark", new WebOfficeMark(field, ""));
    }

    /**
     * 添加批注
     */
    public void showCommentDialog() {
        // Sends an empty map rather than the empty string that sendAction(String) would send.
        sendAction("addCommentDialog", Collections.emptyMap());
    }

    /**
     * 文档保护
     * @param protectType
     * @param password
     */
    public void protectDoc(WebOfficeDocProtectionType protectType, String password) {
        Map<String, Object> data = new HashMap<>();
        // Protecting and unprotecting share the docProtect action: isProtect 1 with the chosen
        // type protects, and cancelProtectDoc sends isProtect 0 with type 0.
        data.put("isProtect", 1);
        // protectType must be non-null, or getValue throws before anything is sent.
        data.put("protectType", protectType.getValue());
        data.put(PW, password);

        sendAction("docProtect", data);
    }

    /**
     * 取消文档保护
     * @param password
     */
    public void cancelProtectDoc(String password) {
        Map<String, Object> data = new HashMap<>();
        data.put("isProtect", 0);
        data.put("protectType", 0);
        data.put(PW, password);

        sendAction("docProtect", data);
    }

    /**
     * 文档停止编写
     * @param password
     */
    public void limitDoc(String password) {
        Map<String, Object> data = new HashMap<>();
        data.put(PW, password);

        sendAction("setDocLimit", data);
    }

    /**
     * 打开文档编辑
     * @param password
     */
    public void unLimitDoc(String password) {
        Map<String, Object> data = new HashMap<>();
        data.put(PW, password);

        sendAction("setDocUnLimit", data);
    }

    /**
     * 文档选定区域编辑
     * @param bookmark
     */
    public void setSelectedAreaEditBookmark(String bookmark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);

        sendAction("setSelectionEditArea", data);
    }

    /**
     * 取消文档选定区域编辑
     * @param bookmark
     */
    public void deleteSelectedAreaEditBookmark(String bookmark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);

        sendAction("cancelSelectionEditArea", data);
    }


    /**
     * 文档指定区域编辑
     * @param bookmarks 书签
     * @param password 密码
     */
    public void setEditableAreas(List<String> bookmarks, String password) {
        // The password and the whole bookmark list go in one map, and no null or empty check is
        // made before sending.
        Map<String, Object> data = new HashMap<>();
        data.put(PW, password);
        data.put(FIELD, bookmarks);

        sendAction("setDocLimitByRole", data);
    }

    /**
     * 取消文档指定可编辑区域
     * @param bookmarks 书签列表
     */
    public void setDocUnLimitByRole(List<String> bookmarks) {
        // A null or empty list still sends the action, with an empty list. Each name becomes its
        // own map keyed field, so [a, b] gives [{field:a}, {field:b}].
        List<Object> data = new ArrayList<>();
        if(bookmarks != null && bookmarks.size() > 0){
            for (int i = 0; i < bookmarks.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put(FIELD, bookmarks.get(i));
                data.add(map);
            }
        }
        sendAction("setDocUnLimitByRole", data);
    }

    /**
     * 插入表格数据
     * @param datas 数据集合
     */
    public void addTable(String[][] datas) {
        // An empty bookmark means addTable leaves the field key out of the payload.
        addTable("", datas);
    }

    /**
     * 插入表格数据
     *
     * @param bookmark 书签（如果传了，默认插入到书签范围内）
     * @param datas 数据集合
     */
    public void addTable(String bookmark, String[][] datas) {
        addTable(bookmark, datas, false);
    }

    /**
     * 插入表格数据
     *
     * @param bookmark 书签（如果传了，默认插入到书签范围内）
     * @param datas 数据集合
     * @param isUpdateTable true:更新书签中原表格数据。false：在书签位置追加表格
     */
    public void addTable(String bookmark, String[][] datas, boolean isUpdateTable) {
        // Nothing is sent for null or zero rows; a non-empty array needs datas[0] to be non-null
        // for the column count.
        if(null == datas || datas.length == 0) {
            return;
        }
        Map<String, Object> tableSize = new HashMap<>();
        tableSize.put("row", datas.length);
        // The declared column count comes from the first row only, while cells are emitted row by
        // row, so rows of other lengths produce more or fewer cells than row times column.
        tableSize.put("column", datas[0].length);

        List<Map<String, Object>> tableDatas = new ArrayList<>();
        // Flattens the array row by row into one map per cell with 1-based indexes: a 2 by 3 array
        // gives six cells, from (1,1) to (2,3).
        for(int i = 0; i < datas.length; i++) {
            for(int j = 0; j < datas[i].length; j++) {
                Map<String, Object> data = new HashMap<>();
                data.put("row", i + 1);
                data.put("column", j + 1);
                data.put(VALUE, datas[i][j]);
                tableDatas.add(data);
            }
        }

        Map<String, Object> data = new HashMap<>();
        data.put("tableSize", tableSize);
        data.put("tableData", tableDatas);
        // The field key is present only for a non-blank bookmark; isUpdateTable is always sent.
        if(StringUtils.isNotBlank(bookmark)) {
            data.put(FIELD, bookmark);
        }
        data.put("isUpdateTable", isUpdateTable);
        sendAction("setDynamicTable", data);
    }

    /**
     * 设置痕迹信息
     * @param type
     * @param userName 痕迹用户名称
     */
    public void setTrackingMode(String userName, WebOfficeTrackingType type) {
        Map<String, Object> data = new HashMap<>();
        data.put(USER_NAME, userName);
        // type must be non-null, or getValue throws.
        data.put("trackType", type.getValue());

        sendAction("setTrackingMode", data);
    }

    /**
     * 显示文档所有痕迹信息
     * @param isShow 是否显示
     */
    public void showAllTraces(boolean isShow) {
        Map<String, Object> data = new HashMap<>();
        data.put("isShow", isShow);

        sendAction("showTraces", data);
    }

    /**
     * 显示文档指定用户痕迹信息
     * @param userName 用户名称
     * @param isShow 是否显示
     */
    public void showTracesBy(String userName, boolean isShow) {
        Map<String, Object> data = new HashMap<>();
        data.put(USER_NAME, userName);
        data.put("isShow", isShow);

        sendAction("showTracesByRole", data);
    }

    /**
     * 判断书签是否存在
     * @param bookmark 书签
     */
    public void checkBookmark(String bookmark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);
        sendAction("sendFieldExist", data);
    }

    /**
     * 获取所有的书签
     */
    public void getAllBookmarks() {
        // Sends an empty map; the overload below puts the given id into the map instead.
        sendAction("sendAllField", Collections.emptyMap());
    }


    @KSMethod
    public void getAllBookmarks(String id) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        sendAction("sendAllField", data);
    }

    /**
     * 判断文档是否已经修改
     */
    public void isDocChanged() {
        sendAction("sendIsDocChange", Collections.emptyMap());
    }

    /**
     * 将选择区域添加为书签
     * @param bookmark 书签
     */
    public void addBookmarkForSelection(String bookmark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);
        sendAction("setSelectionAsField", data);
    }

    /**
     * 根据书签获取文档内容
     * @param bookmark 书签
     */
    public void getTextByBookmark(String bookmark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);
        sendAction("sendTextByField", data);
    }

    /**
     * 设置书签文本样式
     * @param bookmark 书签
     * @param style 样式
     */
    public void setTextStyle(String bookmark, String style) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookmark);
        data.put("style", style);
        sendAction("setTextAsTitle", data);
    }

    /**
     * 获取所有checkbox复选框的相关信息
     */
    public void getAllCheckBoxs() {
        sendAction("sendAllCheckBox", Collections.emptyMap());
    }

    /**
     * 通过CheckBox的ID来设置CheckBox复选框的状态
     * @param checked 是否选中
     * @param checkBoxIds checkbox的id列表
     */
    public void setCheckBoxChecked(boolean checked, String ...checkBoxIds) {
        // With no ids nothing is sent. Every id gets the same checked state: (true, a, b) sends
        // two check boxes, both checked.
        if(null == checkBoxIds || checkBoxIds.length == 0) {
            return;
        }
        List<WebOfficeCheckBox> datas = Arrays.stream(checkBoxIds)
                .map(id -> new WebOfficeCheckBox(id, checked))
                .collect(Collectors.toList());
        sendAction("setCheckBoxValue",  datas);
    }

    /**
     * 往书签位置的表格中新增行
     *
     * @param bookmark 书签
     * @param datas 数据集合
     */
    public void addTableRows(String bookmark, String[][] datas) {
        // Needs a non-empty bookmark and at least one row. newRows is the number of outer arrays,
        // and the 2-D array is sent unchanged as newRowsData.
        if(StringUtils.isEmpty(bookmark) || null == datas || datas.length == 0) {
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(FIELD, bookmark);
        dataMap.put("newRows", datas.length);
        dataMap.put("newRowsData", datas);

        sendAction("addTableRows",  dataMap);
    }

    /**
     * 往书签位置的表格中新增列
     *
     * @param bookmark 书签
     * @param datas 数据集合
     */
    public void addTableColumns(String bookmark, String[][] datas) {
        // Same guard as addTableRows; newColumns is also the number of outer arrays, and the array
        // is sent unchanged.
        if(StringUtils.isEmpty(bookmark) || null == datas || datas.length == 0) {
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(FIELD, bookmark);
        dataMap.put("newColumns", datas.length);
        dataMap.put("newColumnsData", datas);
        sendAction("addTableColumns",  dataMap);
    }

    /**应用书签合并多份文档
     *
     * @param bookmark 书签
     * @param docUrls  文档链接
     */
    public void mergeDocsByBookmark(String bookmark, String[] docUrls) {
        // A blank bookmark or no URLs sends nothing; the merge type is fixed to bookmark.
        if(StringUtils.isBlank(bookmark) || null == docUrls || docUrls.length == 0) {
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(FIELD, bookmark);
        dataMap.put("mergeType", WebOfficeMergeType.bookmark.getValue());
        dataMap.put("docsUrl", docUrls);
        sendAction("mergeDocs",  dataMap);
    }

    /**按合并类型合并多份文档（不支持书签类型）
     *
     * @param mergeType 合并类型
     * @param docUrls  文档链接
     */
    public void mergeDocs(WebOfficeMergeType mergeType, String[] docUrls) {
        // The bookmark type is refused here and only mergeDocsByBookmark sends it; for other types
        // the field key is sent as an empty string.
        if(null == mergeType || WebOfficeMergeType.bookmark == mergeType || null == docUrls || docUrls.length == 0) {
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(FIELD, "");
        dataMap.put("mergeType", mergeType.getValue());
        dataMap.put("docsUrl", docUrls);
        sendAction("mergeDocs",  dataMap);
    }

    /**设置菜单标题
     *
     * @param value  标题信息
     */
    public void setCaption(String value) {
        Map<String, Object> data = new HashMap<>();
        data.put(VALUE, value);
        sendAction("setCaption", data);
    }

    /**设置菜单区域显示与否
     *
     * @param isShow  是否显示
     */
    public void setMenubar(boolean isShow) {
        Map<String, Object> data = new HashMap<>();
        data.put(VALUE, isShow);
        sendAction("setMenubar", data);
    }

    /**设置工具栏区域显示与否
     *
     * @param isShow  是否显示
     */
    public void setToolbars(boolean isShow) {
        Map<String, Object> data = new HashMap<>();
        data.put(VALUE, isShow);
        sendAction("setToolbars", data);
    }

    /**设置标题区域显示与否
     *
     * @param isShow  是否显示
     */
    public void setTitlebar(boolean isShow) {
        Map<String, Object> data = new HashMap<>();
        data.put(VALUE, isShow);
        sendAction("setTitlebar", data);
    }

    /**选中文档为文本域
     * @param bookMark  指定书签
     */
    public void setDocAsField(String bookMark) {
        Map<String, Object> data = new HashMap<>();
        data.put(FIELD, bookMark);
        sendAction("setDocAsField", data);
    }

    /**
     * 获取客户端打开的状态
     */
    public void sendOpenStatus() {
        // Uses the overload without data, which sends an empty string as the data.
        sendAction("sendOpenStatus");
    }

    /**当前文档另存到本地
     */
    @KSMethod
    public void saveAsLocal() {
        sendAction("saveAsLocal");
    }

    /**添加图片到域中
     *
     * @param image 图片类型
     */
    @KSMethod
    public void insertPictures(List<WebOfficeImage> image) {
        // A null or empty list sends nothing; otherwise the list is the payload.
        if(null == image || image.isEmpty()) {
            return;
        }
        sendAction("insertPictures",  image);
    }

    /**添加文本水印
     *
     * @param waterMark 水印样式
     */
    @KSMethod
    public void addWaterMark(WebofficeWaterMark waterMark) {
        // A null watermark sends nothing; otherwise the object is the payload.
        if(null == waterMark) {
            return;
        }
        sendAction("addTextMark", waterMark);
    }

    /**删除文档中的文本水印
     *
     */
    @KSMethod
    public void delWaterMark() {
        sendAction("delMark");
    }

    /**获取文档编辑服务所需的token
     *
     * @param params 参数
     */
    @KSMethod
    public void getOfficeToken(Map<String, Object> params) {
        // Only two edit types produce a token. The isOnlyOfficeEdit type signs the given params
        // with the configured key, and the isWpsPrivateEdit type fetches its own token. Any other
        // type sends an empty map.
        Map<String, String> officeToken = new HashMap<>();
        Object fileEditMode = AttachmentParamUtil.getEditType();
        if ("3".equals(fileEditMode)) {
            //加密生成onlyoffice token
            String jwtKey = ParamUtil.getOnlyOfficeJwtKey();
            if (StringUtils.isNotBlank(jwtKey)) {
                // Expiry is now plus 86400000 ms, which is 24 hours. A blank key sends an empty
                // token instead of signing.
                String token = AttachmentCommonUtils.generateJWTByMapParameters(
                        params, jwtKey, System.currentTimeMillis() + 86400000L, false);
                officeToken.put("token", token);
            } else {
                officeToken.put("token", "");
            }
        } else if ("22".equals(fileEditMode)) {
            //WPS私有化token
            String token = AttachmentCommonUtils.getWpsJwtToken(false);
            officeToken.put("token", token);
        }
        sendAction("getOfficeToken", officeToken);
    }

    /**
     * Returns the live list, so listeners added through it count in reportData's emptiness check.
     */
    public List<WebOfficeDataListener> getDataListeners() {
        return dataListeners;
    }

    /**
     * Sends an empty string, not null or an empty map, as the data.
     */
    private void sendAction(String event) {
        sendAction(event, "");
    }

    private void sendAction(String event, Object data) {
        // The client proxy is looked up from the view on each call, and the action targets this
        // control by its key.
        IClientViewProxy proxy = (IClientViewProxy) getView().getService(IClientViewProxy.class);
        ClientActions.createWebOfficeActionBuilder()
            .setEvent(event)
            .setData(data)
            .invokeControlMethod(proxy, key);
    }

    /**
     * Encryption depends on the edit type: 11 and 12 use token-login session encryption; 3, 21 and
     * 22 use session encryption; any other type leaves the URL unchanged. For 3, &fromOnlyOffice=1
     * is appended after encryption.
     */
    private Object getOpenUrl(String url) {
        try {
            Object fileEditMode = AttachmentParamUtil.getEditType();
            if ("12".equals(fileEditMode) || "11".equals(fileEditMode)) {
                url = EncreptSessionUtils.encryptTokenLoinSession(url);
            } else if ("3".equals(fileEditMode)
                    || "21".equals(fileEditMode)
                    || "22".equals(fileEditMode)) {
                url =  EncreptSessionUtils.encryptSession(url);
            }
            if ("3".equals(fileEditMode)) {
                url = url + "&fromOnlyOffice=1";
            }
        } catch (UnsupportedEncodingException e) {
            // 加密失败时返回原地址
        }

        // If encryption throws, the URL is returned as it was before the failing call, and the
        // marker is not appended.
        return url;
    }

    /**
     * Returns a session-encrypted URL of a blank Word template. A cached one is reused while its
     * temp file still exists; otherwise an empty XWPFDocument is written to a local temp file,
     * uploaded to the temp file cache, and its URL is recorded.
     */
    private String createTempFileAndReturnUrl() {
        //创建文档
        TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();

        String docTemplateUrl = redisCache.get("templateDocUrlForOnlyOffice");
        // Both conditions are needed because the cache key can outlive the temp file; in that case
        // a new template replaces the stale URL.
        if (StringUtils.isNotBlank(docTemplateUrl) && cache.exists(docTemplateUrl)) {
            return EncreptSessionUtils.encryptSession(docTemplateUrl);
        }

        XWPFDocument xwpfDocument = new XWPFDocument();
        File tempFile = null;
        FileInputStream in = null;
        FileOutputStream outputStream = null;
        try  {
            // The local file only carries the document into the temp file cache. The finally block
            // closes both streams and deletes the file whether or not the upload succeeded.
            tempFile = File.createTempFile("tempFile" + System.currentTimeMillis(), "docx");
            outputStream = new FileOutputStream(tempFile);
            xwpfDocument.write(outputStream);
            in = new FileInputStream(tempFile);
            docTemplateUrl = cache.saveAsFullUrl("tempFile.docx", in, 7200);
            redisCache.put("templateDocUrlForOnlyOffice", docTemplateUrl);
        } catch (Exception e) {
            log.error("create temp file template error", e);
        }finally {
            FileSecurityUtil.safeClose(outputStream);
            FileSecurityUtil.safeClose(in);
            FileSecurityUtil.safeDeleteFile(tempFile);
        }
        return EncreptSessionUtils.encryptSession(docTemplateUrl);
    }

    /**
     * Each of these checks re-reads the edit type and compares it with a distinct constant, so a
     * given value matches at most one of them.
     */
    private boolean isOnlyOfficeEdit() {
        return "3".equals(AttachmentParamUtil.getEditType());
    }

    private boolean isWpsPublicEdit() {
        return "21".equals(AttachmentParamUtil.getEditType());
    }

    private boolean isWpsPrivateEdit() {
        return "22".equals(AttachmentParamUtil.getEditType());
    }

    private boolean isYozoEdit() {
        return "4".equals(AttachmentParamUtil.getEditType());
    }

    /**
     * Reads wpsappid1 from the cached bos_fileserverconfig public parameters. A value counts as v3
     * when it starts with SX or is exactly 16 characters long; a missing value becomes the text
     * null, which is neither, so the result is false.
     */
    private boolean isWpsV3Edit() {
        Map<String, Object> newAttachParam = ((IParameterReaderService) ServiceSvcFactory.getService(IParameterReaderService.class))
                .loadPublicParameterFromCache("bos_fileserverconfig");
        String wpsAppId = String.valueOf(newAttachParam.get("wpsappid1"));
        return StringUtils.isNotBlank(wpsAppId) && (wpsAppId.startsWith("SX") || wpsAppId.length() == 16);
    }

    /**
     * Loads the handler by name at runtime and calls it through reflection, so no compile-time
     * dependency is needed. Any failure, including a missing class, is logged and leaves an empty
     * URL, to which the bill info is still appended.
     */
    private String getWpsEditUrl(String url) {
        String editUrl = "";
        try {
            Class<?> clazz = Class.forName("kd.bos.svc.attachment.wps.edit.WpsEditHandle");
            String rootPageId = getView().getFormShowParameter().getRootPageId();
            log.info("web office get rootPageId is:" + rootPageId);
            Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod("createWpsEditUrl", String.class, String.class);
            final Object returnValue = actionMethod.invoke(actionObject, url, rootPageId);
            editUrl = returnValue.toString();
        } catch (Exception e) {
            log.error("createWpsEditUrl error", e);
        }

        return addCustomParams(editUrl);
    }

    /**
     * For a new file, the URL of a blank template of the given type comes from
     * createTempFileAndReturnFileInfo; otherwise the caller's url is used. The handler's Boolean
     * argument is false in both cases, and any failure returns an empty id.
     */
    private String getWpsV3FileId(String url,  boolean isNew, WebOfficeFileType type) {
        String fileId = "";
        try {
            final String finalUrl;
            if (isNew) {
                Map<String, Object> newFileInfo = createTempFileAndReturnFileInfo(type);
                finalUrl = String.valueOf(newFileInfo.get("url"));
            } else {
                finalUrl = url;
            }

            Class<?> clazz = Class.forName("kd.bos.svc.attachment.wps.v3.WpsV3Handle");
            final Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod("getWpsV3FileId", String.class, Boolean.class);
            final Object returnValue = actionMethod.invoke(actionObject, finalUrl, false);
            fileId = returnValue.toString();
        } catch (Exception e) {
            log.error("getWpsV3FileId error", e);
        }
        return fileId;
    }

    /**
     *
     * @param url 已编码好的附件地址
     * @param edit 是否编辑模式
     * @return
     */
    private String getWpsPrivateEditUrl(String url, boolean edit) {
        String editUrl = "";
        try {
            Class<?> clazz = Class.forName("kd.bos.svc.attachment.wps.pri.WpsPrivateHandle");
            String rootPageId = getView().getFormShowParameter().getRootPageId();
            log.info("web office get rootPageId is:" + rootPageId);
            Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod("getEditUrlForWpsPrivate", String.class, String.class, Boolean.class);
            final Object returnValue = actionMethod.invoke(actionObject, url, rootPageId, edit);
            editUrl = returnValue.toString();
        } catch (Exception e) {
            log.error("getWpsPrivateEditUrl error", e);
        }

        return addCustomParams(editUrl);
    }

    /**
     * Unlike the WPS helpers, the result is returned without addCustomParams; the caller's custom
     * parameters map goes to the handler instead.
     */
    private String getYozoEditUrl(String url, boolean edit, String userName, Map<String, Object> customParams) {
        String editUrl = "";
        try {
            Class<?> clazz = Class.forName("kd.bos.svc.attachment.yozo.YozoDocumentHandle");
            String rootPageId = getView().getFormShowParameter().getRootPageId();
            log.info("getYozoEditUrl rootPageId is:" + rootPageId);
            Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod("getEditUrlForYozo",
                    String.class, String.class, Boolean.class, String.class, Map.class);
            final Object returnValue = actionMethod.invoke(actionObject, url, rootPageId, edit, userName, customParams);
            editUrl = returnValue.toString();
        } catch (Exception e) {
            log.error("getYozoEditUrl error", e);
        }

        return editUrl;
    }

    /**
     * The template is created before the reflective call, so a missing handler class still leaves
     * a template in both caches.
     */
    private String getYozoNewEditUrlBySelf(WebOfficeFileType type) {
        Map<String, Object> newFileInfo = createTempFileAndReturnFileInfo(type);

        String newEditFileUrl = "";
        try {
            Class<?> clazz = Class.forName("kd.bos.svc.attachment.yozo.YozoDocumentHandle");
            String rootPageId = getView().getFormShowParameter().getRootPageId();
            log.info("getYozoNewEditUrlBySelf rootPageId is:" + rootPageId);

            String fileName = String.valueOf(newFileInfo.get("fileName"));
            int size = (Integer) newFileInfo.get("size");
            String url = String.valueOf(newFileInfo.get("url"));

            Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod("getNewEditUrlForYozo", String.class, String.class, String.class, Integer.class);
            final Object returnValue = actionMethod.invoke(actionObject, url, rootPageId, fileName, size);
            newEditFileUrl = returnValue.toString();
        } catch (Exception e) {
            log.error("getYozoNewEditUrlBySelf error", e);
        }

        return newEditFileUrl;
    }

    /**
     * Maps word, excel and ppt to temp.docx, temp.xlsx and temp.pptx; any other value, including
     * null, gives an empty name.
     */
    private String createNewFileName(WebOfficeFileType type) {
        String fileName = "";
        if (WebOfficeFileType.word == type) {   // DOCUMENT
            fileName = "temp.docx";
        } else if (WebOfficeFileType.excel == type) {   // SPREADSHEET
            fileName = "temp.xlsx";
        } else if (WebOfficeFileType.ppt == type) {   //PRESENTATION
            fileName = "temp.pptx";
        }
        log.info("wps new file name is:" + fileName);
        return fileName;
    }

    /**
     * Selects the public handler method createNewFileUrlBySelf or, for private edit,
     * getNewFileEditUrl; both take url, root page id, file name and size, and the result gets the
     * bill info appended.
     */
    private String getWpsNewEditUrlBySelf(boolean isWpsPrivate, WebOfficeFileType type) {
        //创建文档
        Map<String, Object> newFileInfo = createTempFileAndReturnFileInfo(type);

        String newFileUrl = "";
        try {
            String className = "kd.bos.svc.attachment.wps.edit.WpsEditHandle";
            String methodName = "createNewFileUrlBySelf";
            if (isWpsPrivate) {
                className = "kd.bos.svc.attachment.wps.pri.WpsPrivateHandle";
                methodName = "getNewFileEditUrl";
            }
            Class<?> clazz = Class.forName(className);
            String rootPageId = getView().getFormShowParameter().getRootPageId();
            log.info("web office get rootPageId is:" + rootPageId);

            String fileName = String.valueOf(newFileInfo.get("fileName"));
            int size = (Integer) newFileInfo.get("size");
            String url = String.valueOf(newFileInfo.get("url"));

            Object actionObject = clazz.newInstance();
            final Method actionMethod = clazz.getMethod(methodName, String.class, String.class, String.class, Integer.class);
            final Object returnValue = actionMethod.invoke(actionObject, url, rootPageId, fileName, size);
            newFileUrl = returnValue.toString();
        } catch (Exception e) {
            log.error("createWpsEditUrl error", e);
        }

        return addCustomParams(newFileUrl);
    }

    /**
     * Returns a map of fileName, size and url for a blank template of the given type, reusing that
     * type's cached template while its temp file still exists. Every path that yields a URL also
     * refreshes the FileInfo entry for the file's id, and a failure returns an empty map.
     */
    private Map<String, Object> createTempFileAndReturnFileInfo(WebOfficeFileType type) {
        String fileName = createNewFileName(type);

        String fileType = "";
        POIXMLDocument document;
        // 创建文档
        TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();
        String fileInfo;

        // Any type other than word or excel, including null, takes the presentation branch.
        if (WebOfficeFileType.word == type) {   // DOCUMENT
            document = new XWPFDocument();
            fileType = "docx";
            fileInfo = redisCache.get("templateWordInfoForWps");
        } else if (WebOfficeFileType.excel == type) {   // SPREADSHEET
            document = new XSSFWorkbook();
            fileType = "xlsx";
            fileInfo = redisCache.get("templateExcelInfoForWps");
        } else {   //PRESENTATION
            document = new XMLSlideShow();
            fileType = "pptx";
            fileInfo = redisCache.get("templatePptInfoForWps");
        }

        // Cached JSON is reused only when the URL it names still exists in the temp file cache;
        // otherwise a new template is written and its info overwrites that type's cache entry.
        if (StringUtils.isNotBlank(fileInfo)) {
            log.info("return temp file info from cache:" + fileInfo);
            Map<String, Object> cacheMap = SerializationUtils.fromJsonString(fileInfo, Map.class);
            String url = String.valueOf(cacheMap.get("url"));
            if (cache.exists(url)) {
                putFileInfoToCache(cacheMap.get("fileName"), cacheMap.get("size"), url);
                return cacheMap;
            }
        }

        File tempFile = null;
        FileInputStream in = null;
        FileOutputStream outputStream = null;
        Map<String, Object> map = new HashMap<>();
        try  {
            tempFile = File.createTempFile("tempFile" + System.currentTimeMillis(), fileType);
            outputStream = new FileOutputStream(tempFile);
            document.write(outputStream);
            in = new FileInputStream(tempFile);
            // Read right after opening a regular file, available gives its full length in bytes,
            // and that length is stored as the size.
            int size = in.available();
            String docTemplateUrl = cache.saveAsFullUrl(fileName, in, 7200);

            map.put("fileName", fileName);
            map.put("size", size);
            map.put("url", docTemplateUrl);

            // Each type writes to its own cache key, matching the key it was looked up under
            // above.
            if (WebOfficeFileType.word == type) {
                redisCache.put("templateWordInfoForWps", SerializationUtils.toJsonString(map));
            } else if (WebOfficeFileType.excel == type) {
                redisCache.put("templateExcelInfoForWps", SerializationUtils.toJsonString(map));
            } else {
                redisCache.put("templatePptInfoForWps", SerializationUtils.toJsonString(map));
            }

            putFileInfoToCache(fileName, size, docTemplateUrl);
        } catch (Exception e) {
            log.error("create temp file template error", e);
        }finally {
            FileSecurityUtil.safeClose(outputStream);
            FileSecurityUtil.safeClose(in);
            FileSecurityUtil.safeDeleteFile(tempFile);
        }
        log.info("return temp file info:" + SerializationUtils.toJsonString(map));
        return map;
    }

    /**
     * Keyed by the id query parameter of the URL. Overwrites any earlier entry for that id,
     * including one holding a uid written by open.
     */
    private void putFileInfoToCache(Object name, Object size, String url) {
        Map<String, Object> fileInfoMap = new HashMap<>();
        String tempFileId = UrlUtil.getParam(url, "id");
        fileInfoMap.put("name", name);
        fileInfoMap.put("size", size);

        fileInfoRedisCache.put("FileInfo:" + tempFileId, SerializationUtils.toJsonString(fileInfoMap));
    }
}
