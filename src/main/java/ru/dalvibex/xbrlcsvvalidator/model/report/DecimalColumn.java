/*
 * Numeric column for decimal values. checkValue accepts an empty string or any text
 * Double.parseDouble parses. getValue turns non-blank text into an XPath2Value holding a double.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class DecimalColumn extends NumericColumn {

    public DecimalColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);
        try {
            // проверка - значение должно быть либо пустым, либо числом
            if (value.length() > 0) {
                Double.parseDouble(value);
            }
        } catch (Exception e) {
            throw new RuntimeException(resourceBundle.getString("Column.decimal.message") + value);
        }
    }

    @Override
    public XPath2Value getValue(String value) {
        // Blank text falls back to the empty sequence from Column. Other text becomes a double, so
        // "0.1" is held as its nearest binary value.
        if (StringUtils.isBlank(value)) {
            return super.getValue(value);
        }
        return new XPath2Value(Double.parseDouble(value));
    }
}
