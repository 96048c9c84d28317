package mysteps.app.steps;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The start screen: every thread, newest first, or the threads a search finds. A tap plays the
 * thread.
 */
public class MainActivity extends AppCompatActivity {

    private EditText searchEditText;
    private ListView threadListView;
    /**
     * The ids of the listed threads, in the order of their titles in the list.
     */
    private final ArrayList<Long> threadIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        searchEditText = (EditText) findViewById(R.id.edittextsearch);
        threadListView = (ListView) findViewById(R.id.listviewthreads);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showThreads();
            }
        });

        threadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, playstepsactivity.class);
                intent.putExtra("stepthreadid", threadIds.get(position).longValue());
                intent.putExtra("steptitle", (String) adapterView.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The other screens bring this one back to the front after a change, so the list is
        // read again each time it shows.
        showThreads();
    }

    /**
     * Lists the threads that the search field finds, or every thread when it is empty.
     */
    private void showThreads() {
        String keywords = searchEditText.getText().toString().trim();
        StepDatabase database = StepDatabase.getInstance(this);
        ArrayList<String> titles = new ArrayList<String>();

        threadIds.clear();
        if (keywords.length() == 0) {
            ArrayList<StepDatabase.ThreadSummary> threads = database.getThreads();
            if (threads != null) {
                for (StepDatabase.ThreadSummary thread : threads) {
                    threadIds.add(thread.threadId);
                    titles.add(thread.title);
                }
            }
        } else {
            // null is no hit.
            ArrayList<StepDatabase.Step> hits = database.searchThreads(keywords);
            if (hits != null) {
                for (StepDatabase.Step hit : hits) {
                    threadIds.add(hit.threadId);
                    titles.add(hit.title);
                }
            }
        }

        threadListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_new) {
            // With no extras the editor starts a new thread.
            startActivity(new Intent(this, editstepsactivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, settingsactivity.class));
        } else if (id == R.id.action_support) {
            startActivity(new Intent(this, SupportActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
