package game7;

public class WaitTask extends BaseTask {
	private static int[] values;
	private static String prefixLabel;
	private static String onLabel;
	private static String encodedValues;
	private static String offLabel;
	private static int opaque;
	public int target;

	static {
		initStrings();
		initInts();
	}

	public void setTarget(int targetPlane) {
		if (opaque != opaque) {
		}
		super.reset();
		this.plane = MapRenderer.animationPhase;
		this.layer = MapRenderer.direction;
		this.target = targetPlane;
	}

	@Override
	protected void step() {
		if (opaque != opaque) {
		}
		if (isFinished(Actor.getLocalPlayer())) {
			finish(values[0] != 0);
			return;
		}
		if (!Actor.invertControls
				|| (MapRenderer.animationPhase == plane && MapRenderer.direction == layer)) {
			travelTo(target);
		} else {
			enterMap(plane, layer, values[1], values[1]);
		}
	}

	@Override
	public String toString() {
		if (opaque != opaque) {
		}
		return new StringBuilder(prefixLabel)
				.append(target == values[0] ? onLabel : offLabel).append(")")
				.toString();
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		prefixLabel = decodeString(new byte[] {  });
		onLabel = decodeString(new byte[] {  });
		offLabel = decodeString(new byte[] {  });
		encodedValues = decodeString(new byte[] {  });
	}

	/** Decodes an obfuscated string; yields an empty string when the checksum does not match. */
	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		final int length = data.length - 2;
		final byte[] decoded = new byte[length];
		final byte[] key = new byte[16];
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

}
