/*
 * Carries a typed message and a map of business data through the platform's message queue and
 * broadcast services. genSendMQFormatMessage serializes the whole object to JSON with JSONUtils
 * and passes that text to ObjectSerialUtil.compress4GZip. cast reverses this: it decompresses only
 * text that starts with the "#gzip#" prefix, then parses the JSON back into an MQMessage.
 * getSendMessageValue reads one entry from the map and falls back to a default.
 */
package kd.epm.epbs.common.mq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import kd.bos.util.JSONUtils;
import kd.epm.epbs.common.util.ObjectSerialUtil;

public class MQMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    //消息类型
    private MQMessageTypeEnum messageType;
    //具体业务数据
    private Map<String, Object>  sendMessage;

    /**
     * The JsonProperty annotation names the constructor argument, so JSON deserialization can
     * build the object through this constructor. sendMessage is then filled through its setter.
     */
    public MQMessage(@JsonProperty("messageType")MQMessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    public String genSendMQFormatMessage() {
        Objects.nonNull(messageType);
        try {
            return ObjectSerialUtil.compress4GZip(JSONUtils.toString(this));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public MQMessageTypeEnum getMessageType() {
        return messageType;
    }

    public void setMessageType(MQMessageTypeEnum messageType) {
        this.messageType = messageType;
    }


    public Map<String, Object> getSendMessage() {
        return sendMessage;
    }

    /**
     * Returns defaultVal when the map is null, or when the key is absent or mapped to null. If
     * defaultVal is an enum and the stored value is a String, the string is turned into a constant
     * of defaultVal's enum class. For example, a stored "Type_Audit_Summary_Log" with an
     * MQMessageTypeEnum default yields that constant, and an unknown name makes Enum.valueOf throw
     * IllegalArgumentException. Any other value is cast unchecked to T, so a type mismatch shows
     * up as ClassCastException at the caller.
     */
    public  <T> T getSendMessageValue(String key,T defaultVal) {
        if(getSendMessage()==null){
            return defaultVal;
        }
        Object value = getSendMessage().get(key);
        //默认class类型为基本类型
        if(null != value) {
            if(null != defaultVal && defaultVal instanceof Enum && value instanceof String){
                return (T)Enum.valueOf((Class<Enum>) defaultVal.getClass(), (String)value);
            }
            return (T)value;
        }
        return defaultVal;
    }

    public void setSendMessage(Map<String, Object> sendMessage) {
        this.sendMessage = sendMessage;
    }

    /**
     * An IOException from decompression or parsing is rethrown wrapped in an unchecked
     * RuntimeException.
     */
    public static MQMessage cast(String json) {
        try {
            if (json.startsWith("#gzip#")) {
                json = ObjectSerialUtil.uncompress4GZip(json);
            }
            return JSONUtils.cast(json, MQMessage.class);
        } catch ( IOException e ) {
            throw new RuntimeException(e);
        }
    }
}
