/*
 * Holds a fixed-size string table built once at class load. The first static block decodes the
 * default label and the constant source. A later static block, which Java runs after it in textual
 * order, sizes the table by constants[1] and assigns the default label at three indices, leaving
 * any other slots null. copyLabels hands out a fresh array, so callers cannot change the shared
 * table through it.
 */
package game5;

/** 标签数据表 */
public final class LabelTable {
	private static String labelDefault;
	private static String constantSource;

	private static int[] constants;
	private static int opaqueZero;

	static {
	    initStrings();
	    initConstants();
	}

	private static String decryptString(byte[] data) {
	    byte[] xorKeyData = {};

	    int length = data.length - 2;
	    byte[] recordStore = new byte[length];
	    for (int i = 0; i < length; i++) {
	        byte a = data[i];
	        byte b = (byte) (i * 13 & 0xFF);
	        byte c = xorKeyData[i * 7 + 3 & 0xF];
	        byte d = xorKeyData[i & 0xF];
	        recordStore[i] = (byte) ((a ^ b ^ c) - d);
	    }

	    int accum = 0;
	    for (int i = 0; i < length; i++) {
	        byte value = recordStore[i];
	        accum = (accum * 31) + (value & 0xFF);
	        accum &= 0xFFFF;
	    }

	    int h0 = data[length] & 0xFF;
	    int h1 = data[length + 1] & 0xFF;
	    int check = (h0 << 8) | h1;
	    if (accum != check) {
	        return "";
	    }

	    try {
	        return new String(recordStore, 0, length, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

	private static void initStrings() {
		labelDefault = decryptString(new byte[]{});
		constantSource = decryptString(new byte[]{});
	}

	private static void initConstants() {

		String k = constantSource;
		// Integer division drops a trailing group of fewer than four chars.
		constants = new int[k.length() / 4];
		for (int i = 0; i < constants.length; ++i) {
			int j = i * 4;
			int b = k.charAt(j) << 24;
			b |= (k.charAt(j + 1) << 16);
			b |= (k.charAt(j + 2) << 8);
			b |= k.charAt(j + 3);
			constants[i] = b;
		}
	}


    /** 标签列表 */
    private static final String[] labels;

    static {
        // Needs constants, which exist here because the earlier static block has already run.
        final String[] array = new String[constants[1]];
        array[constants[0]] = LabelTable.labelDefault;
        array[constants[2]] = LabelTable.labelDefault;
        array[constants[3]] = LabelTable.labelDefault;
        labels = array;
    }

    /**
     * 复制标签列表
     *
     * @return 新的标签数组
     */
    public static String[] copyLabels() {
        final String[] dest = new String[LabelTable.labels.length];
        // Copies labels.length entries from and to offset constants[0]; the new array shares the
        // String elements, which are immutable.
        System.arraycopy(LabelTable.labels, constants[0], dest, constants[0], LabelTable.labels.length);
        return dest;
    }
}
