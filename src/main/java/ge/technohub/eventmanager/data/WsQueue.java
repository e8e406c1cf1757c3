package ge.technohub.eventmanager.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the application.
 */
public class WsQueue {

    private static WsQueue instance;

    private final RequestQueue requestQueue;

    private WsQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized WsQueue getInstance(Context context) {
        if (instance == null) {
            instance = new WsQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
