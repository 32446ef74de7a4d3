/*
 * Contract for one compiled XPath 2.0 expression. It reports the variables named in its text,
 * takes bindings for them and evaluates against a context item.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmItem;

public interface Expression {

    boolean hasVariables();

    Set<QName> getExpressionVariableNames();

    void bindVariables(List<ExpressionVariable> expressionVariables) throws XPath2Exception;

    /**
     * Evaluates with no variable list, so nothing is bound before the run.
     */
    default XPath2Value evaluateExpressionToXPath2Value(final XdmItem context) throws XPath2Exception {
        return evaluateExpression(context, null);
    }

    XPath2Value evaluateExpression(final XdmItem context, final List<ExpressionVariable> expressionVariables) throws XPath2Exception;

    boolean isUseNumericIfAvailable();
}
