/*
 * A DimensionMatchModel adding nothing of its own: one constructor hands a variable name, matchAny
 * flag and dimension QName upward, and the other hands the StAX reader upward.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;

public class MatchDimension extends DimensionMatchModel {
	
	public MatchDimension(	FormulaLink link,
							String id, 
							String role, 
							String title, 
							String label, 
							String variable, 
							Boolean matchAny, 
							QName dimension) {
		super(link, id, role, title, label, variable, matchAny, dimension);
	}
	
    public MatchDimension(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }
    
}
