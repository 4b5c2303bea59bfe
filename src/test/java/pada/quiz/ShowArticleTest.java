/*
 * Robolectric tests of ShowArticle against the quiz server. They cover opening an article by id,
 * closing when offline or when the id is unknown, sharing its link, and filling the native ad. The
 * helpers open, await, online and notice come from WithQuizServer.
 */
package pada.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowArticleTest extends WithQuizServer {

    static String text(ShowArticle screen, int id) {
        return ((TextView)screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleWithItsBreaks() throws Exception {
        ShowArticle screen = open(ShowArticle.class, "1");
        // The title view is empty until the fetched article is shown, so waiting on it waits for
        // the server's reply.
        await(() -> !text(screen, R.id.article_title).isEmpty());
        assertEquals("Why we love quizzes", text(screen, R.id.article_title));
        // The content keeps its paragraph breaks as blank lines, and the line of dashes sits as a
        // paragraph of its own.
        assertEquals("Quizzes are fun.\n\nThey help us know ourselves.\n\n---------------------------------------------\n\nTry one today.",
                text(screen, R.id.article_content));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.article_loading).getVisibility());
    }

    @Test
    public void offlineAlertOrUnknownIdClosesTheScreen() throws Exception {
        closesOfflineAndOnUnknownId(ShowArticle.class);
    }

    @Test
    public void sharesTheArticleLinkOnline() throws Exception {
        ShowArticle screen = open(ShowArticle.class, "2");
        screen.findViewById(R.id.article_share).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(System.getProperty("quiz.server") + "/article.jsp?id=2", intent.getStringExtra(Intent.EXTRA_TEXT));

        online(false);
        screen.findViewById(R.id.article_share).performClick();
        assertEquals(screen.getString(R.string.alert_network), notice());
        // When offline, the share shows the network alert and starts no activity, so no intent is
        // queued.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fillsTheNativeAd() {
        // No await: the NativeAd used here calls onAdLoaded inside loadAd, so the container is
        // filled when setup returns.
        ShowArticle screen = open(ShowArticle.class, "1");
        NativeAdLayout container = screen.findViewById(R.id.facebook_ads_container);
        assertEquals("Advertiser", ((TextView)container.getChildAt(0).findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView)container.getChildAt(0).findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }
}
