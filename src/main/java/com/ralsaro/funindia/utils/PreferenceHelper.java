package com.ralsaro.funindia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the app's settings, kept in one SharedPreferences file. Nothing is
 * stored until a put call: strings read "" and flags read false until then.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "funindia_prefs";
    private static final String IS_LOGIN = "is_login";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String PHONE = "phone";
    private static final String EMAIL = "email";
    private static final String DOB = "dob";
    private static final String GENDER = "gender";
    private static final String ACC_TYPE = "acc_type";
    private static final String PROFILE_IMAGE = "profile_image";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String IS_NON_VEG = "is_non_veg";
    private static final String HAVE_TO_CHANGE = "have_to_change";

    private static PreferenceHelper instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One helper per application (a new application, as in each test, gets a new one).
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getIsLogin() {
        return preferences.getBoolean(IS_LOGIN, false);
    }

    public void putIsLogin(boolean isLogin) {
        putBoolean(IS_LOGIN, isLogin);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void putUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "");
    }

    public void putUserName(String userName) {
        putString(USER_NAME, userName);
    }

    public String getPhone() {
        return preferences.getString(PHONE, "");
    }

    public void putPhone(String phone) {
        putString(PHONE, phone);
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public void putEmail(String email) {
        putString(EMAIL, email);
    }

    public String getDOB() {
        return preferences.getString(DOB, "");
    }

    public void putDOB(String dob) {
        putString(DOB, dob);
    }

    public String getGender() {
        return preferences.getString(GENDER, "");
    }

    public void putGender(String gender) {
        putString(GENDER, gender);
    }

    public String getAccType() {
        return preferences.getString(ACC_TYPE, "");
    }

    public void putAccType(String accType) {
        putString(ACC_TYPE, accType);
    }

    public String getProfileImage() {
        return preferences.getString(PROFILE_IMAGE, "");
    }

    public void putProfileImage(String profileImage) {
        putString(PROFILE_IMAGE, profileImage);
    }

    /**
     * The push token that login.php and forgot_confirm.php send as device_id.
     */
    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, "");
    }

    public void putDeviceToken(String deviceToken) {
        putString(DEVICE_TOKEN, deviceToken);
    }

    /**
     * Whether the adult ("non-veg") buckets are shown; off until the user turns it on.
     */
    public boolean getIsNonVeg() {
        return preferences.getBoolean(IS_NON_VEG, false);
    }

    public void putIsNonVeg(boolean isNonVeg) {
        putBoolean(IS_NON_VEG, isNonVeg);
    }

    /**
     * Set when the cached bucket lists must be loaded again (e.g. after the adult setting
     * changed); the bucket screens clear it once they have reloaded.
     */
    public boolean getHaveToChange() {
        return preferences.getBoolean(HAVE_TO_CHANGE, false);
    }

    public void putHaveToChange(boolean haveToChange) {
        putBoolean(HAVE_TO_CHANGE, haveToChange);
    }
}
