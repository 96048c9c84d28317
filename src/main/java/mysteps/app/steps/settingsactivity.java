/*
 * Settings screen that keeps three values in the private preferences file sharedpreffilesteps. The
 * two switches are set in onCreate from stored flags that default to on, and each change is
 * written at once. The timer value is loaded into the text field in onResume, default 360. onPause
 * saves it only when the typed text parses to a number above 0 and below 86400.
 */
package mysteps.app.steps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class settingsactivity extends AppCompatActivity {
    private boolean sensorenabled=true;
    /**
     * The false here is replaced in onCreate by the stored flag, whose default is true.
     */
    private boolean ttsenabled=false;
    private EditText timersettext;
    /**
     * Holds the last successfully parsed timer text; onPause stores it, and onResume overwrites it
     * from preferences.
     */
    private int timersetting;
    private SharedPreferences mysharedpref;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsactivity);
        timersettext=(EditText)findViewById(R.id.editTexttimerset);
        Switch sensorswitch=(Switch)findViewById(R.id.switchsensorstate);
        final Switch ttswitch=(Switch)findViewById(R.id.switchtexttospeechstate);
        // The keys read here must match those used by the rest of the app.
        mysharedpref=getSharedPreferences("sharedpreffilesteps", MODE_PRIVATE);
        sensorenabled=mysharedpref.getBoolean("sensortoggle", true);
        if (sensorenabled)  sensorswitch.setChecked(true);
        else sensorswitch.setChecked(false);
        sensorswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                // The preference is written on every toggle, not when the screen closes; apply
                // saves it in the background.
                if (isChecked)
                {
                    SharedPreferences.Editor editor1=mysharedpref.edit();
                    editor1.putBoolean("sensortoggle", true);
                    editor1.apply();
                    sensorenabled=true;
                }
                else
                {
                    SharedPreferences.Editor editor1=mysharedpref.edit();
                    editor1.putBoolean("sensortoggle", false);
                    editor1.apply();
                    sensorenabled=false;
                } // end else
            } // end function
        } // end inner class
        ); // end method
        ttsenabled=mysharedpref.getBoolean("ttospeechenabled", true);
        if (ttsenabled) ttswitch.setChecked(true);
        else ttswitch.setChecked(false);
        ttswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    SharedPreferences.Editor editor2=mysharedpref.edit();
                    editor2.putBoolean("ttospeechenabled",true);
                    editor2.apply();
                    ttsenabled=true;
                }
                else {
                    SharedPreferences.Editor editor2=mysharedpref.edit();
                    editor2.putBoolean("ttospeechenabled",false);
                    editor2.apply();
                    ttsenabled=false;
                } // end else
            }
        }); // end method
    } // end on create

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settingsactivity, menu);
        return true;
    } // end method

    // optionsmenu selected method
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_home)
        {
            Intent tomain = new Intent(this,MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
            // stacking a new one; the item is still passed to super afterwards.
            tomain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(tomain);
        }
        return super.onOptionsItemSelected(item);
    } // end method

    // onpause method
    @Override
    protected void onPause()
    {
        super.onPause();
        // Length is taken from the trimmed text, so blank input counts as empty and is never
        // saved.
        int timersettxtlength=timersettext.getText().toString().trim().length();
        int parsedint=0;
        try
        {
            parsedint = MediaUtils.parseIntegerLenient(timersettext.getText().toString().trim());
            timersetting = parsedint;
        } catch (Exception e)
        {
            // If parsing throws, parsedint drops to 0 and timersetting keeps its earlier value, so
            // nothing is written.
            parsedint = 0;
        }
        // Only values above 0 and below 86400 are stored: "0" or "90000" is dropped, and onResume
        // then shows the last stored value again.
        if (timersettxtlength > 0 && parsedint > 0 && parsedint < 86400)
        {
            SharedPreferences.Editor editor=mysharedpref.edit();
            editor.putInt("timersetting", timersetting);
            // commit writes synchronously, so the value is saved before onPause returns.
            editor.commit();
        }
    }
    // onresume method
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloaded on every resume, so text that onPause did not store is replaced by the stored
        // value.
        timersetting=mysharedpref.getInt("timersetting", 360);
        timersettext.setText(MediaUtils.formatInteger(timersetting));
    } // end method
}
