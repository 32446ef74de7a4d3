/*
 * Enumeration column whose values are prefixed QNames resolved through the report's namespace
 * prefixes. After the inherited checks, the resolved QName must be an enumeration member of the
 * column's concept. On failure the error message lists the allowed members. No concept or no
 * member set skips the check.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class EnumColumn extends ValueColumn {

    private XmlNamespaceManager namespaces;

    public EnumColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
        this.namespaces = namespaces;
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);

        XbrlConcept xbrlConcept = getConcept();
        if(xbrlConcept == null){
            return;
        }
        Set<QName> enums = getTaxonomy().getEnumMembers(getConcept().getConcept());
        if(enums == null){
            return;
        }
        // Unlike Enum2Column, the namespace here comes from the prefix mapping, not from the value
        // text.
        QName qName = Util.getQnameFromString(value, namespaces);
        boolean isExists =  enums.contains(qName);
        if(!isExists){
            throw new RuntimeException(resourceBundle.getString("Column.enum.InvalidFactValue.message") + enums);
        }

    }
}
