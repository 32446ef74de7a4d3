/*
 * Binds a general variable to a column, reading its cells exactly as the base column mapping does.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.GeneralVariable;

public class GvToColumnValueMapping extends ColumnValueMapping {

    public GvToColumnValueMapping(GeneralVariable variable, Column column) {
        super(variable, column);
    }


}
