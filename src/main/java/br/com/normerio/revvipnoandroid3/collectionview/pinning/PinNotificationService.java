/*
 * Keeps one notification per followed pin in step with that pin's signals, and ends the service
 * once it follows none. onStartCommand finds the pin of the collection named in the intent, hangs
 * one shared handler on its progress and work-done signals, and draws it at once. Each dispatch
 * redraws it through show. A finished state takes the handler off and drops the pin from the
 * followed set, and an empty set triggers stopSelf.
 */
package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Shows the progress of a collection's pin in a notification, then its result. PinManager starts
 * it with the collection's id as a pin that is not silent starts; it stops once the pins it
 * follows have ended. A cancelled pin takes its notification away.
 */
public class PinNotificationService extends Service
{
    /**
     * Intent extra that holds the id of the collection whose pin is shown.
     */
    public static final String COLLECTION_ID = "collectionId";
    private static final String CHANNEL_ID = "Pinning";

    @Inject static SignalFactory _signalFactory;
    @Inject PinManager _pinManager;
    @Inject DatabaseUtils _databaseUtils;

    /**
     * Pins whose signals this service listens to; a pin stays in it from its first start until
     * show sees it finished.
     */
    private final Set<Operation<?>> _pins = new HashSet<>();

    /**
     * One instance on both signals of every followed pin, so the same object can be removed again;
     * it is only added to PinCollectionOperationList pins, which makes the cast hold.
     */
    private final Signal.Handler<Operation<OperationProgress>> _pinChangedHandler = new Signal.Handler<Operation<OperationProgress>>()
    {
        @Override
        public void onDispatch(Operation<OperationProgress> operation)
        {
            show((PinCollectionOperationList) operation);
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // Channels exist only from API 26; low importance posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.pin_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, or an id with no collection, leads to a null pin.
        FilteredCollection collection = intent == null ? null : _databaseUtils.getFilteredCollection(intent.getStringExtra(COLLECTION_ID));
        PinCollectionOperationList pin = collection == null ? null : _pinManager.getPinOperation(collection);
        DpsLog.d(DpsLogCategory.PINNING, "Notifying the pin %s of %s", pin, collection);
        // follow returns false for a pin already followed, so a repeated start for the same
        // collection doesn't add the handler twice.
        if (pin != null && follow(pin, true))
        {
            pin.getProgressSignal().add(_pinChangedHandler);
            pin.getWorkDoneSignal().add(_pinChangedHandler);
        }
        if (pin != null)
        {
            // Drawn right away so the notification shows before any signal; a pin that has already
            // finished is drawn once and dropped here.
            show(pin);
        }
        else
        {
            // Removing null changes nothing, but it stops the service if no pin is followed.
            follow(null, false);
        }
        // The system doesn't recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Adds a pin to those followed, or drops one; stops the service once none is left.
     */
    private synchronized boolean follow(Operation<?> pin, boolean add)
    {
        // Synchronized so that a start and a signal dispatch can't interleave on the set; stopSelf
        // runs whenever the set is empty afterwards, even if nothing changed.
        boolean isChanged = add ? _pins.add(pin) : _pins.remove(pin);
        if (_pins.isEmpty())
        {
            stopSelf();
        }
        return isChanged;
    }

    private void show(PinCollectionOperationList pin)
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Keyed by the hash of the collection id, so each redraw of a collection replaces its
        // notification.
        int id = pin.getCollection().getId().hashCode();
        OperationState state = pin.getState();
        if (state == OperationState.CANCELLED)
        {
            notificationManager.cancel(id);
        }
        else
        {
            OperationProgress progress = pin.getProgress();
            boolean isRunning = !state.isFinished();
            // While running, the notification has a download icon and a 0–100 bar, indeterminate
            // until a progress exists, and it can't be swiped away. Once finished, it has a done
            // or error icon and a max of 0, which takes the bar away. A progress of 0.427 shows as
            // 42.
            notificationManager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(isRunning ? android.R.drawable.stat_sys_download
                            : state == OperationState.COMPLETED ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error)
                    .setContentTitle(pin.getCollection().getTitle())
                    .setContentText(getString(isRunning ? R.string.pin_notification_progress
                            : state == OperationState.COMPLETED ? R.string.pin_notification_pinned : R.string.pin_notification_failed))
                    .setProgress(isRunning ? 100 : 0, progress == null ? 0 : (int) (100 * progress.getProgressPercent()), isRunning && progress == null)
                    .setOngoing(isRunning)
                    .build());
        }
        // The handler is taken off before the pin is dropped, so no later dispatch redraws a pin
        // the service no longer follows.
        if (state.isFinished())
        {
            pin.getProgressSignal().remove(_pinChangedHandler);
            pin.getWorkDoneSignal().remove(_pinChangedHandler);
            follow(pin, false);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Null: the service can only be started, not bound.
        return null;
    }
}
