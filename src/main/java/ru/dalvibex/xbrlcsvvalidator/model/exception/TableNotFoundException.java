/*
 * Non-critical finding whose message comes from the resource bundle and whose table field holds
 * the URI passed in. printException logs that URI with the message. getcheckLogRecord is not
 * overridden, so it returns null.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import org.slf4j.Logger;

public class TableNotFoundException extends CsvCheckException {

    private String table;

    public TableNotFoundException(String uri) {
        super(resourceBundle.getString("TableNotFoundException.message"), false);
        this.table = uri;
    }

    public String getTable() {
        return table;
    }
    @Override
    public void printException(Logger logger) {
        logger.info("sample output",this.table, "","", this.getMessage());
    }
}
