/*
 * Jackson model of the aspects block of an outer formula: a period object and a unit string, each
 * optional and omitted from output when null. It sets no ignoreUnknown option, so how undeclared
 * keys are handled depends on the mapper's configuration.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "periodType",
        "unit"
})
public class Aspects {

    @JsonProperty("periodType")
    private PeriodType periodType;
    @JsonProperty("unit")
    private String unit;

    @JsonProperty("periodType")
    public PeriodType getPeriodType() {
        return periodType;
    }

    @JsonProperty("periodType")
    public void setPeriodType(PeriodType periodType) {
        this.periodType = periodType;
    }

    @JsonProperty("unit")
    public String getUnit() {
        return unit;
    }

    @JsonProperty("unit")
    public void setUnit(String unit) {
        this.unit = unit;
    }

}
