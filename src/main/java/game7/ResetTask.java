package game7;

public class ResetTask extends BaseTask {

	@Override
	protected void step() {
		if (opaque != opaque) {
		}
		if (isFinished(Actor.getLocalPlayer())) {
			finish(values[0] != 0);
			return;
		}
		if (MapRenderer.animationPhase != plane
				|| MapRenderer.direction != layer) {
			enterMap(plane, layer, values[1], values[1]);
			return;
		}
		if ((Actor.getLocalPlayer()).posX != SettingsForm8.frameDelay
				|| (Actor.getLocalPlayer()).posY != SettingsForm8.frameCount) {
			if (SettingsForm8.frameDelay == values[1] || SettingsForm8.frameCount == values[1]) {
				SettingsForm8.frameDelay = (Actor.getLocalPlayer()).posX;
				SettingsForm8.frameCount = (Actor.getLocalPlayer()).posY;
			} else {
				Actor.walkTo(SettingsForm8.frameDelay,
						SettingsForm8.frameCount);
			}
			Session.sleepMs(500);
			return;
		}
		Settings2.resetState();
	}

	public void captureState() {
		if (opaque != opaque) {
		}
		super.reset();
		plane = SettingsForm8.pageDepth;
		layer = SettingsForm8.pageWidth;
		startX = SettingsForm8.frameDelay;
		startY = SettingsForm8.frameCount;
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		label = decodeString(new byte[] {});
		encodedValues = decodeString(new byte[] {});
	}

	private static String label;
	private static int[] values;
	private static int opaque;

	/** Unpacks the constant table, four chars per int. */
	private static void initInts() {
		if (opaque != opaque) {
		}
		final String _s = encodedValues;
		final int _count = _s.length() / 4;
		values = new int[_count];
		for (int _i = 0; _i < _count; _i++) {
			values[_i] = _s.charAt(_i * 4) << 24
					| _s.charAt(_i * 4 + 1) << 16
					| _s.charAt(_i * 4 + 2) << 8 | _s.charAt(_i * 4 + 3);
		}
	}

	/** Decodes an obfuscated string; yields an empty string when the checksum does not match. */
	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		final int length = data.length - 2;
		final byte[] decoded = new byte[length];
		final byte[] key = new byte[] {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
					- (key[i & 0xf] & 0xff) & 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String encodedValues;

	static {
		initStrings();
		initInts();
	}

	@Override
	public String toString() {
		if (opaque != opaque) {
		}
		return label;
	}

}
