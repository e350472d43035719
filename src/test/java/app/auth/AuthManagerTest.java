/*
 * Robolectric tests of the callback that AuthManager.authenticate calls. With no API key it
 * reports 101 at once. With a saved pass more than a day old, it checks again, reports -1 and
 * saves the -1 status.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @After
    public void clearKey() {
        // apiKey is static, so clearing it stops one test's key from reaching the next test.
        AuthManager.apiKey = "";
    }

    @Test
    public void withoutAKeyTheListenerIsToldAtOnce() {
        AtomicInteger status = new AtomicInteger();
        AuthManager.getInstance(RuntimeEnvironment.getApplication()).authenticate((code, text) -> status.set(code));
        assertEquals(101, status.get());
    }

    @Test
    public void aDayOldPassIsCheckedAgainAndTheServerRefuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthManager manager = AuthManager.getInstance(context);
        AuthManager.apiKey = "test-ak";
        // The pass is 25 hours old, one hour past a day, so it counts as stale.
        AuthManager.saveStatus(new JSONObject().put("status", 0).put("ak", "test-ak")
                .put("current", System.currentTimeMillis() - 25 * 3600000L).toString());

        AtomicInteger status = new AtomicInteger(Integer.MIN_VALUE);
        manager.authenticate((code, text) -> status.set(code));
        // Polls up to 500 times at 10 ms each, about 5 s in all. Idling the main looper on each
        // pass lets callbacks posted there run.
        for (int i = 0; i < 500 && status.get() == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(-1, status.get());
        assertTrue(AuthManager.readStatus().contains("\"status\":-1"));
    }
}
