/*
 * Checks that the report archive's file name, and the name of the first JSON entry inside it,
 * follow one scheme: a fixed prefix, a 13- or 15-character OGRN, an underscore, the entry point
 * name taken from the report's taxonomy schema, and the report date without hyphens. check runs
 * the archive check first, so a bad archive name stops the run before the archive is opened. Each
 * check strips its own prefix and passes the rest to checkCommonPart, which throws
 * ReportCheckException at the first mismatch.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.List;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;

/**
 * Проверка формата имени рабочего файла/архива отчета
 */
public class ReportFileNameCheck implements ReportCheckStrategy {

    /**
     * Naming mismatches are raised as non-critical, while every failure to read the archive in
     * getJsonName is raised as critical.
     */
    private boolean isCritical = false;

    @Override
    public void check(Report report) {
        checkZipFileName(report);
        checkServiceJSON(report);
    }

    public void checkServiceJSON(Report report) {
        String message = resourceBundle.getString("wrong.service.name");
        String fileName = getJsonName(report);
        // getBaseName drops both the folder and the extension, so an entry "dir/Service_X.json"
        // becomes "Service_X" before the eight-character prefix is cut off.
        fileName = FilenameUtils.getBaseName(fileName);
        if (fileName == null)
            return;

        if (!fileName.startsWith("Service_")) {
            ServiceHelper.getLoggerService().info("Json file not starts with Service_");
            throw new ReportCheckException(message, isCritical);
        }
        //обрезаем имя файла - отрезаем Service_
        fileName = fileName.substring(8);
        //дальше идет общий код с именем архива
        checkCommonPart(fileName, report, message, isCritical);
    }

    private void checkZipFileName(Report report) {
        String message = resourceBundle.getString("wrong.zip.name");
        String fileName = report.getFileName();
        fileName = FilenameUtils.getBaseName(fileName);
        if (!fileName.startsWith("CSV_")) {
            ServiceHelper.getLoggerService().info("Zip file not starts with CSV_");
            throw new ReportCheckException(message, isCritical);
        }

        //обрезаем имя архива - отрезаем CSV_
        fileName = fileName.substring(4);


        //дальше идет общий код с именем архива
        checkCommonPart(fileName, report, message, isCritical);
    }

    /**
     * Example with the epMap value "dir/ep_a.xsd": the remainder "1234567890123_ep_a_D" splits at
     * the first "_" into the 13-character OGRN and "ep_a_D". The schema value becomes "ep_a", and
     * removing it leaves "_D". The leading character is then dropped, and "D" must equal the
     * report date with its hyphens removed. Only the OGRN's length is checked, not its characters.
     */
    private void checkCommonPart(String fileName, Report report, String message, boolean isCritical) {
        //ищем разделитель
        int ind = fileName.indexOf("_");
        if (ind == -1)
            throw new ReportCheckException(message, isCritical);

        //получаем ОГРН
        String ogrn = fileName.substring(0, ind);

        //остаток
        fileName = fileName.substring(ind + 1);
        //проверяем длину
        if (ogrn.length() != 13 && ogrn.length() != 15) {
            ServiceHelper.getLoggerService().info(
                    String.format("OGRN length in zip filename %s but should be 13 or 15", ogrn.length()));

            throw new ReportCheckException(message, isCritical);
        }

        //проверяем entrypoint
        String xsdEntryPoint = null;

        // The schema comes from the first epMap key, in the map's iteration order, that occurs as
        // a substring of the report's entry point.
        for (String jsonEntryPoint : report.getEpMap().keySet())
            if (report.getEntryPoint().contains(jsonEntryPoint)) {
                xsdEntryPoint = report.getEpMap().get(jsonEntryPoint);
                break;
            }

        if (xsdEntryPoint != null) {
            xsdEntryPoint = xsdEntryPoint.replace(".xsd", "");
            xsdEntryPoint = xsdEntryPoint.substring(xsdEntryPoint.lastIndexOf("/") + 1);

            //проверяем entryPoint
            if (!fileName.startsWith(xsdEntryPoint)) {
                ServiceHelper.getLoggerService().info(
                        String.format("Report entrypoint %s not same as in zip filename", xsdEntryPoint));

                throw new ReportCheckException(message, isCritical);
            }

            // replace removes every occurrence of the entry point name, and StringUtils.substring
            // then drops the separator after it, returning an empty string rather than throwing
            // when nothing is left.
            fileName = StringUtils.substring(fileName.replace(xsdEntryPoint, ""), 1);
            String reportDate = report.getReportDate().replaceAll("-", "");

            // The date must match exactly, so any suffix after it fails the report name, unlike
            // table names.
            if (!fileName.equals(reportDate)) {
                ServiceHelper.getLoggerService().info(
                        String.format("Date in zip filename %s but inside report is %s", fileName, reportDate));

                throw new ReportCheckException(message, isCritical);
            }
        } else {
            ServiceHelper.getLoggerService().info(
                    String.format("Report entrypoint %s not found in report epMap", report.getEntryPoint()));

            throw new ReportCheckException(message, isCritical);
        }
    }

    /**
     * Opens the report file as a ZIP only for the lookup and returns the name of the first entry
     * that findFilesByName gives for "*.json". No JSON entry, a missing file or any other I/O
     * error each end in a critical ReportCheckException.
     */
    private String getJsonName(Report report) {
        try (CloseableZipFile zf = new CloseableZipFile(report.getFileName())) {
            List<ZipEntry> jsonServiceFiles = zf.findFilesByName("*.json");
            if (jsonServiceFiles.isEmpty())
                throw new ReportCheckException(String.format(resourceBundle.getString("FileNotFound.message"), ""), true);
            return jsonServiceFiles.get(0).getName();
        } catch (NoSuchFileException e) {
            throw new ReportCheckException(
                    String.format(resourceBundle.getString("FileNotFound.message"), e.getMessage()), true);
        } catch (IOException e) {
            throw new ReportCheckException(e.getMessage(), true);
        }
    }

}
