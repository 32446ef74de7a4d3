/*
 * Compares full check logs of the sample and of edited copies with the expected findings, always
 * sorted, so order and threading do not matter. sampleFindings is the baseline log; each test adds
 * or removes the rows its edit should change. One sample run is made up front and shared by the
 * tests that compare against the plain sample.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE1;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE2;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.message;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.row;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Row checks, taxonomy assertions and outer formulas, on the sample and on variants of it.
 */
class RowChecksTest {

    /**
     * Table roles as they appear in the technical notes about whether outer formulas were found
     * for a table.
     */
    private static final String ROLE1 = "http://www.cbr.ru/xbrl/mini/tab/t1";
    private static final String ROLE2 = "http://www.cbr.ru/xbrl/mini/tab/t2";
    /**
     * The message the sample taxonomy gives va_t1_1's failures; it is logged instead of the
     * generic ValueAssertionCheck text.
     */
    private static final String T1_MESSAGE = "Сумма по банкам меньше суммы по небанкам";
    private static final String OUTER_MESSAGE = "Внешняя формула: сумма меньше 100";

    /**
     * Set once in runSample, in that method's own temp directory, and only read by later tests.
     */
    private static List<String> sampleLog;

    @TempDir
    Path tmp;

    @BeforeAll
    static void runSample(@TempDir Path dir) throws Exception {
        sampleLog = new SampleRun(dir).run();
    }

    static List<String> sorted(List<String> rows) {
        // Sorts a copy, so immutable lists such as List.of results can be passed in and the
        // caller's list stays unchanged.
        List<String> sorted = new ArrayList<>(rows);
        Collections.sort(sorted);
        return sorted;
    }

    private static String tech(String key, Object... args) {
        // A technical row: empty table, row and column, the formatted message, and "T" as type.
        return row("", "", "", message(key, args), "T");
    }

    static List<String> sampleFindings() {
        // Table 1 has no outer formulas, so its assertions run from the taxonomy; the xfi:
        // assertion is reported as unsupported. Table 2 has outer formulas, so va_t2_1 runs as an
        // outer formula while ea_t2_1 stays internal.
        return List.of(
                tech("tech.not.found.OuterFormulas", ROLE1),
                tech("tech.InternalFormula", "va_t1_1"),
                tech("tech.InternalFormula", "va_t1_2"),
                tech("tech.IsNotSupportedFormula", "va_t1_xfi", message("AssertionIsNotSupportedXfiFunctionInExpression.message")),
                row(TABLE1, "3", "", "va_t1_1", T1_MESSAGE, ""),
                row(TABLE1, "4", "", "va_t1_1", T1_MESSAGE, ""),
                row(TABLE1, "5", "", "va_t1_2", message("ValueAssertionCheck.message", "va_t1_2"), ""),
                row(TABLE1, "6", "kolvo", "", message("Column.int.message") + "12.5", ""),
                row(TABLE1, "7", "kod", "", message("Column.pattern.message", "12AB", message("ConceptRestrictionPattern.error", "^([0-9]{4})$")), ""),
                tech("tech.found.OuterFormulas", ROLE2),
                tech("tech.InternalFormula", "ea_t2_1"),
                tech("tech.OuterFormula", "va_t2_1"),
                row(TABLE2, "3", "", "", message("CsvCheckNonUniqueTypedMembers.message"), ""),
                row(TABLE2, "4", "", "", "ea_t2_1 failed", ""),
                row(TABLE2, "5", "", "va_t2_1", OUTER_MESSAGE, ""),
                row(TABLE2, "6", "", "va_t2_1", OUTER_MESSAGE, ""));
    }

    /**
     * Table 1: va_t1_1 ($sb ge $snb, precondition $sb gt 0, fallback of $snb, concept, dimension and instant filters)
     * fails on rows 3 and 4 only; va_t1_2 with its general variable fails on row 5; the xfi: assertion is not run.
     * Table 2: a repeated typed key, a blank bound cell of the existence assertion, the outer formula on rows 5 and 6.
     */
    @Test
    void sampleGivesExactlyTheFindingsOfItsRows() {
        assertEquals(sorted(sampleFindings()), sorted(sampleLog));
    }

    @Test
    void outerFormulasOffRunsTheTaxonomyAssertion() throws Exception {
        // With -of false, the outer va_t2_1 is replaced by the taxonomy's own va_t2_1. That
        // version fails only on row 6, with the generic message, while the outer formula fails on
        // rows 5 and 6.
        List<String> log = new SampleRun(tmp).run("-of", "false");
        List<String> expected = new ArrayList<>(sampleFindings());
        expected.remove(tech("tech.OuterFormula", "va_t2_1"));
        expected.remove(row(TABLE2, "5", "", "va_t2_1", OUTER_MESSAGE, ""));
        expected.remove(row(TABLE2, "6", "", "va_t2_1", OUTER_MESSAGE, ""));
        expected.add(tech("tech.InternalFormula", "va_t2_1"));
        expected.add(row(TABLE2, "6", "", "va_t2_1", message("ValueAssertionCheck.message", "va_t2_1"), ""));
        assertEquals(sorted(expected), sorted(log));
    }

    /** A general variable of the outer formula takes the month of a date and picks the formula's column by it. */
    @Test
    void outerFormulaGeneralVariableTakesTheMonthOfADate() throws Exception {
        String properties = "['http://www.cbr.ru/xbrl/csv/model/properties']";
        // MONTH is computed from the instant of the summa fact, and its value is substituted into
        // '2023-0MONTH-31'; a month of 3, for example, gives '2023-03-31'. The findings stay the
        // same, so the added condition keeps the facts the filter kept before.
        SampleRun sample = new SampleRun(tmp)
                .edit("scheme/t2.outerFormulas.json", "\"generalVariables\": []", "\"generalVariables\": [{\"name\": \"MONTH\", \"expression\": "
                        + "\"$[?(@.name == 'summa')]" + properties + "['xbrli:periodType']['xbrli:instant'].stringToDate('yyyy-MM-dd').getMonth()\"}]")
                .edit("scheme/t2.outerFormulas.json", "== 'mini:Summa')]", "== 'mini:Summa' && @" + properties + "['xbrli:periodType']['xbrli:instant'] == '2023-0MONTH-31')]");
        assertEquals(sorted(sampleFindings()), sorted(sample.run()));
    }

    /**
     * An outer formula whose test names a variable it does not map, and whose general variable matches nothing, still
     * runs: the unmapped variable is the empty sequence.
     */
    @Test
    void outerFormulaWithAnUnmappedVariableAndAnEmptyGeneralVariable() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        // The general variable "&none&" selects nothing, and "or exists($none)" adds nothing to
        // the test. The findings therefore equal the sample's, which shows that an unmapped
        // variable is an empty sequence and the test falls back to $s ge 100.
        sample.edit("scheme/t2.outerFormulas.json", "\"generalVariables\": []",
                        "\"generalVariables\": [{\"name\": \"&none&\", \"expression\": \"$[?(@.name == 'none')].name\"}]")
                .edit("scheme/t2.outerFormulas.json", "['xbrl:concept'] == 'mini:Summa')]", "['xbrl:concept'] == 'mini:Summa' || @.name == '&none&')]")
                .edit("scheme/t2.outerFormulas.json", "\"test\": \"$s ge 100\"", "\"test\": \"$s ge 100 or exists($none)\"");
        assertEquals(sorted(sampleFindings()), sorted(sample.run()));
    }

    /** $k binds to kod (a duration) or data, $v to vid: only data and vid share a period, and neither has a unit. */
    @Test
    void implicitFilteringPairsNonNumericFacts() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        // Replacing the closing tag inserts the new assertion, its two variables, their filters
        // and the arcs inside the same gen:link as the existing table 1 formulas.
        sample.edit("taxonomy/www.cbr.ru/xbrl/mini/tab/t1/t1-formula.xml", "  </gen:link>",
                "    <va:valueAssertion xlink:type=\"resource\" xlink:label=\"va_t1_u\" id=\"va_t1_u\" aspectModel=\"dimensional\" implicitFiltering=\"true\" test=\"string-length($v) lt 10\"/>\n"
                + "    <variable:factVariable xlink:type=\"resource\" xlink:label=\"fv_k\" bindAsSequence=\"false\"/>\n"
                + "    <variable:factVariable xlink:type=\"resource\" xlink:label=\"fv_v\" bindAsSequence=\"false\"/>\n"
                + "    <cf:conceptName xlink:type=\"resource\" xlink:label=\"cf_kod_data\"><cf:concept><cf:qname>mini:Kod</cf:qname></cf:concept><cf:concept><cf:qname>mini:Data</cf:qname></cf:concept></cf:conceptName>\n"
                + "    <cf:conceptName xlink:type=\"resource\" xlink:label=\"cf_vid\"><cf:concept><cf:qname>mini:Vid</cf:qname></cf:concept></cf:conceptName>\n"
                + "    <variable:variableArc xlink:type=\"arc\" xlink:arcrole=\"http://xbrl.org/arcrole/2008/variable-set\" xlink:from=\"va_t1_u\" xlink:to=\"fv_k\" name=\"k\" order=\"1\"/>\n"
                + "    <variable:variableArc xlink:type=\"arc\" xlink:arcrole=\"http://xbrl.org/arcrole/2008/variable-set\" xlink:from=\"va_t1_u\" xlink:to=\"fv_v\" name=\"v\" order=\"2\"/>\n"
                + "    <variable:variableFilterArc xlink:type=\"arc\" xlink:arcrole=\"http://xbrl.org/arcrole/2008/variable-filter\" xlink:from=\"fv_k\" xlink:to=\"cf_kod_data\" complement=\"false\" cover=\"true\" order=\"1\"/>\n"
                + "    <variable:variableFilterArc xlink:type=\"arc\" xlink:arcrole=\"http://xbrl.org/arcrole/2008/variable-filter\" xlink:from=\"fv_v\" xlink:to=\"cf_vid\" complement=\"false\" cover=\"true\" order=\"1\"/>\n"
                + "  </gen:link>");
        // The added assertion is internal and fails on rows 1 and 2 of table 1 only; all other
        // findings are unchanged.
        List<String> expected = new ArrayList<>(sampleFindings());
        expected.add(tech("tech.InternalFormula", "va_t1_u"));
        expected.add(row(TABLE1, "1", "", "va_t1_u", message("ValueAssertionCheck.message", "va_t1_u"), ""));
        expected.add(row(TABLE1, "2", "", "va_t1_u", message("ValueAssertionCheck.message", "va_t1_u"), ""));
        assertEquals(sorted(expected), sorted(sample.run()));
    }

    @Test
    void findingsDoNotDependOnThreadsOrBatchSize() throws Exception {
        // One thread, and then three threads with -n 1 per batch, must give the same findings as
        // the default run. Separate directories keep the runs from sharing files.
        assertEquals(sorted(sampleLog), sorted(new SampleRun(tmp.resolve("a")).run("-t", "1")));
        assertEquals(sorted(sampleLog), sorted(new SampleRun(tmp.resolve("b")).run("-t", "3", "-n", "1")));
    }

    @Test
    void maxErrorsCountStopsLogging() throws Exception {
        List<String> log = new SampleRun(tmp).run("-me", "3");
        // Technical rows end in "|T" and are not counted. Only three findings are logged, though
        // the sample has five in table 1.
        assertEquals(3, log.stream().filter(r -> !r.endsWith("|T")).count(), log.toString());
        // Logging stops before table 2, so neither its rows nor the note for its role appear.
        assertTrue(log.stream().noneMatch(r -> r.contains(TABLE2) || r.contains(ROLE2)), log.toString());
    }

    @Test
    void shortRowsBlankTypedKeysAndBadValuesAreReported() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        String longText = "1".repeat(4001);
        // The edited row on row 5 has too few columns, so its values are not checked yet; kod on
        // row 7 becomes 4001 characters long; kolvo on row 4 becomes 5000000000.
        sample.edit(sample.packageFile("_1.csv"), "300,100,,150,7,2222,,,,,", "300,100,abc,x,7,2222,2023-13-01,,")
                .edit(sample.packageFile("_1.csv"), "300,100,,50,8,12AB", "300,100,,50,8," + longText)
                .edit(sample.packageFile("_1.csv"), "500,,,40,6,1111", "500,,,40,5000000000,1111")
                .edit(sample.packageFile("_2.csv"), "AB02,Beta,500,5", ",Beta,500,5")
                .edit(SampleRun.SERVICE, "\"mini:IdTyped\"", "\"mini:IdNone\"");
        List<String> log = sample.run();
        for (String expected : List.of(
                row(TABLE1, "5", "", "", message("CsvCheckLineColumns.message"), ""),
                row(TABLE1, "7", "kod", "", message("Column.length.message"), ""),
                row(TABLE2, "2", "id", "", message("CsvCheckLineTypedMembers.message"), ""),
                row(TABLE2, "1", "id", "", message("Column.incorrectconcept.message", "{http://www.cbr.ru/xbrl/mini/dict}IdNone"), ""))) {
            assertTrue(log.contains(expected), expected + " not in " + log);
        }
        // A kolvo of 5000000000, beyond a Java int, draws no finding on row 4.
        assertTrue(log.stream().noneMatch(r -> r.startsWith(TABLE1 + "|4|kolvo|")), log.toString());

        // Two more empty fields restore the full column count, so the bad monetary, decimal and
        // date values on row 5 are now each reported with the value appended.
        sample.edit(sample.packageFile("_1.csv"), "300,100,abc,x,7,2222,2023-13-01,,", "300,100,abc,x,7,2222,2023-13-01,,,,");
        log = sample.run();
        for (String expected : List.of(
                row(TABLE1, "5", "sp", "", message("Column.monetary.message") + "abc", ""),
                row(TABLE1, "5", "dolya", "", message("Column.decimal.message") + "x", ""),
                row(TABLE1, "5", "data", "", message("DateColumn.message") + "2023-13-01", ""))) {
            assertTrue(log.contains(expected), expected + " not in " + log);
        }
    }
}
