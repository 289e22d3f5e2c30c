package kd.epm.epbs.common.exception;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class InvalidDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new exception with a default message.
     */
    public InvalidDataException() {
        this("Invalid data");
    }

    /**
     * Creates a new exception with the specified message.
     *
     * @param message the message describing the exception
     */
    public InvalidDataException(String message) {
        // Wraps the text in brackets: "bad id" becomes "[bad id]".
        super("[" + message + "]");
    }

    /**
     * Creates a new exception with the specified message and underlying exception.
     *
     * @param message the message describing the exception
     * @param cause   the underlying cause of the exception
     */
    public InvalidDataException(String message, Throwable cause) {
        // Unlike the one-argument form, this message is passed on without brackets.
        super(message, cause);
    }

}
