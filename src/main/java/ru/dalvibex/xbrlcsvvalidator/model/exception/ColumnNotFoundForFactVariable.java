/*
 * Subtype of AssertionCheckException whose constructors only forward an optional message and
 * cause.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class ColumnNotFoundForFactVariable extends AssertionCheckException {
    public ColumnNotFoundForFactVariable()  {
        super();
    }

    public ColumnNotFoundForFactVariable(String message) {
        super(message);
    }

    public ColumnNotFoundForFactVariable(String message, Throwable cause) {
        super(message, cause);
    }
}
