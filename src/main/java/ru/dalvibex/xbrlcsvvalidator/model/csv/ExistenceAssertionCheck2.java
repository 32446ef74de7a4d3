/*
 * Runs an existence assertion using the variable-to-column mapping combinations from
 * AssertionCheck2. For each combination, every mapping resolves its variable's value from the
 * row's fields. The first value that is empty, or only a fallback, throws TableCheckException. A
 * row passes only when every mapping in every combination yields a real value; if there are no
 * combinations, the row passes with nothing logged.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.List;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableEmptyValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableFallbackValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;

/**
 * Проверяет, что в строке имеются все значения для значений подстановки ассершена 
 *
 */
public class ExistenceAssertionCheck2 extends AssertionCheck2 implements CsvLineCheckStrategy {

    public ExistenceAssertionCheck2(VariableSet variableSet, Table table, ExpressionEvaluator expressionEvaluator, LoggerService loggerService) {
        super(variableSet, table, expressionEvaluator, loggerService);
    }

    @Override
    public void check(Table table, long rowNumber, String[] fields) {
        
        List<Map<String, VariableValueMapping>> combinations = getVariableToColumnMappingCombinations();
        for (Map<String, VariableValueMapping> combination : combinations) {
            
            for (VariableValueMapping vvm : combination.values()) {
                
                VariableValue value = vvm.getValue(fields);
                
                // A fallback counts as missing here, so a variable satisfied only by its fallback
                // still fails the existence test, even though a fallback value is otherwise
                // usable.
                if (value instanceof VariableEmptyValue || value instanceof VariableFallbackValue) {
                    loggerService.debug(this.name + " failed");
                    throw new TableCheckException(table.getUri(), rowNumber, this.name + " failed");
                } else {
                    loggerService.debug(this.name + " satisfied");
                }
                
            }
            
        }
                
    }
}
