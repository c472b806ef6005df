/*
 * Starts the app. On creation it stores itself and its context in static fields, builds the Dagger
 * object graph from ApplicationModule, fills the static injections and reads the performance
 * setting once. An activity lifecycle listener holds, weakly, the activity most recently created
 * or resumed. Static getters expose these values to code that is not injected. The publication
 * being read sits in a static slot that is set from outside.
 */
package br.com.normerio.revvipnoandroid3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;

import java.lang.ref.WeakReference;

import dagger.ObjectGraph;

/**
 * The application: it builds the object graph that every part of the app is injected from, fills
 * the static injections, and keeps the publication being read and the activity in front.
 */
public class MainApplication extends Application
{
    private static MainApplication _application;
    private static Context _appContext;
    private static UnversionedReference<Publication> _publication;
    /**
     * Starts as an empty reference so getCurrentActivity returns null rather than throwing before
     * any activity exists; it is weak so a finished activity can still be collected.
     */
    private static WeakReference<Activity> _currentActivity = new WeakReference<>(null);
    private static boolean _isPerformance = false;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // These must be set before the graph is built, since ApplicationModule's providers read
        // them through the static getters.
        _application = this;
        _appContext = getApplicationContext();

        // The field is assigned before injectStatics, so providers that ask for the graph during
        // static injection get it.
        _applicationGraph = ObjectGraph.create(new ApplicationModule());
        _applicationGraph.injectStatics();

        // Read only once here, so a later change to the setting is not seen until the process
        // starts again.
        _isPerformance = _applicationGraph.get(SettingsService.class).isPerformance();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                _currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                _currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Compares by identity, so destroying an activity in the background does not clear
                // the one in front.
                if (_currentActivity.get() == activity)
                {
                    _currentActivity.clear();
                }
            }
        });
    }

    public static MainApplication getApplication()
    {
        return _application;
    }

    public static Context getAppContext()
    {
        return _appContext;
    }

    public ObjectGraph getApplicationGraph()
    {
        return _applicationGraph;
    }

    public static UnversionedReference<Publication> getPublication()
    {
        return _publication;
    }

    public static void setPublication(UnversionedReference<Publication> publication)
    {
        _publication = publication;
    }

    public static String getResourceString(int resId)
    {
        return _appContext.getResources().getString(resId);
    }

    /**
     * The activity created or resumed last that is not yet destroyed, or null.
     */
    public static Activity getCurrentActivity()
    {
        return _currentActivity.get();
    }

    /**
     * True when the settings ask for performance time stamps in the log.
     */
    public static boolean isPerformance()
    {
        return _isPerformance;
    }
}
