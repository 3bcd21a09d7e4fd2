/*
 * Holds a real-name verification flag and an age, as returned by DaltaBex.getRealNameInfo, and can
 * travel through a Parcel. The flag is written first as one byte, then the age as an int; the
 * Parcel constructor reads them back in that same order.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class K9GameRealNameParams implements Parcelable {
    // 是否进行实名认证
    private boolean realName;
    private int age;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "K9GameRealNameParams{" +
                "realName=" + realName +
                ", age=" + age +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeInt(this.age);
    }

    public K9GameRealNameParams() {
    }

    protected K9GameRealNameParams(Parcel in) {
        // Must read in the order writeToParcel writes, byte before int, or each field would take
        // the other's bytes.
        this.realName = in.readByte() != 0;
        this.age = in.readInt();
    }

    public static final Creator<K9GameRealNameParams> CREATOR = new Creator<K9GameRealNameParams>() {
        @Override
        public K9GameRealNameParams createFromParcel(Parcel source) {
            return new K9GameRealNameParams(source);
        }

        @Override
        public K9GameRealNameParams[] newArray(int size) {
            return new K9GameRealNameParams[size];
        }
    };
}
