/*
 * Robolectric tests of ShowQuiz. They cover options paired with their results, saving a favorite
 * and reopening it offline, closing when offline or on an unknown id, and Quiz.shuffle keeping
 * each pair together. shown opens a quiz by id and waits until its title is filled in from the
 * server's reply.
 */
package pada.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShowQuizTest extends WithQuizServer {

    static String text(ShowQuiz screen, int id) {
        return ((TextView)screen.findViewById(id)).getText().toString();
    }

    static ShowQuiz shown(String id) throws InterruptedException {
        ShowQuiz screen = open(ShowQuiz.class, id);
        await(() -> !text(screen, R.id.quiz_title).isEmpty());
        return screen;
    }

    @Test
    public void eachOptionShowsItsOwnResult() throws Exception {
        ShowQuiz screen = shown("4");
        assertEquals("Morning or night?", text(screen, R.id.quiz_title));
        assertEquals("When do you think best?", text(screen, R.id.quiz_description));
        // The options are shuffled when the screen opens, so each button's result is looked up by
        // its text rather than its position.
        Map<String, String> results = Map.of("At dawn", "You are an early bird.", "At noon", "You are steady all day.",
                "At midnight", "You are a night owl.");
        LinearLayout options = screen.findViewById(R.id.quiz_options);
        assertEquals(3, options.getChildCount());
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button)options.getChildAt(i);
            option.performClick();
            assertEquals(results.get(option.getText().toString()), text(screen, R.id.quiz_result));
        }
    }

    @Test
    public void favoriteIsKeptListedAndOpensOffline() throws Exception {
        ShowQuiz screen = shown("6");
        screen.findViewById(R.id.quiz_favorite).performClick();
        String saved = Files.readString(new File(screen.getFilesDir(), Quiz.FAVORITE_FOLDER + "/6").toPath());
        // The file begins with the server's JSON as received, id first and then title.
        assertTrue(saved.startsWith("{\"id\":6,\"title\":\"Are you a romantic?\""));

        online(false);
        // A new Main, offline, starts on Favorites and lists the saved quiz.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(List.of("Are you a romantic?"), titles(main));
        // No await: with the favorite file present, onCreate reads and shows the quiz
        // synchronously.
        assertEquals("Are you a romantic?", text(open(ShowQuiz.class, "6"), R.id.quiz_title));
    }

    @Test
    public void offlineAlertOrUnknownIdClosesTheScreen() throws Exception {
        closesOfflineAndOnUnknownId(ShowQuiz.class);
    }

    @Test
    public void shuffleKeepsEachOptionWithItsResult() {
        // Sizes run from 1, where shuffling has nothing to move, up to 4.
        for (int n = 1; n <= 4; n++) {
            String[] options = new String[n], results = new String[n];
            for (int i = 0; i < n; i++) {
                options[i] = "o" + i;
                results[i] = "r" + i;
            }
            Quiz quiz = new Quiz(1, "t", "d", options, results, 0);
            for (int k = 0; k < 10; k++) {
                quiz.shuffle();
                // The check reads the arrays handed to the constructor, so it sees the shuffle
                // only if Quiz reorders those same arrays; with o2 at index 0, r2 must be at index
                // 0 too.
                for (int i = 0; i < n; i++)
                    assertEquals("r" + options[i].substring(1), results[i]);
            }
        }
    }
}
