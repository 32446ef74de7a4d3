/*
 * Extends the aspect cover contract with the sets of dimension QNames that a filter explicitly
 * includes or excludes.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.Set;

import javax.xml.namespace.QName;

public interface AspectDimensionsCover extends AspectCover {
    Set<QName> getAspectExcludeDimension();
    Set<QName> getAspectIncludeDimension();
}
