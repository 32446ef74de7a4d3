/*
 * Builds a Prefix from a JSON object by taking its first key and that key's string value as the
 * two constructor arguments.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.report.Prefix;

public class PerfixDeserializer extends JsonDeserializer<Prefix> {
    @Override
    public Prefix deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        ObjectCodec oc = jsonParser.getCodec();
        JsonNode node = oc.readTree(jsonParser);
        // Fields after the first are ignored; an empty object makes next() throw
        // NoSuchElementException, and a non-text value gives null through textValue, so {"p": 5}
        // yields ("p", null).
        Map.Entry<String, JsonNode> kvPair = node.fields().next();

        return new Prefix(kvPair.getKey(), kvPair.getValue().textValue());
    }
}
