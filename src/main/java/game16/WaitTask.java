package game16;

public class WaitTask extends BaseTask {
	public int repeatCount;
	private static int[] waitInts;
	private static String matchText;
	private static String fallbackText;
	private static String prefixText;
	private static String waitIntSource;
	private static int waitOpaque;

	public void setRepeatCount(int repeatCount) {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		super.clear();
		this.mapX = GameData2.currentCell;
		this.defaultFrame = GameData2.flagByte;
		this.repeatCount = repeatCount;
	}

	// Unpacks the int constants, four chars per value.
	private static void initWaitInts() {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		String s = WaitTask.waitIntSource;
		int i = s.length() / 4;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			ai[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}

		WaitTask.waitInts = ai;
	}

	// String decode key (placeholder values)
	private static byte[] waitKey = new byte[16];

	@Override
	protected void tick() {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		if (BaseTask.isFinished(Unit.getInstance())) {
			BaseTask.setPaused(WaitTask.waitInts[0] != 0);
			return;
		}
		if (Unit.debugDraw2 && (GameData2.currentCell != this.mapX || GameData2.flagByte != this.defaultFrame)) {
			start(this.mapX, this.defaultFrame, WaitTask.waitInts[1], WaitTask.waitInts[1]);
			return;
		} else {
			rankForIdleTargets(this.repeatCount);
			return;
		}
	}

	private static void initWaitText() {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		WaitTask.prefixText = WaitTask.decodeWaitText(new byte[] {});
		WaitTask.matchText = WaitTask.decodeWaitText(new byte[] {});
		WaitTask.fallbackText = WaitTask.decodeWaitText(new byte[] {});
		WaitTask.waitIntSource = WaitTask.decodeWaitText(new byte[] {});
	}

	static {
		WaitTask.initWaitText();
		WaitTask.initWaitInts();
	}

	// Decodes an encoded string constant; returns "" when the trailing checksum does not match.
	private static String decodeWaitText(byte[] data) {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		int j = data.length - 2;
		byte[] decoded = new byte[j];
		for (int k = 0; k < j; k++) {
			decoded[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ WaitTask.waitKey[k * 7 + 3 & 0xf] & 0xff)
					- (WaitTask.waitKey[k & 0xf] & 0xff));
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

	@Override
	public String toString() {
		if (WaitTask.waitOpaque != WaitTask.waitOpaque) {
		}
		return new StringBuilder(WaitTask.prefixText).append(this.repeatCount == WaitTask.waitInts[0] ? WaitTask.matchText : WaitTask.fallbackText)
				.append(")").toString();
	}
}
