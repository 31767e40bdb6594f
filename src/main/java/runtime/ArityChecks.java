package runtime;

import functions.BinaryFunction;

/**
 * Checks that a function object takes the expected number of arguments before it is called.
 */
public final class ArityChecks {
    private ArityChecks() {
    }

    /** Throws ClassCastException unless function is a function of the given arity. */
    public static void checkFunctionArity(int arity, Object function) {
        // Null always passes; only arity 2 with a BinaryFunction is accepted, every other arity
        // throws.
        if (function != null && !(arity == 2 && function instanceof BinaryFunction)) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to a function of arity " + arity);
        }
    }
}
