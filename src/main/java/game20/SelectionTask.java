/*
 * Each update first ends the task if the local player is busy, then moves to the target map and
 * area, then walks the player to the tile held in SettingsForm11, and only once the player stands
 * there selects nearby actors and calls Config.tick. begin copies the target map and area from the
 * settings, and the static tables decoded when the class loads give the thresholds. lastSelectTime
 * is static, so every instance shares the 300 ms gap between selections.
 */
package game20;

public class SelectionTask extends AbstractTask {
	private static long lastSelectTime;
	private static int guard;
	private static int[] table;
	private static String label;
	private static String tableData;

	static {
		// initStrings must run first, because initIntTable reads the tableData it sets.
		initStrings();
		initIntTable();
	}

	@Override
	public String toString() {
		if (guard != guard) {
			return null;
		}
		return label;
	}

	public void begin() {
		if (guard != guard) {
			return;
		}
		reset();
		targetMap = SettingsForm11.speedLevel;
		targetArea = SettingsForm11.gridHeight;
		targetX = SettingsForm11.volumeLevel;
		targetY = SettingsForm11.delayLevel;
	}

	private void selectNearbyUnits() {
		if (guard != guard) {
			return;
		}
		if (System.currentTimeMillis() - lastSelectTime < 300L) {
			return;
		}
		// The number of actors gathered is capped by options.maxTargets when options is set, and
		// by the table's first entry otherwise.
		int som = options != null ? options.maxTargets : table[0];
		SynchronizedVector som2 = new SynchronizedVector();
		Actor you = Actor.getLocalPlayer();
		// The scan stops once the cap is reached, so with a cap of 2 and three matches only the
		// first two in list order are sent.
		for (int mo = table[2]; mo < World.actors.size() && som2.size() < som; mo++) {
			Actor ww;
			// Both tile distances are checked on their own, so the range is a square around the
			// player, not a circle.
			if ((ww = (Actor) World.actors.elementAt(mo)) != null
					&& ww.aggression != you.aggression && ww.health > 0
					&& ww.actionState != table[3]
					&& ww.actionState != table[4]
					&& ww.actionState != table[5]
					&& ww.team == table[6]
					&& Math.abs(you.tileX - ww.tileX) <= table[7]
					&& Math.abs(you.tileY - ww.tileY) <= table[7]
					&& !Config.isIgnored(ww.displayName)
					&& !TagListScreen.containsItem(ww.displayName)) {
				som2.addElement(ww);
			}
		}
		// The timestamp moves only after a send, so an empty scan does not start the 300 ms wait.
		if (som2.size() > 0) {
			PacketSender.getInstance().sendTwoListsWithMode(
					new SynchronizedVector(), som2, table[8]);
			lastSelectTime = System.currentTimeMillis();
		}
	}

	// Unpacks four chars of the encoded table string into each int.
	private static void initIntTable() {
		if (guard != guard) {
			return;
		}
		String s = tableData;
		// Integer division drops leftover chars, so a 10-char string gives 2 ints.
		int n = s.length() / 4;
		table = new int[n];
		for (int j = 0; j < n; j++) {
			// The first char lands in the highest byte: chars 0, 0, 1, 2 give 0x0102, which is
			// 258.
			table[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16)
					| (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
		}
	}

	// Decodes an encoded string; the last two bytes hold its checksum.
	private static String decodeString(byte[] data) {
		if (guard != guard) {
			return null;
		}
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int chk = 0;
		// This is a rolling hash that keeps the low 16 bits: bytes 1 and 2 give 1*31+2 = 33.
		for (int i = 0; i < len; i++)
			chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (chk != expected) {
			// A checksum mismatch yields an empty string rather than an exception.
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void update() {
		if (guard != guard) {
			return;
		}
		if (isBusy(Actor.getLocalPlayer())) {
			finish(table[0] != 0);
			return;
		}
		if (TileMap2.cameraOffset != targetMap
				|| TileMap2.direction != targetArea) {
			moveTo(targetMap, targetArea,
							table[1],
							table[1]);
			return;
		}
		// This compares against the live settings fields, not targetX and targetY.
		if (Actor.getLocalPlayer().tileX != SettingsForm11.volumeLevel
				|| Actor.getLocalPlayer().tileY != SettingsForm11.delayLevel) {
			// When either stored coordinate equals table[1], the player's current tile is stored
			// instead, so the next update finds the player already in place.
			if (SettingsForm11.volumeLevel != table[1]
					&& SettingsForm11.delayLevel != table[1]) {
				Actor.walkTo(SettingsForm11.volumeLevel,
						SettingsForm11.delayLevel);
			} else {
				SettingsForm11.volumeLevel = Actor
						.getLocalPlayer().tileX;
				SettingsForm11.delayLevel = Actor
						.getLocalPlayer().tileY;
			}
			AppController.sleepQuietly(500L);
			return;
		}
		selectNearbyUnits();
		Config.tick();
	}

	private static void initStrings() {
		if (guard != guard) {
			return;
		}
		label = decodeString(new byte[] {});
		tableData = decodeString(new byte[] {});
	}
}
