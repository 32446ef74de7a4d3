/*
 * Caches one EnumItemsCollection per enum link role.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.HashMap;
import java.util.Map;

public class EnumItemsFactoryImpl implements EnumItemsFactory {
    private Map<String, EnumItems> itemsCollection = new HashMap<>();
    private final TaxonomyImpl taxonomy;

    public EnumItemsFactoryImpl(TaxonomyImpl taxonomy) {
        this.taxonomy = taxonomy;
    }

    @Override
    public EnumItems getEnumItems(String enumRole) {
        EnumItems items = itemsCollection.get(enumRole);
        if (items != null) {
            return items;
        }
        // On the first request for a role, the new empty collection is passed to
        // taxonomy.setEnumItems before it is cached. Later requests for that role return the same
        // object without calling setEnumItems again.
        items = new EnumItemsCollection(enumRole);
        taxonomy.setEnumItems(items);
        itemsCollection.put(enumRole, items);
        return items;
    }

    @Override
    public void Clear(){

    }
}
