/*
 * Holds two numeric string resource ids in one static array.
 */
package com.drabeto.fontforu.hindikeyboard;

public class HindiBundle {

    public static int[] allNumericQuerty = {
        R.string.data_numeric1,R.string.data_numeric2
    };
}
