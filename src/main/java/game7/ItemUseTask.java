package game7;

public class ItemUseTask extends BaseTask {
	static {
		initStrings();
		initInts();
	}

	private static int opaque;

	private int itemType;

	public ItemUseTask(int itemType) {
		reset();
		this.itemType = itemType;
	}

	@Override
	protected void step() {
		if (opaque != opaque) {
		}
		if (isFinished(Actor.getLocalPlayer())) {
			finish(values[0] != 0);
			return;
		}
		if (World.lookupSpot(values[1]) != null) {
			int playerX = (Actor.getLocalPlayer()).posX;
			int playerY = (Actor.getLocalPlayer()).posY;
			if (Math.abs((World.lookupSpot(values[1])).posX
					- playerX) > values[2]
					|| Math.abs((World.lookupSpot(values[1])).posY
							- playerY) > values[2]) {
				int spotX = (World.lookupSpot(values[1])).posX;
				int spotY = (World.lookupSpot(values[1])).posY;
				Actor.walkTo(spotX, spotY);
			}
		}
		World.getWorldState().advance(values[3]);
		if (Settings2.count() > 0) {
			for (int i = values[0]; i < (Actor.getLocalPlayer()).allEquipment.length; i++) {
				Post stack = (Actor.getLocalPlayer()).allEquipment[i];
				if (itemType == values[4]) {
					if (stack != null) {
						PacketSender.getInstance()
								.sendByteRequestN(stack.level);
						Session.sleepMs(10);
					}
				} else if (stack != null && stack.cell.id == itemType) {
					PacketSender.getInstance().sendByteRequestN(stack.level);
					Session.sleepMs(10);
				}
			}
		}
		Session.sleepMs(1000);
		Settings2.pending = null;
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		initIds();
		initValues();
	}

	private static void initIds() {
		label = decodeString(new byte[] { -43, 87, -75, 69, 24, -69, -44,
				-123, 21, -19, 126, 0, -9 });
	}

	private static void initValues() {
		encodedValues = decodeString(new byte[] {

		});
	}

	@Override
	public String toString() {
		if (opaque != opaque) {
		}
		return label;
	}

	private static String label;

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

	private static int[] values;
}
