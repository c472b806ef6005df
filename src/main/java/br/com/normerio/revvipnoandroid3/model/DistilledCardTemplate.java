package br.com.normerio.revvipnoandroid3.model;

import android.graphics.Rect;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;

/**
 * A card template worked out in pixels for this device: the card's size, margins and
 * background, and where its metadata goes. Until that is done it is not initialized; then it
 * dispatches distillationComplete.
 */
public class DistilledCardTemplate
{
    @Inject static SignalFactory _signalFactory;

    public boolean initialized = false;
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int backgroundColor;
    public final Rect metadataGroup = new Rect();
    public final SignalFactory.SignalImpl<Void> distillationComplete = _signalFactory.createSignal();
}
