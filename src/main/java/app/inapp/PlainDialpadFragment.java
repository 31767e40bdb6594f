/*
 * Fragment that uses the shared list base and supplies only its own layout id.
 */
package app.inapp;

public class PlainDialpadFragment extends BaseListFragment {
    @Override
    public final int getLayoutId() {
        return 2131558555;
    }
}
