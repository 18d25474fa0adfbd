/*
 * Stand-in for the public WPS editing server (v3): registers a file's URL and gives the file id the
 * client opens it by; the same URL keeps its id.
 */
package kd.bos.svc.attachment.wps.v3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.id.ID;

public class WpsV3Handle {

    private static final Map<String, String> FILE_IDS = new ConcurrentHashMap<>();

    /**
     * The flag is the host's and changes nothing here.
     */
    public String getWpsV3FileId(String url, Boolean hostFlag) {
        return FILE_IDS.computeIfAbsent(url, key -> String.valueOf(ID.genLongId()));
    }
}
