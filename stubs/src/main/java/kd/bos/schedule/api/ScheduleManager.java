// Stand-in for the platform's scheduler control: told of new plans, changed jobs, and enabling or disabling.
package kd.bos.schedule.api;

public interface ScheduleManager {

    void afterAddSchedule(String scheduleId);

    void afterUpdateJob(String jobId);

    void enableSchedule(String scheduleId);

    void disableSchedule(String scheduleId);

    void enableJob(String jobId);

    void disableJob(String jobId);
}
