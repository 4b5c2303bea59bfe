/*
 * Holds one quiz: title, description, options with their matching results, and popularity. It also
 * provides a helper that reads a whole UTF-8 file into a String. FAVORITE_FOLDER names the
 * subfolder of app storage where Main keeps favorites as files named by id.
 */
package pada.quiz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class Quiz {

    public static final String FAVORITE_FOLDER = "favorite-quiz";

    public long id;
    public String title = null;
    public String description = null;
    /**
     * options[i] goes with results[i]; shuffle swaps both arrays at the same indices so the pairs
     * stay aligned.
     */
    public String[] options = null;
    public String[] results = null;
    public int popular;

    public Quiz(long id, String t, String d, String[] o, String[] r, int p) {
        this.id = id;
        this.title = t;
        this.description = d;
        this.options = o;
        this.results = r;
        this.popular = p;
    }

    /**
     * Swaps one random slot with the slot half the length away. For example, with length 4 and s =
     * 1, e = (2 + 1) % 4 = 3; with length 5 and s = 4, e = (2 + 4) % 5 = 1. With length 1 the slot
     * is swapped with itself.
     */
    public void shuffle() {
        int s = (int)(Math.random()*options.length);
        int e = (options.length/2+s)%options.length;
        String tO = options[s];
        String tR = results[s];
        options[s] = options[e];
        results[s] = results[e];
        options[e] = tO;
        results[e] = tR;
    }

    /**
     * Reads the file in 512-char chunks and returns its text, or null on any IOException,
     * including a missing file.
     */
    public static String readFromFile(File file) {
        Reader reader = null;
        String ret = null;

        try {
            reader = new InputStreamReader(new FileInputStream(file), "utf-8");
            char[] buffer = new char[512];
            StringBuilder output = new StringBuilder();
            for (int read = reader.read(buffer, 0, buffer.length); read > -1 ; read = reader.read(buffer, 0, buffer.length)) {
                output.append(new String(buffer, 0, read));
            }
            ret = output.toString();
        }
        catch (IOException e) {
            ret = null;
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
