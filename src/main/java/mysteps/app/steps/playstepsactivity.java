/*
 * Plays back one saved list of steps as a timed slideshow: a background load fetches the steps for
 * the thread id in the intent, then the screen shows one step's number, text and optional image,
 * speaks it when speech is on, and a countdown moves on, wrapping to the first step. Buttons,
 * proximity or light gestures and the drawer list each stop speech, cancel the countdown, set
 * stepIndex, redraw and restart it. Loading, image decoding and share text run in turn on a
 * single-thread executor and post results through runOnUiThread. Sensors follow onResume and
 * onPause, and speech and the executor are released in onDestroy.
 */
package mysteps.app.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ShareCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class playstepsactivity extends AppCompatActivity {

    /**
     * Read from the "stepthreadid" extra; it selects the steps to load and is passed on unchanged
     * to the edit screen.
     */
    private long threadId;
    private String title = "";
    private String mediaPath;
    /**
     * Each pair holds a step's text in first and its media path in second, an empty path meaning
     * no image. LoadStepsTask replaces the whole list from the executor thread.
     */
    private ArrayList<StringPair> steps = new ArrayList<StringPair>();
    /**
     * Zero-based position of the shown step. Moving forward wraps and moving back clamps: with 3
     * steps, forward from 2 gives 3, which equals stepCount, so 0; back from 0 gives -1, so 0.
     */
    private int stepIndex = 0;
    /**
     * Stays 0 until LoadStepsTask has shown the steps, so the menu and onStart use it to tell
     * whether there is anything to share or time yet.
     */
    private int stepCount;
    /**
     * Set at the end of every onStart; together with created it keeps the timer rebuild in onStart
     * off the first start.
     */
    private boolean started = false;
    private boolean created = false;
    /**
     * Milliseconds, built from the "timersetting" preference in seconds times 1000; the default
     * 360 gives 360000 ms, six minutes per step.
     */
    private int timerMillis;
    /**
     * One countdown ticking every 1000 ms; its onFinish moves to the next step and restarts this
     * same instance, so it runs until cancelled.
     */
    private CountDownTimer stepTimer;
    private TextView stepTextView;
    private TextView stepNumberView;
    private TextView timeLeftView;
    private ImageView stepImageView;
    /**
     * Written by ShowStepImageTask on the executor thread and read by the runnable it posts to the
     * UI thread.
     */
    private Bitmap stepBitmap;
    /**
     * Lets anonymous and inner classes pass the activity as a Context without qualifying this.
     */
    private AppCompatActivity self = this;
    /**
     * Screen size in pixels, used as the bound for decoding step images and for the drawer width;
     * onConfigurationChanged refreshes both values.
     */
    private int screenWidth;
    private int screenHeight;

    private SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ActionBar actionBar;

    /**
     * One worker thread, so submitted tasks run one at a time in submission order; an image decode
     * queued while another runs waits behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Sensor lightSensor;
    private SensorEventListener proximityListener;
    private SensorEventListener lightListener;
    /**
     * A value at or below 0.5 is replaced on the first proximity event, so readings can be divided
     * by it.
     */
    private float proximityMaxRange;
    /**
     * Holds what registerListener returned; onPause unregisters only when this is true.
     */
    private boolean sensorRegistered = false;
    /**
     * Both flags can end up true, but onCreate creates only one listener, and proximity wins when
     * present.
     */
    private boolean hasProximitySensor = false;
    private boolean hasLightSensor = false;

    private TextToSpeech tts;
    private boolean ttsEnabled = false;
    /**
     * TextToSpeech.speak returns 0 on success and -1 on error, so this stays -1 until a call
     * succeeds; onInit speaks the first step only while it is still -1.
     */
    private int speechId = -1;
    /**
     * Replaced in onCreate by the engine's input limit; each step text is checked against it
     * before being spoken.
     */
    private int maxSpeechLength = 4000;

    /**
     * Null until the menu is inflated; LoadStepsTask submits ShareStepsTask only when it is set.
     */
    private MenuItem shareMenuItem;
    /**
     * Set by the drawer toggle callbacks; both gesture listeners drop every event while it is
     * true.
     */
    private boolean drawerOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playstepsactivity);

        // Keeps the display awake during timed playback, since nothing is touched between steps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        actionBar = getSupportActionBar();
        // Shows the home button that the drawer toggle opens the list of steps with.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // accessing shared preferences
        prefs = getSharedPreferences("sharedpreffilesteps", Context.MODE_PRIVATE);

        // getting references to widgets
        TextView titleHeadingTextView = (TextView) findViewById(R.id.textviewtitleheadingps);
        // Fields because the timer, the navigation methods and the background tasks all redraw
        // these views.
        stepTextView = (TextView) findViewById(R.id.textviewsteptextps);
        stepNumberView = (TextView) findViewById(R.id.textviewstepnumber);
        timeLeftView = (TextView) findViewById(R.id.textviewtimeleft);
        stepImageView = (ImageView) findViewById(R.id.imageviewplaystep);

        // getting the screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // The loop stops at the first proximity sensor; a light sensor listed before it still sets
        // hasLightSensor, but the chain below then builds only the proximity listener.
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        // checking for sensors (light, proximity)
        for (int index = 0, listSize = deviceSensors.size(); index < listSize; index++) {
            if (deviceSensors.get(index).getType() == Sensor.TYPE_PROXIMITY) {
                hasProximitySensor = true;
                break;
            } else if (deviceSensors.get(index).getType() == Sensor.TYPE_LIGHT) {
                hasLightSensor = true;
            }
        }

        if (hasProximitySensor) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Kept so each proximity reading can be scaled to a fraction of the range.
            proximityMaxRange = proximitySensor.getMaximumRange();
            proximityListener = new ProximityGestureListener();
        } else if (hasLightSensor) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            lightListener = new LightGestureListener();
        }

        // copying value from shared prefs
        ttsEnabled = prefs.getBoolean("ttospeechenabled", true);
        // obtaining the speech utterance length
        maxSpeechLength = TextToSpeech.getMaxSpeechInputLength();
        // instantiating Text to Speech library
        tts = new TextToSpeech(self, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // checking the currently installed voices
                    if (tts.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // default language is not supported, notify user
                        if (ttsEnabled) // informing the user only if tts is enabled
                            Toast.makeText(self, R.string.defaultlangnatts, Toast.LENGTH_SHORT).show();
                    } else {
                        // setting default locale
                        tts.setLanguage(Locale.getDefault());
                    }

                    // speak on first step
                    if (ttsEnabled && tts != null && speechId == -1 && steps.size() > 0) {
                        speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
            }
        });

        // using the Bundle to get thread Id and title associated with the thread
        Bundle bundle = getIntent().getExtras();

        // Without extras, threadId stays 0 and title stays empty.
        if (bundle != null) {
            threadId = bundle.getLong("stepthreadid");
            title = bundle.getString("steptitle");
        }

        // Final copies so the drawer callbacks can set the action bar title: the thread title
        // while open, the screen title once closed.
        final CharSequence threadTitle = title;
        final CharSequence appTitle = getString(R.string.title_activity_playstepsactivity);

        // loading title to screen
        titleHeadingTextView.setText(title);

        ttsEnabled = prefs.getBoolean("ttospeechenabled", true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_playsteps);
        // Opening or closing the drawer sets drawerOpen and calls invalidateOptionsMenu, which
        // rebuilds the menu and so resubmits ShareStepsTask once steps are loaded.
        drawerToggle = new ActionBarDrawerToggle(self, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (actionBar != null)
                    actionBar.setTitle(appTitle);
                // updating drawer state
                drawerOpen = false;
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (actionBar != null)
                    actionBar.setTitle(threadTitle);

                drawerOpen = true;

                invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        // Submitted only after every view and flag above is set, because the task's UI runnable
        // uses them.
        executor.submit(new LoadStepsTask());

        // Lets onStart tell a later return from the first start that follows creation.
        created = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_playstepsactivity, menu);

        // Stored so ShareStepsTask can reach the item's action provider later.
        shareMenuItem = menu.findItem(R.id.menu_item_sharesteps);
        // With the steps shown, the share intent is set now, before Share can be tapped.
        if (stepCount > 0)
            executor.submit(new ShareStepsTask());

        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the speech engine, then lets the executor finish any queued task while refusing
        // new ones.
        super.onDestroy();

        // releasing tts-resources
        if (tts != null)
            tts.shutdown();

        if (!executor.isShutdown())
            executor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toggle claims the home button; the drawer list is rebuilt each time so it shows the
        // current steps and selects stepIndex.
        if (drawerToggle.onOptionsItemSelected(item)) {
            populateDrawerList();
            return true;
        }

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new
            // one.
            Intent intent = new Intent(self, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(self, settingsactivity.class);
            startActivity(intent);
        } else if (id == R.id.action_edit) {
            // The editor gets the same thread id and title, and this screen finishes so going back
            // from the editor does not return here.
            Intent intent = new Intent(self, editstepsactivity.class);
            intent.putExtra("stepthreadid", threadId);
            intent.putExtra("steptitle", title);
            startActivity(intent);
            self.finish();
        } else if (id == R.id.menu_item_sharesteps) {
            // Rebuilds the share text and hands it to the provider again.
            executor.submit(new ShareStepsTask());
        }

        // Every handled item still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Speech stops when the screen loses focus.
        if (ttsEnabled && tts != null && tts.isSpeaking())
            tts.stop();

        // Only the listener onResume could have registered is removed, mirroring its
        // proximity-then-light order.
        if (hasProximitySensor && sensorRegistered && proximityListener != null)
            sensorManager.unregisterListener(proximityListener);
        else if (hasLightSensor && sensorRegistered && lightListener != null)
            sensorManager.unregisterListener(lightListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Matches the drawer indicator to the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The "sensortoggle" preference defaults to on; when off, no gesture listener is
        // registered.
        if (prefs.getBoolean("sensortoggle", true)) {
            // registering sensors if the user allows it
            sensorRegistered = false;
            if (hasProximitySensor)
                sensorRegistered = sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            else if (hasLightSensor)
                sensorRegistered = sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // copying value from shared prefs
        ttsEnabled = prefs.getBoolean("ttospeechenabled", true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // copying value from shared prefs
        ttsEnabled = prefs.getBoolean("ttospeechenabled", true);

        // The preference holds seconds while timerMillis holds milliseconds, so with any nonzero
        // setting this rebuild runs on every return after the first start. The created and started
        // flags keep it off the first onStart, and stepCount keeps it off until the steps are
        // shown, when LoadStepsTask builds the timer instead.
        if (created && started && stepCount > 0 && prefs.getInt("timersetting", 360) != timerMillis) {
            // reloading timer
            timerMillis = prefs.getInt("timersetting", 360);
            // The rebuilt timer behaves exactly as the one LoadStepsTask builds, replacing the
            // instance onStop cancelled.
            timerMillis = timerMillis * 1000;
            stepTimer = new CountDownTimer(timerMillis, 1000) {
                @Override
                public void onFinish() {
                    // Moves forward and wraps to the first step after the last, so playback loops.
                    stepIndex++;
                    if (stepIndex == stepCount)
                        stepIndex = 0;

                    stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
                    stepTextView.setText(steps.get(stepIndex).first);
                    // opening the image to the step
                    mediaPath = steps.get(stepIndex).second;
                    // An empty path hides the image; any other path raises the decode cancel flag
                    // and queues a new decode.
                    if (mediaPath.length() > 0) {
                        // cancelling any previous work
                        if (MediaUtils.isDecoding())
                            MediaUtils.setCancelled(true);

                        executor.submit(new ShowStepImageTask());
                    } else {
                        stepImageView.setVisibility(View.GONE);
                    }

                    // starting the step timer
                    if (stepTimer != null)
                        stepTimer.start();

                    // speak next step
                    if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
                        speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; 359500 ms remaining becomes 359.
                    timeLeftView.setText(MediaUtils.concat(MediaUtils.formatLong(millisUntilFinished / 1000), " ", getString(R.string.seconds)));
                }
            }.start();

            // speak first step
            if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
                speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        }

        // Set after the check, so the first onStart never rebuilds the timer.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the countdown while the screen is not visible.
        if (stepTimer != null)
            stepTimer.cancel();
    }

    /**
     * Takes a View, the shape of a layout click handler. Stops speech and the countdown first, so
     * neither carries over to the step shown next.
     */
    public void onbackclickps(View view) {
        // checking if the step is speaking
        if (ttsEnabled && tts != null && tts.isSpeaking())
            tts.stop();

        if (stepTimer != null)
            stepTimer.cancel();

        // Going back stops at the first step instead of wrapping.
        stepIndex--;
        if (stepIndex < 0)
            stepIndex = 0;

        stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
        stepTextView.setText(steps.get(stepIndex).first);
        // showing the step image
        mediaPath = steps.get(stepIndex).second;
        if (mediaPath.length() > 0) {
            // cancelling any previous work
            if (MediaUtils.isDecoding())
                MediaUtils.setCancelled(true);
            // Raising the cancel flag first lets a running decode stop, and this task then runs
            // after it on the single worker.
            executor.submit(new ShowStepImageTask());
        } else {
            stepImageView.setVisibility(View.GONE);
        }

        // reloading timer
        if (stepTimer != null)
            stepTimer.start();

        // speak step if applicable
        if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
            speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Same sequence as the back button, but moving forward and wrapping to the first step after
     * the last.
     */
    public void onforwardclickps(View view) {
        // checking if the step is speaking
        if (ttsEnabled && tts != null && tts.isSpeaking())
            tts.stop();

        if (stepTimer != null)
            stepTimer.cancel();

        stepIndex++;
        if (stepIndex == stepCount)
            stepIndex = 0;

        stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
        stepTextView.setText(steps.get(stepIndex).first);
        // showing the step image
        mediaPath = steps.get(stepIndex).second;
        if (mediaPath.length() > 0) {
            // cancelling any previous work
            if (MediaUtils.isDecoding())
                MediaUtils.setCancelled(true);
            executor.submit(new ShowStepImageTask());
        } else {
            stepImageView.setVisibility(View.GONE);
        }

        // reloading timer
        if (stepTimer != null)
            stepTimer.start();

        // speak step if applicable
        if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
            speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Field initializers run where the task is constructed, in onCreate on the UI thread, so the
     * progress bar is looked up there.
     */
    private class LoadStepsTask implements Runnable {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        StepDatabase database = null;
        boolean loaded = false;

        @Override
        public void run() {
            try {
                // Everything up to the posted runnable runs on the executor thread.
                MediaUtils.showProgressBar(progressBar);

                // getting steps from the database
                database = StepDatabase.getInstance(self);
                // The result may be null, which the UI step turns into a placeholder.
                steps = database.getSteps(threadId);

                loaded = true;
            } catch (Exception exception) {
                // Any failure while opening or reading leads to the failure toast below.
                loaded = false;
            } finally {
                // The database is closed whether or not reading succeeded.
                if (database != null)
                    database.close();

                MediaUtils.hideProgressBar(progressBar);

                // Views may only be touched on the UI thread, so all display work is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen being left starts no countdown that would outlive it, and
                        // queues nothing on its executor, which onDestroy shuts down.
                        if (isFinishing())
                            return;

                        if (loaded) {

                            // A null result becomes one placeholder step with no image, so index 0
                            // is valid.
                            if (steps == null) {
                                steps = new ArrayList<StringPair>();
                                steps.add(new StringPair(getString(R.string.nostepstoplay), ""));
                            }

                            // Setting stepCount here is what makes onCreateOptionsMenu and onStart
                            // treat the steps as shown.
                            stepCount = steps.size();
                            // A menu made before the steps were shown gets its share intent here.
                            if (shareMenuItem != null)
                                executor.submit(new ShareStepsTask());
                            // obtaining timer from shared prefs
                            timerMillis = prefs.getInt("timersetting", 360);
                            // Seconds from the preference become milliseconds, 360 giving 360000.
                            timerMillis = timerMillis * 1000;

                            // loading up first step content
                            stepIndex = 0;

                            stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
                            stepTextView.setText(steps.get(stepIndex).first);
                            // showing the step image
                            mediaPath = steps.get(stepIndex).second;
                            if (mediaPath.length() > 0) {
                                // cancelling any previous work
                                if (MediaUtils.isDecoding())
                                    MediaUtils.setCancelled(true);
                                executor.submit(new ShowStepImageTask());
                            } else {
                                stepImageView.setVisibility(View.GONE);
                            }
                            // Created and started at once, so the first step's countdown begins as
                            // soon as it is shown.
                            stepTimer = new CountDownTimer(timerMillis, 1000) {
                                @Override
                                public void onFinish() {
                                    stepIndex++;
                                    if (stepIndex == stepCount)
                                        stepIndex = 0;

                                    stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
                                    stepTextView.setText(steps.get(stepIndex).first);
                                    // opening the image to the step
                                    mediaPath = steps.get(stepIndex).second;
                                    if (mediaPath.length() > 0) {
                                        // cancelling any previous work
                                        if (MediaUtils.isDecoding())
                                            MediaUtils.setCancelled(true);

                                        executor.submit(new ShowStepImageTask());
                                    } else {
                                        stepImageView.setVisibility(View.GONE);
                                    }

                                    // starting the step timer
                                    if (stepTimer != null)
                                        stepTimer.start();

                                    // speak next step
                                    if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
                                        speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
                                    }
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    timeLeftView.setText(MediaUtils.concat(MediaUtils.formatLong(millisUntilFinished / 1000), " ", getString(R.string.seconds)));
                                }
                            }.start();

                            // speak first step
                            if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
                                speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        } else {
                            // On failure the views keep their layout contents and no timer is
                            // started.
                            Toast.makeText(self, R.string.unabletofetchsteps, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads mediaPath when it runs, not when queued, so a task that waited behind another decodes
     * whichever path was shown last.
     */
    private class ShowStepImageTask implements Runnable {
        boolean succeeded = false;

        @Override
        public void run() {
            try {
                // releasing any previous bitmap
                if (stepBitmap != null)
                    stepBitmap = null;

                // Only a result of 1 leads to decoding; any other result leaves stepBitmap null,
                // which hides the image.
                int result = MediaUtils.probeContentUri(self, mediaPath);
                if (result == 1)
                    stepBitmap = MediaUtils.loadScaledBitmap(self, mediaPath, screenWidth, screenHeight);

                // On an exception the image view keeps whatever it showed before.
                succeeded = true;
            } catch (Exception exception) {
                succeeded = false;
            } finally {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {

                            // A null bitmap after a successful run hides the view instead of
                            // showing a blank image.
                            if (stepBitmap != null) {
                                stepImageView.setVisibility(View.VISIBLE);
                                stepImageView.setImageBitmap(stepBitmap);
                            } else {
                                stepImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the shared text on the executor and gives the resulting send intent to the menu's
     * share provider.
     */
    private class ShareStepsTask implements Runnable {
        String shareText;
        ProgressBar progressBar;

        public ShareStepsTask() {
            // Runs where the task is created, on the UI thread, so the view lookup happens there.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }

        @Override
        public void run() {
            try {
                // showing progressbar
                MediaUtils.showProgressBar(progressBar);

                // combining steps
                StringBuilder builder = new StringBuilder("");
                int listSize = steps.size();

                // Starting at -1 puts the title before the steps. With two steps the text is the
                // title label with ": ", a line break and the title, then each step label with ":
                // ", its number from 1, a line break and its text, entries separated by a blank
                // line.
                for (int index = -1; index < listSize; index++) {
                    if (index == -1) {
                        builder.append(getString(R.string.title));
                        builder.append(": ");
                        builder.append(System.getProperty("line.separator"));
                        builder.append(title);
                    } else {
                        builder.append(getString(R.string.step));
                        builder.append(": ");
                        builder.append(MediaUtils.formatInteger(index + 1));
                        builder.append(System.getProperty("line.separator"));
                        builder.append(steps.get(index).first);
                    }

                    // No separator follows the last entry; with no steps, index -1 is the last
                    // entry, so only the title is written.
                    if (index + 1 != listSize) {
                        builder.append(System.getProperty("line.separator"));
                        builder.append(System.getProperty("line.separator"));
                    }
                }

                shareText = builder.toString();
            } catch (Exception exception) {
            } finally {
                // hiding progressbar
                MediaUtils.hideProgressBar(progressBar);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // shareText stays null when building threw, which leads to the failure
                        // toast.
                        if (shareText != null && shareText.length() > 0) {
                            try {
                                // handing the share intent to the provider
                                ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);
                                Intent sendIntent = ShareCompat.IntentBuilder.from(self)
                                        .setType("text/plain")
                                        .setText(shareText)
                                        .getIntent();
                                shareActionProvider.setShareIntent(sendIntent);
                            } catch (Exception exception) {
                            }
                        } else {
                            Toast.makeText(self, R.string.unabletocreatesharestep, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Used by the gesture listeners; same as the forward button except that an empty step text
     * shows as a single space.
     */
    private void nextStep() {
        // checking if the step is speaking
        if (ttsEnabled && tts != null && tts.isSpeaking())
            tts.stop();

        if (stepTimer != null)
            stepTimer.cancel();

        stepIndex++;
        if (stepIndex == stepCount)
            stepIndex = 0;

        stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
        // An empty step text is shown as one space.
        if (steps.get(stepIndex).first.length() == 0)
            stepTextView.setText(" ");
        else
            stepTextView.setText(steps.get(stepIndex).first);
        // showing the step image
        mediaPath = steps.get(stepIndex).second;
        if (mediaPath.length() > 0) {
            // cancelling any previous work
            if (MediaUtils.isDecoding())
                MediaUtils.setCancelled(true);
            executor.submit(new ShowStepImageTask());
        } else {
            stepImageView.setVisibility(View.GONE);
        }

        // reloading timer
        if (stepTimer != null)
            stepTimer.start();

        // speak step if applicable
        if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
            speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Gesture counterpart of the back button, clamping at the first step and showing an empty text
     * as one space.
     */
    private void previousStep() {
        // checking if the step is speaking
        if (ttsEnabled && tts != null && tts.isSpeaking())
            tts.stop();

        if (stepTimer != null)
            stepTimer.cancel();

        stepIndex--;
        if (stepIndex < 0)
            stepIndex = 0;

        stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
        if (steps.get(stepIndex).first.length() == 0)
            stepTextView.setText(" ");
        else
            stepTextView.setText(steps.get(stepIndex).first);
        // showing the step image
        mediaPath = steps.get(stepIndex).second;
        if (mediaPath.length() > 0) {
            // cancelling any previous work
            if (MediaUtils.isDecoding())
                MediaUtils.setCancelled(true);
            executor.submit(new ShowStepImageTask());
        } else {
            stepImageView.setVisibility(View.GONE);
        }

        // reloading timer
        if (stepTimer != null)
            stepTimer.start();

        // speak step if applicable
        if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
            speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Reads a hand moving near and then away: time from the first near reading, below a quarter of
     * the range, to a far one, above three quarters, picks the direction.
     */
    private class ProximityGestureListener implements SensorEventListener {
        private long lowStartTime = 0;
        private long highTime;
        private float normalizedDistance;
        private long lowDuration;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (drawerOpen)
                return;

            // Written as a negated test so NaN is also replaced. A range at or below 0.5 takes the
            // current reading when that is above 0.5, otherwise 5.
            if (!(proximityMaxRange > 0.5)) {
                if (event.values[0] > 0.5) {
                    proximityMaxRange = event.values[0];
                } else {
                    proximityMaxRange = 5;
                }
            }

            // With a range of 5, a reading of 0 gives 0.0 and counts as near, and a reading of 5
            // gives 1.0 and counts as far.
            normalizedDistance = event.values[0] / proximityMaxRange;

            // lowStartTime of 0 means no gesture in progress; only the first near reading starts
            // one and clears the end time.
            if (normalizedDistance < 0.25 && lowStartTime == 0) {
                lowStartTime = System.currentTimeMillis();
                highTime = 0;
                lowDuration = 0;
            } else if (normalizedDistance > 0.75 && lowStartTime > 0) {
                highTime = System.currentTimeMillis();
            }

            // A gesture completes once a far reading is later than its near start.
            if (highTime > lowStartTime && lowStartTime > 0) {
                lowDuration = highTime - lowStartTime;
                // Under 1000 ms moves forward and over 1000 ms moves back; exactly 1000 returns
                // without clearing lowStartTime, so the next far reading measures again.
                if (lowDuration < 1000) {
                    // moving forward if the device moved closer and farther roughly within a second
                    nextStep();
                } else if (lowDuration > 1000) {
                    // moving backward if the device moved closer and farther within more than a second
                    previousStep();
                } else {
                    return;
                }

                // resetting values
                lowStartTime = 0;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Compares each light reading with recent readings, so a hand covering the sensor counts as a
     * drop, and times that drop as the proximity listener does.
     */
    private class LightGestureListener implements SensorEventListener {
        /**
         * Ring buffer of the last 10 readings; it starts filled with zeros.
         */
        private float[] recentValues = new float[10];
        private int windowIndex = 0;
        private float lastReading = 0;
        private float normalizedValue;
        private long lowStartTime = 0;
        private long highTime;
        private long lowDuration;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (drawerOpen)
                return;

            lastReading = event.values[0];
            // Wraps the write position so the oldest reading is overwritten.
            if (windowIndex > 9)
                windowIndex = 0;
            recentValues[windowIndex++] = lastReading;

            // Float division, so a zero average yields Infinity or NaN instead of an exception;
            // NaN fails both comparisons below and is ignored.
            normalizedValue = event.values[0] / MediaUtils.average(recentValues);

            // Below half of the recent level starts a gesture; rising back above half ends it, one
            // threshold for both.
            if (normalizedValue < 0.5 && lowStartTime == 0) {
                lowStartTime = System.currentTimeMillis();
                highTime = 0;
                lowDuration = 0;
            } else if (normalizedValue > 0.5 && lowStartTime > 0) {
                highTime = System.currentTimeMillis();
            }

            if (highTime > lowStartTime && lowStartTime > 0) {
                lowDuration = highTime - lowStartTime;
                // Same timing rule as the proximity listener: under a second forward, over a
                // second back, exactly 1000 ms keeps measuring.
                if (lowDuration < 1000) {
                    // moving forward if the device moved closer and farther roughly within a second
                    nextStep();
                } else if (lowDuration > 1000) {
                    // moving backward if the device moved closer and farther within more than a second
                    previousStep();
                } else {
                    return;
                }

                // resetting values
                lowStartTime = 0;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Rebuilt on every drawer toggle and configuration change, so the list always reflects the
     * current steps and position.
     */
    private void populateDrawerList() {
        // getting a reference to listview
        final ListView stepListView = (ListView) findViewById(R.id.listview_drawer_playsteps);

        // setting drawer width to 75% of screen width
        ViewGroup.LayoutParams layoutParams = stepListView.getLayoutParams();
        // The drawer takes three quarters of the screen width; a 1080-pixel screen gives 810.
        layoutParams.width = (int) (screenWidth * 0.75);
        stepListView.setLayoutParams(layoutParams);

        stepListView.setAdapter(new StepListAdapter(self, R.layout.listviewallrow, steps));

        // Scrolls the list to the step now shown.
        stepListView.setSelection(stepIndex);

        stepListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // checking if the step is speaking
                if (ttsEnabled && tts != null && tts.isSpeaking())
                    tts.stop();

                if (stepTimer != null)
                    stepTimer.cancel();

                // The tapped row's position is used directly as the new index.
                stepIndex = position;

                stepNumberView.setText(MediaUtils.concat(getString(R.string.step), " ", MediaUtils.formatInteger(stepIndex + 1), "/", MediaUtils.formatInteger(stepCount)));
                stepTextView.setText(steps.get(stepIndex).first);

                mediaPath = steps.get(stepIndex).second;
                if (mediaPath.length() > 0) {
                    // cancelling any previous work
                    if (MediaUtils.isDecoding())
                        MediaUtils.setCancelled(true);
                    executor.submit(new ShowStepImageTask());
                } else {
                    stepImageView.setVisibility(View.GONE);
                }

                // reloading timer
                if (stepTimer != null)
                    stepTimer.start();

                // speak step if applicable
                if (ttsEnabled && tts != null && MediaUtils.isLengthWithin(steps.get(stepIndex).first, maxSpeechLength)) {
                    speechId = tts.speak(steps.get(stepIndex).first, TextToSpeech.QUEUE_FLUSH, null, null);
                }

                // Closing the drawer runs onDrawerClosed, which clears drawerOpen and lets
                // gestures act again.
                drawerLayout.closeDrawer(stepListView);

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen size is read again so image decoding and the drawer width follow the new
        // orientation.
        super.onConfigurationChanged(newConfig);

        // getting new width and height
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;

        // repopulating the drawer
        populateDrawerList();
    }

    /**
     * Declared for String but given the StepPair list through a raw constructor argument; getView
     * reads the pairs itself, so the base class's default row rendering is not used.
     */
    private class StepListAdapter extends ArrayAdapter<String> {
        private Activity activity;
        private ArrayList<StringPair> steps;
        private int layoutId;

        /**
         * The raw ArrayList parameter is what lets the pair list reach an ArrayAdapter of String.
         */
        public StepListAdapter(Activity activity, int layoutId, ArrayList steps) {
            super(activity, layoutId, steps);
            this.activity = activity;
            this.steps = steps;
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their ViewHolder as a tag, so lookups only happen when a row is
            // first inflated; the fresh holder made below is replaced by the tag in that case.
            View rowView = convertView;

            // using ViewHolder pattern to cache references to views
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();

                // Inflated without a parent, so the row is not attached here; the list attaches
                // the returned view.
                rowView = inflater.inflate(layoutId, null);

                // getting hold of all views
                viewHolder.headingView = (TextView) rowView.findViewById(R.id.viewallrowheadingtextview);
                viewHolder.stepView = (TextView) rowView.findViewById(R.id.viewallrowsteptextview);
                viewHolder.mediaView = (TextView) rowView.findViewById(R.id.viewallrowstepmediaresource);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // assigning values to views
            viewHolder.headingView.setText(MediaUtils.concat(getString(R.string.step), ": ", MediaUtils.formatInteger(position + 1)));

            viewHolder.stepView.setText(steps.get(position).first);

            // A step with media shows the resolved display name of its stripped URI, or the
            // not-found text when the name is empty; a step without media hides the row's media
            // line.
            if (steps.get(position).second.length() > 0) {
                String fileName = MediaUtils.getDisplayName(self, Uri.parse(MediaUtils.stripPrefix(steps.get(position).second)));
                if (fileName.length() > 0) {
                    viewHolder.mediaView.setVisibility(View.VISIBLE);
                    viewHolder.mediaView.setText(fileName);
                } else {
                    viewHolder.mediaView.setVisibility(View.VISIBLE);
                    viewHolder.mediaView.setText(getString(R.string.imagenotfound));
                }
            } else {
                viewHolder.mediaView.setVisibility(View.GONE);
            }

            return rowView;
        }

        /**
         * Caches one row's three text views so recycled rows skip the view lookups.
         */
        private class ViewHolder {
            TextView headingView;
            TextView stepView;
            TextView mediaView;
        }
    }
}
