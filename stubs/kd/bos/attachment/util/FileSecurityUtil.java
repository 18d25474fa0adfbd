/*
 * Stand-in for the host's file helpers: closing and deleting that never throw.
 */
package kd.bos.attachment.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileSecurityUtil {

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more can be done with a stream that fails to close
        }
    }

    public static void safeDeleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }
}
