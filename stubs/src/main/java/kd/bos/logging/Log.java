// Stand-in for the platform's logger.
package kd.bos.logging;

public interface Log {

    void info(String msg);

    void warn(String msg);

    void debug(String msg);

    void error(String msg);

    void error(Throwable e);

    void error(String msg, Throwable e);

    /** A message with arguments: the arguments follow the message. */
    default void error(String msg, Object... args) {
        error(msg + " " + java.util.Arrays.toString(args));
    }

    boolean isDebugEnabled();
}
