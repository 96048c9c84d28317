/*
 * Robolectric tests that drive settingsactivity through its views and check what lands in the
 * "sharedpreffilesteps" preference file, read back through stored(). One test toggles both
 * switches, reads the stored flags, then builds a second activity to see the switches restored
 * from the file, and checks where the home menu item leads. The other test types a table of texts
 * into the step-time field and checks what each pause-and-resume cycle stores and shows.
 */
package mysteps.app.steps;

import static mysteps.app.steps.TestSteps.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Reads the same file that TestSteps.preferences edits, so asserts see exactly what the
     * activity wrote.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreffilesteps", 0);
    }

    @Test
    public void switchesShowTheStoredStateAndStoreAChangeAtOnce() {
        settingsactivity activity = Robolectric.buildActivity(settingsactivity.class).setup().get();
        Switch gestures = activity.findViewById(R.id.switchsensorstate);
        Switch speech = activity.findViewById(R.id.switchtexttospeechstate);
        // With nothing stored yet, both switches start checked.
        assertTrue(gestures.isChecked());
        assertTrue(speech.isChecked());

        // The asserts below run without pausing, so each click must write its flag at once;
        // passing true as the default means a missing key fails the assert.
        gestures.performClick();
        speech.performClick();
        assertFalse(stored().getBoolean("sensortoggle", true));
        assertFalse(stored().getBoolean("ttospeechenabled", true));

        // A new activity reads the file afresh, so unchecked switches here prove the state came
        // from storage, not from old views.
        activity = Robolectric.buildActivity(settingsactivity.class).setup().get();
        assertFalse(((Switch) activity.findViewById(R.id.switchsensorstate)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchtexttospeechstate)).isChecked());

        shadowOf(activity).clickMenuItem(R.id.action_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Comparing getFlags whole means any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
    }

    @Test
    public void stepTimeKeepsOnLeavingOnlyAWholeNumberFrom1To86399() {
        // The controller is kept so each case can drive its own pause and resume.
        ActivityController<settingsactivity> controller = Robolectric.buildActivity(settingsactivity.class).setup();
        EditText time = controller.get().findViewById(R.id.editTexttimerset);
        assertEquals("360", time.getText().toString());

        // Each row is {typed text, expected stored value}, run in order, and a rejected text keeps
        // the previous row's value: "0" and "86400" keep 90, while "", "abc" and "-5" keep 86399.
        // Otherwise spaces and commas are dropped and the leading digits count: "12abc" gives 12,
        // " 2 345 " gives 2345, "1.9" gives 1.
        String[][] cases = {
            {"90", "90"}, {"0", "90"}, {"86400", "90"}, {"86399", "86399"}, {"", "86399"}, {"abc", "86399"},
            {"-5", "86399"}, {"12abc", "12"}, {"1,234", "1234"}, {" 2 345 ", "2345"}, {"1.9", "1"},
        };
        for (String[] entry : cases) {
            time.setText(entry[0]);
            // The value is stored and the field rewritten by this cycle, not by typing.
            controller.pause().resume();
            // entry[0] is the failure message, naming the typed text; -1 marks a missing key.
            assertEquals(entry[0], Integer.parseInt(entry[1]), stored().getInt("timersetting", -1));
            // The field must show the stored number as MediaUtils.formatInteger renders it, not
            // the text as typed.
            assertEquals(MediaUtils.formatInteger(Integer.parseInt(entry[1])), time.getText().toString());
        }
    }
}
