/*
 * Value column for dates. After the base length check, the text must parse as an ISO date, with or
 * without an offset. Otherwise a RuntimeException carries the localized message followed by the
 * value.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class DateColumn extends ValueColumn {

    public DateColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);
        try {
            // An empty string fails this parse and throws, unlike in the numeric columns, where
            // empty text is accepted.
            LocalDate.parse(value, DateTimeFormatter.ISO_DATE);
        } catch (Exception e) {
            throw new RuntimeException(resourceBundle.getString("DateColumn.message") + value);
        }


    }
}
