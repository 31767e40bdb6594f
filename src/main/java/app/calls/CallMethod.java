package app.calls;

import com.daldenia.vm.application.engine.cm.ConnectionMethodGSM;
import com.daldenia.vm.application.engine.cm.ConnectionMethodVCS;
import com.daldenia.vm.application.engine.cm.ConnectionMethodVPS;

/**
 * The ways a call can be carried: the circuit-switched network (GSM), VoIP over cellular data
 * (VCS) and VoIP over Wi-Fi (VPS). Each names the connection-method class that ConnectionManager
 * instantiates for it.
 */
public enum CallMethod {
    CALL_METHOD_GSM(ConnectionMethodGSM.class),
    CALL_METHOD_VCS(ConnectionMethodVCS.class),
    CALL_METHOD_VPS(ConnectionMethodVPS.class);

    /**
     * Each constant keeps a Class, not an instance, so no connection method is created when the
     * enum loads.
     */
    public final Class implClass;

    CallMethod(Class implClass) {
        this.implClass = implClass;
    }
}
