/*
 * Contract for filters that report which aspects they cover, as a set of AspectCoverAspectEnum
 * values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.Set;

public interface AspectCover {
    Set<AspectCoverAspectEnum> getAspectsCovered();
}
