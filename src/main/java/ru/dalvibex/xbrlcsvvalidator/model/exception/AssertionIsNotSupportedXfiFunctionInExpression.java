/*
 * Signals an unsupported assertion that uses an xfi function, keeping the expression text for
 * callers alongside the message read from the bundle.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class AssertionIsNotSupportedXfiFunctionInExpression extends AssertionIsNotSupported {
    public AssertionIsNotSupportedXfiFunctionInExpression(String expression) {
        super(resourceBundle.getString("AssertionIsNotSupportedXfiFunctionInExpression.message"));
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    private String expression;

}
