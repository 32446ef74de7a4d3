/*
 * Holds the dimension members of a context scenario. The constructor turns each member into a DOM
 * element through its getXml, and @XmlAnyElement makes JAXB write those elements as raw children.
 * Equality and hashing use a copy of the members sorted by dimension, so two scenarios built from
 * the same members match whatever order their sets iterate in. The Builder gathers members in a
 * HashSet before construction.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

@XmlType(name = "contextScenarioType", namespace = "http://www.xbrl.org/2003/instance")
public class ContextScenarioType {
    /**
     * Filled once in the constructor. Members added to the passed set afterwards get no element
     * here.
     */
    private final List<Element> any = new ArrayList<>();
    private final Set<ContextScenarioTypeMember> members;
    private final List<ContextScenarioTypeMember> listMembers;
    private final XmlNamespaceManager namespaceManager;

    public ContextScenarioType(Set<ContextScenarioTypeMember> members, XmlNamespaceManager namespaceManager) {
        this.members = members;
        // Sorting by the dimension QName's string form gives a stable order for comparison. For
        // example, sets iterating as {B, A} and {A, B} both become [A, B].
        listMembers = members.stream()
                .sorted((o1, o2) -> o1.getDimension().toString().compareTo(o2.getDimension().toString()))
                .collect(Collectors.toList());
        this.namespaceManager = namespaceManager;
        // Iterates the set, not the sorted list, so the written element order follows the set's
        // iteration order.
        for (ContextScenarioTypeMember member : members) {
            any.add(member.getXml(namespaceManager));
        }
    }

    public Set<ContextScenarioTypeMember> getMembers() {
        return members;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextScenarioType that = (ContextScenarioType) o;

        // Uses the sorted list, so members are compared in dimension order with their own equals.
        return listMembers != null ? listMembers.equals(that.listMembers) : that.listMembers == null;
    }

    @Override
    public int hashCode() {
        return listMembers != null ? listMembers.hashCode() : 0;
    }

    @XmlAnyElement()
    public List<Element> getElements() {
        return any;
    }

    public static Builder builder(XmlNamespaceManager namespaceManager) {
        return new Builder(namespaceManager);
    }

    public static class Builder {

        /**
         * A member equal to one already added is dropped. Under the member classes' equals, this
         * removes repeats of the same dimension and member, or the same dimension and value.
         */
        private final Set<ContextScenarioTypeMember> members = new HashSet<>();
        private final XmlNamespaceManager namespaceManager;

        public Builder(XmlNamespaceManager namespaceManager) {
            this.namespaceManager = namespaceManager;
        }

        public ContextScenarioType build() {
            return new ContextScenarioType(members, namespaceManager);
        }

        public Builder addMember(ContextScenarioTypeMember member) {
            members.add(member);
            return this;
        }
    }
}
