/*
 * Filter that stores a variable name and a start or end boundary, both set once by the
 * constructor; it defines no check of its own and so inherits Filter's default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;

public class InstantDurationFilter extends Filter {
	/**
	 * Final fields with getters only, so the settings never change.
	 */
	private final String variable;
	private final InstantDurationBoundaryEnum boundary;
	
	public InstantDurationFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title,
			String label, String variable, InstantDurationBoundaryEnum boundary) {
		super(link, id, role, title, label);
		this.variable=variable;
		this.boundary=boundary;
	}

	public String getVariable() {
		return variable;
	}

	public InstantDurationBoundaryEnum getBoundary() {
		return boundary;
	}
	

}
