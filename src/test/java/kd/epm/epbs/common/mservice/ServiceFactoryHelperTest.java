/*
 * Scans the sample package and checks that the alias-to-class map holds exactly four entries, so
 * the ignored class and the unannotated one must both be absent.
 */
package kd.epm.epbs.common.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ServiceFactoryHelperTest {

    @Test
    @DisplayName("S5 aliases: given, single interface, own name for upgrade services and several interfaces; @SDKIgnore skipped")
    void s5ServiceAliases() {
        String pkg = "kd.epm.epbs.common.mservice.sample";
        Map<String, String> expected = new HashMap<>();
        expected.put("msgNamed", pkg + ".MsgNamedImpl");
        expected.put("MsgServices", pkg + ".MsgServicesImpl");
        // Upgrade services and classes with more than one interface map under their own simple
        // class name.
        expected.put("MsgUpgradeService", pkg + ".MsgUpgradeService");
        expected.put("MsgTwoFaces", pkg + ".MsgTwoFaces");
        assertEquals(expected, ServiceFactoryHelper.getServiceMap(pkg));
    }
}
