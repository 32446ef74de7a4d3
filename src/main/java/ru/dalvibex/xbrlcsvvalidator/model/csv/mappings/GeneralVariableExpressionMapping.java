/*
 * Gives a general variable the value of an XPath 2 expression evaluated against the current row.
 * The owning assertion check supplies the variable-to-mapping combinations, builds the
 * expression's variables from the first combination and the row fields, and evaluates the
 * expression with its evaluator's context. With no combinations the value is empty. Equality adds
 * the expression text to the base equality; the assertion check plays no part in it.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import java.util.List;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheck2;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.GeneralVariable;

/**
 * Привязка к значению выражения XPath2
 */
public class GeneralVariableExpressionMapping extends VariableValueMapping {

    /**
     * Assertion check that supplies the combinations, builds the variables and holds the
     * evaluator.
     */
    private AssertionCheck2 assertionCheck;
    private String expression;

    public GeneralVariableExpressionMapping(GeneralVariable variable, String expression, AssertionCheck2 assertionCheck) {
        super(variable);

        this.expression = expression;
        this.assertionCheck = assertionCheck;
    }

    @Override
    public VariableValue getValue(String[] fields) {

        try {

            List<Map<String, VariableValueMapping>> combinations = assertionCheck.getVariableToColumnMappingCombinations();
            if (combinations.size() > 0) {

                // используется только первая комбинация
                Map<String, VariableValueMapping> combination = combinations.get(0);
                // Values for the expression's variables come from this combination and the same
                // row fields.
                List<ExpressionVariable> listVars = assertionCheck.getVars4Expression(expression, combination, fields, false);
                XPath2Value gvValue = assertionCheck.evaluateExpression(expression, listVars, assertionCheck.getExpressionEvaluator().getContext());

                return new VariableGeneralValue(getVariable(), gvValue);
            }

        } catch (XPath2Exception e) {
            // Evaluation errors are rethrown unchecked, so a failing expression aborts the caller
            // instead of yielding an empty value.
            throw new RuntimeException(e);
        }

        return new VariableEmptyValue(getVariable());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GeneralVariableExpressionMapping that = (GeneralVariableExpressionMapping) o;
        return expression.equals(that.expression);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + expression.hashCode();
        return result;
    }
}
