/*
 * Models a concept name filter. create reads the element's attributes and the QName of each qname
 * child into concepts. check keeps the value columns whose concept matches one of those QNames.
 * getAspectsCovered adds the concept aspect once, on its first call.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.ValueColumn;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class ConceptNameFilter extends Filter {
    /**
     * The create factory fills this list directly through the field, in document order.
     */
    private final List<QNameModel> concepts = new ArrayList<>();

    public List<QNameModel> getConcepts() {
        return concepts;
    }

    public ConceptNameFilter(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);
    }

    /**
     * Concepts drive the outer loop, so the result follows concept order, not column order, and a
     * column is added once for each matching concept entry. For example, with concepts [B, A] and
     * columns [colA, colB] the result is [colB, colA], and a second A entry would add colA twice.
     * Columns that are not ValueColumns are always dropped, and an empty concept list gives an
     * empty result.
     */
    @Override
    public List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) {
        List<Column> columns = new ArrayList<>();
        for (QNameModel concept : concepts) {
            boolean isFound = false;
            for (Column column : columnsSrc) {
                if(column instanceof ValueColumn) {
                    ValueColumn valueColumn = (ValueColumn) column;
                    // QName.equals compares namespace URI and local part and ignores the prefix.
                    if (concept.getQname().equals(valueColumn.getConcept().getConcept())) {
                        columns.add(valueColumn);
                        isFound = true;
                    }
                }
            }
        }
        return columns;
    }

    /**
     * The reader must be on the conceptName start element: its attributes are read before the loop
     * first advances it, and the loop stops on the conceptName end tag.
     */
    public static ConceptNameFilter create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String label = StaxUtil.getAttribute(xmlr, "label");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");

        ConceptNameFilter conceptNameFilter = new ConceptNameFilter(link, id, role, title, label);

        boolean isEnd = false;
        boolean isQName = false;
        while (xmlr.hasNext() && !isEnd) {
            xmlr.next();
            switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    if ("qname".equals(xmlr.getName().getLocalPart())) {
                        isQName = true;
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if ("conceptName".equals(xmlr.getName().getLocalPart())) {
                        isEnd = true;
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // Only the first text event after each qname start tag is used; the flag reset
                    // keeps the whitespace between qname elements out of the list.
                    if (isQName) {
                        String qNameString = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength());

                        conceptNameFilter.concepts.add(new QNameModel(Util.getQnameFromString(qNameString, xmlr), null));
                        isQName = false;
                    }
                    break;
            }
        }
        return conceptNameFilter;
    }

    private boolean isAspectCoveredSet = false;

    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
        // The concept aspect is added through addAspectCovered on the first call only; the set
        // from the superclass getter is then returned.
        if (!isAspectCoveredSet) {
                addAspectCovered(AspectCoverAspectEnum.concept);
                isAspectCoveredSet = true;
            }
        return super.getAspectsCovered();
    }
}
