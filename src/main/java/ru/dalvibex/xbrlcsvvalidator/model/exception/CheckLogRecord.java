/*
 * Holds one log row as four strings (table id, row number, value header and message), set only in
 * the constructor; the exception classes fill unknown parts with empty strings.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class CheckLogRecord {
    public CheckLogRecord(String tableId, String rowNumber, String valueHeader, String message) {
        this.tableId = tableId;
        this.rowNumber = rowNumber;
        this.valueHeader = valueHeader;
        this.message = message;
    }

    public String getTableId() {
        return tableId;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public String getValueHeader() {
        return valueHeader;
    }

    public String getMessage() {
        return message;
    }

    private String tableId;
    private  String rowNumber;
    private  String valueHeader;
    private  String message;
}
