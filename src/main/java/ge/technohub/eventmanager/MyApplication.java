package ge.technohub.eventmanager;

import android.app.Application;

import ge.technohub.eventmanager.data.MyPreferenceManager;
import ge.technohub.eventmanager.data.ServerConnection;
import ge.technohub.eventmanager.data.WsServerConnection;

/**
 * Holds the one preference manager and the one server connection that every screen uses.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private MyPreferenceManager prefManager;
    private ServerConnection dataProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefManager = new MyPreferenceManager(this);
        dataProvider = new WsServerConnection();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public MyPreferenceManager getPrefManager() {
        return prefManager;
    }

    public ServerConnection getDataProvider() {
        return dataProvider;
    }
}
