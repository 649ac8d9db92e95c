/*
 * Tracks whether the device's default network uses a cellular transport. A lazily created
 * singleton registers itself as the default network callback between start and stop. Each callback
 * re-reads the network's capabilities and updates one volatile flag, which isOnCellular returns.
 */
package low.moe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

public class ReachabilityMonitor extends ConnectivityManager.NetworkCallback
{
    private final ConnectivityManager _connectivityManager;
    /**
     * Volatile so that callers of isOnCellular on other threads see the latest value written by
     * callbacks; it stays false until the first capabilities arrive.
     */
    private volatile boolean _isOnCellular = false;
    private static ReachabilityMonitor sMonitor;

    public ReachabilityMonitor(Context ctx)
    {
        sMonitor = this;
        this._connectivityManager = (ConnectivityManager)ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the existing monitor whatever ctx is. ctx is needed only when no monitor exists yet,
     * and only then does a null ctx throw. The constructor stores itself in sMonitor, so the new
     * instance need not be assigned here.
     */
    public static ReachabilityMonitor sharedInstance(Context ctx)
    {
        if (sMonitor == null)
        {
            if (ctx != null)
            {
                new ReachabilityMonitor(ctx);
            }
            else
            {
                throw new RuntimeException("Tried to fetch the ReachabilityMonitor singleton, which is not initialized, without a context dependency passed as an argument");
            }
        }
        return sMonitor;
    }

    /**
     * Must be paired with stop; the flag is updated only while this callback is registered.
     */
    public void start()
    {
        this._connectivityManager.registerDefaultNetworkCallback(this);
    }

    public void stop()
    {
        this._connectivityManager.unregisterNetworkCallback(this);
    }

    public boolean isOnCellular()
    {
        return this._isOnCellular;
    }

    /**
     * A null capabilities object leaves the flag at its last value.
     */
    private void inspectNetworkCapabilities(NetworkCapabilities caps)
    {
        if (caps == null)
        {
            return;
        }
        this._isOnCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @Override
    public void onAvailable(Network network)
    {
        if (network == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(network));
    }

    @Override
    public void onLosing(Network network, int maxMsToLive)
    {
        if (network == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(network));
    }

    @Override
    public void onLost(Network network)
    {
        if (network == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(network));
    }

    /**
     * Has no network argument, so it inspects the active network, if there is one.
     */
    @Override
    public void onUnavailable()
    {
        if (this._connectivityManager == null) return;
        if (this._connectivityManager.getActiveNetwork() == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(this._connectivityManager.getActiveNetwork()));
    }

    /**
     * Uses the delivered capabilities directly instead of querying the manager again.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
    {
        if (networkCapabilities == null) return;
        this.inspectNetworkCapabilities(networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
    {
        if (network == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(network));
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked)
    {
        if (network == null) return;
        this.inspectNetworkCapabilities(this._connectivityManager.getNetworkCapabilities(network));
    }
}
