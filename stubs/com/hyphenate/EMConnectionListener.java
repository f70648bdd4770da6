/* Stand-in for the Hyphenate IM SDK (not served): listener for the connection to the IM server. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
