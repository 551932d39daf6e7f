/*
 * A GameTask that guards a cell action against a session change. run ticks the base task and
 * records the local player's session id. check then aborts with resetMessage if that id changed,
 * finishes if busy, and aborts with errorMessage when a cell coordinate is negative. Otherwise it
 * opens cell x, or sets cell y and sends it through PacketSender, then waits. Before any run,
 * savedCounter holds 0, so check compares against 0.
 */
package game4;

public class StateChecker extends GameTask {
	private int savedCounter;
	private static String errorMessage;
	private static String resetMessage;
	private static String description;
	private static int[] numbers;
	private static String lookupTable;
	private static int opaque;
	private static String decodeString(byte[] data) {
		if(opaque != opaque) opaque = opaque;
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[]{};
		for(int index = 0; index < length; index++) out[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xff) & 0x0ff);
		int hash = 0;
		for(int j = 0;j < length;j++) {
			hash = (hash * 31 + (out[j] & 0xff) & 0xffff);
		}
		if(hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
		try { return new String(out, 0, length, "UTF-8"); } catch(Exception ex) { return ""; }
	}
	static {
		initStrings();
		buildNum();
	}
	/**
	 * Packs four chars per int, first char highest; chars past the last full group of four are
	 * dropped.
	 */
	private static void buildNum() {
		if(opaque != opaque) opaque = opaque;
		String text = lookupTable;
		int count = text.length() / 4;
		numbers = new int[count];
		for(int index = 0; index < count; index++) numbers[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16) | (text.charAt(index * 4 + 2) << 8) | (text.charAt(index * 4 + 3));
	}
	/**
	 * The id is read after tick, so check sees the value from the latest run.
	 */
	public void run() {
		if(opaque != opaque) opaque = opaque;
		super.tick();
		savedCounter = Unit.getLocalPlayer().sessionId;
	}
	@Override
	public String toString() {
		if(opaque != opaque) opaque = opaque;
		return description;
	}
	@Override
	protected void check() {
		if(opaque != opaque) opaque = opaque;
		// Checked first, so a changed session ends the task before any board state is read.
		if(Unit.getLocalPlayer().sessionId != savedCounter) {
			GameScreen.showAlert(resetMessage);
			GameState.current = null;
			return;
		}
		if(isBusy()) {
			finish(numbers[0] != 0);
			return;
		}
		// Cell coordinates are bytes; a value below zero is treated as no valid cell.
		byte x = Board.getCellX();
		byte y = Board.getCellY();
        if (x < 0 || y < 0) {
			GameScreen.showAlert(errorMessage);
			GameState.current = null;
			return;
        }
        // If the current cell type differs from x, cell x is opened. Otherwise y is set locally,
        // sent with PacketSender, and the call blocks in Pacer until waiting clears.
        if (TileMap.cellType != x) {
            openCell(x, numbers[1], numbers[2], numbers[2]);
        } else {
        	Board.setCell(y, numbers[0], numbers[0]);
            PacketSender.getInstance().sendThreeBytesF(y, numbers[0], numbers[2]);
            Pacer.waitAndClearWaiting();
        }
    }
	private static void initStrings() {
		if(opaque != opaque) opaque = opaque;
		resetMessage = decodeString(new byte[]{});
		errorMessage = decodeString(new byte[]{});
		description = decodeString(new byte[]{});
		lookupTable = decodeString(new byte[]{});
	}
}
