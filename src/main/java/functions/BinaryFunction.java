package functions;

/**
 * A function of two arguments (a suspend block takes its receiver and its continuation).
 */
public interface BinaryFunction {
    /**
     * For a suspend block, first is the receiver and second is the continuation.
     */
    Object invoke(Object first, Object second);
}
