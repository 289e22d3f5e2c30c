/*
 * Formats a millisecond duration as localized day, hour, minute and second text. Also parses JSON
 * strings leniently, returning an empty JSON container instead of throwing on blank, wrongly
 * bracketed or unparsable input.
 */
package kd.epm.epdm.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;

public class EtlUtil {
    public static String formatDuring(long mss) {
        StringBuilder buffer = new StringBuilder();
        // 天
        long days = mss / (1000 * 60 * 60 * 24);
        if (days > 0) {
            buffer.append(String.format(ResManager.loadKDString("%d天", "EtlUtil_1", "epm-epbs-common", new Object[0]), days));
        }
        // 小时
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        if (hours > 0) {
            buffer.append(String.format(ResManager.loadKDString("%d小时", "EtlUtil_2", "epm-epbs-common", new Object[0]), hours));
        }
        // 分钟
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        if (minutes > 0) {
            buffer.append(String.format(ResManager.loadKDString("%d分钟", "EtlUtil_3", "epm-epbs-common", new Object[0]), minutes));
        }
        // 秒
        long seconds = (mss % (1000 * 60)) / 1000;
        if (seconds > 0) {
            buffer.append(String.format(ResManager.loadKDString("%d秒", "EtlUtil_4", "epm-epbs-common", new Object[0]), seconds));
        }

        // 毫秒
        long ms = Math.abs(mss % 1000);
        if (seconds == 0) {
            buffer.append(String.format(ResManager.loadKDString("%d毫秒", "EtlUtil_5", "epm-epbs-common", new Object[0]), ms));
        }

        return buffer.toString();
    }

    public static JSONObject toJSONObject(String json) {
        // The bracket check and the catch both fall back to an empty object, so callers can read
        // keys without handling null or exceptions.
        if (!StringUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
            try {
                return JSON.parseObject(json);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    public static JSONArray toJSONArray(String json) {
        if (!StringUtils.isEmpty(json) && json.startsWith("[") && json.endsWith("]")) {
            try {
                return JSON.parseArray(json);
            } catch (Exception e) {
                return new JSONArray();
            }
        }
        return new JSONArray();
    }
}
