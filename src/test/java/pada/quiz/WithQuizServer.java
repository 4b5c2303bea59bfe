package pada.quiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Points the app at the quiz server stand-in, started once on 127.0.0.1, and helps wait for its
 * answers.
 */
public abstract class WithQuizServer {
    static HttpServer server;

    @Before
    public void pointAtServer() throws IOException {
        if (server == null)
            server = quizserver.QuizServer.start(0, new File("stubs/quiz-data.json"));
        System.setProperty("quiz.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Waits until done holds; a fetch's result reaches the screen when the main looper is idled.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The message of the latest alert: the network notice, where one showed.
     */
    static String notice() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Offline, the screen's alert closes it with OK; online, an id the server doesn't know closes it.
     */
    static void closesOfflineAndOnUnknownId(Class<? extends Activity> screen) throws InterruptedException {
        online(false);
        Activity offline = open(screen, "1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());

        online(true);
        Activity unknown = open(screen, "99");
        await(unknown::isFinishing);
    }

    static <T extends Activity> T open(Class<T> screen, String id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
    }

    /**
     * The titles that Main's list shows, without its footer.
     */
    static List<String> titles(Main main) {
        ListView listview = main.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listview.getAdapter().getCount() - 1; i++)
            titles.add(((Title)listview.getAdapter().getItem(i)).title);
        return titles;
    }
}
