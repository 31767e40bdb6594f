package font;

/** Told about every change of the dialpad's number, typed or set from code. */
public interface DialpadTextChangeListener {
    /**
     * Also called for text set from code, so a call does not imply user input.
     */
    void onTextChange(String text);
}
