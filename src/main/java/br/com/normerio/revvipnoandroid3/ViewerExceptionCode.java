package br.com.normerio.revvipnoandroid3;

/**
 * What went wrong, for the app's own exceptions.
 */
public enum ViewerExceptionCode
{
    BAD_RESPONSE,
    NETWORK_UNAVAILABLE,
    SEARCH_COLLECTION_NO_RESULTS
}
