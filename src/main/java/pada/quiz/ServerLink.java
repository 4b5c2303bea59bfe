package pada.quiz;

public class ServerLink {

    /**
     * Country code "cn" selects the cn host. Any other code goes to the tw host. lang must not be
     * null.
     */
    public static String getServerURL(String lang) {

        // The system property quiz.server points the app at another server; %s takes the host.
        String domain = String.format(System.getProperty("quiz.server", "https://%s.quizserver.example"), lang.equals("cn")?"cn":"tw");
        return domain;
    }

    /**
     * Same host rule as getServerURL, with the quiz-titles path added.
     */
    public static String getQuizTitlesURL(String lang) {

        String domain = getServerURL(lang) + "/exe/GetQuizTitles";
        return domain;
    }

    public static String getQuizURL(String lang) {

        String domain = getServerURL(lang) + "/exe/GetQuiz";
        return domain;
    }

    public static String getArticleTitlesURL(String lang) {

        String domain = getServerURL(lang) + "/exe/GetArticleTitles";
        return domain;
    }

    public static String getArticleURL(String lang) {

        String domain = getServerURL(lang) + "/exe/GetArticle";
        return domain;
    }

}
