/*
 * A bot task whose update stops once the creature has arrived. Otherwise it moves the creature
 * toward a unit found through World when that unit is too far away on either axis, sets the game
 * level, and sends a slot byte for each matching active unit. Every number update uses comes from
 * intTable, which the static block packs from a string decoded at class load. typeId chooses which
 * units get their slots sent.
 */
package game3;

public class MoveAction
extends BotTask {
	private int typeId;
	private static String nameLabel;
	private static String intTableSource;
	private static int[] intTable;
	private static int opaqueKey;

	public MoveAction(int typeId) {
		this.setup();
		this.typeId = typeId;
	}

	private static void initStrings() {
		if (opaqueKey != MoveAction.opaqueKey) {
			opaqueKey = MoveAction.opaqueKey;
		}
		nameLabel = decodeString(new byte[] {});
		intTableSource = decodeString(new byte[] { -38, -76, -119, -36, 0, 25, -12, -15, -55, 108, -79, 121, 21, -61, 62, -43, -49, 39, 52, 77, -3, -114, -25, 75, 24, -113 });
	}

	static {
		// The order matters because initIntTable reads intTableSource, and initStrings is what
		// assigns it.
		MoveAction.initStrings();
		MoveAction.initIntTable();
	}

	@Override
	public String toString() {
		if (opaqueKey != MoveAction.opaqueKey) {
			opaqueKey = MoveAction.opaqueKey;
		}
		return nameLabel;
	}

	// Unmasks the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] data) {
		if (opaqueKey != MoveAction.opaqueKey) {
			opaqueKey = MoveAction.opaqueKey;
		}
		// The last two bytes hold the checksum, so n counts only the payload bytes.
		int n = data.length - 2;
		byte[] decoded = new byte[n];
		byte[] keyBytes = {};
		for (int k = 0; k < n; k++) {
			// Each byte is XORed with the low byte of k*13 and with one key byte, then a second
			// key byte is subtracted mod 256. Key indices wrap at 16, so k=2 uses index
			// (14+3)&15=1 for the XOR and index 2 for the subtraction.
			int mixed = ((data[k] & 0xFF) ^ (k * 13 & 0xFF)) ^ (keyBytes[(k * 7 + 3) & 0xF] & 0xFF);
			decoded[k] = (byte) ((mixed - (keyBytes[k & 0xF] & 0xFF)) & 0xFF);
		}
		int sum = 0;
		for (int m = 0; m < n; m++) {
			// This is a rolling base-31 hash truncated to 16 bits. It is compared against data[n]
			// as the high byte and data[n+1] as the low byte.
			sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
		}
		if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Each group of four chars packs one int, high byte first.
	private static void initIntTable() {
		if (opaqueKey != MoveAction.opaqueKey) {
			opaqueKey = MoveAction.opaqueKey;
		}
		String source = intTableSource;
		// Chars left over past a multiple of four are dropped, so a length of 10 yields two ints.
		// Each char is shifted as a full 16-bit value, so a char above 0xFF overlaps the bits of
		// its neighbour.
		int n = source.length() / 4;
		intTable = new int[n];
		for (int k = 0; k < n; k++) {
			intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	@Override
	protected void update() {
		if (opaqueKey != MoveAction.opaqueKey) {
			opaqueKey = MoveAction.opaqueKey;
		}
		if (this.isArrived(Creature.getInstance())) {
			this.setArrived(intTable[0] != 0);
			return;
		}
		// The creature moves when either the x or the y distance exceeds intTable[2]. For example,
		// with dx=5, dy=1 and a threshold of 3 it moves. findUnit is looked up again on every use.
		if (World.findUnit(intTable[1]) != null && (Math.abs(World.findUnit(intTable[1]).posX - Creature.getInstance().posX) > intTable[2] || Math.abs(World.findUnit(intTable[1]).posY - Creature.getInstance().posY) > intTable[2])) {
			Creature.moveTo(World.findUnit(intTable[1]).posX, World.findUnit(intTable[1]).posY);
		}
		World.getGameState().setLevel(intTable[3]);
		if (Settings.pendingCount() > 0) {
			// When typeId equals intTable[4], every non-null unit's slot is sent. Otherwise only
			// units whose template typeCode equals typeId are sent. Each send is followed by a 10
			// ms pause.
			for (int i = intTable[0]; i < Creature.getInstance().activeUnits.length; ++i) {
				Unit2 unit = Creature.getInstance().activeUnits[i];
				if (typeId == intTable[4]) {
					if (unit == null) continue;
					ServerSender.getInstance().sendByteM(unit.slot);
					SessionManager.sleepFor(10L);
					continue;
				}
				if (unit == null || unit.template.typeCode != typeId) continue;
				ServerSender.getInstance().sendByteM(unit.slot);
				SessionManager.sleepFor(10L);
			}
		}
		// The loop ends with a one-second pause, after which Settings.spriteSheet is cleared.
		SessionManager.sleepFor(1000L);
		Settings.spriteSheet = null;
	}
}
