/*
 * Row check that rejects a CSV line with fewer fields than the table has columns; lines with extra
 * fields pass.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;

public class CsvCheckLineColumns implements CsvLineCheckStrategy {

    LoggerService loggerService;

    public CsvCheckLineColumns(LoggerService loggerService) {
        this.loggerService = loggerService;
    }

    @Override
    public void check(Table table, long rowNumber, String[] fields) {
        // The error names the table URI and row number, with a localized message.
        if (fields.length < table.getColumns().size()) {
            throw new TableCheckException(table.getUri(), rowNumber,
                    resourceBundle.getString("CsvCheckLineColumns.message"), true);
        }
    }
}
