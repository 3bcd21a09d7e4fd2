/*
 * Activity shell that shows one plugin fragment, chosen by the fgmtType extra and created by
 * PluginLoader, while serving the plugin's resources, assets and class loader. onCreate styles the
 * window before super.onCreate. It then either finishes or places the fragment into a generated
 * FrameLayout. The static cacheFgmtType stops a second screen of the same type from opening.
 * Results, permission answers, back presses and focus changes go to the current fragment when
 * there is one.
 */
package com.garneria.bgsdk.plugin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garneria.channel.PluginLoader;

/**
 * Hosts a plugin fragment chosen by the "fgmtType" extra, using the plugin's resources and class loader.
 */
public class ProxyAct extends FragmentActivity {

    public static final String KEY_FGMT_TYPE = "fgmtType";
    /**
     * Type of the fragment now on screen, shared by all instances; it is 0 at class load.
     */
    public static int cacheFgmtType;
    public static final String TAG = ProxyAct.class.getSimpleName();
    // fgmt id
    public static final int ID = 96659665;

    KWSdkFragment currentFgmt;

    /**
     * With these three overrides, inflation and class lookups in this activity, including the
     * fragment's layout, resolve against the plugin rather than the host app.
     */
    @Override
    public Resources getResources() {
        return PluginLoader.getInstance().getPluginResources();
    }

    @Override
    public AssetManager getAssets() {
        return PluginLoader.getInstance().getPluginAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return PluginLoader.getInstance().getPluginClassLoader();
    }

    /**
     * Window features must be requested before content is set, which is why onCreate calls this
     * before super.onCreate; ProxyLightAct overrides it to keep the default window.
     */
    protected void helpDialogAct() {

        setFinishOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Log.w(TAG, "Bundle3：" + savedInstanceState);
        helpDialogAct();
        super.onCreate(savedInstanceState);

        // A non-null bundle means the system is recreating this activity; it is closed instead of
        // restored.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        int fgmtType = getIntent().getIntExtra(KEY_FGMT_TYPE, -1);

        // Example: while type 3 is showing, cacheFgmtType is 3, so a new intent with type 3
        // finishes at once and leaves the first screen in place.
        if (cacheFgmtType == fgmtType) {
            Log.w(TAG, "相同：" + cacheFgmtType);
            finish();
            return;
        }

        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(ID);
        setContentView(contentView, new WindowManager.LayoutParams(-1, -1));
        currentFgmt = PluginLoader.getInstance().getFragment(fgmtType);
        getSupportFragmentManager().beginTransaction().replace(ID, currentFgmt).commit();
        cacheFgmtType = fgmtType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a fragment is shown, it receives the result directly and super is skipped; the
        // permission, back and focus overrides below follow the same rule.
        if (currentFgmt != null) {
            currentFgmt.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (currentFgmt != null) {
            currentFgmt.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed replaces the default, so the activity closes only if the
        // fragment closes it.
        if (currentFgmt != null) {
            currentFgmt.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Passing 0, 0 removes the enter and exit animations, here and in finish, so screen swaps
        // appear instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (currentFgmt != null) {
            currentFgmt.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Reset to 0 so that the next ProxyAct with any non-zero type is shown, but only by the
        // ProxyAct that shows the cached type: a duplicate that closed itself, or an older one
        // destroyed after the next started, leaves it.
        if (currentFgmt != null && cacheFgmtType == getIntent().getIntExtra(KEY_FGMT_TYPE, -1)) {
            cacheFgmtType = 0;
        }
        currentFgmt = null;
        super.onDestroy();
    }
}
