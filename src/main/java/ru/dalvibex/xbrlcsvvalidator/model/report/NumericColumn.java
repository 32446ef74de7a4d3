/*
 * Numeric column model built from a column's JSON type description. The constructor copies the
 * declared decimals and, when the type carries a unit, builds a unit from its id and measure using
 * the shared namespaces. The static factory picks the concrete numeric subclass from the declared
 * item type name.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class NumericColumn extends ValueColumn {
  private Integer decimals;
  private XbrliUnit unit;

  public NumericColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
    super(taxonomy, namespaces, column, table);
    decimals = column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getDecimals();
    ru.dalvibex.xbrlcsvvalidator.model.json.XbrliUnit u;
    // The unit is built only when the type declares one, so getUnit returns null for columns
    // without a unit.
    if ((u = column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getXbrliUnit()) != null)
      this.unit = new XbrliUnit(u.getId(), u.getXbrliMeasure(), namespaces);
  }

  public static ru.dalvibex.xbrlcsvvalidator.model.report.Column createColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
    String columnType = column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getHttpWwwCbrRuXbrlCsvModelColumnType();
    // Only the three listed item types are accepted; any other type string ends column creation
    // with a localized error.
    switch (columnType) {
      case "xbrli:integerItemType":
        return new IntegerColumn(taxonomy, namespaces, column, table);
      case "xbrli:monetaryItemType":
        return new MonetaryColumn(taxonomy, namespaces, column, table);
      case "xbrli:decimalItemType":
        return new DecimalColumn(taxonomy, namespaces, column, table);
      default:
        throw new RuntimeException(resourceBundle.getString("column.incorrecttype"));
    }
  }

  public Integer getDecimals() {
    return decimals;
  }

  public XbrliUnit getUnit() {
    return unit;
  }
}
