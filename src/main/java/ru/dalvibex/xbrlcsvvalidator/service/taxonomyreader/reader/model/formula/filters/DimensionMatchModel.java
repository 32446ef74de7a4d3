/*
 * A match filter that also names a dimension; variable and matchAny are passed on to MatchModel.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class DimensionMatchModel extends MatchModel{

    private final QName dimension;

    public DimensionMatchModel(FormulaLink link, String id, String role, String title, String label, String variable, Boolean matchAny, QName dimension) {
        super(link, id, role, title, label, variable, matchAny);
        this.dimension=dimension;
    }

    /**
     * Reads the dimension attribute of the current element and converts it to a QName with
     * Util.getQnameFromString, which is given the reader along with the text.
     */
    public DimensionMatchModel(FormulaLink link,  XMLStreamReader xmlr) {
        super(link, xmlr);
        dimension = Util.getQnameFromString(StaxUtil.getAttribute(xmlr, "dimension"), xmlr);
    }

}
