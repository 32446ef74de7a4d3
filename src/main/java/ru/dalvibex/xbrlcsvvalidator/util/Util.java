package ru.dalvibex.xbrlcsvvalidator.util;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;

/**
 * Вспомогательные методы
 */
public class Util {
    /**
     * Выдает QName по строкиовму префикчный имени
     *
     * @param qname префиксное имя вида pfx:имя или имя
     * @param ns    маппинг префикс-Неймспейс
     * @return
     */
    public static QName getQnameFromString(String qname, XmlNamespaceManager ns) {
        // Splits on every colon but uses only the first two parts, so "a:b:c" becomes prefix "a"
        // with local name "b".
        String[] values = qname.split(":");
        if (values.length > 1) {
            String prefix = values[0];
            String namespace = ns.lookupNamespace(prefix);
            // lookupNamespace returns an empty string, never null, for an unmapped prefix, so an
            // unknown prefix throws here.
            if (namespace == null || namespace.length() == 0) {
                throw new RuntimeException("Namespace для " + prefix + " не найден");
            }
            // A blank prefix, as in ":x", reaches this check only if "" is mapped, and then falls
            // through with the whole string as the local part.
            if (StringUtils.isNoneBlank(prefix)) {
                return new QName(namespace, values[1]);
            }
        }
        // An unprefixed name gets no namespace.
        return new QName(qname);
    }

    /**
     * Выдает QName по строкиовму префикчный имени
     *
     * @param qname префиксное имя вида pfx:имя или имя
     * @param xmlr  XMLStreamReader
     * @return
     */
    public static QName getQnameFromString(String qname, XMLStreamReader xmlr) {
        String[] values = qname.split(":");
        if (values.length > 1) {
            String prefix = values[0];
            // Resolved against the namespaces in scope at the reader's current position. An
            // unknown prefix does not throw here; QName turns a null URI into no namespace.
            String namespace = xmlr.getNamespaceURI(prefix);
            if (StringUtils.isNoneBlank(prefix)) {
                return new QName(namespace, values[1]);
            }
        }
        return new QName(qname);
    }

    /**
     * Достать локальное имя из строкового представления qname
     *
     * @param qname префиксное имя вида pfx:имя или имя
     * @return локальное имя или исходный qname
     */
    public static String getLocalName(String qname) {
        // "a:b:c" gives "b". "a:" gives "a:", because split drops the trailing empty part.
        String[] values = qname.split(":");
        if (values.length > 1) {
            return values[1];
        }
        return qname;
    }

    /**
     * Достать префикс из строкового представления qname
     *
     * @param qname префиксное имя вида pfx:имя или имя
     * @return префикс или пустая строка
     */
    public static String getPrefix(String qname) {
        // "a:" gives an empty string, because split drops the trailing empty part.
        String[] values = qname.split(":");
        if (values.length > 1) {
            return values[0];
        }
        return "";
    }

    /**
     * Получить префиксное имя по QName
     *
     * @param qname URI представление префиксного имени
     * @param nsm   маппинг префикс - простраснтво имен
     * @return префиксное имя вида Pfx:ИМя или строковое представление QName если префикс не найден
     */

    public static String getShortStringQname(QName qname, XmlNamespaceManager nsm) {
        String ns = qname.getNamespaceURI();
        String localname = qname.getLocalPart();
        // lookupPrefix returns an empty string for an unknown URI, and the fallback is
        // QName.toString, e.g. "{uri}name". A URI mapped to an empty prefix also falls back.
        String prefix = nsm.lookupPrefix(ns);
        if (StringUtils.isNoneBlank(prefix)) {
            return String.format("%s:%s", prefix, localname);
        }
        return qname.toString();
    }

    /**
     * Сериализация объекта объекта в строку
     *
     * @param type  тип сериализации
     * @param jaxbElement   кргумент
     * @param nmsp  маппинг префикс - простраснтво имен
     * @return строковое представление объекта
     */
    @SuppressWarnings("unchecked")
    public static String marshalToString(Class type, Object jaxbElement,
                                         XmlNamespaceManager nmsp) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(type);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // This property name belongs to the JAXB reference implementation; the mapper supplies
            // preferred prefixes during marshalling.
            jaxbMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", nmsp);

            StringWriter sw = new StringWriter();
            jaxbMarshaller.marshal(jaxbElement, sw);
            return sw.toString();
        } catch (Exception e) {
            // Any JAXB failure surfaces unchecked, with the original exception as its cause.
            throw new RuntimeException(e);
        }

    }
}
