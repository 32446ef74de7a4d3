/*
 * Models a variable defined by a select expression, built from a StAX start element by the create
 * method. The constructor marks the variable as covering every aspect by putting
 * AspectCoverAspectEnum.all into the inherited aspectsCovered set.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverAspectEnum;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class GeneralVariable extends Variable {
    private final String select;

    public GeneralVariable(FormulaLink link, String id, String role, String title, String label, boolean bindAsSequence, String select) {
        super(link, id, role, title, label, bindAsSequence);
        this.select = select;
        // Runs after the superclass constructor has created the aspectsCovered set, so every
        // GeneralVariable starts with all in it, whatever its other attributes are.
        aspectsCovered.add(AspectCoverAspectEnum.all);
    }

    public String getSelect() {
        return select;
    }

    /**
     * Reads attributes from the current start element without moving the reader. bindAsSequence is
     * read as a Boolean and then unboxed when it is passed to the boolean constructor parameter.
     */
    public static GeneralVariable create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String label = StaxUtil.getAttribute(xmlr, "label");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");
        Boolean bindAsSequence = StaxUtil.getBooleanAttribute(xmlr, "bindAsSequence");
        String select = StaxUtil.getAttribute(xmlr, "select");
        return new GeneralVariable(
                link, id, role, title, label, bindAsSequence, select
        );
    }
}
