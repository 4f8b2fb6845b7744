package igs.android.protocol.other;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class VoldMountReader implements MountPointProvider {
	public final String mountPrefix = "dev_mount";
	private final int labelIndex = 1;
	private final int mountPointIndex = 2;
	private final int partitionIndex = 3;
	private final int devicePathIndex = 4;
	private final int deviceIndex = 0;
	private final int fieldIndex = 1;
	private ArrayList<String> fstabLines = new ArrayList<String>();
	private final File fstabFile;
	private MountPoint mountEntry;

	private static VoldMountReader instance;

	public VoldMountReader() {
		fstabFile = new File(Environment.getRootDirectory().getAbsolutePath()
				+ File.separator + "etc" + File.separator + "vold.fstab");
	}

	public static VoldMountReader getInstance() {
		if (instance == null) {
			instance = new VoldMountReader();
		}
		return instance;
	}

	/**
	 * Every call fills and returns a new MountPoint, so the primary and secondary results do not
	 * share one object.
	 */
	private MountPoint readMountEntry(int loc) {
		mountEntry = new MountPoint();
		try {
			loadFstabLines();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the file cannot be read, the list is already cleared, so an empty entry is
		// returned.
		if (fstabLines.size() <= 0) {
			return mountEntry;
		}

		// Fall back to the first entry when the requested one is missing
		if (loc >= fstabLines.size()) {
			loc = 0;
		}
		// Columns are separated either by tabs or by spaces
		String[] columns = null;
		if (fstabLines.get(loc).contains("\t")) {
			columns = fstabLines.get(loc).split("\t+");
		} else {
			// Consecutive separators are treated as one. Column 0 is the
			// "dev_mount" keyword itself.
			columns = fstabLines.get(loc).split(" +");
		}

		// A short line fills fields only up to the missing column.
		try {
			mountEntry.setLabel(columns[labelIndex]);
			mountEntry.setPartition(columns[partitionIndex]);
			mountEntry.setMountPoint(columns[mountPointIndex]);
			mountEntry.setDevicePath(columns[devicePathIndex]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mountEntry;
	}

	/**
	 * Re-reads the file on every call and keeps only lines that start with mountPrefix.
	 */
	private void loadFstabLines() throws IOException {
		fstabLines.clear();
		BufferedReader br = new BufferedReader(new FileReader(fstabFile));
		String tempString;
		while ((tempString = br.readLine()) != null) {
			if (tempString.startsWith(mountPrefix)) {
				fstabLines.add(tempString);
			}
		}
		br.close();
		fstabLines.trimToSize();
	}

	@Override
	public MountPoint getPrimaryMount() {
		return readMountEntry(0);
	}

	@Override
	public MountPoint getSecondaryMount() {
		return readMountEntry(1);
	}
}
