/*
 * Gives the path of a databases folder under the data directory of the Context that KonyMain
 * holds.
 */
package app.keyvalue;

import com.konylabs.android.KonyMain;

import java.io.File;

public class AppEnvironment {

    public static final String PATH_SEPARATOR = File.separator;

    public static String getDatabaseDirectory() {
        return new File(KonyMain.getAppContext().getDataDir(), "databases").getPath();
    }
}
