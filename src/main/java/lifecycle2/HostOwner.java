package lifecycle2;

import androidx.appcompat.widget.t_2;
import androidx.lifecycle.o_2;

/**
 * Extends o_2 and exposes the t_2 host.
 */
public interface HostOwner extends o_2 {
    t_2 getHost();
}
