package network

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.plugin.data.SocketNetworkAvailableOnMain
import com.plugin.data.SocketNetworkLostOnMain

/**
 * The default-network callback PlugInApp registers: the socket hears on the main thread when the
 * network comes back (and reconnects) or goes away.
 */
class NetworkReconnectCallback : ConnectivityManager.NetworkCallback() {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        mainHandler.post(SocketNetworkAvailableOnMain())
    }

    override fun onLost(network: Network) {
        mainHandler.post(SocketNetworkLostOnMain())
    }
}
