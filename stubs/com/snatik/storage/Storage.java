package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Replacement for the unserved storage library: the file helpers that the app calls, on the
 * device's external storage.
 */
public class Storage {

    public Storage(Context context) {
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public boolean createDirectory(String path) {
        File directory = new File(path);
        return directory.mkdirs() || directory.isDirectory();
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public String readTextFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the text as the file's whole content, replacing what was there.
     */
    public boolean createFile(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
