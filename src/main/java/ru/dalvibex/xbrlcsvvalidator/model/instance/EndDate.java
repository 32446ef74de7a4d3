package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name = "endDate", namespace = "http://www.xbrl.org/2003/instance")
public class EndDate {
    private String value;

    public EndDate(String value) {
        this.value = value;
    }

    public EndDate() {
    }

    @XmlValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EndDate that = (EndDate) o;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
