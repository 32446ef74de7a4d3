/*
 * Pair of boxed flags under the keys "instant" and "duration", used as the periodType value inside
 * Aspect. Each flag stays null when its key is missing, which keeps "absent" apart from false, and
 * null flags are left out when serialized.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PeriodTypeBoolean {

    @JsonProperty("instant")
    private Boolean instant;
    @JsonProperty("duration")
    private Boolean duration;

    @JsonProperty("instant")
    public Boolean getInstant() {
        return instant;
    }

    @JsonProperty("instant")
    public void setInstant(Boolean instant) {
        this.instant = instant;
    }

    @JsonProperty("duration")
    public Boolean getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Boolean duration) {
        this.duration = duration;
    }

}
