package mysteps.app.steps;

import static mysteps.app.steps.TestSteps.items;
import static mysteps.app.steps.TestSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetDatabase() {
        StepDatabase.instance = null;
    }

    @Test
    public void startShowsTheStoredThreadsNewestFirstAndAgainOnReturn() {
        store("Bake bread", "Mix the flour", "Knead");
        store("Brew tea", "Boil water");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listviewthreads);

        assertEquals(Arrays.asList("Brew tea", "Bake bread"), items(list));

        store("Plant seeds");
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("Plant seeds", "Brew tea", "Bake bread"), items(list));
    }

    @Test
    public void searchFindsAThreadByAWordOfAStepAndAnEmptySearchShowsAll() {
        store("Bake bread", "Mix the flour", "Knead");
        store("Brew tea", "Boil water");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.edittextsearch);
        ListView list = activity.findViewById(R.id.listviewthreads);

        search.setText("flour");
        assertEquals(Collections.singletonList("Bake bread"), items(list));

        search.setText("nothing like it");
        assertEquals(Collections.emptyList(), items(list));

        search.setText("");
        assertEquals(Arrays.asList("Brew tea", "Bake bread"), items(list));
    }

    @Test
    public void tapOpensThePlayerWithTheThreadsIdAndTitle() {
        long bread = store("Bake bread", "Mix the flour");
        store("Brew tea", "Boil water");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listviewthreads);

        list.performItemClick(null, 1, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(playstepsactivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bread, started.getLongExtra("stepthreadid", -1));
        assertEquals("Bake bread", started.getStringExtra("steptitle"));
    }

    @Test
    public void menuStartsANewThreadSettingsAndSupport() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_new);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editstepsactivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(settingsactivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_support);
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
