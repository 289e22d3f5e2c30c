/*
 * Tests how app settings and permission items are resolved: local property files, mapping one
 * app's settings to another, remote calls through each app's registered common service, and
 * reading permission rows from CSV and XLSX. deploy registers two apps with services before any
 * test and undeploy removes the registrations afterwards. The expectations rely on resource files
 * under datatest.
 */
package kd.epm.epbs.common.configuration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.epm.epbs.common.bean.EpbsContext;
import kd.epm.epbs.common.bean.PermItemBean;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.configuration.factory.PermItemFactory;
import kd.epm.epbs.common.configuration.register.PermItemListRegister;
import kd.epm.epbs.common.configuration.register.PropRegisterFactory;
import kd.epm.epbs.common.mservice.EpbsBizCommonMsService;
import kd.epm.epbs.common.mservice.EpbsBizCommonMsServiceImpl;

class EpbsConfigurationTest {

    /**
     * Service name under which each app's common service is registered and dispatched to.
     */
    private static final String SERVICE = "EpbsBizCommonMsService";

    /** An app's own service, as the apps subclass the common one. */
    public static class AppService extends EpbsBizCommonMsServiceImpl {
        /**
         * Returns text built from the context data, so the dispatch test can see that this
         * override ran.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected <T> T queryModelPerm(EpbsContext context) {
            return (T) ("perm of " + context.getData());
        }
    }

    @BeforeAll
    static void deploy() {
        // Deploys epbs and emr and registers a service for each; emr's is the subclass, so calls
        // routed to emr reach its override.
        AppMetadataCache.deploy(new AppInfo("datatest-epbs", "epbs", "EPM"));
        AppMetadataCache.deploy(new AppInfo("datatest-emr", "emr", "EPM"));
        DispatchServiceHelper.registerService("epbs", SERVICE, new EpbsBizCommonMsServiceImpl());
        DispatchServiceHelper.registerService("emr", SERVICE, new AppService());
    }

    @AfterAll
    static void undeploy() {
        // Registers null for both apps so the services set up in deploy are no longer in place.
        DispatchServiceHelper.registerService("epbs", SERVICE, null);
        DispatchServiceHelper.registerService("emr", SERVICE, null);
    }

    @Test
    @DisplayName("C6 app settings: local files, mapping to another app, remote fallback")
    void c6LoadProp() {
        ConfigurationContext cc = ConfigurationContext.INSTANCE;
        assertEquals("kd.fidm.UserSelect", cc.loadProp("fidm", AppConfigPropEnum.USER_SELECT));
        assertEquals("kd.epm.epbs.formplugin.log.OlapLogListPlugin", cc.loadProp("fidm", AppConfigPropEnum.OLAP_LOG_LIST_PLUGIN));
        // datatestapp is mapped to fidm in epbs's settings (datatestapp:fidm), so it gets fidm's
        // value.
        assertEquals("kd.fidm.UserSelect", cc.loadProp("datatestapp", AppConfigPropEnum.USER_SELECT));
        // Its own file still supplies other keys, such as the permission file path.
        assertEquals("datatest/fidm_perm.csv", cc.loadByAppNum("datatestapp").get("permitem.file.path"));
        assertEquals("datatestapp:fidm", cc.loadByAppNum("epbs").get("app.configfile.mapping"));
        // The mapping lookup ignores case: DataTestApp finds the datatestapp entry.
        assertEquals("fidm", ConfigurationContext.findAdaptiveAppNum("DataTestApp"));

        // No settings at all: a remote property comes from the app's service, a local one is its default.
        assertEquals("epbs_dataperm_authentry", cc.loadProp("emr", AppConfigPropEnum.DATA_ROLE_RIGHTAUTH_FORM));
        // A local property with no settings falls back to an empty default.
        assertEquals("", cc.loadProp("emr", AppConfigPropEnum.USER_SELECT));
        // An unknown app resolves to EPBS itself, which does not call itself.
        assertNull(cc.loadProp("datatestnone", AppConfigPropEnum.MODEL_FORM));
        // No service deployed for the app: the remote load fails.
        AppMetadataCache.deploy(new AppInfo("datatest-epml", "epml", "EPM"));
        // epml is deployed but has no registered service, so the remote load throws.
        assertThrows(KDBizException.class, () -> cc.loadProp("epml", AppConfigPropEnum.MODEL_FORM));
    }

    @Test
    @DisplayName("C7 permission items from CSV and XLSX")
    void c7GenPermItems() throws Exception {
        // The generated workbook is written next to the CSV resource so both paths resolve under
        // datatest.
        File dir = new File(getClass().getResource("/datatest/epbs_perm.csv").toURI()).getParentFile();
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(new File(dir, "gen_perm.xlsx"))) {
            XSSFSheet sheet = book.createSheet();
            // A header row, a row whose source is padded with spaces, and a row with an empty
            // target.
            String[][] rows = {{"src", "op", "target", "item"}, {" bd_c ", "audit", "bd_c", "perm_audit"}, {"bd_d", "save", "", "perm_save"}};
            for (int i = 0; i < rows.length; i++) {
                XSSFRow row = sheet.createRow(i);
                for (int j = 0; j < 4; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            book.write(out);
        }
        // Paths are split on semicolons; the empty path between the two is skipped.
        Map<String, Map<String, PermItemBean>> items = PermItemFactory.genPermItems("datatest/epbs_perm.csv;;datatest/gen_perm.xlsx");
        assertEquals("perm_view", items.get("bd_a").get("view").getPermItemId());
        assertEquals("bd_x", items.get("bd_x").get("perm_x").getTarFormId());
        // bd_b and bd_d produce no items; bd_d's row has an empty target.
        assertNull(items.get("bd_b"));
        assertNull(items.get("bd_d"));
        // The padded source " bd_c " is trimmed to the key bd_c.
        assertEquals("perm_audit", items.get("bd_c").get("audit").getPermItemId());
        // Three source forms in all: bd_a, bd_x and bd_c.
        assertEquals(3, items.size());
        // A missing XLSX gives an empty map, while a missing CSV throws.
        assertTrue(PermItemFactory.genPermItems("datatest/none.xlsx").isEmpty());
        assertThrows(KDBizException.class, () -> PermItemFactory.genPermItems("datatest/none.csv"));
    }

    @Test
    @DisplayName("C8 registered config result through the proxy, locally and remotely")
    void c8PermItemListRegister() {
        PermItemListRegister register = PropRegisterFactory.createInstance(PermItemListRegister.class);
        // The factory returns one instance per register class.
        assertSame(register, PropRegisterFactory.createInstance(PermItemListRegister.class));
        // EPBS and an app with its own items (through the mapping) load locally on first use.
        assertEquals("perm_view", register.getResultWithRemote("epbs").get("bd_a").get("view").getPermItemId());
        Map<String, Map<String, PermItemBean>> mapped = register.getResultWithRemote("datatestapp");
        assertEquals("perm_save", mapped.get("fidm_rpt").get("save").getPermItemId());
        // The mapped app's items cover only the form fidm_rpt.
        assertEquals(1, mapped.size());
        // An app without items asks the service of the app it resolves to (EPBS here).
        assertEquals("perm_x", register.getResultWithRemote("datatestnone").get("bd_x").get("perm_x").getPermItemId());
        // getResult reads only what is held locally, so for that app it is empty.
        assertTrue(register.getResult("datatestnone").isEmpty());
    }

    @Test
    @DisplayName("S6 common business service dispatch to the app's queryModelPerm")
    void s6BizCommonMethod() {
        // Dispatch to emr reaches AppService, whose queryModelPerm builds "perm of 7" from the
        // context's data 7.
        EpbsContext<?> res = (EpbsContext<?>) DispatchServiceHelper.invokeBizService("epm", "emr",
                EpbsBizCommonMsService.BizCommonMsService, EpbsBizCommonMsService.BizCommonMethod,
                new EpbsContext<>("QueryModelPerm", 7L));
        assertEquals("QueryModelPerm", res.getOpKey());
        assertEquals("perm of 7", res.getData());
        AppService service = new AppService();
        // syncConfigProp and an unknown op key both give contexts with no data, and a null context
        // gives one with no op key.
        assertNull(service.bizCommonMethod(new EpbsContext<>("syncConfigProp", 7L)).getData());
        assertNull(service.bizCommonMethod(new EpbsContext<>("unknown", 7L)).getData());
        assertNull(service.bizCommonMethod(null).getOpKey());
    }
}
