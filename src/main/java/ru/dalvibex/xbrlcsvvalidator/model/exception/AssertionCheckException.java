/*
 * Unchecked exception for failures while checking assertions; its constructors only forward an
 * optional message and cause to RuntimeException.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class AssertionCheckException extends RuntimeException {

    public AssertionCheckException() {
        super();
    }

    public AssertionCheckException(String message) {
        super(message);
    }

    public AssertionCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}
