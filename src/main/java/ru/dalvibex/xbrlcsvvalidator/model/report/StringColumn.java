/*
 * Value column for string facts. After the base check it resolves the column's concept in the
 * taxonomy and applies that concept's restrictions to the value.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Concept;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.ConceptRestrictions;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class StringColumn extends ValueColumn {
  public StringColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
    super(taxonomy, namespaces, column, table);
  }

  @Override
  public void checkValue(String value)
  {
    // Base validation runs first, so its failures surface before the concept lookup.
    super.checkValue(value);

    QName qn = getConcept().getConcept();
    Concept c = getTaxonomy().getConcept(qn);
    // A concept missing from the taxonomy is an error, not a skip; a concept without restrictions
    // accepts any value that passed the base check.
    if (c == null)
      throw new RuntimeException(String.format(resourceBundle.getString("Column.incorrectconcept.message"), qn.toString()));
    ConceptRestrictions r = c.getRestrictions();
    if(r != null && !r.Check(value))   {
      c.getRestrictions().Check(value);
      throw new RuntimeException(String.format(resourceBundle.getString("Column.pattern.message"), value, r.getErrorInfo()));
    }
  }
}
