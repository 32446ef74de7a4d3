/*
 * Lowercase constants, so Enum.valueOf matches only lowercase names such as "error".
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

public enum SeverityEnum {
    error, warning, ok
}
