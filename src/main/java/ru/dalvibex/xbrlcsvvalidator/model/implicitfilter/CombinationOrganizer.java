/*
 * Declares an empty class with no fields, constructors or methods beyond the defaults.
 */
package ru.dalvibex.xbrlcsvvalidator.model.implicitfilter;

public class CombinationOrganizer {
}
