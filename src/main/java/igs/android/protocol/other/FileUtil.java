/*
 * Measures and deletes file trees on disk and reads text from files and app assets. getSizeMb,
 * deleteRecursively and deleteOldFiles recurse by calling themselves on each child entry, while
 * readFileText and readFilesWithSuffix both read through readFileContent. Failures are logged
 * through LogTool and returned as false, a partial or empty string, or null instead of being
 * thrown.
 */
package igs.android.protocol.other;

import android.content.Context;

import igs.android.protocol.tool.LogTool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/** 文件工具类 */
public class FileUtil {
	/** 获取文件的大小(MB) 
	 * @param file 文件
	 * @return 文件大小(MB)
	 **/
	public static double getSizeMb(File file){	
		// Directories are summed recursively, and each file's bytes are divided by 1024 twice, so
		// 1,572,864 bytes gives 1.5.
		if(file.isDirectory()){
			double sum = 0;
			File[] files = file.listFiles();
			for (File file2 : files) {
				sum += getSizeMb(file2);
			}
			return sum;
		}else{
			return (double)file.length()/1024/1024;
		}
	}
	/** 
	 * 删除文件夹下的所有内容
	 * @param dir 文件路径
	 * @return 是否删除成功
	 **/
	public static boolean deleteRecursively(String dir) {
	    try {
	        boolean ret = true;
	        File f = new File(dir);
	        if (f.exists()) {
	            if (f.isDirectory()) {
	                // Children are deleted first because a directory must be empty before delete
	                // succeeds; ret is reassigned for each child, so it holds the result of the
	                // last child visited.
	                for (File s : f.listFiles()) {
	                    ret = deleteRecursively(s.getAbsolutePath());
	                }
	            } else {
	                ret = true;
	            }
	            if (ret) {
	                ret = f.delete();
	            }
	        } else {
	            ret = true;
	        }
	        return ret;
	    } catch (Exception e) {
	    	LogTool.printException("删除文件"+dir+"发生未知异常！",e);
			return false;
		}	    
	}
	/**
	 * 删除目录下多少天前修改的文件
	 * @param dir 文件路径
	 * @param deltaDays 多少天
	 * @return 执行结果
	 **/
	public static boolean deleteOldFiles(String dir,int deltaDays) {
		try {
			boolean ret = true;
				File f = new File(dir);
				if (f.exists()) {
					if (f.isDirectory()) {
						for (File s : f.listFiles()) {
							// ret stays false once any entry visited fails.
							ret = deleteOldFiles(s.getAbsolutePath(),deltaDays) && ret;
						}
					} else {
						// The cutoff is now minus deltaDays whole days in milliseconds, and the
						// (long) cast keeps the product out of int arithmetic: deltaDays 30 gives
						// 2,592,000,000 ms, beyond the int range. Only files older than the cutoff
						// are deleted; directories are walked but never removed.
						if(f.lastModified()<((Calendar.getInstance(Locale.getDefault())).getTimeInMillis()-((long)1000)*60*60*24*deltaDays)){
							ret = f.delete();
						}else{
							ret = true;
						}
						
					}
				} else {
					ret = true;
				}			
		    return ret;
		} catch (Exception e) {
			LogTool.printException("删除历史文件"+dir+"发生未知异常！====deltaDays::"+deltaDays,e);
			return false;
		}
	}
	/**
	 * 根据文件路径读取文本内容
	 * @param file 绝对路径
	 * @return String
	 **/
	public static String readFileText(String file) {
		// File 路径
		File file_route = new File(file);	
		return readFileContent(file_route);
	}
	/**
	 * 根据File读取文件的文本内容
	 * @param file_route File
	 * @return String
	 */
	public static String readFileContent(File file_route) {
		StringBuilder read = new StringBuilder();
		// 判断路径
		if (file_route != null) {
			// 文件读取
			BufferedReader reader = null;
			try {
				// Lines are appended without their line breaks, so a file holding "a" and "b" on
				// two lines reads back as "ab". On an IOException the text read so far is
				// returned, and a null File yields an empty string.
				reader = new BufferedReader(new FileReader(file_route));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					read.append(tempString);
				}
			} catch (IOException e) {
				LogTool.printException("读取文件的内容发生IO异常！file::"+file_route.getAbsolutePath());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
						LogTool.printException("关闭文件读取流发生IO异常！");
					}
				}
			}
		}
		return read.toString();
	}
	/**
	 * 读取目录下指定后缀名文件的文本内容
	 * @param path String 路径
	 * @param suffix String 查找的后缀名
	 * @return String
	 */
	public static String readFilesWithSuffix(String path,final String suffix) {
		StringBuilder strBuilder = new StringBuilder();
		FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File candidate) {
				boolean isBlur = false;
				// This is a plain case-sensitive test on the end of the name, so ".txt" accepts
				// "a.txt" but not "a.TXT".
				if (candidate.getName().endsWith(suffix)) {
					isBlur = true;
				}

				return isBlur;
			}
		};
		File dir = new File(path);
		File[] files = dir.listFiles(filter);
		// listFiles gives null when path is not a listable directory, which yields an empty
		// string; the contents of the files are joined with no separator.
		if (files != null) {
			for (File file : files) {
				strBuilder.append(readFileContent(file));
			}
		}
		return strBuilder.toString();
	}
	/**
	 * 读取Assets目录下的文件(以字节为单位)
	 * @param context Context
	 * @param fileName String
	 * @param encoding String 编码
	 * @return String
	 */
	public static String readAssetFile(Context context, String fileName, String encoding) {
		
		String content = null;
		InputStream in = null;
		try {			
			// 创建输入流
			in = context.getAssets().open(fileName);
			// 将流换成字节
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The asset is copied into memory in 4096-byte chunks and decoded only once it is
			// fully read, so a multi-byte character split across two chunks still decodes
			// correctly.
			byte[] chunk = new byte[4096];
			// The stream is read to its end. len is only logged.
			int len = 0;
			int n;
			while ((n = in.read(chunk)) != -1) {// 读取流
				bos.write(chunk, 0, n);
				len += n;
			}
			LogTool.println("从assets中读取到的字节数为：" + len);
			byte[] buf = bos.toByteArray();
			// 按指定编码转换为文字
			content = new String(buf, encoding);			
		} catch (Exception e) {
			LogTool.printException("根据文件名称读取assets中文件的内容发生未知异常！====context::"+context+"==fileName::"+fileName+"==encoding::"+encoding,e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					LogTool.printException("关闭文件读取流发生IO异常！====fileName::"+fileName);
				}
			}
	
		}
		// null means the asset could not be opened or read, or could not be decoded with the given
		// encoding.
		return content;
	}
}
