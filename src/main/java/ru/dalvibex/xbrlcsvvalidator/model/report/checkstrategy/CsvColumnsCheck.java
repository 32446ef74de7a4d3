/*
 * Compares the header line of a table's CSV file with the columns declared for that table,
 * position by position. Every mismatch is collected first and reported in one exception, so a
 * single run lists all wrong names.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import java.util.ArrayList;
import java.util.List;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.service.report.CSVReader;

/**
 * Соответствие количества и наименований столбцов и соответствующих заголовков в CSV файле
 */
public class CsvColumnsCheck implements TableCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Table tab) {
        // Collects a column name when the header is too short, and the header field itself when a
        // name differs.
        List<String> wrongFields = new ArrayList<>();
        try {
            // Считывается первая строка в массив
            String[] fields = CSVReader.getFields(tab);
            // сравнение на совпадение по колонкам
            for (int i = 0; i < tab.getColumns().size(); i++) {
                if (fields.length <= i) {
                    wrongFields.add(tab.getColumns().get(i).getName());
                    continue;
                }
                if (!tab.getColumns().get(i).getName().equals(fields[i])) {
                    wrongFields.add(fields[i]);
                }
            }
            // лишние поля заголовка, кроме колонок флагов
            for (int i = tab.getColumns().size(); i < fields.length; i++) {
                if (!tab.getFlagsInColumns().contains(fields[i])) {
                    wrongFields.add(fields[i]);
                }
            }
        } catch (Exception ex) {
            throw new TableCheckException(tab.getUri(), resourceBundle.getString("CsvColumnsCheck.message"), true);
        }

        if (wrongFields.size() > 0) {
            throw new TableCheckException(tab.getUri(), resourceBundle.getString("CsvColumnsCheck.message1")+String.join(",", wrongFields));
        }
    }

}
