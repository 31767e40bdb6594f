package androidx.appcompat.widget;

/**
 * A holder of up to seven values (fields n to t), one class under a library package name into
 * which the minifier merged several holders of the app: DeferredCall reads the message sender
 * from o, and MultiWrapper reads the value sources and holders it builds its result from.
 */
public class r1_2 {
    public Object n;
    public Object o;
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;

    /**
     * All seven fields start out null.
     */
    public r1_2() {
    }

    /**
     * The arguments fill n to t in order, so a caller must keep each value in the slot its reader
     * expects.
     */
    public r1_2(Object n, Object o, Object p, Object q, Object r, Object s, Object t) {
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
    }
}
