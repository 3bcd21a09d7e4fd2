package com.garneria.common.interf;

/**
 * <h1>类名：</h1>
 * <br> NextListener
 */
public interface NextListener {
    /**
     * Single callback with no arguments and no return value.
     */
    void onNext();
}
