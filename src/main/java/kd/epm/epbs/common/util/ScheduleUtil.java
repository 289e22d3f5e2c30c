/*
 * Creates jobs and their run plans on the platform scheduler and edits their stored records.
 * createSchedule drives the main path: saveJobInfo finds the task definition for the model's class
 * name and creates a job through createJob, then a one-off plan is created through createPlan with
 * a cron expression from dateToCron. Later calls work on stored sch_schedule and sch_job records
 * by id. Parameter updates and enabling or disabling save the record and then notify
 * ScheduleManager, while deletion goes through JobDispatcherProxy. ScheduleModel, JobCreateEntry
 * and PlanCreateEntry carry values between these steps.
 */
package kd.epm.epbs.common.util;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.schedule.api.RepeatModeEnum;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.server.JobDispatcherProxy;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 定时任务工具类
 */
public class ScheduleUtil {

    /**表单标识*/
    public static final String FORM_SCH_SCHEDULE = "sch_schedule";
    /**
     * Job records keep their parameters in entryentity rows (see setJobParams), and task
     * definitions are looked up by their classname field.
     */
    public static final String FORM_SCH_JOB = "sch_job";
    public static final String FORM_SCH_TASKDEFINE = "sch_taskdefine";

    /**
     * 创建定时任务计划
     * @param scheduleModel 定时任务模型
     * @return 定时任务ID
     */
    public static String createSchedule(ScheduleModel scheduleModel){
        //保存定时任务
        String jobId = saveJobInfo(scheduleModel);
        // The job is created first because the plan below needs its id. Storing the id on the
        // model lets the caller read the job id as well as the returned plan id.
        scheduleModel.setJobId(jobId);

        // The plan's number and name come from the model's schedule fields, while the job took the
        // job fields.
        PlanCreateEntry createEntry = new PlanCreateEntry();
        createEntry.setJobId(jobId);
        createEntry.setPlanNumber(scheduleModel.getScheduleNumber());
        createEntry.setPlanName(scheduleModel.getScheduleName());

        //开始时间存放为当前时间
        createEntry.setStartTime(Calendar.getInstance());
        //保存过期时间
        Calendar endTime = Calendar.getInstance();
        // expireTime must be set, because Calendar.setTime needs a Date; the value becomes the
        // plan's end time.
        endTime.setTime(scheduleModel.getExpireTime());
        createEntry.setEndTime(endTime);
        //run only once
        createEntry.setRepeatModeEnum(RepeatModeEnum.NONE);
        //不重复，周期设为1
        createEntry.setPeriod(1);
        // The plan's cron fires at the second, minute, hour, day and month of planTime; see
        // dateToCron for the format.
        createEntry.setCornExpression(dateToCron(scheduleModel.getPlanTime()));
        // Returns the plan id from the dispatcher, not the job id stored on the model above.
        return createPlan(createEntry);
    }

    /**
     * 创建定时任务
     *
     * @param jobCreateEntry
     * @return
     */
    public static String createJob(JobCreateEntry jobCreateEntry) {
        // Each field is copied from the entry. The id is generated locally with Uuid16, and the
        // job runs as the current user from UserUtils.
        JobInfo jobInfo = new JobInfo();
        jobInfo.setAppId(jobCreateEntry.getAppId());
        jobInfo.setJobType(jobCreateEntry.getJobType());
        jobInfo.setName(jobCreateEntry.getJobName());
        jobInfo.setNumber(jobCreateEntry.getJobNumber());
        String id = Uuid16.create().toString();
        jobInfo.setId(id);
        jobInfo.setRunByUserId(UserUtils.getUserId());
        jobInfo.setTaskClassname(jobCreateEntry.getTaskClassName());
        jobInfo.setTaskDefineId(jobCreateEntry.getTaskDefineId());
        jobInfo.setParams(jobCreateEntry.getCustomParams());
        jobInfo.setCanStop(true);//允许手动停止

        JobDispatcherProxy jobDispatcherProxy = new JobDispatcherProxy();
        // Each call builds its own JobDispatcherProxy, so no dispatcher state is kept between
        // calls; the id the dispatcher returns is what callers receive.
        String jobId = jobDispatcherProxy.createJob(jobInfo);
        return jobId;
    }

    /**
     * 创建作业计划
     *
     * @param planCreateEntry
     * @return
     */
    public static String createPlan(PlanCreateEntry planCreateEntry) {
        // Fields are copied one to one, so any value left null in the entry reaches PlanInfo
        // unchanged.
        PlanInfo planInfo = new PlanInfo();
        planInfo.setJobId(planCreateEntry.getJobId());
        //计划名称
        planInfo.setName(planCreateEntry.getPlanName());
        //计划编码
        planInfo.setNumber(planCreateEntry.getPlanNumber());
        //开始时间
        planInfo.setStartTime(planCreateEntry.getStartTime());
        //结束时间
        planInfo.setEndTime(planCreateEntry.getEndTime());
        //重复类型
        planInfo.setRepeatMode(planCreateEntry.getRepeatModeEnum());
        //重复周期
        planInfo.setPeriod(planCreateEntry.getPeriod());
        //cron表达式
        planInfo.setCronExpression(planCreateEntry.getCornExpression());

        JobDispatcherProxy jobDispatcherProxy = new JobDispatcherProxy();
        // createSchedule hands this plan id back to its own caller.
        String planId = jobDispatcherProxy.createPlan(planInfo);
        return planId;
    }

    /**
     * 对表单number进行一次格式化
     *
     * @param number
     * @param isSchedule
     * @return
     */
    public static String numberFormat(String number, boolean isSchedule) {
        // For example, number "RPT01" gives "RPT01_SKDP_S" when isSchedule is true and
        // "RPT01_SKDJ_S" otherwise. A null number gives "null_SKDP_S".
        if (isSchedule) {
            return String.format("%s_SKDP_S", number);
        } else {
            return String.format("%s_SKDJ_S", number);
        }
    }


    /**
     * 保存定时任务
     *
     * @return
     */
    private static String saveJobInfo(ScheduleModel scheduleModel ) {
        String classname = scheduleModel.getClassName();

        // The result is null when no sch_taskdefine row has this class name, and that null is
        // passed on to the job as is.
        String taskDefineId = getTaskDefineId(classname);
        String number = scheduleModel.getJobNumber();
        JobCreateEntry jobInfo = new JobCreateEntry();
        jobInfo.setAppId(scheduleModel.getAppId());
        jobInfo.setJobName(scheduleModel.getJobName());
        // A blank jobNumber is replaced by "JOB" plus a random double scaled to the range 0 up to
        // 10000. The generated number therefore keeps a decimal part, such as "JOB2500.12…".
        jobInfo.setJobNumber(StringUtils.isNotBlank(number) ? number : "JOB" + new SecureRandom().nextDouble() * 10000);
        jobInfo.setJobType(JobType.BIZ);

        //执行服务反射类
        jobInfo.setTaskClassName(classname);
        //业务定时类型
        jobInfo.setTaskDefineId(taskDefineId);
        //参数模型
        jobInfo.setCustomParams(scheduleModel.getParamMap());

        // Returns the id that createJob receives from the dispatcher.
        return createJob(jobInfo);
    }

    /**
     * 给定时任务设置参数
     *
     * @param jobInfo
     * @param paramMap
     */
    public static void setJobParams(DynamicObject jobInfo, Map<String, Object> paramMap){
        // A null or empty map returns early, leaving both the params text and the existing entry
        // rows as they were.
        if(null ==paramMap || paramMap.isEmpty() )return;

        // Parameters are kept twice: as one JSON text in params and as one row per map entry in
        // entryentity. The rows are cleared first so that keys from an earlier call do not
        // survive.
        jobInfo.set("params", JSONUtils.toString(paramMap));
        DynamicObjectCollection entrys = jobInfo.getDynamicObjectCollection("entryentity");
        entrys.clear();

        int seq = 0;
        for(Iterator<Map.Entry<String,Object>> iterator = paramMap.entrySet().iterator(); iterator.hasNext();){
            Map.Entry<String,Object> param =  iterator.next();
            // Rows are created from the collection's own row type so they match entryentity.
            DynamicObject row = (DynamicObject) entrys.getDynamicObjectType().createInstance();
            row.set("paramname", param.getKey());
            // Each value must be non-null, since toString is called on it. Every value is stored
            // as text with paramtype "0". seq counts from 0 in the map's iteration order, so two
            // entries get 0 and 1.
            row.set("paramvalue", param.getValue().toString());
            row.set("paramtype", "0");
            row.set("seq", seq++);
            entrys.add(row);
        }


    }

    public static String dateToCron(Date cronDate){
        // The expression has six fields: second, minute, hour, day of month, month, and "?" for
        // day of week. It carries no year field.
        String cronPattern = "%s %s %s %s %s ?";
        Calendar cronCal = Calendar.getInstance();
        // Fields are read in the JVM's default time zone, because Calendar.getInstance() uses it.
        cronCal.setTime(cronDate);
        // Calendar.MONTH is zero-based, hence the +1 for cron's 1 to 12. Example: second 9, minute
        // 5, hour 14, day 3 and MONTH 6 give "9 5 14 3 7 ?".
        String cron = String.format(cronPattern,
                cronCal.get(Calendar.SECOND),
                cronCal.get(Calendar.MINUTE),
                cronCal.get(Calendar.HOUR_OF_DAY),
                cronCal.get(Calendar.DAY_OF_MONTH),
                cronCal.get(Calendar.MONTH) + 1);
        return cron;
    }


    /**
     * 删除定时任务信息
     *
     * @param scheduleIds
     */
    public static void deleteSchedule(Collection<String> scheduleIds) {
        // A null or empty input returns without calling the dispatcher.
        if (CollectionUtils.isEmpty(scheduleIds)) {
            return;
        }
        QFilter filter = new QFilter("id", "in", scheduleIds);
        // Job ids are read before any plan is deleted. Collecting them into a set removes
        // duplicates, so a job linked from several schedules is deleted only once.
        DynamicObjectCollection scheduleList = QueryServiceHelper.query(FORM_SCH_SCHEDULE,
                "id,job.id", filter.toArray());
        Set<String> jobIds = scheduleList.stream().map(e -> e.getString("job.id")).collect(Collectors.toSet());
        JobDispatcherProxy jobDispatcherProxy = new JobDispatcherProxy();
        // A plan is deleted for every given id, including ids with no schedule row; the jobs found
        // above are deleted afterwards.
        scheduleIds.forEach(e -> jobDispatcherProxy.deletePlan(e));
        jobIds.forEach(e -> jobDispatcherProxy.deleteJob(e));
    }

    /**
     * 获取类定义ID
     *
     * @param className
     * @return
     */
    public static String getTaskDefineId(String className){
        QFilter filter = new QFilter("classname", "=", className);
        // Queries by class name and returns null when no task definition matches.
        DynamicObject dyn = QueryServiceHelper.queryOne(FORM_SCH_TASKDEFINE, "id,number", filter.toArray());
        return null != dyn ? dyn.getString("id") : null;
    }

    /**
     * 获取定时任务dyn对象，通过编码获取
     *
     * @param number 定时任务编码
     * @return
     */
    public static DynamicObject getScheduleDyn(String number) {
        QFilter filter = new QFilter("number", "=", number);
        // Only the id, number and job fields are selected for the loaded schedule.
        return BusinessDataServiceHelper.loadSingle(FORM_SCH_SCHEDULE, "id,number,job", filter.toArray());
    }

    /**
     * 查询定时任务参数
     * @param jobId
     * @return
     */
    public static DynamicObjectCollection queryJobParams(String jobId){
        DynamicObject jobDyn = BusinessDataServiceHelper.loadSingle(jobId, FORM_SCH_JOB);
        // Returns the entryentity rows in the shape setJobParams writes: paramname, paramvalue,
        // paramtype and seq.
        return jobDyn.getDynamicObjectCollection("entryentity");
    }

    /**
     * 更新定时任务参数
     * @param jobId
     * @param paramMap
     */
    public static void updateJobParams(String jobId, Map<String, Object> paramMap){
        DynamicObject jobDyn = BusinessDataServiceHelper.loadSingle(jobId, FORM_SCH_JOB);
        // With a null or empty map the record is left unchanged, yet it is still saved and the
        // scheduler is still notified.
        setJobParams(jobDyn, paramMap);
        SaveServiceHelper.save(new DynamicObject[]{jobDyn});
        ScheduleManager scheduleManager = (ScheduleManager)ServiceFactory.getService(ScheduleManager.class);
        // The notification comes after the save, so the stored job already holds the new
        // parameters when afterUpdateJob runs.
        scheduleManager.afterUpdateJob(jobId);
    }

    /**
     * 新增定时任务后通知调度
     * @param scheduleId
     */
    public static void addSchedule(String scheduleId) {
        // An empty id returns without notifying the scheduler.
        if(StringUtils.isEmpty(scheduleId))return;
        ScheduleManager scheduleManager = (ScheduleManager) ServiceFactory.getService(ScheduleManager.class);
        scheduleManager.afterAddSchedule(scheduleId);
    }

    public static String createTaskDefine(String number, String className, String appId) {
        // Reuses any task definition already stored for this class name, in which case number and
        // appId are ignored. Otherwise it saves a new one with a fresh Uuid16 id and number as
        // both its number and name.
        String taskdefineId = getTaskDefineId(className);
        if(StringUtils.isEmpty(taskdefineId)){
            taskdefineId = Uuid16.create().toString();
            DynamicObject taskDefine = ORM.create().newDynamicObject("sch_taskdefine");
            taskDefine.set("id", taskdefineId);
            taskDefine.set("number", number);
            taskDefine.set("name", number);
            taskDefine.set("classname", className);
            taskDefine.set("appid", appId);
            SaveServiceHelper.save(new DynamicObject[]{taskDefine});
        }
        return taskdefineId;
    }

    /**
     * 启用/禁用定时任务
     * @param scheduleId
     * @param enable 启用?
     */
    public static void enableSchedule(String scheduleId, boolean enable) {
        String status = "status";
        // Boolean.TRUE.equals boxes enable, giving "1" when enabling and "0" otherwise. The same
        // status goes on the schedule and on its linked job.
        String enableStatus = Boolean.TRUE.equals(enable)?"1":"0";
        DynamicObject scheduleDyn = BusinessDataServiceHelper.loadSingle(scheduleId, FORM_SCH_SCHEDULE, "id,status,job");
        String jobId = scheduleDyn.getString("job.id");
        scheduleDyn.set(status, enableStatus);
        scheduleDyn.getDynamicObject("job").set(status, enableStatus);
        // Both records are stored first; only then is ScheduleManager told to enable or disable
        // the schedule and the job.
        SaveServiceHelper.update(scheduleDyn);

        ScheduleManager scheduleManager = (ScheduleManager) ServiceFactory.getService(ScheduleManager.class);
        if(enable){
            scheduleManager.enableSchedule(scheduleId);
            scheduleManager.enableJob(jobId);
        } else {
            scheduleManager.disableSchedule(scheduleId);
            scheduleManager.disableJob(jobId);
        }
    }

    /**
     * Input to createSchedule, which fills jobId itself. expireTime and planTime must be set
     * before that call.
     */
    @Getter
    @Setter
    public static class ScheduleModel{
        /**编码*/
        private String scheduleNumber;
        /**名称*/
        private String scheduleName;
        /**定时任务编码*/
        private String jobNumber;
        /**任务名称*/
        private String jobName;
        /**参数Map*/
        private Map<String, Object> paramMap;
        /**过期时间*/
        private Date expireTime;
        /**计划时间*/
        private Date planTime;
        /**类名称*/
        private String className;
        /**提醒HOST*/
        private String txthost;
        /**定时任务ID*/
        private String jobId;

        /**
         * Passed to the job as its application id.
         */
        private String appId;
    }

    /**
     * 创建定时任务参数
     */
    public static class JobCreateEntry implements Serializable {

        private static final long serialVersionUID = -3203651957239884839L;
        //任务名称
        private String jobName;
        //任务编码
        private String jobNumber;
        //应用ID
        private String appId;
        //任务类型
        private JobType jobType;
        //任务执行类
        private String taskClassName;

        /**
         * Only its setter assigns this field; the six-argument constructor leaves it null.
         */
        private String taskDefineId;
        //自定义参数
        private Map<String, Object> customParams;

        public JobCreateEntry() {
        }

        /**
         * Builds an entry without taskDefineId. saveJobInfo uses the no-argument constructor and
         * setters instead.
         */
        public JobCreateEntry(String jobName, String jobNumber, String appId, JobType jobType, String taskClassName, Map<String, Object> customParams) {
            this.jobName = jobName;
            this.jobNumber = jobNumber;
            this.appId = appId;
            this.jobType = jobType;
            this.taskClassName = taskClassName;
            this.customParams = customParams;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobNumber() {
            return jobNumber;
        }

        public void setJobNumber(String jobNumber) {
            this.jobNumber = jobNumber;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public JobType getJobType() {
            return jobType;
        }

        public void setJobType(JobType jobType) {
            this.jobType = jobType;
        }

        public String getTaskClassName() {
            return taskClassName;
        }

        public void setTaskClassName(String taskClassName) {
            this.taskClassName = taskClassName;
        }

        public Map<String, Object> getCustomParams() {
            return customParams;
        }

        public void setCustomParams(Map<String, Object> customParams) {
            this.customParams = customParams;
        }

        @Override
        public String toString() {
            return "JobCreateEntry{" +
                    "jobName='" + jobName + '\'' +
                    ", jobNumber='" + jobNumber + '\'' +
                    ", appId='" + appId + '\'' +
                    ", jobType=" + jobType +
                    ", taskClassName='" + taskClassName + '\'' +
                    ", customParams=" + customParams +
                    '}';
        }

        public String getTaskDefineId() {
            return taskDefineId;
        }

        public void setTaskDefineId(String taskDefineId) {
            this.taskDefineId = taskDefineId;
        }
    }

    /**
     * 创建作业计划参数
     */
    public static class PlanCreateEntry implements Serializable{
        private static final long serialVersionUID = -6171639303741496691L;
        //定时任务ID
        private String jobId;
        //计划名称
        private String planName;
        //计划编码
        private String planNumber;
        //计划开始时间
        private Calendar startTime;
        //计划结束时间
        private Calendar endTime;
        //重复类型
        private RepeatModeEnum repeatModeEnum;
        //cron表达式
        private String cornExpression;
        //重复时间间隔
        private int period;

        public PlanCreateEntry(){}

        /**
         * Sets all eight fields at once, while createSchedule fills an entry through the
         * no-argument constructor and setters.
         */
        public PlanCreateEntry(String jobId, String planName, String planNumber, Calendar startTime, Calendar endTime, RepeatModeEnum repeatModeEnum, String cornExpression, int period) {
            this.jobId = jobId;
            this.planName = planName;
            this.planNumber = planNumber;
            this.startTime = startTime;
            this.endTime = endTime;
            this.repeatModeEnum = repeatModeEnum;
            this.cornExpression = cornExpression;
            this.period = period;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanNumber() {
            return planNumber;
        }

        public void setPlanNumber(String planNumber) {
            this.planNumber = planNumber;
        }

        public Calendar getStartTime() {
            return startTime;
        }

        public void setStartTime(Calendar startTime) {
            this.startTime = startTime;
        }

        public Calendar getEndTime() {
            return endTime;
        }

        public void setEndTime(Calendar endTime) {
            this.endTime = endTime;
        }

        public RepeatModeEnum getRepeatModeEnum() {
            return repeatModeEnum;
        }

        public void setRepeatModeEnum(RepeatModeEnum repeatModeEnum) {
            this.repeatModeEnum = repeatModeEnum;
        }

        public String getCornExpression() {
            return cornExpression;
        }

        public void setCornExpression(String cornExpression) {
            this.cornExpression = cornExpression;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        @Override
        public String toString() {
            return "PlanCreateEntry{" +
                    "jobId='" + jobId + '\'' +
                    ", planName='" + planName + '\'' +
                    ", planNumber='" + planNumber + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", repeatModeEnum=" + repeatModeEnum +
                    ", cornExpression='" + cornExpression + '\'' +
                    ", period=" + period +
                    '}';
        }
    }

}
