/*
 * Turns a grade definition and an int value into display text. label and plainLabel put the value
 * in place of "#" in the definition's name, and label also appends a "(low-value)" span for some
 * definition codes. All branching and scaling reads the static constants table, which the static
 * initializer fills before any instance method runs.
 */
package game24;

public final class Grade {
	private static int[] constants;

	private static String packedConstants;

	private static int guard;

	public GradeDef def;

	public int value;

	public byte rank;

	public final String label() {
		String result = "";
		// Code groups are tested in order and the first match wins; each group's span starts at
		// value minus that group's own constant plus constants[3]. A code in no group falls back
		// to plainLabel's text: fixed-point when def.mode equals constants[0], a plain integer
		// otherwise.
		if (this.def.code == 0 || this.def.code == constants[3] || this.def.code == constants[4] || this.def.code == constants[5] || this.def.code == constants[6] || this.def.code == constants[7] || this.def.code == constants[8] || this.def.code == constants[9]) result = GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + (this.value - constants[27] + constants[3]) + "-" + this.value + ")"; else if (this.def.code == constants[10] || this.def.code == constants[11] || this.def.code == constants[12] || this.def.code == constants[0] || this.def.code == constants[13]) result = GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + (this.value - constants[2] + constants[3]) + "-" + this.value + ")"; else if (this.def.code == constants[14] || this.def.code == constants[15] || this.def.code == constants[16] || this.def.code == constants[17] || this.def.code == constants[2] || this.def.code == constants[18] || this.def.code == constants[19] || this.def.code == constants[20] || this.def.code == constants[21] || this.def.code == constants[22] || this.def.code == constants[23] || this.def.code == constants[24] || this.def.code == constants[25]) result = GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + (this.value - constants[17] + constants[3]) + "-" + this.value + ")"; else if (this.def.code == constants[26]) result = GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + (this.value - constants[15] + constants[3]) + "-" + this.value + ")"; else if (this.def.mode == constants[0]) {
			String string = formatDecimal(this.value);
			result = GameUtils.replaceAll(this.def.name, "#", string);
		} else result = GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value));
		return result;
	}

	// Formats a fixed-point amount as "whole.fraction", dropping trailing zero digits.
	private static String formatDecimal(int amount) {
		// Whole multiples of constants[1] print with no fraction part.
		if (amount % constants[1] == 0) return String.valueOf(amount / constants[1]);
		// For a multiple of constants[2], only the first fraction digit, amount % constants[1] /
		// constants[2], is written.
		if (amount % constants[2] == 0) return amount / constants[1] + "." + amount % constants[1] / constants[2];
		// Otherwise the remainder amount % constants[2] is appended as text after that digit.
		return amount / constants[1] + "." + amount % constants[1] / constants[2] + amount % constants[2];
	}

	public final String plainLabel() {
		if (this.def.mode == constants[0]) {
			String string = formatDecimal(this.value);
			return GameUtils.replaceAll(this.def.name, "#", string);
		}
		return GameUtils.replaceAll(this.def.name, "#", String.valueOf(this.value));
	}

	/**
	 * Leaves def null, so def must be assigned before label or plainLabel is called.
	 */
	public Grade() {
	}

	/**
	 * r must be a valid index into World.gradeDefs; s becomes the value.
	 */
	public Grade(int r, int s) {
		this.value = s;
		this.def = World.gradeDefs[r];
	}

	/**
	 * Undoes a per-byte XOR and subtraction against position and key bytes. The result is kept
	 * only when a checksum (times 31 plus each byte, mod 65536) equals the last two bytes read
	 * big-endian. Otherwise, or when UTF-8 decoding fails, the method returns an empty string.
	 */
	private static String decodeString(byte[] data) {
		String result = "";
		int n = data.length - 2;
		byte[] buf = new byte[n];
		byte[] k = new byte[] {};
		for (int i = 0; i < n; ++i) buf[i] = (byte) (((data[i] & 255) ^ (i * 13 & 255) ^ (k[i * 7 + 3 & 15] & 255)) - (k[i & 15] & 255) & 255);
		int crc = 0;
		for (int j = 0; j < n; ++j) crc = (crc * 31 + (buf[j] & 255)) & 65535;
		int stored = (data[n] & 255) << 8 | (data[n + 1] & 255);
		if (crc == stored) try {
			result = new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	// Unpacks four chars per int.
	private static void initConstants() {
		// Characters past the last full group of four are ignored.
		int sLen = packedConstants.length();
		int count = sLen / 4;
		constants = new int[count];
		for (int i = 0; i < count; ++i) constants[i] = (packedConstants.charAt(i * 4) << 24) | (packedConstants.charAt(i * 4 + 1) << 16) | (packedConstants.charAt(i * 4 + 2) << 8) | packedConstants.charAt(i * 4 + 3);
	}

	static {
		// packedConstants must be decoded before initConstants reads it.
		initEncodedData();
		initConstants();
	}

	private static void initEncodedData() {
		packedConstants = decodeString(new byte[] {});
	}
}
