/*
 * Holds a date string and a time string as a filter, either passed in or taken from the date and
 * time attributes of the current element, and reports the period aspect as covered.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.Set;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class DatetimeModel extends Filter {
    private final String date;
    private final String time;

    public DatetimeModel(FormulaLink link, String id, String role, String title, String label,
                         String date, String time) {
        super(link, id, role, title, label);
        this.date = date;
        this.time = time;
    }


    public DatetimeModel(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
        // Only attributes are read; the reader is not advanced, so any child content is left to
        // the caller.
        date = StaxUtil.getAttribute(xmlr, "date");
        time = StaxUtil.getAttribute(xmlr, "time");
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    private boolean isAspectCoveredSet = false;

    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
        // The period aspect is added through addAspectCovered on the first call only.
        if (!isAspectCoveredSet) {
            addAspectCovered(AspectCoverAspectEnum.period);
            isAspectCoveredSet = true;
        }
        return super.getAspectsCovered();
    }

}
