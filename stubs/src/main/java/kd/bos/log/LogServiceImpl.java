// Stand-in for the platform's operation-log service: keeps the entries it is given, for reading back.
package kd.bos.log;

import java.util.ArrayList;
import java.util.List;

import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;

public class LogServiceImpl implements ILogService {

    private final List<AppLogInfo> logs = new ArrayList<>();

    @Override
    public synchronized void addLog(AppLogInfo logInfo) {
        logs.add(logInfo);
    }

    /** The entries received so far, oldest first. */
    public synchronized List<AppLogInfo> getLogs() {
        return new ArrayList<>(logs);
    }
}
