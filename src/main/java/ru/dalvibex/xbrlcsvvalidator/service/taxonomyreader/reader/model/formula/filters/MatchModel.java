/*
 * Base for match filters: keeps the name of the variable to match against and a matchAny flag,
 * from arguments or from the reader's current element attributes.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class MatchModel extends Filter {
	private String variable;
	/**
	 * Both constructors overwrite this false default, so a null argument leaves it null.
	 */
	private Boolean matchAny = false;

	
	public MatchModel(FormulaLink link, String id, 
			String role, String title, String label, String variable, Boolean matchAny) {
		super(link,  id, role, title, label);
		this.variable=variable;
		this.matchAny=matchAny;
	}

    public MatchModel(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
        this.variable =  StaxUtil.getAttribute(xmlr, "variable");
        this.matchAny =  StaxUtil.getBooleanAttribute(xmlr, "matchAny");
    }
	
}
