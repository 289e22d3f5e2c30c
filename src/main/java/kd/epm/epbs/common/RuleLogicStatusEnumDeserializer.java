/*
 * Jackson deserializer for RuleStatusEnum.RuleLogicStatusEnum: getValueAsString returns the token
 * text, with numbers and booleans given in textual form, and getEnumFromValue maps that text to a
 * constant.
 */
package kd.epm.epbs.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import kd.epm.epbs.common.enums.RuleStatusEnum;

/**
 * ClassName: RuleLogicStatusEnumDeserializer
 * Description: Jackson 反序列化器
 */
public class RuleLogicStatusEnumDeserializer extends JsonDeserializer<RuleStatusEnum.RuleLogicStatusEnum> {

    @Override
    public RuleStatusEnum.RuleLogicStatusEnum deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String value = p.getValueAsString();
        return RuleStatusEnum.RuleLogicStatusEnum.getEnumFromValue(value);
    }

}
