/*
 * JAXB element type for an instant period date; its only content is the text value held by
 * PeriodDate.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "instant", namespace = "http://www.xbrl.org/2003/instance")
public class Instant extends PeriodDate {

    public Instant(String value) {
        super(value);
    }

    public Instant() {
    }
}
