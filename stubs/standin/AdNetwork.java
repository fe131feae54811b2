// Stand-in, not a real SDK: the network behaviour shared by the ad SDK stand-ins in stubs/.
// A load answers on the main looper: loaded when the device has a connected network, failed with NETWORK_ERROR when not.
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    public static final int NETWORK_ERROR = 2;
    public static final String NETWORK_ERROR_MESSAGE = "No connected network";
    public static final int REWARD_AMOUNT = 10;
    public static final String REWARD_TYPE = "coins";

    private AdNetwork() {}

    public static void load(Context context, Runnable loaded, Runnable failed) {
        Context application = context.getApplicationContext();
        post(() -> {
            NetworkInfo network = application.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            (network != null && network.isConnected() ? loaded : failed).run();
        });
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
