/*
 * Builds tint color state lists from a base list, deriving a selected color and a default color
 * whose alpha is doubled.
 */
package app.tint;

import app.ui.color.ColorUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

public abstract class TintUtils
{
    public static final int STATE_ENABLED_PRESSED[] = { android.R.attr.state_enabled, android.R.attr.state_pressed };
    public static final int STATE_PRESSED[] = { android.R.attr.state_pressed };
    public static final int STATE_SELECTED[] = { android.R.attr.state_selected };
    public static final int STATE_SELECTED_PRESSED[] = { 
        android.R.attr.state_selected, android.R.attr.state_pressed
     };

    /**
     * The selected entry comes from the base color for selected-and-pressed, and the default entry
     * from the pressed color. Each falls back to the base default color. A null list yields
     * transparent black for both.
     */
    public static ColorStateList buildTintList(ColorStateList colorstatelist)
    {
        int selectedPressed[] = STATE_SELECTED_PRESSED;
        int i;
        if(colorstatelist != null)
            i = colorstatelist.getColorForState(selectedPressed, colorstatelist.getDefaultColor());
        else
            i = 0;
        // Alpha is doubled and capped: 100 becomes 200, while 200 would become 400 and is capped
        // at 255.
        i = ColorUtils.setAlphaComponent(i, Math.min(2 * Color.alpha(i), 255));
        int states[][] = new int[2][];
        states[0] = STATE_SELECTED;
        // StateSet.NOTHING matches any state, so it must come after the selected entry to act as
        // the default.
        states[1] = StateSet.NOTHING;
        int colors[] = new int[2];
        colors[0] = i;
        int pressed[] = STATE_PRESSED;
        int j;
        if(colorstatelist != null)
            j = colorstatelist.getColorForState(pressed, colorstatelist.getDefaultColor());
        else
            j = 0;
        colors[1] = ColorUtils.setAlphaComponent(j, Math.min(2 * Color.alpha(j), 255));
        return new ColorStateList(states, colors);
    }

    public static ColorStateList fallbackTint(ColorStateList colorstatelist)
    {
        if(colorstatelist != null)
        {
            if(Build.VERSION.SDK_INT <= 27 && Color.alpha(colorstatelist.getDefaultColor()) == 0)
                Color.alpha(colorstatelist.getColorForState(STATE_ENABLED_PRESSED, 0));
            return colorstatelist;
        } else
        {
            return ColorStateList.valueOf(0);
        }
    }
}
