/*
 * An XBRL unit: an id attribute plus a list holding one measure QName, which JAXB writes as a
 * measure element. Equality and hashing use the measure list and ignore the id, which lets
 * InstanceCreator merge units that share a measure.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlType(name = "unit", namespace = "http://www.xbrl.org/2003/instance")
@XmlRootElement(namespace = "http://www.xbrl.org/2003/instance")
public class Unit {
    private List<Object> items;
    private String id;

    /**
     * The list always starts with exactly one measure.
     */
    public Unit(String id, QName measure) {
        this.items = new ArrayList<>();
        this.items.add(measure);
        this.id = id;
    }

    /**
     * Leaves items and id null. equals and hashCode handle a null list.
     */
    public Unit() {
    }

    @XmlElement(name = "measure", type = QName.class)
    public List<Object> getItems() {
        return items;
    }

    @XmlAttribute
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Unit unit = (Unit) o;

        // The id is not compared, so units "u1" and "u2" with the same measure are equal.
        return items != null ? items.equals(unit.items) : unit.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
}
