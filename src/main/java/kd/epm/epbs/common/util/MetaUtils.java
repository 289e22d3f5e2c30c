package kd.epm.epbs.common.util;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.TextProp;

import org.jetbrains.annotations.NotNull;

/**
 * Checks and truncates text values against the maximum length defined for a field in entity
 * metadata.
 */
public class MetaUtils {

  /**
   * Verify the entity property length of data is valid or not.
   *
   * @param dt entity type
   * @param metaName field name
   * @param metaValue field value
   * @return true for property length is ok, false for is too long
   */
  public static boolean verifyMetaLength(@NotNull DynamicObjectType dt, @NotNull String metaName, String metaValue) {
    // Null and empty values always pass, without any metadata lookup.
    if (metaValue == null || metaValue.isEmpty()) {
      return true;
    }
    // get limit length from meta
    int length = 50;
    // A field that is missing or is not a TextProp falls back to a limit of 50.
    DynamicProperty property = dt.getProperty(metaName);
    if (property instanceof TextProp) {
      length = ((TextProp) property).getMaxLenth();
    }
    // get valid value
    return metaValue.length() <= length;
  }

  /**
   * Verify the entity property length of data is valid or not.
   *
   * @param entityNumber entity number
   * @param metaName field name
   * @param metaValue field value
   * @return true for property length is ok, false for is too long
   */
  public static boolean verifyMetaLength(@NotNull String entityNumber, @NotNull String metaName, String metaValue) {
    // Same early exit, so the entity type is not even loaded for empty values.
    if (metaValue == null || metaValue.isEmpty()) {
      return true;
    }
    // get limit length from meta
    DynamicObjectType dt = EntityMetadataCache.getDataEntityType(entityNumber);
    return verifyMetaLength(dt, metaName, metaValue);
  }

  /**
   * Limit the entity property length, if the value is too long, truncate value.
   *
   * @param dt entity type
   * @param metaName field name
   * @param metaValue field value
   * @return the value, truncated to the limit length
   */
  public static String limitMetaLength(@NotNull DynamicObjectType dt, @NotNull String metaName, @NotNull String metaValue) {
    // get limit length from meta
    int length = 50;
    // Same fallback of 50 for non-text or missing fields. With a limit of 50, a 60-character value
    // keeps its first 50 characters.
    DynamicProperty property = dt.getProperty(metaName);
    if (property instanceof TextProp) {
      length = ((TextProp) property).getMaxLenth();
    }
    // get valid value
    return (metaValue.length() <= length) ? metaValue : metaValue.substring(0, length);
  }

  /**
   * Limit the entity property length, if the value is too long, truncate value.
   *
   * @param entityNumber entity number
   * @param metaName field name
   * @param metaValue field value
   * @return the value, truncated to the limit length
   */
  public static String limitMetaLength(@NotNull String entityNumber, @NotNull String metaName, @NotNull String metaValue) {
    // get limit length from meta
    DynamicObjectType dt = EntityMetadataCache.getDataEntityType(entityNumber);
    // Resolves the type from the metadata cache, then applies the truncation rule above.
    return limitMetaLength(dt, metaName, metaValue);
  }

}
