package pada.quiz;

public class ServerLink {

    /**
     * Country code "cn" selects the cn host. Any other code goes to the tw host. lang must not be
     * null.
     */
    public static String getServerURL(String lang) {

        String domain = "https://" + (lang.equals("cn")?"cn":"tw") + ".quizserver.example";
        return domain;
    }

    /**
     * Same host rule as getServerURL, with the quiz-titles path added.
     */
    public static String getQuizTitlesURL(String lang) {

        String domain = "https://" + (lang.equals("cn")?"cn":"tw") + ".quizserver.example/exe/GetQuizTitles";
        return domain;
    }

    public static String getQuizURL(String lang) {

        String domain = "https://" + (lang.equals("cn")?"cn":"tw") + ".quizserver.example/exe/GetQuiz";
        return domain;
    }

    public static String getArticleTitlesURL(String lang) {

        String domain = "https://" + (lang.equals("cn")?"cn":"tw") + ".quizserver.example/exe/GetArticleTitles";
        return domain;
    }

    public static String getArticleURL(String lang) {

        String domain = "https://" + (lang.equals("cn")?"cn":"tw") + ".quizserver.example/exe/GetArticle";
        return domain;
    }

}
