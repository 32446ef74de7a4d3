/*
 * Holds the settings of a concept data type filter: the data type as a QNameModel and an optional
 * strict flag. Both are either passed in directly or read from the element's strict attribute and
 * its qname child.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class ConceptDataTypeFilter extends Filter {
    private QNameModel type;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    private Boolean strict = null;

    /**
     * The arc argument is accepted but not kept.
     */
    public ConceptDataTypeFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title, String label, QNameModel type, Boolean strict) {
        super(link, id, role, title, label);
        this.type = type;
        this.strict = strict;
    }

    /**
     * The strict attribute is read while the reader is still on the start element; after that,
     * events are consumed up to the conceptDataType end tag.
     */
    public ConceptDataTypeFilter(FormulaLink link, XMLStreamReader xmlr) throws XMLStreamException {
        super(link, xmlr);
        strict = StaxUtil.getBooleanAttribute(xmlr, "strict");

        String currentName = null;
        boolean isEnd = false;
        while (xmlr.hasNext() && !isEnd) {
            xmlr.next();
            switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    // Any start element replaces currentName, so only text that directly follows a
                    // qname start tag is taken.
                    currentName = xmlr.getName().getLocalPart();
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if ("conceptDataType".equals(xmlr.getName().getLocalPart())) {
                        isEnd = true;
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // The name is cleared after the first text event, so whitespace that follows
                    // is never parsed as a QName.
                    if ("qname".equals(currentName)) {
                        String qNameString = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength());
                        type = new QNameModel(Util.getQnameFromString(qNameString, xmlr), null);
                        currentName = null;
                    }
                    break;

            }
        }
    }


}
