/*
 * Declares restart, resume, pause and destroy callbacks for forwarding activity lifecycle events.
 */
package com.garneria.bgsdk.interf;

public interface IActivityLifecycleCallback {

    void onReStart();
    void onResume();
    void onPause();
    void onDestroy();

}
