/*
 * Value column for date-time data that adds no checks or conversion of its own, so only the
 * inherited behaviour applies.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class DateTimeColumn extends ValueColumn {

    public DateTimeColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
    }

}
