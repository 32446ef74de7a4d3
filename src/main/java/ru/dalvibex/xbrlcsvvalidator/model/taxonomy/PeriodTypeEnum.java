/*
 * The two XBRL period types a concept may have: instant and duration.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

public enum  PeriodTypeEnum {
    instant,
    duration
}
