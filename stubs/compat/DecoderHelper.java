/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package compat;

public class DecoderHelper {
    public static void applyAllocator(android.graphics.ImageDecoder decoder) { decoder.setAllocator(android.graphics.ImageDecoder.ALLOCATOR_SOFTWARE); }
    public static void applyMemoryPolicy(android.graphics.ImageDecoder decoder) { decoder.setMemorySizePolicy(android.graphics.ImageDecoder.MEMORY_POLICY_DEFAULT); }
}
