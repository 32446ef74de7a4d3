/*
 * Models an XBRL context period as an ordered list of items. The list holds either a startDate
 * followed by an endDate, or a single instant. JAXB picks the element name from each item's class,
 * and equality compares the lists item by item.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "contextPeriodType", namespace = "http://www.xbrl.org/2003/instance")
public class ContextPeriodType {
    private List<Object> items;

    /**
     * The start item is added before the end item, and that order is the element order JAXB
     * writes.
     */
    public ContextPeriodType(String startDate, String endDate) {
        this.items = new ArrayList<>(0);
        this.items.add(new StartDate(startDate));
        this.items.add(new EndDate(endDate));
    }

    public ContextPeriodType(String instant) {
        this.items = new ArrayList<>(0);
        this.items.add(new Instant(instant));
    }

    @XmlElements({
            @XmlElement(name = "endDate", type = EndDate.class),
            @XmlElement(name = "instant", type = Instant.class),
            @XmlElement(name = "startDate", type = StartDate.class)
    })
    public List<Object> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextPeriodType that = (ContextPeriodType) o;

        // Two periods are equal when their lists hold equal items in the same order, as decided by
        // the item classes' own equals.
        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
}
