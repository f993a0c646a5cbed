/*
 * Static helpers for closing quietly, creating directories, pulling an errno from an exception's
 * cause chain, and reading or writing whole text files. readFile and readStream wrap their source
 * in a Reader and delegate to readAll, which closes it through closeQuietly, and writeFile closes
 * its writer the same way.
 */
package utils;

import android.system.ErrnoException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class IOUtils {
    private static final String TAG = "IOUtils";

    /**
     * Private constructor, so the class only holds static methods.
     */
    private IOUtils() {}

    /**
     * Closes the {@code Closeable} and swallows any {@code IOExceptions}.
     *
     * @param closeable the {@code Closeable} to close
     */
    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "Error while closing Closeable " + closeable, e);
        }
    }

    public static File ensureDirectory(File file) {
        // The last exists() covers the directory being created elsewhere between the first check
        // and mkdirs, which then returns false; an existing path of any kind passes.
        if (!file.exists() && !file.mkdirs() && !file.exists()) {
            throw new IllegalStateException("Can't create directory: " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * @return If the IOException contains an ErrnoException (or if it has a cause which is an
     *     ErrnoException), return that errno; otherwise, 0
     */
    public static int getErrno(IOException thrown) {
        Throwable cause = thrown;
        // Walks getCause links starting with the exception itself; an IOException caused by an
        // ErrnoException with errno 2 returns 2.
        while (cause != null) {
            if (cause instanceof ErrnoException) {
                return ((ErrnoException) cause).errno;
            }
            cause = cause.getCause();
        }
        return 0;
    }

    public static String readFile(File file) throws IOException {
        // FileReader decodes with the platform default charset, and so does InputStreamReader
        // below.
        return readAll(new FileReader(file));
    }

    public static String readStream(InputStream in) throws IOException {
        return readAll(new InputStreamReader(in));
    }

    public static String readAll(Reader in) throws IOException {
        BufferedReader r = new BufferedReader(in);
        try {
            StringBuilder s = new StringBuilder();
            String line;
            // readLine strips "\n", "\r" or "\r\n", so each line gets "\n" back: "a\r\nb" becomes
            // "a\nb\n", and empty input gives "".
            while ((line = r.readLine()) != null) {
                s.append(line).append('\n');
            }
            return s.toString();
        } finally {
            // Closing the BufferedReader also closes the wrapped Reader, and therefore the
            // caller's stream.
            closeQuietly(r);
        }
    }

    public static void writeFile(File file, String data) throws IOException {
        FileWriter w = new FileWriter(file);
        try {
            w.write(data);
        } finally {
            // Errors from close, including its final flush, are only logged, not thrown.
            closeQuietly(w);
        }
    }
}
