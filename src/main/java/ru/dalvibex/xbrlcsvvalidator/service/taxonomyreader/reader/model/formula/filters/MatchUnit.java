/*
 * A MatchModel subclass that adds no state or behaviour of its own; one constructor takes explicit
 * values and the other reads from an XML stream reader, and both pass straight to MatchModel.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;

public class MatchUnit extends MatchModel {
    /**
     * Link, the identity fields, variable and matchAny go to MatchModel unchanged.
     */
    public MatchUnit(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title, String label, String variable, Boolean matchAny) {
        super(link, id, role, title, label, variable, matchAny);
    }

    public MatchUnit(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }
}
