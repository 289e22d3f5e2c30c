/*
 * Keeps per-import state for Excel imports. The dry-run flag and start time sit in a synchronized
 * map keyed by the request id from RequestContext, while the member ids an import plans to create
 * or overwrite are collected in thread-local sets. setIsDryRunImport has to run first: it
 * registers the request and clears the thread's id sets, and isDryRun and getImportBeginTime fail
 * until it has.
 */
package kd.epm.epbs.common.excelimport;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;

/**
 * 一次导入请求上下文，上下文和请求ID关联
 */
public class ImportContextHolder {

    /**
     * The begin time is stamped when the record is built, which is when setIsDryRunImport runs.
     */
    private static class ImportInfo {
        private Boolean isDryRunPattern;

        private java.util.Date beginTime;

        public ImportInfo(Boolean isDryRunPattern) {
            this.isDryRunPattern = isDryRunPattern;
            this.beginTime = new Date();
        }

        public Boolean getDryRunPattern() {
            return isDryRunPattern;
        }

        public void setDryRunPattern(Boolean dryRunPattern) {
            isDryRunPattern = dryRunPattern;
        }

        public java.util.Date getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(java.util.Date beginTime) {
            this.beginTime = beginTime;
        }
    }

    /**
     * Wrapped with Collections.synchronizedMap so puts and gets from different threads are
     * serialized; a later call for the same request id replaces the earlier record and its begin
     * time.
     */
    private final static Map<String, ImportInfo> IS_DRY_RUN_IMPORT_HOLDER = Collections.synchronizedMap(new HashMap<>(16));

    private final static Map<String, Set<String>> WAITING_PERSIST_PARENT_DEPENDS = new HashMap<>(16);

    /**
     * Thread-local, so the ids are seen only by the thread that added them; unlike the map above
     * they are not keyed by request.
     */
    private final static ThreadLocal<Set<Long>> NEW_MEMBER_IDS = new ThreadLocal<>();

    private final static ThreadLocal<Set<Long>> OVERRIDE_MEMBER_IDS = new ThreadLocal<>();

    /**
     * 设置当前导入是否为试跑模式
     */
    public static void setIsDryRunImport(boolean isDryRunPattern) {
        IS_DRY_RUN_IMPORT_HOLDER.put(RequestContext.getOrCreate().getRequestId(), new ImportInfo(isDryRunPattern));
        // A new import starts: ids recorded by an earlier import on this pooled thread are dropped.
        NEW_MEMBER_IDS.remove();
        OVERRIDE_MEMBER_IDS.remove();
    }

    public static boolean isDryRun() {
        String requestId = RequestContext.getOrCreate().getRequestId();
        // Throws IllegalStateException when the request has no id or setIsDryRunImport was not
        // called for it.
        Preconditions.checkState(StringUtils.isNotEmpty(requestId) && null != IS_DRY_RUN_IMPORT_HOLDER.get(requestId),
                "no import pattern setting. ");
        return IS_DRY_RUN_IMPORT_HOLDER.get(requestId).getDryRunPattern();
    }

    public static java.util.Date getImportBeginTime() {
        String requestId = RequestContext.getOrCreate().getRequestId();
        Preconditions.checkState(StringUtils.isNotEmpty(requestId) && null != IS_DRY_RUN_IMPORT_HOLDER.get(requestId),
                "no import pattern setting. ");
        return IS_DRY_RUN_IMPORT_HOLDER.get(requestId).getBeginTime();
    }

    /**
     * 记录当前导入中预计新增的成员id
     */
    public static void addBatchNewIds(Collection<Long> memberIds) {
        // The set is created lazily on the first add; adding the same id twice keeps one copy.
        if (Objects.isNull(NEW_MEMBER_IDS.get())) {
            NEW_MEMBER_IDS.set(new HashSet<>(16));
        }
        NEW_MEMBER_IDS.get().addAll(memberIds);
    }

    /**
     * 获取当前线程记录的新增成员id，未记录时返回空集合
     */
    public static Set<Long> getNewMemberIds() {
        // Returns the thread's own set rather than a copy, so changes by the caller show in later
        // reads; when nothing was recorded an empty immutable set comes back.
        if (Objects.isNull(NEW_MEMBER_IDS.get())) {
            return Collections.EMPTY_SET;
        }
        return NEW_MEMBER_IDS.get();
    }

    /**
     * 记录当次导入中预计更新的成员id
     */
    public static void addBatchOverrideMemberIds(Collection<Long> memberIds) {
        if (Objects.isNull(OVERRIDE_MEMBER_IDS.get())) {
            OVERRIDE_MEMBER_IDS.set(new HashSet<>(16));
        }
        OVERRIDE_MEMBER_IDS.get().addAll(memberIds);
    }

    public static Set<Long> getOverrideMemberIds() {
        if (Objects.isNull(OVERRIDE_MEMBER_IDS.get())) {
            return Collections.EMPTY_SET;
        }
        return OVERRIDE_MEMBER_IDS.get();
    }

    /**
     * @return 是否需要缓存导入数据
     */
    private static boolean needCached() {
        return true;
    }

    /**
     * 校验当前number是否被依赖
     */
    public static boolean checkNumberIsDepended(String number) {
        if (!needCached()) {
            throw new IllegalStateException("current import no need cache imported data");
        }

        String requestId = RequestContext.getOrCreate().getRequestId();

        Set<String> depends = WAITING_PERSIST_PARENT_DEPENDS.get(requestId);
        // False when the request has no recorded dependencies.
        return depends != null && depends.contains(number);
    }
}
