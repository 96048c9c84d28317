package mysteps.app.steps;

import static mysteps.app.steps.TestSteps.list;
import static mysteps.app.steps.TestSteps.picture;
import static mysteps.app.steps.TestSteps.preferences;
import static mysteps.app.steps.TestSteps.store;
import static mysteps.app.steps.TestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayStepsActivityTest {

    private ActivityController<playstepsactivity> controller;
    private playstepsactivity activity;

    @Before
    public void resetDatabase() {
        StepDatabase.instance = null;
    }

    private static Intent opening(long threadId, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), playstepsactivity.class)
                .putExtra("stepthreadid", threadId).putExtra("steptitle", title);
    }

    private void play(long threadId, String title) {
        controller = Robolectric.buildActivity(playstepsactivity.class, opening(threadId, title)).create();
        activity = controller.get();
        // The steps load on the activity's executor; waiting here starts the countdown at a known time.
        waitFor(() -> text(R.id.textviewstepnumber).length() > 0);
        controller.start().postCreate(null).resume().visible();
    }

    private ExecutorService executor() throws Exception {
        Field executor = playstepsactivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        return (ExecutorService) executor.get(activity);
    }

    /** Runs the tasks queued so far on the activity's executor, then what they post back. */
    private void settle() throws Exception {
        executor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int stringId) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(stringId),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, views.size());
        views.get(0).performClick();
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The gesture listeners time a cover with System.currentTimeMillis, which runs in real time here. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private void sense(Sensor sensor, float value) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
    }

    @Test
    public void showsStepOneOfNWithItsTextAndPicture() throws Exception {
        Uri uri = picture("bowl.png");
        assertEquals("mysteps.app.steps.provider", uri.getAuthority());
        long id = store(list(new StringPair("Bake bread", ""), new StringPair("Mix the flour", "file:" + uri),
                new StringPair("Knead", "")));
        // Counts the picture's streams that are opened and not closed again; each is the provider's own
        // stream, opened as ContentResolver.openInputStream opens it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        int[] unclosed = {0};
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            unclosed[0]++;
            try {
                return new FilterInputStream(resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
                    boolean closed;

                    @Override
                    public void close() throws IOException {
                        super.close();
                        if (!closed)
                            unclosed[0]--;
                        closed = true;
                    }
                };
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });

        play(id, "Bake bread");

        assertEquals("Bake bread", text(R.id.textviewtitleheadingps));
        assertEquals("Step 1/2", text(R.id.textviewstepnumber));
        assertEquals("Mix the flour", text(R.id.textviewsteptextps));
        ImageView image = activity.findViewById(R.id.imageviewplaystep);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
        assertEquals(0, unclosed[0]);
    }

    @Test
    public void threadWithoutStepsShowsTheNoStepsPlaceholderAndNoShareToast() throws Exception {
        play(store("Empty"), "Empty");
        settle();

        assertEquals("Step 1/1", text(R.id.textviewstepnumber));
        assertEquals(activity.getString(R.string.nostepstoplay), text(R.id.textviewsteptextps));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void leavingBeforeTheStepsLoadShowsNothingMore() throws Exception {
        long id = store("Tea", "Boil water");
        synchronized (TestSteps.database()) {
            controller = Robolectric.buildActivity(playstepsactivity.class, opening(id, "Tea")).setup();
            activity = controller.get();
            activity.onBackPressed();
            controller.pause().stop().destroy();
        }
        assertTrue(executor().awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", text(R.id.textviewstepnumber));
    }

    @Test
    public void countdownShowsSecondsLeftAndMovesOnWrappingAfterTheLast() {
        preferences().putInt("timersetting", 3).commit();
        play(store("Tea", "Boil water", "Steep"), "Tea");

        advance(1000);
        assertEquals("2 seconds", text(R.id.textviewtimeleft));
        advance(2500);
        assertEquals("Step 2/2", text(R.id.textviewstepnumber));
        assertEquals("Steep", text(R.id.textviewsteptextps));
        advance(3500);
        assertEquals("Step 1/2", text(R.id.textviewstepnumber));
    }

    @Test
    public void stepTimeIsReadAgainAfterTheSettingsChange() {
        play(store("Tea", "Boil water", "Steep"), "Tea");
        preferences().putInt("timersetting", 2).commit();

        controller.pause().stop().restart().start().resume();
        advance(2500);

        assertEquals("Step 2/2", text(R.id.textviewstepnumber));
    }

    @Test
    public void backStopsAtTheFirstStepAndForwardWraps() {
        play(store("Tea", "Boil water", "Steep", "Pour"), "Tea");

        click(R.string.back);
        assertEquals("Step 1/3", text(R.id.textviewstepnumber));
        click(R.string.forward);
        click(R.string.forward);
        assertEquals("Step 3/3", text(R.id.textviewstepnumber));
        assertEquals("Pour", text(R.id.textviewsteptextps));
        click(R.string.forward);
        assertEquals("Step 1/3", text(R.id.textviewstepnumber));
        click(R.string.back);
        assertEquals("Step 1/3", text(R.id.textviewstepnumber));
    }

    @Test
    public void speaksEachShownStepOnlyWhenSpeechIsOn() {
        play(store("Tea", "Boil water", "Steep"), "Tea");
        click(R.string.forward);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Arrays.asList("Boil water", "Steep"), speech.getSpokenTextList());

        preferences().putBoolean("ttospeechenabled", false).commit();
        play(store("Coffee", "Grind", "Brew"), "Coffee");
        click(R.string.forward);
        TextToSpeech silent = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Collections.emptyList(), shadowOf(silent).getSpokenTextList());
    }

    @Test
    public void proximityWaveMovesForwardWhenShortAndBackWhenLong() {
        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
        addSensor(Sensor.TYPE_LIGHT);
        play(store("Tea", "Boil water", "Steep", "Pour"), "Tea");
        assertEquals(1, sensors().getListeners().size());

        sense(proximity, 0);
        sleep(400);
        sense(proximity, 5);
        assertEquals("Step 2/3", text(R.id.textviewstepnumber));

        sense(proximity, 0);
        sleep(1500);
        sense(proximity, 5);
        assertEquals("Step 1/3", text(R.id.textviewstepnumber));

        controller.pause();
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void lightWaveIsADropBelowHalfTheRecentAverage() {
        Sensor light = addSensor(Sensor.TYPE_LIGHT);
        play(store("Tea", "Boil water", "Steep", "Pour"), "Tea");
        for (int reading = 0; reading < 10; reading++)
            sense(light, 100);

        sense(light, 60);
        sleep(400);
        sense(light, 100);
        assertEquals("Step 1/3", text(R.id.textviewstepnumber));

        sense(light, 10);
        sleep(400);
        sense(light, 100);
        assertEquals("Step 2/3", text(R.id.textviewstepnumber));
    }

    @Test
    public void gesturesOffRegisterNoListener() {
        addSensor(Sensor.TYPE_PROXIMITY);
        preferences().putBoolean("sensortoggle", false).commit();

        play(store("Tea", "Boil water"), "Tea");

        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void homeButtonOpensTheListOfStepsAndARowJumpsToItsStep() throws Exception {
        Uri uri = picture("cup.png");
        long id = store(list(new StringPair("Tea", ""), new StringPair("Boil water", ""),
                new StringPair("Steep", "file:" + uri), new StringPair("Pour", "file:content://nobody.here/cup.png")));
        play(id, "Tea");

        click(R.string.drawer_open);

        ListView list = activity.findViewById(R.id.listview_drawer_playsteps);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Step: 2", ((TextView) row.findViewById(R.id.viewallrowheadingtextview)).getText().toString());
        assertEquals("Steep", ((TextView) row.findViewById(R.id.viewallrowsteptextview)).getText().toString());
        assertEquals("cup.png", ((TextView) row.findViewById(R.id.viewallrowstepmediaresource)).getText().toString());
        View missing = list.getAdapter().getView(2, null, list);
        assertEquals(activity.getString(R.string.imagenotfound),
                ((TextView) missing.findViewById(R.id.viewallrowstepmediaresource)).getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.viewallrowstepmediaresource).getVisibility());

        list.performItemClick(null, 2, 0);
        assertEquals("Step 3/3", text(R.id.textviewstepnumber));
        assertEquals("Pour", text(R.id.textviewsteptextps));

        // The jump restarts the one countdown: a second left shows once, not once per countdown.
        advance(0);
        int[] shown = {0};
        ((TextView) activity.findViewById(R.id.textviewtimeleft)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void afterTextChanged(Editable text) {
                shown[0]++;
            }
        });
        advance(1000);
        assertEquals(1, shown[0]);
    }

    /** Opens the toolbar's own overflow menu, taps Share, checks the one app listed and returns what a tap on it sends. */
    private Intent shareThroughTheToolbar(ComponentName app) throws Exception {
        settle();
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        MenuBuilder menu = (MenuBuilder) toolbar.getMenu();
        MenuItem share = menu.findItem(R.id.menu_item_sharesteps);
        assertTrue(toolbar.showOverflowMenu());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.performItemAction(share, 0));
        SubMenu apps = share.getSubMenu();
        assertEquals(1, apps.size());
        assertEquals(app.getClassName(), apps.getItem(0).getTitle().toString());

        ((MenuBuilder) apps).performItemAction(apps.getItem(0), 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(app, sent.getComponent());
        return sent;
    }

    @Test
    public void firstTapOnShareListsTheAppsWithTheTitleAndStepsWhicheverIsReadyFirst() throws Exception {
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.NotesActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(notes);
        packages.addIntentFilterForActivity(notes, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        long green = store("Green tea", "Boil water");
        long black = store("Black tea", "Steep");
        String separator = System.getProperty("line.separator");

        // Holding the database while the screen opens makes the menu exist before the steps load.
        synchronized (TestSteps.database()) {
            controller = Robolectric.buildActivity(playstepsactivity.class, opening(green, "Green tea")).setup();
        }
        activity = controller.get();
        waitFor(() -> text(R.id.textviewstepnumber).length() > 0);
        assertEquals(String.join(separator, "Title: ", "Green tea", "", "Step: 1", "Boil water"),
                shareThroughTheToolbar(notes).getStringExtra(Intent.EXTRA_TEXT));
        controller.pause().stop().destroy();

        // Here the steps load before the menu is made.
        play(black, "Black tea");
        assertEquals(String.join(separator, "Title: ", "Black tea", "", "Step: 1", "Steep"),
                shareThroughTheToolbar(notes).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuGoesHomeToSettingsAndToTheEditorWithTheThread() {
        long id = store("Tea", "Boil water");
        play(id, "Tea");

        shadowOf(activity).clickMenuItem(R.id.action_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(settingsactivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(editstepsactivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getLongExtra("stepthreadid", -1));
        assertEquals("Tea", edit.getStringExtra("steptitle"));
        assertTrue(activity.isFinishing());
    }
}
