/*
 * Returns a directory path for the given folder, ending in a separator. It tries, in order, the
 * secondary mount from VoldMountReader, then the primary mount, then Environment's external
 * storage directory (only while it is mounted), creating the folder where it is missing. If none
 * of these can be used, it falls back to the app's private data path, which is neither checked nor
 * created.
 */
package igs.android.protocol.other;

import android.os.Environment;

import java.io.File;

/**
 * 这里是专门针对获得各种文件的路径的类 本类主要的功能是 保证在不同的机型、不同的情况下使用SD卡路径的完整性
 */
public class PathResolver {

	/**
	 * 获得使用指定名称的目录名
	 * 
	 * @param folder
	 *            对应的目录路径
	 * @param appName
	 *            应用程序包名
	 * @return 返回对应对应的目录路径字符串
	 */
	public static String resolveDirectory(final String folder, final String appName) {
		StringBuilder builder = new StringBuilder();
		String imgPath = null;
		imgPath = VoldMountReader.getInstance().getSecondaryMount().getPath();
		String dirPath = builder.append(imgPath).append(File.separator).append(folder)//
				.append(File.separator).toString();
		File dir = new File(dirPath);
		// exists() is tested first, so mkdirs() runs only when the folder is missing, and a folder
		// that cannot be created moves the search on to the next root.
		if (dir.exists() || (!dir.exists() && dir.mkdirs())) {
			// 以辅助SD卡路径获取目录
			return dirPath;
		}
		// The builder is cleared so that the next candidate path does not get appended after the
		// previous one.
		builder.setLength(0);
		// 否则，以首选的SD卡路径获取目录
		imgPath = VoldMountReader.getInstance().getPrimaryMount().getPath();
		dirPath = builder.append(imgPath).append(File.separator).append(folder)//
				.append(File.separator).toString();
		dir = new File(dirPath);
		if (dir.exists() || (!dir.exists() && dir.mkdirs())) {
			// 以首选的SD卡路径获取目录
			return dirPath;
		}
		builder.setLength(0);
		// 否则，就使用外置存储目录路径
		imgPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		dirPath = builder.append(imgPath).append(File.separator).append(folder)//
				.append(File.separator).toString();
		dir = new File(dirPath);
		// The mount state is checked first, so no mkdirs() is attempted on unmounted external
		// storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)// 如果有SD卡
				&& (dir.exists() || (!dir.exists() && dir.mkdirs()))) {
			return dirPath;
		}
		// 最后，都没有就使用"/data/data/"路径
		builder.setLength(0);
		// For appName "com.x" this gives "/data/data/com.x/"; the folder argument is not part of
		// this fallback path.
		return builder//
				.append(File.separator).append("data")//
				.append(File.separator).append("data")//
				.append(File.separator).append(appName)//
				.append(File.separator).toString();
	}
}
