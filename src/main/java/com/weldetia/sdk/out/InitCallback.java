package com.weldetia.sdk.out;

/**
 * 初始化结果
 * */
public interface InitCallback {

	/**
	 * 初始化成功
	 */
	void onInitSuccess();

	/**
	 * 初始化失败
	 */
	void onInitFail(String msg);

}
