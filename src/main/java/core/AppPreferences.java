package core;

/** prefs.AppPreferences under the name BackendTask uses. */
public class AppPreferences extends prefs.AppPreferences {
}
