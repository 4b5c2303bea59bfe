/*
 * Plain data holder for one article, with its id, title, body text and a popularity count.
 */
package pada.quiz;

public class Article {

    public long id;
    public String title = null;
    public String content = null;
    public int popular;

    public Article(long id, String t, String c, int p) {
        this.id = id;
        this.title = t;
        this.content = c;
        this.popular = p;
    }
}
