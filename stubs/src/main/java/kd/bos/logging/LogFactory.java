// Stand-in for the platform's log factory: each logger prints its lines to standard error.
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        return new Log() {
            private void print(String level, String msg, Throwable e) {
                System.err.println(level + " " + clazz.getName() + " - " + msg);
                if (e != null) {
                    e.printStackTrace(System.err);
                }
            }

            public void info(String msg) {
                print("INFO", msg, null);
            }

            public void warn(String msg) {
                print("WARN", msg, null);
            }

            public void debug(String msg) {
                print("DEBUG", msg, null);
            }

            public void error(String msg) {
                print("ERROR", msg, null);
            }

            public void error(Throwable e) {
                print("ERROR", String.valueOf(e), e);
            }

            public void error(String msg, Throwable e) {
                print("ERROR", msg, e);
            }

            // Debug is always reported as enabled here, so debug lines always print; the
            // platform's logger follows its configured level.
            public boolean isDebugEnabled() {
                return true;
            }
        };
    }
}
