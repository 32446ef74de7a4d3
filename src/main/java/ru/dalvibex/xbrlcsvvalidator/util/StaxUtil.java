/*
 * Static, stateless helpers for a StAX XMLStreamReader, plus QName constants for XBRL linkbase,
 * generic-link and formula elements. The name and attribute readers turn the current event into
 * strings or primitives, using defaults instead of exceptions for missing values. The print
 * methods send names, attributes and namespace declarations to the debug logger from
 * ServiceHelper. No method advances the reader, so callers must first position it on a suitable
 * event; for attributes, that is a START_ELEMENT.
 */
package ru.dalvibex.xbrlcsvvalidator.util;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;

/**
 * Вспомогатлеьный класс для работы XMLStreamReader
 */
@SuppressWarnings("ALL")
public class StaxUtil {
    /**
     * The third argument is only a preferred prefix. QName.equals compares only the namespace URI
     * and local part, so each constant equals a reader's getName() for that element whatever
     * prefix the document binds.
     */
    public static final QName valueAssertionQName = new QName("http://xbrl.org/2008/assertion/value", "valueAssertion", "va");
    public static final QName assertionSetQName = new QName("http://xbrl.org/2008/validation", "assertionSet", "validation");
    public static final QName existenceAssertionQName = new QName("http://xbrl.org/2008/assertion/existence", "existenceAssertion", "ea");
    public static final QName factVariableQName = new QName("http://xbrl.org/2008/variable", "factVariable", "variable");
    public static final QName generalVariableQName = new QName("http://xbrl.org/2008/variable", "generalVariable", "variable");
    public static final QName variableFilterArcQName = new QName("http://xbrl.org/2008/variable", "variableFilterArc", "variable");
    public static final QName variableSetFilterArcQName = new QName("http://xbrl.org/2008/variable", "variableSetFilterArc", "variable");
    public static final QName genArcQName = new QName("http://xbrl.org/2008/generic", "arc", "gen");
    public static final QName locatorQName = new QName("http://www.xbrl.org/2003/linkbase", "loc", "link");
    public static final QName variableArcQName = new QName("http://xbrl.org/2008/variable", "variableArc", "variable");
    public static final QName explicitDimensionQName = new QName("http://xbrl.org/2008/filter/dimension", "explicitDimension", "df");
    public static final QName typedDimensionQName = new QName("http://xbrl.org/2008/filter/dimension", "typedDimension", "df");
    public static final QName messageQName = new QName("http://xbrl.org/2010/message", "message", "msg");
    public static final QName conceptDataTypeQName = new QName("http://xbrl.org/2008/filter/concept", "conceptDataType", "cf");
    public static final QName conceptNameQName = new QName("http://xbrl.org/2008/filter/concept", "conceptName", "cf");
    public static final QName conceptPeriodTypeQName = new QName("http://xbrl.org/2008/filter/concept", "conceptPeriodType", "cf");
    public static final QName aspectCoverQName = new QName("http://xbrl.org/2010/filter/aspect-cover", "aspectCover", "asf");
    public static final QName orFilterQName = new QName("http://xbrl.org/2008/filter/boolean", "orFilter", "bf");
    public static final QName andFilterQName = new QName("http://xbrl.org/2008/filter/boolean", "andFilter", "bf");
    public static final QName conceptRelationQName = new QName("http://xbrl.org/2010/filter/concept-relation", "conceptRelation", "crf");
    public static final QName preconditionQName = new QName("http://xbrl.org/2008/variable", "precondition", "variable");
    public static final QName periodInstantQName = new QName("http://xbrl.org/2008/filter/period", "periodInstant", "pf");
    public static final QName periodStartQName = new QName("http://xbrl.org/2008/filter/period", "periodStart", "pf");
    public static final QName periodEndQName = new QName("http://xbrl.org/2008/filter/period", "periodEnd", "pf");
    public static final QName periodQName = new QName("http://xbrl.org/2008/filter/period", "period", "pf");
    public static final QName linkQName = new QName("http://xbrl.org/2008/generic", "link", "gen");
    public static final QName matchDimensionQName = new QName("http://xbrl.org/2008/filter/match", "matchDimension", "mf");
    public static final QName matchConceptQName = new QName("http://xbrl.org/2008/filter/match", "matchConcept", "mf");
    public static final QName matchPeriodQName = new QName("http://xbrl.org/2008/filter/match", "matchPeriod", "mf");
    public static final QName generalFilterQName = new QName("http://xbrl.org/2008/filter/general", "general", "gf");

    /**
     * Получить имя на текущей позиции
     *
     * @param xmlr XMLStreamReader
     * @return <prefix>:<local name>
     */
    public static String getName(XMLStreamReader xmlr) {
        // Builds prefix:localName for the current element or end tag. For example, link:loc gives
        // "link:loc", while an unprefixed loc gives just "loc" because a null or empty prefix is
        // dropped. Events without a name, such as text, give null.
        String prefix = null;
        if (xmlr.hasName()) {
            xmlr.getNamespaceCount();
            xmlr.getNamespaceContext();
            xmlr.getName();
            prefix = xmlr.getPrefix();
            xmlr.getNamespaceURI();
            String localName = xmlr.getLocalName();
            xmlr.getNamespaceURI(prefix);
            return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
        }
        return null;
    }

    /**
     * Рапечатать имя на текущей позиции
     *
     * @param xmlr XMLStreamReader
     */
    public static void printName(XMLStreamReader xmlr) {
        // Logs only when the current event carries a name; other events log nothing.
        if (xmlr.hasName()) {
            String prefix = xmlr.getPrefix();
            String uri = xmlr.getNamespaceURI();
            String localName = xmlr.getLocalName();
            printName(prefix, uri, localName);
        }
    }

    /**
     * Рапечатать имя
     *
     * @param prefix    временное обозначение простраснтва имен
     * @param uri       URI простраснтва имен
     * @param localName имя
     */
    public static void printName(String prefix, String uri, String localName) {
        // Each part goes to a separate debug message, so one name can appear as up to three log
        // entries. An empty URI is skipped, but an empty prefix still logs a lone colon.
        if (uri != null && !"".equals(uri)) {
            ServiceHelper.getLoggerService().debug("['" + uri + "']:");
        }
        if (prefix != null) {
            ServiceHelper.getLoggerService().debug(prefix + ":");
        }
        if (localName != null) {
            ServiceHelper.getLoggerService().debug(localName);
        }
    }

    /**
     * Распечатать атрибуты на текущей позиции
     *
     * @param xmlr XMLStreamReader
     */
    public static void printAttributes(XMLStreamReader xmlr) {
        // Logs attributes in index order. Per StAX, getAttributeCount throws IllegalStateException
        // unless the reader is on a START_ELEMENT or ATTRIBUTE event.
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            printAttribute(xmlr, i);
        }
    }

    /**
     * Returns the value of the first attribute whose local name matches, ignoring namespace and
     * prefix, so xlink:href and a plain href both match "href". A missing attribute gives an empty
     * string, the same as one present with an empty value.
     */
    public static String getAttribute(XMLStreamReader xmlr, String name) {
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            if (xmlr.getAttributeLocalName(i).equals(name)) {
                return xmlr.getAttributeValue(i);
            }
        }
        return "";
    }

    /**
     * Parses the first attribute with a matching local name as a decimal int. Missing and
     * unparsable values both give 0, so "42" gives 42 while "abc", " 42" and "3.5" all give 0.
     */
    public static int getIntAttribute(XMLStreamReader xmlr, String name) {
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            if (xmlr.getAttributeLocalName(i).equals(name)) {
                String val = xmlr.getAttributeValue(i);
                try {
                    return Integer.parseInt(val);
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives true
     * while "1", "yes" or an absent attribute give false.
     */
    public static boolean getBooleanAttribute(XMLStreamReader xmlr, String name) {
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            if (xmlr.getAttributeLocalName(i).equals(name)) {
                String val = xmlr.getAttributeValue(i);
                try {
                    return Boolean.parseBoolean(val);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Рапечатать атрибут на текущей позиции
     *
     * @param xmlr  XMLStreamReader
     * @param index номер атрибута
     */
    public static void printAttribute(XMLStreamReader xmlr, int index) {
        // Logs the attribute name through printName, then its quoted value as a separate debug
        // message. The index must be below getAttributeCount().
        String prefix = xmlr.getAttributePrefix(index);
        String namespace = xmlr.getAttributeNamespace(index);
        String localName = xmlr.getAttributeLocalName(index);
        String value = xmlr.getAttributeValue(index);
        printName(prefix, namespace, localName);
        ServiceHelper.getLoggerService().debug("='" + value + "'");
    }

    /**
     * Рапечатать простраснтва имен
     *
     * @param xmlr XMLStreamReader
     */
    public static void printNamespaces(XMLStreamReader xmlr) {
        // Covers only the namespace declarations made on the current element, not those inherited
        // from ancestors.
        for (int i = 0; i < xmlr.getNamespaceCount(); i++) {
            printNamespace(xmlr, i);
        }
    }

    /**
     * Рапечатать простраснтво имен
     *
     * @param xmlr  XMLStreamReader
     * @param index Индекс для чтения
     */
    public static void printNamespace(XMLStreamReader xmlr, int index) {
        String prefix = xmlr.getNamespacePrefix(index);
        String uri = xmlr.getNamespaceURI(index);

        // A null prefix marks a default namespace declaration, logged as xmlns='uri'.
        if (prefix == null) {
            ServiceHelper.getLoggerService().debug("xmlns='" + uri + "'");
        } else {
            ServiceHelper.getLoggerService().debug("xmlns:" + prefix + "='" + uri + "'");
        }
    }
}
