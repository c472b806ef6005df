/*
 * Asks the user to confirm a change to a collection's pinned state, then carries it out through
 * the pin manager. The wording and the meaning of the two buttons depend on the collection's pin
 * state. A pinned collection offers unpinning. A pinned-with-error collection, or one whose pin
 * operation failed, offers a retry. Anything else offers to stop an in-progress pin. Only the
 * element id and collection id travel in the arguments, and onCreateDialog reloads both from the
 * database. Unpinning runs on the background executor, while a retry calls pinCollection directly
 * from the click handler.
 */
package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;

import javax.inject.Inject;

public class PinCollectionDialogFragment extends DialogFragment {

    @Inject PinManager _pinManager;
    @Inject BackgroundExecutor _executor;

    @Inject DatabaseUtils _databaseUtils;

    private CollectionElement _collectionElement = null;
    private FilteredCollection _collection = null;

    /**
     * Dependencies are injected through the application singleton here, so they are ready before
     * onCreateDialog, including when the framework recreates the fragment through this no-argument
     * constructor.
     */
    public PinCollectionDialogFragment() {

        MainApplication.getApplication().getApplicationGraph().inject(this);

    }

    /**
     * At most one pin dialog is shown at a time. A null activity or an existing fragment under the
     * tag makes the call a no-op, and executePendingTransactions makes the new fragment findable
     * at once.
     */
    public static void showDialog(Activity activity, CollectionElement collectionElement, FilteredCollection collection)
    {

        FragmentManager fragmentManager = activity == null ? null : activity.getFragmentManager();

        if (fragmentManager != null && fragmentManager.findFragmentByTag("PinCollectionDialog") == null) {

            PinCollectionDialogFragment fragment = new PinCollectionDialogFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("collectionElementId", collectionElement.getId());
            arguments.putString("collectionId", collection.getId());
            fragment.setArguments(arguments);

            fragment.show(fragmentManager, "PinCollectionDialog");

            fragmentManager.executePendingTransactions();

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle arguments = this.getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("We should have a bundle containing a Collection Id");
        }

        // getInt returns -1 when the key is absent, so -1 marks a missing element id; an element
        // whose id really is -1 would be rejected too.
        Integer collectionElementId = arguments.getInt("collectionElementId", -1);

        if (collectionElementId == -1) {
            throw new IllegalStateException("Bundle should contain a CollectionElement Id");
        }

        // Reads of the CollectionElement table are serialized on its shared lock. If the query
        // throws SQLException, _collectionElement stays null.
        synchronized (CollectionElement.DATABASE_LOCK) {

            try {
                _collectionElement = CollectionElement.getDao().queryForId(collectionElementId);
            } catch (SQLException ignored) {
            }

        }

        String collectionId = arguments.getString("collectionId");
        if (collectionId == null) {
            throw new IllegalStateException("Bundle should contain a Collection Id");
        }

        _collection = _databaseUtils.getFilteredCollection(collectionId);

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this.getActivity());

        String message;
        int positiveBtnCaptionResourceId;
        int negativeBtnCaptionResourceId;
        // isRetry is final so the click listeners below can capture it. When it is true, the
        // positive button re-pins and the negative button unpins. When it is false, the positive
        // button unpins and the negative button only closes the dialog.
        final Boolean isRetry;

        // PINNED is checked first, so if both state checks would pass, the pinned branch wins.
        // Only this branch formats the collection title into its prompt.
        if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {

            isRetry = false;
            message = String.format(this.getResources().getString(R.string.unpin_pinned_collection), _collection.getTitle());
            positiveBtnCaptionResourceId = R.string.yes;
            negativeBtnCaptionResourceId = R.string.no;

        } else if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR)) {

            isRetry = true;
            message = this.getResources().getString(R.string.repin_failed_collection_content_not_found);
            positiveBtnCaptionResourceId = R.string.yes;
            negativeBtnCaptionResourceId = R.string.no;

        } else {

            // Neither pinned state is set, so the current pin operation decides. A failed
            // operation turns the dialog into a retry prompt. No operation, or one in any other
            // state, means the pin is treated as still underway.
            PinCollectionOperationList operation = _pinManager.getPinOperation(_collection);

            if (operation != null && OperationState.FAILED == operation.getState()) {
                Throwable throwable = operation.getThrowable();
                // Only a DistributionException carrying NETWORK_UNAVAILABLE gets the no-internet
                // wording. Any other throwable, including null, falls back to the
                // content-not-found message.
                if (throwable instanceof DistributionException && ((DistributionException) throwable).getErrorCode() == ViewerExceptionCode.NETWORK_UNAVAILABLE) {
                    message = this.getResources().getString(R.string.repin_failed_collection_no_internet);
                } else {
                    message = this.getResources().getString(R.string.repin_failed_collection_content_not_found);
                }
                DpsLog.d(DpsLogCategory.PINNING, "Pin dialog showing message %s due to throwable %s and error code %s", message, throwable, throwable instanceof DistributionException ? ((DistributionException) throwable).getErrorCode() : null);

                isRetry = true;
                positiveBtnCaptionResourceId = R.string.yes;
                negativeBtnCaptionResourceId = R.string.no;

            } else {
                isRetry = false;
                message = this.getResources().getString(R.string.unpin_inprogress_collection);
                positiveBtnCaptionResourceId = R.string.yes;
                negativeBtnCaptionResourceId = R.string.no;
            }

        }

        // Message strings are parsed as HTML, so markup in the string resources is rendered.
        adBuilder.setMessage(Html.fromHtml(message));
        adBuilder.setPositiveButton(positiveBtnCaptionResourceId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (isRetry) {
                    _pinManager.pinCollection(_collectionElement, _collection, false);
                } else {
                    // Unpinning runs off the UI thread on the executor. This path passes true,
                    // while the declined-retry path below passes false.
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _pinManager.unpinAllCollectionVersions(_collection, true);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        adBuilder.setNegativeButton(negativeBtnCaptionResourceId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Declining a retry unpins all versions of the collection, discarding the failed
                // pin; declining an unpin only closes the dialog.
                if (isRetry) {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _pinManager.unpinAllCollectionVersions(_collection, false);
                        }
                    });
                }
                dialog.dismiss();
            }
        });

        AlertDialog ad = adBuilder.create();
        // The dialog is shown here so that its message view exists, because findViewById on
        // android.R.id.message finds the view only after show.
        ad.show();

        // Centralizing message
        TextView textView = (TextView) ad.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        return ad;

    }

}
