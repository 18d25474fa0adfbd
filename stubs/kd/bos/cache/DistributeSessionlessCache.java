/*
 * Stand-in for the host's distributed cache of one region, kept in this JVM's memory.
 */
package kd.bos.cache;

import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
