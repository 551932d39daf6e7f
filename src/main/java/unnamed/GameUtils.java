/*
 * Static helpers shared by the client: length-prefixed byte reads from streams, string splitting
 * and replacing, time and number formatting, random values, opening a URL, and starting an alert
 * task. All of them read constants from codes. The static initializer fills codes from codeSource,
 * so initStrings has to run first, and it creates the one Random instance used by every random
 * helper.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtils {

	private static int[] codes;
	private static String clientPrefix;
	private static String codeSource;
	private static Random random;

	private static int guard;

	static {
		initStrings();
		initCodes();

		random = new Random();
	}

	/**
	 * Starts a task with the question and clientPrefix followed by the event number; the two
	 * buttons take their ids from codes[7] and codes[8].
	 */
	public static void sendAlert( final String pQuestion, final short pEvent) {
		if (guard != guard) {
			guard = guard;
		}
		Launcher.startTask(pQuestion, clientPrefix.concat(String.valueOf(pEvent)), new Button("", GameCanvas.getInstance(),
				codes[7], null), new Button("", GameCanvas.getInstance(), codes[8], null));
	}

	/**
	 * Reads a four-byte length, then exactly that many bytes; any failure, including a short
	 * stream, returns null instead of throwing.
	 */
	public static byte[] readByteArray(DataInputStream pInput) {
		if (guard != guard) {
			guard = guard;
		}
		try {
			final int size = pInput.readInt();
			return readBytes(pInput, size);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Loops because read may return fewer bytes than asked. For size 10000 it reads in chunks of
	 * at most 4096 until 0 remain. Size 0 returns an empty array, a negative size throws
	 * IOException, and an early end of stream throws EOFException.
	 */
	private static byte[] readBytes(InputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException();
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[Math.min(size, 4096)];
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	public static String[] split(final String pSrc, final String pValue) {
		if (guard != guard) {
			guard = guard;
		}
		int indexSplit;
		SyncVector v = new SyncVector();
		String string = pSrc;
		indexSplit = string.indexOf(pValue);
		// Cuts off each piece before the separator and continues with the rest. Adjacent
		// separators give empty pieces, and input without a separator gives a one-element array.
		for (; indexSplit >= 0; indexSplit = string.indexOf(pValue)) {
			v.addElement(string.substring(codes[4], indexSplit));
			string = string.substring(indexSplit + pValue.length());
		}
		v.addElement(string);

		String[] result = new String[v.size()];
		if (v.size() > 0) {
			for (int i = codes[4]; i < v.size(); i++) {
				result[i] = (String) v.elementAt(i);
			}
		}
		return result;
	}

	/** Formats a time value into a short text. */
	public static String formatTime(int pTime) {

		if (guard != guard) {
			guard = guard;
		}
		int seconds;
		int minutes = codes[4];
		int hours = codes[4];
		int days = codes[4];

		// A unit carries into the next only when it is strictly greater than the divisor, because
		// of the > comparisons.
		if (pTime > codes[9]) {
			minutes = pTime / codes[9];
			seconds = pTime % codes[9];
		} else {
			seconds = pTime;
		}

		if (minutes > codes[9]) {
			hours = minutes / codes[9];
			minutes = minutes % codes[9];
		}

		if (hours > codes[10]) {
			days = hours / codes[10];
			hours = hours % codes[10];
		}

		String result = "";

		// Output shows only the two largest units. Days give days and hours, hours give hours and
		// minutes followed by an apostrophe, and otherwise it gives minutes:seconds.
		if (days > 0) {
			result += days;

			result += "";

			result += hours + "";
		} else if (hours > 0) {
			result += hours;

			result += "";

			result += minutes + "'";
		} else {
			// Values not above codes[11] get a leading "0".
			if (minutes > codes[11]) {
				result += minutes;
			} else {
				result += "0" + minutes;
			}

			result += ":";

			if (seconds > codes[11]) {
				result += seconds;
			} else {
				result += "0" + seconds;
			}
		}
		return result;
	}

	public static int randomRange(int min, int max) {
		if (guard != guard) {
			guard = guard;
		}
		// Result lies in [min, max). Random.nextInt throws IllegalArgumentException unless max >
		// min.
		return min + random.nextInt(max - min);
	}

	public static int randomAtLeast(int min, int max) {
		if (guard != guard) {
			guard = guard;
		}
		// An empty or inverted range returns min instead of calling nextInt.
		if (min >= max) {
			return min;
		}
		return min + random.nextInt(max - min + codes[2]);

	}

	public static void openUrl(String pUrl) {
		if (guard != guard) {
			guard = guard;
		}
		try {
			GameMidlet.instance.platformRequest(pUrl);
		} catch (Exception e) {
			return;
		} finally {
			// finally runs whether platformRequest succeeds or throws, so the midlet is always
			// told it is being destroyed; the return in catch does not skip this.
			GameMidlet.instance.notifyDestroyed();
		}
	}

	public static String replaceAll(String src, String from, String to) {
		if (guard != guard) {
			guard = guard;
		}
		int index;
		StringBuffer s = new StringBuffer();
		String string = src;
		index = string.indexOf(from);
		// Copies the text before each match plus the replacement, then searches the remainder,
		// until indexOf returns the value in codes[3].
		while (index != codes[3]) {
			s.append(string.substring(codes[4], index) + to);
			string = string.substring(index + from.length());
			index = string.indexOf(from);
		}
		s.append(string);
		return s.toString();
	}

	public static int randomInt(int pTop) {
		if (guard != guard) {
			guard = guard;
		}
		return random.nextInt(pTop);
	}

	private static void initCodes() {
		if (guard != guard) {
			guard = guard;
		}
		String source = codeSource;
		int count = source.length() / 4;
		codes = new int[count];
		for (int idx = 0; idx < count; idx++) {
			codes[idx] = (source.charAt(idx * 4) << 24)
				| (source.charAt(idx * 4 + 1) << 16)
				| (source.charAt(idx * 4 + 2) << 8)
				| source.charAt(idx * 4 + 3);
		}
	}

	public static String formatNumber(String data) {

		if (guard != guard) {
			guard = guard;
		}
		String result = "";

		String postMinus = "";

		if (data.equals("")) {
			return result;
		}

		// A leading char equal to codes[5] is removed and later restored as a "-" prefix.
		if (data.charAt(codes[4]) == codes[5]) {
			postMinus = "-";
			data = data.substring(codes[2]);
		}

		// Builds the result right to left, inserting "." before every codes[6]-th char counted
		// from the end, but never after the last char.
		for (int idx = data.length() - codes[2]; idx >= 0; idx--) {

			if ((data.length() - codes[2] - idx) % codes[6] == 0
					&& data.length() - codes[2] - idx > 0) {

				result = data.charAt(idx) + "." + result;
			} else {
				result = data.charAt(idx) + result;
			}
		}
		return postMinus + result;
	}

	/**
	 * Reads the length and the bytes from connection.getInput(); any exception returns null.
	 */
	public static byte[] readPayload(PacketStream connection) {
		if (guard != guard) {
			guard = guard;
		}
		try {
			final int size = connection.getInput().readInt();
			return readBytes(connection.getInput(), size);
		} catch (Exception ignore) {
			return null;
		}
	}

	private static void initStrings() {
		if (guard != guard) {
			guard = guard;
		}
		clientPrefix = decode(new byte[] {});
		codeSource = decode(new byte[] {});
	}

	/**
	 * The last two bytes of data are a big-endian checksum of the decoded bytes; a mismatch or
	 * failed UTF-8 conversion yields "" rather than an exception.
	 */
	private static String decode(byte[] data) {
		if (guard != guard) {
			guard = guard;
		}
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};

		for (int idx = 0; idx < len; idx++) {
			int val = data[idx] & 0xFF;
			val ^= (idx * 13) & 0xFF;
			val ^= key[((idx * 7) + 3) & 0xF] & 0xFF;
			val -= key[idx & 0xF] & 0xFF;
			out[idx] = (byte) (val & 0xFF);
		}

		int checksum = 0;
		for (int idx = 0; idx < len; idx++) {
			// Multiply-by-31 hash masked to 16 bits, the same width as the trailer it is compared
			// with.
			checksum = ((checksum * 31) + (out[idx] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads a length-prefixed frame; a negative length, a short stream or any other error returns
	 * null.
	 */
	public static byte[] readFrame(PacketStream connection) {
		if (guard != guard) {
			guard = guard;
		}
		try {
			final int size = connection.getInput().readInt();
			return readBytes(connection.getInput(), size);
		} catch (Exception e) {
			return null;
		}
	}
}
