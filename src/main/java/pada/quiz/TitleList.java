/*
 * Keeps an ordered list of Title entries for one category, with a page number and a more flag,
 * filled one at a time or from a JSON array and read back by index.
 */
package pada.quiz;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public class TitleList {
    public String category;
    public String type;
    public int page;
    public boolean more;
    private ArrayList<Title> titles;
    public static final String ARTICLE_LIST = "article";
    public static final String QUIZ_LIST = "quiz";

    public TitleList(String category) {
        this.category = category;

        // A category starting with "article-" gives an article list; any other category gives a
        // quiz list.
        if (category.startsWith("article-"))
            this.type = ARTICLE_LIST;
        else
            this.type = QUIZ_LIST;
        this.page = 1;
        this.more = false;
        titles = new ArrayList<Title>();
    }

    public void addTitle(Title title) {
        titles.add(title);
    }

    public void addTitles(JsonArray list, String category) {
        Iterator<JsonElement> itor = list.iterator();
        while (itor.hasNext()) {
            JsonObject item = itor.next().getAsJsonObject();
            // Each element needs an "id" number and a "title" string, or Gson throws and the
            // titles added before it stay in the list.
            Title title = new Title(item.get("id").getAsLong(), item.get("title").getAsString(), category);
            titles.add(title);
        }
    }

    public void clear() {
        titles.clear();
    }

    public int getSize() {
        return titles.size();
    }

    /**
     * n must lie in 0 to getSize()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public Title getTitle(int n) {
        return titles.get(n);
    }
}
