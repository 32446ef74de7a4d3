/*
 * Models an aspect-cover filter read from a StAX stream. The reading constructor collects aspect
 * names and the dimensions listed under dimension and excludeDimension elements. Each dimension
 * goes into a DimensionModel list and, when it was given as a literal qname, also into an include
 * or exclude QName set. The parsed aspects feed getAspectsCovered lazily on its first call, and
 * the two QName sets back the AspectDimensionsCover contract. Its check passes the incoming
 * columns through unchanged.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class AspectCoverFilter extends Filter  implements AspectDimensionsCover{
    /**
     * Aspects in document order; a repeated aspect element adds a repeated entry.
     */
    private final List<AspectCoverAspectEnum> aspect = new ArrayList<>();

    private final List<DimensionModel> dimension = new ArrayList<>();
    private final List<DimensionModel> excludeDimension = new ArrayList<>();

    /**
     * Only dimensions given by qname reach these sets; qnameExpression entries have no QName and
     * appear only in the dimension and excludeDimension lists.
     */
    private Set<QName> aspectExcludeDimension = new HashSet<>();
    private Set<QName> aspectIncludeDimension = new HashSet<>();

    public AspectCoverFilter(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);
    }

    public List<AspectCoverAspectEnum> getAspect() {
        return aspect;
    }

    public List<DimensionModel> getDimension() {
        return dimension;
    }

    public List<DimensionModel> getExcludeDimension() {
        return excludeDimension;
    }

    /**
     * The reader must be on the aspectCover start element. Events are consumed until the matching
     * aspectCover end tag or the end of the stream, and the loop leaves the reader on that end tag
     * without advancing past it.
     */
    public AspectCoverFilter(FormulaLink link, XMLStreamReader xmlr) throws XMLStreamException {
        super(link, xmlr);
        boolean isEnd = false;
        boolean isAspect = false;
        boolean isDimension = false;
        boolean isExcludeDimension = false;
        // Local name of a pending qname or qnameExpression child; it is cleared after its first
        // text event, so each child yields one DimensionModel.
        String dimensionChild = null;
        while (xmlr.hasNext() && !isEnd) {
            xmlr.next();
            switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    String localName = xmlr.getName().getLocalPart();
                    if ("aspect".equals(localName)) {
                        // Only the first text event after an aspect start tag is read, because the
                        // flag is reset as soon as that text is used.
                        isAspect = true;
                    }
                    if ("dimension".equals(localName)) {
                        isDimension = true;
                    }
                    if ("excludeDimension".equals(localName)) {
                        isExcludeDimension = true;
                    }
                    if ("qname".equals(localName) || "qnameExpression".equals(localName)) {
                        dimensionChild = localName;
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if ("aspectCover".equals(xmlr.getName().getLocalPart())) {
                        isEnd = true;
                    }
                    // A qname child found outside both dimension and excludeDimension still builds
                    // a DimensionModel, but that model is added to neither list.
                    if ("dimension".equals(xmlr.getName().getLocalPart())) {
                        isDimension = false;
                    }
                    if ("excludeDimension".equals(xmlr.getName().getLocalPart())) {
                        isExcludeDimension = false;
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    if (isAspect) {
                        // Trimmed so whitespace around the name does not make fromString throw; an
                        // unknown name still propagates IllegalArgumentException out of this
                        // constructor.
                        String aspectName = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength()).trim();
                        aspect.add(AspectCoverAspectEnum.fromString(aspectName));
                        isAspect = false;
                    }
                    if (dimensionChild != null) {
                        String text = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength()).trim();
                        // For example, <dimension><qname>eg:d1</qname></dimension> gives
                        // DimensionModel(QName, null) in dimension and the QName in
                        // aspectIncludeDimension. A qnameExpression child instead gives
                        // DimensionModel(null, text) and adds to the list only.
                        DimensionModel dimensionModel = "qname".equals(dimensionChild)
                                ? new DimensionModel(Util.getQnameFromString(text, xmlr), null) : new DimensionModel(null, text);
                        if (isDimension) {
                            dimension.add(dimensionModel);
                            if (dimensionModel.getQname() != null) {
                                aspectIncludeDimension.add(dimensionModel.getQname());
                            }
                        }
                        if (isExcludeDimension) {
                            excludeDimension.add(dimensionModel);
                            if (dimensionModel.getQname() != null) {
                                aspectExcludeDimension.add(dimensionModel.getQname());
                            }
                        }
                        dimensionChild = null;
                    }
                    break;

            }
        }
    }

    /**
     * The column list is not narrowed: the same input list is returned.
     */
    @Override
    public List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) {
        return columnsSrc;
    }

    /**
     * Guards the one-time copy of the parsed aspects into the covered set.
     */
    private boolean isAspectCoveredSet = false;

    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
            // The copy happens only on the first call, so aspects added to the list afterwards are
            // not reflected in the covered set.
            if (!isAspectCoveredSet) {
                for(AspectCoverAspectEnum a:getAspect()) {
                    addAspectCovered(a);
                }
                isAspectCoveredSet = true;
            }
        return super.getAspectsCovered();
    }

    @Override
    public Set<QName> getAspectExcludeDimension() {
        return aspectExcludeDimension;
    }

    @Override
    public Set<QName> getAspectIncludeDimension() {
        return aspectIncludeDimension;
    }
}
