/*
 * Base of the report column hierarchy. Each column holds its name, data type, qualified column
 * type and owning table. checkValue validates raw cell text and getValue converts it to an
 * XPath2Value. Subclasses call the base checkValue first and then add type-specific parsing, and
 * numeric subclasses override getValue. The static createColumn chooses the typed-member or value
 * branch from the JSON column properties.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmEmptySequence;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public abstract class Column {

    /**
     * Shared by all subclasses for localized error texts. It is loaded when the class initializes,
     * so a missing csvvalidator bundle makes class initialization fail.
     */
    static ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

    private final String name;
    private final String dataType;
    private final QName columnType;
    private final Table table;


    public Column(String name, String dataType, QName columnType, Table table) {
        this.name = name;
        this.dataType = dataType;
        this.columnType = columnType;
        this.table = table;
    }

    /**
     * Takes the data type and column type from the JSON properties. The column type string is
     * resolved to a QName through the given namespace prefixes.
     */
    public Column(XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        this.name = column.getName();
        this.dataType = column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getDatatype();
        this.columnType = Util.getQnameFromString(column.getHttpWwwCbrRuXbrlCsvModelProperties().getType().getHttpWwwCbrRuXbrlCsvModelColumnType(), namespaces);
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public QName getColumnType() {
        return columnType;
    }

    public Table getTable() {
        return table;
    }

    /**
     * A non-null typed member sends the column to TypedMemberColumn. Every other column goes to
     * ValueColumn.
     */
    public static Column createColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {

        if (column.getHttpWwwCbrRuXbrlCsvModelProperties().getXbrldiTypedMember() != null) {
            return TypedMemberColumn.createColumn(taxonomy, namespaces, column, table);
        } else {
            return ValueColumn.createColumn(taxonomy, namespaces, column, table);
        }
    }

    /**
     * value must not be null. The limit counts UTF-16 chars: 4000 passes and 4001 throws a
     * RuntimeException with the localized message.
     */
    public void checkValue(String value) {
        // проверки:
        // значение факта не может превышать 4000 символов
        if (value.length() > 4000) {
            throw new RuntimeException(resourceBundle.getString("Column.length.message"));
        }

    }

    public XPath2Value getValue(String value) {
        // Blank text, including whitespace only, becomes an empty XPath sequence instead of an
        // empty string. Any other text is wrapped as a string value.
        if (StringUtils.isBlank(value)) {
            return new XPath2Value(XdmEmptySequence.getInstance());
        } else {
            return new XPath2Value(value);
        }
    }
}
