package game24;

public class TeamTask extends BaseTask {

	private static String label;
	private static String intTable;

	private static int[] intValues;
	static {
		initStrings();
		initInts();
	}

	private int teamId;

	public TeamTask(int teamId) {
		reset();
		this.teamId = teamId;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	protected void tick() {
		if (isDone(Unit.getInstance())) {
			finish(intValues[0] != 0);
			return;
		} else {
			if (World.findNpc(intValues[1]) != null
					&& (Math
							.abs(World.findNpc(intValues[1]).posX - Unit
									.getInstance().posX) > intValues[2] || Math
							.abs(World.findNpc(intValues[1]).posY - Unit
									.getInstance().posY) > intValues[2])) {
				Unit.teleportTo(
						World.findNpc(intValues[1]).posX,
						World.findNpc(intValues[1]).posY);
			}
		}
		World.getInstance().applyMode(intValues[3]);
		if (Notifier.activeCount() > 0) {
			for (int i = intValues[0]; i < Unit.getInstance().bodyLayers.length; i++) {
				Record bl = Unit.getInstance().bodyLayers[i];
				if (teamId == intValues[4]) {
					if (bl != null) {
						MessageSender.getInstance().sendByteM(bl.depth);
						Bootstrap.pause(10L);
					}
				} else if (bl != null && bl.meta.teamId == teamId) {
					MessageSender.getInstance().sendByteM(bl.depth);
					Bootstrap.pause(10L);
				}
			}
		}
		Bootstrap.pause(1000L);
		Notifier.currentTask = null;
	}

	// never assigned, so the comparisons against it are always false
	private static int opaqueGuard;

	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int n = enc.length - 2;
		byte[] buf = new byte[n];
		for (int i = 0; i < n; i++) {
			int c = enc[i] & 0xFF;
			c ^= (i * 13) & 0xFF;
			c ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			c = (c - (key[i & 0x0F] & 0xFF)) & 0xFF;
			buf[i] = (byte) c;
		}
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		if (sum != expected)
			return "";
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		label = decodeString(new byte[] {});
		byte[] v2 = new byte[] { (byte) 0xDA, (byte) 0xB4, (byte) 0x89,
				(byte) 0xDC, 0x00, 0x19, (byte) 0xF4, (byte) 0xF1, (byte) 0xC9,
				0x6C, (byte) 0xB1, 0x79, 0x15, (byte) 0xC3, 0x3E, (byte) 0xD5,
				(byte) 0xCF, 0x27, 0x34, 0x4D, (byte) 0xFD, (byte) 0x8E,
				(byte) 0xE7, 0x4B, 0x18, (byte) 0x8F };
		intTable = decodeString(v2);
	}

	private static void initInts() {
		String s = intTable;
		int count = s.length() / 4;
		intValues = new int[count];
		for (int i = 0; i < count; i++) {
			intValues[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

}
