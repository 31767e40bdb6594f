package image.transform;

/**
 * The preferred bitmap config to use when decoding a resource.
 */
public enum DecodeFormat {

    /**
     * A high quality image format using 32 bits per pixel.
     */
    PREFER_ARGB_8888,

    /**
     * A lower quality image format that uses 16 bits per pixel and does not support alpha.
     */
    PREFER_RGB_565;

    /**
     * The default decode format.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
