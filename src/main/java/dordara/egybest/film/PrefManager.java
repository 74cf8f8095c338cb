/*
 * Stores and reads two ad timestamps in a private shared-preferences file, one for banners and one
 * for interstitials, each saved as Date.toString text.
 */
package dordara.egybest.film;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "admobi";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    // shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Each instance holds its own editor, and callers create a fresh PrefManager for every
        // read or write.
        editor = pref.edit();

    }
    public void saveAdShowDateTime() {
        editor.putString("showdate", new Date().toString());
        // commit writes synchronously, so a later read from a new instance sees the new time.
        editor.commit();
    }
    public String getAdShowDateTime() {
        // Returns null when nothing has been saved, which MainActivity treats as first use.
        return pref.getString("showdate", null);
    }

    public void saveBnrAdShowDateTime() {
        editor.putString("showdatebnr", new Date().toString());
        editor.commit();
    }
    public String getBnrAdShowDateTime() {
        return pref.getString("showdatebnr", null);
    }
}
