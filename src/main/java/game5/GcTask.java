/*
 * A Runnable that switches the TileMap to the mode given at construction, ignoring any exception
 * from the switch. It then requests garbage collection and re-enters the current World level when
 * the server connection is up. Finally it clears pending canvas input and sets the pause flag from
 * a constant.
 */
package game5;

/**
 * 场景切换任务（跳转后回收内存并恢复输入状态）
 */
public class GcTask implements Runnable {
	private final int mode;
	private static String constantSource;

	private static int[] constants;
	private static int opaqueZero;

	static {
	    // constantSource must be decoded before initConstants splits it into ints.
	    initStrings();
	    initConstants();
	}

	/**
	 * Returns the empty string when the trailing two-byte hash disagrees with the decoded bytes,
	 * or when UTF-8 decoding throws.
	 */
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

	private static void initConstants() {

		String k = constantSource;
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

	private static void initStrings() {
		constantSource = decryptString(new byte[]{ -126, -19, -76, -110, 0, 0 });
	}


    GcTask(final int mode) {
        this.mode = mode;
    }

    /**
     * 跳转场景，回收内存，连接时重置关卡，并清除待处理输入
     */
    @Override
    public final void run() {
        try {
            TileMap.travelTo(this.mode);
        }
        catch (Exception ex) {}
        System.gc();
        if (ServerConnection.getInstance().connected) {
            World.getLevel().enter();
        }
        GameCanvas.clearPendingInput();
        GameCanvas.isPaused = (constants[0] != 0);
    }
}
