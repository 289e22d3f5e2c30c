// Stand-in for the platform's import logger: keeps the messages logged per row and counts the failed ones.
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

public class ImportLogger {

    /** What was logged, as "row: message", in order. */
    public final List<String> lines = new ArrayList<>();
    private int failed;

    public ImportLogger log(Integer rowIndex, String message) {
        lines.add(rowIndex + ": " + message);
        return this;
    }

    public ImportLogger fail() {
        failed++;
        return this;
    }

    public int getFailed() {
        return failed;
    }
}
