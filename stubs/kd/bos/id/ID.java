/*
 * Stand-in for the host's id generator: unique longs within this JVM.
 */
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public class ID {

    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long genLongId() {
        return NEXT.incrementAndGet();
    }
}
