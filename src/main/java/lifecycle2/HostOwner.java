/*
 * A LifecycleOwner that also returns a t_2 through getHost.
 */
package lifecycle2;

import androidx.appcompat.widget.t_2;
import androidx.lifecycle.LifecycleOwner;

public interface HostOwner extends LifecycleOwner {
    t_2 getHost();
}
