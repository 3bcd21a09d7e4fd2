/*
 * Holds one purchase request: order id, two product names, integer price, quantity and balance,
 * plus server, role, vip and extension strings. Getters and setters are plain field access with no
 * checks, so the int fields stay 0 until set. writeToParcel and the Parcel constructor handle all
 * thirteen fields in one fixed order, and CREATOR lets Android rebuild the object. getShowMsg
 * builds a multi-line text summary of some of the fields for display.
 */
package com.weldetia.sdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment request passed to WeldetiaGameSdk.pay. WeldetiaInner copies its fields into K9GamePayParams,
 * but balance is not among them.
 */
public class PayParams implements Parcelable {
	private String gameOrderId;
	private String productName;
	private String showGoodsName;
	/**
	 * WeldetiaInner.pay passes this int unchanged to K9GamePayParams.setPrice. No unit or range is
	 * enforced here, so 0 or a negative value goes through as given.
	 */
	private int price;
	private int buyNum;
	private int balance;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String vip;
	private String extension;

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * When productName is null or empty, WeldetiaInner.pay sends this value as the product name
	 * instead.
	 */
	public String getShowGoodsName() {
		return showGoodsName;
	}

	public void setShowGoodsName(String showGoodsName) {
		this.showGoodsName = showGoodsName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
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

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Builds one label and value per line. balance, serverName, vip and extension are left out,
     * and a null string field prints as the text null. For example, gameOrderId "A1" and buyNum 2
     * give the lines 订单号：A1 and 商品数量：2.
     */
    public String getShowMsg() {
        StringBuilder sb = new StringBuilder();
        sb.append("订单号：").append(gameOrderId)
                .append("\n商品名称：").append(productName)
                .append("\n商品数量：").append(buyNum)
                .append("\n展示商品名称：").append(showGoodsName)
                .append("\n支付金额：").append(price)
                .append("\n服务器id：").append(serverId)
                .append("\n游戏内角色id:").append(roleId)
                .append("\n名称：").append(roleName)
                .append("\n等级：").append(roleLevel);
        return sb.toString();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The layout is three strings, then three ints (price, buyNum, balance), then seven
		// strings. The Parcel constructor must read in exactly this sequence, or every later value
		// shifts into the wrong field.
		dest.writeString(this.gameOrderId);
		dest.writeString(this.productName);
		dest.writeString(this.showGoodsName);
		dest.writeInt(this.price);
		dest.writeInt(this.buyNum);
		dest.writeInt(this.balance);
		dest.writeString(this.serverId);
		dest.writeString(this.serverName);
		dest.writeString(this.roleId);
		dest.writeString(this.roleName);
		dest.writeString(this.roleLevel);
		dest.writeString(this.vip);
		dest.writeString(this.extension);
	}

	public PayParams() {
	}

	protected PayParams(Parcel in) {
		this.gameOrderId = in.readString();
		this.productName = in.readString();
		this.showGoodsName = in.readString();
		this.price = in.readInt();
		this.buyNum = in.readInt();
		this.balance = in.readInt();
		this.serverId = in.readString();
		this.serverName = in.readString();
		this.roleId = in.readString();
		this.roleName = in.readString();
		this.roleLevel = in.readString();
		this.vip = in.readString();
		this.extension = in.readString();
	}

	/**
	 * Android calls this to rebuild instances from a Parcel. newArray returns an array of the
	 * given size whose slots are all null.
	 */
	public static final Parcelable.Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
		@Override
		public PayParams createFromParcel(Parcel source) {
			return new PayParams(source);
		}

		@Override
		public PayParams[] newArray(int size) {
			return new PayParams[size];
		}
	};
}
