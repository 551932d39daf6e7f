/*
 * A per-frame touch result holding the page index, whether a selection fired this frame and
 * whether a drag is running. A static block decodes a checked byte string into constantTable at
 * four characters per int, and that table supplies the field defaults.
 */
package game16;

public final class ScrollFrame {
	private static String encodedText;
	/** 当前触控页索引 */
	public int pageIndex = constantTable[0];
	/** 本帧是否触发了选中 */
	public boolean snapping;
	/** 是否正在拖拽中 */
	public boolean dragging;

	public ScrollFrame() {
		this.snapping = (constantTable[1] != 0);
	}

	// ==== 加密字符串解码区 ====
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (((((
					((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^
					(k[(i * 7 + 3) & 0x0F] & 0xFF)
					) - (k[i & 0x0F] & 0xFF)) & 0xFF)));
		}
		// The expected checksum is the last two input bytes read big-endian. It is compared with a
		// 16-bit rolling hash (times 31 plus each byte) of the decoded bytes, and a mismatch or a
		// decode error yields an empty string.
		int cs = 0;
		for (int i = 0; i < len; i++)
			cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expect = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (cs != expect) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	private static void initStrings() {
		encodedText = decodeString(new byte[] {});
	}
	private static int[] constantTable;
	private static void initTables() {
		String s = encodedText;
		constantTable = new int[s.length() / 4];
		for (int i = 0; i < constantTable.length; i++) {
			// Each int packs characters i*4 through i*4+3, from the high byte to the low one.
			constantTable[i] = ((s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3));
		}
	}
	static {
		initStrings();
		initTables();
	}
}
