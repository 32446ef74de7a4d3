package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name = "startDate", namespace = "http://www.xbrl.org/2003/instance")
public class StartDate {
    private String value;

    public StartDate(String value) {
        this.value = value;
    }

    public StartDate() {
    }

    @XmlValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StartDate that = (StartDate) o;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
