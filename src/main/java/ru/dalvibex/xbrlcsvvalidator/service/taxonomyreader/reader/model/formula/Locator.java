/*
 * Holds a locator's href, role, label and title, and splits the href into a file part and a
 * fragment id when the object is built. The create method reads those four attributes from the
 * StAX reader's current element.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class Locator {
    private String href;
    private String role;
    private String label;
    private String title;
    private String fileName;
    private String id;

    public String getHref() {
        return href;
    }

    public String getRole() {
        return role;
    }

    public String getLabel() {
        return label;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public Locator(String href, String role, String label, String title) {
        this.href = href;
        this.role = role;
        this.label = label;
        this.title = title;
        // href must not be null because split is called on it. For "a.xsd#el" the split gives
        // fileName "a.xsd" and id "el"; "#el" leaves fileName null, since parts[0] is empty, and
        // sets id to "el". "a.xsd#" gives id null, because split drops trailing empty strings.
        String[] parts = href.split("#");
        if (parts[0].length() > 0)
            fileName = parts[0];
        if (parts.length > 1)
            id = parts[1];
    }

    public static Locator create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String href = StaxUtil.getAttribute(xmlr, "href");
        String role = StaxUtil.getAttribute(xmlr, "role");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String label = StaxUtil.getAttribute(xmlr, "label");
        return new Locator(
                href, role, label, title
        );
    }
}
