/*
 * Holds a WrappedObject after checking it with PendingRunnable.checkNotNull; both switch branches
 * do the same, so mode, whatever its value, does not change the result.
 */
package maps;

import common.PendingRunnable;

import dynamic.WrappedObject;

public final class DelegateHolder
{
    public final WrappedObject delegate;

    public DelegateHolder(WrappedObject delegate, int mode)
    {
        switch(mode)
        {
            case 1:
                PendingRunnable.checkNotNull(delegate);
                this.delegate = delegate;
                break;
            default:
                PendingRunnable.checkNotNull(delegate);
                this.delegate = delegate;
                break;
        }
    }
}
