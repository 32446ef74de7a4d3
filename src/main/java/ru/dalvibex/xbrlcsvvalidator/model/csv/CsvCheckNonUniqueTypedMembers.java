/*
 * For tables with typed columns, collects the row's typed-column values in typed-index order and
 * asks the table whether that combination already occurred. If it did, the error is logged against
 * the row number the table returns, not the current row.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ArrayList;
import java.util.List;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;

public class CsvCheckNonUniqueTypedMembers implements CsvLineCheckStrategy {
	
	LoggerService loggerService;
	
	public CsvCheckNonUniqueTypedMembers(LoggerService loggerService) {
		this.loggerService = loggerService;
	}
	
	@Override
	public void check(Table table, long rowNumber, String[] fields) {
		
		// если таблица без открытых осей, то проверка не выполняется
		if (!table.hasTypedColumns())  {
			return;
		}
		
		List<String> typedColumnValues = new ArrayList<>();
		String val;

		for (Integer i: table.getTypedColumnsIndexes()) {
			
			val = fields[i];
			
			try {
				typedColumnValues.add(val);
			} catch (Exception e) {
				loggerService.error(e);
			}
		}
			
		// An immutable copy of the values is passed; a result of -1 is treated as no repeat.
		long repeatedRow = table.checkNonUniqueTypedColumnValues(List.copyOf(typedColumnValues), rowNumber);
		
		if (repeatedRow != -1) {
			loggerService.error(new TableCheckException(table.getUri(), repeatedRow, 
				resourceBundle.getString("CsvCheckNonUniqueTypedMembers.message"), true));
		}

	}
}
