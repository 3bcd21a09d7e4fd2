/*
 * FileProvider subclass that adds no behavior of its own.
 */
package com.garneria.bgsdk.provider;

import android.support.v4.content.FileProvider;

public class KW9665FileProvider extends FileProvider {
}
