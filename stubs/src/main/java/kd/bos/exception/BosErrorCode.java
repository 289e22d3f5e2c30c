// Stand-in for the platform's common error codes.
package kd.bos.exception;

public class BosErrorCode {

    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "%s");

    public static final ErrorCode fulltextException = new ErrorCode("bos.fulltextException", "%s");
}
