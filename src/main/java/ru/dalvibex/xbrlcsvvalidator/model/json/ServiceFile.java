/*
 * Jackson model of the top-level JSON metadata file for a CSV report. It holds the document's
 * identity fields, the CSV reading settings (encoding, delimiter, text qualifier and text length
 * limit), the taxonomy reference, the namespace prefixes and the list of tables. A custom
 * deserializer builds each prefix entry, and the text length limit falls back to a default when
 * the key is absent.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

import ru.dalvibex.xbrlcsvvalidator.model.report.Prefix;

/**
 * There is no ignoreUnknown here, unlike Column, so how undeclared top-level keys are handled is
 * left to the mapper's configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "@context",
        "documentType",
        "documentVersion",
        "identifier",
        "reportDate",
        "encoding",
        "delimiter",
        "textQualifier",
        "textValueLengthLimit",
        "dtsReferences",
        "prefixes",
        "tables"
})
public class ServiceFile {

    // Used whenever the JSON has no textValueLengthLimit key; for example, a file without it makes
    // the getter return 4000.
    private static final int DEFAULT_TEXT_VALUE_LENGTH_LIMIT = 4000;

    // "@context" is the primary key; JsonAlias also accepts "context" when reading, while output
    // always writes "@context".
    @JsonProperty("@context")
    @JsonAlias("context")
    private String context;
    @JsonProperty("documentType")
    private String documentType;
    @JsonProperty("documentVersion")
    private String documentVersion;
    @JsonProperty("identifier")
    private String identifier;
    @JsonProperty("reportDate")
    private String reportDate;
    @JsonProperty("encoding")
    private String encoding;
    @JsonProperty("delimiter")
    private String delimiter;
    @JsonProperty("textQualifier")
    private String textQualifier;
    // Integer wrapper so a missing key can be detected as null and replaced by the default in the
    // getter.
    @JsonProperty("textValueLengthLimit")
    private Integer textValueLengthLimit;
    @JsonProperty("dtsReferences")
    private DtsReferences dtsReferences;
    // contentUsing applies PerfixDeserializer to each list element, not to the list as a whole, so
    // every JSON entry becomes one Prefix.
    @JsonProperty("prefixes")
    @JsonDeserialize(contentUsing = PerfixDeserializer.class)
    private List<Prefix> prefixes = new ArrayList<Prefix>();
    // Same empty-list starting value for tables.
    @JsonProperty("tables")
    private List<Table> tables = new ArrayList<Table>();

    public ServiceFile() {
    }

    @JsonProperty("@context")
    public String getContext() {
        return context;
    }

    @JsonProperty("@context")
    @JsonAlias("context")
    public void setContext(String context) {
        this.context = context;
    }

    @JsonProperty("documentType")
    public String getDocumentType() {
        return documentType;
    }

    @JsonProperty("documentType")
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    @JsonProperty("documentVersion")
    public String getDocumentVersion() {
        return documentVersion;
    }

    @JsonProperty("documentVersion")
    public void setDocumentVersion(String documentVersion) {
        this.documentVersion = documentVersion;
    }

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("identifier")
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @JsonProperty("reportDate")
    public String getReportDate() {
        return reportDate;
    }

    @JsonProperty("reportDate")
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    @JsonProperty("encoding")
    public String getEncoding() {
        return encoding;
    }

    @JsonProperty("encoding")
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @JsonProperty("delimiter")
    public String getDelimiter() {
        return delimiter;
    }

    @JsonProperty("delimiter")
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @JsonProperty("textQualifier")
    public String getTextQualifier() {
        return textQualifier;
    }

    @JsonProperty("textQualifier")
    public void setTextQualifier(String textQualifier) {
        this.textQualifier = textQualifier;
    }

    @JsonProperty("textValueLengthLimit")
    public int getTextValueLengthLimit() {
        // Unboxes the stored limit or substitutes the default. Because serialization goes through
        // this getter, writing the object back out emits a limit even when the input had none.
        return textValueLengthLimit == null ? DEFAULT_TEXT_VALUE_LENGTH_LIMIT : textValueLengthLimit;
    }

    @JsonProperty("textValueLengthLimit")
    public void setTextValueLengthLimit(Integer textValueLengthLimit) {
        this.textValueLengthLimit = textValueLengthLimit;
    }

    @JsonProperty("dtsReferences")
    public DtsReferences getDtsReferences() {
        return dtsReferences;
    }

    @JsonProperty("dtsReferences")
    public void setDtsReferences(DtsReferences dtsReferences) {
        this.dtsReferences = dtsReferences;
    }

    @JsonProperty("prefixes")
    public List<Prefix> getPrefixes() {
        return prefixes;
    }

    // Repeats the element deserializer on the setter so the field and the setter declare the same
    // handling.
    @JsonProperty("prefixes")
    @JsonDeserialize(contentUsing = PerfixDeserializer.class)
    public void setPrefixes(List<Prefix> prefixes) {
        this.prefixes = prefixes;
    }

    @JsonProperty("tables")
    public List<Table> getTables() {
        return tables;
    }

    @JsonProperty("tables")
    public void setTables(List<Table> tables) {
        this.tables = tables;
    }
}
