/*
 * Tests ClientFactory's client and ClientConfig under Robolectric. submit must return a task that
 * is already complete and successful. A config built without an API name must equal DEFAULT in
 * both equals and hashCode, and it must write an empty Bundle.
 */
package certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// A plain Application: these calls need none of the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientFactoryTest {

    @Test
    public void submitReturnsACompletedTask() {
        // The task is checked straight away, with no waiting, so it must already be done when
        // submit returns.
        Task task = ClientFactory.createClient(RuntimeEnvironment.getApplication()).submit(new TaskRequest());
        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
    }

    @Test
    public void configsWithoutApiNameEqualDefaultAndWriteNoApiKey() {
        assertEquals(ClientConfig.DEFAULT, ClientConfig.builder().build());
        // Equal objects must have equal hash codes, so both are checked.
        assertEquals(ClientConfig.DEFAULT.hashCode(), ClientConfig.builder().build().hashCode());
        assertTrue(ClientConfig.DEFAULT.toBundle().isEmpty());
    }
}
