package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "startDate", namespace = "http://www.xbrl.org/2003/instance")
public class StartDate extends PeriodDate {

    public StartDate(String value) {
        super(value);
    }

    public StartDate() {
    }
}
