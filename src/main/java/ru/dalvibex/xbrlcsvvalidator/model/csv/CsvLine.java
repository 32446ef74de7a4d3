/*
 * Binds one parsed CSV row (its table, row number and fields) so that any CsvLineCheckStrategy can
 * be applied to it; check forwards the stored values unchanged.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import ru.dalvibex.xbrlcsvvalidator.model.report.Table;

/**
 * Класс, представляющий каждую строку в CSV файле
 *
 */
public class CsvLine {

	private Table table;
	private long rowNumber;
	private String[] fields;
	
	public CsvLine(Table table, long rowNumber, String[] fields) {
		this.table = table;
		this.rowNumber = rowNumber;
		this.fields = fields;
	}
	
	public void check(CsvLineCheckStrategy strategy) {
		strategy.check(table, rowNumber, fields);
	}

}
