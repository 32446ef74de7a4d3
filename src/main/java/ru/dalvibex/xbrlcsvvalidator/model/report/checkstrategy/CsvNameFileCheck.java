/*
 * Implements the table check strategy with a check body that tests nothing and never throws.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;

public class CsvNameFileCheck implements TableCheckStrategy {

    public void check(Table tab) {

    }
}
