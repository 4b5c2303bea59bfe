package pada.quiz;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Network {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkUnavailable(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.alert_network)
                .setPositiveButton(R.string.dialog_ok, null);
        builder.create().show();
    }

    /**
     * Returns the body at url, or null on any IOException, a 404 among them.
     */
    static String fetch(String url) {
        try (InputStream stream = new URL(url).openStream()) {
            return new String(stream.readAllBytes(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
