package com.weldetia.sdk.out;

/**
 * sdk事件结果
 * */
public interface SdkEventCallback {

	/**
	 * 登录成功
	 */
	void onLoginSuccess(LoginResult loginResult);

	
	
	/**
	 * 登录失败
	 */
	void onLoginFail(String msg);

	
	/**
	 * 切换账号
	 */
	 void onSwitchAccount();
	
 
	/**
	 * 支付成功
	 */
	 void onPaySuccess();

	
	/**
	 * 支付失败
	 */
	 void onPayFail(String failResult);
	
	/**
	* 取消退出游戏
	*/
	void onCancelExit();

	/**
	* 退出游戏，销毁释放资源
	*/
	void onGameDestroyResource();



}
