// Stand-in for Flutter's MethodChannel: no Flutter engine runs here, so a call is only logged.
package common;

import android.util.Log;

public final class MethodChannel {
    public final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    /**
     * The callback is never called here, unlike Flutter, which passes it the reply.
     */
    public void invokeMethod(String method, Object arguments, Object callback) {
        Log.d("MethodChannel", name + " " + method + " " + arguments);
    }
}
