package ru.dalvibex.xbrlcsvvalidator.service.report;

import ru.dalvibex.xbrlcsvvalidator.model.exception.CsvCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;

/**
 * Проверка таблиц в отчете
 *
 *
 */
public interface CsvCheckService {

	/**
	 * Проверка таблицы отчета
	 * 
	 * @throws CsvCheckException
	 *
	 */
	void checkTable(Table table) throws CsvCheckException;
}
