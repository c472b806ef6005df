/*
 * A text button that reflects the pin state of one collection and of its running pin.
 * postConstruct must come before setCollectionElement is given a collection, since update asks the
 * pin manager. setCollectionElement subscribes to the collection's changes. update looks up the
 * current pin, moves the progress and done handlers onto it while it runs, and picks the label and
 * background. Every handler only posts update to the UI thread; the done handler first tracks how
 * the pin ended.
 */
package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.List;

/**
 * The button that saves the collection in view for reading offline (pins it). It tells whether the
 * collection is not saved, being saved (and how much of it), saved, or saved with an error. A tap
 * pins a collection that is not saved nor being saved; on any other it asks what to do, in
 * {@link PinCollectionDialogFragment}.
 */
public class PinView extends TextView
{
    private PinManager _pinManager;
    private ThreadUtils _threadUtils;
    private CollectionEvents _collectionEvents;
    /**
     * The element last set; it is handed on when pinning and to the dialog.
     */
    private CollectionElement _collectionElement;
    /**
     * The element's collection, or null when the element is not a FilteredCollection or is a
     * search; null hides the view.
     */
    private FilteredCollection _collection;
    /**
     * The pin the handlers are on, kept so update can take them off when the manager returns
     * another pin.
     */
    private PinCollectionOperationList _pin;

    /**
     * One Runnable reused by every handler, so each signal posts the same refresh.
     */
    private final Runnable _update = new Runnable()
    {
        @Override
        public void run()
        {
            update();
        }
    };

    /**
     * Which properties changed is ignored; any change redraws.
     */
    private final Signal.Handler<List<PropertyChange<Entity<?>>>> _collectionChangedHandler = new Signal.Handler<List<PropertyChange<Entity<?>>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<Entity<?>>> changes)
        {
            _threadUtils.runOnUiThread(_update);
        }
    };

    private final Signal.Handler<Operation<OperationProgress>> _pinProgressHandler = new Signal.Handler<Operation<OperationProgress>>()
    {
        @Override
        public void onDispatch(Operation<OperationProgress> pin)
        {
            _threadUtils.runOnUiThread(_update);
        }
    };

    private final Signal.Handler<Operation<OperationProgress>> _pinDoneHandler = new Signal.Handler<Operation<OperationProgress>>()
    {
        @Override
        public void onDispatch(Operation<OperationProgress> pin)
        {
            // This handler is only added to PinCollectionOperationList pins, so the cast holds.
            Collection collection = ((PinCollectionOperationList) pin).getCollection();
            // COMPLETED tracks a finished download, FAILED an error, and any other end state a
            // user cancellation.
            if (pin.getState() == OperationState.COMPLETED)
            {
                _collectionEvents.trackDownloadCompleteByPinning(collection);
            }
            else if (pin.getState() == OperationState.FAILED)
            {
                _collectionEvents.trackDownloadTerminatedByError(collection);
            }
            else
            {
                _collectionEvents.trackDownloadTerminatedByUserCancellation(collection);
            }
            _threadUtils.runOnUiThread(_update);
        }
    };

    public PinView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents, ChromeStyleDescriptor style)
    {
        _pinManager = pinManager;
        _threadUtils = threadUtils;
        _collectionEvents = collectionEvents;
        // Without a style or its primary color, the text keeps its current color.
        if (style != null && style.primaryColor != null)
        {
            setTextColor(style.primaryColor);
        }
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PinCollectionOperationList pin = _pinManager.getPinOperation(_collection);
                // Pins directly only when the collection has no pin state and no pin is running. A
                // PINNED collection, or a NONE one with a running pin, opens the dialog instead,
                // which needs the context to be an Activity.
                if (_collection.isPinStateSet(FilteredCollection.PinState.NONE) && (pin == null || pin.getState().isFinished()))
                {
                    _collectionEvents.trackDownloadStart(_collection);
                    _pinManager.pinCollection(_collectionElement, _collection, false);
                    // Redraws at once rather than waiting for the first signal, which also
                    // subscribes to the new pin.
                    update();
                }
                else
                {
                    PinCollectionDialogFragment.showDialog((Activity) getContext(), _collectionElement, _collection);
                }
            }
        });
    }

    /**
     * Shows the pin state of the element's collection; an element of another kind, or a search,
     * has no button.
     */
    public void setCollectionElement(CollectionElement collectionElement)
    {
        // The old collection's handler comes off first, so a reused view stops redrawing for it.
        if (_collection != null)
        {
            _collection.getChangedSignal().remove(_collectionChangedHandler);
        }
        ContentElement<?> content = collectionElement == null ? null : collectionElement.getContentElement();
        _collectionElement = collectionElement;
        _collection = content instanceof FilteredCollection && !((Collection) content).isSearch() ? (FilteredCollection) content : null;
        if (_collection != null)
        {
            _collection.getChangedSignal().add(_collectionChangedHandler);
        }
        update();
    }

    private void update()
    {
        setVisibility(_collection == null ? GONE : VISIBLE);
        PinCollectionOperationList pin = _collection == null ? null : _pinManager.getPinOperation(_collection);
        // Handlers move only when the manager returns a different pin object; a pin that has
        // already finished gets none.
        if (pin != _pin)
        {
            if (_pin != null)
            {
                _pin.getProgressSignal().remove(_pinProgressHandler);
                _pin.getWorkDoneSignal().remove(_pinDoneHandler);
            }
            if (pin != null && !pin.getState().isFinished())
            {
                pin.getProgressSignal().add(_pinProgressHandler);
                pin.getWorkDoneSignal().add(_pinDoneHandler);
            }
            _pin = pin;
        }
        // Returns only after the handlers are dropped, so clearing the collection leaves no
        // handler on its old pin.
        if (_collection == null)
        {
            return;
        }
        FilteredCollection.PinState state = _collection.getPinState();
        OperationState pinState = pin == null ? null : pin.getState();
        // Checked in this order: PINNED wins even over a failed pin. Error shows when the state is
        // PINNED_WITH_ERROR, or is not NONE and the pin FAILED. Progress shows when the state is
        // otherwise not NONE or a pin runs; anything else gets the unpinned label. A NONE state
        // with a FAILED pin therefore shows the unpinned label.
        if (state == FilteredCollection.PinState.PINNED)
        {
            setText(R.string.pin_button_pinned);
            setBackgroundColor(0xFF2E7D32);
        }
        else if (state == FilteredCollection.PinState.PINNED_WITH_ERROR || (state != FilteredCollection.PinState.NONE && pinState == OperationState.FAILED))
        {
            setText(R.string.pin_button_error);
            setBackgroundColor(0xFFC62828);
        }
        else if (state != FilteredCollection.PinState.NONE || (pinState != null && !pinState.isFinished()))
        {
            OperationProgress progress = pin == null ? null : pin.getProgress();
            // The percent is the fraction truncated: 0.427 gives 42, and no pin or progress gives
            // 0.
            setText(getResources().getString(R.string.pin_button_progress, progress == null ? 0 : (int) (100 * progress.getProgressPercent())));
            setBackgroundColor(0xFF1565C0);
        }
        else
        {
            setText(R.string.pin_button_none);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
