// Stand-in for the platform's job dispatcher: stores jobs (sch_job) and plans (sch_schedule) in the data layer; nothing fires.
package kd.bos.schedule.server;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class JobDispatcherProxy {

    /** Stores the job, enabled, with its params as JSON text and as entry rows; returns its id. */
    public String createJob(JobInfo jobInfo) {
        DynamicObject job = BusinessDataServiceHelper.newDynamicObject("sch_job");
        String id = jobInfo.getId() == null ? Uuid16.create().toString() : jobInfo.getId();
        job.set("id", id);
        job.set("number", jobInfo.getNumber());
        job.set("name", jobInfo.getName());
        job.set("appid", jobInfo.getAppId());
        job.set("jobtype", jobInfo.getJobType() == null ? null : jobInfo.getJobType().name());
        job.set("taskclassname", jobInfo.getTaskClassname());
        job.set("taskdefine_id", jobInfo.getTaskDefineId());
        job.set("runbyuser", jobInfo.getRunByUserId());
        job.set("canstop", jobInfo.isCanStop());
        job.set("status", "1");
        Map<String, Object> params = jobInfo.getParams();
        if (params != null) {
            job.set("params", JSON.toJSONString(params));
            DynamicObjectCollection rows = job.getDynamicObjectCollection("entryentity");
            int seq = 0;
            for (Map.Entry<String, Object> param : params.entrySet()) {
                DynamicObject row = rows.addNew();
                row.set("paramname", param.getKey());
                row.set("paramvalue", String.valueOf(param.getValue()));
                row.set("paramtype", "0");
                row.set("seq", seq++);
            }
        }
        SaveServiceHelper.save(new DynamicObject[]{job});
        return id;
    }

    /** Stores the plan, enabled, bound to its job; returns its id. */
    public String createPlan(PlanInfo planInfo) {
        DynamicObject plan = BusinessDataServiceHelper.newDynamicObject("sch_schedule");
        String id = Uuid16.create().toString();
        plan.set("id", id);
        plan.set("number", planInfo.getNumber());
        plan.set("name", planInfo.getName());
        plan.set("job_id", planInfo.getJobId());
        plan.set("starttime", planInfo.getStartTime() == null ? null : planInfo.getStartTime().getTime());
        plan.set("endtime", planInfo.getEndTime() == null ? null : planInfo.getEndTime().getTime());
        plan.set("repeatmode", planInfo.getRepeatMode() == null ? null : planInfo.getRepeatMode().name());
        plan.set("period", planInfo.getPeriod());
        plan.set("cronexpression", planInfo.getCronExpression());
        plan.set("status", "1");
        SaveServiceHelper.save(new DynamicObject[]{plan});
        return id;
    }

    public void deletePlan(String planId) {
        DeleteServiceHelper.delete("sch_schedule", new QFilter("id", "=", planId).toArray());
    }

    public void deleteJob(String jobId) {
        DeleteServiceHelper.delete("sch_job", new QFilter("id", "=", jobId).toArray());
    }
}
