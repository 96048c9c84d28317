/*
 * Tests StepDatabase search ranking and limits, rejected writes and deletion, storing threads
 * through the TestSteps helpers. Each test starts by dropping the shared instance so database()
 * builds a fresh one for that test's application. Search hits are reduced to thread ids so that
 * order can be compared directly.
 */
package mysteps.app.steps;

import static mysteps.app.steps.TestSteps.database;
import static mysteps.app.steps.TestSteps.list;
import static mysteps.app.steps.TestSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepDatabaseTest {

    @Before
    public void resetDatabase() {
        // Without this, a StepDatabase from an earlier test could carry its threads into this one.
        StepDatabase.instance = null;
    }

    /**
     * searchThreads returns null when nothing matches, which would throw here, so this is only
     * used for queries that hit.
     */
    private static List<Long> search(String keywords) {
        List<Long> ids = new ArrayList<Long>();
        for (StepDatabase.Step hit : database().searchThreads(keywords))
            ids.add(hit.threadId);
        return ids;
    }

    @Test
    public void searchRanksTitleWordsThenTitlePartsThenStepWordsThenStepPartsNewestFirst() {
        // store returns the newest thread's id, so each id belongs to the thread just stored.
        long olderTitle = store("Green tea", "Boil water");
        long titlePart = store("Teapot care", "Rinse");
        long stepWord = store("Morning", "Make tea");
        long stepPart = store("Evening", "Open a teabag");
        long newerTitle = store("Black tea", "Boil water");
        store("Coffee", "Grind");

        // "tea" as a whole title word ranks first, newer before older, then as part of a title
        // word (Teapot), then as a whole step word, then as part of a step word (teabag); "Coffee"
        // never matches.
        assertEquals(Arrays.asList(newerTitle, olderTitle, titlePart, stepWord, stepPart), search("tea"));
        assertEquals("Black tea", database().searchThreads("tea").get(0).title);
        // No match yields null rather than an empty list.
        assertNull(database().searchThreads("cocoa"));
    }

    @Test
    public void searchStopsAtTwentyThreads() {
        long newest = 0;
        for (int index = 0; index < 25; index++)
            newest = store("Soup " + index, "Stir");

        // All 25 titles hold "soup" as a whole word, so only the cap decides what is dropped.
        List<Long> hits = search("soup");

        // Capped at 20 with the newest first, so the five oldest threads fall out.
        assertEquals(20, hits.size());
        assertEquals(newest, (long) hits.get(0));
    }

    @Test
    public void replaceOfAnUnknownThreadChangesNothing() {
        long id = store("Tea", "Boil water");

        // With a single thread stored, id + 1 names no thread; the call returns false and leaves
        // the title and step untouched.
        assertFalse(database().replaceSteps(id + 1, new ArrayList<StringPair>(list(new StringPair("Other", ""), new StringPair("Step", "")))));

        assertEquals(1, database().getThreads().size());
        assertEquals("Tea", database().getThreadTitle(id));
        assertEquals("Boil water", database().getSteps(id).get(0).first);
    }

    @Test
    public void aStepThatFailsToInsertLeavesNothingAndLaterWritesWork() {
        long id = store("Tea", "Boil water");

        // The title pair is valid but the step text is null; the whole insert fails, leaving no
        // Coffee thread behind.
        assertFalse(database().insertThreadWithSteps(new ArrayList<StringPair>(list(new StringPair("Coffee", ""), new StringPair("Grind", null)))));
        // A null title makes the replace fail, and the old step survives.
        assertFalse(database().replaceSteps(id, new ArrayList<StringPair>(list(new StringPair("Green tea", ""), new StringPair(null, "")))));

        assertEquals(1, database().getThreads().size());
        assertEquals("Boil water", database().getSteps(id).get(0).first);
        // A later insert still works, so a failed write leaves the database usable.
        assertEquals("Cocoa", database().getThreadTitle(store("Cocoa", "Stir")));
    }

    @Test
    public void deleteRemovesTheThreadItsStepsAndItsSearchRows() {
        long kept = store("Coffee", "Grind the beans");
        long id = store("Tea", "Boil water");

        database().deleteThread(id);

        assertEquals(1, database().getThreads().size());
        assertEquals(kept, database().getThreads().get(0).threadId);
        // A deleted id has no steps, and "water" appeared only in its step, so a null search shows
        // its search rows went too.
        assertNull(database().getSteps(id));
        assertNull(database().searchThreads("water"));
    }
}
