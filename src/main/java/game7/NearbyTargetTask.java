/*
 * Keeps the local player parked on a saved tile and, from there, periodically sends the server a
 * list of nearby players that pass a set of filters. resetState copies four SettingsForm8 values
 * into the inherited fields. Each onTick either finishes the task, moves to the stored map view,
 * walks back to the saved tile, or runs a collection pass. Collection passes are rate-limited by
 * one static timestamp that every instance shares.
 */
package game7;

public class NearbyTargetTask extends BaseTask {
	@Override
	public String toString() {
		return nameText;
	}

	public void resetState() {
		super.init();
		app = SettingsForm8.pageDepth;
		defaultFrame = SettingsForm8.pageHeight;
		colorTable = SettingsForm8.frameDelay;
		phaseT = SettingsForm8.frameCount;
	}

	/**
	 * Shared across all instances. It is set only after a list is actually sent, so a pass that
	 * finds nobody does not restart the 300 ms wait.
	 */
	private static long lastCollectTime = 0;

	private void collectNearbyTargets() {
		long now = System.currentTimeMillis();
		if (now - lastCollectTime < 300)
			return;
		// A non-null inherited target supplies the cap. Otherwise configValues[0] does, and the
		// loop stops as soon as that many players are collected.
		int limit = target != null ? target.maxTargets
				: configValues[0];
		SyncVector result = new SyncVector();
		Actor local = Actor.getLocalPlayer();
		for (int i = configValues[2]; i < GameState.players
				.size()
				&& result.size() < limit; i++) {
			Actor p;
			// Any single failing test skips the player. Range is a square box: both the X and the
			// Y gap must be within configValues[7].
			if ((p = (Actor) GameState.players
					.elementAt(i)) == null || p.id == local.id
					|| p.health <= 0
					|| p.actionState == configValues[3]
					|| p.actionState == configValues[4]
					|| p.actionState == configValues[5]
					|| p.side != configValues[6]
					|| Math.abs(local.posX - p.posX) > configValues[7]
					|| Math.abs(local.posY - p.posY) > configValues[7]
					|| Notifier.isIgnored(p.name)
					|| SavedNamesMenu
							.containsEntry(p.name))
				continue;
			result.addElement(p);
		}
		if (result.size() > 0) {
			// The first list is always empty; the collected players go in the second, with
			// configValues[8] as the mode.
			PacketSender.getInstance().sendItemListsWithMode(new SyncVector(),
					result,
					configValues[8]);
			lastCollectTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onTick() {
		if (isAborted(Actor.getLocalPlayer())) {
			complete(configValues[0] != 0);
			return;
		}
		// Returns after moveTo, so nothing else happens on a tick where the map view still differs
		// from the values saved in resetState.
		if (MapRenderer.animationPhase != app
				|| MapRenderer.direction != defaultFrame) {
			moveTo(app, defaultFrame, configValues[1],
					configValues[1]);
			return;
		}
		if (Actor
				.getLocalPlayer().posX == SettingsForm8.frameDelay
				&& Actor
						.getLocalPlayer().posY == SettingsForm8.frameCount) {
			collectNearbyTargets();
			Notifier.resetCooldown();
		} else {
			// The saved tile is re-recorded from the current position when either saved coordinate
			// equals configValues[1]. Walking happens only when neither does.
			if (SettingsForm8.frameDelay != configValues[1]
					&& SettingsForm8.frameCount != configValues[1]) {
				Actor.walkTo(
						SettingsForm8.frameDelay, SettingsForm8.frameCount);
			} else {
				SettingsForm8.frameDelay = Actor
						.getLocalPlayer().posX;
				SettingsForm8.frameCount = Actor
						.getLocalPlayer().posY;
			}
			Session.sleepMs(500);
		}
	}

	private static String nameText;
	private static String configData;
	private static int[] configValues;

	// Decodes an encoded string; the last two bytes hold a checksum of the result.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] plain = new byte[len];
		byte[] key = { };
		for (int i = 0; i < len; i++) {
			plain[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		// Rolling checksum, times 31 and mod 65536. For plain bytes 1, 2 it is 1, then 1*31+2 =
		// 33, so the last two input bytes must be 0 and 33.
		int checksum = 0;
		for (int i = 0; i < len; i++)
			checksum = ((checksum * 31) + (plain[i] & 0xFF)) & 0xFFFF;
		if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
			return "";
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		nameText = decodeString(new byte[] { });
		configData = decodeString(new byte[] { });
	}

	// Packs every four chars of configData into one int.
	private static void initConfigValues() {
		String s = configData;
		// Leftover chars past a multiple of four are dropped. For example, chars 0, 0, 1, 2 pack
		// to 1*256 + 2 = 258.
		int count = s.length() / 4;
		configValues = new int[count];
		for (int i = 0; i < count; i++) {
			configValues[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		// initConfigValues reads configData, so initStrings must run first.
		initStrings();
		initConfigValues();
	}
}
