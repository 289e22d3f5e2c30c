/*
 * Looks up product version records from the portal VersionService by product number and splits a
 * dotted version string into integers.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.portal.service.VersionService;
import kd.bos.portal.service.bo.Version;

/**
 * 获取版本信息工具类
 */
public class VersionUtil {

    public static Version getVersion(String productNumber) {
        // Returns the first record whose product number equals the argument, or null if none does.
        return VersionService.getVersionInfos().stream().filter(e -> Objects.equals(productNumber, e.getProductNumber()))
                .findFirst().orElseGet(() -> null);
    }

    public static Version getBosVersion() {
        return getVersion("cosmic_bos");
    }

    public static List<Integer> getVersionNum(Version version) {
        List<Integer> nums = new ArrayList<>(8);
        String versionNum = version.getVersion();
        // Splits on literal dots, and each part must be a plain integer or parseInt throws
        // NumberFormatException. Example: "5.0.12" gives [5, 0, 12].
        String[] arr = versionNum.split("\\.");
        for (String n : arr) {
            nums.add(Integer.parseInt(n));
        }
        return nums;
    }

}
