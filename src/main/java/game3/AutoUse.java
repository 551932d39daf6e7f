package game3;

public class AutoUse extends Selection {

	private int zone;

	private static String labelText;

	private static String encodedIntTable;
	private static int[] intTable;

	private static int opaqueCheck = 0;

	@Override
	protected void tick() {
		if (Selection.isDead(Creature.getInstance())) {
			this.finish(intTable[0] != 0);
		} else {
			if (World.findNpc(intTable[1]) != null && (Math.abs(World.findNpc(intTable[1]).posX - Creature.getInstance().posX) > intTable[2] || Math.abs(World.findNpc(intTable[1]).posY
					- Creature.getInstance().posY) > intTable[2])) {
				Creature.moveTo(World.findNpc(intTable[1]).posX, World.findNpc(intTable[1]).posY);
			}

			World.current().select(intTable[3]);

			if (AutoController.itemCount() > 0) {
				for (int i = intTable[0]; i < Creature.getInstance().itemSlots.length; ++i) {
					Unit2 slotItem = Creature.getInstance().itemSlots[i];
					if (this.zone == intTable[4]) {
						if (slotItem != null) {
							ServerSender.getInstance().sendByteN(slotItem.slot);
							SessionManager.sleepFor(10L);
						}
					} else if (slotItem != null && slotItem.template.zoneType == this.zone) {
						ServerSender.getInstance().sendByteN(slotItem.slot);
						SessionManager.sleepFor(10L);
					}
				}
			}

			SessionManager.sleepFor(1000L);

			AutoController.currentTask = null;
		}
	}

	public AutoUse(int zone) {
		reset();
		this.zone = zone;
	}

	@Override
	public String toString() {
		return labelText;
	}

	// Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int index = 0; index < length; ++index) {
			decoded[index] = (byte) ((255 & data[index] ^ index * 13 & 255 ^ 255 & key[index * 7 + 3 & 15]) - (255 & key[index & 15]) & 255);
		}
		int checksum = 0;
		for (int index = 0; index < length; ++index) {
			checksum = checksum * 31 + (255 & decoded[index]) & '\uffff';
		}
		if (checksum != ((255 & data[length]) << 8 | 255 & data[length + 1])) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	private static void initStrings() {
		byte[] encoded = new byte[13];
		encoded[0] = (byte) -43;
		encoded[1] = (byte) 87;
		encoded[2] = (byte) -75;
		encoded[3] = (byte) 69;
		encoded[4] = (byte) 24;
		encoded[5] = (byte) -69;
		encoded[6] = (byte) -44;
		encoded[7] = (byte) -123;
		encoded[8] = (byte) 21;
		encoded[9] = (byte) -19;
		encoded[10] = (byte) 126;
		encoded[12] = (byte) -9;
		labelText = decodeString(encoded);
		encodedIntTable = decodeString(new byte[]{});
	}

	static {
		initStrings();
		initIntTable();
		if (opaqueCheck != opaqueCheck) {
		}
	}

	// Packs every four characters of the decoded string into one int.
	private static void initIntTable() {
		String source = encodedIntTable;
		int count = source.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; ++index) {
			intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
		}
	}
}
