/*
 * The balance kinds an element can carry.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public enum XsdBalance {
    credit,
    debit
}
