/*
 * Checks how the validator uses the taxonomy given with -x. Most tests edit the sample's taxonomy,
 * scheme or service file through SampleRun and either expect exactly RowChecksTest's sample
 * findings, compared after sorting so row order does not matter, or look for particular rows in
 * the check log. The rest read single elements directly: a definition linkbase read repeatedly,
 * and formula linkbase fragments parsed with StAX, checking what the model objects take from each
 * element and where the reader is left afterwards.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.SERVICE;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE1;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.TABLE2;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.message;
import static ru.dalvibex.xbrlcsvvalidator.SampleRun.row;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller.DefinitonLinkbaseXmlReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LinkBaseType;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverAspectEnum;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptRelationAxisEnum;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptRelationFilter;

/**
 * The taxonomy given with -x: where it is read from, the concepts, restrictions and enumerations it gives the columns,
 * and the formula linkbase elements read from it.
 */
class TaxonomyTest {

    /**
     * Enumeration members are written in the tables as this namespace followed by the member name,
     * e.g. DICT + "VidX".
     */
    private static final String DICT = "http://www.cbr.ru/xbrl/mini/dict#";

    @TempDir
    Path tmp;

    private static void assertHas(List<String> log, String expected) {
        // Matches a whole row exactly; on failure the message shows the full log.
        assertTrue(log.contains(expected), expected + " not in " + log);
    }

    @Test
    void taxonomyZipGivesTheSameFindingsAsItsFolder() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        // The sample's taxonomy folder, zipped, becomes the -x argument; the findings must not
        // change.
        sample.taxonomy = tmp.resolve("taxonomy.zip");
        SampleRun.zip(tmp.resolve("taxonomy"), sample.taxonomy);
        assertEquals(RowChecksTest.sorted(RowChecksTest.sampleFindings()), RowChecksTest.sorted(sample.run()));
    }

    @Test
    void schemasImportingEachOtherAreReadOnce() throws Exception {
        // Adds an import of the entry point schema to t1.xsd, ahead of its existing first import;
        // the findings must still equal the unedited sample's.
        SampleRun sample = new SampleRun(tmp).edit("taxonomy/www.cbr.ru/xbrl/mini/tab/t1/t1.xsd", "<xsd:import ",
                "<xsd:import namespace=\"http://www.cbr.ru/xbrl/mini/ep\" schemaLocation=\"../../ep/ep_mini.xsd\"/>\n  <xsd:import ");
        assertEquals(RowChecksTest.sorted(RowChecksTest.sampleFindings()), RowChecksTest.sorted(sample.run()));
    }

    @Test
    void definitionLinkbaseReadAgainGivesTheSameLinks() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        // One reader over the dictionary's definition linkbase; each of the three reads below must
        // still give one link, so repeated reads do not add links up.
        DefinitonLinkbaseXmlReader reader = new DefinitonLinkbaseXmlReader(new TaxonomyReader(sample.taxonomy.toString()),
                sample.taxonomy.resolve("www.cbr.ru/xbrl/mini/dict/mini-dict-definition.xml").toString());
        assertEquals(1, reader.readDefinitionLinkbase().DefinitionLinks.size());
        assertEquals(1, reader.readDefinitionLinkbase().DefinitionLinks.size());
        assertEquals(1, reader.readDefinitionLinkbase().DefinitionLinks.size());
    }

    @Test
    void linkbaseRefWithoutRoleHasTheEmptyRoleType() {
        // A role of null maps to linkWithEmptyRole.
        assertEquals(LinkBaseType.linkWithEmptyRole, LinkBaseType.fromString(null));
    }

    @Test
    void entryPointNotInTheTaxonomy() throws Exception {
        // The matching list now names an entry point file that does not exist in the taxonomy.
        SampleRun sample = new SampleRun(tmp).edit("scheme/ep_matching_list.json", "ep/ep_mini.xsd", "ep/ep_none.xsd");
        List<String> log = sample.run();
        // The finding has no table, row or column, and its message names the entry point by its
        // full URL.
        assertHas(log, row("", "", "", message("TaxonomyReader.entrypoint", "http://www.cbr.ru/xbrl/mini/ep/ep_none.xsd")));
    }

    @Test
    void conceptNotInTheTaxonomy() throws Exception {
        // The concept of column kod is renamed to one the taxonomy does not define.
        SampleRun sample = new SampleRun(tmp).edit(SERVICE, "\"mini:Kod\"", "\"mini:Nope\"");
        assertHas(sample.run(), row(TABLE1, "1", "kod", "",
                message("Column.incorrectconcept.message", "{http://www.cbr.ru/xbrl/mini/dict}Nope"), ""));
    }

    /** Rows 1 and 2 of table 1 hold good enum, enum2 and enum2 set members and give no finding (see the sample test). */
    @Test
    void patternsAndEnumerationsFromTheTaxonomy() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        Path table1 = sample.packageFile("_1.csv");
        // Row 3 gets vid VidX, vidy "VidB VidA" and status mini:Nope; row 4 gets vidy "VidC VidC";
        // row 5 gets vidy VidZ; in table 2, "AB02," becomes "A2,".
        sample.edit(table1, "2023-01-15,,,,", "2023-01-15," + DICT + "VidX," + DICT + "VidB " + DICT + "VidA,mini:Nope,")
                .edit(table1, "500,,,40,6,1111,,,,,", "500,,,40,6,1111,,," + DICT + "VidC " + DICT + "VidC,,")
                .edit(table1, "300,100,,150,7,2222,,,,,", "300,100,,150,7,2222,,," + DICT + "VidZ,,")
                .edit(sample.packageFile("_2.csv"), "AB02,", "A2,");
        List<String> log = sample.run();
        // The expected text is the bundle message with the offending value appended.
        assertHas(log, row(TABLE1, "3", "vid", "", message("Column.enum2.InvalidEnumerationValue.message") + DICT + "VidX", ""));
        assertHas(log, row(TABLE1, "3", "vidy", "",
                message("Column.enum2.InvalidEnumerationSetOrder.message") + DICT + "VidB," + DICT + "VidA", ""));
        // Matched by prefix only, since only the start of this message is fixed here.
        assertTrue(log.stream().anyMatch(r -> r.startsWith(row(TABLE1, "3", "status", "", message("Column.enum.InvalidFactValue.message")))),
                log.toString());
        // The repeated member is reported once, as VidC.
        assertHas(log, row(TABLE1, "4", "vidy", "", message("Column.enum2.RepeatedEnumerationSetValue.message") + DICT + "VidC", ""));
        assertHas(log, row(TABLE1, "5", "vidy", "", message("Column.enum2.InvalidEnumerationSetValue.message") + DICT + "VidZ", ""));
        // The pattern message is built with "A2" and an empty second argument and compared by
        // prefix only.
        assertTrue(log.stream().anyMatch(r -> r.startsWith(row(TABLE2, "2", "id", "", message("Column.pattern.message", "A2", "")))),
                log.toString());
    }

    @Test
    void arcsWithoutOrderGiveTheSampleFindings() throws Exception {
        SampleRun sample = new SampleRun(tmp);
        for (String formula : List.of("taxonomy/www.cbr.ru/xbrl/mini/tab/t1/t1-formula.xml", "taxonomy/www.cbr.ru/xbrl/mini/tab/t2/t2-formula.xml")) {
            // Removes every order="1" and order="2" attribute from both formula linkbases;
            // findings must stay the sample's.
            sample.edit(formula, " order=\"1\"", "").edit(formula, " order=\"2\"", "");
        }
        assertEquals(RowChecksTest.sorted(RowChecksTest.sampleFindings()), RowChecksTest.sorted(sample.run()));
    }

    /** A reader standing on the start of the first element of the given linkbase fragment. */
    private static XMLStreamReader readerOn(String fragment) throws XMLStreamException {
        // The wrapper binds the gen and mini prefixes, so qnames such as mini:SektorAxis in a
        // fragment resolve, and ends with a gen:arc after the fragment.
        XMLStreamReader xmlr = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(
                "<gen:link xmlns:gen=\"http://xbrl.org/2008/generic\" xmlns:mini=\"http://www.cbr.ru/xbrl/mini/dict\">" + fragment + "<gen:arc/></gen:link>"));
        // The first nextTag lands on gen:link, the second on the fragment's first element; a
        // fragment that does not start with an element makes nextTag throw.
        xmlr.nextTag();
        xmlr.nextTag();
        return xmlr;
    }

    @Test
    void factVariableReadsNilsAndMatches() throws Exception {
        FactVariable variable = FactVariable.create(readerOn(
                "<variable:factVariable xmlns:variable=\"http://xbrl.org/2008/variable\" nils=\"true\" matches=\"true\"/>"), null);
        assertTrue(variable.isNils());
        assertTrue(variable.isMatches());
    }

    @Test
    void aspectCoverReadsItsDimensions() throws Exception {
        AspectCoverFilter filter = new AspectCoverFilter(null, readerOn("<acf:aspectCover xmlns:acf=\"http://xbrl.org/2010/filter/aspect-cover\">"
                + "<acf:aspect>dimensions</acf:aspect><acf:dimension><acf:qname>mini:SektorAxis</acf:qname></acf:dimension>"
                + "<acf:excludeDimension><acf:qname>mini:IdTaxis</acf:qname></acf:excludeDimension></acf:aspectCover>"));
        assertEquals(List.of(AspectCoverAspectEnum.dimensions), filter.getAspect());
        // Include and exclude dimensions are copied into lists so they can be compared with
        // List.of.
        assertEquals(List.of(new QName("http://www.cbr.ru/xbrl/mini/dict", "SektorAxis")), List.copyOf(filter.getAspectIncludeDimension()));
        assertEquals(List.of(new QName("http://www.cbr.ru/xbrl/mini/dict", "IdTaxis")), List.copyOf(filter.getAspectExcludeDimension()));
    }

    @Test
    void conceptRelationUnderAnotherPrefixStopsAtItsEnd() throws Exception {
        // The concept-relation filter is bound to the prefix c.
        XMLStreamReader xmlr = readerOn("<c:conceptRelation xmlns:c=\"http://xbrl.org/2010/filter/concept-relation\">"
                + "<c:qname>mini:Summa</c:qname><c:axis>child</c:axis></c:conceptRelation>");
        ConceptRelationFilter filter = ConceptRelationFilter.create(xmlr, null);
        assertEquals(new QName("http://www.cbr.ru/xbrl/mini/dict", "Summa"), filter.getQname());
        assertEquals(ConceptRelationAxisEnum.child, filter.getAxis());
        // After create, the reader must sit on the end of conceptRelation itself, not on the
        // following gen:arc.
        assertEquals(XMLStreamConstants.END_ELEMENT, xmlr.getEventType());
        assertEquals("conceptRelation", xmlr.getLocalName());
    }
}
