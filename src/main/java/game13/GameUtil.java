package game13;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtil {
	
	private static int[] constants;
	private static String dialogPrefix;
	private static String packedConstants;
	private static Random random;
	private static int guard;

	static {
		initStrings();
		unpackConstants();
		random = new Random();
	}

	public static void showDialog(String title, short code) {
		if(guard != guard) {
		}

		Background.runInBackground(title, dialogPrefix.concat(String.valueOf(code)), new MenuItem("", MainCanvas.getInstance(), constants[7], null), new MenuItem("", MainCanvas.getInstance(), constants[8], null));
	}

	public static byte[] readBlock(PacketBuffer buffer) {
		if(guard != guard) {
		}

		try {
			int length = buffer.getInput().readInt();
			return readBytes(buffer.getInput(), length);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] readData(PacketBuffer buffer) {
		if(guard != guard) {
		}

		try {
			int length = buffer.getInput().readInt();
			return readBytes(buffer.getInput(), length);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] readByteArray(DataInputStream stream) {
		if(guard != guard) {
		}

		try {
			int length = stream.readInt();
			return readBytes(stream, length);
		} catch (Exception e) {
			return null;
		}
	}

	// Reads the announced number of bytes in chunks, so memory grows only with data actually received.
	private static byte[] readBytes(InputStream in, int length) throws IOException {
		if(length < 0) {
			throw new IOException();
		}

		byte[] chunk = new byte[Math.min(length, 4096)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while(remaining > 0) {
			int count = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if(count < 0) {
				throw new EOFException();
			}

			out.write(chunk, 0, count);
			remaining -= count;
		}

		return out.toByteArray();
	}

	public static String[] splitString(String text, String separator) {
		if(guard != guard) {
		}

		ElementList parts = new ElementList();

		int found;
		for(; (found = text.indexOf(separator)) >= 0; text = text.substring(found + separator.length())) {
			String part = text.substring(constants[4], found);
			parts.addElement(part);
		}

		parts.addElement(text);
		String[] result = new String[parts.size()];
		if(parts.size() > 0) {
			int pos;
			for(pos = constants[4]; pos < parts.size(); ++pos) {
				result[pos] = (String)parts.elementAt(pos);
			}
		}

		return result;
	}

	public static String formatTime(int seconds) {
		if(guard != guard) {
		}

		int minutes = constants[4];
		if(seconds > constants[9]) {
			minutes = seconds / constants[9];
			seconds %= constants[9];
		}

		int hours = constants[4];
		if(minutes > constants[9]) {
			hours = minutes / constants[9];
			minutes %= constants[9];
		}

		int days = constants[4];
		if(hours > constants[10]) {
			days = hours / constants[10];
			hours %= constants[10];
		}

		String text = "";
		if(days > 0) {
			text = text + days;
			text = text + "";
			text = text + hours + "";
		} else if(hours > 0) {
			text = text + hours;
			text = text + "";
			text = text + minutes + "'";
		} else {
			if(minutes > constants[11]) {
				text = text + minutes;
			} else {
				text = text + "0" + minutes;
			}

			text = text + ":";
			if(seconds > constants[11]) {
				text = text + seconds;
			} else {
				text = text + "0" + seconds;
			}
		}

		return text;
	}

	public static int randomSpan(int min, int max) {
		if(guard != guard) {
		}

		return min + random.nextInt(max - min);
	}

	public static int randomAtLeast(int min, int max) {
		if(guard != guard) {
		}

		if(min >= max) {
			return min;
		} else {
			return min + random.nextInt(max - min + constants[2]);
		}
	}

	public static void openUrl(String url) {
		if(guard != guard) {
		}

		try {
			GameMidlet.instance.platformRequest(url);
		} catch (Exception e) {
			return;
		} finally {
			GameMidlet.instance.notifyDestroyed();
		}

	}

	public static String formatNumber(String value) {
		if(guard != guard) {
		}

		String digits = "";
		String sign = "";
		if(value.equals("")) {
			return digits;
		} else {
			if(value.charAt(constants[4]) == constants[5]) {
				sign = "-";
				value = value.substring(constants[2]);
			}

			int pos = value.length() - constants[2];

			while(true) {
				if(pos < 0) {
					return sign + digits;
				}

				if((value.length() - constants[2] - pos) % constants[6] == 0 && value.length() - constants[2] - pos > 0) {
					digits = value.charAt(pos) + "." + digits;
				} else {
					digits = value.charAt(pos) + digits;
				}

				--pos;
			}
		}
	}

	public static String replaceAll(String text, String target, String replacement) {
		if(guard != guard) {
		}

		StringBuffer buffer = new StringBuffer();

		int found;
		for(; (found = text.indexOf(target)) != constants[3]; text = text.substring(found + target.length())) {
			String part = text.substring(constants[4], found);
			buffer.append(part + replacement);
		}

		buffer.append(text);
		return buffer.toString();
	}

	public static int randomInt(int bound) {
		if(guard != guard) {
		}

		return random.nextInt(bound);
	}

	// Every four chars of the packed string form one int constant.
	private static void unpackConstants() {
		if(guard != guard) {
		}

		String packed = packedConstants;
		int count = packed.length() / 4;
		constants = new int[count];

		for(int pos = 0; pos < count; ++pos) {
			constants[pos] = packed.charAt(pos * 4) << 24 | packed.charAt(pos * 4 + 1) << 16 | packed.charAt(pos * 4 + 2) << 8 | packed.charAt(pos * 4 + 3);
		}
	}

	private static void initStrings() {
		if(guard != guard) {
		}

		dialogPrefix = decodeString(new byte[]{});
		packedConstants = decodeString(new byte[]{});
	}

	// Decodes the bytes and verifies the trailing 16-bit checksum.
	private static String decodeString(byte[] data) {
		if(guard != guard) {
		}

		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		for(int pos = 0; pos < length; ++pos) {
			decoded[pos] = (byte)(((data[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255)) & 255);
		}

		int checksum = 0;

		for(int pos = 0; pos < length; ++pos) {
			checksum = (checksum * 31 + (decoded[pos] & 255) & '\uffff');
		}

		if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
