package br.com.normerio.revvipnoandroid3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way the device does: the manifest's application first.
 * Run it with the README's run command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
    @Test
    public void run()
    {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        System.out.println("Started " + application.getClass().getName() + ": object graph built, statics injected: "
                + (application.getApplicationGraph() != null));
    }
}
