/*
 * Stores login type, the VIP flag and the chosen category ids in one private SharedPreferences
 * file. Each setter writes through an editor with apply, which updates memory at once and writes
 * to disk in the background. Each getter returns a fixed default when its key was never saved or
 * has been removed.
 */
package ge.technohub.eventmanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class MyPreferenceManager {
    private String TAG = MyPreferenceManager.class.getSimpleName();

    // Shared Preferences
    private SharedPreferences pref;

    private Context _context;

    // Shared pref mode
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "ge.technohub.eventmanager";

    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_SUPERVIP = "supervip";
    private static final String KEY_CATEGORIES = "categories";

    public MyPreferenceManager(Context context) {
        this._context = context;
        // Every instance opens the same named file, so values saved through one instance can be
        // read through another.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void saveStaticData(){
        Log.i("TAG", "SAVING LOGIN TYPE ");
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("STATIC_DATA", "SOME DATA");
        // commit changes
        editor.apply();
    }

    public String getStaticData(){
        Log.i("TAG", "GOT LOGIN TYPE " + pref.getInt(KEY_LOGIN_TYPE, -1));
        return pref.getString("STATIC_DATA", "DEFAULT");
    }

    public void saveLoginType(int loginType){
        Log.i("TAG", "SAVING LOGIN TYPE " + loginType);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_LOGIN_TYPE, loginType);
        // commit changes
        editor.apply();
    }

    public int getLoginType(){
        Log.i("TAG", "GOT LOGIN TYPE " + pref.getInt(KEY_LOGIN_TYPE, -1));
        // Returns -1 when no login type has been saved.
        return pref.getInt(KEY_LOGIN_TYPE, -1);
    }

    public void saveSuperVip(boolean isSuperVip){
        Log.i("TAG", "SAVING Supervip " + isSuperVip);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_SUPERVIP, isSuperVip);
        editor.apply();
    }
    public boolean getSuperVip(){
        Log.i("TAG", "GOT LOGIN TYPE " + pref.getBoolean(KEY_SUPERVIP, true));
        // Returns true when the flag was never saved, including after clear().
        return pref.getBoolean(KEY_SUPERVIP, true);
    }


    public void storeCategories(Set<String> categories){
        // Copying means that later changes to the caller's set do not reach the set handed to the
        // editor.
        Set<String> copy = new HashSet<>();
        copy.addAll(categories);
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet(KEY_CATEGORIES, copy);
        editor.apply();
    }
    public void clearCategories(){
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_CATEGORIES);
        editor.apply();
    }
    public Set<String> getCategories(){
        // Returns null, not an empty set, when nothing has been stored or after clearCategories or
        // clear.
        return pref.getStringSet(KEY_CATEGORIES, null);
    }


    public void clear(){
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in this file, login type and VIP flag included.
        editor.clear();
        editor.apply();
    }
}
