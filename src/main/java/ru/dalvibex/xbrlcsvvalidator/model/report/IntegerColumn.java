/*
 * Numeric column for integers. checkValue accepts an empty string or any text BigInteger can
 * parse. getValue turns non-blank text into an atomic integer value with no size limit.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.math.BigInteger;

import net.sf.saxon.s9api.XdmAtomicValue;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class IntegerColumn extends NumericColumn {

    public IntegerColumn(Taxonomy taxonomy, XmlNamespaceManager namespaces, ru.dalvibex.xbrlcsvvalidator.model.json.Column column, Table table) {
        super(taxonomy, namespaces, column, table);
    }

    @Override
    public void checkValue(String value) {
        super.checkValue(value);
        try {
            // проверка - значение должно быть либо пустым, либо целым числом
            if (value.length() > 0) {
                new BigInteger(value);
            }
        } catch (Exception e) {
            throw new RuntimeException(resourceBundle.getString("Column.int.message") + value);
        }
    }

    @Override
    public XPath2Value getValue(String value) {
        // Blank text uses the empty sequence from Column. Non-blank text that would fail
        // checkValue makes the BigInteger constructor throw NumberFormatException here instead.
        if (StringUtils.isBlank(value)) {
            return super.getValue(value);
        }
        return new XPath2Value(XdmAtomicValue.makeAtomicValue(new BigInteger(value)));

    }
}
