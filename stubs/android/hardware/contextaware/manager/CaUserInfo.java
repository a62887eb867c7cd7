/*
 * Stand-in for the maker's context-aware user profile: the user's height (cm), weight (kg) and
 * gender, as last set; 0 while unknown.
 */
package android.hardware.contextaware.manager;

public class CaUserInfo {
    private static final CaUserInfo sInstance = new CaUserInfo();

    private int mHeight;
    private int mWeight;
    private int mGender;

    public static CaUserInfo getInstance() {
        return sInstance;
    }

    public synchronized void setUserInfo(int gender, int height, int weight) {
        mGender = gender;
        mHeight = height;
        mWeight = weight;
    }

    public synchronized int getUserHeight() {
        return mHeight;
    }

    public synchronized int getUserWeight() {
        return mWeight;
    }

    public synchronized int getUserGender() {
        return mGender;
    }
}
