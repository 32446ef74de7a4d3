/*
 * Requires the report archive to contain exactly one JSON entry that deserializes as a service
 * file. Each JSON entry is tried in turn, entries that fail to parse are skipped, and the count of
 * those that parse decides the outcome: none or more than one is a report error, each with its own
 * bundled message. Example: an archive holding a valid service file and one unrelated JSON file
 * passes, because the second one does not parse.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.json.ServiceFile;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

public class JsonExistsCheck implements ReportCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Report report) {
        // The archive is closed when the block ends, whichever exception leaves it.
        try(CloseableZipFile zf = new CloseableZipFile(report.getFileName())) {
            List<ZipEntry> jsonServiceFiles = zf.findFilesByName("*.json");
            ArrayList<String> fileNames = new ArrayList<>();
            for (ZipEntry z : jsonServiceFiles) {
                if (!checkServiceFile(report.getFileName(), z.getName())) {
                    continue;
                }
                fileNames.add(z.getName());
            }

            if (fileNames.size() == 0) {
                throw new ReportCheckException(resourceBundle.getString("JsonExistsCheck.message"), true);
            } else if (fileNames.size() > 1) {
                throw new ReportCheckException(resourceBundle.getString("JsonExistsCheck.message1"), true);
            }
        } catch (NoSuchFileException e) {
            throw new ReportCheckException(String.format(resourceBundle.getString("FileNotFound.message"), e.getMessage()), true);
        } catch (IOException e) {
            throw new ReportCheckException(e.getMessage(), true);
        }
    }

    /**
     * Returns true when the entry parses as a service file with properties it does not know
     * ignored, and false on any parse error; opening the entry can still throw IOException.
     */
    private boolean checkServiceFile(String fileName, String jsonFileName) throws IOException {
        try (CloseableZipFileInputStream stream = new CloseableZipFileInputStream(fileName, jsonFileName)) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();

                /* Убираем ошибку если попадается лишнее свойство или по иному неизвестное */
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                objectMapper.readValue(stream.getInputStream(), ServiceFile.class);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
