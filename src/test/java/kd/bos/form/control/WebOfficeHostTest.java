package kd.bos.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.PlainFormView;
import kd.bos.url.UrlService;

/**
 * Binds a WebOffice to the plain view as the host does, sets settings for one test and restores
 * them after it, and reads back what reached the client proxy.
 */
abstract class WebOfficeHostTest {

    static final String FILE = UrlService.getDomainContextUrl() + "/attachment/download.do?path=/a.docx";

    static final String UPLOAD = UrlService.getDomainContextUrl() + "/attachment/uploadFile.do";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, String> savedProperties = new HashMap<>();

    PlainFormView view;

    WebOffice webOffice;

    @BeforeEach
    void bind() {
        RequestContext.set(new RequestContext("alice"));
        view = new PlainFormView("root-1");
        view.getFormShowParameter().setCustomParam("billInfoForEditAttachment", "bill-7");
        webOffice = new WebOffice();
        webOffice.setKey("office");
        webOffice.setView(view);
    }

    @AfterEach
    void restoreSettings() {
        savedProperties.forEach((name, value) -> {
            if (value == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, value);
            }
        });
    }

    void setProperty(String name, String value) {
        if (!savedProperties.containsKey(name)) {
            savedProperties.put(name, System.getProperty(name));
        }
        System.setProperty(name, value);
    }

    void setting(String key, String value) {
        setProperty("bos_fileserverconfig." + key, value);
    }

    List<Map<String, Object>> actions() {
        return view.getClientProxy().getActions();
    }

    /**
     * The data of the action sent at that position, which must be the given event for this control.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> sent(int index, String event) {
        Map<String, Object> action = actions().get(index);
        assertEquals("office", action.get("key"));
        assertEquals(event, action.get("method"));
        return (Map<String, Object>) ((List<?>) action.get("args")).get(0);
    }

    /**
     * The FileInfo entry that WebOffice keeps for the temp file at that URL.
     */
    static Map<?, ?> fileInfo(String tempFileUrl) {
        String json = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("FILEINFO", null)
                .get("FileInfo:" + UrlUtil.getParam(tempFileUrl, "id"));
        return SerializationUtils.fromJsonString(json, Map.class);
    }

    /**
     * Compares every action sent, as [event, data] pairs, with the expected JSON (single quotes
     * allowed); the order of map keys does not count.
     */
    void assertSent(String expected) throws IOException {
        ArrayNode sent = JSON.createArrayNode();
        for (JsonNode action : JSON.readTree(view.getClientProxy().toJson())) {
            assertEquals("office", action.get("key").asText());
            sent.add(JSON.createArrayNode().add(action.get("method")).add(action.get("args").get(0)));
        }
        assertEquals(JSON.readTree(expected.replace('\'', '"')), sent);
    }
}
