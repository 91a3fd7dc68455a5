/*
 * Caps a decoded image's longer side at 2000 pixels by setting a proportional target size before
 * ImageDecoder allocates pixels, then applies DecoderHelper's allocator and memory settings to the
 * decoder. Example: 4000×3000 gives scale 0.5, so the target is 2000×1500.
 */
package app.bridge;

import android.graphics.ImageDecoder;

import compat.DecoderHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class HeaderDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(source, "<unused var>");
        int max = Math.max(info.getSize().getWidth(), info.getSize().getHeight());
        // Images whose longer side is 2000 or less keep their size.
        if (max > 2000) {
            float scale = (float) 2000 / max;
            decoder.setTargetSize(MathKt.roundToInt(info.getSize().getWidth() * scale), MathKt.roundToInt(info.getSize().getHeight() * scale));
        }
        DecoderHelper.applyAllocator(decoder);
        DecoderHelper.applyMemoryPolicy(decoder);
    }
}
