/*
 * Shows one quiz, chosen by the intent's "id" extra. onCreate shows the spinner and then takes one
 * of three paths. A favorite file in the files folder is read and shown at once. Otherwise, when
 * online, GetQuizTask fetches the JSON on a worker thread and returns it on the main thread. When
 * offline, an alert closes the screen. createQuiz keeps the raw text and builds and shuffles a
 * Quiz, and showQuiz then adds one button per option. saveFavorite writes jsonString, which is set
 * only once a quiz has reached createQuiz.
 */
package pada.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shows one quiz by id, from its favorite file when there is one, else from the server. A tap on
 * an option shows the result that belongs to it; the favorite button keeps the quiz as a file.
 */
public class ShowQuiz extends AppCompatActivity {
    private String jsonString;
    private ProgressBar loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_quiz);

        // getSupportActionBar gives null when the activity has no action bar, so the up arrow is
        // set only when one exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = findViewById(R.id.quiz_loading);
        loading.setVisibility(View.VISIBLE);

        // A favorite's own file comes first, so that it opens offline too.
        File file = favoriteFile();
        if (file.exists())
            createQuiz(Quiz.readFromFile(file));
        else if (Network.isOnline(this)) {
            // The address depends on the device's country, lower-cased: with country US and id 4,
            // the request is the quiz URL for "us" followed by ?id=4.
            String url = ServerLink.getQuizURL(Locale.getDefault().getCountry().toLowerCase()) + "?id=" + getIntent().getStringExtra("id");
            new GetQuizTask().execute(url);
        }
        else {
            // The dialog cannot be dismissed; its only button closes this screen.
            new AlertDialog.Builder(this).setMessage(R.string.alert_network).setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();
        }
    }

    private File favoriteFile() {
        return new File(getFilesDir(), Quiz.FAVORITE_FOLDER + File.separator + getIntent().getStringExtra("id"));
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread, where it may
     * touch the views and finish this activity.
     */
    private class GetQuizTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            return Network.fetch(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed fetch closes the screen without any message.
            if (result == null)
                finish();
            else
                createQuiz(result);
        }
    }

    /**
     * The JSON text is kept as received, so that the favorite file holds it unchanged.
     */
    private void createQuiz(String jsonString) {
        this.jsonString = jsonString;
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
        Gson gson = new Gson();
        // The JSON must hold id, title, description, options, results and popular: JsonObject.get
        // gives null for a missing member, the getter then throws, and no quiz is shown.
        Quiz quiz = new Quiz(json.get("id").getAsLong(), json.get("title").getAsString(), json.get("description").getAsString(),
                gson.fromJson(json.get("options"), String[].class), gson.fromJson(json.get("results"), String[].class), json.get("popular").getAsInt());
        // Shuffling comes before the buttons are made, so the order of the options can change each
        // time the screen opens, while each option stays paired with its result.
        quiz.shuffle();
        this.showQuiz(quiz);
    }

    private void showQuiz(Quiz q) {
        ((TextView)findViewById(R.id.quiz_title)).setText(q.title);
        ((TextView)findViewById(R.id.quiz_description)).setText(q.description);
        final TextView resultView = findViewById(R.id.quiz_result);
        LinearLayout optionsView = findViewById(R.id.quiz_options);
        // Options and results are paired by index, so results needs at least as many entries as
        // options, or the loop throws.
        for (int i = 0; i < q.options.length; i++) {
            // Copied into a final local, so each button's listener holds its own result rather
            // than reading the loop index later.
            final String result = q.results[i];
            Button button = new Button(this);
            button.setText(q.options[i]);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    resultView.setText(result);
                }
            });
            optionsView.addView(button);
        }
        // Made visible here, after createQuiz has set jsonString, which saveFavorite writes out.
        findViewById(R.id.quiz_favorite).setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
    }

    public void saveFavorite(View view) {
        File file = favoriteFile();
        // mkdirs creates the favorite folder on the first save; a file already saved for the same
        // id is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(this.jsonString.getBytes("utf-8"));
            // The toast shows only after the write succeeds; an IOException is printed and the
            // user is told nothing.
            Toast.makeText(this, R.string.quiz_favorite_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
