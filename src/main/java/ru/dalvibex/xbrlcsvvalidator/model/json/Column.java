/*
 * Jackson model of one column entry in the JSON metadata file: a name plus a properties object
 * stored under a URI-shaped key. That object in turn holds the column's type descriptor, concept,
 * period, explicit or typed dimension member and a domain flag. Every level leaves out null fields
 * when writing and skips unknown keys when reading, so extra metadata does not stop parsing.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL affects only output; ignoreUnknown lets undeclared keys pass when reading; the property
 * order only fixes the key order of written JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "name",
        "http://www.cbr.ru/xbrl/csv/model/properties"
})
public class Column {

    // The properties object sits under a full URI string as its JSON key; the JsonProperty value,
    // not the Java field name, decides that key.
    @JsonProperty("name")
    private String name;
    @JsonProperty("http://www.cbr.ru/xbrl/csv/model/properties")
    private HttpWwwCbrRuXbrlCsvModelProperties httpWwwCbrRuXbrlCsvModelProperties;

    public Column() {
    }

    // The same key is named on the field, the getter and the setter, so a rename has to change all
    // three together.
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("http://www.cbr.ru/xbrl/csv/model/properties")
    public HttpWwwCbrRuXbrlCsvModelProperties getHttpWwwCbrRuXbrlCsvModelProperties() {
        return httpWwwCbrRuXbrlCsvModelProperties;
    }

    @JsonProperty("http://www.cbr.ru/xbrl/csv/model/properties")
    public void setHttpWwwCbrRuXbrlCsvModelProperties(HttpWwwCbrRuXbrlCsvModelProperties httpWwwCbrRuXbrlCsvModelProperties) {
        this.httpWwwCbrRuXbrlCsvModelProperties = httpWwwCbrRuXbrlCsvModelProperties;
    }

    // The column's properties block. Every field is optional: keys absent from the JSON leave
    // fields null, and those fields are then dropped on output.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPropertyOrder({
            "type",
            "xbrl:concept",
            "xbrli:periodType",
            "xbrldi:explicitMember",
            "xbrldi:typedMember",
            "notSpecifiedDomain"
    })
    public static class HttpWwwCbrRuXbrlCsvModelProperties {

        @JsonProperty("type")
        private Type type;
        @JsonProperty("xbrl:concept")
        private String xbrlConcept;
        // Period information goes into its own class, which holds instant or start and end
        // strings.
        @JsonProperty("xbrli:periodType")
        private XbrliPeriodType xbrliPeriodType;
        // Read through the custom deserializer named on the XbrldiExplicitMember class, not by
        // plain bean mapping.
        @JsonProperty("xbrldi:explicitMember")
        private XbrldiExplicitMember xbrldiExplicitMember;
        @JsonProperty("xbrldi:typedMember")
        private XbrldiTypedMember xbrldiTypedMember;
        // Boolean wrapper, so a missing key stays null rather than becoming false, and with
        // NON_NULL it is then left out of written JSON.
        @JsonProperty("notSpecifiedDomain")
        private Boolean notSpecifiedDomain;

        public HttpWwwCbrRuXbrlCsvModelProperties() {
        }

        @JsonProperty("type")
        public Type getType() {
            return type;
        }

        @JsonProperty("type")
        public void setType(Type type) {
            this.type = type;
        }

        @JsonProperty("xbrl:concept")
        public String getXbrlConcept() {
            return xbrlConcept;
        }

        @JsonProperty("xbrl:concept")
        public void setXbrlConcept(String xbrlConcept) {
            this.xbrlConcept = xbrlConcept;
        }

        @JsonProperty("xbrli:periodType")
        public XbrliPeriodType getXbrliPeriodType() {
            return xbrliPeriodType;
        }

        @JsonProperty("xbrli:periodType")
        public void setXbrliPeriodType(XbrliPeriodType xbrliPeriodType) {
            this.xbrliPeriodType = xbrliPeriodType;
        }

        @JsonProperty("xbrldi:explicitMember")
        public XbrldiExplicitMember getXbrldiExplicitMember() {
            return xbrldiExplicitMember;
        }

        @JsonProperty("xbrldi:explicitMember")
        public void setXbrldiExplicitMember(XbrldiExplicitMember xbrldiExplicitMember) {
            this.xbrldiExplicitMember = xbrldiExplicitMember;
        }

        @JsonProperty("xbrldi:typedMember")
        public XbrldiTypedMember getXbrldiTypedMember() {
            return xbrldiTypedMember;
        }

        @JsonProperty("xbrldi:typedMember")
        public void setXbrldiTypedMember(XbrldiTypedMember xbrldiTypedMember) {
            this.xbrldiTypedMember = xbrldiTypedMember;
        }

        @JsonProperty("notSpecifiedDomain")
        public Boolean getNotSpecifiedDomain() {
            return notSpecifiedDomain;
        }

        @JsonProperty("notSpecifiedDomain")
        public void setNotSpecifiedDomain(Boolean notSpecifiedDomain) {
            this.notSpecifiedDomain = notSpecifiedDomain;
        }
    }

    // Datatype descriptor of a column: datatype name, column type, decimals and unit, each
    // optional.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPropertyOrder({
            "datatype",
            "http://www.cbr.ru/xbrl/csv/model/columnType",
            "decimals",
            "xbrli:unit"
    })
    public static class Type {

        @JsonProperty("datatype")
        private String datatype;
        // The column type is kept as a plain string under a URI key; its allowed values are not
        // checked here.
        @JsonProperty("http://www.cbr.ru/xbrl/csv/model/columnType")
        private String httpWwwCbrRuXbrlCsvModelColumnType;
        // Integer wrapper so an absent decimals key stays null instead of reading as 0, which is
        // itself a meaningful decimals value.
        @JsonProperty("decimals")
        private Integer decimals;
        // Unit object carrying an id and a measure string.
        @JsonProperty("xbrli:unit")
        private XbrliUnit xbrliUnit;

        public Type() {
        }

        @JsonProperty("datatype")
        public String getDatatype() {
            return datatype;
        }

        @JsonProperty("datatype")
        public void setDatatype(String datatype) {
            this.datatype = datatype;
        }

        @JsonProperty("http://www.cbr.ru/xbrl/csv/model/columnType")
        public String getHttpWwwCbrRuXbrlCsvModelColumnType() {
            return httpWwwCbrRuXbrlCsvModelColumnType;
        }

        @JsonProperty("http://www.cbr.ru/xbrl/csv/model/columnType")
        public void setHttpWwwCbrRuXbrlCsvModelColumnType(String httpWwwCbrRuXbrlCsvModelColumnType) {
            this.httpWwwCbrRuXbrlCsvModelColumnType = httpWwwCbrRuXbrlCsvModelColumnType;
        }

        @JsonProperty("decimals")
        public Integer getDecimals() {
            return decimals;
        }

        @JsonProperty("decimals")
        public void setDecimals(Integer decimals) {
            this.decimals = decimals;
        }

        @JsonProperty("xbrli:unit")
        public XbrliUnit getXbrliUnit() {
            return xbrliUnit;
        }

        @JsonProperty("xbrli:unit")
        public void setXbrliUnit(XbrliUnit xbrliUnit) {
            this.xbrliUnit = xbrliUnit;
        }
    }
}
