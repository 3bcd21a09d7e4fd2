/*
 * A Parcelable record for one permission request: the permission names, a must flag, a display
 * name and a cause used in the warning text, and request and result codes. The request code
 * defaults to 1001 and the result code to 6006. writeToParcel and the Parcel constructor handle
 * the fields in the same order, so a change to one must be matched in the other. CREATOR rebuilds
 * the object, which lets it travel as an intent extra.
 */
package com.garneria.common.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PerInfo implements Parcelable {

    /**
     * PermissionUtil starts the permission activity with this code, so the caller's
     * onActivityResult can recognize the reply.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * CheckPermissionImpl passes this code to setResult when it finishes.
     */
    public static final int RESULT_CODE = 6006;

    /**
     * Null or empty makes CheckPermissionImpl request its fixed phone-state and storage set
     * instead.
     */
    private String[] pers;
    /**
     * 是否强制
     */
    private boolean must;
    /**
     * 缺失或拒绝易导致问题
     */
    private String causeStr;
    /**
     * 权限名称，如：message
     */
    private String perName;
    /**
     * 返回请求码
     */
    private int requestCode = REQUEST_CODE;
    /**
     * 返给上一个页面结果码 ResultCode
     */
    private int resultCode = RESULT_CODE;

    public PerInfo() {

    }

    protected PerInfo(Parcel in) {
        pers = in.createStringArray();
        // The boolean travels as one byte; any nonzero value reads back as true.
        must = in.readByte() != 0;
        causeStr = in.readString();
        perName = in.readString();
        requestCode = in.readInt();
        resultCode = in.readInt();
    }

    public String[] getPers() {
        return pers;
    }

    public void setPers(String[] pers) {
        this.pers = pers;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public String getCauseStr() {
        return causeStr;
    }

    public void setCauseStr(String causeStr) {
        this.causeStr = causeStr;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "PerInfo{" +
                "pers=" + Arrays.toString(pers) +
                ", must=" + must +
                ", causeStr='" + causeStr + '\'' +
                ", perName='" + perName + '\'' +
                ", requestCode=" + requestCode +
                ", resultCode=" + resultCode +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(pers);
        // Written as 1 or 0 to match the nonzero test in the Parcel constructor.
        dest.writeByte(must ? (byte) 1 : (byte) 0);
        dest.writeString(causeStr);
        dest.writeString(perName);
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
    }

    public static final Creator<PerInfo> CREATOR = new Creator<PerInfo>() {
        @Override
        public PerInfo createFromParcel(Parcel in) {
            return new PerInfo(in);
        }

        @Override
        public PerInfo[] newArray(int size) {
            return new PerInfo[size];
        }
    };
}
