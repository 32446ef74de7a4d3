/*
 * Stores the period type that a concept period type filter requires.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class ConceptPeriodTypeFilter extends Filter{
    private final ConceptPeriodTypeEnum conceptPeriodType;

    /**
     * valueOf requires an exact constant name and throws IllegalArgumentException otherwise, so it
     * is stricter than the fromString path used for XML. The arc is not kept.
     */
    public ConceptPeriodTypeFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title, String label, String conceptPeriodType) {
        super( link, id, role, title, label);
        this.conceptPeriodType = ConceptPeriodTypeEnum.valueOf(conceptPeriodType);
    }

    public ConceptPeriodTypeFilter( FormulaLink link, XMLStreamReader xmlr) throws XMLStreamException {
        super(link, xmlr);
        // Taken from the periodType attribute of the current element through fromString, so an
        // unrecognised value becomes instant.
        conceptPeriodType=ConceptPeriodTypeEnum.fromString(StaxUtil.getAttribute(xmlr, "periodType")) ;
    }


}
