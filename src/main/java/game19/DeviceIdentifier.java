/*
 * Produces a persistent device identifier. getDeviceId checks an in-memory cache, then an id file,
 * and otherwise calls computeId, which joins environment variables, system properties, the host
 * name, a shell command's output, an Android secure setting and Android Build fields into one
 * labelled string and hashes it to hex. All names, keys, labels and the command come from
 * decodeString at class load, and separators, sizes and character bounds come from the int table
 * built by initNumericConstants. The id file holds the id plus a signature from buildSourceString,
 * and readIdFile deletes the file when that signature no longer matches. Each lookup catches its
 * own errors and yields null, so a missing source is simply skipped.
 */
package game19;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentifier {
	/**
	 * Int table unpacked from encodedConstantTable; its entries serve as separator characters,
	 * buffer sizes, substring offsets, array slots, boolean flags and character bounds throughout
	 * the class.
	 */
	private static int[] constants;
	private static String envKeyD;
	private static String envKeyF;
	/**
	 * Holds the id once it has been read or computed; getDeviceId returns it directly while it is
	 * non-null.
	 */
	private static String cachedDeviceId;
	private static String sysPropKeyA;
	private static String envKeyC;
	private static String sysPropKeyB;
	private static String buildFieldLabelB;
	private static String envKeyA;
	private static String shellCommand;
	private static String contentResolverMethodName;
	private static String fallbackDirKey;
	private static String sysPropKeyC;
	private static String digestAlgorithmName;
	private static String labelFirst;
	private static String envKeyE;
	private static String invalidPlaceholderB;
	private static String secureValueLabel;
	private static String charsetName;
	private static String commandValueLabel;
	private static String labelSecond;
	private static String lineSplitPattern;
	private static String envKeyG;
	private static String encodedConstantTable;
	private static String cachedCommandValue;
	private static String labelThird;
	private static String outputMarker;
	private static String activityThreadMethodName;
	private static String idFileNameSecondary;
	private static String invalidPlaceholderA;
	private static String buildFieldA;
	private static String buildFieldD;
	private static String secureSettingsMethodName;
	private static String buildFieldC;
	private static String idFileNamePrimary;
	private static String fallbackIdentifier;
	private static String envKeyH;
	private static String idFileNameFallback;
	private static String lowerCaseMarker;
	private static String envKeyB;
	/**
	 * Tells getCommandValue whether cachedCommandValue can be returned without running the shell
	 * command again.
	 */
	private static boolean commandValueResolved;
	private static String secureSettingsKey;
	private static String idPrefixLabel;
	private static String buildFieldLabelA;
	private static String envDirKey;
	static {
		// Strings must be decoded first, because initNumericConstants reads encodedConstantTable,
		// which initStrings sets.
		initStrings();

		initNumericConstants();

		cachedDeviceId = null;
		cachedCommandValue = null;
		commandValueResolved = constants[3] != 0;
	}

	/**
	 * Each source goes through appendField, which drops null, blank and placeholder values, so
	 * only the sources present on this machine reach the string; the call order fixes the field
	 * order and therefore the hash.
	 */
	private static String computeId() {
		StringBuffer combinedSources;
		appendField(combinedSources = new StringBuffer(), idPrefixLabel,
				getCommandValue());
		appendField(combinedSources, "", getEnvironmentVariable(envKeyH));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyG));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyE));
		appendField(combinedSources, "", getSystemProperty(sysPropKeyA));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyC));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyA));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyB));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyD));
		appendField(combinedSources, "", getEnvironmentVariable(envKeyF));
		appendField(combinedSources, "", getHostName());
		appendField(combinedSources, "", getSystemProperty(sysPropKeyC));
		appendField(combinedSources, "", getSystemProperty(sysPropKeyB));
		appendField(combinedSources, labelFirst, TextHolder.getText());
		appendField(combinedSources, labelSecond, getSecureSetting());
		appendField(combinedSources, buildFieldLabelA,
				getBuildField(buildFieldA));
		appendField(combinedSources, buildFieldLabelB,
				getBuildField(buildFieldD));
		appendField(combinedSources, labelThird, getBuildField(buildFieldC));

		String sourceValue;
		// When no source yields anything, the fixed fallbackIdentifier is hashed instead, so every
		// such machine gets the same id.
		if ((sourceValue = combinedSources.toString()).length() == 0) {
			sourceValue = fallbackIdentifier;
		}

		String toBeFinal;
		try {
			toBeFinal = toHex(MessageDigest.getInstance(digestAlgorithmName)
					.digest(sourceValue.getBytes(charsetName)));
		} catch (Exception exception) {
			// If the digest algorithm or charset named by the decoded strings is unavailable, the
			// hex of String.hashCode is used, so ids from the two paths differ in length and form.
			toBeFinal = Integer.toHexString(sourceValue.hashCode());
		}
		return toBeFinal;
	}

	private static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Throwable throwable) {
			return null;
		}
	}

	/**
	 * Lookup order is memory, then file, then fresh computation; a fresh id is written back with
	 * the current signature so later runs find it in the file.
	 */
	public static String getDeviceId() {
		if (cachedDeviceId != null) {
			return cachedDeviceId;
		}
		String result;
		if ((result = readIdFile()) != null) {
			cachedDeviceId = result;
			return result;
		}
		String computed;
		cachedDeviceId = computed = computeId();
		// A failed write is silent; the computed id is still cached and returned for this process.
		writeIdFile(computed, buildSourceString());
		return cachedDeviceId;
	}

	/**
	 * The directory choice depends on whether system property sysPropKeyC, lower-cased, contains
	 * lowerCaseMarker. When the resulting flag is set, the environment variable envDirKey is
	 * preferred and the system property fallbackDirKey is the fallback; otherwise only
	 * fallbackDirKey is used. The same flag picks the subdirectory name, and idFileNameSecondary
	 * is the file inside it.
	 */
	private static File getIdFile() {
		try {
			String propertyValue;
			int i;
			String dirPath;
			if ((i = (propertyValue = getSystemProperty(sysPropKeyC)) != null
					&& propertyValue.toLowerCase().indexOf(lowerCaseMarker) >= 0 ? constants[7]
					: constants[3]) != 0) {
				if (((dirPath = getEnvironmentVariable(envDirKey)) == null)
						|| (dirPath.length() == 0))
					dirPath = getSystemProperty(fallbackDirKey);
			} else {
				dirPath = getSystemProperty(fallbackDirKey);
			}

			// With no directory there is no persistence; readIdFile and writeIdFile both treat a
			// null file as nothing to do.
			if ((dirPath == null) || (dirPath.length() == 0)) {
				return null;
			}

			File local = new File(dirPath,
					i != 0 ? idFileNamePrimary : idFileNameFallback);
			return new File(local, idFileNameSecondary);
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	/**
	 * Each byte is masked with constants[9]; values below constants[10] get the character
	 * constants[11] prepended before Integer.toHexString, so short digit groups are padded.
	 */
	private static String toHex(byte[] data) {
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = constants[3]; i < data.length; i++) {
			int k;
			if ((k = data[i] & constants[9]) < constants[10])
				localStringBuffer.append((char) constants[11]);
			localStringBuffer.append(Integer.toHexString(k));
		}
		return localStringBuffer.toString();
	}

	private static String getSystemProperty(String key) {
		try {
			return System.getProperty(key);
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	/**
	 * Reaches Android's Settings.Secure through reflection, so the class still loads elsewhere. It
	 * takes the current ActivityThread, calls its no-argument method contentResolverMethodName,
	 * then invokes the static method secureSettingsMethodName with that resolver and
	 * secureSettingsKey. A missing class or method, or any null step, yields null.
	 */
	private static String getSecureSetting() {
		try {
			Object activityThread;
			if ((activityThread = getActivityThread()) == null) {
				return null;
			}

			Object contentResolver;
			if ((contentResolver = activityThread.getClass()
					.getMethod(contentResolverMethodName,
							new Class[constants[3]]).invoke(
					activityThread, new Object[constants[3]])) == null) {
				return null;
			}

			Class secureClass = Class.forName("android.provider.Settings$Secure");
			// The array size and slots come from constants[8], constants[3] and constants[7]; they
			// must match the two-parameter signature or getMethod fails and null is returned.
			Class[] parameterTypes = new Class[constants[8]];
			parameterTypes[constants[3]] = Class.forName("android.content.ContentResolver");
			parameterTypes[constants[7]] = String.class;
			Method method = secureClass.getMethod(secureSettingsMethodName,
					parameterTypes);

			Object[] arguments = new Object[constants[8]];
			arguments[constants[3]] = contentResolver;
			arguments[constants[7]] = secureSettingsKey;
			Object value;
			if ((value = method.invoke(null, arguments)) != null)
				return value.toString();
			return null;
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	private static void initStrings() {
		idPrefixLabel = decodeString(new byte[] {});
		envKeyH = decodeString(new byte[] {});
		envKeyG = decodeString(new byte[] {});
		envKeyE = decodeString(new byte[] {});
		sysPropKeyA = decodeString(new byte[] {});
		envKeyC = decodeString(new byte[] { 48, -21, -82, 95, -4, 5, 4, 49,
				-35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75,
				-88, 0 });

		envKeyA = decodeString(new byte[] {});
		envKeyB = decodeString(new byte[] {});
		envKeyD = decodeString(new byte[] {});
		envKeyF = decodeString(new byte[] {});
		sysPropKeyC = decodeString(new byte[] {});
		sysPropKeyB = decodeString(new byte[] {});
		labelFirst = decodeString(new byte[] {});
		labelSecond = decodeString(new byte[] {});
		buildFieldLabelA = decodeString(new byte[] {});
		buildFieldA = decodeString(new byte[] {});
		buildFieldLabelB = decodeString(new byte[] {});
		buildFieldD = decodeString(new byte[] {});
		labelThird = decodeString(new byte[] {});
		buildFieldC = decodeString(new byte[] {});
		fallbackIdentifier = decodeString(new byte[] {});
		digestAlgorithmName = decodeString(new byte[] {});
		charsetName = decodeString(new byte[] {});
		invalidPlaceholderA = decodeString(new byte[] {});
		invalidPlaceholderB = decodeString(new byte[] {});
		lowerCaseMarker = decodeString(new byte[] {});
		shellCommand = decodeString(new byte[] {});
		outputMarker = decodeString(new byte[] {});
		contentResolverMethodName = decodeString(new byte[] {});
		secureSettingsMethodName = decodeString(new byte[] {});
		secureSettingsKey = decodeString(new byte[] {});
		activityThreadMethodName = decodeString(new byte[] {});
		commandValueLabel = decodeString(new byte[] {});
		secureValueLabel = decodeString(new byte[] {});
		envDirKey = decodeString(new byte[] {});
		fallbackDirKey = decodeString(new byte[] {});
		idFileNamePrimary = decodeString(new byte[] {});
		idFileNameFallback = decodeString(new byte[] {});
		idFileNameSecondary = decodeString(new byte[] {});
		lineSplitPattern = decodeString(new byte[] {});
		encodedConstantTable = decodeString(new byte[] {});
	}

	// Decodes a string; the last two bytes hold a checksum of the decoded data.
	private static String decodeString(byte[] arrayOfByte) {
		// Output byte i XORs input byte i with i*13 and the key byte at (i*7+3) & 0xF, then
		// subtracts the key byte at i & 0xF, all modulo 256. For i = 1 the key positions are 10
		// and 1.
		int decodedLength = arrayOfByte.length - 2;

		byte[] key = new byte[] {};
		byte[] decoded = new byte[decodedLength];

		for (int i = 0; i < decodedLength; i++) {
			int keyIndex = i & 0xF;
			int posIndex = i * 7 + 3 & 0xF;

			int a = arrayOfByte[i] & 0xFF;
			int b = i * 13 & 0xFF;
			int c = key[posIndex] & 0xFF;
			int d = key[keyIndex] & 0xFF;

			decoded[i] = (byte) ((a ^ b ^ c) - d & 0xFF);
		}

		// The checksum is a 16-bit rolling hash, sum = (sum*31 + byte) & 0xFFFF; decoded bytes 1
		// and 2 give 1, then 31+2 = 33.
		int sum = 0;
		for (int i = 0; i < decodedLength; i++) {
			int v = decoded[i] & 0xFF;
			sum = sum * 31 + v & 0xFFFF;
		}

		int i = decodedLength;
		int hi = arrayOfByte[i] & 0xFF;
		int lo = arrayOfByte[(i + 1)] & 0xFF;
		int checksum = hi << 8 | lo;

		// A mismatch returns an empty string instead of throwing, so a bad entry appears later as
		// an empty name or key.
		if (sum != checksum) {
			return "";
		}
		try {
			return new String(decoded, 0, decodedLength, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Trims, then rejects null, empty text and the two placeholder strings, compared ignoring
	 * case; every rejected input returns null.
	 */
	private static String filterValue(String value) {
		String filtered;
		if (value == null)
			return null;
		if ((filtered = value.trim()).length() == 0) {
			return null;
		}
		if ((invalidPlaceholderA.equalsIgnoreCase(filtered))
				|| (invalidPlaceholderB.equalsIgnoreCase(filtered)))
			return null;
		return filtered;
	}

	private static Object getActivityThread() {
		try {
			Class localClass = Class.forName("android.app.ActivityThread");
			Method method = localClass.getMethod(activityThreadMethodName,
					new Class[constants[3]]);
			return method.invoke(null, new Object[constants[3]]);
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	/**
	 * The first call runs the command and stores the result, including null; the flag then comes
	 * from constants[7] to decide later calls.
	 */
	private static String getCommandValue() {
		if (commandValueResolved) {
			return cachedCommandValue;
		}
		cachedCommandValue = readValueFromCommand();
		commandValueResolved = constants[7] != 0;
		return cachedCommandValue;
	}

	// Unpacks four chars of the table into each int.
	private static void initNumericConstants() {
		// Each group of four chars becomes one int, with the chars shifted by 24, 16, 8 and 0;
		// chars 0, 0, 1, 2 give 258. Chars are not masked, so one above 0xFF spills into its
		// neighbour's bits, and a trailing partial group is ignored.
		String str = encodedConstantTable;
		int size = str.length() / 4;
		constants = new int[size];
		for (int i = 0; i < size; i++) {
			int b0 = str.charAt(i * 4);
			int b1 = str.charAt(i * 4 + 1);
			int b2 = str.charAt(i * 4 + 2);
			int b3 = str.charAt(i * 4 + 3);
			constants[i] = (b0 << 24 | b1 << 16 | b2 << 8 | b3);
		}
	}

	/**
	 * Writes the label, the separator char constants[1] and the filtered value, joining entries
	 * with char constants[0]; a rejected value leaves the buffer untouched, so no stray separators
	 * appear.
	 */
	private static void appendField(StringBuffer paramStringBuffer,
			String paramString1, String paramString2) {
		String str;
		if (((str = filterValue(paramString2)) == null)
				|| (str.length() == 0))
			return;
		if (paramStringBuffer.length() > 0)
			paramStringBuffer.append((char) constants[0]);
		paramStringBuffer.append(paramString1).append((char) constants[1])
				.append(str);
	}

	/**
	 * Creates missing parent directories, then writes the id, a newline and the signature (empty
	 * when null) in charsetName; append mode is chosen by constants[3]. Any failure is swallowed
	 * and the stream is closed in finally.
	 */
	private static void writeIdFile(String id, String sig) {
		File idFile;
		if (((idFile = getIdFile()) == null)
				|| (id == null) || (id.length() == 0))
			return;
		FileOutputStream stream = null;
		try {
			File dir;
			if (((dir = idFile.getParentFile()) != null)
					&& (!dir.exists())) {
				dir.mkdirs();
			}
			stream = new FileOutputStream(idFile, constants[3] != 0);
			String string = id + "\n" + (sig != null ? sig : "");
			stream.write(string.getBytes(charsetName));
			stream.flush();
		} catch (Throwable localThrowable1) {
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (Exception localException5) {
				}
		}
	}

	/**
	 * Unlike appendField it does no trimming or placeholder filtering, and it uses constants[12]
	 * between label and value.
	 */
	private static void appendPair(StringBuffer paramStringBuffer,
			String paramString1, String paramString2) {
		if ((paramString2 == null) || (paramString2.length() == 0)) {
			return;
		}
		if (paramStringBuffer.length() > 0)
			paramStringBuffer.append((char) constants[0]);
		paramStringBuffer.append(paramString1).append((char) constants[12])
				.append(paramString2);
	}

	/**
	 * Accepts the string only if each char lies in one of three inclusive ranges from the table;
	 * the first char outside them returns constants[3] != 0, and passing every char returns
	 * constants[7] != 0. An empty string passes.
	 */
	private static boolean isSafeToken(String paramString) {
		for (int i = constants[3]; i < paramString.length(); i++) {
			char n1 = paramString.charAt(i);
			if ((((n1 >= constants[11]) && (n1 <= constants[14])) || ((n1 >= constants[15]) && (n1 <= constants[16])))
					|| ((n1 >= constants[17]) && (n1 <= constants[18])))
				continue;
			return constants[3] != 0;
		}

		return constants[7] != 0;
	}

	/**
	 * Runs only when sysPropKeyC contains lowerCaseMarker. It reads all of the command's output in
	 * chunks of constants[2] bytes and waits for the process. It then keeps the text after
	 * outputMarker, skipping constants[4] chars, and cuts at the first char constants[5] and then
	 * at constants[6], trimming each time.
	 */
	private static String readValueFromCommand() {
		String propertyValue;
		if (((propertyValue = getSystemProperty(sysPropKeyC)) == null)
				|| (propertyValue.toLowerCase()
						.indexOf(lowerCaseMarker) < 0)) {
			return null;
		}
		Process localProcess = null;
		try {
			InputStream localInputStream = (localProcess = Runtime
					.getRuntime().exec(shellCommand)).getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			byte[] arrayOfByte = new byte[constants[2]];
			int i;
			while ((i = localInputStream.read(arrayOfByte)) > 0) {
				output.write(arrayOfByte, constants[3], i);
			}
			try {
				localInputStream.close();
			} catch (Exception localException2) {
			}
			try {
				localProcess.waitFor();
			} catch (Exception localException3) {
			}
			String str2;
			int j;
			if ((j = (str2 = output
					.toString(charsetName)).indexOf(outputMarker)) < 0) {
				return null;
			}
			int m;
			if ((m = (str2 = str2.substring(j
					+ constants[4]).trim()).indexOf(constants[5])) >= 0) {
				str2 = str2.substring(constants[3], m).trim();
			}
			if ((m = str2.indexOf(constants[6])) >= 0) {
				str2 = str2.substring(constants[3], m).trim();
			}
			return str2.length() > 0 ? str2 : null;
		} catch (Throwable localThrowable) {
			return null;
		} finally {
			// The process is destroyed whether parsing succeeded, returned early or threw.
			if (localProcess != null)
				try {
					localProcess.destroy();
				} catch (Throwable localThrowable3) {
				}
		}
	}

	/**
	 * Only one read of up to constants[2] bytes is made, so longer content is cut off. After
	 * splitting on lineSplitPattern, the first line is the id and the second, if present, the
	 * stored signature.
	 */
	private static String readIdFile() {
		File idFile;
		if (((idFile = getIdFile()) == null)
				|| (!idFile.exists())
				|| (!idFile.isFile())) {
			return null;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(idFile);

			byte[] arrayOfByte = new byte[constants[2]];
			int i;
			if ((i = stream.read(arrayOfByte)) <= 0) {
				return null;
			}
			String[] arrayOfString;
			if ((arrayOfString = new String(arrayOfByte, constants[3], i,
					charsetName).split(lineSplitPattern)).length <= 0) {
				return null;
			}
			String str1 = arrayOfString[constants[3]].trim();
			String str2 = arrayOfString.length >= constants[8] ? arrayOfString[constants[7]]
					.trim() : "";
			// An id of the wrong length (constants[13]) or with disallowed chars makes the file
			// ignored but not deleted.
			if ((str1.length() != constants[13])
					|| (!isSafeToken(str1))) {
				return null;
			}
			String str3 = buildSourceString();
			// An empty stored signature or a null current signature skips the comparison, so the
			// id is accepted.
			if ((str2.length() != 0)
					&& str3 != null
					&& (!str3.equals(str2))) {
				// The stored signature no longer matches this machine.
				try {
					idFile.delete();
				} catch (Throwable localThrowable4) {
				}
				return null;
			}
			return str1;

		} catch (Throwable localThrowable2) {
			return null;
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (Exception localException3) {
				}
		}
	}

	private static String getEnvironmentVariable(String key) {
		try {
			return System.getenv(key);
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	/**
	 * Reads a public static field of android.os.Build by reflection; where that class is absent
	 * the lookup throws and null is returned.
	 */
	private static String getBuildField(String key) {
		try {
			Object value;
			if ((value = Class.forName("android.os.Build").getField(key)
					.get(null)) != null)
				return value.toString();
			return null;
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	/**
	 * Builds the signature stored beside the id: the labelled command value, four sources added by
	 * appendPair, then the labelled secure setting. readIdFile compares it with the stored copy,
	 * so any change here makes existing files mismatch and get deleted.
	 */
	private static String buildSourceString() {
		StringBuffer localStringBuffer;
		String str1;
		String str2;
		(localStringBuffer = new StringBuffer())
				.append((str1 = getCommandValue()) != null && str1.length() > 0 ? commandValueLabel
						+ str1
						: "");
		appendPair(localStringBuffer, "", getEnvironmentVariable(envKeyH));
		appendPair(localStringBuffer, "", getEnvironmentVariable(envKeyE));
		appendPair(localStringBuffer, "", getEnvironmentVariable(envKeyB));
		appendPair(localStringBuffer, "", getHostName());
		// Without a secure setting the signature ends here, and it is null when nothing at all was
		// collected.
		if (((str2 = getSecureSetting()) == null) || (str2.length() <= 0))
			return localStringBuffer.length() > 0 ? localStringBuffer.toString()
					: null;
		if (localStringBuffer.length() > 0)
			localStringBuffer.append((char) constants[0]);
		localStringBuffer.append(secureValueLabel).append(str2);
		return localStringBuffer.toString();
	}
}
