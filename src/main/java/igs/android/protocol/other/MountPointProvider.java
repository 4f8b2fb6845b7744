package igs.android.protocol.other;

/**
 * Gives the phone's primary and secondary (SD card) storage volumes.
 */
public interface MountPointProvider {

	MountPoint getPrimaryMount();

	MountPoint getSecondaryMount();
}
