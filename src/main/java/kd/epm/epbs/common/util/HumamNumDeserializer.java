/*
 * A Jackson deserializer for untyped values: it reads the current value as a tree and turns any
 * JSON number into a BigDecimal, so 0.1 stays exact.
 */
package kd.epm.epbs.common.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NumericNode;

import java.io.IOException;

public class HumamNumDeserializer extends JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        if(node instanceof NumericNode) {
            return node.decimalValue();
        } else {
            // Strings come back as their text; for booleans, objects, arrays and null, textValue
            // returns null.
            return node.textValue();
        }
    }
}
