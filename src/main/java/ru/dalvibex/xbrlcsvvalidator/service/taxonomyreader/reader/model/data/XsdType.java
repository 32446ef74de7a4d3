/*
 * Lists the item types that the taxonomy reader can give a concept, with unknownType as its own
 * constant.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public enum XsdType {
    unknownType,
    pureItemType,
    monetaryItemType,
    sharesItemType,
    nonZeroDecimalItemType,
    decimalItemType,
    stringItemType,
    QNameItemType,
    integerItemType,
    dateItemType,
    dateTimeItemType
}
