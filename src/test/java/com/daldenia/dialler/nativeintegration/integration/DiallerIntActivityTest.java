package com.daldenia.dialler.nativeintegration.integration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** DIAL and tel: links from other apps. */
@RunWith(RobolectricTestRunner.class)
public class DiallerIntActivityTest {

    // E12 a tel: link: this build has no native-dialler integration (carrier_native_dialer false), so the
    // activity closes at once without opening the dialler
    @Test
    public void telLinkClosesWithoutIntegration() {
        // This default build has no carrier_native_dialer, so the tel: intent is turned away at
        // once.
        DiallerIntActivity activity = Robolectric.buildActivity(DiallerIntActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+358405550004"))).setup().get();
        assertTrue(activity.isFinishing());
        // Null from getNextStartedActivity means nothing was started, including the dialler.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
