package igs.android.protocol.other;

/**
 * An app update as the update service describes it.
 */
public class VersionInfo {

	public String appName;
	public String fileName;
	public String remotePath;
	public int serverVersionCode;
	public String serverVersionName;
	public String updateNotes;
	public boolean forceUpdate;
	public boolean deleteOldApp;
}
