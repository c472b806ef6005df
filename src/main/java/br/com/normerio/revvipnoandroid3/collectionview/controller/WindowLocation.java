package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvipnoandroid3.content.delegates.IContentLifecycle.LifecycleState;

/**
 * Enumeration of all valid locations for any {@link IContentLifecycle} implementation in a sliding
 * window feed.
 * <p/>
 * Note that subPriorityWithinWindow is applicable only while created objects are pending in the destruction queue.
 * At destruction-time, objects are first grouped by their proximity to the "In View" group in the current swipe
 * direction.
 * Within-direction-multi-window distance is then considered.
 * Finally, subPriorityWithinWindow is used to determine the destruction priority of each item.
 */
public enum WindowLocation {


    /**
     * A positive distance is right or down and a negative one is left or up. Magnitude 1 means
     * near and 2 means far. The sub-priority orders right 0, down 1, left 2, up 3 within the same
     * ring.
     */
    IN_VIEW(LifecycleState.IN_VIEW, 0, 0, true),
    NEAR_RIGHT(LifecycleState.NEAR, 1, 0, true),
    NEAR_DOWN(LifecycleState.NEAR, 1, 1, true),
    NEAR_LEFT(LifecycleState.NEAR, -1, 2, true),
    NEAR_UP(LifecycleState.NEAR, -1, 3, true),
    FAR_RIGHT(LifecycleState.FAR, 2, 0, true),
    FAR_DOWN(LifecycleState.FAR, 2, 1, true),
    FAR_LEFT(LifecycleState.FAR, -2, 2, true),
    FAR_UP(LifecycleState.FAR, -2, 3, true),
    ;

    private final LifecycleState _initialState;
    /**
     * This is mutable state on an enum constant, so it is one value per location for the whole
     * process and is shared by every window.
     */
    private IContentLifecycle.LifecycleState _state;
    private final int     _distanceFromCenter;
    private final int     _subPriorityWithinWindow;
    private volatile boolean       _enabled;

    WindowLocation(final LifecycleState initialState,
                   final int distanceFromCenter,
                   final int subPriorityWithinWindow,
                   final boolean enabled) {
        _initialState = initialState;
        _state        = initialState;
        _distanceFromCenter      = distanceFromCenter;
        _subPriorityWithinWindow = subPriorityWithinWindow;
        _enabled                 = enabled;
    }

    public LifecycleState getLifecycleState() {
        return _state;
    }

    public void setLifecycleState(final LifecycleState state) {
        _state = state;
    }

    public int getDistanceFromInView() {
        return _distanceFromCenter;
    }

    public int getSubPriorityWithinWindow() {
        return _subPriorityWithinWindow;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(final boolean isEnabled) {
        _enabled = isEnabled;
    }

    /**
     * Puts the state back to the value the constant was declared with. It leaves the enabled flag
     * unchanged.
     */
    public void reset() {
        _state = _initialState;
    }

}
