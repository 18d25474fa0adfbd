/*
 * Stand-in for the host's temp file cache, kept in this JVM's memory: each saved file gets a new id
 * and a download address on this server, and is kept for the given time.
 */
package kd.bos.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.id.ID;
import kd.bos.url.UrlService;

public class TempFileCache {

    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();

    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    public String saveAsFullUrl(String fileName, InputStream in, int timeoutSeconds) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String url = UrlService.getDomainContextUrl() + "/tempfile/download.do?configKey=redis.serversForCache&id="
                + ID.genLongId();
        contents.put(url, bytes.toByteArray());
        expiries.put(url, System.currentTimeMillis() + timeoutSeconds * 1000L);
        return url;
    }

    /**
     * Whether the URL was saved here and has not expired.
     */
    public boolean exists(String url) {
        Long expiry = expiries.get(url);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /**
     * The saved file, as its download address serves it; null once it has expired.
     */
    public InputStream getInputStream(String url) {
        return exists(url) ? new ByteArrayInputStream(contents.get(url)) : null;
    }
}
