/*
 * Turns exceptions into text for logging in three ways: full stack dumps, trimmed dumps and a
 * snapshot of the current thread's call stack. toString and printError recurse through getCause
 * and put the cause's text before the throwable's own. generatekernelMessage keeps only lines from
 * the first exception or "Caused by:" line onward, up to a line limit. generatekernelMessageInfo
 * joins those lines, and generateFirstThreadCauseMessageInfo first walks down to the innermost
 * cause.
 */
package kd.epm.epbs.common.util;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * 获取异常信息工具类
 *
 */
public class ThrowableHelper {
    public static String toString(final Exception exception) {
        // Widening to Throwable makes the call resolve to the Throwable overload instead of
        // recursing into this method.
        Throwable cause = exception;
        return toString(cause);
    }

    public static String toString(final Throwable t) {
        if (null == t) {
            return null;
        }
        StringBuilder upper = new StringBuilder();
        // A throwable with no stack frames contributes only its message; one with frames
        // contributes its printed stack trace instead.
        final boolean isTransExcept = (t.getStackTrace() == null || t.getStackTrace().length == 0);
        if (isTransExcept) {
            upper.append(t.getMessage()).append("\n");
        }
        // Cause text is appended before this throwable's own, so the output reads from the
        // innermost cause outward.
        if (null != t.getCause() && null != t.getCause().getStackTrace() && t.getStackTrace() != null) {
            upper.append(toString(t.getCause()) + "\n");
        }
        if (!isTransExcept) {
            try (StringWriter sW = new StringWriter();
                 PrintWriter writer = new PrintWriter(sW);) {
                t.printStackTrace(writer);
                upper.append(sW);
            } catch (Exception ex) {
                // ignore this exception
            }
        }
        return upper.toString();
    }

    /**
     * @param throwable 异常信息
     * @param level     异常信息层级
     * @return 返回异常堆栈信息
     */
    public static String[] generatekernelMessage(Throwable throwable, int level) {
        // The empty array is both the result for null input and the type argument for toArray at
        // the end.
        String[] result = new String[0];
        if (throwable == null) {
            return result;
        }
        ArrayList<String> lines = new ArrayList<>();
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            LineNumberReader reader = new LineNumberReader(new StringReader(sw.toString()));
            String line = reader.readLine();
            boolean foundCased = false;
            while (line != null) {
                // 这里只重点关注这2种关键字， 如果需要更加详细的异常信息，也可以在这里加
                if (line.contains("Caused by:") || (line.contains("Exception")) || foundCased) {
                    lines.add(line);
                    foundCased = true;
                }
                // The limit is checked after each line, so with level 0 or less the loop stops
                // after the first line and keeps it only if it matched.
                if (lines.size() >= level) {
                    break;
                }
                line = reader.readLine();
            }
        } catch (IOException ex) {
            // A read failure becomes a line of the result instead of being thrown.
            lines.add(ex.toString());
        }
        return lines.toArray(result);
    }

    /**
     * @param throwable 异常信息
     * @param level     异常信息层级
     * @return 返回异常堆栈信息
     */
    public static String generatekernelMessageInfo(Throwable throwable, int level) {
        String[] msgs = generatekernelMessage(throwable, level);
        return String.join("\n", msgs);
    }

    /**
     * 获取首次异常栈
     *
     * @param throwable
     * @param level
     * @return
     */
    public static String generateFirstThreadCauseMessageInfo(Throwable throwable, int level) {
        // A null throwable passes through unchanged, and the empty array from
        // generatekernelMessage joins to an empty string.
        while (throwable != null && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return generatekernelMessageInfo(throwable, level);
    }


    /**
     * Like toString, but each throwable's stack trace is printed whether or not it has frames; the
     * cause's text still comes first.
     */
    public static String printError(Throwable t){
        if (null == t)  return null;

        StringBuilder upper = new StringBuilder();
        if (null != t.getCause() && null != t.getCause().getStackTrace())
            upper.append(printError(t.getCause())).append("\n");

        StringWriter sW = new StringWriter();
        try (PrintWriter writer = new PrintWriter(sW)){
            t.printStackTrace(writer);
            writer.flush();
        } catch (Exception ex) {
            // ignore this exception
        }
        return upper.append(sW.toString()).toString();
    }

    /**
     * 获取当前线程的调用栈
     */
    public static String getThreadTrace() {
        StringBuilder traceInfo = new StringBuilder(10000);
        StackTraceElement[] lvStacks = Thread.currentThread().getStackTrace();
        int size = lvStacks.length;
        // Starting at index 2 skips the frames for Thread.getStackTrace and this method. The i ==
        // 0 branch can never run, so every line is indented by two spaces.
        for (int i = 2; i < size; i++) {
            traceInfo.append((i == 0) ? lvStacks[i].toString() : "  " + lvStacks[i].toString());
            if (i < size - 1)
                traceInfo.append("\n");
            // The loop breaks after index 53, so at most 52 frames are written; a trailing newline
            // remains when the stack is longer.
            if (i > 52) break;
        }
        return traceInfo.toString();
    }

}
