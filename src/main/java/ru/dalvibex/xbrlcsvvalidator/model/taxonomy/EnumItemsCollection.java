/*
 * Pairs an enum link role with a QName-to-string map created on first access. getEnumItems returns
 * that live map, so callers fill it in place.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class EnumItemsCollection implements EnumItems {
    private Map<QName, String> enumItems;
    private final String enumRole;

    public EnumItemsCollection(String enumRole) {
        this.enumRole = enumRole;
    }

    @Override
    public Map<QName, String> getEnumItems() {
        if(enumItems == null){
            enumItems = new HashMap<>();
        }
        return enumItems;
    }

    @Override
    public String getEnumRole() {
        return enumRole;
    }
}
