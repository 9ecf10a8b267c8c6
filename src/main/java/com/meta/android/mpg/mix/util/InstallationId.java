/*
 * Supplies a random UUID per installation. It is written to the file INSTALLATION under the app's
 * files directory on first use, then read back and cached in a static field for the rest of the
 * process.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
    public static String installationId;

    public static String readFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // The array is sized from the file length, filled in one read, and decoded with the
        // default charset.
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    public static void writeUuid(File file) throws IOException {
        String id = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(id.getBytes());
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot both create the file. Any failure to
     * write or read is rethrown unchecked, which leaves the cache null so a later call tries
     * again.
     */
    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The UUID is written only when the file is missing, so the same id is returned
                // across process restarts.
                if (!installation.exists())
                    writeUuid(installation);
                installationId = readFile(installation);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }
}
