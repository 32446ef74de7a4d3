/*
 * Runs an existence assertion on a row. For every column in the inherited tableColumns map, it
 * looks up that column's position in the given table. It throws TableCheckException, after a debug
 * log, as soon as one such cell is null or empty.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;

/**
 * Проверяет, что в строке имеются все значения для значений подстановки ассершена 
 *
 */
public class ExistenceAssertionCheck extends AssertionCheck implements CsvLineCheckStrategy {

    public ExistenceAssertionCheck(VariableSet variableSet, Table table, ExpressionEvaluator expressionEvaluator, LoggerService loggerService) {
        super(variableSet, table, expressionEvaluator, loggerService);
    }

    @Override
    public void check(Table table, long rowNumber, String[] fields) {
        
        for (Column column : tableColumns.values()) {
            
            int indCol = table.getColumnIndex(column.getName());
            String field = fields[indCol];
            
            // Only null or zero-length counts as missing, so a whitespace-only cell passes. The
            // first missing column ends the loop, and later columns are not logged.
            if (field == null || field.length() == 0) {
                loggerService.debug(this.name + " failed");
                throw new TableCheckException(table.getUri(), rowNumber, this.name + " failed");
            } else {
                loggerService.debug(this.name + " satisfied");
            }
        }
        
    }
}
