/*
 * Represents a message resource whose text is taken from the character content of its element. The
 * create method reads the label, title, id and role attributes, then advances the StAX reader past
 * the closing message element while it gathers text.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class Message extends FormulaResource {
    private String assertionUnsatisfiedSeverity;
    private String text;

    public Message(FormulaLink link, String id, String role, String title, String label,
                   String assertionUnsatisfiedSeverity, String text) {
        super(link, id, role, title, label);
        this.assertionUnsatisfiedSeverity = assertionUnsatisfiedSeverity;
        this.text = text;
    }

    public String getAssertionUnsatisfiedSeverity() {
        return assertionUnsatisfiedSeverity;
    }

    public String getText() {
        return text;
    }

    public static Message create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String label = StaxUtil.getAttribute(xmlr, "label");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");
        // Collects the text by appending each character chunk with a leading space and trimming at
        // the end. For example, the chunks "Value" and "is wrong" become " Value is wrong", which
        // is trimmed to "Value is wrong".
        String text = "";
        boolean isEnd = false;
        // collect the text until the closing message element
        while (xmlr.hasNext() && !isEnd) {
            int event = xmlr.next();
            switch (event) {
                case XMLStreamConstants.END_ELEMENT:
                    // Any end element with the local name message ends the loop, whatever its
                    // namespace. Text from nested child elements is still collected, because
                    // CHARACTERS events are handled at any depth.
                    if ("message".equals(xmlr.getName().getLocalPart())) {
                        isEnd = true;
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // Reads the reader's character buffer using the start and length it reports,
                    // then falls through to default, which only breaks.
                    text += " " + new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength());

                default:
                    break;
            }
        }
        // The severity is always null when a message is built here.
        return new Message(
                link, id, role, title, label, null, text.trim()
        );
    }
}
