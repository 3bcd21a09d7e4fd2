/*
 * Carries a logged-in user's id, session id and one extra string, and moves them across Android
 * Parcels. writeToParcel writes the three strings in a fixed order. The Parcel constructor reads
 * them back in that same order. CREATOR gives the framework access to that constructor.
 */
package com.weldetia.sdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login data handed to SdkEventCallback.onLoginSuccess. WeldetiaInner fills other with a JSON object
 * string such as {"isRealName":true}.
 */
public class LoginResult implements Parcelable{
	private String userId;
	private String sessionid;
	/**
	 * The no-arg constructor leaves this as an empty string. The three-argument and Parcel
	 * constructors set whatever they are given, which may be null.
	 */
	private String other = "";

    public LoginResult() {
    }

    public LoginResult(String userId, String sessionid, String other) {
        this.userId = userId;
        this.sessionid = sessionid;
        this.other = other;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return "K9LoginResult [userId=" + userId + ", sessionid=" + sessionid + ", other=" + other + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor. A new field has to be
        // added at the same position in both methods, or later strings land in the wrong fields.
        dest.writeString(this.userId);
        dest.writeString(this.sessionid);
        dest.writeString(this.other);
    }

    protected LoginResult(Parcel in) {
        this.userId = in.readString();
        this.sessionid = in.readString();
        this.other = in.readString();
    }

    public static final Parcelable.Creator<LoginResult> CREATOR = new Parcelable.Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return new LoginResult(source);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
