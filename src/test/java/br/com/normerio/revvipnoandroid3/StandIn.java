package br.com.normerio.revvipnoandroid3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import dagger.ObjectGraph;

/**
 * The delivery stand-in (stubs/DeliveryStandIn.java) run as a process on a folder (the sample
 * publication, or a copy of it that a test changes), the app pointed at it, and the launcher
 * activity started as a launcher starts it.
 */
public class StandIn
{
    private final Process _process;
    private final String _endpoint;

    public StandIn(Path folder) throws Exception
    {
        File log = File.createTempFile("standin", ".log");
        _process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/DeliveryStandIn.java", "0",
                folder.toString()).redirectErrorStream(true).redirectOutput(log).start();
        for (long end = System.currentTimeMillis() + 30000; !new String(Files.readAllBytes(log.toPath())).contains("\n"); Thread.sleep(100))
        {
            assertTrue("the stand-in didn't start", System.currentTimeMillis() < end);
        }
        String line = new String(Files.readAllBytes(log.toPath())).split("\n")[0];
        _endpoint = line.substring(line.indexOf("http://")).replaceAll("/$", "");
    }

    /**
     * Stops the stand-in; once this returns, nothing answers on its port.
     */
    public void stop()
    {
        _process.destroyForcibly().onExit().join();
    }

    /**
     * A copy of the sample publication (stubs/delivery) in the folder.
     */
    public static Path copySample(Path folder) throws Exception
    {
        Path sample = Paths.get("stubs/delivery");
        try (Stream<Path> files = Files.walk(sample))
        {
            for (Path file : (Iterable<Path>) files::iterator)
            {
                Files.copy(file, folder.resolve(sample.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return folder;
    }

    /**
     * Writes the text to the file, making its folders.
     */
    public static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    public static void replace(File file, String from, String to) throws Exception
    {
        write(file, new String(Files.readAllBytes(file.toPath()), "UTF-8").replace(from, to));
    }

    /**
     * Reads a delivery document written with ' for ", stores what it describes, and returns it.
     */
    public static Entity<?> store(String json) throws Exception
    {
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        byte[] bytes = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        Entity<?> entity = graph.get(EntityFactory.class).getOrCreateEntity(
                graph.get(EntityDeliveryServiceParser.class).parseEntity(new ByteArrayInputStream(bytes)));
        entity.persist();
        return entity;
    }

    /**
     * Writes the app's database as version 1 left it (plain ids, no unversioned references, no
     * element index): three versions of the publication revvip, two of its collection urn:home,
     * one of urn:news, and an element, a layout, a card template, an article, a banner and a
     * shared resource. The app upgrades it as it first opens it.
     */
    public static void versionOneDatabase()
    {
        File file = MainApplication.getAppContext().getDatabasePath(ApplicationOpenHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        String[] tables = { "publication(id, entityId, publicationId, published, selfHref)", "collection(id, entityId, publicationId, layoutId, published)",
                "collectionelement(id INTEGER PRIMARY KEY, collectionId, cardTemplateId)", "layoutcardtemplate(id INTEGER PRIMARY KEY, layoutId, cardTemplateId)",
                "pagedchunk(id INTEGER PRIMARY KEY, collectionId)", "tile(articleId)", "articlesharedresource(id INTEGER PRIMARY KEY, article, sharedResource)",
                "layout(id, publicationId)", "cardtemplate(id, publicationId)", "article(id, publicationId)", "banner(id, publicationId)", "sharedresource(id, publicationId)" };
        String[] rows = { "publication VALUES ('1', 'urn:revvip', 'revvip', '2016-01', '/publication/revvip'), "
                + "('2', 'urn:revvip', 'revvip', '2016-02', '/publication/revvip'), ('3', 'urn:revvip', 'revvip', NULL, '/publication/revvip')",
                "collection VALUES ('10', 'urn:home', 'revvip', '30', '2016-03'), ('11', 'urn:home', 'revvip', '30', '2016-01'), ('12', 'urn:news', 'revvip', NULL, NULL)",
                "collectionelement VALUES (1, '10', '50')", "layoutcardtemplate VALUES (1, '30', '50')", "pagedchunk VALUES (1, '10')", "tile VALUES ('40')",
                "articlesharedresource VALUES (1, '40', '60')", "layout VALUES ('30', 'revvip')", "cardtemplate VALUES ('50', 'revvip')",
                "article VALUES ('40', 'revvip')", "banner VALUES ('70', 'revvip')", "sharedresource VALUES ('60', 'revvip')" };
        for (String table : tables)
        {
            old.execSQL("CREATE TABLE " + table);
        }
        for (String row : rows)
        {
            old.execSQL("INSERT INTO " + row);
        }
        old.setVersion(1);
        old.close();
    }

    /**
     * Points the app's delivery and authentication endpoints at the stand-in.
     */
    public StandIn point()
    {
        PreferencesService preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        preferences.setString("DeliveryEndpoint", _endpoint + "/delivery");
        preferences.setString("AuthEndpoint", _endpoint + "/auth");
        return this;
    }

    /**
     * Points the app at the stand-in and starts the manifest's launcher activity with the extras.
     */
    public ActivityController<? extends Activity> launch(Intent extras)
    {
        point();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extras != null)
        {
            intent.putExtras(extras);
        }
        try
        {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20))
        {
            assertTrue("waited in vain", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The controller of the main screen's page in view, or null.
     */
    public static AbstractEntityViewController inView(CollectionActivity activity)
    {
        CollectionFragment fragment = activity.getCurrentCollectionFragment();
        return fragment == null || fragment.getCollectionViewController() == null ? null
                : fragment.getCollectionViewController().getEntityViewControllerInView();
    }

    /**
     * The drawer's row of the text, or null.
     */
    public static View drawerRow(Activity activity, String text)
    {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.drawer_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++)
        {
            if (list.getChildAt(i) instanceof TextView && text.equals(((TextView) list.getChildAt(i)).getText().toString()))
            {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The texts shown under the view, in order.
     */
    public static void texts(View view, List<String> texts)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
