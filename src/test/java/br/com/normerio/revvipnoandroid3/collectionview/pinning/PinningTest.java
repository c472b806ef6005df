/*
 * Drives the app's pin button in Robolectric and checks each outcome of saving the top-level
 * collection for offline reading: success, unpinning, cancelling and failure with retry. Each test
 * calls start() to copy the sample data into a temporary folder and start a StandIn on it,
 * optionally edits those files, then calls launch() to open the main screen and find the pin
 * button and the top-level collection. The pin button's label is the visible state the tests wait
 * on. pin() looks up the running operation so a test can pause, resume or inspect it. stop() shuts
 * the StandIn down after every test.
 */
package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Saving a collection for offline reading from the main screen's pin button, against the delivery
 * stand-in serving a copy of the sample publication.
 */
@RunWith(RobolectricTestRunner.class)
public class PinningTest
{
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * The app-wide PinManager from the application graph; pin() asks it for the operation pinning
     * _top.
     */
    private final PinManager _pinManager = MainApplication.getApplication().getApplicationGraph().get(PinManager.class);
    private File _data;
    private StandIn _standIn;
    private CollectionActivity _activity;
    private PinView _pinView;
    private FilteredCollection _top;

    private void start() throws Exception
    {
        // Starts with no publication set, so the one read in launch() comes from this test's
        // copied data.
        MainApplication.setPublication(null);
        // Each test gets its own copy in the JUnit temporary folder, so it can edit, add or move
        // files without touching the sample; the rule deletes the folder after the test.
        _data = StandIn.copySample(_folder.getRoot().toPath()).toFile();
        _standIn = new StandIn(_data.toPath());
    }

    private void launch() throws Exception
    {
        _activity = (CollectionActivity) _standIn.launch(null).get();
        TextView title = (TextView) _activity.findViewById(R.id.hud_title);
        // The heading shows the publication's name once it has loaded, and only then can the
        // publication and its pin button be read below.
        StandIn.waitFor(() -> "Revvip".equals(title.getText().toString()));
        _pinView = (PinView) _activity.findViewById(R.id.hud_bar).findViewById(R.id.pin_button);
        // The top-level collection is what the pin button saves, and the collection whose state
        // and elements the tests check.
        _top = (FilteredCollection) MainApplication.getPublication().getCurrent().getTopLevelContent().getContentElement();
    }

    @After
    public void stop()
    {
        // Null when start() was never called or failed before assigning it.
        if (_standIn != null)
        {
            _standIn.stop();
        }
    }

    private void waitForButton(String text) throws Exception
    {
        // Polls until the label matches. The tests use "Save", "Saving n%", "Saved" and "Not
        // saved" as the pin states shown to the user.
        StandIn.waitFor(() -> text.equals(_pinView.getText().toString()));
    }

    /**
     * Taps the pin button; the dialog it shows says the message, and its button is tapped.
     */
    private void answer(String message, int button) throws Exception
    {
        _pinView.performClick();
        // The dialog opened by the click above; if none opened, the next line fails on a null
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button is an AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
        dialog.getButton(button).performClick();
    }

    private PinCollectionOperationList pin()
    {
        return _pinManager.getPinOperation(_top);
    }

    private Notification notification()
    {
        // Only the first posted notification is checked: the one posted by PinNotificationService.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test(timeout = 120000)
    public void theButtonPinsTheCollectionsPagesBrowsePageBannersAndArticlesWithProgressInTheNotification() throws Exception
    {
        start();
        // Declares four items and a second page of elements, so the pin must follow nextHref to
        // reach the fourth item.
        StandIn.replace(new File(_data, "publication/revvip/collection/top.json"), "\"totalNumberOfItems\": 3,",
                "\"totalNumberOfItems\": 4, \"nextHref\": \"/publication/revvip/collection/top/elements/2\",");
        // The second page holds one item, the guide article, which becomes element index 3 of the
        // collection.
        StandIn.write(new File(_data, "publication/revvip/collection/top/elements/2.json"), "{ \"totalNumberOfItems\": 4, \"items\": [ { \"href\": "
                + "\"/publication/revvip/article/guide;version=guide-1\", \"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" } ] }");
        launch();
        assertEquals("Save", _pinView.getText().toString());
        _pinView.performClick();
        // Pausing right after the click holds the pin at 0%, so the in-progress label and
        // notification can be checked before it finishes.
        pin().pause();
        assertEquals("Saving 0%", _pinView.getText().toString());
        // Robolectric only records the service start that the pin requested, so the test builds
        // PinNotificationService from that intent and runs its start command itself (flags 0,
        // start id 1).
        Robolectric.buildService(PinNotificationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("Revvip", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Saving for offline reading", notification().extras.getString(Notification.EXTRA_TEXT));
        // At 0% with the operation paused, the notification shows no measured progress.
        assertTrue(notification().extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));

        pin().resume();
        waitForButton("Saved");
        assertEquals("Saved for offline reading", notification().extras.getString(Notification.EXTRA_TEXT));
        // Success means the collection is marked pinned and its browse page is downloaded.
        assertTrue(_top.isPinStateSet(FilteredCollection.PinState.PINNED) && _top.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE));
        // Index range 3 to 4 picks the fourth element, from the second page written above, so this
        // proves that page was fetched and its article installed.
        Article guide = (Article) CollectionElement.getElements(_top.getId(), 3, 4).get(0).getContentElement();
        assertTrue(guide.isInstalled() && ((DynamicContent) CollectionElement.getElements(_top.getId(), 1, 2).get(0).getContentElement()).isInstalled());

        // With the StandIn stopped, nothing more can be fetched, so what follows must come from
        // the pinned files.
        _standIn.stop();
        // Offline, a new main screen shows the pinned browse page with its thumbnails from their
        // files (none kept by the image loader), and its articles open.
        Glide.with(_activity).onDestroy();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        // Glide requires its disk cache to be cleared off the main thread; get() waits for the
        // clearing to finish before the relaunch.
        Executors.newSingleThreadExecutor().submit(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache()).get();
        // The StandIn can still launch the screen after stop(); only its delivery is gone.
        _activity = (CollectionActivity) _standIn.launch(null).get();
        ViewGroup browseView = (ViewGroup) _activity.findViewById(R.id.browse_view);
        // The first card having a drawable shows its thumbnail loaded from the pinned files.
        StandIn.waitFor(() -> browseView.getChildCount() > 0 && ((ImageView) browseView.getChildAt(0).findViewById(R.id.card_image)).getDrawable() != null);
        // Element 0 is the welcome article, the one the first card opens.
        Article welcome = (Article) CollectionElement.getElements(_top.getId(), 0, 1).get(0).getContentElement();
        browseView.getChildAt(0).performClick();
        // Opening the article must reach the article view while offline.
        StandIn.waitFor(() -> StandIn.inView(_activity) instanceof ArticleViewController);
        assertTrue(welcome.isInstalled() && new File(welcome.getRoot(), "index.html").isFile());
    }

    @Test(timeout = 120000)
    public void aPinnedCollectionAsksToUnpinAndYesUnpinsIt() throws Exception
    {
        start();
        launch();
        _pinView.performClick();
        // Only a finished pin shows the "Remove" question below; the same tap during a pin asks to
        // stop it instead.
        waitForButton("Saved");
        answer("Remove Revvip from this device?", AlertDialog.BUTTON_NEGATIVE);
        // Answering no leaves the collection pinned.
        assertTrue(_top.isPinStateSet(FilteredCollection.PinState.PINNED));
        answer("Remove Revvip from this device?", AlertDialog.BUTTON_POSITIVE);
        waitForButton("Save");
        Article welcome = (Article) CollectionElement.getElements(_top.getId(), 0, 1).get(0).getContentElement();
        // Polled, because the label can change back to "Save" before the article and browse page
        // are removed.
        StandIn.waitFor(() -> !welcome.isInstalled() && !_top.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE));
    }

    @Test(timeout = 120000)
    public void aPinInProgressAsksToCancelAndYesStopsItAndUnpins() throws Exception
    {
        start();
        launch();
        _pinView.performClick();
        // Paused so the pin is still in progress when the tap below asks to stop it.
        pin().pause();
        // Kept in a local variable so its state can be checked after the cancel, without looking
        // it up again.
        PinCollectionOperationList pin = pin();
        answer("The content is being saved. Stop saving it?", AlertDialog.BUTTON_POSITIVE);
        // Cancelling both ends the operation and clears the collection's pin state.
        StandIn.waitFor(() -> pin.getState() == OperationState.CANCELLED && _top.isPinStateSet(FilteredCollection.PinState.NONE));
        waitForButton("Save");
    }

    @Test(timeout = 120000)
    public void aFailedPinAsksToRetryWithItsReasonNoDropsItAndYesPinsAgain() throws Exception
    {
        start();
        launch();
        File index = new File(_data, "publication/revvip/article/welcome/contents/1/index.html");
        File moved = new File(_data, "index.html");
        // Moving the welcome article's page out of the served data makes the pin fail on missing
        // content.
        assertTrue(index.renameTo(moved));
        _pinView.performClick();
        waitForButton("Not saved");
        // Answering no drops the failure: the button goes back to "Save" and the collection is no
        // longer pinned.
        answer("Some of the content could not be saved. Try again?", AlertDialog.BUTTON_NEGATIVE);
        waitForButton("Save");
        assertTrue(_top.isPinStateSet(FilteredCollection.PinState.NONE));

        // The content is restored, but the StandIn is stopped, so the next pin fails for a
        // different reason, shown in a different message.
        assertTrue(moved.renameTo(index));
        _standIn.stop();
        _pinView.performClick();
        waitForButton("Not saved");
        // A new StandIn on the same data is ready before the retry is accepted, so answering yes
        // can complete the pin.
        _standIn = new StandIn(_data.toPath()).point();
        answer("The content could not be saved without an internet connection. Try again?", AlertDialog.BUTTON_POSITIVE);
        waitForButton("Saved");
    }
}
