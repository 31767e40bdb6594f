/*
 * Holds one picker row: its list index, its kind code and whether it is selected.
 */
package app.sendto;

public final class SendToItem {
    public final int index;
    public final int kind;
    public boolean selected = false;

    public SendToItem (int i, int k){
        index = i;
        kind = k;
    }
}
