/*
 * Computes a stable identifier for the running host or device and keeps it across runs in a cache
 * file. getDeviceId is the only public entry point. It returns the in-memory value if there is
 * one. Otherwise it tries a cached file, checked against a secondary signature. Failing that, it
 * hashes a fingerprint of environment variables, system properties, the host name and, via
 * reflection, Android settings and build fields. It then writes the new id and signature to the
 * cache file. Every lookup catches its own failures and returns null, so a source that is missing
 * drops out instead of aborting. The static initializer fills the decoded strings and
 * numericConstants before any method runs.
 */
package game12;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * 根据环境变量、系统属性、主机名及 Android 设备信息计算设备ID，
 * 并将结果连同校验信息缓存到文件中。
 */
public final class DeviceIdentifier {

	
	
	private static int guardValue;
	private static String androidIdKey;
	private static String appendLabelKey;
	/**
	 * Integers unpacked from numericConstantsSource; methods use entries by index as loop starts,
	 * buffer and array sizes, separator characters and character range bounds, so the meaning of
	 * each index must stay fixed.
	 */
	private static int[] numericConstants;
	private static String buildFieldFive;
	private static String buildFieldFour;
	private static String buildFieldOne;
	private static String buildFieldThree;
	private static String buildFieldTwo;
	private static String cacheDirProperty;
	private static String cacheFileNameTwo;
	private static String cacheFileNameOne;
	private static String cacheSubFileName;
	private static String charsetName;
	private static String contentResolverMethod;
	private static String digestAlgorithm;
	private static String emptyFallback;
	private static String getStringMethod;
	private static String hashLabelKey;
	private static String platformLabelKey;
	private static String lineSeparatorRegex;
	private static String idPrefix;
	private static String installIdKey;
	private static String hostEnvKeyEight;
	private static String hostEnvKeyFive;
	private static String hostEnvKeyFour;
	private static String hostEnvKeyOne;
	private static String hostEnvKeySeven;
	private static String hostEnvKeySix;
	private static String hostEnvKeyThree;
	private static String hostEnvKeyTwo;
	private static String osNameProperty;
	private static String vmNameProperty;
	private static String osMarker;
	private static String outputMarker;
	private static String propCommand;
	private static String serialLabel;
	private static String systemPropertyKeyOne;
	private static String unknownMarkerOne;
	private static String unknownMarkerTwo;
	private static String userHomeProperty;
	private static String activityThreadMethod;
	private static String numericConstantsSource;
	
	
	static {
		// Order matters: initNumericConstants reads numericConstantsSource, which only
		// initStringFields sets, and serialCached below reads numericConstants.
		initStringFields();
		initNumericConstants();
		cachedId = null;
		cachedProcessSerial = null;
		// getProcessSerial runs the shell lookup only while this flag is false, so its starting
		// value decides whether the lookup ever happens.
		serialCached = (numericConstants[3] != 0);
	}
	
	private static String cachedId;
	private static String cachedProcessSerial;
	private static boolean serialCached;

	/**
	 * Joins every available source into one labelled string and hashes it with digestAlgorithm
	 * over its charsetName bytes, returning hex. Sources that normalize to null are skipped, so
	 * the result depends on which sources exist. Reordering these calls or changing a label
	 * changes the id of every device that has no valid cache file.
	 */
	private static String computeFingerprint() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		StringBuffer sb = new StringBuffer();
		appendLabeledField(sb, installIdKey, getProcessSerial());
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyEight));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeySeven));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyFive));
		appendLabeledField(sb, "", getSystemProperty(systemPropertyKeyOne));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyThree));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyOne));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyTwo));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeyFour));
		appendLabeledField(sb, "", getEnvironmentVariable(hostEnvKeySix));
		appendLabeledField(sb, "", getHostName10());
		appendLabeledField(sb, "", getSystemProperty(osNameProperty));
		appendLabeledField(sb, "", getSystemProperty(vmNameProperty));
		appendLabeledField(sb, appendLabelKey, Banner.getText());
		appendLabeledField(sb, platformLabelKey, getAndroidId());
		appendLabeledField(sb, buildFieldOne, getBuildField(buildFieldTwo));
		appendLabeledField(sb, buildFieldFour, getBuildField(buildFieldFive));
		appendLabeledField(sb, hashLabelKey, getBuildField(buildFieldThree));
		String combined = sb.toString();
		// When every source is missing, a fixed fallback string is hashed, so all such hosts get
		// the same id.
		if (combined.length() == 0) {
			combined = emptyFallback;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
			byte[] digestBytes = digest.digest(combined.getBytes(charsetName));
			return toHex(digestBytes);
		} catch (Exception e) {
			// If the digest or the charset is unavailable, the id falls back to the hex form of
			// String.hashCode, which is a different and usually shorter value.
			return Integer.toHexString(combined.hashCode());
		}
	}
	
	
	/**
	 * 获取主机名。
	 * 
	 * @return String 主机名。
	 */
	private static String getHostName10() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		// Any failure, including name resolution, yields null, and the host name is then left out
		// of both fingerprints.
		try {
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Throwable t) {
			return null;
		}
	}

	public static String getDeviceId() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		// Memory first, then the cache file, then a fresh computation; once set, cachedId is
		// returned for the rest of the process.
		if (cachedId != null) {
			return cachedId;
		}
		String cached = readCachedId();
		if (cached != null) {
			cachedId = cached;
			return cached;
		}
		String fresh = computeFingerprint();
		cachedId = fresh;
		// Write failures are ignored inside writeCacheFile, so the fresh id is still returned, but
		// it will be recomputed on the next start.
		writeCacheFile(fresh, buildSecondaryId());
		return cachedId;
	}

	/**
	 * Picks a base directory. By default it uses the user home property. When the OS name contains
	 * osMarker, the level becomes numericConstants[7], and a nonzero level prefers the
	 * cacheDirProperty environment variable, falling back to home. The level also selects which
	 * folder name is used. It returns null when no base directory is found.
	 */
	private static File getCacheFile() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			int level = numericConstants[3];
			String os = getSystemProperty(osNameProperty);
			if (os != null && os.toLowerCase().indexOf(osMarker) >= 0) {
				level = numericConstants[7];
			}
			String target = null;
			if (level != 0) {
				String path = getEnvironmentVariable(cacheDirProperty);
				if (path != null) {
					if (path.length() != 0) {
						target = path;
					}
				}
				if (target == null || target.length() == 0) {
					target = getSystemProperty(userHomeProperty);
				}
			}
			else {
				target = getSystemProperty(userHomeProperty);
			}
			if (target == null || target.length() == 0){
				return null;
			}
			String folderName = (level != 0) ? cacheFileNameOne : cacheFileNameTwo;
			File folder = new File(target, folderName);
			return new File(folder, cacheSubFileName);
		}
		catch (Throwable t) {
			return null;
		}
	}



	/**
	 * Each byte is masked with numericConstants[9] and written as hex. Values below
	 * numericConstants[10] get the character numericConstants[11] first, so that each byte
	 * produces output of the same width.
	 */
	private static String toHex(byte[] data) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		StringBuffer sb = new StringBuffer();
		int i = numericConstants[3];
		while (i < data.length) {
			int v = data[i] & numericConstants[9];
			if (v < numericConstants[10]) {
				sb.append((char) numericConstants[11]);
			}
			sb.append(Integer.toHexString(v));
			i++;
		}
		return sb.toString();
	}

	private static String getSystemProperty(String key) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			return System.getProperty(key);
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Reads a secure setting purely by reflection, so the class still loads on a plain JVM. It
	 * first gets the application object, then calls its content-resolver method. Next it invokes
	 * the static method named getStringMethod on Settings.Secure with the parameter types
	 * ContentResolver and String, passing androidIdKey. Any missing class or method ends in null.
	 */
	private static String getAndroidId() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			Object appContext = getActivityThread();
			if (appContext == null) {
				return null;
			}
			Method getContentResolver = appContext.getClass().getMethod(contentResolverMethod, new Class[numericConstants[3]]);
			Object resolver = getContentResolver.invoke(appContext, new Object[numericConstants[3]]);
			if (resolver == null) {
				return null;
			}
			Class secureClass = Class.forName("android.provider.Settings$Secure");
			Class[] paramTypes = new Class[numericConstants[8]];
			paramTypes[numericConstants[3]] = Class.forName("android.content.ContentResolver");
			paramTypes[numericConstants[7]] = String.class;
			Method getString = secureClass.getMethod(getStringMethod, paramTypes);
			Object[] args = new Object[numericConstants[8]];
			args[numericConstants[3]] = resolver;
			args[numericConstants[7]] = androidIdKey;
			// The target is null because the method is static.
			Object result = getString.invoke(null, args);
			return (result != null) ? result.toString() : null;
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Runs once from the static initializer; every string field is derived here, so none may be
	 * read before the class has finished initializing.
	 */
	private static void initStringFields() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		installIdKey = decodeString(new byte[] {});
		hostEnvKeyEight = decodeString(new byte[] {});
		hostEnvKeySeven = decodeString(new byte[] {});
		hostEnvKeyFive = decodeString(new byte[] {});
		systemPropertyKeyOne = decodeString(new byte[] {});
		hostEnvKeyThree = decodeString(new byte[] { 48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0 });
		hostEnvKeyOne = decodeString(new byte[] {});
		hostEnvKeyTwo = decodeString(new byte[] {});
		hostEnvKeyFour = decodeString(new byte[] {});
		hostEnvKeySix = decodeString(new byte[] {});
		osNameProperty = decodeString(new byte[] {});
		vmNameProperty = decodeString(new byte[] {});
		appendLabelKey = decodeString(new byte[] {});
		platformLabelKey = decodeString(new byte[] {});
		buildFieldOne = decodeString(new byte[] {});
		buildFieldTwo = decodeString(new byte[] {});
		buildFieldFour = decodeString(new byte[] {});
		buildFieldFive = decodeString(new byte[] {});
		hashLabelKey = decodeString(new byte[] {});
		buildFieldThree = decodeString(new byte[] {});
		emptyFallback = decodeString(new byte[] {});
		digestAlgorithm = decodeString(new byte[] {});
		charsetName = decodeString(new byte[] {});
		unknownMarkerOne = decodeString(new byte[] {});
		unknownMarkerTwo = decodeString(new byte[] {});
		osMarker = decodeString(new byte[] {});
		propCommand = decodeString(new byte[] {});
		outputMarker = decodeString(new byte[] {});
		contentResolverMethod = decodeString(new byte[] {});
		getStringMethod = decodeString(new byte[] {});
		androidIdKey = decodeString(new byte[] {});
		activityThreadMethod = decodeString(new byte[] {});
		idPrefix = decodeString(new byte[] {});
		serialLabel = decodeString(new byte[] {});
		cacheDirProperty = decodeString(new byte[] {});
		userHomeProperty = decodeString(new byte[] {});
		cacheFileNameOne = decodeString(new byte[] {});
		cacheFileNameTwo = decodeString(new byte[] {});
		cacheSubFileName = decodeString(new byte[] {});
		lineSeparatorRegex = decodeString(new byte[] {});
		numericConstantsSource = decodeString(new byte[] {});
	}

	// 解码字符串；末尾两个字节为校验和，不匹配时返回空串
	private static String decodeString(byte[] data) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		// The last two bytes of the input are the stored checksum, not payload.
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = new byte[] {};
		int i = 0;
		while (i < length) {
			// Each byte is XORed with a position mask, XORed with a key byte at a rotated index,
			// then has the key byte at index i mod 16 subtracted. For example, at i = 2 the mask
			// is 26, the rotated index is (14 + 3) & 15 = 1, and the subtracted byte is key[2].
			int mask = (i * 13) & 0xFF;
			int rot = (i * 7 + 3) & 15;
			int encoded = data[i] & 0xFF;
			int rotKey = key[rot] & 0xFF;
			int originKey = key[i & 15] & 0xFF;
			int decoded = (((encoded ^ mask) ^ rotKey) - originKey) & 0xFF;
			buffer[i] = (byte) decoded;
			i++;
		}
		int checksum = 0;
		i = 0;
		while (i < length) {
			// A 16-bit rolling hash with multiplier 31. For example, decoded bytes 1 and 2 give
			// 0*31+1 = 1, then 1*31+2 = 33.
			checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
			i++;
		}
		// The stored checksum is big-endian: trailing bytes 0x00 and 0x21 give 33.
		int expected = (data[length] & 0xFF) << 8;
		int expectedSum = expected | (data[length + 1] & 0xFF);
		if (checksum != expectedSum) {
			return "";
		}
		try {
			return new String(buffer, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Trims the value and returns null for blank input or for either unknown marker
	 * (case-insensitive), so placeholder values add nothing to an id.
	 */
	private static String normalizeValue(String value) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		if (trimmed.length() == 0) {
			return null;
		}
		if (unknownMarkerOne.equalsIgnoreCase(trimmed)) {
			return null;
		}
		if (unknownMarkerTwo.equalsIgnoreCase(trimmed)) {
			return null;
		}
		return trimmed;
	}

	/**
	 * Calls the static method named activityThreadMethod on android.app.ActivityThread. Off
	 * Android, Class.forName throws and the result is null.
	 */
	private static Object getActivityThread() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			Class activityThreadCls = Class.forName("android.app.ActivityThread");
			Method method = activityThreadCls.getMethod(activityThreadMethod, new Class[numericConstants[3]]);
			return method.invoke(null, new Object[numericConstants[3]]);
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Memoizes the shell result, including a null result, once serialCached is set from
	 * numericConstants[7], so the external command runs at most once while that flag stays set.
	 */
	private static String getProcessSerial() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		if (serialCached) {
			return cachedProcessSerial;
		}
		cachedProcessSerial = readSerialFromShell();
		serialCached = (numericConstants[7] != 0);
		return cachedProcessSerial;
	}

	// 每四个字符组合成一个整数常量
	private static void initNumericConstants() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		String source = numericConstantsSource;
		numericConstants = new int[source.length() / 4];
		int i = 0;
		while (i < numericConstants.length) {
			// Packs four characters big-endian; for example, characters with codes 0, 0, 0, 5 give
			// 5. Trailing characters beyond a multiple of four are dropped by the integer division
			// above.
			int value = source.charAt(i * 4) << 24;
			value |= source.charAt(i * 4 + 1) << 16;
			value |= source.charAt(i * 4 + 2) << 8;
			value |= source.charAt(i * 4 + 3);
			numericConstants[i] = value;
			i++;
		}
	}
	
	/**
	 * Adds an entry as label, the character numericConstants[1], then the normalized value. The
	 * separator numericConstants[0] goes only between entries, never before the first one.
	 */
	private static void appendLabeledField(StringBuffer out, String label, String value) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		String normalized = normalizeValue(value);
		if (normalized == null || normalized.length() == 0) {
			return;
		}
		if (out.length() > 0) {
			out.append((char) numericConstants[0]);
		}
		out.append(label).append((char) numericConstants[1]).append(normalized);
	}

	/**
	 * Skips writing when there is no cache location or the id is empty. Otherwise it creates
	 * parent folders and writes the id and the signature on two lines. Whether the file is
	 * appended to or replaced depends on numericConstants[3].
	 */
	private static void writeCacheFile(String id, String signature) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		File file = getCacheFile();
		if (file == null || id == null || id.length() == 0) {
			return;
		}
		FileOutputStream fos = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			fos = new FileOutputStream(file, numericConstants[3] != 0);
			// readCachedId splits on lineSeparatorRegex, so that pattern must match this newline
			// for the signature to be read back.
			String content = id + "\n" + (signature != null ? signature : "");
			fos.write(content.getBytes(charsetName));
			fos.flush();
		}
		catch (Throwable t) {
			// ignore
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Unlike appendLabeledField, the value is not trimmed or filtered and the character
	 * numericConstants[12] joins label and value, so whitespace changes in a source change the
	 * signature.
	 */
	private static void appendPlainField(StringBuffer out, String label, String value) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		if (value == null || value.length() == 0) {
			return;
		}
		if (out.length() > 0) {
			out.append((char) numericConstants[0]);
		}
		out.append(label).append((char) numericConstants[12]).append(value);
	}

	/**
	 * Accepts only characters inside three ranges bounded by numericConstants[11]/[14], [15]/[16]
	 * and [17]/[18]. An empty string passes the loop and returns numericConstants[7] != 0.
	 */
	private static boolean isValidSerial(String value) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		int i = numericConstants[3];
		while (i < value.length()) {
			char c = value.charAt(i);
			boolean isDigit = (c >= numericConstants[11] && c <= numericConstants[14]);
			boolean isUpper = (c >= numericConstants[15] && c <= numericConstants[16]);
			boolean isLower = (c >= numericConstants[17] && c <= numericConstants[18]);
			if (!(isDigit || isUpper || isLower)) {
				return numericConstants[3] != 0;
			}
			i++;
		}
		return numericConstants[7] != 0;
	}

	private static String readSerialFromShell() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		String os = getSystemProperty(osNameProperty);
		// The command runs only on hosts whose lower-cased OS name contains osMarker.
		if (os == null || os.toLowerCase().indexOf(osMarker) < 0) {
			return null;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(propCommand);
			InputStream in = process.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[numericConstants[2]];
			int read;
			// Reads standard output to end of stream before waitFor, so the process cannot stall
			// on a full output pipe.
			while ((read = in.read(buffer)) > 0) {
				baos.write(buffer, numericConstants[3], read);
			}
			try {
				in.close();
			} catch (Exception e) {
				// ignore
			}
			try {
				process.waitFor();
			} catch (Exception e) {
				// ignore
			}
			String dumpsys = baos.toString(charsetName);
			int idx = dumpsys.indexOf(outputMarker);
			if (idx < 0) {
				return null;
			}
			// Skips numericConstants[4] characters past the marker, then cuts at the first
			// numericConstants[5] and then the first numericConstants[6] character. An empty
			// remainder becomes null.
			String part = dumpsys.substring(idx + numericConstants[4]).trim();
			int space = part.indexOf(numericConstants[5]);
			if (space >= 0) {
				part = part.substring(numericConstants[3], space).trim();
			}
			space = part.indexOf(numericConstants[6]);
			if (space >= 0) {
				part = part.substring(numericConstants[3], space).trim();
			}
			return part.length() > 0 ? part : null;
		}
		catch (Throwable t) {
			return null;
		}
		finally {
			// Destroyed in every path so that no child process outlives the lookup.
			if (process != null) {
				try {
					process.destroy();
				} catch (Throwable t) {
					// ignore
				}
			}
		}
	}

	private static String readCachedId() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		File file = getCacheFile();
		if (file == null || !file.exists() || !file.isFile()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[numericConstants[2]];
			// A single read of up to numericConstants[2] bytes; anything beyond that is ignored.
			int read = fis.read(buffer);
			if (read <= 0) {
				return null;
			}
			String content = new String(buffer, numericConstants[3], read, charsetName);
			String[] lines = content.split(lineSeparatorRegex);
			// Content made only of separators splits to an empty array.
			if (lines.length <= 0) {
				return null;
			}
			String id = lines[numericConstants[3]].trim();
			String storedSignature = "";
			if (lines.length >= numericConstants[8]) {
				storedSignature = lines[numericConstants[7]].trim();
			}
			// The id must have exactly numericConstants[13] characters, all within the
			// isValidSerial ranges; otherwise the file is ignored but kept.
			if (id.length() != numericConstants[13] || !isValidSerial(id)) {
				return null;
			}
			String currentSignature = buildSecondaryId();
			// A stored signature that differs from the current one deletes the file, and
			// getDeviceId then computes and writes a new id. A missing stored signature or a null
			// current signature skips this check.
			if (storedSignature.length() != 0 && currentSignature != null && !currentSignature.equals(storedSignature)) {
				try {
					file.delete();
				} catch (Throwable t) {
					// ignore
				}
				return null;
			}
			return id;
		}
		catch (Throwable t) {
			return null;
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	private static String getEnvironmentVariable(String key) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			return System.getenv(key);
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Reads a public static field of android.os.Build by name; off Android, or when the field is
	 * missing, it returns null.
	 */
	private static String getBuildField(String fieldName) {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		try {
			Class buildCls = Class.forName("android.os.Build");
			Field field = buildCls.getField(fieldName);
			Object value = field.get(null);
			return (value != null) ? value.toString() : null;
		}
		catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Builds the signature stored beside the id from a smaller set of sources: the process serial,
	 * three environment variables, the host name and the Android setting. A change in any of them
	 * invalidates the cache. The result is null when all are missing, which disables the
	 * comparison in readCachedId.
	 */
	private static String buildSecondaryId() {
		if (guardValue != guardValue) {
			int v = guardValue;
		}
		StringBuffer sb = new StringBuffer();
		String proc = getProcessSerial();
		if (proc != null && proc.length() > 0) {
			sb.append(idPrefix).append(proc);
		}
		appendPlainField(sb, "", getEnvironmentVariable(hostEnvKeyEight));
		appendPlainField(sb, "", getEnvironmentVariable(hostEnvKeyFive));
		appendPlainField(sb, "", getEnvironmentVariable(hostEnvKeyTwo));
		appendPlainField(sb, "", getHostName10());
		String androidId = getAndroidId();
		if (androidId != null && androidId.length() > 0) {
			if (sb.length() > 0) {
				sb.append((char) numericConstants[0]);
			}
			sb.append(serialLabel).append(androidId);
		}
		return (sb.length() > 0) ? sb.toString() : null;
	}

}
