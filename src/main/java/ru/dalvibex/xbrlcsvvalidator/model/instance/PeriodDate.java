/*
 * Shared base for the three period date elements, binding the date string as element text.
 * XmlTransient keeps this class out of the schema, so only its subclasses appear as XML types.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

/**
 * Дата периода контекста: startDate, endDate или instant
 */
@XmlTransient
public abstract class PeriodDate {
    private String value;

    protected PeriodDate(String value) {
        this.value = value;
    }

    protected PeriodDate() {
    }

    @XmlValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes, not just text, keeps a start date and an end date with the same text
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;

        PeriodDate that = (PeriodDate) o;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
