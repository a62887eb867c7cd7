/*
 * Stand-in for the maker's Debug.isProductShip(), which android-all's android.os.Debug lacks (that
 * class is the framework's, so the member stands in a class of its own): 1 on a build shipped to
 * users, 0 on an engineering build, told here by Build.TYPE.
 */
package com.samsung.android.os;

import android.os.Build;

public class ProductShip {
    public static int isProductShip() {
        return "user".equals(Build.TYPE) ? 1 : 0;
    }
}
