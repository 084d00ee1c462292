/*
 * Saves and reads whole strings as private files in the app's internal storage, using the
 * application from AppGlobals. Every method is static synchronized on the class, so within one
 * process a save and a read never interleave. Overloads without a filename use filename_default.
 */
package com.mz.libcommon.tools;

import android.content.Context;

import com.mz.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * 描述：文件存取工具类
 */
public class StorageUtil {
    /**
     * Public and not final, so changing it redirects every default-file call that follows.
     */
    public static String filename_default = "mz_filename_default";

    /**
     * Save data into storage, filename is default
     *
     * @param data
     */
    public synchronized static void saveData(String data) {
        saveData(filename_default, data);
    }

    /**
     * Save data into storage
     *
     * @param filename
     * @param data
     */
    public synchronized static void saveData(String filename, String data) {
        // MODE_PRIVATE replaces any existing content instead of appending. The stream is closed
        // automatically, and an IOException is only printed, so the caller cannot tell a failed
        // save.
        try (FileOutputStream fos = AppGlobals.getApplication().openFileOutput(filename, Context.MODE_PRIVATE)) {
            fos.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public synchronized static String getDatas() {
        return getDatas(filename_default);
    }

    public synchronized static String getDatas(String filename) {
        FileInputStream inStream = null;
        try {
            inStream = AppGlobals.getApplication().openFileInput(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file gives "", the same result as an empty file.
            return "";
        }
        if (inStream == null) {
            return "";
        }
        Reader reader = new InputStreamReader(inStream, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            String input;
            while ((input = bufferedReader.readLine()) != null) {
                // Each line gets '\n' appended, so stored "a\nb" reads back as "a\nb\n"; text
                // without a final newline gains one.
                builder.append(input).append('\n');
            }
        } catch (IOException e) {
        } finally {
            // whatever was read so far is returned, even after a failure
            String contents = builder.toString();
            // The whole file content is written to the debug log on every read.
            LogUtil.d("contents:" + contents);
            return contents;
        }
    }
}
