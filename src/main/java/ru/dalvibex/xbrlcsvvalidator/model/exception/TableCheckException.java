/*
 * Records a finding tied to a table and, optionally, a row, a column or a named assertion.
 * Constructors without a row leave it null, and those without a column or assertion keep the
 * empty-string defaults. Constructors without an explicit flag make the finding non-critical.
 * printException passes the table, row, column, assertion name and message to the logger, and
 * getcheckLogRecord turns them into a CheckLogRecord.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import org.slf4j.Logger;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheck2;

public class TableCheckException extends CsvCheckException {

    private String table;
    private Long row;
    /**
     * Empty by default, so converting to a record needs no null handling for the column unless a
     * caller passes null.
     */
    private String column="";
    private String assertionName="";

    public TableCheckException(String table, Long row, String message) {
        super(message, false);
        this.table = table;
        this.row=row;
    }

    /**
     * Takes both the message and the name from the assertion; the resulting finding is
     * non-critical.
     */
    public TableCheckException(String table, Long row, AssertionCheck2 assertion) {
        super(assertion.getMessage(), false);
        this.table = table;
        this.row=row;
        this.assertionName=assertion.getName();
    }

    public TableCheckException(String table, Long row, String col, String message) {
        super(message, false);
        this.table = table;
        this.row=row;
        this.column=col;
    }

    public TableCheckException(String table, String message) {
        super(message, false);
        this.table = table;
    }
    public TableCheckException(String table,Long row, String message, boolean isCritical) {
        super(message, isCritical);
        this.table = table;
        this.row=row;
    }

    public TableCheckException(String table, Long row, String col, String message, boolean isCritical) {
        super(message, isCritical);
        this.table = table;
        this.row=row;
        this.column=col;
    }

    public TableCheckException(String table, String message, boolean isCritical) {
        super(message, isCritical);
        this.table = table;
    }

    public String getTable() {
        return table;
    }
    public Long getRow() {
        return row;
    }
    public String getColumn() {
        return column;
    }
    public String getAssertionName() {
        return assertionName;
    }

    @Override
    public void printException(Logger logger) {
        logger.info("sample output",this.table, this.row,this.column,this.assertionName, this.getMessage(),"");
    }
    /**
     * Writes a row as its decimal text, so row 42 becomes "42", and uses "" when no row was set.
     */
    @Override
    public CheckLogRecord getcheckLogRecord()
    {
        // table-level errors carry no row
        return  new CheckLogRecord(this.table,row == null ? "" : Long.toString(row),this.column,this.getMessage());
    }
}
