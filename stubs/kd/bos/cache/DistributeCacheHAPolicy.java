/*
 * Stand-in for the host's high-availability policy of a distributed cache; the in-memory caches
 * here have no replicas, so the policy changes nothing.
 */
package kd.bos.cache;

public class DistributeCacheHAPolicy {

    public DistributeCacheHAPolicy(boolean readFromReplica, boolean writeToReplica) {
    }
}
