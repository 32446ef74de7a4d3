/*
 * Groups the top-level calculation nodes of one extended link with that link's href and extended
 * link role; CalculationLinkbaseBO holds a list of these.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class CalculationLinkBO {
    public String Href;
    public String ExtendedLinkRole;
    /**
     * The roots of the calculation trees; null until assigned.
     */
    public List<CalculationBO> Calculations;

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    public String getExtendedLinkRole() {
        return ExtendedLinkRole;
    }

    public void setExtendedLinkRole(String extendedLinkRole) {
        ExtendedLinkRole = extendedLinkRole;
    }

    public List<CalculationBO> getCalculations() {
        return Calculations;
    }

    public void setCalculations(List<CalculationBO> calculations) {
        Calculations = calculations;
    }
}
