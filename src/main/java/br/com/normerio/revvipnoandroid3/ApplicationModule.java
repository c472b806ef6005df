/*
 * Supplies the app-wide objects that the object graph cannot build by itself. Some are looked up
 * from MainApplication's static state, and others are made fresh on each call. Android system
 * pieces come from the application context, and the HTTP client gets fixed timeouts.
 */
package br.com.normerio.revvipnoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import okhttp3.OkHttpClient;

/**
 * What the object graph can't build by itself. ApplicationModule$$ModuleAdapter registers these
 * methods; which of them are singletons is set there. The application, its context and the graph
 * are looked up when asked for, since the module is made before the graph exists.
 */
public class ApplicationModule
{
    public ApplicationModule()
    {
    }

    Application provideApplication()
    {
        return MainApplication.getApplication();
    }

    MainApplication provideMainApplication()
    {
        return MainApplication.getApplication();
    }

    Context provideContext()
    {
        return MainApplication.getAppContext();
    }

    /**
     * Reads the graph back from the application, so this works only after onCreate has stored the
     * application and created the graph.
     */
    ObjectGraph provideGraph()
    {
        return MainApplication.getApplication().getApplicationGraph();
    }

    Resources provideResources()
    {
        return MainApplication.getAppContext().getResources();
    }

    /**
     * Built on the context the graph supplies, which provideContext gives as the application
     * context.
     */
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext)
    {
        return new ApplicationOpenHelper(appContext);
    }

    AnimatorSetFactory provideAnimatorSetFactory()
    {
        return new AnimatorSetFactory();
    }

    ConnectivityManager provideConnectivityManager()
    {
        // getSystemService returns Object, hence the cast; the application context keeps the
        // manager from being tied to any activity.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    ReferralMetrics provideReferralMetrics()
    {
        return new ReferralMetrics();
    }

    ScheduledExecutorService provideScheduledExecutor()
    {
        // One worker thread, so scheduled tasks run one at a time and never in parallel.
        return Executors.newSingleThreadScheduledExecutor();
    }

    OkHttpClient provideHttpClient()
    {
        // Connecting and each read give up after 30 seconds; the write timeout keeps OkHttp's
        // default.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The entitlement service is the app's authentication provider.
     */
    AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService)
    {
        return entitlementService;
    }

    JsonFactory provideJsonFactory()
    {
        return new JsonFactory();
    }

    PurchasingService providePurchasingService(SettingsService settingsService)
    {
        return new PurchasingService();
    }
}
