/*
 * Each save writes one string key with apply(), which updates memory at once and writes to disk in
 * the background; each getter returns "" when its key is absent.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's token and id, and the student id that the semester-wise attendance
 * screen reads, in one SharedPreferences file.
 */
public class SharedPreferencesHandlerC {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesHandlerC(Context context) {
        // Every instance opens the same private "diu_admin" file, so values saved through one
        // instance are seen by any other.
        sharedPreferences = context.getSharedPreferences("diu_admin", Context.MODE_PRIVATE);
    }

    public void saveUserToken(String userToken) {
        sharedPreferences.edit().putString("userToken", userToken).apply();
    }

    public String getUserToken() {
        return sharedPreferences.getString("userToken", "");
    }

    public void saveUserId(String userId) {
        sharedPreferences.edit().putString("userId", userId).apply();
    }

    public String getUserId() {
        return sharedPreferences.getString("userId", "");
    }

    public void saveStudentId(String studentId) {
        sharedPreferences.edit().putString("studentId", studentId).apply();
    }

    public String getStudentId() {
        return sharedPreferences.getString("studentId", "");
    }

    /**
     * Only the token and user id are removed; the student id stays in the file and survives a
     * logout.
     */
    public void clearUser() {
        sharedPreferences.edit().remove("userToken").remove("userId").apply();
    }
}
