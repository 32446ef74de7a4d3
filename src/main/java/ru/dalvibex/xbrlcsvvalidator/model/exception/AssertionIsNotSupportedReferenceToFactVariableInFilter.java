/*
 * Signals an unsupported assertion whose filter refers to a fact variable, with the message read
 * from the resource bundle.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class AssertionIsNotSupportedReferenceToFactVariableInFilter extends AssertionIsNotSupported {
    public AssertionIsNotSupportedReferenceToFactVariableInFilter() {
        super(resourceBundle.getString("AssertionIsNotSupportedReferenceToFactVariableInFilter.message"));
    }
}
