/*
 * Fetches the OAID through an optional identifier SDK that is reached only by reflection, and
 * reports it once to a listener on the main thread. initOaid calls the SDK's InitSdk with a
 * dynamic proxy of the SDK's listener interface. The proxy reads the OAID from the supplier and
 * posts it to the main-thread handler. Depending on InitSdk's return code, the result is reported
 * at once or after waiting up to 1.5 s for the proxy's message. nextGo clears the listener after
 * the first call, so whichever comes first of the real result, the timeout or an error wins.
 */
package com.garneria.common.device;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OAIDUtil {
    private static final String TAG = "OAIDHelper";
    /**
     * Message code shared by the delayed timeout message and the real result message.
     */
    public static final int SUCC = 0x42;
    private String oaid;
    private OaidListener oaidListener;

    public OAIDUtil(OaidListener oaidListener) {
        this.oaidListener = oaidListener;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The timeout message carries no obj, so oaid stays null unless the proxy already
            // supplied one.
            if (SUCC == msg.what) {
                if (null != msg.obj) {
                    oaid = (String) msg.obj;
                }
                nextGo();
            }
        }
    };

    private void nextGo() {
        // Drops a pending timeout so that it cannot fire after the result.
        handler.removeMessages(SUCC);
        if (null != oaidListener) {
            CLU.i(TAG, "结束nextGo：" + oaid);
            oaidListener.OnGet(oaid);
            // Nulling the listener turns any later result or timeout into a no-op.
            oaidListener = null;
        }
    }

    private int getResultCode(Class<?> errorCodeClass, String errorFieldName) throws IllegalAccessException, NoSuchFieldException {
        // Reads a static int constant from the SDK's error-code class by name, so the codes need
        // not be compiled in.
        int resultCode = (Integer) errorCodeClass.getDeclaredField(errorFieldName).get(null);
        CLU.i(TAG, "resultCode：" + resultCode);
        return resultCode;
    }

    /**
     * 限定最长等待1.5s后回调
     */
    private void limitNextGoGet() {
        // Makes sure the listener fires even if the SDK never calls back; if the real result
        // arrives first, nextGo removes this message.
        handler.sendEmptyMessageDelayed(SUCC, 1500);
    }

    public void initOaid(Context context) {
        try {
            Class mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class idSupplierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class supplierError = Class.forName("com.bun.miitmdid.core.ErrorCode");
            // The proxy stands in for the SDK's listener interface, which cannot be implemented
            // directly without the SDK at compile time.
            Object idListenerInstance = Proxy.newProxyInstance(
                    idSupplierListener.getClassLoader(),
                    new Class[]{idSupplierListener},
                    new IIdentifierListener_InvocationHandler(handler));

            //调用InitSdk方法，返回一个错误码
            Method InitSdk = mdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, idSupplierListener);
            // If the SDK is absent, the class or method lookups throw and the catch reports at
            // once with a null oaid.
            int ret = (int) InitSdk.invoke(null, context, true, idListenerInstance);
            CLU.i(TAG, "code:" + ret);
            // Codes that mean no result will come report immediately; the asynchronous code and
            // any unlisted value wait for the callback or the timeout.
            if (ret == getResultCode(supplierError, "INIT_ERROR_DEVICE_NOSUPPORT")) {//不支持的设备
                nextGo();
            } else if (ret == getResultCode(supplierError, "INIT_ERROR_LOAD_CONFIGFILE")) {//加载配置文件出错
                nextGo();
            } else if (ret == getResultCode(supplierError, "INIT_ERROR_MANUFACTURER_NOSUPPORT")) {//不支持的设备厂商
                nextGo();
            } else if (ret == getResultCode(supplierError, "INIT_ERROR_RESULT_DELAY")) {//获取接口是异步的
                limitNextGoGet();
            } else if (ret == getResultCode(supplierError, "INIT_HELPER_CALL_ERROR")) {//反射调用出错
                nextGo();
            } else {
                limitNextGoGet();
            }
        } catch (Throwable e) {
            Log.e(TAG, "MiitHelper oaid error: " + e);
            CLU.w(TAG, "异常，直接回调！");
            nextGo();
        }
    }

    public static class IIdentifierListener_InvocationHandler implements InvocationHandler {
        /**
         * Set when the handler is created, so the logged time covers InitSdk through the OnSupport
         * callback.
         */
        private long start = System.currentTimeMillis();
        private Handler handler;

        public IIdentifierListener_InvocationHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                // Only OnSupport is handled; every other call returns null.
                if (method.getName().equals("OnSupport")) {
                    boolean booleanSupport = (boolean) args[0];//是否支持oaid
                    Object idSupplierObject = args[1];//supplier instance
                    CLU.w(TAG, "booleanSupport：" + booleanSupport + " idSupplierObject：" + idSupplierObject);
                    if (idSupplierObject == null)
                        return null;
                    // getOAID is looked up on the declared type of the second parameter, the
                    // supplier interface, not on the runtime class.
                    Method getOaid = method.getParameterTypes()[1].getDeclaredMethod("getOAID");
                    String oaidString = (String) getOaid.invoke(idSupplierObject);
                    CLU.w(TAG, "getOaid耗时: " + (System.currentTimeMillis() - start));
                    //send to main thread
                    if (handler != null) {
                        // Posting to the main-looper handler moves the result onto the main
                        // thread, where nextGo runs.
                        handler.obtainMessage(SUCC, oaidString).sendToTarget();
                    }
                }
            } catch (Throwable e) {
                // Errors are only logged; the pending timeout, if one was scheduled, still
                // reports.
                Log.e(TAG, "InvocationHandler OnSupport error: " + e);
            }
            return null;
        }
    }

    public static void onApplicationInit(Application application) {
    }
}
