/*
 * Holds a game role's server, identity, level, balance, two timestamps, vip level and party name,
 * and can be sent through an Android Parcel. The Parcel constructor and writeToParcel handle the
 * eleven fields in one order: one int, six strings, two longs, then two strings. getShowMsg
 * renders a multi-line summary for display, and CREATOR lets the framework rebuild instances.
 */
package com.weldetia.sdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Role report passed to WeldetiaGameSdk.collectData. WeldetiaInner forwards neither dataType nor the two
 * time fields.
 */
public class RoleParams implements Parcelable {
	/**
	 * WeldetiaInner.collectData ignores this field and always sends 1.
	 */
	private int dataType;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Balance is a String here, while PayParams keeps balance as an int. WeldetiaInner.collectData
	 * passes this string as it stands to K9GameRoleParams.setBalance.
	 */
	private String balance;
	private long roleCreateTime;
	private long roleLevelUpTime;
	private String vip;
	/**
	 * The default 无帮派 applies only to objects built with the no-arg constructor. The Parcel
	 * constructor replaces it with whatever was written, which may be null.
	 */
	private String partyName = "无帮派";

	public RoleParams() {

	}

	/**
	 * Reads must follow writeToParcel's order exactly. Changing one method without the other
	 * shifts every later field, for example a long would be read where a string was written.
	 */
	protected RoleParams(Parcel in) {
		this.dataType = in.readInt();
		this.serverId = in.readString();
		this.serverName = in.readString();
		this.roleId = in.readString();
		this.roleName = in.readString();
		this.roleLevel = in.readString();
		this.balance = in.readString();
		this.roleCreateTime = in.readLong();
		this.roleLevelUpTime = in.readLong();
		this.vip = in.readString();
		this.partyName = in.readString();
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.dataType);
		dest.writeString(this.serverId);
		dest.writeString(this.serverName);
		dest.writeString(this.roleId);
		dest.writeString(this.roleName);
		dest.writeString(this.roleLevel);
		dest.writeString(this.balance);
		dest.writeLong(this.roleCreateTime);
		dest.writeLong(this.roleLevelUpTime);
		dest.writeString(this.vip);
		dest.writeString(this.partyName);
	}

    /**
     * The summary includes balance, partyName and vip, but not dataType or the two timestamps. A
     * null string field shows as null, for example an unset vip prints vip等级：null.
     */
    public String getShowMsg() {
        StringBuilder sb = new StringBuilder();
        sb.append("服务器名：").append(serverName)
                .append("\n服务器id:").append(serverId)
                .append("\n游戏内角色id:").append(roleId)
                .append("\n游戏内角色名称：").append(roleName)
                .append("\n游戏内角色等级：").append(roleLevel)
                .append("\n游戏币余额：").append(balance)
                .append("\n帮派：").append(partyName)
                .append("\nvip等级：").append(vip);
        return sb.toString();
    }

	public static final Parcelable.Creator<RoleParams> CREATOR = new Parcelable.Creator<RoleParams>() {
		@Override
		public RoleParams createFromParcel(Parcel source) {
			return new RoleParams(source);
		}

		@Override
		public RoleParams[] newArray(int size) {
			return new RoleParams[size];
		}
	};
}
