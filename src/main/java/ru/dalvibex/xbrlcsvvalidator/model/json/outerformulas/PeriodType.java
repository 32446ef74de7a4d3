/*
 * Jackson model of the period within formula aspects, given either as an instant or as a start and
 * an end, all held as strings. Unlike the column period model, its keys have no namespace prefix:
 * "instant", "periodStart" and "periodEnd". Null values are left out when writing.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "instant",
        "periodStart",
        "periodEnd"
})
public class PeriodType {

    @JsonProperty("instant")
    private String instant;
    @JsonProperty("periodStart")
    private String periodStart;
    @JsonProperty("periodEnd")
    private String periodEnd;

    @JsonProperty("instant")
    public String getInstant() {
        return instant;
    }

    @JsonProperty("instant")
    public void setInstant(String instant) {
        this.instant = instant;
    }

    @JsonProperty("periodStart")
    public String getPeriodStart() {
        return periodStart;
    }

    @JsonProperty("periodStart")
    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    @JsonProperty("periodEnd")
    public String getPeriodEnd() {
        return periodEnd;
    }

    @JsonProperty("periodEnd")
    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

}
