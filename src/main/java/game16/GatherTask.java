package game16;

public class GatherTask extends BaseTask {
	private int itemType;
	private static String gatherIntSource;
	private static int gatherOpaque;
	private static int[] gatherInts;
	private static String gatherLabel;

	// Decodes an encoded string constant; returns "" when the trailing checksum does not match.
	private static String decodeGatherText(byte[] data) {
		if (GatherTask.gatherOpaque != GatherTask.gatherOpaque) {
		}
		int j = data.length - 2;
		byte[] decoded = new byte[j];
		for (int k = 0; k < j; k++) {
			decoded[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ GatherTask.gatherKey[k * 7 + 3 & 0xf] & 0xff)
					- (GatherTask.gatherKey[k & 0xf] & 0xff));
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

	public GatherTask(int itemType) {
		this.clear();
		this.itemType = itemType;
	}

	private static byte[] gatherKey = new byte[] {};

	@Override
	protected void tick() {
		if (GatherTask.gatherOpaque != GatherTask.gatherOpaque) {
		}
		if (BaseTask.isFinished(Unit.getInstance())) {
			BaseTask.setPaused(GatherTask.gatherInts[0] != 0);
			return;
		}
		if (World.findUnit(GatherTask.gatherInts[1]) != null && (Math.abs(World.findUnit(GatherTask.gatherInts[1]).posX - Unit.getInstance().posX) > GatherTask.gatherInts[2]
				|| Math.abs(World.findUnit(GatherTask.gatherInts[1]).posY - Unit.getInstance().posY) > GatherTask.gatherInts[2])) {
			Unit.moveTo(World.findUnit(GatherTask.gatherInts[1]).posX, World.findUnit(GatherTask.gatherInts[1]).posY);
		}
		World.currentMap().setCountdown(GatherTask.gatherInts[3]);
		if (Analytics.pendingCount() > 0) {
			for (int i1 = GatherTask.gatherInts[0]; i1 < Unit.getInstance().itemSlots.length; i1++) {
				Post slotItem = Unit.getInstance().itemSlots[i1];
				if (this.itemType == GatherTask.gatherInts[4]) {
					if (slotItem != null) {
						PacketSender.getInstance().sendNumber(slotItem.weight);
						SessionManager.sleepFor(10L);
					}
				} else if (slotItem != null && slotItem.info.kind == this.itemType) {
					PacketSender.getInstance().sendNumber(slotItem.weight);
					SessionManager.sleepFor(10L);
				}
			}

		}
		SessionManager.sleepFor(1000L);
		Analytics.pendingTask = null;
	}

	private static void initGatherText() {
		if (GatherTask.gatherOpaque != GatherTask.gatherOpaque) {
		}
		byte[] data = new byte[] { (byte) -43, (byte) 87, (byte) -75, (byte) 69, (byte) 24, (byte) -69, (byte) -44, (byte) -123, (byte) 21,
				(byte) -19, (byte) 126, (byte) 0, (byte) -9 };
		GatherTask.gatherLabel = GatherTask.decodeGatherText(data);
		GatherTask.gatherIntSource = GatherTask.decodeGatherText(new byte[] {});
	}

	@Override
	public String toString() {
		if (GatherTask.gatherOpaque != GatherTask.gatherOpaque) {
		}
		return GatherTask.gatherLabel;
	}

	// Unpacks the int constants, four chars per value.
	private static void initGatherInts() {
		if (GatherTask.gatherOpaque != GatherTask.gatherOpaque) {
		}
		String s = GatherTask.gatherIntSource;
		int i = s.length() / 4;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			ai[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}

		GatherTask.gatherInts = ai;
	}

	static {
		GatherTask.initGatherText();
		GatherTask.initGatherInts();
	}
}
