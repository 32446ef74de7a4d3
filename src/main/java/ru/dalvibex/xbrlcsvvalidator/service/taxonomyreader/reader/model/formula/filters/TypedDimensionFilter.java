/*
 * Builds a dimension filter from a typedDimension element. It streams through the element's
 * children until the matching end tag and takes the dimension QName from the text of a qname
 * child. check applies no condition and returns the source list itself. Filters built through
 * create always get an empty test string.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class TypedDimensionFilter extends DimensionFilter {
    private final String test;

    /**
     * The dimension can be null when create finds no qname child.
     */
    public TypedDimensionFilter(FormulaLink link, String id, String role, String title, String label, DimensionModel dimension, String test) {
        super(link, id, role, title, label, dimension);
        this.test = test;
    }

    /**
     * The attributes are read before the reader advances, so the reader must be on the
     * typedDimension start element. On return it sits on that element's end tag, or at the end of
     * the stream.
     */
    public static TypedDimensionFilter create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String label = StaxUtil.getAttribute(xmlr, "label");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");

        DimensionModel dimensionModel = null;
        boolean isEnd = false;
        boolean isQName = false;
        // The loop ends at the first end element whose local name is typedDimension, or when the
        // stream runs out.
        while (xmlr.hasNext() && !isEnd) {
            xmlr.next();
            switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    // Only the local name is compared, so a qname element in any namespace sets
                    // the flag.
                    if ("qname".equals(xmlr.getName().getLocalPart()))
                        isQName = true;
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if ("typedDimension".equals(xmlr.getName().getLocalPart()))
                        isEnd = true;
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // Only the first text event after a qname start is used. Resetting the flag
                    // makes whitespace and text elsewhere get ignored.
                    if (isQName) {
                        String qNameString = new String(xmlr.getTextCharacters(), xmlr.getTextStart(),
                                xmlr.getTextLength());
                        // The reader is passed along with the text to build the QName; the
                        // DimensionModel's second argument is null.
                        dimensionModel = new DimensionModel(Util.getQnameFromString(qNameString, xmlr), null);
                        isQName = false;
                    }
                    break;
            }
        }
        // The test is always empty here, whatever the element contains.
        return new TypedDimensionFilter(link, id, role, title, label, dimensionModel, "");
    }

    @Override
    public List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {
        // Typed dimensions are not compared; every column passes the filter
        return columnsSrc;
    }
}
