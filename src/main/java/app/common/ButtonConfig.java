package app.common;

/**
 * A button of a setup page (PageModel): its style, the action run on a click and its label.
 * When an intent is set, the click starts it instead (see SetupWizardMainFragment).
 * The engines build the same page buttons under the name UiButton.
 */
public final class ButtonConfig {
    /** 0 plain, 1 and 2 the two highlighted styles. */
    public int style;
    /** Run on a click (a Runnable). */
    public Object runnable;
    /** Text of the button. */
    public Object label;
    /** Intent started on a click instead of the runnable, if set. */
    public Object intent;

    /**
     * Leaves style 0 (plain) and every other field null for the caller to fill in.
     */
    public ButtonConfig() {
    }

    /**
     * intent stays null, so a click runs the runnable.
     */
    public ButtonConfig(int style, Object runnable, Object label) {
        this.style = style;
        this.runnable = runnable;
        this.label = label;
    }
}
