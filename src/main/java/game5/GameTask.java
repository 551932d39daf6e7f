/*
 * A unit task tied to the turn number. run records GameState's turnCount into savedVersion. Each
 * processTurn call first cancels with a message, clearing Game.pendingMenu, if the turn has
 * changed since then. Otherwise it waits out a busy state and cancels if World reports no target
 * row or column. It then calls moveUnit with the target row while TileMap.currentNode differs from
 * it; once they match, it sets the target cell, sends it through ServerSender and clears the wait
 * flag.
 */
package game5;

/**
 * 游戏任务类
 * <p>
 * 启动时记录当前回合数；处理时若回合已变化或没有目标则取消，
 * 否则移动单位或设置目标单元格并发送。
 */
public class GameTask extends UnitTask {
	private static String turnChangedText;
	private static String noTargetText;
	private static String title;
	private static String constantSource;

	private static int[] constants;
	private static int opaqueZero;

	static {
	    // Order matters: initConstants parses constantSource, which initStrings sets.
	    initStrings();
	    initConstants();
	}

	/**
	 * Undoes a per-byte XOR and subtraction over all but the last two bytes. Those two bytes, read
	 * big-endian, must equal a 16-bit hash (h*31 + byte) of the result; on a mismatch or a
	 * decoding failure the empty string is returned.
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

	/**
	 * Packs each group of four chars, high to low, into one int; chars after the last full group
	 * are ignored.
	 */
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
		turnChangedText = decryptString(new byte[]{});
		noTargetText = decryptString(new byte[]{});
		title = decryptString(new byte[]{});
		constantSource = decryptString(new byte[]{});
	}


    /**
     * 启动任务并记录当前回合数
     */
    public void run() {
        super.prepare();
        this.savedVersion = GameState.current().turnCount;
    }

    /**
     * 获取任务名称
     *
     * @return 当前任务标题
     */
    @Override
    public String toString() {
        return title;
    }

    /**
     * 处理任务：回合变化或无目标时取消，否则移动单位或设置目标单元格
     */
    @Override
    protected void processTurn() {
        // savedVersion is set in run, so run must come before processTurn; any turn change since
        // then cancels the task.
        if (GameState.current().turnCount != this.savedVersion) {
            Game.showMessage(turnChangedText);
            Game.pendingMenu = null;
            return;
        }
        // While busy, only the busy flag is rewritten, and the target is not read on this call.
        if (this.isBusy()) {
            this.setBusy(constants[0] != 0);
            return;
        }
        byte row = World.getTargetRow();
        byte col = World.getTargetCol();
        if (row < 0 || col < 0) {
            Game.showMessage(noTargetText);
            Game.pendingMenu = null;
            return;
        }
        if (TileMap.currentNode != row) {
            this.moveUnit(row, constants[1], constants[2], constants[2]);
            return;
        }
        World.setCell(col, constants[0], constants[0]);
        ServerSender.getInstance().sendByteTriple(col, constants[0], constants[2]);
        Waiter.clearWaitFlag();
    }

    private int savedVersion;
}
