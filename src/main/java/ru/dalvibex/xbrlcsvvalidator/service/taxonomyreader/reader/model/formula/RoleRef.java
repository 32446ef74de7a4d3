/*
 * A SimpleType that keeps only an href and a role URI; its role and arcrole are always null.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

public class RoleRef extends SimpleType {
    private final String roleURI;

    public String getRoleURI() {
        return roleURI;
    }

    public RoleRef(String href, String roleURI) {
        super(href, null, null);
        this.roleURI = roleURI;
    }
}
