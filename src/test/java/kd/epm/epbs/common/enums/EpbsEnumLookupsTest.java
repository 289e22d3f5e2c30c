/*
 * Checks lookups on the epbs enums: app groups and app-number resolution, range, data-permission
 * and auth-type enums, and the multi-language bridge. Each lookup is called with known and unknown
 * keys, recording whether it returns null or throws. One test deploys a cm AppInfo into the
 * metadata cache and puts back the earlier one if there was one.
 */
package kd.epm.epbs.common.enums;

import static kd.epm.epbs.common.enums.AppTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDBizException;

class EpbsEnumLookupsTest {

    @Test
    @DisplayName("E16 epbs app, range, permission and auth-type lookups")
    void e16Lookups() {
        // getApps returns the apps of the named group in declared order, and an unknown group
        // returns every value.
        assertEquals(Arrays.asList(CM, RPT, DI), AppTypeEnum.getApps("cm"));
        assertEquals(Arrays.asList(BGMD, EB, BG, BGM, BGC, BGBD), AppTypeEnum.getApps("bgc"));
        assertEquals(AppTypeEnum.values().length, AppTypeEnum.getApps("nope").size());
        // The upper-case app number "CM" resolves to EPBS, not to the CM constant.
        assertEquals(EPBS, AppTypeEnum.getEnumByAppnum("CM"));
        assertEquals("eb", BGMD.getMserivceAppId());
        assertTrue(AppTypeEnum.isEbApp("bgrp") && AppTypeEnum.isCMApp("di") && AppTypeEnum.isFarApp("fidm"));
        assertEquals(RangeEnum.ALL_DETAIL, RangeEnum.getRangeByVal(90));
        // getRangeByNumber is case-sensitive: "Item" resolves, while "item" throws in the next
        // test.
        assertEquals(RangeEnum.ALL_NOTDETAIL, RangeEnum.getRangeByNumber("Item"));
        assertEquals(RangeEnum.ALL, RangeEnum.getRangeByName("所有下级_含自己"));
        // A permission value of 18 yields READ and NOT_PERM; -1 below yields six entries.
        assertEquals(Arrays.asList(DataPermValEnum.READ, DataPermValEnum.NOT_PERM), DataPermValEnum.hasPerm(18));
        assertEquals(DataPermValEnum.MANAGE, DataPermValEnum.indexofVal(4));
        assertEquals(AuthTypeEnum.BIZ, AuthTypeEnum.indexof((byte) 1));
    }

    @Test
    void cmAppIsReportedOnTheFiCloud() {
        // The current cm AppInfo is saved so it can be redeployed after the temporary "EPM" one.
        AppInfo before = AppMetadataCache.getAppInfo("cm");
        AppMetadataCache.deploy(new AppInfo("e16-cm", "cm", "EPM"));
        try {
            // Even after cm is deployed under "EPM", CM still reports the "fi" cloud.
            assertEquals("fi", CM.getColudNum());
        } finally {
            if (before != null) {
                AppMetadataCache.deploy(before);
            }
        }
    }

    @Test
    void unknownRangesPermsAndAuthTypes() {
        // getRangeByVal throws for an unknown int, but returns null for a non-numeric string.
        assertThrows(RuntimeException.class, () -> RangeEnum.getRangeByVal(80));
        assertNull(RangeEnum.getRangeByVal("abc"));
        assertThrows(RuntimeException.class, () -> RangeEnum.getRangeByNumber("item"));
        RangeEnum[] noLevel = RangeEnum.valuesByNoLevel();
        // valuesByNoLevel leaves out exactly two of the range values.
        assertEquals(RangeEnum.values().length - 2, noLevel.length);
        assertEquals(6, DataPermValEnum.hasPerm(-1).size());
        assertNull(DataPermValEnum.indexofVal(3));
        assertNull(AuthTypeEnum.indexByName("admin"));
        // indexof throws with the bad byte in its message, while indexByName returns null for an
        // unknown name.
        assertEquals("授权类型【5】不支持", assertThrows(KDBizException.class, () -> AuthTypeEnum.indexof((byte) 5)).getMessage());
    }

    @Test
    void bridgeFillsArgsAndConvertsToThePlatformBridge() {
        // Extra arguments fill the %s in the text, so "%s行" with 3 gives "3行".
        assertEquals("3行", new MultiLangEnumBridge("%s行", "E16_1", "epm-epbs-common", 3).loadKDString());
        Object bos = new MultiLangEnumBridge("文本", "E16_2", "epm-epbs-common").transformBosBridge();
        assertEquals("文本", ((kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge) bos).loadKDString());
    }
}
