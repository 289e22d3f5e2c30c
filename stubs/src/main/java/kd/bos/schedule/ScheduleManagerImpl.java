// Stand-in for the platform's scheduler control: enabling or disabling sets the stored status ("1"/"0"); nothing fires.
package kd.bos.schedule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ScheduleManagerImpl implements ScheduleManager {

    @Override
    public void afterAddSchedule(String scheduleId) {
        // nothing is fired here, so there is nothing to plan
    }

    @Override
    public void afterUpdateJob(String jobId) {
        // the job is read from the store when needed: nothing to refresh
    }

    @Override
    public void enableSchedule(String scheduleId) {
        setStatus("sch_schedule", scheduleId, "1");
    }

    @Override
    public void disableSchedule(String scheduleId) {
        setStatus("sch_schedule", scheduleId, "0");
    }

    @Override
    public void enableJob(String jobId) {
        setStatus("sch_job", jobId, "1");
    }

    @Override
    public void disableJob(String jobId) {
        setStatus("sch_job", jobId, "0");
    }

    private static void setStatus(String entity, String id, String status) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(id, entity);
        if (row != null) {
            row.set("status", status);
            SaveServiceHelper.update(row);
        }
    }
}
