/*
 * CSV finding that wraps another exception as its cause; its critical flag stays false.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class TaxonomyReaderException extends CsvCheckException {

    public TaxonomyReaderException(Exception e) {
        super(e);
    }
}
