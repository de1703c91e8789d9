/*
 * Wraps result codes into JSON strings handed to a callback, finds a device id through a chain of
 * fallbacks, builds the app's OBB path, and unpacks, copies and deletes files. The device id lives
 * in one static field that each lookup step may overwrite and the following steps test for null.
 * Instance methods are reached through a lazily created singleton, while the id lookup, unzipFile
 * and delFile are static. unzipFile reports progress by posting CompressStatus messages to an
 * android.os.Handler supplied by the caller.
 */
package com.game.tools;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.game.interfaces.OnResultCallback;
import com.game.other.ResultCode;
import com.game.result.CompressStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends java.util.logging.Handler, not the Android Handler; the three abstract methods it must
 * implement are left empty at the end of the class.
 */
public class Utils extends Handler {
	/**
	 * Never cleared before a lookup, so once any step has set it, a later getDeviceID call keeps
	 * that value unless the IMEI step replaces it.
	 */
	public static String deviceId;
	
	private Utils() {
		System.out.println("Singleton has loaded");
	}

	/**
	 * The holder class is initialised only on the first call, and JVM class initialisation creates
	 * the instance once even when first calls overlap.
	 */
	public static final Utils getInstance() {
		return UtilsHolder.instance;
	}


	private static class UtilsHolder {
		private static Utils instance = new Utils();
	}

	/**
	 * Logs the result and whether a callback is set, then calls onResult. An exception thrown
	 * there is caught and passed to PlatformLog.e, which prints it only while debug logging is on.
	 */
	public void callBackResult(String result, OnResultCallback callback) {
		try {
			PlatformLog.d("callBackResult = "+result);
			if(null == callback){
				PlatformLog.d("callBackResult callback is null");
			}else{
				PlatformLog.d("callBackResult callback is not null");
			}
			callback.onResult(result);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
	}

	/**
	 * Wraps the code and data with getCommonResult before delivering them.
	 */
	public void callBackResult(ResultCode resultCode, JSONObject data, OnResultCallback callback) {
		callBackResult(getCommonResult(resultCode, data), callback);
	}

	public void callBackResult(ResultCode resultCode, JSONArray data, OnResultCallback callback) {
		callBackResult(getCommonResult(resultCode, data), callback);
	}

	/**
	 * 封装json数据返回，用于解析，data是json数组
	 */
	public String getCommonResult(ResultCode code, JSONArray data) {
		// Builds an object with state_code and message from the ResultCode and the array under
		// data; org.json's put drops the data key when data is null.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("state_code", code.getCode());
			jsonObject.put("message", code.getMessage());
			jsonObject.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return jsonObject.toString();
	}

	/**
	 * 封装json数据返回，用于解析，data是json数据对象
	 */
	public String getCommonResult(ResultCode code, JSONObject data) {
		// Same envelope as the array overload, with an object as data.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("state_code", code.getCode());
			jsonObject.put("message", code.getMessage());
			jsonObject.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return jsonObject.toString();
	}

	public static String getDeviceID(Context context){
		// Each call reruns the chain in generateOpenUDIDInContext and returns the shared static
		// field.
		generateOpenUDIDInContext(context);
		return deviceId;
	}

	private static void generateOpenUDIDInContext(Context context){
		// The order is IMEI, MAC address, serial number, ANDROID_ID, then a random value; each
		// later step runs only while deviceId is still null, so the first step that sets it wins.
		generateIMEI(context);
		PlatformLog.i("Utils DeviceID IMEI", "Device id is "+deviceId);
		if(deviceId == null){
			generateMAC(context);
			PlatformLog.i("Utils DeviceID MAC", "Device id is "+deviceId);
			if(deviceId == null){
				generateSerialNo(context);
				PlatformLog.i("Utils DeviceID SerialNo", "Device id is "+deviceId);
				if(deviceId == null){
					getAndroid(context);
					PlatformLog.i("Utils DeviceID getAndroid", "Device id is "+deviceId);
					if(deviceId == null){
						generateRandomNumber();
						PlatformLog.i("Utils DeviceID RandomNumber", "Device id is "+deviceId);
					}
				}
			}
		}

	}

	private static void generateIMEI(Context context){
		try {
			TelephonyManager tm = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
			// Without READ_PHONE_STATE it returns before reading, leaving deviceId as it was.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				return;
			}
			String IMEI = tm.getDeviceId();
			// Rejects null, empty, values starting with "000" and the fixed string
			// 02:00:00:00:00:00. A value shorter than three characters throws in substring and
			// ends in the catch without setting deviceId.
			if (IMEI != null && !"".equals(IMEI) && !IMEI.substring(0, 3).equals("000") && !"02:00:00:00:00:00".equals(IMEI)) {
				deviceId =  IMEI;
			}
		}catch (Exception e){
			PlatformLog.e(e);
		}
	}

	private static void generateMAC(Context context){
		WifiManager wm = ( WifiManager )context.getSystemService( Context.WIFI_SERVICE );
		String MAC = wm.getConnectionInfo().getMacAddress();
		// Accepts the MAC only when it is non-empty and not 02:00:00:00:00:00.
		if( MAC != null && !"".equals(MAC) && !"02:00:00:00:00:00".equals(MAC)){
			deviceId = MAC;
		}
	}

	private static void generateSerialNo(Context context) {
		try {
			String serialNo = null;
			String KEY_SERIAL_NO = "ro.serialno";
			String DEFAULT_SERIAL_NO = "unknown";
			// Reads the ro.serialno system property by reflection on SystemProperties.get(key,
			// default); the default is compared ignoring case, so UNKNOWN is rejected too.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialNo = (String) (get.invoke(c, KEY_SERIAL_NO, DEFAULT_SERIAL_NO));
			if(serialNo != null && !"".equals(serialNo) && !DEFAULT_SERIAL_NO.equalsIgnoreCase(serialNo) ) {
				deviceId = serialNo;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private static void generateBlueToothId( Context context ){
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if(ba != null) {
			String BT = ba.getAddress();
			// Same checks as the MAC step, applied to the Bluetooth adapter address; nothing
			// happens when there is no adapter.
			if (BT != null && !"".equals(BT) && !"02:00:00:00:00:00".equals(BT)) {
				deviceId = BT;
			}
		}
	}

	private static void  generateRandomNumber(){
		// A random UUID between a fixed prefix and two (char)2 characters, so every call that
		// reaches this step yields a new value.
		deviceId = "Joymore" + (UUID.randomUUID().toString()) + (char)2 + (char)2;
	}

	private static void getAndroid(Context context){
		// Assigned as read, even when null, which lets the random step run after it.
		String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceId = ANDROID_ID;
	}

	public String getObbFilepath(Context context) {
		try {

			String packageName = context.getPackageName();
			PackageInfo pi;
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
			// For example, versionCode 12 and package p give <obbDir>/main.12.p.obb; the method
			// returns "" when the package lookup fails.
			return context.getObbDir().getPath() + File.separator + "main." + pi.versionCode + "." + packageName
					+ ".obb";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PlatformLog.e("getFilepath fail");
		return "";
	}

	/**
	 * 解压缩一个文件
	 *
	 * @param sSourceFilePath
	 *            压缩文件
	 * @param sDestinationFolderPath
	 *            解压路径
	 * @return 是否解压成功
	 */
	public static boolean unzipFile(String sSourceFilePath, String sDestinationFolderPath, android.os.Handler handler) {
		// Handler messages (CompressStatus) are START, HANDLING before each file with PERCENT and
		// MAX_VALUE, COMPLETED at the end, and ERROR with ERROR_COM when an exception escapes. Early
		// false returns send no failure message.
		ZipInputStream inputStream = null;
		// Declared outside the loop so the finally block can close a file still open when a return
		// or an exception leaves mid-entry.
		FileOutputStream fileOutputStream = null;
		try {
			long totalsize = 0;
			File sourceFile = new File(sSourceFilePath);
			if (!sourceFile.exists()) {
				PlatformLog.e("no zip file " + sSourceFilePath);
				return false;
			}
			// Whole MiB by integer division before rounding, e.g. 5,500,000 bytes / 1,048,576 = 5;
			// archives under 1 MiB give 0.
			int size = Math.round(sourceFile.length() / (1024 * 1024));
			PlatformLog.i("zip size" + size);
			// Checked only after the existence test, and START is sent only once a handler is
			// known to be present.
			if (null == handler) {
				return false;
			}

			handler.sendEmptyMessage(CompressStatus.START);
			File destinationFolder = new File(sDestinationFolderPath);
			// 创建解压目标目录
			if (!destinationFolder.exists()) {
				if (!destinationFolder.mkdirs()) {
					PlatformLog.e("create unzip dir fail");
					return false;
				}
			}
			// 条目必须解压到目标目录之内
			String destinationCanonicalPath = destinationFolder.getCanonicalPath();

			// 打开压缩文件
			inputStream = new ZipInputStream(new FileInputStream(sourceFile));

			// 读取一个进入点
			ZipEntry zipEntry = inputStream.getNextEntry();

			// 如果进入点为空说明已经遍历完所有压缩包中文件和目录
			while (zipEntry != null) {

				// 获取当前条目名
				String name = zipEntry.getName();
				// Running sum of compressed sizes. PERCENT sends it in whole MiB, so it counts
				// against MAX_VALUE rather than running from 0 to 100.
				totalsize += zipEntry.getCompressedSize();
				// 判断当前点是文件还是文件夹
				if (zipEntry.isDirectory()) {
					// Directory entries end with a slash, which is cut off here, so a/b/ becomes
					// a/b.
					String filePath = name.substring(0, name.length() - 1);
					File dir = new File(sDestinationFolderPath + File.separator + filePath);
					String dirCanonicalPath = dir.getCanonicalPath();
					// A directory may resolve to the destination itself or anything below it; an
					// entry such as ../x resolves outside and aborts the whole extraction.
					if (!dirCanonicalPath.equals(destinationCanonicalPath)
							&& !dirCanonicalPath.startsWith(destinationCanonicalPath + File.separator)) {
						PlatformLog.e("illegal zip entry " + name);
						return false;
					}
					if (!dir.exists()) {
						if (!dir.mkdirs()) {
							PlatformLog.e("create unzip sub dir fail " + dir.getName());
							return false;
						}
					}
				}
				else {
					// 建立文件
					File file = new File(sDestinationFolderPath + File.separator + name);
					// Files must lie strictly below the destination, so the prefix includes the
					// separator; without it, a sibling folder such as dest2 would pass a check
					// against dest.
					if (!file.getCanonicalPath().startsWith(destinationCanonicalPath + File.separator)) {
						PlatformLog.e("illegal zip entry " + name);
						return false;
					}
					String parent = file.getParent();
					if (null == parent) {
						PlatformLog.e("get sub file parent dir fail" + file.getName());
						return false;
					}
					File parentFile = new File(parent);
					// 判断文件路径是否存在
					if (!(parentFile.exists() && parentFile.isDirectory())) {
						if (!parentFile.mkdirs()) {
							PlatformLog.e("create sub file parent dir fail" + file.getName());
							return false;
						}
					}

					// createNewFile returns false when the file already exists, so extracting over
					// an earlier extraction stops here with false.
					if (!file.createNewFile()) {
						PlatformLog.e("create sub file fail" + file.getName());
						return false;
					}

					Bundle bundle = new Bundle();
					// For example, after entries totalling 3,200,000 compressed bytes, PERCENT is
					// 3 against a MAX_VALUE of 5.
					bundle.putInt(CompressStatus.PERCENT, Math.round(totalsize / (1024 * 1024)));
					bundle.putInt(CompressStatus.MAX_VALUE, size);
					Message msg = new Message();
					msg.what = CompressStatus.HANDLING;
					msg.setData(bundle);
					handler.sendMessage(msg);
					// 创建文件输出流对象
					fileOutputStream = new FileOutputStream(file);
					byte[] pBuffer = new byte[1024];
					int length;

					// 循环读取压缩包文件内容
					while ((length = inputStream.read(pBuffer)) != -1) {
						fileOutputStream.write(pBuffer, 0, length);
						fileOutputStream.flush();
					}

					// 关闭输入输出流
					fileOutputStream.close();
				}
				// 读取下一个进入点
				zipEntry = inputStream.getNextEntry();
			}
			inputStream.close();
			Bundle bundle = new Bundle();
			bundle.putInt(CompressStatus.PERCENT, size);
			bundle.putInt(CompressStatus.MAX_VALUE, size);
			Message msg = new Message();
			msg.what = CompressStatus.COMPLETED;
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {
			PlatformLog.e( "unzipFile fail exception "+ sSourceFilePath + " " + sDestinationFolderPath);
			Bundle bundle = new Bundle();
			bundle.putString(CompressStatus.ERROR_COM, e.getMessage());
			Message msg = new Message();
			msg.what = CompressStatus.ERROR;
			msg.setData(bundle);
			handler.sendMessage(msg);
			e.printStackTrace();
			return false;
		} finally {
			// every return closes the archive and the entry being written
			try {
				if (null != fileOutputStream) {
					fileOutputStream.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Children are deleted first because File.delete removes only empty directories. A failure on
	 * a child is not reported by itself and shows only as false from the final delete; a missing
	 * path returns false.
	 */
	public static boolean delFile(File file) {
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return file.delete();
		} else {
			// null when the contents can't be listed
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File childFile : childFiles) {
					delFile(childFile);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 新建目录
	 *
	 * @param folderPath
	 *            String 如 c:/fqf
	 * @return String
	 */
	public String createDir(String folderPath) {
		try {
			File myFilePath = new File(folderPath);
			// Creates missing ancestors by recursing on the parent before mkdir. It returns the
			// absolute path when the parent already existed and the path as given otherwise; e.g.
			// with only a present, createDir("a/b/c") creates a/b, then c, and returns "a/b/c".
			if (myFilePath.getParentFile().exists()) {
				myFilePath.mkdir();
				return myFilePath.getAbsolutePath();
			} else {
				createDir(myFilePath.getParentFile().getAbsolutePath());
				myFilePath.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folderPath;
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			File oldfile = new File(oldPath);
			// When the source is missing, nothing is created and no error is reported.
			if (oldfile.exists()) { // 文件存在时
				File newFile = new File(newPath);
				if (newFile.getParentFile().exists()) {
					newFile.createNewFile();
				} else {
					Utils.getInstance().createDir(newFile.getParentFile().getAbsolutePath());
					newFile.createNewFile();
				}
				// Copies the raw bytes.
				try (FileInputStream inStream = new FileInputStream(oldfile);
					 FileOutputStream fs = new FileOutputStream(newFile)) {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, length);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	/**
	 * 复制整个文件夹内容
	 *
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf/ff
	 */
	public void copyFolder(String oldPath, String newPath) {

		try {
			// The destination is created first; files already there with the same name are
			// overwritten.
			new File(newPath).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File sourceDir = new File(oldPath);
			String[] file = sourceDir.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				// Builds the child path without doubling a trailing separator; the recursive call
				// below always joins with "/".
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					try (FileInputStream input = new FileInputStream(temp);
						 FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName())) {
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
					}
				}
				// Recursion copies each subfolder into a subfolder of the same name under newPath.
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();

		}

	}

	/**
	 * Required overrides of java.util.logging.Handler; none of the three does anything.
	 */
	@Override
	public void close() {
	}

	@Override
	public void flush() {
	}

	@Override
	public void publish(LogRecord record) {
	}

}
