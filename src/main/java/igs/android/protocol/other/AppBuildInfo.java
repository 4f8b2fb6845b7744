/*
 * Compile-time build metadata for the app: package name, build type, empty flavor, version code
 * and name, and a DEBUG flag that Boolean.parseBoolean turns from the string "true" into true.
 */
package igs.android.protocol.other;

public final class AppBuildInfo {

    public static final String PACKAGE_NAME = "igs.android.protocol.bluetooth";

    /**
     * Holds the same string as PACKAGE_NAME under a deprecated name.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "igs.android.protocol.bluetooth";

    public static final String BUILD_TYPE = "debug";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 24;

    public static final String VERSION_NAME = "2.0.24.1224";

    public static final boolean DEBUG =
        Boolean.parseBoolean("true");
}
