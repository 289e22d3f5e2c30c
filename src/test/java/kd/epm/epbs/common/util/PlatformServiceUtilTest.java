/*
 * Exercises the platform-facing helpers of the common util package: network mutex locks, operation
 * results, the operation log, multilingual text, scheduled jobs, upgrade notices and versions,
 * reflection, field lookup and class scanning. Before each test, login replaces the thread's
 * request context with one for user 9101, and logout puts the earlier context back afterwards, so
 * every helper that reads the current user sees 9101 unless a test switches it. Tests that seed
 * shared caches or services (prompt words, version infos, locks) undo that in finally blocks so
 * later tests start from the same state. ThreadLocals.release is called wherever a helper may have
 * cached per-thread data that the next assertion must read afresh.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.cache.PromptWordCacheNew;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.FormDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.lang.Lang;
import kd.bos.log.LogServiceImpl;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.mvc.base.BaseView;
import kd.bos.portal.service.VersionService;
import kd.bos.portal.service.bo.Version;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ThreadLocals;
import kd.epm.epbs.common.bean.OperationTypeInfo;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

class PlatformServiceUtilTest {

    /**
     * Context that was current before the test, kept so logout can restore it.
     */
    private RequestContext saved;

    @BeforeEach
    void login() {
        // Captured before the replacement; without it logout would leave the test's context bound
        // to the thread.
        saved = RequestContext.get();
        RequestContext rc = new RequestContext();
        // User 9101 is the first lock holder, the expected run-by user of scheduled jobs and the
        // expected user id on written logs.
        rc.setUserId("9101");
        RequestContext.set(rc);
    }

    @AfterEach
    void logout() {
        RequestContext.set(saved);
        // Drops per-thread caches so values cached under the test user cannot leak into the next
        // test.
        ThreadLocals.release();
    }

    /**
     * Builds an unsaved object of the entity from alternating field-name and value arguments, e.g.
     * ("number", "P1") sets number to P1; an odd argument count fails on the last name, and a
     * non-String name fails the cast.
     */
    private static DynamicObject newRow(String entity, Object... pairs) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < pairs.length; i += 2) {
            o.set((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Test
    @DisplayName("U15 data locks: a second user is refused with the holder's name")
    void u15Locks() {
        // A stored user row for 9101 lets the refusal message below name the lock holder.
        SaveServiceHelper.save(new DynamicObject[]{newRow("bos_user", "id", 9101L, "name", "Alice")});
        try {
            // An empty Optional means the lock was granted; asking again as the same user is also
            // granted, so the holder may re-enter.
            assertEquals(Optional.empty(), MutexServiceHelper.requestMutex("77", "putil_lock", "modify"));
            assertEquals(Optional.empty(), MutexServiceHelper.requestMutex("77", "putil_lock", "modify"));
            // The lock record reports its holder's user id as a string.
            assertEquals("9101", MutexServiceHelper.getLockInfo("77", "putil_lock", "modify").get("userid"));

            // Same context, new user id: the next request comes from someone other than the
            // holder.
            RequestContext.get().setUserId("9102");
            // The refusal text carries the holder's name taken from the saved user row.
            assertEquals(Optional.of("已被Alice锁定，如需修改请到系统管理-网络互斥中解锁。"),
                    MutexServiceHelper.requestMutex("77", "putil_lock", "modify"));
            // For a non-holder both request and release return false, and the lock stays with
            // 9101.
            assertFalse(MutexServiceHelper.request("77", "putil_lock", "modify"));
            assertFalse(MutexServiceHelper.release("77", "putil_lock", "modify"));
            // forceRelease drops the lock whoever holds it; afterwards 9102 can take and release
            // it, and once nothing is held getLockInfo returns null.
            assertTrue(MutexServiceHelper.forceRelease("77", "putil_lock", "modify"));
            assertEquals(Optional.empty(), MutexServiceHelper.requestMutex("77", "putil_lock", "modify"));
            assertTrue(MutexServiceHelper.release("77", "putil_lock", "modify"));
            assertNull(MutexServiceHelper.getLockInfo("77", "putil_lock", "modify"));
        } finally {
            // Runs even when an assertion fails, so a held lock never carries over into other
            // tests.
            MutexServiceHelper.forceRelease("77", "putil_lock", "modify");
        }
    }

    @Test
    @DisplayName("U16 operation results: success tip, failures thrown or shown")
    void u16OperationResults() {
        // Declares a throwaway entity with a number and a name field so save and delete have
        // metadata to run against.
        EntityMetadataCache.declareEntity("putil_op", "number:text", "name");
        DynamicObject first = newRow("putil_op", "number", "P1");
        // The first save succeeds without throwing, leaving a stored P1 for the duplicate check.
        OperationResultUtil.executeOperate("save", "putil_op", new DynamicObject[]{first}, new OperateOption());

        DynamicObject twin = newRow("putil_op", "number", "P1");
        // OperationResultUtil.executeOperate turns a failed operation into a KDBizException whose
        // message is the operation's error text, here the duplicate number.
        KDBizException dup = assertThrows(KDBizException.class, () -> OperationResultUtil.executeOperate("save", "putil_op",
                new DynamicObject[]{twin}, new OperateOption()));
        assertEquals("number P1 already exists.", dup.getMessage());
        // Deleting an id that was never saved fails the same way, with the missing id in the
        // message.
        KDBizException gone = assertThrows(KDBizException.class, () -> OperationResultUtil.executeOperate("delete", "putil_op",
                new DynamicObject[]{newRow("putil_op", "id", 424242L)}, new OperateOption()));
        assertEquals("data 424242 does not exist.", gone.getMessage());

        // The view records every message it shows in view.shown, checked in call order at the end.
        BaseView view = new BaseView(new FormDataModel(EntityMetadataCache.getDataEntityType("putil_op")));
        // OperationServiceHelper returns the raw result instead of throwing, so both a success and
        // a failure can be passed to showOperationResult.
        OperationResult ok = OperationServiceHelper.executeOperate("delete", "putil_op", new DynamicObject[]{first}, new OperateOption());
        OperationResultUtil.showOperationResult(view, ok);
        // The second delete of the same row fails because the first one removed it.
        OperationResult bad = OperationServiceHelper.executeOperate("delete", "putil_op", new DynamicObject[]{first}, new OperateOption());
        OperationResultUtil.showOperationResult(view, bad);
        // A success is shown as a tip and a failure as a result message, in the order shown.
        assertEquals(Arrays.asList("tip: delete succeeded.", "result: delete failed."), view.shown);
    }

    @Test
    @DisplayName("U17 operation log and messages: the log the service received")
    void u17OperationLog() {
        // The failure reason is placed inside a fixed message template.
        assertEquals("导出失败：disk full。", OperationMsgUtil.getExportFailMsg("disk full"));
        // The returned bridge yields its text only when loadKDString is called, with the number
        // inserted.
        MultiLangEnumBridge saved = OperationMsgUtil.getSaveSucTipWithNumber("N1");
        assertEquals("编码：N1，保存成功。", saved.loadKDString());

        // Deploys an app with its id, number and cloud so the log writer can map the form's app
        // number to an app id.
        AppMetadataCache.deploy(new AppInfo("putil-app-id", "putil_app", "putil_cloud"));
        MainEntityType form = EntityMetadataCache.declareEntity("putil_logform", "number");
        // Links the form to the deployed app; with a null first argument writeLog takes the app
        // from the form, which is why bizAppID comes out as putil-app-id.
        form.setAppId("putil_app");
        OperationTypeInfo save = new OperationTypeInfo("save", new MultiLangEnumBridge("保存", "PutilTest_1", "epm-epbs-common"));
        LogServiceImpl service = (LogServiceImpl) ServiceFactory.getService(ILogService.class);
        // Counting first lets the new entry be found by index whatever earlier tests logged.
        int before = service.getLogs().size();
        OperationLogUtil.writeLog(null, "putil_logform", save, saved, "M1");
        AppLogInfo log = service.getLogs().get(before);
        assertEquals("putil-app-id", log.getBizAppID());
        assertEquals("putil_logform", log.getBizObjID());
        assertEquals("保存", log.getOpName());
        // The description is the given prefix M1, a space, then the loaded message text.
        assertEquals("M1 编码：N1，保存成功。", OperationLogUtil.getOpDescription(log));
        // The user id comes from the request context set up in login.
        assertEquals(9101L, log.getUserID());
        // an app that is not deployed: the failure is only logged
        OperationLogUtil.writeLog("putil_noapp", "putil_logform", save, saved, "M1");
        // Exactly one entry was added across both calls: the call for the undeployed app wrote
        // nothing and did not throw.
        assertEquals(before + 1, service.getLogs().size());
    }

    @Test
    @DisplayName("U22 multi-language text")
    void u22Languages() {
        // Seeds only the en_US text; getValue is expected to fill every other language with the
        // given default.
        PromptWordCacheNew.putPromptWord("putil-proj", "putil_res_1", Lang.en_US, "Saved");
        try {
            LocaleString value = (LocaleString) LanguageUtil.getValue("已保存", "putil_res_1", "putil-proj");
            // en_US comes from the seeded prompt word, while zh_CN and zh_TW both fall back to the
            // default text.
            assertEquals("Saved", value.get("en_US"));
            assertEquals("已保存", value.get("zh_CN"));
            assertEquals("已保存", value.get("zh_TW"));
        } finally {
            // Sets the entry back to null even if an assertion fails, so later tests do not see
            // the seeded text.
            PromptWordCacheNew.putPromptWord("putil-proj", "putil_res_1", Lang.en_US, null);
        }
    }

    @Test
    @DisplayName("U26 scheduled jobs and plans: create, read params, enable and delete")
    void u26Schedules() {
        // A second definition with another number but the same class and app returns the same id
        // as the first.
        String defineId = ScheduleUtil.createTaskDefine("putil_td", "kd.putil.Task", "putil_app");
        assertEquals(defineId, ScheduleUtil.createTaskDefine("putil_td2", "kd.putil.Task", "putil_app"));

        ScheduleUtil.ScheduleModel model = new ScheduleUtil.ScheduleModel();
        // true asks for a schedule number and false for a job number; the schedule is later looked
        // up as PUTIL_SKDP_S, the number this call produces for PUTIL.
        model.setScheduleNumber(ScheduleUtil.numberFormat("PUTIL", true));
        model.setJobNumber(ScheduleUtil.numberFormat("PUTIL", false));
        model.setClassName("kd.putil.Task");
        // A LinkedHashMap keeps insertion order, so the queried params come back as model then
        // mode, with 7L stored as the text 7.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("model", 7L);
        params.put("mode", "full");
        model.setParamMap(params);
        Calendar at = Calendar.getInstance();
        // Worked example for the cron text: second 30, minute 5, hour 14, day 3, and
        // Calendar.MARCH is 2 counting from zero, so the month field is 3, giving "30 5 14 3 3 ?";
        // the year does not appear.
        at.set(2031, Calendar.MARCH, 3, 14, 5, 30);
        model.setPlanTime(at.getTime());
        // Expiry is one day, 86,400,000 ms, after the plan time.
        model.setExpireTime(new Date(at.getTimeInMillis() + 86400000L));
        // Creating the schedule also creates its job and writes the job id back onto the model,
        // checked against job.id below.
        String scheduleId = ScheduleUtil.createSchedule(model);

        DynamicObject schedule = ScheduleUtil.getScheduleDyn("PUTIL_SKDP_S");
        assertEquals(scheduleId, schedule.getPkValue());
        assertEquals("30 5 14 3 3 ?", schedule.getString("cronexpression"));
        String jobId = schedule.getString("job.id");
        assertEquals(model.getJobId(), jobId);
        DynamicObject job = BusinessDataServiceHelper.loadSingle(jobId, "sch_job");
        assertEquals(defineId, job.getString("taskdefine.id"));
        // The job runs as the current user, 9101.
        assertEquals(9101L, job.getLong("runbyuser"));
        assertEquals(Arrays.asList("model=7", "mode=full"), paramsOf(ScheduleUtil.queryJobParams(jobId)));

        // Updating replaces the whole parameter set: passing only mode removes model.
        ScheduleUtil.updateJobParams(jobId, Collections.singletonMap("mode", "delta"));
        assertEquals(Collections.singletonList("mode=delta"), paramsOf(ScheduleUtil.queryJobParams(jobId)));

        // Enabling or disabling writes status "1" or "0" to both the schedule and its job.
        ScheduleUtil.enableSchedule(scheduleId, false);
        assertEquals("0", BusinessDataServiceHelper.loadSingle(scheduleId, "sch_schedule").getString("status"));
        assertEquals("0", BusinessDataServiceHelper.loadSingle(jobId, "sch_job").getString("status"));
        ScheduleUtil.enableSchedule(scheduleId, true);
        assertEquals("1", BusinessDataServiceHelper.loadSingle(scheduleId, "sch_schedule").getString("status"));
        assertEquals("1", BusinessDataServiceHelper.loadSingle(jobId, "sch_job").getString("status"));

        // Deleting a schedule removes its job as well, so both lookups return null.
        ScheduleUtil.deleteSchedule(Collections.singletonList(scheduleId));
        assertNull(ScheduleUtil.getScheduleDyn("PUTIL_SKDP_S"));
        assertNull(BusinessDataServiceHelper.loadSingle(jobId, "sch_job"));
    }

    /**
     * Flattens parameter rows into name=value strings in row order so whole parameter lists can be
     * compared.
     */
    private static List<String> paramsOf(DynamicObjectCollection rows) {
        List<String> list = new ArrayList<>();
        rows.forEach(r -> list.add(r.getString("paramname") + "=" + r.getString("paramvalue")));
        return list;
    }

    @Test
    @DisplayName("U28 upgrade notice per user, until saved; U29 product version")
    void u28u29Versions() {
        // Seeds the version service; the finally block empties it again so other tests see no
        // versions.
        VersionService.setVersionInfos(Arrays.asList(new Version("putil_base", "5.0.12"), new Version("putil_app", "2.1")));
        try {
            // Dotted versions split into integers, so 5.0.12 becomes [5, 0, 12]; an unknown app
            // gives null.
            assertEquals(Arrays.asList(5, 0, 12), VersionUtil.getVersionNum(VersionUtil.getVersion("putil_base")));
            assertEquals("2.1", VersionUtil.getVersion("putil_app").getVersion());
            assertNull(VersionUtil.getVersion("putil_none"));

            // Declares the record entity (user, app number, version) that saveRecord writes to and
            // isNeedNoticeUser reads.
            EntityMetadataCache.declareEntity("epbs_upgrade_noticeuser", "user", "appnum", "version");
            // With no record yet, the app's current version needs a notice.
            assertTrue(NoticeUserHelper.isNeedNoticeUser("putil_app", AppVersionUtils.getCurVersion("putil_app")));
            // Records the current user as notified for the app's current version, 2.1; the release
            // that follows drops per-thread caches so the next check reads the stored record.
            NoticeUserHelper.saveRecord("putil_app");
            ThreadLocals.release();
            // The recorded version needs no notice, while newer ones do; 10.0 counting as newer
            // than 2.1 shows the parts are compared as numbers, since as text "10.0" sorts before
            // "2.1".
            assertFalse(NoticeUserHelper.isNeedNoticeUser("putil_app", "2.1"));
            assertTrue(NoticeUserHelper.isNeedNoticeUser("putil_app", "2.2"));
            assertTrue(NoticeUserHelper.isNeedNoticeUser("putil_app", "10.0"));
            // Records are per user, so 9102 still needs a notice for 2.1.
            RequestContext.get().setUserId("9102");
            ThreadLocals.release();
            assertTrue(NoticeUserHelper.isNeedNoticeUser("putil_app", "2.1"));
        } finally {
            VersionService.setVersionInfos(Collections.emptyList());
        }
    }

    @Test
    @DisplayName("U30 reflection")
    void u30Reflection() {
        // isClazz reports whether a name loads as a class; getClazz throws KDBizException with the
        // class name in its message.
        assertTrue(ReflectUtils.isClazz("java.lang.StringBuilder"));
        assertFalse(ReflectUtils.isClazz("kd.putil.Missing"));
        assertEquals("此类不可用:kd.putil.Missing",
                assertThrows(KDBizException.class, () -> ReflectUtils.getClazz("kd.putil.Missing")).getMessage());
        // newInstance picks a constructor matching the arguments and invokeMethod calls a method
        // by name, so "ab" plus append("c") gives "abc"; an unknown method name raises
        // KDBizException.
        StringBuilder sb = ReflectUtils.newInstance("java.lang.StringBuilder", "ab");
        assertEquals("abc", ReflectUtils.invokeMethod(sb, "append", "c").toString());
        assertEquals(0, ((ArrayList<?>) ReflectUtils.newInstance(ArrayList.class)).size());
        assertThrows(KDBizException.class, () -> ReflectUtils.invokeMethod(sb, "noSuch", "c"));
    }

    @Test
    @DisplayName("U31 platform field lookup, over the classes of a package")
    void u31Fields() {
        // A supported type name gives a Field instance; an unsupported one throws with the name in
        // lower case as passed.
        assertEquals(Field.class, BosFieldLoader.getInstance().getField("FIELD").getClass());
        assertEquals("not support bos field type textfield.",
                assertThrows(RuntimeException.class, () -> BosFieldLoader.getInstance().getField("textfield")).getMessage());

        // folders and jars; sub-packages only when asked
        assertTrue(ClassSearchUtil.getClazzName("kd.bos.metadata", true).contains(Field.class.getName()));
        // Field lives in a sub-package of kd.bos.metadata, so it appears only when sub-packages
        // are requested.
        assertFalse(ClassSearchUtil.getClazzName("kd.bos.metadata", false).contains(Field.class.getName()));
        // Scanning a package packed in a jar: the non-recursive list has its own top-level classes
        // only, with no sub-package or nested ($) classes.
        List<String> jar = ClassSearchUtil.getClazzName("org.apache.commons.lang3.text", false);
        assertTrue(jar.contains("org.apache.commons.lang3.text.StrBuilder"));
        assertFalse(jar.stream().anyMatch(n -> n.contains(".translate.") || n.contains("$")));
        // Asking for sub-packages adds classes from the translate sub-package.
        assertTrue(ClassSearchUtil.getClazzName("org.apache.commons.lang3.text", true)
                .contains("org.apache.commons.lang3.text.translate.CharSequenceTranslator"));
    }
}
