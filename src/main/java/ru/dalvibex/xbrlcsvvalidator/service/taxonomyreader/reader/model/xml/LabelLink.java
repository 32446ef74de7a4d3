/*
 * Plain mutable holder for a label link's type and role, both empty by default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class LabelLink {
    public String Type = "";
    public String Role = "";
}
