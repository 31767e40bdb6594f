/*
 * Applies the stored flag to the target at the stored integer value.
 */
package app.chat;

import state.Operation;
import state.Target;

public final class BooleanIntBinder implements Operation {
    public boolean flag;
    public int value;

    @Override
    public void apply(Target target) {
        target.setFlag(value, flag);
    }
}
