/*
 * Jackson-bound JSON object with two optional aspect settings: a "periodType" object holding
 * instant and duration flags, and a "unit" flag.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Aspect {

    @JsonProperty("periodType")
    private PeriodTypeBoolean periodTypeBoolean;
    /**
     * A boxed Boolean, so a missing "unit" key stays null and is omitted on output, which keeps it
     * distinct from an explicit false.
     */
    @JsonProperty("unit")
    private Boolean unit;

    @JsonProperty("periodType")
    public PeriodTypeBoolean getPeriodType() {
        return periodTypeBoolean;
    }

    @JsonProperty("periodType")
    public void setPeriodType(PeriodTypeBoolean periodTypeBoolean) {
        this.periodTypeBoolean = periodTypeBoolean;
    }

    @JsonProperty("unit")
    public Boolean getUnit() {
        return unit;
    }

    @JsonProperty("unit")
    public void setUnit(Boolean unit) {
        this.unit = unit;
    }

}
