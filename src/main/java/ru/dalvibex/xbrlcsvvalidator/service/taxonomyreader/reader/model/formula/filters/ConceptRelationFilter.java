/*
 * Models a concept relation filter as plain fields. The qname, linkrole, linkname, arcrole and
 * arcname settings each have a literal form and an Expression form, and there are also variable,
 * axis, generations and test. The create factory fills them by matching the local name of the
 * latest child element against each text event. It converts qname to a QName and axis to an enum,
 * and stores everything else as raw strings. Any field with no matching child stays null.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;
import ru.dalvibex.xbrlcsvvalidator.util.Util;

public class ConceptRelationFilter extends Filter{

    /**
     * This is the only QName-typed setting; the Expression fields and variable keep the element
     * text unchanged.
     */
    private QName qname;
    private String qnameExpression;
    private String variable;
    private String linkrole;
    private String linkroleExpression;
    private String linkname;
    private String linknameExpression;
    private String arcrole;
    private String arcroleExpression;
    private String arcname;
    private String arcnameExpression;
    private ConceptRelationAxisEnum axis;
    /**
     * Kept as the element text and not parsed as a number.
     */
    private String generations;
    private String test;


    /**
     * Leaves every relation field null; within this class, only create assigns them.
     */
    public ConceptRelationFilter(FormulaLink link, String id, String role, String title, String label) {
        super( link, id, role, title, label);
    }

    public QName getQname() {
        return qname;
    }

    public String getQnameExpression() {
        return qnameExpression;
    }

    public String getVariable() {
        return variable;
    }

    public String getLinkrole() {
        return linkrole;
    }

    public String getLinkroleExpression() {
        return linkroleExpression;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getLinknameExpression() {
        return linknameExpression;
    }

    public String getArcrole() {
        return arcrole;
    }

    public String getArcroleExpression() {
        return arcroleExpression;
    }

    public String getArcname() {
        return arcname;
    }

    public String getArcnameExpression() {
        return arcnameExpression;
    }

    public ConceptRelationAxisEnum getAxis() {
        return axis;
    }

    public String getGenerations() {
        return generations;
    }

    public String getTest() {
        return test;
    }

    // Reads the child elements up to the closing conceptRelation tag, whatever the prefix; unknown elements are only logged.
    public static ConceptRelationFilter create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        // Attributes are read before the first next() call, so the reader must be on the
        // conceptRelation start element.
        String label = StaxUtil.getAttribute(xmlr, "label");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");

        ConceptRelationFilter conceptRelationFilter = new ConceptRelationFilter(link, id, role, title, label);

        boolean isEnd = false;
        // Starts as an empty string rather than null because it is switched on below, and a string
        // switch on null throws NullPointerException.
        String currentElementName = "";
        while (xmlr.hasNext() && !isEnd) {
            xmlr.next();
            switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    currentElementName = xmlr.getLocalName();
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // Compares the full QName with StaxUtil.conceptRelationQName, namespace URI
                    // included, whereas the other readers here compare only local names.
                    if (StaxUtil.conceptRelationQName.equals(xmlr.getName())) {
                        isEnd = true;
                    }
                    // Clearing the name on every end tag keeps the whitespace between children
                    // from being stored in the field of the previous child.
                    currentElementName = "";
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // Text is used as is, without trimming. If the parser splits an element's text
                    // into several CHARACTERS events, each chunk overwrites the field, so the last
                    // chunk is the one kept.
                    String currentString = new String(xmlr.getTextCharacters(), xmlr.getTextStart(), xmlr.getTextLength());
                    switch (currentElementName) {
                        case "qname":
                            conceptRelationFilter.qname = Util.getQnameFromString(currentString, xmlr);
                            break;
                        case "linkrole":
                            conceptRelationFilter.linkrole = currentString;
                            break;
                        case "linkname":
                            conceptRelationFilter.linkname = currentString;
                            break;
                        case "arcrole":
                            conceptRelationFilter.arcrole = currentString;
                            break;
                        case "arcname":
                            conceptRelationFilter.arcname = currentString;
                            break;
                        case "axis":
                            // An unknown axis name throws IllegalArgumentException out of create.
                            conceptRelationFilter.axis = ConceptRelationAxisEnum.fromString(currentString);
                            break;
                        case "variable":
                            conceptRelationFilter.variable = currentString;
                            break;
                        case "qnameExpression":
                            conceptRelationFilter.qnameExpression = currentString;
                            break;
                        case "linkroleExpression":
                            conceptRelationFilter.linkroleExpression = currentString;
                            break;
                        case "linknameExpression":
                            conceptRelationFilter.linknameExpression = currentString;
                            break;
                        case "arcroleExpression":
                            conceptRelationFilter.arcroleExpression = currentString;
                            break;
                        case "arcnameExpression":
                            conceptRelationFilter.arcnameExpression = currentString;
                            break;
                        case "generations":
                            conceptRelationFilter.generations = currentString;
                            break;
                        default:
                            // The empty-name check skips whitespace that follows an end tag, so
                            // only text under an element with no case here is logged.
                            if(!currentElementName.equals("")) {
                                ServiceHelper.getLoggerService().debug("ConceptRelationFilter: " + currentElementName);
                            }
                    }
                    break;
            }
        }
        return conceptRelationFilter;
    }


}
