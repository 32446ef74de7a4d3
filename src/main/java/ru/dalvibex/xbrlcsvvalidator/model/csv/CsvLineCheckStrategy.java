package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ResourceBundle;

import ru.dalvibex.xbrlcsvvalidator.model.report.Table;

/**
 * Стратегия проверки строки в CSV файле (по строкам)
 * 
 *
 */
public interface CsvLineCheckStrategy {
	/**
	 * Interface fields are implicitly static and final, so every strategy shares one bundle loaded
	 * once.
	 */
	ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

	void check(Table table, long rowNumber, String[] fields);
}
