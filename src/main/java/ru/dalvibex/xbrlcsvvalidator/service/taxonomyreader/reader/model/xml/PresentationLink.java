/*
 * Plain mutable holder for a presentation link's type and role, both empty by default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class PresentationLink {
    public String Type = "";
    public String Role = "";
}
