package settings;

/** prefs.AppPreferences under the name the settings and login code use. */
public class AppPreferences extends prefs.AppPreferences {
}
