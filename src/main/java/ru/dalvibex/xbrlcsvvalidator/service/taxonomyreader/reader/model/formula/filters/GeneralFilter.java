/*
 * Filter holding a test expression, passed in directly or read from the test attribute of the
 * element the reader is on.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class GeneralFilter extends Filter {
	private String test;
	public String getTest() {
		return test;
	}

	public GeneralFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title,
			String label,String test) {
		super(link, id, role, title, label);
		this.test=test;
	}

	/**
	 * test is read after the base constructor runs, from whatever element the reader is then
	 * positioned on.
	 */
	public GeneralFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
        this.test =  StaxUtil.getAttribute(xmlr, "test");
    }

	
	
}
