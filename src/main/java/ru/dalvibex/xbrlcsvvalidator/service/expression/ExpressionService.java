/*
 * Gives callers access to an XPath expression evaluator through a single getter.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;

public interface ExpressionService {

    /**
     * X-Path evaluator.
     *
     * @return evaluator
     */
    ExpressionEvaluator getExpressionEvaluator();
}
