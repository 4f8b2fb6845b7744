/*
 * Holds public static string codes, each a distinct value such as "1" or "rili", for callers to
 * compare.
 */
package com.talbeza.healson.util;

public class EveBusUtil {

    public static String AddChuangjing = "1";

    public static String DleChuangjing = "2";

    public static String ChuMo = "3";

    public static String DongZuo = "4";

    public static String RiLi = "rili";

    public static String MESSGAE = "gatway_fire";


}
