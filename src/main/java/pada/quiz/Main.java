/*
 * Main screen: shows a list of quiz or article titles for one category at a time, keeping one
 * TitleList per category in a map and swapping it into a single TitleAdapter. It starts on
 * "latest" when online and on "favorite" otherwise. A footer button asks the adapter for more
 * titles, and it is shown only while the adapter has more and the list is scrolled to the end.
 * Tapping a row stores the id in preferences and opens the article or quiz screen. A long press in
 * "favorite" deletes that entry's file. Menu choices switch category through changeTitleList, and
 * currentCategory is committed only when the switch succeeds.
 */
package pada.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.util.HashMap;

public class Main extends AppCompatActivity {

    private ListView listview;
    private TitleAdapter adapter;
    /**
     * Key into lists for the category on screen; a "article-" prefix makes taps open articles
     * instead of quizzes.
     */
    private String currentCategory;
    /**
     * One TitleList per category key, created on first use and reused afterwards, so switching
     * back does not refetch unless the list is empty or is "favorite".
     */
    private HashMap<String, TitleList> lists;
    protected ProgressBar loading;
    protected ImageButton more;
    private AdView adView; //facebook ad

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loading = findViewById(R.id.loading);
        // The footer button is built in code rather than in the layout and starts invisible; only
        // the scroll listener makes it visible.
        more = new ImageButton(this);
        more.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        more.setImageResource(R.drawable.more);
        more.setVisibility(View.INVISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the button shows the network notice instead of asking for more
                // titles.
                if (Network.isOnline(Main.this))
                    adapter.getTitles();
                else
                    Network.showNetworkUnavailable(Main.this);
            }
        });

        // A failure here is only logged, so the screen still opens without the favorite folder.
        try {
            initFavoriteDir();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Offline startup falls back to "favorite", whose entries are files in the app's own
        // storage.
        if (Network.isOnline(this))
            this.currentCategory = "latest";
        else
            this.currentCategory = "favorite";

        this.lists = new HashMap<>();
        // Seeding the map with the starting category lets changeTitleList reuse this list when the
        // user comes back to it.
        this.lists.put(this.currentCategory, new TitleList(this.currentCategory));

        this.adapter = new TitleAdapter(this, this.lists.get(this.currentCategory));
        // Initial request for titles; unlike in changeTitleList, its result is ignored here.
        this.adapter.getTitles();

        // Find the ListView resource
        listview = findViewById(R.id.listview);
        // The footer is added before setAdapter, which older Android versions require for footers.
        listview.addFooterView(more);
        listview.setAdapter(this.adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Show the "more" button only when the end of the list is reached
                if (adapter.hasMore()) {
                    // totalItemCount includes the footer. For example, first 10, visible 5 and
                    // total 15 gives 15 >= 15, so the button shows.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount)
                        more.setVisibility(View.VISIBLE);
                    else
                        more.setVisibility(View.INVISIBLE);
                }
                else
                    more.setVisibility(View.INVISIBLE);
            }
        });

        // React to user clicks on item
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Title title = (Title)adapter.getItem(position);
                long tId = title.id;

                Intent nextActivity;
                // getPreferences is private to this activity, and articles and quizzes use
                // separate keys taken from string resources.
                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Only categories with the "article-" prefix (from the menu, just
                // "article-latest") hold articles; every other category holds quizzes.
                if (currentCategory.startsWith("article-")) {
                    editor.putLong(getResources().getString(R.string.current_article_id), tId);
                    nextActivity = new Intent(Main.this, ShowArticle.class);
                }
                else {
                    editor.putLong(getResources().getString(R.string.current_quiz_id), tId);
                    nextActivity = new Intent(Main.this, ShowQuiz.class);
                }
                editor.apply();

                // The id is sent as a String extra, and ShowArticle reads it back with
                // getStringExtra("id").
                nextActivity.putExtra("id", "" + tId);
                startActivity(nextActivity);
                adapter.notifyDataSetChanged();
            }
        });

        // React to user long clicks on item
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal is offered only in "favorite". Elsewhere it returns false, so the long
                // press is not consumed.
                if (currentCategory.equals("favorite")) {
                    // The title id doubles as the file name of the saved favorite.
                    confirmRemove("" + ((Title) adapter.getItem(position)).id);
                    return true;
                }
                else
                    return false;
            }

            private void confirmRemove(final String filename) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                builder.setTitle(R.string.favorite_remove_confirm);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        // The path is <files dir>/favorite-quiz/<id>, the same folder that
                        // initFavoriteDir prepares.
                        File file = new File(getFilesDir(), Quiz.FAVORITE_FOLDER + File.separator + filename);
                        file.delete();
                        // The list is reloaded through changeTitleList, which clears the cached
                        // favorite list so it is rebuilt without the deleted entry.
                        changeTitleList(currentCategory);
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Facebook ad
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.facebook_ad_view);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources go with the activity.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Makes sure the favorite folder exists as a directory: a plain file at that path is deleted
     * first, and an existing directory is left untouched.
     */
    private void initFavoriteDir() throws Exception {
        File downloadDir = new File(getFilesDir(), Quiz.FAVORITE_FOLDER);
        if (!downloadDir.isDirectory()) {
            if (downloadDir.exists())
                downloadDir.delete();
            // mkdir creates only the last level, which is enough because getFilesDir already
            // exists.
            downloadDir.mkdir();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Favorites are reloaded on every resume, so the list matches the folder's current files
        // after another screen closes.
        if (this.currentCategory.equals("favorite"))
            this.changeTitleList(this.currentCategory);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Only "favorite" and "latest" are re-checked and re-titled here; other categories keep
        // the title set in onOptionsItemSelected.
        if (this.currentCategory.equals("favorite")) {
            menu.findItem(R.id.category_favorite).setChecked(true);
            this.setTitle(R.string.category_favorite);
        }
        else if (this.currentCategory.equals("latest")) {
            menu.findItem(R.id.category_latest).setChecked(true);
            this.setTitle(R.string.category_latest);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater ();
        inflater.inflate(R.menu.main_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.isChecked())
            return true;

        // Maps each category menu id to its category key; ids not listed here go to the
        // superclass.
        String newCategory = null;
        switch (item.getItemId()) {
            case R.id.category_latest:
                newCategory = "latest";
                break;
            case R.id.category_popular:
                newCategory = "popular";
                break;
            case R.id.category_love:
                newCategory = "love";
                break;
            case R.id.category_career:
                newCategory = "career";
                break;
            case R.id.category_relationship:
                newCategory = "relationship";
                break;
            case R.id.category_personality:
                newCategory = "personality";
                break;
            case R.id.category_others:
                newCategory = "others";
                break;
            case R.id.category_article_latest:
                newCategory = "article-latest";
                break;
            case R.id.category_favorite:
                newCategory = "favorite";
                break;
            default:
                return super.onOptionsItemSelected(item);
        }


        // currentCategory must still hold the old value during this call, because changeTitleList
        // uses it to roll back. A failed switch leaves the check mark, the title and the category
        // unchanged.
        if (this.changeTitleList(newCategory)) {
            item.setChecked(true);
            this.setTitle(item.getTitle());
            this.currentCategory = newCategory;
        }

        return true;
    }


    /**
     * Shows the list for category c, creating and caching it on first use. A cached favorite list
     * is cleared so it is rebuilt from disk. An empty list triggers a fetch. Returns false, with
     * the current category's list kept, if the adapter refuses the list or the fetch cannot start.
     */
    private boolean changeTitleList(String c) {
        TitleList list = this.lists.get(c);

        if (list == null) {
            list = new TitleList(c);
            this.lists.put(c, list);
        }
        else if (c.equals("favorite")) {
            // Only "favorite" is emptied on reuse; other cached lists keep their titles.
            list.clear();
        }

        if (this.adapter.setTitleList(list)) {

            if (this.adapter.getCount() == 0) {
                if (this.adapter.getTitles())
                    return true;
                // The fetch could not start, so the adapter goes back to the category on screen.
                this.adapter.setTitleList(this.lists.get(this.currentCategory));
                return false;
            }
            else {
                // A cached non-empty list is shown as is, with no new fetch.
                this.adapter.notifyDataSetChanged();
                return true;
            }
        }
        else
            return false;
    }

}
