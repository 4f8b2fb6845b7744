package igs.android.protocol.other;

/**
 * One storage volume from vold.fstab: label, mount point, partition and device path.
 */
public class MountPoint {

	private String label;
	private String mountPoint;
	private String partition;
	private String devicePath;

	public void setLabel(String label) {
		this.label = label;
	}

	/** the directory the volume is mounted on */
	public String getPath() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	@Override
	public String toString() {
		return label + " " + mountPoint + " " + partition + " " + devicePath;
	}
}
