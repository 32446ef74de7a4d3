/*
 * Pairs a table with an array of field names; Report keeps one per table URI.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

public class TableWoTypedAxis {
  private Table table;
  private String[] fields;

  public TableWoTypedAxis(Table table, String[] fields) {
    this.table = table;
    this.fields = fields;
  }

  public Table getTable() {
    return table;
  }

  public String[] getFields() {
    return fields;
  }
}
