/*
 * Adapter for Main's list view, over one TitleList at a time. getCount, getItem and getItemId read
 * that list, and getTitles fills it. Favorites are read synchronously from files; any other
 * category starts GetTitlesTask for the list's current page. While a request runs, the fetching
 * flag makes setTitleList refuse, so each reply is added to the list that asked for it.
 * onPostExecute then clears the flag, hides Main's spinner and redraws the rows.
 */
package pada.quiz;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Locale;

/**
 * Shows Main's current TitleList. Favorites come from the favorite folder; every other category is
 * fetched from the server a page at a time.
 */
public class TitleAdapter extends BaseAdapter {

    private Main main;
    private TitleList list;
    private boolean fetching;

    public TitleAdapter(Main main, TitleList list) {
        this.main = main;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.getSize();
    }

    @Override
    public Object getItem(int position) {
        return list.getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return list.getTitle(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; new rows come from the platform's one-line layout, whose root
        // is a TextView, hence the cast.
        if (convertView == null)
            convertView = LayoutInflater.from(main).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView)convertView).setText(list.getTitle(position).title);
        return convertView;
    }

    /**
     * Holds the "more" value of the last page that arrived.
     */
    public boolean hasMore() {
        return list.more;
    }

    /**
     * A list that is being fetched stays until its page has arrived.
     */
    public boolean setTitleList(TitleList list) {
        if (fetching)
            return false;
        this.list = list;
        return true;
    }

    /**
     * Adds the favorites, or starts fetching the list's next page. Returns false when offline.
     */
    public boolean getTitles() {
        if (list.category.equals("favorite")) {
            // listFiles gives null when the folder does not exist, and the list then stays as it
            // was.
            File[] files = new File(main.getFilesDir(), Quiz.FAVORITE_FOLDER).listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only id and title are read, so each file must be a JSON object holding at
                    // least those two.
                    JsonObject json = JsonParser.parseString(Quiz.readFromFile(file)).getAsJsonObject();
                    list.addTitle(new Title(json.get("id").getAsLong(), json.get("title").getAsString(), list.category));
                }
            }
            notifyDataSetChanged();
            return true;
        }

        // When offline, the network alert shows and false is returned, with neither the flag nor
        // the spinner changed.
        if (!Network.isOnline(main)) {
            Network.showNetworkUnavailable(main);
            return false;
        }

        String lang = Locale.getDefault().getCountry().toLowerCase();
        String url = list.type.equals(TitleList.ARTICLE_LIST) ? ServerLink.getArticleTitlesURL(lang) : ServerLink.getQuizTitlesURL(lang);
        fetching = true;
        main.loading.setVisibility(View.VISIBLE);
        // Category and page go in the query: for category love on page 2, the request ends in
        // ?category=love&page=2.
        new GetTitlesTask().execute(url + "?category=" + list.category + "&page=" + list.page);
        return true;
    }

    private class GetTitlesTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            return Network.fetch(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed fetch leaves the titles, more and page as they were, so the next getTitles
            // asks for the same page again; the flag and the spinner are reset either way.
            if (result != null) {
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                list.addTitles(json.getAsJsonArray("titles"), list.category);
                list.more = json.get("more").getAsBoolean();
                list.page++;
            }
            fetching = false;
            main.loading.setVisibility(View.GONE);
            notifyDataSetChanged();
        }
    }
}
