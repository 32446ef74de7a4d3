/*
 * Each test copies the sample into a fresh temp directory and breaks one thing in the package, the
 * metadata or the scheme. It then runs the check and compares the resulting log rows. Some breaks
 * end the run with a single finding; others add one finding while all the normal sample findings
 * still appear.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.SERVICE;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE1;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE2;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.message;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.row;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks of the package, its metadata and its tables, before and after the rows are read.
 */
class ReportChecksTest {

    @TempDir
    Path tmp;

    /** A report-level finding: its message stands in the fourth column. */
    private static String reportRow(String text) {
        return row("", "", "", text);
    }

    private static void assertHas(List<String> log, String expected) {
        // Checks list membership only, and prints the whole log on failure.
        assertTrue(log.contains(expected), expected + " not in " + log);
    }

    @Test
    void packageWithoutMetadataJson() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        Files.delete(sample.file(SERVICE));
        // Without the metadata JSON, its absence is the only finding, so no further check runs.
        assertEquals(List.of(reportRow(message("JsonExistsCheck.message"))), sample.run());
    }

    @Test
    void metadataAgainstTheDraft7Schema() throws Exception {
        // Changing the documentType value breaks the draft-7 schema. The schema finding comes
        // first, and the next row names documentType.
        SampleRun sample = new SampleRun(tmp).edit(SERVICE, "\"XBRL-CSV\"", "\"XBRL-CSV2\"");
        List<String> log = sample.run();
        assertEquals(reportRow(message("JsonDraft7Check.message")), log.get(0));
        assertTrue(log.size() > 1 && log.get(1).contains("documentType"), log.toString());

        // With -draft7 false, the broken documentType changes nothing else: the findings equal the
        // plain sample's, compared sorted.
        assertEquals(RowChecksTest.sorted(RowChecksTest.sampleFindings()), RowChecksTest.sorted(sample.run("-draft7", "false")));

        SampleRun withoutSchema = new SampleRun(tmp.resolve("noschema"));
        // Deleting the schema JSON from the scheme folder adds a FileNotFound finding, but the
        // rows are still checked.
        Files.delete(withoutSchema.file("scheme/ep_mini.json"));
        log = withoutSchema.run();
        assertHas(log, reportRow(message("FileNotFound.message", "ep_mini.json")));
        assertTrue(log.containsAll(RowChecksTest.sampleFindings()), log.toString());
    }

    @Test
    void wrongPackageNameIsReportedAndTheRunGoesOn() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        // Both names, one with a date part and one without, draw wrong.zip.name, and all row
        // findings still follow.
        for (String name : List.of("CSV_1027700000000_ep_mini_20230330.zip", "CSV_1027700000000_ep_mini.zip")) {
            sample.packageName = name;
            List<String> log = sample.run();
            assertHas(log, reportRow(message("wrong.zip.name")));
            assertTrue(log.containsAll(RowChecksTest.sampleFindings()), log.toString());
        }
    }

    @Test
    void entryPointMissingFromTheMatchingList() throws Exception {
        SampleRun sample = new SampleRun(tmp).edit(SERVICE, "ep/ep_mini.json", "ep/ep_other.json");
        List<String> log = sample.run();
        // An entry point that is not in the matching list is reported as the last row of the log.
        assertEquals(reportRow(message("EndpointCheck.message")), log.get(log.size() - 1));
    }

    @Test
    void tableCsvMissingFromThePackage() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        Files.delete(sample.packageFile("_2.csv"));
        // The finding text is the message with the missing table's name appended; it is the only
        // row in the log.
        assertEquals(List.of(reportRow(message("CsvExistsCheck.message") + TABLE2)), sample.run());
    }

    @Test
    void schemeWithoutMatchingList() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        Files.delete(sample.file("scheme/ep_matching_list.json"));
        // Without the matching list, the single finding is Report.error1.
        assertEquals(List.of(reportRow(message("Report.error1"))), sample.run());
    }

    @Test
    void tableHeaderExtensionNameAndRowCount() throws Exception {
        String renamed = TABLE2.replace("_2.csv", "_2.txt");
        // The second table is renamed to .txt in the metadata, and the row count 7, which the
        // check ties to table 1, is raised to 8.
        SampleRun sample = new SampleRun(tmp)
                .edit(SERVICE, "\"" + TABLE2 + "\"", "\"" + renamed + "\"")
                .edit(SERVICE, "\"csvRowsCount\": 7", "\"csvRowsCount\": 8");
        // Table 1's header gets an unknown column "spp", and table 2's header gains an extra
        // column.
        sample.edit(sample.packageFile("_1.csv"), "sb,snb,sp", "sb,snb,spp");
        sample.edit(sample.packageFile("_2.csv"), "id,naim,summa,kolvo", "id,naim,summa,kolvo,extra");
        Files.move(sample.packageFile("_2.csv"), sample.file("package/" + renamed));
        List<String> log = sample.run("-draft7", "false");
        // An unknown header column is reported with its name appended to the message, and each
        // finding is at table level, so row, column and assertion are empty.
        assertHas(log, row(TABLE1, "", "", "", message("CsvColumnsCheck.message1") + "spp", ""));
        assertHas(log, row(TABLE1, "", "", "", message("CsvCountLinesCheck.message"), ""));
        assertHas(log, row(renamed, "", "", "", message("CsvColumnsCheck.message1") + "extra", ""));
        assertHas(log, row(renamed, "", "", "", message("CsvExtensionCheck.message"), ""));
        assertHas(log, row(renamed, "", "", "", message("wrong.tab.name"), ""));
        // Table 1 keeps a valid name, so the name finding must appear only for the renamed table.
        assertFalse(log.stream().anyMatch(r -> r.startsWith(TABLE1) && r.contains(message("wrong.tab.name"))), log.toString());

        String withoutDate = "XBRL_1027700000000_ep_mini.csv";
        sample.edit(SERVICE, "\"" + renamed + "\"", "\"" + withoutDate + "\"");
        Files.move(sample.file("package/" + renamed), sample.file("package/" + withoutDate));
        // A table named without a date part also draws wrong.tab.name.
        assertHas(sample.run("-draft7", "false"), row(withoutDate, "", "", "", message("wrong.tab.name"), ""));
    }
}
