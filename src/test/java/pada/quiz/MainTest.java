/*
 * Robolectric tests of Main, the title list screen, run against the quiz server set up by
 * WithQuizServer. start builds Main and waits until the first page of titles shows. favorite
 * writes a favorite file directly, holding only the id and title that the adapter reads. The
 * expected titles and ids come from the data that server serves, and online(false) makes a newly
 * built Main start on Favorites.
 */
package pada.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends WithQuizServer {

    static Main start() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        await(() -> !titles(main).isEmpty());
        return main;
    }

    /**
     * Same path as ShowQuiz's favorite file: favorite(2, "Which job fits you?") writes
     * {"id":2,"title":"Which job fits you?"} to FAVORITE_FOLDER/2 under the files folder.
     */
    static File favorite(long id, String title) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Quiz.FAVORITE_FOLDER + "/" + id);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "{\"id\":" + id + ",\"title\":\"" + title + "\"}");
        return file;
    }

    @Test
    public void startsOnLatestOnlineAndOnFavoritesOffline() throws Exception {
        Main main = start();
        // The first page of Latest holds these five titles; titles leaves out the list's footer.
        assertEquals(List.of("City or country?", "Do you lead or follow?", "Are you a romantic?", "Which season are you?", "Morning or night?"), titles(main));
        assertEquals("Latest", main.getTitle());

        favorite(2, "Which job fits you?");
        online(false);
        // No await: favorites are read from disk synchronously, so the list is already filled when
        // setup returns.
        Main offline = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(List.of("Which job fits you?"), titles(offline));
        assertEquals("Favorites", offline.getTitle());
    }

    @Test
    public void switchesCategoriesAndKeepsFetchedLists() throws Exception {
        Main main = start();
        Menu menu = shadowOf(main).getOptionsMenu();
        menu.performIdentifierAction(R.id.category_love, 0);
        // While a list is fetched, another category is refused.
        menu.performIdentifierAction(R.id.category_career, 0);
        // Love was accepted and its fetch is still running, so Career was refused: the title stays
        // Love and Career is left unchecked.
        assertEquals("Love", main.getTitle());
        assertFalse(menu.findItem(R.id.category_career).isChecked());
        await(() -> titles(main).size() == 2);
        assertEquals(List.of("Are you a romantic?", "What kind of partner suits you?"), titles(main));
        assertTrue(menu.findItem(R.id.category_love).isChecked());

        menu.performIdentifierAction(R.id.category_article_latest, 0);
        await(() -> titles(main).size() == 3);
        assertEquals(List.of("Sleep and mood", "Reading your results", "Why we love quizzes"), titles(main));
        assertEquals("Latest articles", main.getTitle());

        // A list already fetched shows again at once.
        menu.performIdentifierAction(R.id.category_latest, 0);
        // No await: Latest's list already holds its five titles, so the count is right at once.
        assertEquals(5, titles(main).size());

        // Offline, a category not yet fetched is refused and the screen stays as it was.
        online(false);
        menu.performIdentifierAction(R.id.category_career, 0);
        assertEquals(5, titles(main).size());
        assertEquals("Latest", main.getTitle());
    }

    @Test
    public void moreFetchesTheNextPageOnlyOnline() throws Exception {
        Main main = start();
        assertEquals(View.VISIBLE, main.more.getVisibility());
        online(false);
        main.more.performClick();
        assertEquals(main.getString(R.string.alert_network), notice());
        // When offline, getTitles returns before it makes the spinner visible, so the spinner
        // stays GONE.
        assertEquals(View.GONE, main.loading.getVisibility());

        online(true);
        main.more.performClick();
        // Eight titles means the second page added three to the first five; index 6 is the second
        // title of that second page.
        await(() -> titles(main).size() == 8);
        assertEquals("Which job fits you?", titles(main).get(6));
    }

    @Test
    public void opensQuizOrArticleWithItsId() throws Exception {
        Main main = start();
        ListView listview = main.findViewById(R.id.listview);
        // Position 1 of Latest is "Do you lead or follow?", whose id is 7; the id goes along as a
        // string extra and is also stored as a long preference.
        listview.performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowQuiz.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals(7, main.getPreferences(Context.MODE_PRIVATE).getLong(main.getString(R.string.current_quiz_id), 0));

        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.category_article_latest, 0);
        await(() -> titles(main).size() == 3);
        // Position 0 of the article list is "Sleep and mood", with id 3, which opens ShowArticle
        // instead of ShowQuiz.
        listview.performItemClick(null, 0, 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowArticle.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        assertEquals(3, main.getPreferences(Context.MODE_PRIVATE).getLong(main.getString(R.string.current_article_id), 0));
    }

    @Test
    public void removesAFavoriteOnceConfirmed() throws Exception {
        File file = favorite(5, "Which season are you?");
        online(false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView listview = main.findViewById(R.id.listview);
        // When offline, Main starts on Favorites with the one file at position 0; the long click
        // returns true, so it was consumed.
        assertTrue(listview.getOnItemLongClickListener().onItemLongClick(listview, null, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's confirm click finish its work before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(titles(main).isEmpty());
    }

    @Test
    public void showsTheBannerAd() throws Exception {
        Main main = start();
        LinearLayout container = main.findViewById(R.id.facebook_ad_view);
        // Main places an AdView as the first child of this container.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
