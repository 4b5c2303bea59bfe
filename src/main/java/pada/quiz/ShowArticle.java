/*
 * Screen for one article. It fetches JSON for the intent's id on a background task, parses it into
 * an Article and shows the title and the body with line breaks converted. When offline, a
 * non-cancelable dialog closes the screen instead of fetching. It also loads a native ad into its
 * own container through the listener callbacks, and it offers sharing the article's web link.
 */
package pada.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing NativeAdListener lets the ad callbacks below arrive on this activity, and
 * onAdLoaded builds the ad view.
 */
public class ShowArticle extends AppCompatActivity implements NativeAdListener {
    /**
     * Keeps the raw response text last handed to createArticle.
     */
    private String jsonString;
    private Article article;
    private ScrollView scrollView;
    private ProgressBar loading;

    // Facebook ads
    private NativeAd nativeAd;
    private ShareDialog fbShareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_article);

        // The support action bar may be absent, so the check avoids a null dereference.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = findViewById(R.id.article_loading);
        // The spinner stays visible until showArticle hides it, or until the screen closes when
        // the fetch fails.
        loading.setVisibility(View.VISIBLE);

        this.scrollView = findViewById(R.id.scroll_view);

        this.article = null;
        this.jsonString = null;
        String id = getIntent().getStringExtra("id");
        if (Network.isOnline(this)) {
            // The server is chosen by lowercased country code, not language. For example, country
            // "TW" gives "tw", and only "CN" gives the cn host.
            String url = ServerLink.getArticleURL(Locale.getDefault().getCountry().toLowerCase()) + "?id=" + id;
            // The request runs off the main thread, and onPostExecute delivers the result back on
            // it.
            new GetArticleTask().execute(url);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowArticle.this);
            // Because the dialog is not cancelable, Back cannot dismiss it; only OK, which
            // finishes the activity.
            builder.setMessage(R.string.alert_network)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            builder.create().show();
        }

        // Create the Facebook Sharing Object
        this.fbShareDialog = new ShareDialog(this);

        // Facebook ads
        AudienceNetworkAds.initialize(this);

        // The SDK is initialized first so the native ad request can start.
        showNativeAd();
    }

    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        // The listener is set before loadAd so the load result reaches this activity.
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adChoicesContainer;
        AdOptionsView adOptionsView;

        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;

        // Inflate the Ad view.
        NativeAdLayout adContainer = findViewById(R.id.facebook_ads_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so the container's layout
        // params apply without attaching it twice.
        LinearLayout adView = (LinearLayout)inflater.inflate(R.layout.facebook_ad, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // Clearing the container first keeps a single options view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        nativeAdBody = adView.findViewById(R.id.native_ad_body);
        sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the title and call to action as clickable views
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Downloads the article body as text, returning null on any IOException so that onPostExecute
     * closes the screen.
     */
    private class GetArticleTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String retVal = null;

            InputStream stream = null;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Reading and connecting each time out after 10 seconds, which ends in the null
                // result.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(10000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Starts the query
                conn.connect();
                // HttpURLConnection throws from getInputStream on error status codes such as 404,
                // so those also yield null.
                stream = conn.getInputStream();
                retVal = readIt(stream);

            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // The stream is closed in finally so it is released even when reading fails; a
                // close error is only logged.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return retVal;
        }

        /**
         * Decodes UTF-8 in 2048-char chunks until read returns -1 at end of stream.
         */
        private String readIt(InputStream stream) throws IOException {
            Reader reader = new InputStreamReader(stream, "utf-8");
            char[] buffer = new char[2048];
            StringBuilder output = new StringBuilder();
            for (int read = reader.read(buffer, 0, buffer.length); read > -1 ; read = reader.read(buffer, 0, buffer.length)) {
                output.append(new String(buffer, 0, read));
            }

            return output.toString();
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            // A failed download closes the screen without any message.
            if (result == null)
                finish();
            else {
                createArticle(result);
            }
        }
    }

    /**
     * Takes a View, the shape Android uses for click handlers named in layouts. It does nothing if
     * sharing links cannot be shown, and it shows the network notice when offline.
     */
    public void facebookShare(View view) {

        if (!Network.isOnline(this)) {
            Network.showNetworkUnavailable(this);
            return;
        }

        // Set the Facebook shared link
        String lang = Locale.getDefault().getCountry().toLowerCase();
        // The shared link is the server base plus /article.jsp?id= and the same id this screen was
        // opened with.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(ServerLink.getServerURL(lang)+"/article.jsp?id="+this.getIntent().getStringExtra("id")))
                    .build();
            this.fbShareDialog.show(content);
        }
    }

    /**
     * Parses a top-level JSON object with the keys id, title, content and popular; the lenient
     * reader also accepts JSON that is not strictly well-formed.
     */
    private void createArticle(String jsonString) {
        this.jsonString = jsonString;
        JsonReader reader = new JsonReader(new StringReader(jsonString));
        reader.setLenient(true);
        JsonParser parser = new JsonParser();

        JsonElement element = parser.parse(reader);
        JsonObject json = element.getAsJsonObject();

        this.article = new Article(json.get("id").getAsLong(),json.get("title").getAsString(), json.get("content").getAsString(),json.get("popular").getAsInt());
        this.showArticle(this.article);
    }

    private void showArticle(Article a) {
        TextView textView = findViewById(R.id.article_title);
        textView.setText(a.title);
        TextView contentView = findViewById(R.id.article_content);
        // Double breaks must be replaced before single ones, or the separator would never appear.
        // For example, "a<br/><br/>b<br/>c" becomes a, blank line, dashes, blank line, b, blank
        // line, c.
        String articleContent = a.content.replace("<br/><br/>", System.getProperty("line.separator")+System.getProperty("line.separator")+"---------------------------------------------"+System.getProperty("line.separator")+System.getProperty("line.separator"));
        articleContent = articleContent.replace("<br/>", System.getProperty("line.separator")+System.getProperty("line.separator"));
        contentView.setText(articleContent);

        // The content becomes visible and the spinner is hidden only once an article has been
        // parsed.
        contentView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // The native ad is released before super.onDestroy so it does not outlive the activity.
        if (this.nativeAd != null)
            this.nativeAd.destroy();

        super.onDestroy();
    }
}
