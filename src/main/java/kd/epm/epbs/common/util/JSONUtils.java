/*
 * Wraps one shared Jackson ObjectMapper for converting objects to and from JSON text, plus one
 * helper that builds a single field fragment with fastjson. The mapper is configured once in the
 * static block and used by every Jackson-based method, so changing its settings affects all
 * callers. Serializers and the String-based parsers log failures and return null, while the
 * TypeReference parser throws instead.
 */
package kd.epm.epbs.common.util;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class JSONUtils {
  private static final Log log = LogFactory.getLog(JSONUtils.class);
  /**
   * The mapper is public and mutable, so any code holding it can reconfigure it for every caller
   * of this class.
   */
  public static final ObjectMapper mapper = new ObjectMapper();

  public static ObjectMapper getMapper() {
    return mapper;
  }



  /**
   * Built from the mapper's type factory when the class loads, it gives a ready JavaType for
   * String to use with the JavaType parse overload.
   */
  public static final JavaType strType = getMapper().getTypeFactory().constructType(String.class);

  static {
    // Unknown JSON fields are skipped instead of failing, and beans with no properties serialize
    // as empty objects. JSON decimals such as 0.1 become BigDecimal rather than double when the
    // target is untyped.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    //important
    mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    //important
    mapper.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
  }


  public static String toString(Object object) {
    String jsonStr = null;
    try {
      jsonStr = mapper.writeValueAsString(object);
    } catch (Throwable ex) {
      log.error("toJSONString error:", ex);
    }
    return jsonStr;
  }

  public static String toJson(Object object, DateFormat format) {
    // Applies the format to this call only; the shared mapper keeps its own settings.
    String jsonStr = null;
    try {
      jsonStr = mapper.writer(format).writeValueAsString(object);
    } catch (Throwable ex) {
      log.error("toJSONString error:", ex);
    }
    return jsonStr;
  }

  public static <T> T parse(String jsonStr, Class<T> valueType) {
    // Null, empty or whitespace-only input returns null without calling the mapper.
    if (jsonStr == null || jsonStr.trim().length() == 0)
      return null;
    try {
      return mapper.readValue(jsonStr, valueType);
    } catch (IOException ex) {
      log.error("parse JSONString error:", ex);
      return null;
    }
  }

  public static <T> T parse(String jsonStr, JavaType javaType) {
    if (jsonStr == null || jsonStr.trim().length() == 0 || javaType == null)
      return null;
    try {
      return mapper.readValue(jsonStr, javaType);
    } catch (IOException ex) {
      log.error("parse JSONString error:", ex);
      return null;
    }
  }


  public static <T> T parse(String jsonString, TypeReference<T> typeReference) {
    try {
      return mapper.readValue(jsonString, typeReference);
    } catch (Throwable throwable) {
      // Unlike the other parse overloads, any failure surfaces as IllegalArgumentException with
      // the cause kept.
      throw new IllegalArgumentException(throwable);
    }
  }


  public static <T> T parseFormMap(Map map, Class<?> clazz) {
    // Round-trips the map through JSON text, so the keys must match the target class's properties.
    // A serialization failure gives null text and therefore a null result.
    return (T) parse(toString(map), clazz);
  }


  public static String toJSON(String fName, Object value) {
    StringBuilder json = new StringBuilder();
    // The name is written between quotes as given and the value is rendered by fastjson. For
    // example, ("age", 30) gives "age":30 with no enclosing braces.
    json.append('\"').append(fName).append("\":");
    json.append(JSON.toJSONString(value));
    return json.toString();
  }

  public static <T> List<T> parseArray(String str, Class<?> clazz) {
    try {
      return mapper.readValue(str, mapper.getTypeFactory().constructCollectionType(List.class, clazz));
    } catch (Exception e) {
      log.error("parse JSONString error:", e);
      return null;
    }
  }
}
