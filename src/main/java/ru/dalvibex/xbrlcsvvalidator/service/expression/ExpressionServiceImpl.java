/*
 * Creates an ExpressionEvaluatorImpl on the first getExpressionEvaluator call and returns that
 * stored instance afterwards, so the evaluator is built only when first needed.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluatorImpl;

public class ExpressionServiceImpl implements ExpressionService {

    private ExpressionEvaluatorImpl evaluator;

    @Override
    public ExpressionEvaluator getExpressionEvaluator() {

        // Ленивая инициализация
        if (evaluator == null) {
            evaluator = new ExpressionEvaluatorImpl();
        }

        return evaluator;
    }

}
