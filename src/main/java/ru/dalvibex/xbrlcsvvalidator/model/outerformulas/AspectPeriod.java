/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

public class AspectPeriod {

}
