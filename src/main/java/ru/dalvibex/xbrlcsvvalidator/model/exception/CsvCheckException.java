/*
 * Abstract CheckException subtype for CSV-level findings; its constructors forward to
 * CheckException, and its printException override logs nothing unless a subclass overrides it
 * again.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import org.slf4j.Logger;

public abstract class CsvCheckException extends CheckException {

    public CsvCheckException(String message, boolean isCritical) {
        super(message, isCritical);
    }

    public CsvCheckException(Exception e) {
        super(e);
    }

    public CsvCheckException(boolean isCritical) {
        super(isCritical);
    }

    @Override
    public void printException(Logger logger) {
    }
}
