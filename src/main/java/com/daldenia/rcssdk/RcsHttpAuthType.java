/*
 * HTTP authentication choices: none, basic, digest, or automatic selection.
 */
package com.daldenia.rcssdk;

public enum RcsHttpAuthType {
    RCS_HTTP_AUTH_NONE,
    RCS_HTTP_AUTH_BASIC,
    RCS_HTTP_AUTH_DIGEST,
    RCS_HTTP_AUTH_AUTO
}
