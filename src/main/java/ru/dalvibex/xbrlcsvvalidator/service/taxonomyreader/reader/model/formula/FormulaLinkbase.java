package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

/**
 * Formula linkbase: the gen:link elements of one file
 */
public class FormulaLinkbase {
    private static final QName roleRefQName = new QName("http://www.xbrl.org/2003/linkbase", "roleRef", "link");
    private static final QName arcroleRefQName = new QName("http://www.xbrl.org/2003/linkbase", "arcroleRef", "link");

    private final String path;
    private final List<FormulaLink> links = new ArrayList<>();
    private final List<RoleRef> roleRefs = new ArrayList<>();
    private final List<ArcroleRef> arcroleRefs = new ArrayList<>();

    public FormulaLinkbase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public List<FormulaLink> getLinks() {
        return links;
    }

    public List<RoleRef> getRoleRefs() {
        return roleRefs;
    }

    public List<ArcroleRef> getArcroleRefs() {
        return arcroleRefs;
    }

    /**
     * Reads a formula linkbase
     *
     * @param taxonomyReader taxonomy reader (folder or zip)
     * @param formulaPath    path of the linkbase
     * @return the linkbase or null if it cannot be read
     */
    public static FormulaLinkbase create(TaxonomyReader taxonomyReader, String formulaPath) {
        FormulaLinkbase formulaLinkbase = new FormulaLinkbase(formulaPath);
        XMLInputFactory factory = XMLInputFactory.newInstance();
        try (InputStream inputStream = taxonomyReader.openInputStream(formulaPath)) {
            factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.IS_COALESCING, true);
            XMLStreamReader xmlr = factory.createXMLStreamReader(inputStream);
            try {
                while (xmlr.hasNext()) {
                    if (xmlr.next() != XMLStreamConstants.START_ELEMENT) {
                        continue;
                    }
                    QName name = xmlr.getName();
                    if (StaxUtil.linkQName.equals(name)) {
                        formulaLinkbase.links.add(FormulaLink.create(xmlr, formulaLinkbase));
                    } else if (roleRefQName.equals(name)) {
                        formulaLinkbase.roleRefs.add(new RoleRef(StaxUtil.getAttribute(xmlr, "href"), StaxUtil.getAttribute(xmlr, "roleURI")));
                    } else if (arcroleRefQName.equals(name)) {
                        formulaLinkbase.arcroleRefs.add(new ArcroleRef(StaxUtil.getAttribute(xmlr, "href"), StaxUtil.getAttribute(xmlr, "arcroleURI")));
                    }
                }
            } finally {
                xmlr.close();
            }
            return formulaLinkbase;
        } catch (Exception e) {
            ServiceHelper.getLoggerService().error("formula linkbase " + formulaPath + " is not read: " + e);
            return null;
        }
    }
}
