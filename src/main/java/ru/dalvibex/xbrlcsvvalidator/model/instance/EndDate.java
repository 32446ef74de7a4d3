/*
 * JAXB element type for a period end date; its text value and equality come from PeriodDate.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "endDate", namespace = "http://www.xbrl.org/2003/instance")
public class EndDate extends PeriodDate {

    public EndDate(String value) {
        super(value);
    }

    public EndDate() {
    }
}
