/*
 * Runs a value assertion over the variable-to-column mapping combinations supplied by
 * AssertionCheck2. For each combination, every variable is resolved from the row. The combination
 * is skipped if any value is empty or if all values are only fallbacks. Otherwise the
 * preconditions and then the test are evaluated, and the first false test throws
 * TableCheckException carrying this check. The message text and the test's string mode are fixed
 * in the constructor.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableEmptyValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableFallbackValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Message;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.ValueAssertion;

/**
 * Проверяет тест для строки в value assertion
 * 
 * 
 */
public class ValueAssertionCheck2 extends AssertionCheck2 implements CsvLineCheckStrategy {

    private String testExpr;
    /**
     * Set from the test text; the string mode for preconditions comes separately from
     * isUseStrings4Precondition.
     */
    private boolean useStrings4Test = false;

    public ValueAssertionCheck2(ValueAssertion valueAssertion, Table table, ExpressionEvaluator expressionEvaluator,
            LoggerService loggerService) {
        super(valueAssertion, table, expressionEvaluator, loggerService);
        this.testExpr = valueAssertion.getTest();
        // message is the inherited field: the text of the first message with the XBRL message
        // role, else of the first message, else unchanged.
        List<Message> messages = valueAssertion.getMessages();
        for (Message m : valueAssertion.getMessages()) {
            if (m.getRole().equals("http://www.xbrl.org/2010/role/message")) {
                this.message = m.getText();
                break;
            }
        }
        if (this.message == null && messages.size() > 0) {
            this.message = messages.get(0).getText();
        }
        this.useStrings4Test = shouldUseStringInExpression(testExpr);
    }

    @Override
    public void check(Table table, long rowNumber, String[] fields) {

        // The row's whole fields array is handed to each mapping, and the mapping produces that
        // variable's value for this row.
        List<Map<String, VariableValueMapping>> combinations = this.getVariableToColumnMappingCombinations();
        for (Map<String, VariableValueMapping> combination : combinations) {

            List<VariableValue> values = new ArrayList<VariableValue>();

            for (VariableValueMapping vvm : combination.values()) {
                values.add(vvm.getValue(fields));
            }

            // Example: [real, fallback] runs the test, [fallback, fallback] is skipped as
            // all-fallback, and [real, empty] is skipped as missing. A combination with no
            // mappings has no non-fallback value, so it is skipped too.
            boolean hasEmptyVals = values.stream().filter(p -> p instanceof VariableEmptyValue).findAny().isPresent();
            boolean hasNonFallbackVals = values.stream()
                    .filter(p -> !(p instanceof VariableFallbackValue) && !(p instanceof VariableEmptyValue)).findAny()
                    .isPresent();

            if (hasEmptyVals) {
                loggerService.debug(this.name + " skipped because of missed values in row " + Long.toString(rowNumber));
                continue;
            }

            if (!hasNonFallbackVals) {
                loggerService.debug(this.name + " skipped because all variables were set to fallback in row "
                        + Long.toString(rowNumber));
                continue;
            }

            // Preconditions are bound with this combination's mappings. Every one is run, and any
            // false result skips only this combination.
            boolean preconditionSatisfied = true;
            if (this.preconditions.size() > 0) {

                for (String test : this.preconditions) {
                    List<ExpressionVariable> listVars = getVars4Expression(test, combination, fields, this.isUseStrings4Precondition());
                    boolean res = this.evaluateExpression(test, listVars);
                    if (res == false) {
                        preconditionSatisfied = false;
                    }
                }

            }

            if (preconditionSatisfied) {

                List<ExpressionVariable> listVars = this.getVars4Expression(this.testExpr, combination, fields, this.useStrings4Test);
                boolean resbool = this.evaluateExpression(this.testExpr, listVars);

                if (!resbool) {
                    loggerService.debug(this.name + " failed row " + Long.toString(rowNumber));
                    // Throwing ends the whole row, so combinations after the first failing one are
                    // never evaluated.
                    throw new TableCheckException(table.getUri(), rowNumber, this);
                } else {
                    loggerService.debug(this.name + " satisfied row " + Long.toString(rowNumber));
                }

            } else {
                loggerService.debug(
                        this.name + " skipped (precondition not satisfied) row " + Long.toString(rowNumber));
            }

        }

    }
}
