package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ArcRole;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ElementBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ImportBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LinkBaseRefBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LinkBaseType;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XLinkType;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XsdBO;

/**
 * Обеспечивает чтение схемы таксономии (xsd)
 *
 */
public class XsdReader {

    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    private static final String LINK_NAMESPACE = "http://www.xbrl.org/2003/linkbase";
    private static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";
    private static final String ENUM_NAMESPACE = "http://www.xbrl.org/2013/enumeration";
    private static final String ENUM_2014_NAMESPACE = "http://xbrl.org/2014/extensible-enumerations";
    private static final String ENUM2_NAMESPACE = "http://xbrl.org/2020/extensible-enumerations-2.0";

    private final TaxonomyReader taxonomyReader;

    public XsdReader(TaxonomyReader taxonomyReader) {
        this.taxonomyReader = taxonomyReader;
    }

    /**
     * Выполняет чтение схемы
     *
     * @param xsdPath    путь к файлу схемы
     * @param actualPath путь схемы, относительно которого разрешаются импорты
     * @return XsdBO описание схемы, не null
     */
    public XsdBO readSchema(String xsdPath, String actualPath) throws IOException, XMLStreamException {
        XsdBO xsd = new XsdBO();
        xsd.Imports = new ArrayList<ImportBO>();
        xsd.LinkbaseRefs = new ArrayList<LinkBaseRefBO>();
        xsd.Elements = new ArrayList<ElementBO>();

        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

        try (InputStream inputStream = taxonomyReader.openInputStream(xsdPath)) {
            XMLStreamReader xmlr = factory.createXMLStreamReader(inputStream);
            try {
                int depth = 0;
                ElementBO element = null;
                while (xmlr.hasNext()) {
                    int event = xmlr.next();
                    if (event == XMLStreamConstants.END_ELEMENT) {
                        if (depth == 2) {
                            element = null;
                        }
                        depth--;
                        continue;
                    }
                    if (event != XMLStreamConstants.START_ELEMENT) {
                        continue;
                    }
                    depth++;
                    String namespace = xmlr.getNamespaceURI();
                    String localName = xmlr.getLocalName();

                    if (XSD_NAMESPACE.equals(namespace)) {
                        if (depth == 1 && "schema".equals(localName)) {
                            xsd.TargetNamespace = xmlr.getAttributeValue(null, "targetNamespace");
                        } else if (depth == 2 && "import".equals(localName)) {
                            ImportBO importBO = new ImportBO();
                            importBO.Namespace = xmlr.getAttributeValue(null, "namespace");
                            importBO.SchemaLocation = xmlr.getAttributeValue(null, "schemaLocation");
                            importBO.ActualPath = actualPath;
                            xsd.Imports.add(importBO);
                        } else if (depth == 2 && "element".equals(localName)) {
                            element = ReadElement(xmlr, xsd.TargetNamespace, xsdPath);
                            xsd.Elements.add(element);
                        } else if (element != null && element.Pattern == null && "pattern".equals(localName)) {
                            element.Pattern = xmlr.getAttributeValue(null, "value");
                        }
                    } else if (LINK_NAMESPACE.equals(namespace) && "linkbaseRef".equals(localName)) {
                        xsd.LinkbaseRefs.add(ReadLinkbaseRef(xmlr));
                    }
                }
            } finally {
                xmlr.close();
            }
        }
        return xsd;
    }

    private ElementBO ReadElement(XMLStreamReader xmlr, String targetNamespace, String xsdPath) {
        ElementBO element = new ElementBO();
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            String namespace = xmlr.getAttributeNamespace(i);
            String localName = xmlr.getAttributeLocalName(i);
            String value = xmlr.getAttributeValue(i);
            if (StringUtils.isEmpty(namespace)) {
                if ("name".equals(localName)) {
                    element.Name = value;
                } else if ("id".equals(localName)) {
                    element.Id = value;
                } else if ("type".equals(localName)) {
                    element.Type = value;
                }
            } else if ("linkrole".equals(localName)) {
                if (ENUM2_NAMESPACE.equals(namespace)) {
                    element.Enum2Role = value;
                } else if (ENUM_NAMESPACE.equals(namespace) || ENUM_2014_NAMESPACE.equals(namespace)) {
                    element.EnumRole = value;
                }
            }
        }
        element.Qname = new QName(StringUtils.defaultString(targetNamespace), StringUtils.defaultString(element.Name));
        if (StringUtils.isNotEmpty(element.Id)) {
            element.Href = taxonomyReader.getHref(FilenameUtils.getName(xsdPath) + "#" + element.Id, xsdPath);
        }
        return element;
    }

    private LinkBaseRefBO ReadLinkbaseRef(XMLStreamReader xmlr) {
        LinkBaseRefBO linkBaseRef = new LinkBaseRefBO();
        linkBaseRef.Href = xmlr.getAttributeValue(XLINK_NAMESPACE, "href");
        linkBaseRef.Role = xmlr.getAttributeValue(XLINK_NAMESPACE, "role");
        linkBaseRef.LinkType = XLinkType.simple;
        linkBaseRef.LinkBaseType = GetLinkBaseType(linkBaseRef.Role);
        String arcRole = xmlr.getAttributeValue(XLINK_NAMESPACE, "arcrole");
        try {
            linkBaseRef.ArcRole = ArcRole.fromString(StringUtils.defaultString(arcRole));
        } catch (IllegalArgumentException e) {
            ServiceHelper.getLoggerService().debug("linkbaseRef " + linkBaseRef.Href + " has arcrole " + arcRole);
        }
        return linkBaseRef;
    }

    /**
     * Тип linkbase по роли linkbaseRef: стандартные роли XBRL 2.1 дают свой тип,
     * отсутствующая или любая другая роль - формульный linkbase
     */
    private static LinkBaseType GetLinkBaseType(String role) {
        try {
            LinkBaseType linkBaseType = LinkBaseType.fromString(StringUtils.defaultString(role));
            return linkBaseType == LinkBaseType.linkWithEmptyRole ? LinkBaseType.formulaLink : linkBaseType;
        } catch (IllegalArgumentException e) {
            return LinkBaseType.formulaLink;
        }
    }
}
