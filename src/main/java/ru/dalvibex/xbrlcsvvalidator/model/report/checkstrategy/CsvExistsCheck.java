/*
 * Checks that every table listed in the service file can be opened inside the report archive. Each
 * table is tried in turn and the names that fail are gathered, so one exception reports all of
 * them.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import java.io.IOException;
import java.util.ArrayList;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.json.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

public class CsvExistsCheck implements ReportCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Report report) {
        ArrayList<String> missingFiles = new ArrayList<String>();
        for (Table table : report.getServiceFile().getTables()) {
            // Opening the entry is the whole test, so the try body is empty and the stream is
            // closed again at once.
            try (CloseableZipFileInputStream inputStream = new CloseableZipFileInputStream(report.getFileName(), table.getUri())) {

            } catch (IOException e) {
                missingFiles.add(table.getUri());
            }
        }

        if (!missingFiles.isEmpty()) {

            // Names are joined with commas after the bundled message, for example
            // "...a.csv,b.csv".
            throw new ReportCheckException(
                    resourceBundle.getString("CsvExistsCheck.message") + String.join(",", missingFiles),
                    true
            );
        }
    }
}
