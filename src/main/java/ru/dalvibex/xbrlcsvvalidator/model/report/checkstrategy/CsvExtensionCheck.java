/*
 * Rejects a table whose URI does not end with the lowercase ".csv" suffix.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;

/**
 * Соответствие расширений файлов таблиц "csv"
 */
public class CsvExtensionCheck implements TableCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Table tab) {
        // The comparison is case-sensitive, so "data.CSV" fails.
        if (!tab.getUri().endsWith(".csv")) {
            throw new TableCheckException(tab.getUri(), resourceBundle.getString("CsvExtensionCheck.message"), true);
        }
    }
}
