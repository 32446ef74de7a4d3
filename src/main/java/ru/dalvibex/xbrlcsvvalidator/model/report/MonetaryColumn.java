/*
 * Numeric column for monetary amounts. checkValue accepts an empty string or any BigDecimal
 * literal. getValue wraps non-blank text as a BigDecimal, keeping its exact decimal digits and
 * scale.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class MonetaryColumn extends NumericColumn {

    public MonetaryColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);
        try {
            // проверка - значение должно быть либо пустым, либо денежным форматом
            if (value.length() > 0) {
                new BigDecimal(value);
            }
        } catch (Exception e) {
            throw new RuntimeException(resourceBundle.getString("Column.monetary.message") + value);
        }
    }

    @Override
    public XPath2Value getValue(String value) {
        // Blank text uses the empty sequence from Column. "12.50" keeps scale 2 instead of going
        // through a double.
        if (StringUtils.isBlank(value)) {
            return super.getValue(value);
        }
        return new XPath2Value(new BigDecimal(value));
    }
}
