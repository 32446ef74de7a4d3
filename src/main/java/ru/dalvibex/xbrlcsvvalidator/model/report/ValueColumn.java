/*
 * Builds the typed column model for one value column of a report table from its JSON column
 * description and checks the values in its cells. The static factory reads the declared item type
 * and picks the concrete subclass; every subclass then runs this constructor, which resolves the
 * concept name, the reporting period and the optional explicit dimension member through the shared
 * namespace manager. The taxonomy is kept only so that subclasses and callers can read it back.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.HashSet;
import java.util.Set;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

/**
 * Проверка правильности задания значений в ячейках столбца
 */
public abstract class ValueColumn extends Column {

    private final XbrlConcept concept;

    private final XbrliPeriodType period;

    private Taxonomy taxonomy;

    /**
     * Holds at most one member, taken from the column properties; the set is empty when the JSON
     * gives none.
     */
    private final Set<XbrldiExplicitMember> explicitMembers;

    private final boolean notSpecifiedDomain;

    /**
     * Returns the field's own mutable set, so changes made by a caller are seen by this column.
     */
    public Set<XbrldiExplicitMember> getExplicitMembers() {
        return explicitMembers;
    }

    /**
     * All properties are read from the same properties object of the JSON column; a blank or
     * missing period there makes the period factory throw, so construction fails.
     */
    public ValueColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(namespaces, column, table);
        try {
            this.taxonomy = taxonomy;
            concept = new XbrlConcept(namespaces, column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrlConcept());
            period = XbrliPeriodType.createPeriodType(column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrliPeriodType());

            // A missing flag is treated as false, so the primitive field always has a defined
            // value.
            Boolean notSpecifiedDomain = column.getHttpWwwCbrRuXbrlCsvModelProperties().getNotSpecifiedDomain();
            if (notSpecifiedDomain != null) {
                this.notSpecifiedDomain = notSpecifiedDomain;
            } else {
                this.notSpecifiedDomain = false;
            }

            explicitMembers = new HashSet<>();
            ru.dalvibex.xbrlcsvvalidator.model.json.XbrldiExplicitMember em = column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrldiExplicitMember();
            if (em != null) {
                explicitMembers.add(new XbrldiExplicitMember(namespaces,
                        em.getDimension(),
                        em.getMember()));
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Chooses the subclass by the exact type string, so a prefix other than "xbrli", "enum" or
     * "enum2" is rejected. A null type string throws NullPointerException from the switch before
     * any column is built.
     */
    public static Column createColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        String columnType = column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getHttpWwwCbrRuXbrlCsvModelColumnType();
        switch (columnType) {
            case "xbrli:stringItemType":
                return new StringColumn(taxonomy, namespaces, column, table);

            case "xbrli:dateItemType":
                return new DateColumn(taxonomy, namespaces, column, table);

            case "xbrli:dateTimeItemType":
                return new DateTimeColumn(taxonomy, namespaces, column, table);

            case "enum:enumerationItemType":
                return new EnumColumn(taxonomy, namespaces, column, table);

            // The three numeric item types share one delegate factory, which picks the numeric
            // variant itself.
            case "xbrli:integerItemType":
            case "xbrli:monetaryItemType":
            case "xbrli:decimalItemType":
                return NumericColumn.createColumn(taxonomy, namespaces, column, table);

            case "enum2:enumerationItemType":
                return new Enum2Column(taxonomy, namespaces, column, table);

            case "enum2:enumerationSetItemType":
                return new Enum2SetColumn(taxonomy, namespaces, column, table);

            // The message is the bundle text followed directly by the offending type, for example
            // "...enum3:itemType".
            default:
                throw new RuntimeException(resourceBundle.getString("column.incorrecttype") + columnType);
        }
    }

    public XbrlConcept getConcept() {
        return concept;
    }

    public XbrliPeriodType getPeriod() {
        return period;
    }

    public Taxonomy getTaxonomy() {
        return taxonomy;
    }
}
