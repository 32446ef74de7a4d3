/*
 * Logs one error for each typed (open-axis) column whose cell in the CSV row is blank, using the
 * localized message from the shared resource bundle. Tables without typed columns are skipped.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;

public class CsvCheckLineTypedMembers implements CsvLineCheckStrategy {
	
	LoggerService loggerService;
	
	public CsvCheckLineTypedMembers(LoggerService loggerService) {
		this.loggerService = loggerService;
	}
	
	@Override
	public void check(Table table, long rowNumber, String[] fields) {
		
		if (!table.hasTypedColumns())  {
			return;
		}	

		String val;
		for (Integer i: table.getTypedColumnsIndexes()) {
			// Indexes come from the table's typed-column list, so fields must have an entry at
			// every such index.
			val = fields[i];
			if (StringUtils.isBlank(val)) {
				loggerService
					.error(new TableCheckException(table.getUri(), rowNumber,  table.getColumns().get(i).getName(),
						resourceBundle.getString("CsvCheckLineTypedMembers.message"), true));

			}		
		}
		
	}
}
