/*
 * Maps a file name to a MIME type by its extension using Android's MimeTypeMap, alongside
 * constants for common media types. When no extension or mapping is found, it falls back to a
 * generic binary type.
 */
package com.daldenia.rcssdk.utils;

import android.webkit.MimeTypeMap;

public class RcsMimeUtils {

    public static final String MIME_AUDIO_AMR  = "audio/amr";
    public static final String MIME_AUDIO_MPEG = "audio/mpeg";
    public static final String MIME_IMAGE_GIF  = "image/gif";
    public static final String MIME_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_IMAGE_PNG  = "image/png";
    public static final String MIME_IMAGE_TIFF = "image/tiff";
    private static final String MIME_OCTET_STREAM        = "application/octet-stream";
    public static final String MIME_RCSLOCATION_LOC = "application/rcspushlocation+xml";
    public static final String MIME_TEXT_VCARD   = "text/directory";
    public static final String MIME_VIDEO_3GPP   = "video/3gpp";
    public static final String MIME_VIDEO_MOV    = "video/quicktime";
    public static final String MIME_VIDEO_MP4    = "video/mp4";

    /**
     * Guess the MIME type of a file.
     * 
     * @param fname
     *            the file name
     * 
     * @return the MIME type
     * 
     * @throws NullPointerException
     *             when the fname parameter is null
     * 
     */
    public static String guessMimeType(String fname) {

        String suffix = MimeTypeMap.getFileExtensionFromUrl(fname);
        // When the platform helper yields no extension, the text after the last dot is used
        // instead, e.g. "a.b.PNG" gives "PNG". A name with no dot, or one that ends in a dot,
        // leaves the suffix empty.
        if (suffix.isEmpty()) {
            int i = fname.lastIndexOf(".");
            if (i != -1) suffix = fname.substring(i + 1);
        }

        String mime = null;
        if (!suffix.isEmpty()) {
            // The suffix is lowercased first, so "PNG" is looked up as "png".
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
        }

        // Unknown or missing extensions give application/octet-stream, so the result is never
        // null.
        return mime != null ? mime : MIME_OCTET_STREAM;
    }
}
