/*
 * Hands out enum item sets by link role and declares a Clear operation.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

public interface EnumItemsFactory {
    EnumItems getEnumItems(String enumRole);
    void Clear();
}
