/*
 * Holds the shared UTF-8 Charset constant for byte and text conversions.
 */
package com.garneria.common.constant;

import java.nio.charset.Charset;

/**
 * 字符集常量
 */
public class CharsetCs {

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
}
