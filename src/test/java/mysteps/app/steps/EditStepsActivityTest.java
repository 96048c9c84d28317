package mysteps.app.steps;

import static mysteps.app.steps.TestSteps.database;
import static mysteps.app.steps.TestSteps.list;
import static mysteps.app.steps.TestSteps.picture;
import static mysteps.app.steps.TestSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditStepsActivityTest {

    private editstepsactivity activity;

    @Before
    public void resetDatabase() {
        StepDatabase.instance = null;
    }

    private void edit(Intent intent) {
        activity = Robolectric.buildActivity(editstepsactivity.class, intent).setup().get();
    }

    private static Intent thread(long id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), editstepsactivity.class)
                .putExtra("stepthreadid", id).putExtra("steptitle", title);
    }

    private View row(int index) {
        return ((LinearLayout) activity.findViewById(R.id.linearlayoutsteps)).getChildAt(index);
    }

    private static EditText stepText(View row) {
        return row.findViewById(R.id.edittextstep);
    }

    private void assertBackOnMain() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    private static void assertSteps(long threadId, StringPair... expected) {
        ArrayList<StringPair> steps = database().getSteps(threadId);
        assertEquals(expected.length, steps.size());
        for (int index = 0; index < expected.length; index++) {
            assertEquals(expected[index].first, steps.get(index).first);
            assertEquals(expected[index].second, steps.get(index).second);
        }
    }

    @Test
    public void createsAThreadWithAStepWhosePictureComesFromThePicker() throws Exception {
        Uri uri = picture("dough.png");
        edit(new Intent(RuntimeEnvironment.getApplication(), editstepsactivity.class));

        ((EditText) activity.findViewById(R.id.edittexttitle)).setText("Bake bread");
        shadowOf(activity).clickMenuItem(R.id.action_addstep);
        shadowOf(activity).clickMenuItem(R.id.action_addstep);
        stepText(row(0)).setText("Mix the flour");
        stepText(row(1)).setText("Knead");
        row(1).findViewById(R.id.buttonstepmedia).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue((picker.intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(activity.getString(R.string.removepicture), ((Button) row(1).findViewById(R.id.buttonstepmedia)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertBackOnMain();
        StepDatabase.ThreadSummary thread = database().getThreads().get(0);
        assertEquals("Bake bread", thread.title);
        assertSteps(thread.threadId, new StringPair("Mix the flour", ""), new StringPair("Knead", "file:" + uri));
        assertEquals(uri, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void editsAThreadAndStoresTheReplacement() {
        long id = store(list(new StringPair("Tea", ""), new StringPair("Boil water", "file:content://x/a.png"),
                new StringPair("Steep", ""), new StringPair("Pour", "")));
        edit(thread(id, "Tea"));
        assertEquals("Tea", ((EditText) activity.findViewById(R.id.edittexttitle)).getText().toString());
        assertEquals("Steep", stepText(row(1)).getText().toString());

        ((EditText) activity.findViewById(R.id.edittexttitle)).setText("Green tea");
        row(0).findViewById(R.id.buttonstepmedia).performClick();
        stepText(row(1)).setText("Steep for three minutes");
        row(2).findViewById(R.id.buttonremovestep).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertBackOnMain();
        assertNull(database().getSteps(id));
        StepDatabase.ThreadSummary thread = database().getThreads().get(0);
        assertEquals("Green tea", thread.title);
        assertSteps(thread.threadId, new StringPair("Boil water", ""), new StringPair("Steep for three minutes", ""));
    }

    @Test
    public void deletesAThread() {
        long kept = store("Coffee", "Grind");
        long id = store("Tea", "Boil water");
        edit(thread(id, "Tea"));

        shadowOf(activity).clickMenuItem(R.id.action_delete);

        assertBackOnMain();
        assertEquals(1, database().getThreads().size());
        assertEquals(kept, database().getThreads().get(0).threadId);
    }

    @Test
    public void failedSaveIsToldAndTheEditorStays() {
        long id = store("Tea", "Boil water");
        edit(thread(id, "Tea"));
        database().deleteThread(id);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals(activity.getString(R.string.unabletosavesteps), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(database().getThreads().isEmpty());
    }
}
