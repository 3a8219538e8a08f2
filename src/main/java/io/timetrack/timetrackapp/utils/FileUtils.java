/*
 * Stream helpers. readTextFile reads a whole stream into memory and decodes it as UTF-8, and from
 * copies the content behind a content URI into a new temporary file in the cache directory. Both
 * use the same 8 KB copy loop.
 */
package io.timetrack.timetrackapp.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream; each pass writes just the bytes read,
        // which can be fewer than the buffer holds.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readTextFile(InputStream inputStream) {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // Wrapped so that callers need not declare IOException; the stream has already been
            // closed by try-with-resources.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the content behind the uri into a file in the cache directory, for APIs that take a
     * File.
     */
    public static File from(Context context, Uri uri) throws IOException {
        // A null suffix makes the file name end in ".tmp".
        File file = File.createTempFile("picked", null, context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; this turns that into an IOException, and
            // try-with-resources skips closing a null resource.
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            copy(in, out);
        }
        return file;
    }
}
