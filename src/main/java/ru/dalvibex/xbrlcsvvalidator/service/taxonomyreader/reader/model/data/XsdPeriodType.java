/*
 * The period types an element can declare.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public enum XsdPeriodType {
    instant,
    duration
}
