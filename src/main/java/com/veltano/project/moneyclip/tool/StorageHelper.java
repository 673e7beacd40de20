/*
 * Lays out and accesses the app's storage: each kind of file lives in a subfolder, either under
 * money_clip/ on external storage when that is mounted, readable and writable, or under the app's
 * files directory. createStorageDirs builds both trees. The path getters prefer the external
 * folder and fall back to the internal one, and resolveMediaPath searches both roots for an
 * existing file. The remaining methods read and write text, delete files and trees, and report
 * free space, logging errors through LogUtil and turning them into false or null results.
 */
package com.veltano.project.moneyclip.tool;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.google.common.io.Files;
import com.google.common.primitives.Bytes;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;

public class StorageHelper
{
	/**
	 * File type codes accepted by resolveMediaPath, each mapped there to a subfolder name.
	 */
	public static final int FILE_TYPE_XML = 1;
	public static final int FILE_TYPE_JSON = 2;
	public static final int FILE_TYPE_PICTURE = 3;
	public static final int FILE_TYPE_REMARK_SCREENSHOT = 4;
	public static final int FILE_TYPE_REMARK_PICTURE = 5;
	private static final String TAG = "DataManager";
	private static final String CHARSET_NAME = "utf8";
	/**
	 * The UTF-8 byte order mark that writeTextWithBom puts in front of the encoded text.
	 */
	private static final byte[] TOP_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	/**
	 * Builds money_clip/ with its subfolders under the external root, and the same subfolders plus
	 * database/ under the files root. Each root in turn overwrites the returned flag, so it
	 * reports the internal root whenever that path is known, and the external one only when the
	 * files root is null. The results of the subfolder mkdir calls are not checked.
	 */
	public static boolean createStorageDirs()
	{
		try
		{
			boolean result = false;

			// 创建外部存储文件夹
			String storagePath = getExternalRootPath();
			if (storagePath != null)
			{
				// 在存储目录下创建money_clip文件夹
				storagePath += "money_clip/";
				File pathFile = new File(storagePath);
				// A plain file standing where the folder should be is deleted and replaced by a
				// directory.
				if (pathFile.isFile())
				{
					pathFile.delete();
					result = pathFile.mkdir();
				}
				else if (pathFile.isDirectory())
				{
					result = true;
				}
				else
				{
					result = pathFile.mkdir();
				}
				if (result)
				{
					// 在money_clip文件夹下创建picture文件夹
					String dirPath = storagePath + "picture/";
					File dir = new File(dirPath);
					// When a plain file already has this name, mkdir fails and the file stays in
					// place.
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在money_clip文件夹下创建json文件夹
					dirPath = storagePath + "json/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在money_clip文件夹下创建remark_screenshot文件夹
					dirPath = storagePath + "remark_screenshot/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在money_clip文件夹下创建remark_picture文件夹
					dirPath = storagePath + "remark_picture/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在money_clip文件夹下创建take_picture文件夹
					dirPath = storagePath + "take_picture/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}
				}
			}

			// 创建内部存储文件夹
			storagePath = getFilesRootPath();
			if (storagePath != null)
			{
				File pathFile = new File(storagePath);
				if (pathFile.isFile())
				{
					pathFile.delete();
					result = pathFile.mkdir();
				}
				else if (pathFile.isDirectory())
				{
					result = true;
				}
				else
				{
					result = pathFile.mkdir();
				}
				if (result)
				{
					// 在内部存储目录下创建picture文件夹
					String dirPath = storagePath + "picture/";
					File dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在内部存储目录下创建json文件夹
					dirPath = storagePath + "json/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在内部存储目录下创建remark_screenshot文件夹
					dirPath = storagePath + "remark_screenshot/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在内部存储目录下创建remark_picture文件夹
					dirPath = storagePath + "remark_picture/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在内部存储目录下创建take_picture文件夹
					dirPath = storagePath + "take_picture/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}

					// 在内部存储目录下创建database文件夹
					dirPath = storagePath + "database/";
					dir = new File(dirPath);
					if (!dir.exists() || !dir.isDirectory())
					{
						dir.mkdir();
					}
				}
			}
			return result;
		}
		catch (Exception ex)
		{
			LogUtil.logException(TAG, ex);
		}
		return false;
	}

	/**
	 * Gives the external money_clip/ folder when available, else the files root; null only when
	 * both are unavailable.
	 */
	public static String getStoragePath()
	{
		String result = getMoneyClipPath();
		if (result == null)
		{
			result = getInternalRootPath();
		}
		return result;
	}

	public static String getMoneyClipPath()
	{
		String result = getExternalRootPath();
		if (result != null)
		{
			// 拼接存储目录下的money_clip文件夹路径
			result += "money_clip/";
		}
		return result;
	}

	/**
	 * Each getter in this group tries the external folder and, when that is empty or null, falls
	 * back to the same folder under the files root; the result is still null if neither root is
	 * available.
	 */
	public static String getPicturePath()
	{
		String result = externalPicturePath();
		if (StringUtils.isEmpty(result))
		{
			result = internalPicturePath();
		}
		return result;
	}

	public static String getJsonPath()
	{
		String result = externalJsonPath();
		if (StringUtils.isEmpty(result))
		{
			result = internalJsonPath();
		}
		return result;
	}

	public static String getRemarkPicturePath()
	{
		String result = externalRemarkPicturePath();
		if (StringUtils.isEmpty(result))
		{
			result = internalRemarkPicturePath();
		}
		return result;
	}

	public static String getRemarkScreenshotPath()
	{
		String result = externalRemarkScreenshotPath();
		if (StringUtils.isEmpty(result))
		{
			result = internalRemarkScreenshotPath();
		}
		return result;
	}

	public static String getTakePicturePath()
	{
		String result = externalTakePicturePath();
		if (StringUtils.isEmpty(result))
		{
			result = internalTakePicturePath();
		}
		return result;
	}

	/**
	 * Makes sure database/ exists under the files root, replacing a plain file of that name, then
	 * appends filename. Example: "a.db" gives <files root>database/a.db. Returns null when the
	 * files root is unknown.
	 */
	public static String getDatabasePath(String filename)
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			result = result + "database/";
			File file = new File(result);
			if (file.isFile())
			{
				file.delete();
				file.mkdir();
			}
			else if (!file.isDirectory())
			{
				file.mkdir();
			}
			result += filename;
		}
		return result;
	}

	public static String getInternalRootPath()
	{
		return getFilesRootPath();
	}

	/**
	 * Returns the external storage directory with a trailing separator, so callers can append
	 * folder names directly. Returns null unless the media is mounted and the directory is both
	 * readable and writable.
	 */
	public static String getExternalRootPath()
	{
		boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (exist)
		{
			File sdCardDir = Environment.getExternalStorageDirectory();
			if (sdCardDir != null && sdCardDir.canWrite() && sdCardDir.canRead())
			{
				return sdCardDir.getPath() + File.separator;
			}
		}
		return null;
	}

	/**
	 * Returns the application's files directory with a trailing separator, or null while the
	 * application instance or its files directory is unavailable.
	 */
	public static String getFilesRootPath()
	{
		MoneyClipApplication application = MoneyClipApplication.getInstance();
		if (application != null)
		{
			File file = application.getFilesDir();
			if (file != null)
			{
				String str = file.getAbsolutePath();
				if (!StringUtils.isEmpty(str))
				{
					return str + File.separator;
				}
			}
		}
		return null;
	}

	/**
	 * Empties a directory but keeps the directory itself. Returns true once the listing succeeds,
	 * even if some entries could not be deleted, because the results of deleteRecursively are not
	 * checked. Returns false for null, missing or non-directory paths.
	 */
	public static boolean clearDirectory(File path)
	{
		if (path != null && path.exists() && path.isDirectory())
		{
			try
			{
				File[] files = path.listFiles();
				if (files != null && files.length != 0)
				{
					for (int index = 0; index < files.length; index++)
					{
						deleteRecursively(files[index]);
					}
					return true;
				}
				else
				{
					return true;
				}
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
		}
		return false;
	}

	/**
	 * Replaces the file with the BOM followed by the text encoded as UTF-8, written through
	 * Guava's Files.write. When StringUtils.isEmpty holds for the path or the text, nothing is
	 * written and false is returned.
	 */
	public static boolean writeTextWithBom(String filePath, String text)
	{
		boolean result = false;
		if (!(StringUtils.isEmpty(filePath) || StringUtils.isEmpty(text)))
		{
			try
			{
				File file = new File(filePath);
				if (file.exists())
				{
					file.delete();
				}
				Files.write(Bytes.concat(TOP_BOM, text.getBytes(CHARSET_NAME)), file);
				result = true;
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
		}
		return result;
	}

	/**
	 * Same contract as writeTextWithBom, but FileWriter encodes the text in the platform default
	 * charset and no BOM is written.
	 */
	public static boolean writeText(String filePath, String text)
	{
		boolean result = false;
		if (!(StringUtils.isEmpty(filePath) || StringUtils.isEmpty(text)))
		{
			FileWriter fileWriter = null;
			BufferedWriter bufferedWriter = null;
			try
			{
				File file = new File(filePath);
				if (file.exists())
				{
					file.delete();
				}
				fileWriter = new FileWriter(file);
				bufferedWriter = new BufferedWriter(fileWriter);
				bufferedWriter.write(text);
				bufferedWriter.flush();
				result = true;
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
			finally
			{
				// Closing the buffered writer also closes the FileWriter beneath it, so an error
				// from the second close is only logged.
				if (bufferedWriter != null)
				{
					try
					{
						bufferedWriter.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
				if (fileWriter != null)
				{
					try
					{
						fileWriter.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null for an empty path, a missing file or a read error. The buffer is sized from
	 * file.length() and decoded with the platform default charset.
	 */
	public static String readText(String filePath)
	{
		String result = null;
		if (!StringUtils.isEmpty(filePath))
		{
			FileInputStream fileStream = null;
			BufferedInputStream stream = null;
			try
			{
				File file = new File(filePath);
				if (file.exists())
				{
					int length = (int) file.length();
					byte[] fileBuffer = new byte[length];
					fileStream = new FileInputStream(file);
					stream = new BufferedInputStream(fileStream);
					stream.read(fileBuffer);
					result = new String(fileBuffer);
				}
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
			finally
			{
				if (stream != null)
				{
					try
					{
						stream.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
				if (fileStream != null)
				{
					try
					{
						fileStream.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Opens the asset through the application's AssetManager and reads it with readStream; the
	 * stream is closed again here after readStream has closed it.
	 */
	public static String readAsset(String filename)
	{
		String result = null;
		if (!StringUtils.isEmpty(filename))
		{
			InputStream stream = null;
			try
			{
				AssetManager assetManager = MoneyClipApplication.getInstance().getApplicationContext().getAssets();
				stream = assetManager.open(filename);
				result = readStream(stream);
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
			finally
			{
				if (stream != null)
				{
					try
					{
						stream.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
	 * platform default charset. The stream passed in is closed here, so callers must not reuse it.
	 * Null input gives null.
	 */
	public static String readStream(InputStream stream)
	{
		String result = null;
		if (stream != null)
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			try
			{
				for (;;)
				{
					int count = stream.read(buffer);
					if (count == -1)
					{
						break;
					}
					output.write(buffer, 0, count);
				}
				result = output.toString();
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
			finally
			{
				if (output != null)
				{
					try
					{
						output.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
				if (stream != null)
				{
					try
					{
						stream.close();
					}
					catch (Exception ex)
					{
						LogUtil.logException(TAG, ex);
					}
				}
			}
		}
		return result;
	}

	public static boolean fileExists(String filePath)
	{
		boolean result = false;
		if (!StringUtils.isEmpty(filePath))
		{
			File file = new File(filePath);
			result = file.exists();
		}
		return result;
	}

	/**
	 * Looks for an existing file of the given type in both roots and returns its full path, or
	 * null when it is in neither root or the type is unknown. Example: "a.png" with
	 * FILE_TYPE_REMARK_PICTURE checks <external root>money_clip/remark_picture/a.png first, then
	 * <files root>remark_picture/a.png.
	 */
	public static String resolveMediaPath(String filename, int type)
	{
		String result = null;
		String relativePath = null;
		if (!StringUtils.isEmpty(filename))
		{
			switch (type)
			{
			case FILE_TYPE_JSON:
			{
				relativePath = "json/" + filename;
			}
				break;

			case FILE_TYPE_PICTURE:
			{
				relativePath = "picture/" + filename;
			}
				break;

			case FILE_TYPE_REMARK_PICTURE:
			{
				relativePath = "remark_picture/" + filename;
			}
				break;

			case FILE_TYPE_REMARK_SCREENSHOT:
			{
				relativePath = "remark_screenshot/" + filename;
			}
				break;

			case FILE_TYPE_XML:
			{
				relativePath = "xml/" + filename;
			}
				break;
			}
			if (relativePath != null)
			{
				String rootPath = getExternalRootPath();
				if (rootPath != null)
				{
					result = rootPath + "money_clip/" + relativePath;
					if (!fileExists(result))
					{
						result = null;
					}
				}
				// Reached when external storage is unavailable or the file is not there, so the
				// internal copy is tried next.
				if (result == null)
				{
					rootPath = getFilesRootPath();
					if (rootPath != null)
					{
						result = rootPath + relativePath;
						if (!fileExists(result))
						{
							result = null;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Deletes a single file. Returns false for empty paths, missing files and directories, and
	 * otherwise the result of File.delete.
	 */
	public static boolean deleteFile(String filePath)
	{
		boolean result = false;
		if (!StringUtils.isEmpty(filePath))
		{
			try
			{
				File file = new File(filePath);
				if (file.exists())
				{
					if (!file.isDirectory())
					{
						result = file.delete();
					}
				}
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
		}
		return result;
	}

	/**
	 * Deletes the children before their directory, since File.delete fails on a non-empty
	 * directory. Returns true for any existing file or directory, even if a delete inside it
	 * fails.
	 */
	public static boolean deleteRecursively(File file)
	{
		boolean result = false;
		if (file != null && file.exists())
		{
			try
			{
				if (file.isFile())
				{
					file.delete();
					result = true;
				}
				else if (file.isDirectory())
				{
					// listFiles returns null when the directory cannot be listed; the loop then
					// throws, the exception is logged, and false is returned.
					File files[] = file.listFiles();
					for (int index = 0; index < files.length; index++)
					{
						deleteRecursively(files[index]);
					}
					file.delete();
					result = true;
				}
			}
			catch (Exception ex)
			{
				LogUtil.logException(TAG, ex);
			}
		}
		return result;
	}

	/**
	 * Reports free bytes on external storage when getExternalRootPath finds it usable, otherwise
	 * on the data partition.
	 */
	public static long getAvailableBytes()
	{
		long result = 0;
		String rootPath = StorageHelper.getExternalRootPath();
		if (rootPath != null)
		{
			result = getExternalAvailableBytes();
		}
		else
		{
			result = getInternalAvailableBytes();
		}
		return result;
	}

	/**
	 * Measures Environment.getDataDirectory rather than the files directory, as available blocks
	 * times block size, with a negative product clamped to 0. Example: 1,000 blocks of 4,096 bytes
	 * give 4,096,000.
	 */
	public static long getInternalAvailableBytes()
	{
		long result = 0;
		File path = Environment.getDataDirectory();
		if (path != null)
		{
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			result = availableBlocks * blockSize;
			if (result < 0)
			{
				result = 0;
			}
		}
		return result;
	}

	/**
	 * Same block arithmetic on the external root; returns 0 when that root is unavailable.
	 */
	public static long getExternalAvailableBytes()
	{
		long result = 0;
		String path = getExternalRootPath();
		if (path != null)
		{
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			result = availableBlocks * blockSize;
		}
		if (result < 0)
		{
			result = 0;
		}
		return result;
	}

	/**
	 * Empties both take_picture folders but keeps the folders themselves. clearDirectory returns
	 * false for a null path, so the external side is skipped when external storage is unavailable.
	 */
	public static void clearCaches()
	{
		try
		{
			// The external path is null while external storage is unavailable.
			String externalPath = externalTakePicturePath();
			File takePicturePath = externalPath == null ? null : new File(externalPath);
			clearDirectory(takePicturePath);

			takePicturePath = new File(internalTakePicturePath());
			clearDirectory(takePicturePath);
		}
		catch (Exception ex)
		{
			LogUtil.logException(TAG, ex);
		}
	}

	/**
	 * The private helpers below append a subfolder name either to the external money_clip/ path or
	 * to the files root, and return null when that root is empty or unavailable.
	 */
	private static String externalPicturePath()
	{
		String result = getMoneyClipPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "picture/";
		}
		return null;
	}

	private static String internalPicturePath()
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "picture/";
		}
		return null;
	}

	private static String externalJsonPath()
	{
		String result = getMoneyClipPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "json/";
		}
		return null;
	}

	private static String internalJsonPath()
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "json/";
		}
		return null;
	}

	private static String externalRemarkPicturePath()
	{
		String result = getMoneyClipPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "remark_picture/";
		}
		return null;
	}

	private static String internalRemarkPicturePath()
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "remark_picture/";
		}
		return null;
	}

	private static String externalRemarkScreenshotPath()
	{
		String result = getMoneyClipPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "remark_screenshot/";
		}
		return null;
	}

	private static String internalRemarkScreenshotPath()
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "remark_screenshot/";
		}
		return null;
	}

	private static String externalTakePicturePath()
	{
		String result = getMoneyClipPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "take_picture/";
		}
		return null;
	}

	private static String internalTakePicturePath()
	{
		String result = getFilesRootPath();
		if (!StringUtils.isEmpty(result))
		{
			return result + "take_picture/";
		}
		return null;
	}
}
