package br.com.normerio.revvipnoandroid3.content.delegates;

/**
 * Content in a collection's sliding window of pages, which it enters far from the page in view,
 * comes near, is in view, and leaves again.
 */
public interface IContentLifecycle
{
    enum LifecycleState
    {
        IN_VIEW,
        NEAR,
        FAR
    }
}
