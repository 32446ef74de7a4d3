/*
 * A BooleanFilter subclass with no state or behaviour of its own; its two constructors forward
 * either explicit link and identity values or an XML stream reader to BooleanFilter.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;

public class OrFilter extends BooleanFilter {
    public OrFilter(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);
    }

    public OrFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }
}
