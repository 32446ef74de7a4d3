/*
 * Checks the CSV format of one table by opening its entry in the report archive and running the
 * reader's format check on it.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.service.report.CSVReader;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

/**
 * Проверка формата CSV файла
 */
public class CsvFormatCheck implements TableCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Table table) {
        // The archive path comes from the table's report and the entry name from the table URI;
        // the stream is closed when the block ends.
        try (CloseableZipFileInputStream inputStream = new CloseableZipFileInputStream(table.getReport().getFileName(), table.getUri())) {
            // The reader is built with the value 1 and the open stream before the check runs.
            CSVReader csvReader = new CSVReader(table, 1, inputStream);
            csvReader.checkFormat();
        } catch (Exception ex) {
            throw new TableCheckException(table.getUri(), resourceBundle.getString("CsvFormatCheck.message"), true);
        }
    }
}
