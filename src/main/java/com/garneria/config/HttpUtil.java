/*
 * Sends a form POST without cookies and returns the cancelable handle. Only non-empty values are
 * added to the body, and each is trimmed first. Because params is a TreeMap, keys are logged and
 * added in sorted order.
 */
package com.garneria.config;

import android.text.TextUtils;

import com.garneria.common.utils.CLU;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

class HttpUtil {
    public static Callback.Cancelable post(String url, TreeMap<String, String> params, LoadingCallback callback){
        RequestParams requestParams = new RequestParams(url);
        requestParams.setUseCookie(false);
        requestParams.setMethod(HttpMethod.POST);
        // This JSON is used only for the log and still includes the empty values that are not
        // sent.
        String jsonData = new JSONObject(params).toString();
        CLU.i("requestStr："+"url："+url+"\n jsonData："+jsonData);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null and empty values are skipped, but a whitespace-only value passes this check and
            // is sent as an empty string after trim.
            if (!TextUtils.isEmpty(value)) {
                requestParams.addBodyParameter(key, value.trim());
            }
        }
        return x.http().post(requestParams,callback);
    }
}
