/*
 * Where an HTTP result came from, or that none was available.
 */
package com.daldenia.rcssdk;

public enum RcsHttpResult {
    RCS_HTTP_RESULT_NOT_AVAILABLE,
    RCS_HTTP_RESULT_FROM_NETWORK,
    RCS_HTTP_RESULT_FROM_CACHE,
    RCS_HTTP_RESULT_FROM_CACHE_STALE
}
