/*
 * A HashMap subtype whose two-string constructor ignores both arguments and builds an empty map,
 * just as the no-argument constructor does.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.HashMap;

public class SerializableDictionary<TKey, TValue> extends HashMap<TKey, TValue> {

    public SerializableDictionary() {
    }

    public SerializableDictionary(String keyName, String valueName) {
    }
}
