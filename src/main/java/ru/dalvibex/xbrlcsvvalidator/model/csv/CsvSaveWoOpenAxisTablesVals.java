package ru.dalvibex.xbrlcsvvalidator.model.csv;

import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableWoTypedAxis;

/**
 * Стратегия проверки CSV файла с таблиц без открытых осей.
 * Сохраняет все вхождения ключей.
 * 
 *
 */
public class CsvSaveWoOpenAxisTablesVals implements CsvLineCheckStrategy {

    @Override
    public void check(Table table, long rowNumber, String[] fields) {
        
        // Nothing is validated here. Every row is wrapped and added to the report, so the report
        // gets one entry per row read.
        TableWoTypedAxis wot = new TableWoTypedAxis(table, fields);
        table.getReport().addTableWoTypedAxis(wot);

    }

}
