/*
 * Mutable holder of a role reference's role URI, type and href, each empty by default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class RoleRef {
    public String RoleURI = "";
    public String Type = "";
    public String Href = "";
}
