/*
 * Unchecked exception for assertions that cannot be evaluated; its subclasses read their message
 * text from the shared csvvalidator resource bundle.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import java.util.ResourceBundle;

public class AssertionIsNotSupported extends RuntimeException {
    public AssertionIsNotSupported() {
        super();
    }

    public AssertionIsNotSupported(String message) {
        super(message);
    }

    public static ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

}
