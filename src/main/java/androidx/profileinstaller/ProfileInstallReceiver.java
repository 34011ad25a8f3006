package androidx.profileinstaller;

/** Stand-in for the profile-install broadcast receiver: keeps the result code it is given. */
public class ProfileInstallReceiver {
    public int resultCode;

    public void setResultCode(int code) { resultCode = code; }
}
