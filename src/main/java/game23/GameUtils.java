/*
 * Static helpers for splitting, replacing and formatting strings, random ranges, length-prefixed
 * byte reads, sending a message and opening a URL. The static block fills messagePrefix and
 * numberData through decodeString and then parses numbers from numberData. That order matters
 * because many helpers use numbers entries as indexes, bounds or divisors.
 */
package game23;

import java.io.DataInputStream;
import java.util.Random;

public final class GameUtils {
	private static String numberData, messagePrefix;
	private static Random random = new Random();
	private static int[] numbers;

	static {
		initStrings();
		initNumbers();
	}

	public static void sendMessage(final String message, final short recipientId) {
		// The second argument is messagePrefix followed by recipientId in decimal. The two Widget
		// objects differ only by numbers[7] and numbers[8].
		TaskRunner.runAsync(message, messagePrefix.concat(String.valueOf(recipientId)),
				new Widget("", GameScreen.getInstance(), numbers[7], null),
				new Widget("", GameScreen.getInstance(), numbers[8], null));
	}
	
	public static byte[] readBytes(DataInputStream dataInputStream) {
		try {
			// The stream holds a four-byte length before the payload. Any exception, including one
			// from a negative length, returns null instead of an array.
			byte[] data = new byte[dataInputStream.readInt()];
			dataInputStream.read(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static String[] split(String text, String separator) {
		SyncVector vector = new SyncVector();
		int i = text.indexOf(separator);

		while (i >= 0) {
			// Each piece runs from index numbers[4] up to the separator, and searching continues
			// in the text after it. The tail is always added, so text without a separator gives a
			// one-element array.
			vector.addElement(text.substring(numbers[4], i));
			text = text.substring(i + separator.length());
			i = text.indexOf(separator);
		}

		vector.addElement(text);
		String[] sarray = new String[vector.size()];
		if (vector.size() > 0) {
			for (i = numbers[4]; i < vector.size(); i++) {
				sarray[i] = (String) vector.elementAt(i);
			}

		}
		return sarray;
	}

	public static String formatTime(int i1) {
		int j1 = numbers[4];
		int k = numbers[4];
		int l = numbers[4];
		// The value is divided by numbers[9] twice and then by numbers[10], carrying each quotient
		// upward. A step divides only when the value is strictly greater than the divisor.
		if (i1 > numbers[9]) {
			j1 = i1 / numbers[9];
			i1 = i1 % numbers[9];
		}
		if (j1 > numbers[9]) {
			k = j1 / numbers[9];
			j1 = j1 % numbers[9];
		}
		if (k > numbers[10]) {
			l = k / numbers[10];
			k = k % numbers[10];
		}
		String s = "";
		// Only the last branch pads: a value not above numbers[11] gets a leading "0".
		if (l > 0) {
			s = s + l + "";
			s = s + k + "";
		} else if (k > 0) {
			s = s + k + "";
			s = s + j1 + "'";
		} else {
			if (j1 > numbers[11]) {
				s = s + j1;
			} else {
				s = s + "0" + j1;
			}
			s = s + ":";
			if (i1 > numbers[11]) {
				s = s + i1;
			} else {
				s = s + "0" + i1;
			}
		}
		return s;
	}

	public static int randomSpan(int i, int j) {
		// The result lies in [i, j). Random.nextInt throws when j - i is zero or less.
		return i + random.nextInt(j - i);
	}

	public static int randomInRange(int i, int j) {
		if (i >= j) {
			return i;
		}
		return i + random.nextInt((j - i) + numbers[2]);
	}

	public static void openUrl(String url) {
		try {
			GameMidlet.instance.platformRequest(url);
		} catch (Exception e) {
		} finally {
			// Because this sits in finally, the MIDlet is destroyed whether platformRequest
			// succeeds or throws.
			GameMidlet.instance.notifyDestroyed();
		}
	}

	public static String replace(String text, String target, String replacement) {
		StringBuffer stringbuffer = new StringBuffer();
		// The loop ends when indexOf returns numbers[3]. Each pass appends the text before target
		// plus replacement, then cuts the text past the end of target.
		for (int i = text.indexOf(target); i != numbers[3]; i = text.indexOf(target)) {
			stringbuffer.append(text.substring(numbers[4], i) + replacement);
			text = text.substring(i + target.length());
		}
		stringbuffer.append(text);
		return stringbuffer.toString();
	}

	public static int randomBelow(int i) {
		return random.nextInt(i);
	}

	private static void initNumbers() {
		// Each integer is packed big-endian into four consecutive chars.
		final char[] encoded = numberData.toCharArray();
		numbers = new int[encoded.length / 4];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = (encoded[i*4+0] << 24) | (encoded[i*4+1] << 16)
					| (encoded[i*4+2] << 8) | encoded[i*4+3];
		}
	}

	public static String formatNumber(String digits) {
		String grouped = "";
		String sign = "";
		if (digits.equals("")) {
			return grouped;
		}
		// When the char at numbers[4] equals numbers[5], a "-" is prefixed and the digits are
		// taken from index numbers[2] on.
		if (digits.charAt(numbers[4]) == numbers[5]) {
			sign = "-";
			digits = digits.substring(numbers[2]);
		}
		for (int i = digits.length() - numbers[2]; i >= 0; i--) {
			// Chars are prepended from the right. A "." follows a char when (length - numbers[2])
			// - i is a positive multiple of numbers[6].
			if (((digits.length() - numbers[2]) - i) % numbers[6] == 0 && (digits.length() - numbers[2]) - i > 0) {
				grouped = digits.charAt(i) + "." + grouped;
			} else {
				grouped = digits.charAt(i) + grouped;
			}
		}
		return sign + grouped;
	}
	
	public static byte[] readPacket(PacketBuffer packetBuffer) {
		try {
			byte[] data = new byte[packetBuffer.getInput().readInt()];
			packetBuffer.getInput().read(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}
	
	private static void initStrings() {
		messagePrefix = decodeString(new byte[] {  });
		numberData = decodeString(new byte[] {  });
	}

	private static String decodeString(final byte[] data) {
		byte[] key = { };
		byte[] dst = new byte[data.length - 2];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}
		
		// The last two bytes hold a checksum of the decoded text.
		int cs = 0;
		for (int i = 0; i < dst.length; i++) {
			// Example: decoded bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081, kept to 16 bits.
			// This must equal the big-endian pair after the payload, or an empty string is
			// returned.
			cs = ((cs * 31) + (dst[i] & 0xFF)) & 0xFF_FF;
		}
		
		if (cs != (((data[dst.length] & 0xFF) << 8) | (data[dst.length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(dst, 0, dst.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static byte[] readBytes(PacketBuffer packetBuffer) {
		try {
			byte[] data = new byte[packetBuffer.getInput().readInt()];
			packetBuffer.getInput().read(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
