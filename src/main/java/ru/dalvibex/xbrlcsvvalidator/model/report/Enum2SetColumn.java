/*
 * Enumeration-set column whose value is a space-separated list of "namespace#localName" items.
 * Every item must be an enumeration member of the column's concept, appear once and stand in
 * ascending string order. All items are scanned first, collecting invalid and repeated ones.
 * Errors are then raised in a fixed priority: invalid members, then repeats, then order. A missing
 * concept or member set skips all checks.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class Enum2SetColumn extends ValueColumn {

    private XmlNamespaceManager namespaces;

    public Enum2SetColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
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
        // Splitting on single spaces means two adjacent spaces yield an empty item, which has no
        // '#' and counts as invalid. An empty value yields one empty item and fails the same way.
        String[] values = value.split(" ");

        List<String> invalidValues = new LinkedList<>();
        boolean isExist = true;
        boolean isDouble = false;
        boolean isNotSorted = false;
        HashSet<String> uniqueValues = new HashSet<>();
        ArrayList<String> valsList = new ArrayList<>();
        ArrayList<String> doubleValsList = new ArrayList<>();

        for (String val : values) {
            valsList.add(val);
            // Repeats are found on trimmed text: in "ns#A ns#A" the second item is recorded as a
            // repeat. A repeated item is still checked for membership.
            if (uniqueValues.contains(val.trim())){
                isDouble = true;
                doubleValsList.add(val);
            }
            uniqueValues.add(val.trim());
            String[] valParts = val.split("#");
            if (valParts.length != 2) {
                invalidValues.add(val);
                isExist = false;
            } else {
                QName qVal = new QName(valParts[0], valParts[1]);

                boolean isValueExist = enums.contains(qVal);
                if (!isValueExist) {
                    invalidValues.add(val);
                    isExist = false;
                }
            }
        }
        // Order is checked by comparing the joined list with a copy sorted in natural String
        // order, which is case-sensitive. For example, "ns#B ns#A" differs from its sorted form
        // "ns#A ns#B" and is flagged.
        String source = String.join(" ", valsList);
        Collections.sort(valsList);
        String sorted = String.join(" ", valsList);
        if(!sorted.equals(source)){
            isNotSorted = true;
        }
        // Invalid items are listed comma-joined, so bad items "x" and "y#1" give "x,y#1".
        if(!isExist) {
            String missingValuesStr = invalidValues.stream().reduce((first, second) -> first + "," + second).orElse("");
            throw new RuntimeException(resourceBundle.getString("Column.enum2.InvalidEnumerationSetValue.message") + missingValuesStr);
        }
        if(isDouble) {
            String doubleValuesStr = String.join( ",", doubleValsList);
            throw new RuntimeException(resourceBundle.getString("Column.enum2.RepeatedEnumerationSetValue.message") + doubleValuesStr);
        }
        if(isNotSorted) {
            // The order error lists every item, comma-joined, not only the misplaced ones.
            String missingValuesStr = String.join( ",", values);
            throw new RuntimeException(resourceBundle.getString("Column.enum2.InvalidEnumerationSetOrder.message") + missingValuesStr);
        }
    }
}
