/*
 * Marker interface with no members; implementing it only gives a type the FactItem type.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

public interface FactItem {
}
