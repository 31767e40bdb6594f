package alerts;

/**
 * Whether the in-call alert (interception prompt) is on screen.
 */
public final class InCallAlertState {
    /**
     * One static flag for the whole process; nothing here resets it.
     */
    public static boolean showing;

    private InCallAlertState() {
    }
}
