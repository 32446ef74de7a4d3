/*
 * Immutable holder for an href, a role and an arcrole, each assigned once in the constructor;
 * RoleRef extends it and passes null for role and arcrole.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

public class SimpleType {
    private final String href;
    private final String role;
    private final String arcrole;

    public SimpleType(String href, String role, String arcrole) {
        this.href = href;
        this.role = role;
        this.arcrole = arcrole;
    }

    public String getHref() {
        return href;
    }

    public String getRole() {
        return role;
    }

    public String getArcrole() {
        return arcrole;
    }
}
