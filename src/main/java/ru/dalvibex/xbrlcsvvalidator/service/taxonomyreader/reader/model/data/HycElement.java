/*
 * A primary item node in a hypercube's element tree, with its own order, use value and child
 * elements.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class HycElement extends TaxonomyObject {
    public String Id_Title;
    public String Id_Label;
    public String Use;
    public double Order;
    public List<HycElement> Children;
    public String Label;
}
