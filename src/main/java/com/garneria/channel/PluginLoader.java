/*
 * Loads an external APK at runtime into a DexClassLoader, plus an AssetManager and Resources built
 * from the same file path, and then reaches the plugin's classes through reflection. Either
 * loadPlugin or reloadPlugin must run first, because both go through initPluginEnvironment, which
 * assigns the class loader that every reflective helper dereferences. The singleton holds the
 * three plugin fields, and each new load replaces all of them without locking. getPluginSdk passes
 * its exceptions to the caller, while the other helpers log the failure and return null.
 */
package com.garneria.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.KWSdkFragment;
import com.garneria.common.utils.CLU;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态加载插件
 */
public class PluginLoader {
    private static final String tag = com.garneria.config.SdkConstants.TAG;
    /**
     * Declared volatile so that, under double-checked locking, another thread never sees a
     * reference to a partly constructed instance.
     */
    private volatile static PluginLoader instance = null;
    private PluginLoader() {

    }
    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static PluginLoader getInstance() {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader();
                }
            }
        }
        return instance;
    }
    /**
     * This becomes true as soon as the class loader is assigned, which happens before asset setup,
     * so pluginResources can still be null if that later step threw.
     */
    public boolean isPluginLoaded() {
        if(pluginClassLoader == null){
            return false;
        }
        return true;
    }
    private DexClassLoader pluginClassLoader; // 远程插件类加载器
    private Resources pluginResources; // 远程插件资源管理器
    private AssetManager pluginAssets;
    public IPluginSdk getPluginSdk()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // getInstance is called as a static no-argument method, hence invoke(null). If no plugin
        // is loaded, pluginClassLoader is null and this line throws NullPointerException.
        Class pluginClass = pluginClassLoader.loadClass("com.daltabex.plugin.KWSdk");
        return (IPluginSdk) pluginClass.getDeclaredMethod("getInstance").invoke(null);
    }
    /**
     * Calls a zero-argument method declared directly on the plugin singleton, since
     * getDeclaredMethod does not see inherited methods. It returns null for void methods and on
     * any failure, so callers cannot tell those two cases apart.
     */
    public Object callPluginMethod(String methodName){
        try{
            Class clazz = pluginClassLoader.loadClass("com.daltabex.plugin.KWSdk");
            Object sdk = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getDeclaredMethod(methodName);
            return method.invoke(sdk);
        }catch (Exception e){
            Log.e(tag,"反射获取方法失败："+e);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns whatever the class's static getInstance returns, or null if the class or method is
     * missing or the call throws.
     */
    public Object getSingleton(String classPath){
        Object obj = null;
        Method getInstanceMethod;
        try{
            Class clazz = pluginClassLoader.loadClass(classPath);
            getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            obj = getInstanceMethod.invoke(null);
        }catch (Exception e){
            Log.e(tag,"获取单列实例失败："+e);
            e.printStackTrace();
            return obj;
        }
        return obj;
    }
    /**
     * Class.newInstance needs an accessible no-argument constructor; otherwise the failure is
     * logged and null is returned.
     */
    public Object createInstance(String classPath){
        Object obj = null;
        try{
            Class clazz = pluginClassLoader.loadClass(classPath);
            obj = clazz.newInstance();
        }catch (Exception e){
            Log.e(tag,"获取实例异常："+e);
            e.printStackTrace();
            return obj;
        }
        return obj;
    }
    /*
     * 加载插件apk
     */
    public void loadPlugin(Activity activity,File file) {
        // Load errors are logged and swallowed, so callers should check isPluginLoaded afterwards.
        try {
            // 初始化插件环境
            initPluginEnvironment(activity,file.getAbsolutePath());
            CLU.i(tag,"加载插件成功！");
        } catch (Exception e) {
            Log.e(tag, "首次获取异常:"+e);
        }
    }
    public void reloadPlugin(Application application){
        try {
            // Context.getDir creates this private directory if it is missing, so only the exists
            // check below decides whether anything gets loaded.
            String dirPath = application.getDir("kw9665_oriapk", Context.MODE_PRIVATE).getAbsolutePath();//原始文件加载路径
            File loadpathFile = new File(dirPath, "k9plugin.apk");//原文件名
            // 获取本地插件路径
            if(!loadpathFile.exists()){
                // With no stored APK, the current plugin state is left untouched.
                return;
            }
            // 初始化插件环境
            initPluginEnvironment(application,loadpathFile.getAbsolutePath());
            CLU.i(tag,"application 加载插件:"+loadpathFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(tag, "重新获取异常:"+e);
        }

    }

    /*
     * 使用插件资源初始化宿主的插件参数
     */
    private void initPluginEnvironment(Context context,String apkPath)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // 打印从宿主对象获取插件路径
        CLU.i(tag, "路径：" + apkPath);
        // 实例化远程类加载器, 将远程插件的类加载到宿主里面来
        String libsoPath = context.getDir("kw9665_libso", Context.MODE_PRIVATE).getAbsolutePath();
        // Used as the optimized output directory, and libsoPath as the native library search path.
        String dexPath = context.getDir("kw9665_dex",Context.MODE_PRIVATE).getAbsolutePath();
        // The host class loader is the parent, so under parent delegation IPluginSdk and
        // KWSdkFragment resolve to the host's classes, which is what lets the casts in
        // getPluginSdk and getFragment succeed.
        pluginClassLoader = new DexClassLoader(apkPath, dexPath, libsoPath,context.getClassLoader());
        // *************下面这段代码是宿主从使用从外部加载插件中资源的功能*********
        // 实例化资源管理器
        AssetManager assetManager = AssetManager.class.newInstance();
        // addAssetPath is reached by reflection. The fresh AssetManager holds only the plugin APK,
        // so its resources do not mix with the host's.
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        addAssetPath.invoke(assetManager, apkPath);
        pluginAssets = assetManager;
        // 实例化远程插件的Resouce对象
        Resources superRes = context.getResources();
        // Reusing the host's display metrics and configuration makes plugin resources resolve for
        // the same density and locale as the host.
        pluginResources = new Resources(pluginAssets, superRes.getDisplayMetrics(),superRes.getConfiguration());
        // *************上面这段代码是宿主从使用从外部加载插件中资源的功能*********

        CLU.i(tag, "mClassLoader:" + pluginClassLoader + ",\nmResources:"
                + pluginResources + ",\nmAssetManager:" + pluginAssets);
    }

    public DexClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public Resources getPluginResources() {
        return pluginResources;
    }

    public AssetManager getPluginAssets() {
        return pluginAssets;
    }

    /**
     * Asks the plugin's static factory for a fragment of the given type and returns null on any
     * failure, including when no plugin is loaded.
     */
    public KWSdkFragment getFragment(int fgmtType){
        KWSdkFragment fragment = null;
        try {
            Class clazz;
            clazz = pluginClassLoader.loadClass("com.daltabex.plugin.fgmt.FgmtFactory");
            Method getFgmtMethod = clazz.getDeclaredMethod("getFgmt",int.class);
            fragment = (KWSdkFragment) getFgmtMethod.invoke(null,fgmtType);
        } catch (Exception e) {
            Log.e(tag,"静态获取KWSdkFragment异常："+e);
        }
        return fragment;
    }

}
