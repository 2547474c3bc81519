/*
 * Stand-in for the Reservoir library (com.anupcowkur:reservoir, which no registry serves): a small
 * disk cache that keeps each object as Gson JSON in a file named after its key, under the app's
 * cache folder ("reservoir"). As in the library, an object larger than the cache size is refused,
 * and the oldest entries are dropped when the cache grows past its size.
 */
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public class Reservoir {
    private static final Gson gson = new Gson();
    private static File dir;
    private static long maxSize;

    /** maxSize is in bytes. */
    public static void init(Context context, long maxSize) throws IOException {
        File folder = new File(context.getCacheDir(), "reservoir");
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("Cannot create " + folder);
        dir = folder;
        Reservoir.maxSize = maxSize;
    }

    public static void put(String key, Object object) throws IOException {
        byte[] json = gson.toJson(object).getBytes(StandardCharsets.UTF_8);
        if (json.length > maxSize)
            throw new IOException("Object size greater than cache size!");
        File file = new File(dir, key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json);
        }
        trim(file);
    }

    public static boolean contains(String key) throws IOException {
        return new File(dir, key).isFile();
    }

    public static <T> T get(String key, Class<T> classOfT) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, key)), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, classOfT);
        }
    }

    /** Deletes the least recently written entries, other than keep, until the cache fits its size. */
    private static void trim(File keep) {
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files)
            size += f.length();
        for (File f : files) {
            if (size <= maxSize)
                break;
            long length = f.length();
            if (!f.equals(keep) && f.delete())
                size -= length;
        }
    }
}
