/*
 * Resolved explicit dimension member. Both prefixed strings are turned into qualified names
 * through the given namespace manager during construction, and the final fields then never change.
 * Equality and hash code combine the dimension and member names, so instances can serve as map
 * keys or set entries.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class XbrldiExplicitMember {

    private final QName dimension;
    private final QName member;

    public XbrldiExplicitMember(XmlNamespaceManager namespaceManager, String dimension, String member) {
        this.dimension = Util.getQnameFromString(dimension, namespaceManager);
        this.member = Util.getQnameFromString(member, namespaceManager);
    }

    public QName getDimension() {
        return dimension;
    }

    public QName getMember() {
        return member;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbrldiExplicitMember that = (XbrldiExplicitMember) o;

        // The dimension is compared first; the member decides only when the dimensions match.
        if (!dimension.equals(that.dimension)) return false;
        return member.equals(that.member);
    }

    @Override
    public int hashCode() {
        // Multiply-by-31 combination over dimension then member, using the same two fields as
        // equals.
        int result = dimension.hashCode();
        result = 31 * result + member.hashCode();
        return result;
    }
}
