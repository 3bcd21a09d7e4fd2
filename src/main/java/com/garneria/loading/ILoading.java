/*
 * Show and hide contract for a loading indicator, implemented by LoadingDlg.
 */
package com.garneria.loading;

/**
 * 加载中提示
 */
public interface ILoading {
    void show();

    void dismiss();
}
