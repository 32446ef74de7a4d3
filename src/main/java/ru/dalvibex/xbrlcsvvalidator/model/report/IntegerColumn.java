package ru.dalvibex.xbrlcsvvalidator.model.report;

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
                Integer.parseInt(value);
            }
        } catch (Exception e) {
            throw new RuntimeException(resourceBundle.getString("Column.int.message") + value);
        }
    }

    @Override
    public XPath2Value getValue(String value) {

        return new XPath2Value(Integer.parseInt(value));

    }
}
