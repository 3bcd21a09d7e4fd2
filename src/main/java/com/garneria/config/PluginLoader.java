/*
 * Decides which plugin APK the host runs, activates it and reports the outcome through
 * LoadCallback. showAndLoad starts a chain in which each step calls the next. checkLocalPlugin
 * reads the assets config and prunes the cache, and requestVersion asks the server. The answer
 * leads to downloadPlugin, the cached file, or an assets copy made in doInWorkerThread. All routes
 * share pluginFile, configVersion, forceUpdate and pluginChanged, which earlier steps set for
 * later ones, and they meet in loadPlugin, which checks the signer before activating.
 */
package com.garneria.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garneria.bgsdk.interf.IAsynTask;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.FileUtil;
import com.garneria.common.utils.IOUtil;
import com.garneria.common.utils.MD5;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;
import com.garneria.loading.ProgressDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Startup flow: read k9configs/sdk.ini, check the cached plugin, ask the server for the version,
 * then download it or copy it from assets, check its signature and hand it to channel.PluginLoader.
 */
public class PluginLoader extends IAsynTask {

	public static final String TAG = PluginLoader.class.getSimpleName();

	private Activity activity;
	private LoadCallback loadCallback;
	private ProgressDialogBuilder progressDialog;

	private ILoading loadingDialog;

	/**
	 * Fixed path inside the app-private kw9665_oriapk directory, set in checkLocalPlugin and
	 * reassigned to the downloaded file on success.
	 */
	private File pluginFile;
	private String requestUrl;
	/**
	 * Version sent to the server: defVer from sdk.ini, raised to the cached APK's versionCode when
	 * that is higher.
	 */
	private int configVersion;
	private String downloadUrl;
	/**
	 * True when the server marked the update as forced (type 2); a failed download then offers
	 * only a retry.
	 */
	private boolean forceUpdate;
	/**
	 * Set when a file was downloaded or copied from assets; loadPlugin hands the file to
	 * channel.PluginLoader only when it is true.
	 */
	private boolean pluginChanged = false;
	private String assetPluginPath;
	private org.xutils.common.Callback.ProgressCallback<File> downloadCallback =
			new org.xutils.common.Callback.ProgressCallback<File>() {
		@Override
		public void onSuccess(File result) {
			CLU.e(TAG, "下载插件成功：" + result.getAbsolutePath());
			pluginFile = result;
			dismissLoading();
			// Without this flag loadPlugin would skip channel.PluginLoader and keep the old plugin.
			pluginChanged = true;
			loadPlugin();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			if (ex instanceof HttpException) {
				// Partial download data sits at pluginFile plus .tmp; on an HTTP error it is
				// deleted so a later download does not resume from it.
				File tempFile = new File(pluginFile.getAbsolutePath() + ".tmp");
				boolean isDelete = tempFile.delete();
				CLU.e(TAG, "接口异常，删除缓存到一半的文件：" + isDelete);
			}
			dismissLoading();
			// A forced update has no fallback; the user can only retry. Otherwise the cache is used,
			// or the assets copy when there is none.
			if (forceUpdate) {
				showRetryDialog();
			} else {
				loadLocalOrDownload();
			}

		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onStarted() {
			// Built once per download and nulled by dismissLoading, so a retry creates a new
			// dialog.
			if (progressDialog == null) {
				progressDialog = ProgressDialogBuilder
						.create(activity)
						.setStyle(AlertDialog.THEME_HOLO_LIGHT)
						.setMessage("资源加载中...")
						.setMax(100);
			}
			progressDialog.show();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			if (isDownloading && progressDialog != null) {
				// Example: 512 of 2048 bytes gives 512*100/2048 = 25; multiplying in long before
				// dividing keeps the integer result from dropping to 0.
				int pro = (int) (current * 100 / total);
				progressDialog.setProgress(pro);
			}
		}
	};

	public PluginLoader(Activity activity, LoadCallback loadCallback) {
		this.activity = activity;
		this.loadCallback = loadCallback;
	}

	/**
	 * Recreates the loading dialog when onLoadFail or onLoadSuccess has cleared it, then starts
	 * the local check.
	 */
	public void showAndLoad() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDlg(activity);
		}
		loadingDialog.show();
		checkLocalPlugin();
	}

	@Override
	protected void onPostMainThread(Object result) {
		loadPlugin();
	}

	@Override
	protected Object doInWorkerThread() {
		long startTime = System.currentTimeMillis();
		try {
			FileUtil.copyFile(activity.getAssets().open(assetPluginPath), pluginFile);
		} catch (Exception e) {
			LogUtil_Channel_Out.e(String.format("拷贝assets下%s异常！！！", assetPluginPath));
		}
		long costTime = System.currentTimeMillis() - startTime;
		CLU.w(TAG, "拷贝插件耗时 : " + costTime + " ms");
		return null;
	}

	private void checkLocalPlugin() {
		boolean parseError = false;
		String errorMsg = "";
		InputStream stream = null;
		String assetMd5 = "";

		// getDir returns, creating it if needed, an app-private directory; the plugin path inside
		// is the same on every run, so later steps find the cache here.
		File outerApkStoreDir = activity.getDir("kw9665_oriapk", Context.MODE_PRIVATE);
		String outerApkStoreDirString = outerApkStoreDir.getAbsolutePath();
		pluginFile = new File(outerApkStoreDirString, "k9plugin.apk");

		try {
			stream = activity.getAssets().open("k9configs/sdk.ini");
			Properties properties = new Properties();
			properties.load(stream);

			// A missing or non-numeric defVer, or an assets plugin that cannot be opened, throws
			// into the catch block, so the load fails before any network call.
			configVersion = Integer.parseInt(properties.getProperty("defVer"));
			CLU.i(TAG, "assets下配置版本号:" + configVersion);
			String defName = properties.getProperty("defName");
			CLU.i(TAG, "assets下配置插件名:" + defName);
			assetPluginPath = "k9configs/" + defName + ".so";
			CLU.i(TAG, "assets下插件完整路径:" + assetPluginPath);
			String defUrl = properties.getProperty("defUrl");
			CLU.i(TAG, "assets下配置接口host:" + defUrl);
			requestUrl = String.format("https://sdkapi.%s.com/other/index/sdk_version", defUrl);

			CLU.i(TAG, "url:" + requestUrl);
			// MD5 of the bundled plugin, used below to tell whether the cache holds that same
			// build.
			assetMd5 = MD5.getFileMd5(activity.getAssets().open(assetPluginPath));
			CLU.i(TAG, "临时计算的assets下文件MD5:" + assetMd5);
		} catch (Exception e) {
			parseError = true;
			errorMsg = String.format("读取assets下%s异常", "k9configs/sdk.ini");
			CLU.e(TAG, errorMsg + "：" + e);
			LogUtil_Channel_Out.e(errorMsg);
		} finally {
			IOUtil.closeQuietly(stream);
		}

		if (parseError) {
			onLoadFail(errorMsg);
			return;
		}

		if (pluginFile.exists()) {
			int cacheVersion = getApkVersionCode(pluginFile.getAbsolutePath());
			CLU.i(TAG, "获取缓存的插件版本号:" + cacheVersion);
			// Example: defVer 3 with a cached versionCode 5 keeps the cache and reports 5. At 3 or
			// below the cache survives only if its MD5 is empty or equals the assets MD5;
			// otherwise it is deleted so the assets copy replaces it. An unparsable cache reads as
			// version 0 and takes the MD5 test.
			if (cacheVersion > configVersion) {
				configVersion = cacheVersion;
			} else {
				String localMd5 = MD5.getFileMd5(pluginFile);
				if (!TextUtils.isEmpty(localMd5) && !localMd5.equals(assetMd5)) {
					boolean isDelete = pluginFile.delete();
					CLU.w(TAG, "版本号偏低，并MD5不一样，故删除缓存文件状态:" + isDelete);
				}
			}
		}
		requestVersion();
	}

	private void requestVersion() {
		CLU.i(TAG, "请求版本号：" + configVersion);
		// Stored in the shared config before the request, whatever the server answers.
		SdkConfigLoader.config.setSdkPluginVersion(String.valueOf(configVersion));
		TreeMap<String, String> params = new UpdateRequest("插件更新")
				.addParam("defVer", String.valueOf(configVersion))
				.addSign()
				.addParam("apiVer", "2")
				.addParam("gameId", SdkConfigLoader.config.getGameId())
				.addParam("channel", SdkConfigLoader.config.getChannelId())
				.addParam("pluginStyle", SdkConfigLoader.config.getPluginStyle())
				.addDeviceInfo()
				.buildParams();
		HttpUtil.post(requestUrl, params, new LoadingCallback<VersionResult>() {
			@Override
			public void onSuccess(VersionResult result) {
				onVersionResponse(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network or server failure is not fatal: the cache or the assets copy is used.
				CLU.e(TAG, "请求更新失败：" + ex);
				loadLocalOrDownload();
			}
		});
	}

	private void onVersionResponse(VersionResult versionResult) {
		CLU.w(TAG, "对比版本请求结果：" + versionResult);

		// Code 1 means a newer plugin is offered; any other code keeps the local one.
		boolean versionUpdated = 1 == versionResult.getCode();
		if (versionUpdated) {
			CommonUtils.closeLoadingDlg(loadingDialog);
			forceUpdate = 2 == versionResult.getType();
			downloadUrl = versionResult.getUrl();
			downloadPlugin();
		} else {
			loadLocalOrDownload();
		}
	}

	private void loadLocalOrDownload() {
		// A cache that survived checkLocalPlugin is treated as already loaded; pluginChanged
		// stays false.
		if (pluginFile.exists()) {
			CLU.w(TAG, "缓存插件已存在，直接使用");
			loadPlugin();
		} else {
			// No cache left, so the assets copy counts as a new plugin.
			pluginChanged = true;
			start();
		}
	}

	private void loadPlugin() {
		boolean sigVerify = verifySignature(pluginFile.getAbsolutePath());
		if (!sigVerify) {
			onLoadFail("插件签名不匹配！！！");
			return;
		}

		// Below Android 5.0 a changed plugin is not swapped in while one is already loaded; the
		// user is asked to restart and LoadCallback is not called on this path.
		if (pluginChanged && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				&& com.garneria.channel.PluginLoader.getInstance().isPluginLoaded()) {
			showRestartDialog();
			return;
		}

		if (pluginChanged) {
			com.garneria.channel.PluginLoader.getInstance().loadPlugin(activity, pluginFile);
		} else {
			CLU.i(TAG, "本地插件md5值没有变动，并且联网没有新版本，不重复加载!");
		}

		onLoadSuccess();
	}

	/**
	 * Returns 0 when the archive cannot be parsed, which puts an unreadable cache at or below any
	 * non-negative defVer.
	 */
	private int getApkVersionCode(String apkFilePath) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "parse apk fail:" + e);
		}
		return 0;
	}

	/**
	 * Saves to pluginFile's own path with auto-rename off, so a finished download replaces the
	 * cache; auto-resume lets a repeated attempt continue a partial file.
	 */
	private void downloadPlugin() {
		RequestParams entity = new RequestParams(downloadUrl);
		entity.setUseCookie(false);
		entity.setAutoResume(true);
		entity.setAutoRename(false);
		entity.setCancelFast(true);
		entity.setSaveFilePath(pluginFile.getAbsolutePath());
		x.http().get(entity, downloadCallback);
	}

	private void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void onLoadFail(String errorMsg) {
		// Nulled after closing so a later showAndLoad builds a fresh dialog.
		CommonUtils.closeLoadingDlg(loadingDialog);
		loadingDialog = null;
		if (loadCallback != null) {
			loadCallback.onFail(errorMsg);
		}
	}

	/**
	 * Reached from both branches of loadPlugin, whether or not channel.PluginLoader was called.
	 */
	private void onLoadSuccess() {
		CommonUtils.closeLoadingDlg(loadingDialog);
		loadingDialog = null;
		if (loadCallback != null) {
			loadCallback.onSuccess();
		}
	}

	/**
	 * Accepts the APK when any signer certificate's MD5, as lowercase hex of its bytes, equals the
	 * expected value; a parse failure or any exception gives false.
	 */
	private boolean verifySignature(String path) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			for (Signature signature : signatures) {
				String signInfoMD5 = MD5.toHexString(MD5.md5NonE(signature.toByteArray())).toLowerCase();
				CLU.w(TAG, "计算的signature:" + signInfoMD5);
				if (TextUtils.equals(signInfoMD5, "f7454a9d6e768cc5eec43f2d125c013d")) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "获取插件签名异常：" + e);
		}
		return false;
	}

	public interface LoadCallback {
		/**
		 * 加载失败回调
		 * @param error 失败原因
		 */
		void onFail(String error);

		/**
		 * 插件加载成功
		 */
		void onSuccess();
	}

	private void showRetryDialog() {
		new AlertView.Builder(activity)
				.setTitle("温馨提示")
				.setContent("资源加载失败")
				.setLeftOnclickListener(null, null)
				.setRightOnclickListener("重  试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries with the same downloadUrl and target path; the download callback
						// decides again on success or error.
						downloadPlugin();
					}
				})
				.show();
	}

	private void showRestartDialog() {
		new AlertView.Builder(activity)
				.setTitle("温馨提示")
				.setContent("资源加载完成，需要退出重进！")
				.setLeftOnclickListener(null, null)
				.setRightOnclickListener("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The next launch runs checkLocalPlugin again, now finding the downloaded
						// file in the cache.
						activity.finish();
						System.exit(0);
					}
				})
				.show();
	}

}
