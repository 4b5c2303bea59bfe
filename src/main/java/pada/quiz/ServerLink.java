/*
 * Builds server endpoint URLs: the base comes from the quiz.server system property or a default
 * template, and the host is filled in from the language code.
 */
package pada.quiz;

public class ServerLink {

    public static String getServerURL(String lang) {

        // The system property quiz.server points the app at another server; %s takes the host.
        return String.format(System.getProperty("quiz.server", "https://%s.quizserver.example"), lang.equals("cn")?"cn":"tw");
    }

    public static String getQuizTitlesURL(String lang) {

        return getServerURL(lang) + "/exe/GetQuizTitles";
    }

    public static String getQuizURL(String lang) {

        return getServerURL(lang) + "/exe/GetQuiz";
    }

    public static String getArticleTitlesURL(String lang) {

        return getServerURL(lang) + "/exe/GetArticleTitles";
    }

    public static String getArticleURL(String lang) {

        return getServerURL(lang) + "/exe/GetArticle";
    }

}
