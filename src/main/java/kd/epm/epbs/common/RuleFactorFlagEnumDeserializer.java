/*
 * Jackson deserializer that maps a JSON scalar to RuleFactorFlagEnum by passing its text to
 * getEnumFromValue. A non-scalar token, such as an object or array, yields null text.
 */
package kd.epm.epbs.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import kd.epm.epbs.common.enums.RuleFactorFlagEnum;

public class RuleFactorFlagEnumDeserializer extends JsonDeserializer<RuleFactorFlagEnum> {

    @Override
    public RuleFactorFlagEnum deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String value = p.getValueAsString();
        return RuleFactorFlagEnum.getEnumFromValue(value);
    }
}
