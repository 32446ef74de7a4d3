/*
 * Wraps a ZipFile so it can be used in try-with-resources and searched by file name. The wrapper
 * owns the ZipFile it opens or is given and closes it in close(). Entries and enumerations
 * obtained through it are usable only until then.
 */
package ru.dalvibex.xbrlcsvvalidator.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.filefilter.WildcardFileFilter;

public class CloseableZipFile implements Closeable {

    private final ZipFile zipFile;

    public CloseableZipFile(String zipFileName) throws IOException {
        // Entry names are decoded as cp866 instead of the UTF-8 that ZipFile uses by default.
        this.zipFile = new ZipFile(zipFileName, Charset.forName("cp866"));
    }

    /**
     * The passed ZipFile is kept as is and will be closed by close().
     */
    public CloseableZipFile(ZipFile zipFile) throws IOException {
        this.zipFile = zipFile;
    }

    /**
     * Возвращает перечислиетль всех файлов
     *
     * @return Enumeration<? extends ZipEntry>
     */
    public Enumeration<? extends ZipEntry> getEntriesEnumerator() {
        return zipFile.entries();
    }

    /**
     * Поиск файлов по полному имени файла в аходном файле ZipFile (может содержать символы *?).
     * Путь игнорируется.
     *
     * @param fileName      полное имя фала для поиска
     * @return              список файлов
     */
    public List<ZipEntry> findFilesByName(String fileName) {

        List<ZipEntry> zes = new ArrayList<ZipEntry>();
        WildcardFileFilter fileFilter = new WildcardFileFilter(fileName);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Directory entries are skipped, so an empty list means no file entry matched.
            if (!entry.isDirectory()) {
                if (fileFilter.accept(new File(entry.getName()))) {
                    zes.add(entry);
                }
            }
        }
        return zes;
    }

    public ZipFile getZipFile() {
        return zipFile;
    }

    @Override
    public void close() throws IOException {
        if (zipFile != null) {
            zipFile.close();
        }
    }
}
