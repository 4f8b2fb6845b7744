package igs.android.protocol.other;

public final class BuildConfig
{
	public static final boolean ENABLE_LOG = Boolean.parseBoolean( "true");
	public static final String PACKAGE_NAME = "igs.android.protocol";
	@Deprecated
	public static final String PACKAGE_NAME_LEGACY = "igs.android.protocol";
	public static final String BUILD_TYPE = "debug";
	public static final String EMPTY_SUFFIX = "";
	public static final int VERSION_CODE = 3;
	public static final String VERSION_NAME = "2.0.3.1209";
	
}
