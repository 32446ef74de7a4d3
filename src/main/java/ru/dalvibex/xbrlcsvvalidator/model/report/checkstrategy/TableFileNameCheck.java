/*
 * Validates a table's file name, taken from its URI, against the scheme "XBRL_" + 13- or
 * 15-character OGRN + "_" + entry point name + "_" + report date + optional "_" and integer, with
 * a ".csv" extension. The entry point and date come from the table's owning report. Each failing
 * step throws TableCheckException with the URI and a non-critical flag.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;

/**
 * Проверка формата имени рабочего файла/архива таблицы
 */
public class TableFileNameCheck implements TableCheckStrategy {

    private boolean isCritical = false;

    @Override
    public void check(Table tab) {
        String message = resourceBundle.getString("wrong.tab.name");
        String fileName = tab.getUri();


        // Requires the whole name to consist of Latin and Cyrillic letters, digits, "_", ".", "[",
        // "]", "(", ")" and "-". A "/" or an empty URI therefore fails here, before any other
        // check.
        Pattern fileNameRegExprPattern = Pattern.compile("^[a-zA-Zа-яА-я0-9_.\\[\\]\\(\\)\\-]+$");
        Matcher m = fileNameRegExprPattern.matcher(fileName);
        if (!m.matches())
            throw new TableCheckException(tab.getUri(), message, isCritical);

        if (!fileName.endsWith(".csv"))
            throw new TableCheckException(tab.getUri(), message, isCritical);

        fileName = FilenameUtils.getBaseName(fileName);

        if (!fileName.startsWith("XBRL_"))
            throw new TableCheckException(tab.getUri(), message, isCritical);

        //обрезаем имя файла - отрезаем XBRL_
        fileName = fileName.substring(5);

        //ищем разделитель
        int ind = fileName.indexOf("_");
        if (ind == -1)
            throw new TableCheckException(tab.getUri(), message, isCritical);

        //получаем ОГРН
        String ogrn = fileName.substring(0, ind);

        //остаток
        fileName = fileName.substring(ind + 1);

        //проверяем длину
        if (ogrn.length() != 13 && ogrn.length() != 15)
            throw new TableCheckException(tab.getUri(), message, isCritical);

        //проверяем entrypoint
        String xsdEntryPoint = null;

        Report r = tab.getReport();

        // The lookup mirrors the report name check: the first epMap key contained in the report's
        // entry point selects the schema. That schema's file name without ".xsd" must start the
        // remainder.
        for (String jsonEntryPoint : r.getEpMap().keySet())
            if (r.getEntryPoint().contains(jsonEntryPoint)) {
                xsdEntryPoint = r.getEpMap().get(jsonEntryPoint);
                break;
            }

        if (xsdEntryPoint != null) {
            xsdEntryPoint = xsdEntryPoint.replace(".xsd", "");
            xsdEntryPoint = xsdEntryPoint.substring(xsdEntryPoint.lastIndexOf("/") + 1);

            //проверяем entryPoint
            if (!fileName.startsWith(xsdEntryPoint)) {
                throw new TableCheckException(tab.getUri(), message, isCritical);
            }

            fileName = StringUtils.substring(fileName.replace(xsdEntryPoint, ""), 1);

            String reportDate = r.getReportDate().replaceAll("-", "");

            // Unlike the report name, the date only has to begin the rest, which leaves room for a
            // suffix. Example: "XBRL_1234567890123_ep_a_D_2.csv" leaves "D_2" here and "_2" once
            // the date is removed, and "2" parses as an integer.
            if (!fileName.startsWith(reportDate)) {
                throw new TableCheckException(tab.getUri(), message, isCritical);
            }

            //если остался суффикс
            fileName = fileName.replace(reportDate, "");

            if (fileName.length() == 0) return; //нет суффикса

            if (!fileName.startsWith("_"))
                throw new TableCheckException(tab.getUri(), message, isCritical);

            try {
                // Only whether parsing succeeds matters. A bare "_", non-digits or a number beyond
                // int range all throw and fail the name.
                Integer.parseInt(fileName.substring(1));
                return;
            } catch (Exception e) {
                throw new TableCheckException(tab.getUri(), message, isCritical);
            }
        } else {
            throw new TableCheckException(tab.getUri(), message, isCritical);
        }
    }

}
