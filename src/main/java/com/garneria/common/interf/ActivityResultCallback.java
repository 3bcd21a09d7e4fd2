/*
 * Lets an activity pass its activity-result and permission-result callbacks to a helper object,
 * which then acts by request code.
 */
package com.garneria.common.interf;

import android.content.Intent;

/**
 * <h1>类名：</h1>
 * <br> ActivityResultCallback
 * <h1>功能：</h1>
 * <br> 页面结果与权限申请结果回调
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
