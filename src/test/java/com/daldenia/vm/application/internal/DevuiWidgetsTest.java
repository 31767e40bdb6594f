package com.daldenia.vm.application.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldenia.vm.application.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Area H: the developer screen's rows (no screen of the sources hosts them; a layout would inflate them so). */
@RunWith(RobolectricTestRunner.class)
public class DevuiWidgetsTest {

    // H12 dev UI widgets: labels and colour from the layout's attributes; a tap on the switch reaches the row's handler
    @Test
    public void devRowsShowTheirLabelsAndForwardTaps() {
        // An activity driven through setup() supplies the context both rows inflate against.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DevuiSimpleSwitch row = new DevuiSimpleSwitch(screen,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Verbose logging").build());
        AtomicBoolean tapped = new AtomicBoolean();
        // The listener is set on the row, but the click is performed on its inner switch, so the
        // tapped flag is set only if the row forwards the switch's tap.
        row.setOnClickListener(v -> tapped.set(true));
        row.findViewById(R.id.setting_switch).performClick();
        assertEquals("Verbose logging", ((TextView) row.findViewById(R.id.setting_text)).getText().toString());
        assertTrue(tapped.get());
        DevuiTextButton button = new DevuiTextButton(screen, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Reset profile").addAttribute(android.R.attr.textColor, "#ff0000").build());
        TextView label = button.findViewById(R.id.setting_button);
        assertEquals("Reset profile", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
    }
}
