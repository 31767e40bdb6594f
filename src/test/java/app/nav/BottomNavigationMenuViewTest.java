/*
 * Builds the app's BottomNavigationMenuView under the app theme and checks that its item layout
 * id, the icon view it inflates and its default margin id resolve as res/ sets them.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import com.daldenia.vm.application.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids the code returns resolve to what res/ pins at them. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationMenuViewTest {
    @Test
    public void pinnedItemLayoutAndMarginResolve() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BottomNavigationMenuView item = new BottomNavigationMenuView(context);

        assertEquals(R.layout.bottom_navigation_item, item.getItemLayoutResId());
        assertNotNull(item.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view));
        // Pixel sizes are compared, not ids, so any margin id that resolves to the same dimension
        // passes.
        assertEquals(context.getResources().getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_margin),
                context.getResources().getDimensionPixelSize(item.getItemDefaultMarginResId()));
    }
}
