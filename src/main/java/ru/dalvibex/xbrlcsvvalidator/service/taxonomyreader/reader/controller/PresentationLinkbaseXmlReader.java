package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ArcRole;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.PresentationBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.PresentationLinkBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.PresentationLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.Locator;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.PresentationArc;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.PresentationLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.RoleRef;

/**
 * Обеспечивает чтение файла таксономии с типом presentationLinkbase
 *
 */
public class PresentationLinkbaseXmlReader extends LinkbaseXmlReaderBase {

    private final String ARC_ROLE_PARENT_CHILD_STRING = "http://www.xbrl.org/2003/arcrole/parent-child";

    private List<PresentationLink> _presentationLinks = new ArrayList<PresentationLink>();
    private List<PresentationArc> _presentationArcs = new ArrayList<PresentationArc>();
    private List<Locator> _locators = new ArrayList<Locator>();
    private HashMap<String, RoleRef> _roleRefs = new HashMap<String, RoleRef>();

    private HashMap<Integer, List<Integer>> Keys_Locs_PresLinkId_Label = new HashMap<Integer, List<Integer>>();
    private HashMap<Integer, List<Integer>> Keys_PresArcs_PresLinkId = new HashMap<Integer, List<Integer>>();
    private HashMap<Integer, List<Integer>> Keys_PresArcs_PresLinkId_From = new HashMap<Integer, List<Integer>>();

    private String _presentationLinkPath = "";

    public PresentationLinkbaseXmlReader(TaxonomyReader taxonomyReader, String presentationLinkPath) throws Exception {
        super(taxonomyReader);

        if (presentationLinkPath == null || presentationLinkPath.length() == 0) {
            throw new Exception("presentationLinkPath is null");
        }
        _presentationLinkPath = presentationLinkPath;
    }

    /**
     * Выполняет чтение файла таксономии с типом presentationLinkbase
     *
     * @return PresentationLinkbaseBO деревья представления файла таксономии
     */
    public PresentationLinkbaseBO ReadPresentationLinkbase() {
        ParseLinkbase(_presentationLinkPath, new Handler());

        PresentationLinkbaseBO presentationLinkbaseBO = new PresentationLinkbaseBO();
        String[] spl = _presentationLinkPath.split("[\\\\/]");
        presentationLinkbaseBO.Href = spl[spl.length - 1];
        presentationLinkbaseBO.PresentationLinks = new ArrayList<PresentationLinkBO>();

        for (int presentationLinkId = 0; presentationLinkId < _presentationLinks.size(); presentationLinkId++) {
            PresentationLink presentationLink = _presentationLinks.get(presentationLinkId);
            PresentationLinkBO presentationLinkBO = new PresentationLinkBO();
            presentationLinkBO.ExtendedLinkRole = presentationLink.Role;
            RoleRef roleRef = _roleRefs.get(presentationLink.Role);
            presentationLinkBO.Href = roleRef == null ? null : roleRef.Href;
            presentationLinkBO.Presentations = new ArrayList<PresentationBO>();

            Set<String> parents = new LinkedHashSet<String>();
            Set<String> children = new HashSet<String>();
            for (Integer arcId : GetFilteredIds(Keys_PresArcs_PresLinkId, HashCodeGenerator.GetHashFromInt(presentationLinkId))) {
                PresentationArc presentationArc = _presentationArcs.get(arcId);
                if (IsUsedArc(presentationArc, presentationLinkId)) {
                    parents.add(presentationArc.From);
                    children.add(presentationArc.To);
                }
            }
            for (String parent : parents) {
                if (!children.contains(parent)) {
                    presentationLinkBO.Presentations.add(BuildPresentation(presentationLinkId, parent, null, new HashSet<String>()));
                }
            }
            presentationLinkbaseBO.PresentationLinks.add(presentationLinkBO);
        }
        return presentationLinkbaseBO;
    }

    private boolean IsUsedArc(PresentationArc presentationArc, int presentationLinkId) {
        return presentationArc.PresentationLink_Id == presentationLinkId
                && ARC_ROLE_PARENT_CHILD_STRING.equals(presentationArc.ArcRole)
                && !"prohibited".equals(presentationArc.Use);
    }

    private PresentationBO BuildPresentation(int presentationLinkId, String label, PresentationArc arc, Set<String> path) {
        PresentationBO presentationBO = new PresentationBO();
        presentationBO.ArcRole = ArcRole.Parent_Child;
        presentationBO.Element_Label = label;
        presentationBO.Children = new ArrayList<PresentationBO>();

        int findKey = HashCodeGenerator.GetHashFromComplex(presentationLinkId, label);
        for (Integer locatorId : GetFilteredIds(Keys_Locs_PresLinkId_Label, findKey)) {
            Locator locator = _locators.get(locatorId);
            if (locator.Parent_Id == presentationLinkId && locator.Label.equals(label)) {
                presentationBO.Href = GetHref(locator.Href, _presentationLinkPath);
                presentationBO.Element_Title = locator.Title;
                break;
            }
        }
        if (arc != null) {
            presentationBO.Title = arc.Title;
            presentationBO.PreferredLabel = arc.PreferredLabel;
            try {
                presentationBO.Order = Double.parseDouble(arc.Order);
            } catch (NumberFormatException e) {
            }
        }

        path.add(label);
        for (Integer arcId : GetFilteredIds(Keys_PresArcs_PresLinkId_From, findKey)) {
            PresentationArc childArc = _presentationArcs.get(arcId);
            if (IsUsedArc(childArc, presentationLinkId) && childArc.From.equals(label) && !path.contains(childArc.To)) {
                presentationBO.Children.add(BuildPresentation(presentationLinkId, childArc.To, childArc, path));
            }
        }
        path.remove(label);
        presentationBO.Children.sort(Comparator.comparingDouble(child -> child.Order));
        return presentationBO;
    }

    class Handler extends DefaultHandler {

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (!LINK_NAMESPACE.equals(uri)) {
                return;
            }
            int presentationLinkId = _presentationLinks.size() - 1;
            if ("presentationLink".equals(localName)) {
                PresentationLink presentationLink = new PresentationLink();
                presentationLink.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                presentationLink.Role = GetAttribute(attributes, XLINK_NAMESPACE, "role");
                _presentationLinks.add(presentationLink);
            } else if ("roleRef".equals(localName)) {
                RoleRef roleRef = new RoleRef();
                roleRef.RoleURI = GetAttribute(attributes, "", "roleURI");
                roleRef.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                roleRef.Href = GetAttribute(attributes, XLINK_NAMESPACE, "href");
                _roleRefs.put(roleRef.RoleURI, roleRef);
            } else if ("loc".equals(localName) && presentationLinkId >= 0) {
                Locator locator = new Locator();
                locator.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                locator.Href = GetAttribute(attributes, XLINK_NAMESPACE, "href");
                locator.Label = GetAttribute(attributes, XLINK_NAMESPACE, "label");
                locator.Title = GetAttribute(attributes, XLINK_NAMESPACE, "title");
                locator.Parent_Id = presentationLinkId;
                _locators.add(locator);
                AddFilteredId(Keys_Locs_PresLinkId_Label, HashCodeGenerator.GetHashFromComplex(presentationLinkId, locator.Label), _locators.size() - 1);
            } else if ("presentationArc".equals(localName) && presentationLinkId >= 0) {
                PresentationArc presentationArc = new PresentationArc();
                presentationArc.Type = GetAttribute(attributes, XLINK_NAMESPACE, "type");
                presentationArc.ArcRole = GetAttribute(attributes, XLINK_NAMESPACE, "arcrole");
                presentationArc.From = GetAttribute(attributes, XLINK_NAMESPACE, "from");
                presentationArc.To = GetAttribute(attributes, XLINK_NAMESPACE, "to");
                presentationArc.Title = GetAttribute(attributes, XLINK_NAMESPACE, "title");
                presentationArc.Order = GetAttribute(attributes, "", "order");
                presentationArc.Use = GetAttribute(attributes, "", "use");
                presentationArc.Weight = GetAttribute(attributes, "", "weight");
                presentationArc.Priority = GetAttribute(attributes, "", "priority");
                presentationArc.PreferredLabel = GetAttribute(attributes, "", "preferredLabel");
                presentationArc.PresentationLink_Id = presentationLinkId;
                _presentationArcs.add(presentationArc);
                int index = _presentationArcs.size() - 1;
                AddFilteredId(Keys_PresArcs_PresLinkId, HashCodeGenerator.GetHashFromInt(presentationLinkId), index);
                AddFilteredId(Keys_PresArcs_PresLinkId_From, HashCodeGenerator.GetHashFromComplex(presentationLinkId, presentationArc.From), index);
            }
        }
    }
}
