/*
 * Starts the application named in the manifest under Robolectric and checks that it is a
 * MainApplication, that MainApplication's static accessor returns that same instance, and that its
 * object graph was built.
 */
package br.com.normerio.revvipnoandroid3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
    @Test
    public void theManifestsApplicationBuildsTheGraphAndFillsTheStatics() throws Exception
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());
        assertNotNull(MainApplication.getApplication().getApplicationGraph());
        // The DAO comes from the statically injected persistence manager.
        assertNotNull(MasterAccount.getDao());
    }
}
