package app.selection;

/** Selects the item at a position. */
public interface Selector {
    void select(int position);
}
