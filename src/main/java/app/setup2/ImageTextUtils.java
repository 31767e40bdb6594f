/*
 * Thin static wrappers that set an ImageDecoder's allocator or memory policy, or create and build
 * PrecomputedText parameter builders, each a single platform call.
 */
package app.setup2;

import android.graphics.ImageDecoder;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class ImageTextUtils {
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // A software allocation gives bitmaps the CPU can read; the hardware allocator below gives
        // bitmaps that cannot be read back on the CPU.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void allowLargeMemory(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static PrecomputedText.Params.Builder createTextParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void checkImageSource(Object source) {
        ImageDecoder.Source imageSource = (ImageDecoder.Source)source;
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
