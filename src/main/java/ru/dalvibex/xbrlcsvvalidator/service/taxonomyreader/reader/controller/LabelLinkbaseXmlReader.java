/*
 * Reads one label linkbase in two stages. First, SAX parsing through the inner Handler collects
 * label links, locators, arcs and label elements into lists, and indexes locators and labels by a
 * key built from the link index and the xlink label. Then ReadLabelLinkbase walks the
 * concept-label arcs, resolves each arc's from side to locators and its to side to label elements
 * through those indexes, and emits one LabelBO for each matching pair. The lists are instance
 * state and are only ever appended to.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ArcRole;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ArcUse;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LabelBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LabelLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.LabelArc;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.LabelElement;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.LabelLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.Locator;

/**
 * Обеспечивает чтение файла таксономии с типом labelLinkbase
 *
 */
public class LabelLinkbaseXmlReader extends LinkbaseXmlReaderBase {

    /**
     * Arcs with any other arcrole are skipped, so they never produce labels.
     */
    private final String ARC_ROLE_CONCEPT_LABEL_STRING = "http://www.xbrl.org/2003/arcrole/concept-label";

    /**
     * A position in each of these lists serves as that item's id; the indexes and the Parent_Id
     * and LabelLink_Id fields refer back to these positions.
     */
    private List<LabelLink> _labelLinks = new ArrayList<LabelLink>();
    private List<LabelArc> _labelArcs = new ArrayList<LabelArc>();
    private List<LabelElement> _labelElements = new ArrayList<LabelElement>();
    private List<Locator> _locators = new ArrayList<Locator>();

    /**
     * Maps the key of a link index and locator label to positions in _locators; several positions
     * may share one key.
     */
    private HashMap<Integer, List<Integer>> Keys_Locs_LabLinkId_Label = new HashMap<Integer, List<Integer>>();
    /**
     * Same kind of index for label elements, keyed by link index and the label element's xlink
     * label.
     */
    private HashMap<Integer, List<Integer>> Keys_Labels_LabLinkId_Label = new HashMap<Integer, List<Integer>>();

    private String _labelLinkPath = "";

    public LabelLinkbaseXmlReader(TaxonomyReader taxonomyReader, String labelLinkPath) throws Exception {
        super(taxonomyReader);

        // A null or empty path is rejected at construction, before any parsing takes place.
        if (labelLinkPath == null || labelLinkPath.length() == 0) {
            throw new Exception("labelLinkPath is null");
        }
        _labelLinkPath = labelLinkPath;
    }

    /**
     * Выполняет чтение файла таксономии с типом labelLinkbase
     *
     * @return LabelLinkbaseBO текстовые метки файла таксономии
     */
    public LabelLinkbaseBO ReadLabelLinkbase() {
        // Parsing has to come first, because the loop below reads the lists that the Handler
        // fills.
        ParseLinkbase(_labelLinkPath, new Handler());

        LabelLinkbaseBO labelLinkbaseBO = new LabelLinkbaseBO();
        // Splitting on either slash or backslash keeps only the file name; for example,
        // "dir\\sub/lab.xml" gives "lab.xml".
        String[] spl = _labelLinkPath.split("[\\\\/]");
        labelLinkbaseBO.Href = spl[spl.length - 1];
        labelLinkbaseBO.Labels = new ArrayList<LabelBO>();

        for (LabelArc labelArc : _labelArcs) {
            if (!ARC_ROLE_CONCEPT_LABEL_STRING.equals(labelArc.ArcRole)) {
                continue;
            }
            int findKey = HashCodeGenerator.GetHashFromComplex(labelArc.LabelLink_Id, labelArc.From);
            for (Integer locatorId : GetFilteredIds(Keys_Locs_LabLinkId_Label, findKey)) {
                Locator locator = _locators.get(locatorId);
                // The index key alone is not relied on: the locator must belong to the same link
                // and carry the arc's from label.
                if (locator.Parent_Id != labelArc.LabelLink_Id || !locator.Label.equals(labelArc.From)) {
                    continue;
                }
                // Computed once for each locator and shared by every label that locator reaches.
                String href = GetHref(locator.Href, _labelLinkPath);

                // Reusing findKey is harmless, because the outer loop's id list was already
                // fetched when that loop began.
                findKey = HashCodeGenerator.GetHashFromComplex(labelArc.LabelLink_Id, labelArc.To);
                for (Integer labelId : GetFilteredIds(Keys_Labels_LabLinkId_Label, findKey)) {
                    LabelElement labelElement = _labelElements.get(labelId);
                    // As with locators, both the link and the xlink label are checked again after
                    // the index lookup.
                    if (labelElement.LabelLink_Id != labelArc.LabelLink_Id || !labelElement.Label.equals(labelArc.To)) {
                        continue;
                    }
                    LabelBO labelBO = new LabelBO();
                    labelBO.Href = href;
                    // The arc role is fixed, because only concept-label arcs get this far.
                    labelBO.ArcRole = ArcRole.Concept_Label;
                    labelBO.LabelRole = labelElement.Role;
                    labelBO.Language = labelElement.Lang;
                    labelBO.Label = labelElement.Text;
                    labelBO.LabelId = labelElement.Id;
                    // Only the exact value "prohibited" gives prohibit; any other value, or a
                    // missing attribute, gives use.
                    labelBO.Use = "prohibited".equals(labelArc.Use) ? ArcUse.prohibit : ArcUse.use;
                    // One label is added for each locator and label element pair, so an arc whose
                    // from side matches two locators and whose to side matches three labels adds
                    // six.
                    labelLinkbaseBO.Labels.add(labelBO);
                }
            }
        }
        return labelLinkbaseBO;
    }

    /**
     * SAX callbacks that fill the reader's lists. Only elements in the link namespace are handled,
     * and the text and labelElement fields hold the label currently being built between its start
     * and end tags.
     */
    class Handler extends DefaultHandler {
        StringBuilder text = null;
        LabelElement labelElement = null;

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (!LINK_NAMESPACE.equals(uri)) {
                return;
            }
            // Taken before any new link is added, so child elements attach to the most recently
            // opened labelLink. It is -1 before the first labelLink, and locators, arcs or labels
            // found then are dropped.
            int labelLinkId = _labelLinks.size() - 1;
            if ("labelLink".equals(localName)) {
                LabelLink labelLink = new LabelLink();
                labelLink.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                labelLink.Role = GetAttribute(attributes, XLINK_NAMESPACE, "role");
                _labelLinks.add(labelLink);
            } else if ("loc".equals(localName) && labelLinkId >= 0) {
                Locator locator = new Locator();
                locator.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                locator.Href = GetAttribute(attributes, XLINK_NAMESPACE, "href");
                locator.Label = GetAttribute(attributes, XLINK_NAMESPACE, "label");
                locator.Title = GetAttribute(attributes, XLINK_NAMESPACE, "title");
                locator.Parent_Id = labelLinkId;
                _locators.add(locator);
                // The new locator's id is its position, which is the list size minus one after the
                // add.
                AddFilteredId(Keys_Locs_LabLinkId_Label, HashCodeGenerator.GetHashFromComplex(labelLinkId, locator.Label), _locators.size() - 1);
            } else if ("labelArc".equals(localName) && labelLinkId >= 0) {
                LabelArc labelArc = new LabelArc();
                labelArc.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                labelArc.ArcRole = GetAttribute(attributes, XLINK_NAMESPACE, "arcrole");
                labelArc.From = GetAttribute(attributes, XLINK_NAMESPACE, "from");
                labelArc.To = GetAttribute(attributes, XLINK_NAMESPACE, "to");
                labelArc.Title = GetAttribute(attributes, XLINK_NAMESPACE, "title");
                // The use attribute is read without a namespace, so only the unprefixed attribute
                // counts.
                labelArc.Use = GetAttribute(attributes, "", "use");
                labelArc.LabelLink_Id = labelLinkId;
                _labelArcs.add(labelArc);
            } else if ("label".equals(localName) && labelLinkId >= 0) {
                labelElement = new LabelElement();
                labelElement.Id = GetAttribute(attributes, "", "id");
                labelElement.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                labelElement.Role = GetAttribute(attributes, XLINK_NAMESPACE, "role");
                labelElement.Label = GetAttribute(attributes, XLINK_NAMESPACE, "label");
                // lang comes from the xml namespace, while id above is read as an unprefixed
                // attribute.
                labelElement.Lang = GetAttribute(attributes, XMLConstants.XML_NS_URI, "lang");
                labelElement.LabelLink_Id = labelLinkId;
                // Starting a buffer turns on text collection; characters only appends while text
                // is non-null.
                text = new StringBuilder();
            }
        }

        public void characters(char[] ch, int start, int length) {
            if (text != null) {
                // SAX may deliver one text node in several chunks, so each chunk is appended
                // rather than assigned.
                text.append(ch, start, length);
            }
        }

        public void endElement(String uri, String localName, String qName) {
            // The non-null labelElement check ensures a matching label start was seen before the
            // element is finished.
            if (labelElement != null && LINK_NAMESPACE.equals(uri) && "label".equals(localName)) {
                labelElement.Text = text.toString().trim();
                _labelElements.add(labelElement);
                // The label is indexed only after it has been added, so size minus one is its
                // position.
                AddFilteredId(Keys_Labels_LabLinkId_Label, HashCodeGenerator.GetHashFromComplex(labelElement.LabelLink_Id, labelElement.Label), _labelElements.size() - 1);
                // Clearing both fields stops text outside label elements from being buffered.
                labelElement = null;
                text = null;
            }
        }
    }
}
