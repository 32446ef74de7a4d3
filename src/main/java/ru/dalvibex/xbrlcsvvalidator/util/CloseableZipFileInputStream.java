/*
 * Opens one entry of a zip archive as a stream and ties the ZipFile's lifetime to it, so a single
 * close releases both. A missing archive or a missing entry fails in the constructor, and no
 * handle is left open.
 */
package ru.dalvibex.xbrlcsvvalidator.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CloseableZipFileInputStream implements Closeable {

    private final ZipFile zipFile;
    private final InputStream inputStream;

    public CloseableZipFileInputStream(String zipFileName, String entryName) throws IOException {
        // A missing archive is reported as NoSuchFileException with the path, before any attempt
        // to open it.
        if (!Files.exists(Paths.get(zipFileName))) {
            throw new NoSuchFileException(zipFileName);
        }
        // Entry names are decoded as cp866, so entryName must match names as decoded with that
        // charset.
        this.zipFile = new ZipFile(zipFileName, Charset.forName("cp866"));
        try {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                throw new IOException(entryName);
            }
            this.inputStream = zipFile.getInputStream(entry);
        } catch (IOException | RuntimeException e) {
            // The constructor will not return an object that a caller could close, so the archive
            // is closed here before rethrowing.
            zipFile.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the archive even if closing the entry stream throws.
        try {
            inputStream.close();
        } finally {
            zipFile.close();
        }
    }
}
