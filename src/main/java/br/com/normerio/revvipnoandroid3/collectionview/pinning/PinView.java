package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

/**
 * The button that saves a collection for reading offline. (Its work comes with the pinning part
 * of the app.)
 */
public class PinView extends FrameLayout
{
    private PinManager _pinManager;

    public PinView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents, ChromeStyleDescriptor style)
    {
        _pinManager = pinManager;
    }
}
