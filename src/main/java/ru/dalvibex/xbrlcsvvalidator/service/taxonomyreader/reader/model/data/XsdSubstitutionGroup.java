/*
 * The substitution groups the reader distinguishes for schema elements.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public enum XsdSubstitutionGroup {
    item,
    dimensionItem,
    tupleItem,
    hypercubeItem
}
