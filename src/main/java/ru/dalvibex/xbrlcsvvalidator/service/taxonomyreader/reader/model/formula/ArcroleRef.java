/*
 * Holds an arcrole reference. Only the href goes to the SimpleType constructor, its other two
 * arguments are passed as null, and the arcrole URI is kept in a field of its own.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

public class ArcroleRef extends SimpleType {
    private final String arcroleURI;

    public ArcroleRef(String href, String arcroleURI) {
        super(href, null, null);
        this.arcroleURI = arcroleURI;
    }


    public String getArcroleURI() {
        return arcroleURI;
    }
}
