package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Список значений Enumeration или Enumeration-2-0
 */
public interface EnumItems {
    /**
     * Keyed by member QName; the instance covers a single enumeration role.
     */
    Map<QName, String> getEnumItems();

    String getEnumRole();
}
