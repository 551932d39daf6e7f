/*
 * Runs an automated combat loop as a BaseTask, one step per call to tick. init records the scene
 * location (AssetTable animState and fadeLevel) and a config slot index. Each tick either finishes
 * the task, walks back to that recorded location, uses matching item slots when Config.getValue()
 * is low enough, or works on the chosen slot according to phase. The static block decodes the
 * texts and unpacks the constant table once, and every branch reads that shared table.
 */
package game22;

public class AutoBattleScene extends BaseTask {
	private int phase;
	private static int[] constants;
	public static int targetId;
	private int index;
	private static String missingText;
	private static String nameText;
	private static String constantsSource;
	private static int guardValue;

	static {
		// initTexts must run before initConstants, because the constant table is unpacked from
		// constantsSource, which initTexts fills.
		initTexts();
		initConstants();
		new SyncVector();
	}

	private static void initConstants() {
		String source = constantsSource;
		// Characters beyond a multiple of four are ignored, so a ten-character source yields two
		// constants.
		int count = source.length() / 4;
		constants = new int[count];
		// Each constant is packed into four characters, high byte first.
		for (int k = 0; k < count; k++) {
			constants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
					| (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	private static void initTexts() {
		byte[] data;
		missingText = decodeString(data = new byte[] {});
		data = new byte[] {};
		nameText = decodeString(data);
		data = new byte[] {};
		constantsSource = decodeString(data);
	}

	/**
	 * Scans SpriteTable.units from index constants[0] and overwrites found on each match. The last
	 * unit whose state is neither 0 nor constants[1] and whose kind equals targetId wins, and null
	 * is returned when none match.
	 */
	private static Enemy findTarget() {
		Enemy found = null;
		for (int k = constants[0]; k < SpriteTable.units.size(); k++) {
			Enemy candidate;
			if ((candidate = (Enemy) SpriteTable.units.elementAt(k)).state != 0
					&& candidate.state != constants[1] && candidate.kind == targetId) {
				found = candidate;
			}
		}
		return found;
	}

	@Override
	protected void tick() {
		// When the task owns the local player but Player.finished is false, no branch runs and the
		// tick does nothing.
		if (this.isOwnPlayer(Player.getLocalPlayer())) {
			if (Player.finished) {
				this.setFinished(constants[0] != 0);
				return;
			}
		} else if (Player.getLocalPlayer().isActive && Player.debugFlag2) {
			this.resetTarget();
			return;
		} else if (this.app != AssetTable.animState || this.defaultFrame != AssetTable.fadeLevel) {
			this.walkPath(this.app, this.defaultFrame, constants[3], constants[3]);
		} else if (Config.getValue() <= constants[2]) {
			if (this.hasNearbyEnemy()) {
				this.attackNearby();
				Launcher.sleep(200L);
			}
		} else {
			if (this.phase == 0) {
				if (Config.isSlotFilled(this.index)) {
					if (findTarget() == null) {
						// No matching unit is present yet, so the slot's parentId is sent and the
						// task waits 300 ms before a later tick checks again.
						NetworkSender.getInstance().sendByteO(Config.getSlot(this.index).parentId);
						Launcher.sleep(300L);
					} else {
						this.applyResult(targetId,
								this.computeResult(Player.fastMode, Player.flagAT, Player.flagAU));
					}
				} else {
					Config.showMessage(missingText);
					Config.current = null;
				}
			}
			if (this.phase == constants[1]) {
				if (Config.isSlotFilled(this.index)) {
					// In this phase the slot's parentId is sent on every tick, paced only by the
					// 25 ms sleep.
					NetworkSender.getInstance().sendByteO(Config.getSlot(this.index).parentId);
					Launcher.sleep(25L);
				} else {
					Config.showMessage(missingText);
					Config.current = null;
				}
			}
		}
	}

	/**
	 * Despite its name, it tests the local player's item slots. It returns the true-side result on
	 * the first non-null, non-dirty slot whose info.id equals a positive entry of Config.ids.
	 */
	boolean hasNearbyEnemy() {
		Player player = Player.getLocalPlayer();
		for (int i = constants[0]; i < player.itemSlots.length; i++) {
			Message msg;
			msg = player.itemSlots[i];
			for (int k = constants[0]; k < Config.ids.length; k++) {
				if (msg != null && Config.ids[k] > 0 && msg.info.id == Config.ids[k] && !msg.dirty) {
					return constants[1] != 0;
				}
			}
		}
		return constants[0] != 0;
	}

	/**
	 * Must run before tick, since it records the current animState and fadeLevel as the location
	 * tick walks back to.
	 */
	public void init(int index, int phase) {
		super.reset();
		this.index = index;
		this.app = AssetTable.animState;
		this.defaultFrame = AssetTable.fadeLevel;
		this.phase = phase;
	}

	/**
	 * Sends one sendByteAa per matching slot and id pair, so a slot whose id appears twice in
	 * Config.ids is sent twice, each time followed by a 50 ms pause.
	 */
	void attackNearby() {
		Player player = Player.getLocalPlayer();
		for (int i = constants[0]; i < player.itemSlots.length; i++) {
			Message msg;
			msg = player.itemSlots[i];
			for (int k = constants[0]; k < Config.ids.length; k++) {
				if (msg != null && Config.ids[k] > 0 && msg.info.id == Config.ids[k] && !msg.dirty) {
					NetworkSender.getInstance().sendByteAa(msg.parentId);
					Launcher.sleep(50L);
				}
			}
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] plain = new byte[len];
		byte[] table = new byte[] {};
		for (int k = 0; k < len; k++) {
			// For byte k the XOR takes table[(k*7+3)&15] and the subtraction takes table[k&15];
			// for k = 1 these are table[10] and then table[1].
			plain[k] = (byte) ((((data[k] & 0xff) ^ (k * 13 & 0xff) ^ (table[k * 7 + 3 & 0xf] & 0xff))
					- (table[k & 0xf] & 0xff)) & 0xff);
		}
		int check = 0;
		for (int m = 0; m < len; m++) {
			// This is a 16-bit rolling hash: plain bytes 1 and 2 give 1, then 1*31+2 = 33.
			check = check * 31 + (plain[m] & 0xff) & 0xffff;
		}
		if (check != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String toString() {
		return nameText;
	}
}
