/*
 * Checks each non-blank cell of a CSV row with its column's checkValue. Any exception thrown
 * becomes a logged row error carrying the column name and the exception message, so one bad cell
 * does not stop the rest of the row being checked.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;

public class CsvCheckLineValues implements CsvLineCheckStrategy {
	
	LoggerService loggerService;
	
	public CsvCheckLineValues(LoggerService loggerService) {
		this.loggerService = loggerService;
	}
	
	@Override
	public void check(Table table, long rowNumber, String[] fields) {
		
		String val;
		// The loop runs to the table's column count, so fields must have at least that many
		// entries.
		for (int i = 0; i < table.getColumns().size(); i++) {
			
			val = fields[i];
			if (StringUtils.isBlank(val)) {
				// пустое значение пропускаем
				continue;
			}
			
			Column c = table.getColumns().get(i);
			
			try {
				c.checkValue(val);
			} catch (Exception e) {
				loggerService.error(new TableCheckException(table.getUri(), rowNumber, table.getColumns().get(i).getName(),
						e.getMessage()));
			}
			
		}
		
	}
}
