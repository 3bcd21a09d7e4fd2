/*
 * Single-method callback handing one oaid string to OnGet.
 */
package com.garneria.common.interf;

public interface OaidListener {
    void OnGet(String oaid);
}
