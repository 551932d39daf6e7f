/*
 * Implements a scene task that remembers where it started and then applies a computed result.
 * enter records the current AssetTable animState and fadeLevel plus the local player's position.
 * tick finishes the task once the owned player is done. Otherwise it walks back to the recorded
 * spot when the scene location has changed, or applies computeResult under constants[1] and sets
 * that state.
 */
package game22;

public class WalkSelectScene extends BaseTask {
	private static int[] constants;
	private static String labelText;
	private static String constantsSource;
	private static int guardValue;

	static {
		// initTexts must precede initConstants, which reads constantsSource.
		initTexts();
		initConstants();
	}

	private static void initTexts() {
		byte[] data;
		labelText = decodeString(data = new byte[] {});
		data = new byte[] {};
		constantsSource = decodeString(data);
	}

	private static void initConstants() {
		String source = constantsSource;
		int count = source.length() / 4;
		constants = new int[count];
		// Each constant is packed into four characters, high byte first.
		for (int k = 0; k < count; k++) {
			constants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
					| (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] plain = new byte[len];
		// Sixteen key bytes are used, two per plain byte and both chosen by k modulo 16, so the
		// key pattern repeats every 16 bytes.
		byte[] table = new byte[16];
		table[1] = 0x53;
		table[2] = 0x29;
		table[3] = (byte) 0xfc;
		table[4] = (byte) 0xf1;
		table[5] = (byte) 0xce;
		table[6] = (byte) 0x89;
		table[7] = (byte) 0xe6;
		table[8] = (byte) 0xc0;
		table[9] = (byte) 0x91;
		table[10] = 0x6b;
		table[11] = (byte) 0x98;
		table[12] = 0x7f;
		table[13] = 0x5c;
		table[14] = 0x3e;
		table[15] = 0x78;
		byte[] key = table;
		for (int k = 0; k < len; k++) {
			plain[k] = (byte) ((((data[k] & 0xff) ^ (k * 13 & 0xff) ^ (key[k * 7 + 3 & 0xf] & 0xff))
					- (key[k & 0xf] & 0xff)) & 0xff);
		}
		int check = 0;
		for (int m = 0; m < len; m++) {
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
	public final String toString() {
		return labelText;
	}

	@Override
	protected final Enemy createMoveResult(Player player, int x, int y, Player target, boolean flag) {
		// setMode runs only when Config.enabled is set and the queue for the current animState
		// holds entries. In both cases the unit at the player's own position is returned.
		if (Config.enabled && Config.queues[AssetTable.animState].size() > 0) {
			setMode(y, flag);
			return BaseTask.unitAt(player.posX, player.posY);
		}
		return BaseTask.unitAt(player.posX, player.posY);
	}

	public final void enter() {
		super.reset();
		this.app = AssetTable.animState;
		this.defaultFrame = AssetTable.fadeLevel;
		// colorTable and phaseT store the local player's x and y here, and tick later walks back
		// to them.
		this.colorTable = Player.getLocalPlayer().posX;
		this.phaseT = Player.getLocalPlayer().posY;
	}

	@Override
	public final void tick() {
		if (this.isOwnPlayer(Player.getLocalPlayer())) {
			if (Player.finished) {
				this.setFinished(constants[0] != 0);
				return;
			}
		} else {
			// Walking back happens only when Player.finished is set and the scene location has
			// changed; in every other case where the player is not owned, the result is applied
			// and the state set.
			if (Player.finished && (this.app != AssetTable.animState || this.defaultFrame != AssetTable.fadeLevel)) {
				this.walkPath(this.app, this.defaultFrame, this.colorTable, this.phaseT);
				return;
			}
			this.applyResult(constants[1],
					this.computeResult(Player.fastMode, Player.flagAT, Player.flagAU));
			this.setState(constants[1]);
		}
	}
}
