/*
 * Boundary values, start or end, stored by InstantDurationFilter.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

public enum InstantDurationBoundaryEnum {
	start,end
}
