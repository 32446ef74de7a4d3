/*
 * Jackson model of a column's period, given either as an instant or as a start and an end, all
 * kept as unparsed strings. The keys mix two prefixes: "xbrli:instant" but "xbrl:periodStart" and
 * "xbrl:periodEnd", and the JSON must use exactly these keys.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are skipped on input and null fields are dropped on output, so a period with only
 * an instant writes just that one key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "xbrli:instant",
        "xbrl:periodStart",
        "xbrl:periodEnd"
})
public class XbrliPeriodType {

    @JsonProperty("xbrli:instant")
    private String xbrliInstant;
    // The start and end keys use the xbrl: prefix, not xbrli:, unlike the instant key above.
    @JsonProperty("xbrl:periodStart")
    private String xbrlPeriodStart;
    @JsonProperty("xbrl:periodEnd")
    private String xbrlPeriodEnd;

    public XbrliPeriodType() {
    }

    @JsonProperty("xbrli:instant")
    public String getXbrliInstant() {
        return xbrliInstant;
    }

    @JsonProperty("xbrli:instant")
    public void setXbrliInstant(String xbrliInstant) {
        this.xbrliInstant = xbrliInstant;
    }

    @JsonProperty("xbrl:periodStart")
    public String getXbrlPeriodStart() {
        return xbrlPeriodStart;
    }

    @JsonProperty("xbrl:periodStart")
    public void setXbrlPeriodStart(String xbrlPeriodStart) {
        this.xbrlPeriodStart = xbrlPeriodStart;
    }

    @JsonProperty("xbrl:periodEnd")
    public String getXbrlPeriodEnd() {
        return xbrlPeriodEnd;
    }

    @JsonProperty("xbrl:periodEnd")
    public void setXbrlPeriodEnd(String xbrlPeriodEnd) {
        this.xbrlPeriodEnd = xbrlPeriodEnd;
    }
}
