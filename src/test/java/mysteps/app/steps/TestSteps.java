/*
 * Shared helpers for the Robolectric tests. They store threads through the shared StepDatabase and
 * return their ids, put a PNG into the app's files behind a content Uri, and edit the app's
 * preference file. They also run the main looper until a condition holds while work finishes off
 * the main thread, and copy a ListView's adapter items into a list.
 */
package mysteps.app.steps;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers for the tests: threads stored through StepDatabase, and waiting on the app's executor. */
final class TestSteps {

    private TestSteps() {
    }

    static StepDatabase database() {
        // All helpers and tests share this one instance per application.
        return StepDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a thread with steps that have no picture and returns its id. */
    static long store(String title, String... texts) {
        ArrayList<StringPair> list = new ArrayList<StringPair>();
        // Element 0 is the title; an empty second string means no picture.
        list.add(new StringPair(title, ""));
        for (String text : texts)
            list.add(new StringPair(text, ""));
        return store(list);
    }

    /** Stores a list whose element 0 is the title and returns the new thread's id. */
    static long store(List<StringPair> list) {
        // A failed insert fails the calling test. Index 0 is taken as the new thread, so this
        // relies on getThreads listing the newest first.
        assertTrue(database().insertThreadWithSteps(new ArrayList<StringPair>(list)));
        return database().getThreads().get(0).threadId;
    }

    /** A PNG in the app's files, served by the app's FileProvider through MediaUtils.fileToUri. */
    static Uri picture(String name) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots across tests, but each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File file = new File(application.getFilesDir(), name);
        // The dashqrcode resource's bytes supply the picture, replacing any file of the same name.
        try (InputStream in = application.getResources().openRawResource(R.drawable.dashqrcode)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A freshly built MainActivity supplies the context that fileToUri needs.
        return MediaUtils.fileToUri(file.getPath(), Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static SharedPreferences.Editor preferences() {
        // The same file that SettingsActivityTest reads back with stored().
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreffilesteps", 0).edit();
    }

    static List<StringPair> list(StringPair... pairs) {
        // Arrays.asList gives a fixed-size list, so callers wrap it in an ArrayList before passing
        // it to the database.
        return Arrays.asList(pairs);
    }

    /** Runs the main looper until the condition holds, while the app's executor works. */
    static void waitFor(BooleanSupplier condition) {
        // 500 tries of 10 ms give about five seconds before the test fails. The looper runs before
        // each check so callbacks posted from other threads get their turn.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /**
     * Copies the adapter's items in position order so they can be compared as a list.
     */
    static List<Object> items(ListView listView) {
        List<Object> items = new ArrayList<Object>();
        ListAdapter adapter = listView.getAdapter();
        for (int index = 0; index < adapter.getCount(); index++)
            items.add(adapter.getItem(index));
        return items;
    }
}
