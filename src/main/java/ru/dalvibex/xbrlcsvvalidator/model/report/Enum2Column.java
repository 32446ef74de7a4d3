/*
 * Enumeration column whose values are written as "namespace#localName". After the inherited
 * checks, the value must split into exactly two parts. Those parts form a QName that must be among
 * the taxonomy's enumeration members for the column's concept. The check is skipped when the
 * column has no concept or the taxonomy returns no member set.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class Enum2Column extends ValueColumn {

    private XmlNamespaceManager namespaces;

    public Enum2Column(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
        this.namespaces = namespaces;
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);
        XbrlConcept xbrlConcept = getConcept();
        if (xbrlConcept == null){
            return;
        }

        Set<QName> enums = getTaxonomy().getEnumMembers(getConcept().getConcept());
        if (enums == null){
            return;
        }
        // значение ожидается в виде "namespace#localName"
        boolean isExist = false;
        // "ns#A" gives namespace ns and local name A. "a#b#c", "ns#" and text without '#' give a
        // different part count and are rejected.
        String [] valParts = value.split("#");
        if (valParts.length==2){
            QName qName = new QName(valParts[0], valParts[1]);
            isExist = enums.contains(qName);
        }
        if(!isExist)
          throw new RuntimeException(resourceBundle.getString("Column.enum2.InvalidEnumerationValue.message") + value);
    }
}
