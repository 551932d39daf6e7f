package game16;

public class ReturnTask extends BaseTask {
	private static String returnLabel;
	private static int[] returnInts;
	private static String returnIntSource;
	private static int returnOpaque;

	@Override
	protected void tick() {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		if (BaseTask.isFinished(Unit.getInstance())) {
			BaseTask.setPaused(ReturnTask.returnInts[0] != 0);
			return;
		}
		if (GameData2.currentCell != this.mapX || GameData2.flagByte != this.defaultFrame) {
			start(this.mapX, this.defaultFrame, ReturnTask.returnInts[1], ReturnTask.returnInts[1]);
			return;
		}
		if (Unit.getInstance().posX == OptionsForm4.count && Unit.getInstance().posY == OptionsForm4.limit) {
			Analytics.tickAnalytics();
		} else {
			if (OptionsForm4.count != ReturnTask.returnInts[1] && OptionsForm4.limit != ReturnTask.returnInts[1]) {
				Unit.moveTo(OptionsForm4.count, OptionsForm4.limit);
			} else {
				OptionsForm4.count = Unit.getInstance().posX;
				OptionsForm4.limit = Unit.getInstance().posY;
			}
			SessionManager.sleepFor(500L);
		}
	}

	@Override
	public String toString() {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		return ReturnTask.returnLabel;
	}

	private static byte[] returnKey = new byte[] {};

	static {
		ReturnTask.initReturnText();
		ReturnTask.initReturnInts();
	}

	private static void initReturnText() {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		ReturnTask.returnLabel = ReturnTask.decodeReturnText(new byte[] {});
		ReturnTask.returnIntSource = ReturnTask.decodeReturnText(new byte[] {});
	}

	public void snapshotTarget() {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		super.clear();
		this.mapX = OptionsForm4.depth;
		this.defaultFrame = OptionsForm4.width;
		this.colorTable = OptionsForm4.count;
		this.phaseT = OptionsForm4.limit;
	}

	// Unpacks the int constants, four chars per value.
	private static void initReturnInts() {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		String s = ReturnTask.returnIntSource;
		int i = s.length() / 4;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			ai[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}

		ReturnTask.returnInts = ai;
	}

	// Decodes an encoded string constant; returns "" when the trailing checksum does not match.
	private static String decodeReturnText(byte[] data) {
		if (ReturnTask.returnOpaque != ReturnTask.returnOpaque) {
		}
		int j = data.length - 2;
		byte[] decoded = new byte[j];
		for (int k = 0; k < j; k++) {
			decoded[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ ReturnTask.returnKey[k * 7 + 3 & 0xf] & 0xff)
					- (ReturnTask.returnKey[k & 0xf] & 0xff));
		}

		int l = 0;
		for (int i1 = 0; i1 < j; i1++) {
			l = l * 31 + (decoded[i1] & 0xff) & 0xffff;
		}

		int j1 = (data[j] & 0xff) << 8 | data[j + 1] & 0xff;
		if (l != j1) {
			return "";
		}
		try {
			return new String(decoded, 0, j, "UTF-8");
		} catch (Exception _ex) {
			return "";
		}
	}
}
