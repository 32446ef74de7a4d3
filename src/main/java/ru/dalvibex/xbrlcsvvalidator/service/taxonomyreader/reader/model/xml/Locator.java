/*
 * Mutable holder of a locator's attributes; strings start empty and Parent_Id at 0.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class Locator {
    public String Type = "";
    public String Href = "";
    public String Label = "";
    public String Title = "";
    public int Parent_Id;
}
