/*
 * Contract that filters and mappings use to call back into an assertion: look up its variables by
 * name, reach its expression evaluator and evaluate XPath with bound variables.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.List;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

public interface AssertionCheckExpressionEvaluator {
    String getName();
    Variable getVariable(String varName);
    ExpressionEvaluator getExpressionEvaluator();
    /**
     * Evaluates against an explicit context item and lets XPath2Exception propagate to the caller.
     */
    XPath2Value evaluateExpression(String expression,
                          List<ExpressionVariable> listVars, XdmItem context)
            throws XPath2Exception;
}
