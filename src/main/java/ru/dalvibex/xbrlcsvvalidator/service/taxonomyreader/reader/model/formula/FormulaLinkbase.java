/*
 * Streams one formula linkbase through a StAX reader and collects a FormulaLink for each start
 * element whose name equals StaxUtil.linkQName, in document order. FormulaLink.create receives the
 * live reader while it sits on that start element. Any exception while opening or parsing is
 * logged, and the result is then null rather than a partly filled linkbase.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * Filled only by create; getLinks hands out this same list, not a copy.
     */
    private final List<FormulaLink> links = new ArrayList<>();

    public List<FormulaLink> getLinks() {
        return links;
    }

    /**
     * Reads a formula linkbase
     *
     * @param taxonomyReader taxonomy reader (folder or zip)
     * @param formulaPath    path of the linkbase
     * @return the linkbase or null if it cannot be read
     */
    public static FormulaLinkbase create(TaxonomyReader taxonomyReader, String formulaPath) {
        FormulaLinkbase formulaLinkbase = new FormulaLinkbase();
        XMLInputFactory factory = XMLInputFactory.newInstance();
        try (InputStream inputStream = taxonomyReader.openInputStream(formulaPath)) {
            // Namespace awareness gives getName a namespace-qualified name, which the linkQName
            // comparison needs. DTDs and external entities are switched off, and coalescing
            // delivers adjacent text as one event.
            factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.IS_COALESCING, true);
            XMLStreamReader xmlr = factory.createXMLStreamReader(inputStream);
            try {
                while (xmlr.hasNext()) {
                    // Only start elements are examined; end tags, text and other events are
                    // skipped.
                    if (xmlr.next() != XMLStreamConstants.START_ELEMENT) {
                        continue;
                    }
                    if (StaxUtil.linkQName.equals(xmlr.getName())) {
                        formulaLinkbase.links.add(FormulaLink.create(xmlr));
                    }
                }
            } finally {
                // Closes the reader even when a link fails to parse; try-with-resources closes the
                // stream itself.
                xmlr.close();
            }
            return formulaLinkbase;
        } catch (Exception e) {
            ServiceHelper.getLoggerService().error("formula linkbase " + formulaPath + " is not read: " + e);
            return null;
        }
    }
}
