/*
 * A JAXB-bound xlink simple link that writes type, href, role, arcrole and title as attributes.
 * The type is always "simple"; the other values come from the four-argument constructor.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://www.w3.org/1999/xlink")
public class Simple {
    /**
     * Never reassigned, so every instance is written with type "simple".
     */
    private String type = "simple";
    private String href;
    private String role;
    private String arcrole;
    private String title;

    public Simple(String href, String role, String arcrole, String title) {
        this.href = href;
        this.role = role;
        this.arcrole = arcrole;
        this.title = title;
    }

    /**
     * Leaves href, role, arcrole and title null. JAXB omits null-valued attributes when
     * marshalling.
     */
    public Simple() {
    }

    @XmlAttribute
    public String getType() {
        return type;
    }

    @XmlAttribute
    public String getHref() {
        return href;
    }

    @XmlAttribute
    public String getRole() {
        return role;
    }

    @XmlAttribute
    public String getArcrole() {
        return arcrole;
    }

    @XmlAttribute
    public String getTitle() {
        return title;
    }
}
