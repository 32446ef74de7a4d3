/*
 * Turns the JSON period description into one of two period kinds: an instant, or a duration with a
 * start and an end. The factory is the only entry point shown, and a description with neither
 * shape is rejected with a bundled error message.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

public abstract class XbrliPeriodType {

    /**
     * Loaded once per class from the "csvvalidator" bundle and used only for the error text.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

    /**
     * Resolve xbrli:period alternative with either xbrli:instant or period start and end
     */
    public static XbrliPeriodType createPeriodType(ru.dalvibex.xbrlcsvvalidator.model.json.XbrliPeriodType periodtype) {
        // An instant wins whenever it is non-blank, even if a start and end are also given; blank
        // here means null, empty or whitespace only.
        if (StringUtils.isNotBlank(periodtype.getXbrliInstant())) {
            return new XbrliPeriodTypeInstant(periodtype.getXbrliInstant());
        } else if (StringUtils.isNotBlank(periodtype.getXbrlPeriodStart()) && StringUtils.isNotBlank(periodtype.getXbrlPeriodEnd())) {
            return new XbrliPeriodTypeDuration(periodtype.getXbrlPeriodStart(), periodtype.getXbrlPeriodEnd());
        }

        throw new RuntimeException(resourceBundle.getString("XbrliPeriodType.error"));
    }

}
