/*
 * Gives one id per installation and caches it in a static field. The first call on a fresh install
 * writes a random UUID into a private file, and any call that finds the field empty reads the file
 * back, so later launches get the same value.
 */
package com.norlania.juyouba.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id made on the first call after installing and kept in a file of the app.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sId;

    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                // The buffer is sized to the file's length, and only the bytes actually read are
                // decoded.
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                in.close();
                sId = new String(bytes, 0, read, "UTF-8");
            } catch (IOException e) {
                // An I/O failure surfaces as an unchecked exception, so callers handle no checked
                // one.
                throw new RuntimeException(e);
            }
        }
        return sId;
    }
}
