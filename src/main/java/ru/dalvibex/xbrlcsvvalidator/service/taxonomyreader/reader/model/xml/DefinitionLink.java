/*
 * Plain mutable holder for a definition link's type and role, both empty by default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class DefinitionLink {
    public String Type = "";
    public String Role = "";
}
