package kd.epm.epbs.common.exception;

/**
 * Subclass of the unchecked InvalidDataException, so the one-argument constructor also gets its
 * message wrapped in square brackets.
 */
public class IllegalConversionException extends InvalidDataException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new exception with a default message.
     */
    public IllegalConversionException() {
        // Goes through the String constructor, so the final message is "[Illegal Conversion]".
        this("Illegal Conversion");
    }

    /**
     * Creates a new exception with the specified message.
     *
     * @param message the message describing the exception
     */
    public IllegalConversionException(String message) {
        super(message);
    }

    /**
     * Creates a new exception with the specified message and underlying exception.
     *
     * @param message the message describing the exception
     * @param cause   the underlying cause of the exception
     */
    public IllegalConversionException(String message, Throwable cause) {
        super(message, cause);
    }

}
