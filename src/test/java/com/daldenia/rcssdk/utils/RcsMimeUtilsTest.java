package com.daldenia.rcssdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MIME guess that file transfers (jobs D4-D7) send with each file. */
@RunWith(RobolectricTestRunner.class)
public class RcsMimeUtilsTest {
    @Test
    public void guessesFromTheExtensionWhateverTheNameOrCase() {
        // Upper-case extensions map the same as lower-case ones.
        assertEquals("image/jpeg", RcsMimeUtils.guessMimeType("PHOTO.JPG"));
        // a name with spaces is no URL: the text after the last dot is used
        assertEquals("video/mp4", RcsMimeUtils.guessMimeType("my clip.mp4"));
    }

    @Test
    public void unknownOrMissingExtensionsFallBackToOctetStream() {
        // A name with no dot, an empty extension and an unknown extension all fall back to the
        // generic binary type.
        assertEquals("application/octet-stream", RcsMimeUtils.guessMimeType("notes"));
        assertEquals("application/octet-stream", RcsMimeUtils.guessMimeType("archive."));
        assertEquals("application/octet-stream", RcsMimeUtils.guessMimeType("data.zzqq"));
    }
}
