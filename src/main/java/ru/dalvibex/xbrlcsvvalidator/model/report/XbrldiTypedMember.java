/*
 * Resolved typed dimension. The dimension and domain strings are converted to qualified names
 * through the namespace manager once, in the constructor, and held in final fields. Two instances
 * are equal when both names match, and the hash combines the same two names, so equal instances
 * hash alike.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class XbrldiTypedMember {

    private final QName dimension;
    private final QName domain;

    public XbrldiTypedMember(XmlNamespaceManager namespaceManager, String dimension, String domain) {
        this.dimension = Util.getQnameFromString(dimension, namespaceManager);
        this.domain = Util.getQnameFromString(domain, namespaceManager);
    }

    public QName getDimension() {
        return dimension;
    }

    public QName getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbrldiTypedMember that = (XbrldiTypedMember) o;

        if (!dimension.equals(that.dimension)) return false;
        return domain.equals(that.domain);
    }

    @Override
    public int hashCode() {
        int result = dimension.hashCode();
        result = 31 * result + domain.hashCode();
        return result;
    }
}
