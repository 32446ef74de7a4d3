package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;

/**
 * DatetimeModel reads and holds the date and time. This class adds no fields or behaviour.
 */
public class PeriodStartFilter extends DatetimeModel {

    public PeriodStartFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title, String label, String date, String time) {
        super(link, id, role, title, label, date, time);

    }

    public PeriodStartFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);

    }
}
