/*
 * Column for a typed dimension member. It holds the dimension and domain from the JSON description
 * and validates each value against the restrictions of the domain concept in the taxonomy. Its
 * factory chooses between this class and value columns by whether the JSON properties carry a
 * typed member.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Concept;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.ConceptRestrictions;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class TypedMemberColumn extends Column {
  private final XbrldiTypedMember typedMember;
  private final Taxonomy taxonomy;

  /**
   * Expects the column's properties to include a typed member, which the factory checks before
   * calling.
   */
  protected TypedMemberColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
    super(namespaces, column, table);
    this.taxonomy = taxonomy;
    ru.dalvibex.xbrlcsvvalidator.model.json.XbrldiTypedMember tm = column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrldiTypedMember();
    this.typedMember = new XbrldiTypedMember(namespaces, tm.getDimension(), tm.getDomain());
  }

  public static Column createColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
    if (column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrldiTypedMember() != null) return new TypedMemberColumn(taxonomy, namespaces, column, table);
    else return ValueColumn.createColumn(taxonomy, namespaces, column, table);
  }

  public XbrldiTypedMember getTypedMember() {
    return typedMember;
  }

  public Taxonomy getTaxonomy() {
    return taxonomy;
  }


  @Override
  public void checkValue(String value)
  {
    // The value is checked against the domain concept, not the dimension. A domain missing from
    // the taxonomy raises an error, and a domain without restrictions accepts any value that
    // passes the base check.
    super.checkValue(value);
    Concept c = taxonomy.getConcept(typedMember.getDomain());
    if (c == null)
      throw new RuntimeException(String.format(resourceBundle.getString("Column.incorrectconcept.message"), typedMember.getDomain().toString()));
    ConceptRestrictions r = c.getRestrictions();
    if(r != null && !r.Check(value))   {
      c.getRestrictions().Check(value);
      throw new RuntimeException(String.format(resourceBundle.getString("Column.pattern.message"), value, r.getErrorInfo()));
    }
  }
}
