package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;

/**
 * Проверка соответствия количества строк в таблице и количества строк в CSV файле
 */
public class CsvCountLinesCheck implements TableCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Table tab) {
        // The two counts must be exactly equal; any difference in either direction fails the
        // table.
        if (tab.getCsvRowsCount() != tab.getCsvRowsFileCount()) {
            throw new TableCheckException(tab.getUri(), resourceBundle.getString("CsvCountLinesCheck.message"), true);
        }
    }
}
