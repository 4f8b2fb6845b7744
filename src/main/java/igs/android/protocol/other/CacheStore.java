/*
 * Reads and writes small text files under a shared cache directory, plus a separate error log
 * under the application's internal storage path. Call init or setCacheDir before the cache
 * methods: cacheDir starts null, and every cache path is built by plain concatenation of cacheDir,
 * the caller's folder and the file name. A non-empty folder must therefore end with a separator.
 * Writers create missing directories and files, write through a UTF-8 PrintStream, and return
 * false after logging any exception. Readers end every line with a newline and return an empty
 * string when the file is missing or reading fails.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * 缓存仓库
 */
public class CacheStore
{
    /**
     * Added in front of the log name so the error file can be told apart from the console log that
     * has the same name.
     */
    private final static String errorPrefix = "Error";
    private final static String charsetName = "UTF-8";

    /**
     * Resolved against the internal storage path, so after init this folder sits beside the Cache
     * folder rather than inside cacheDir.
     */
    private final static String errorLogDir = "ErrorLog" + File.separator;

    /**
     * Null until init or setCacheDir runs; every cache read, write, size and clear call uses it.
     */
    private static String cacheDir = null;

    public static void init() {
        // The trailing separator lets callers append folder and file names directly.
        setCacheDir(BaseApplication.getInstance().getInternalSdPath() + "Cache" + File.separator);
    }

    public static void setCacheDir(String sCacheDir) {
        cacheDir = sCacheDir;
    }

	/* 保存byte[]
     * （注意：偶数位序进行转存）
     */
    public static boolean saveBytes(String sFolder, String sFileName, byte[] data)
    {
        // Each call appends to the file and never truncates it. Only bytes at even indices are
        // written, each as an unsigned decimal followed by a comma, so {-1, 5, 16} adds "255,16,".
        boolean result = false;
        PrintStream ps = null;
        try
        {
            File destDir = new File(cacheDir + sFolder);
            if (!destDir.exists())
            {
                destDir.mkdirs();// 若目录不存在则创建
            }
            File file = new File(cacheDir + sFolder + sFileName);
            if (!file.exists())
            {
                file.createNewFile();// 若文件不存在则创建
            }
            ps = new PrintStream(new FileOutputStream(file, true), true, charsetName);// 增补新增，初始化一个print写入流
            for (int i = 0; i < data.length; i++)
            {
                if (i % 2 == 0)// 偶数位序号
                {
                    // Adding 256 maps a negative signed byte into 128 to 255, so -128 becomes 128.
                    if (data[i] < 0)
                    {
                        ps.write((256 + data[i] + ",").getBytes());// 写入byte数据
                    }
                    else
                    {
                        ps.write((data[i] + ",").getBytes());// 写入byte数据
                    }
                }
            }
            ps.flush();// 确保写入数据到文件
            result = true;
        }
        catch (Exception e)
        {
            LogTool.printException("保存缓存发生异常！", e);
        }
        finally
        {
            if (ps != null)
            {
                ps.close();// 关闭连接-释放内存资源
            }
        }
        return result;
    }

    public static boolean saveText(String sFileName, String temp, boolean bAdded)
    {
        // An empty folder puts the file directly in cacheDir.
        return saveTextInDir("", sFileName, temp, bAdded);
    }

	/*
     * 保存字串
     */
    public static boolean saveTextInDir(String sDir, String sFileName, String temp, boolean bAdded)
    {
        boolean result = false;
        PrintStream ps = null;
        try
        {
            // A null folder is treated as empty, so the file lands directly in cacheDir.
            if (sDir == null)
            {
                sDir = "";
            }
            File destDir = new File(cacheDir + sDir);
            if (!destDir.exists())
            {
                destDir.mkdirs();// 若目录不存在则创建
            }
            File file = new File(cacheDir + sDir + sFileName);

            // 文件处理
            if (bAdded)
            {
                if (!file.exists())
                {
                    file.createNewFile();// 若文件不存在则创建
                }
            }
            else
            {
                if (file.exists())
                {
                    file.delete();// 删除文件
                }
                file.createNewFile();// 新建一个空文件
            }

            // The append flag follows bAdded. In the overwrite case the file was already recreated
            // empty above.
            ps = new PrintStream(new FileOutputStream(file, bAdded), true, charsetName);// 增补新增，初始化一个print写入流
            ps.println(temp);
            ps.flush();// 确保写入数据到文件
            result = true;
        }
        catch (Exception e)
        {
            LogTool.printException("保存缓存发生异常！", e);
        }
        finally
        {
            if (ps != null)
            {
                ps.close();// 关闭连接-释放内存资源
            }
        }
        return result;
    }

    public static String readCache(String sFileName)
    {
        return readCacheInDir("", sFileName);
    }

	/*
     * 读取缓存
     */
    public static String readCacheInDir(String sDir, String sFileName)
    {
        // Every line gets a trailing "\n", including the last, so "hello" written by saveText
        // reads back as "hello\n". Any exception throws away partly read content and returns an
        // empty string.
        StringBuilder temp = new StringBuilder();

        try
        {
            if (sDir == null)
            {
                sDir = "";
            }
            File file = new File(cacheDir + sDir + sFileName);
            if (file.exists())
            {
                String line = "";
                // 用InputStreamReader以UTF-8读取，与写入时的编码一致
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
                while ((line = reader.readLine()) != null)
                {
                    temp.append(line);
                    temp.append("\n");
                }
                reader.close();
            }
        }
        catch (Exception e)
        {
            temp = new StringBuilder();
            LogTool.printException("读取缓存发生异常！", e);
        }

        return temp.toString();
    }

    // 获得缓存目录大小
    public static double getCacheSize()
    {
        // Measures the whole cacheDir tree through FileUtil.
        return FileUtil.getSizeMb(new File(cacheDir));
    }

    // 清除缓存
    public static boolean clearCache()
    {
        return FileUtil.deleteRecursively(cacheDir);
    }

    // 清除指定名称的文件夹或文件
    public static boolean clearCacheEntry(String sNamen)
    {
        // The name is appended to cacheDir as given, so it may be a single file or a subfolder
        // path.
        return FileUtil.deleteRecursively(cacheDir + sNamen);
    }


	/* 保存错误日志。
	 * 方式为：直接将输入异常日志字串置于本地文本文件中（名称与控制台log名同，但是以errorPrefix开头，以便于区分）
	 */
    public static boolean saveErrorLog(String sInfo, Exception exception)
    {
        // The file name is errorPrefix plus LogTool's current log name, so the entry goes to
        // whichever file that name selects at call time. Each call appends the info line, then the
        // exception's stack trace.
        boolean result = false;
        PrintStream ps = null;
        try
        {
            String sName = errorPrefix + LogTool.getLogName();
            File destDir = new File(BaseApplication.getInstance().getInternalSdPath() + errorLogDir);
            File file = new File(BaseApplication.getInstance().getInternalSdPath() + errorLogDir + sName);
            if (!destDir.exists())
            {
                destDir.mkdirs();// 若目录不存在则创建
            }
            if (!file.exists())
            {
                file.createNewFile();// 若文件不存在则创建
            }
            ps = new PrintStream(new FileOutputStream(file, true), true, charsetName);// 增补新增，初始化一个print写入流
            // Encoded in the same UTF-8 charset that readErrorLog decodes with.
            ps.write((sInfo + "\n").getBytes(charsetName));
            exception.printStackTrace(ps);
            ps.flush();// 确保写入数据到文件
            result = true;
        }
        catch (Exception e)
        {
            result = false;
            LogTool.printException("保存错误日志发生异常！", e);
        }
        finally
        {
            if (ps != null)
            {
                ps.close();// 关闭连接-释放内存资源
            }
        }
        return result;
    }

    // 读取错误日志
    public static String readErrorLog()
    {
        // Locates the same file as saveErrorLog through the current log name, so it returns only
        // that one file's contents, with every line ended by "\n".
        StringBuilder temp = new StringBuilder();

        try
        {
            String sName = errorPrefix + LogTool.getLogName();
            File file = new File(BaseApplication.getInstance().getInternalSdPath() + errorLogDir + sName);
            if (file.exists())
            {
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
                while ((line = reader.readLine()) != null)// 读单行
                {
                    temp.append(line);
                    temp.append("\n");
                }
                reader.close();
            }
        }
        catch (Exception e)
        {
            temp = new StringBuilder();
            LogTool.printException("读取错误日志发生异常！", e);
        }

        return temp.toString();
    }
}
