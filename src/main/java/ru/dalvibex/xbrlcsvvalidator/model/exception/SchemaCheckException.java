/*
 * Non-critical CSV finding whose log output and CheckLogRecord hold only its message, with table,
 * row and header left empty.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import org.slf4j.Logger;

public class SchemaCheckException extends CsvCheckException {

    public SchemaCheckException(String message) {
        super(message, false);
    }

    @Override
    public void printException(Logger logger) {
        logger.info("sample output", "", "", "", this.getMessage());
    }

    @Override
    public CheckLogRecord getcheckLogRecord()
    {
        return  new CheckLogRecord("","","",this.getMessage());
    }
}
