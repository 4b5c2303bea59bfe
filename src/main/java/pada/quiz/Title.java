package pada.quiz;

/**
 * One row of a title list: a quiz or an article, with the category it was listed under.
 */
public class Title {

    public long id;
    public String title;
    public String category;

    public Title(long id, String title, String category) {
        this.id = id;
        this.title = title;
        this.category = category;
    }
}
