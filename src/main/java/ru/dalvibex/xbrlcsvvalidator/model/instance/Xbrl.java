/*
 * Models the root of an XBRL instance document for JAXB, so that it can be written out as XML. A
 * Builder collects schema references, contexts, units, facts, an id and extra root attributes. The
 * private constructor turns each fact into a DOM Element with fact.getXml(namespaceManager) and
 * stores the results in the any list. JAXB writes that list after schemaRef, context and unit, and
 * getXml sends the whole object through Util.marshalToString with the same namespace manager. A
 * single DOM Document is created lazily and shared through getXmlDocumentDOM.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

@XmlType(name = "", namespace = "http://www.xbrl.org/2003/instance", propOrder = {
        "schemaRef",
        "context",
        "unit",
        "any" //need only for marshalling, but Details must be separately unmarshalled to preserve xml (Fact.class)
})
@XmlRootElement(name = "xbrl", namespace = "http://www.xbrl.org/2003/instance")
public class Xbrl {
    // Shared by every Xbrl instance; it stays null until the first call to getXmlDocumentDOM and
    // is reused after that.
    private static Document xmlDocument = null;

    private List<SimpleType> schemaRef;
    private List<Context> contexts;

    // JAXB creates instances through this constructor when unmarshalling; it leaves
    // namespaceManager and the lists null, except facts and anyAttr.
    public Xbrl() {}

    @XmlElement(name = "schemaRef", namespace = "http://www.xbrl.org/2003/linkbase")
    public List<SimpleType> getSchemaRef() {
        return schemaRef;
    }

    @XmlElement(name = "context", type = Context.class)
    public List<Context> getContext() {
        return contexts;
    }

    @XmlElement(name = "unit", type = Unit.class)
    public List<Unit> getUnit() {
        return units;
    }

    // On marshalling this holds the fact elements built in the private constructor; after
    // unmarshalling it holds the child elements that no mapped property matched.
    @XmlAnyElement
    public List<Element> getAny() {
        return any;
    }

    @XmlAttribute
    public String getId() {
        return id;
    }

    // Root attributes that no mapped property covers, keyed by qualified name.
    @XmlAnyAttribute
    public Map<QName, String> getAnyAttr() {
        return anyAttr;
    }


    // No accessor exposes this list, so it is not part of the mapped XML; facts reach the output
    // only through their Element form in any.
    private List<Fact> facts = new ArrayList<>();

    private List<Unit> units;
    //UNKNOWN ELEMENTS (BROKEN SYNTAX)
    private List<Element> any;
    private String id;
    //UNKNOWN ATTRIBUTES
    private Map<QName, String> anyAttr = new HashMap<>();


    //Special var (not XML)
    private XmlNamespaceManager namespaceManager;

    public static Document getXmlDocumentDOM() {
        if(xmlDocument == null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = factory.newDocumentBuilder();
                xmlDocument = dBuilder.newDocument();
            } catch (ParserConfigurationException e) {
                throw new RuntimeException(e);
            }
        }

        return xmlDocument;
    }

    // Keeps the builder's lists by reference; any is filled in fact order, so the fact elements
    // are output in the order they were added.
    private Xbrl(List<SimpleType> schemaRef, List<Context> contexts, List<Unit> units, List<Fact> facts, String id, Map<QName, String> anyAttr, XmlNamespaceManager namespaceManager) {
        this.schemaRef = schemaRef;
        this.contexts = contexts;
        this.units = units;
        this.facts = facts;
        this.any = new ArrayList<>();
        for (Fact fact : facts) {
            this.any.add(fact.getXml(namespaceManager));
        }

        this.id = id;
        this.anyAttr = anyAttr;

        this.namespaceManager = namespaceManager;
    }


    // For an instance made by the no-arg constructor, namespaceManager is null here.
    public String getXml() {
        return Util.marshalToString(Xbrl.class, this, namespaceManager);
    }

    public static Builder builder(XmlNamespaceManager namespaceManager) {
        return new Builder(namespaceManager);
    }

    // Every collection starts empty, so a build with no add calls gives empty lists rather than
    // null; id stays null unless setId is called.
    public static class Builder {
        private List<SimpleType> schemaRef = new ArrayList<>();
        private List<Context> contexts = new ArrayList<>();
        private List<Unit> units = new ArrayList<>();
        private List<Fact> any = new ArrayList<>();
        private String id;
        private Map<QName, String> anyAttr = new HashMap<QName, String>();
        private final XmlNamespaceManager namespaceManager;

        public Builder(XmlNamespaceManager namespaceManager) {
            this.namespaceManager = namespaceManager;
        }

        /**
         * The builder's own collections are handed over, not copies, so later adds on this builder
         * also change the built Xbrl; any, however, is computed once here, and a fact added
         * afterwards does not appear in it.
         */
        public Xbrl build() {
            return new Xbrl(schemaRef, contexts, units, any, id, anyAttr, namespaceManager);
        }

        public Builder addSchemaRef(SimpleType schemaRef) {
            this.schemaRef.add(schemaRef);
            return this;
        }

        public Builder addContext(Context c) {
            contexts.add(c);
            return this;
        }

        public Builder addUnit(Unit u) {
            units.add(u);
            return this;
        }

        public Builder addElement(Fact e) {
            any.add(e);
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Uses put, so adding the same QName twice keeps only the last value.
         */
        public Builder addAtr(QName qn, String val) {
            anyAttr.put(qn, val);
            return this;
        }
    }
}
