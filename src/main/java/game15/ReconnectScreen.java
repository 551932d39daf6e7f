/*
 * Runs as a repeated action that keeps the local player on a home tile of one map and posts a
 * fixed chat message once a minute. ActionScreen calls update again and again. update ends the
 * action when the player has no health, starts travel when the map or frame differs from the
 * target, and walks home when the player is off the home tile. Otherwise it sends the message once
 * the minute has passed.
 */
package game15;

public class ReconnectScreen extends ActionBase {

	private static String	packedIntSourceReconnect;
	/**
	 * Zero at the start, so the first check after reaching home sends at once, because any current
	 * time minus zero passes 60000.
	 */
	private long			lastReconnectTime;
	private static String	description;
	private static int		opaqueGuardReconnect;
	private static String	reconnectMessage;
	private static int[]	packedIntTableReconnect;

	static {
		initStringsReconnect();
		initIntTableReconnect();
	}

	private static void initIntTableReconnect() {
		if (opaqueGuardReconnect != opaqueGuardReconnect)
			{ // Never true
		}
		String packed = packedIntSourceReconnect;
		int count = packed.length() / 4;
		packedIntTableReconnect = new int[count];
		for (int i = 0; i < count; i++) {
			packedIntTableReconnect[i] = (packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3));
		}
	}

	@Override
		public String toString() {
			if (opaqueGuardReconnect != opaqueGuardReconnect)
				{ // Never true
			}
			return description;
		}

	private static void initStringsReconnect() {
		if (opaqueGuardReconnect != opaqueGuardReconnect)
			{ // Never true
		}
		reconnectMessage = decodeStringReconnect(new byte[]{49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80});
		description = decodeStringReconnect(new byte[]{});
		packedIntSourceReconnect = decodeStringReconnect(new byte[]{68, 9, -114, 99, 0, 1});
	}

	private static String decodeStringReconnect(final byte[] data) {
		if (opaqueGuardReconnect != opaqueGuardReconnect)
			{ // Never true
		}
		final int len = data.length - 2;
		final byte[] plain = new byte[len];
		final byte[] k = {28, -26, 114, 88, 94, 110, 57, 0, 29, -30, -30, -39, 6, 21, -115, 114};
		for (int i = 0; i < len; i++) {
			final int bi = data[i] & 0xff;
			final int mi = (i * 13) & 0xff;
			final int ki = k[(i * 7 + 3) & 15] & 0xff;
			final int kl = k[i & 15] & 0xff;
			plain[i] = (byte)((bi ^ mi ^ ki) - kl & 0xff);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (plain[i] & 0xff)) & 0xffff;
		}
		final int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (cs != expected) return "";
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}

	@Override
	protected void update() {
		if (opaqueGuardReconnect != opaqueGuardReconnect)
			{ // Never true
		}
		// Health at or below zero ends the action before any movement is tried.
		if (Unit.getLocalPlayer().health <= 0) {
			ActionScreen.finish(packedIntTableReconnect[0] != 0);
			return;
		}
		// Both the map and the frame must match; otherwise travel starts again with this action's
		// own frame, colors and phase.
		if (ActionScreen.mapX == TileMap.animState
				&& this.defaultFrame == TileMap.gridSize) {
			if (Unit.getLocalPlayer().posX != Settings2.homeX
					|| Unit.getLocalPlayer().posY != Settings2.homeY) {
				// One move toward home per call, then a 500 ms pause, so the message is never sent
				// while the player is off the home tile.
				Unit.moveTo(Settings2.homeX, Settings2.homeY);
				Delay.sleepFor(500L);
				return;
			}
			// With the last send at 100000 and now 150000, 50000 is under 60000 and nothing is
			// sent; at 160000 the message goes out and the timer restarts.
			if (System.currentTimeMillis()
					- this.lastReconnectTime >= 60000L) {
				Settings2.names(ReconnectScreen.reconnectMessage);
				this.lastReconnectTime = System.currentTimeMillis();
			}
		} else {
			ActionScreen.start(ActionScreen.mapX, this.defaultFrame,
					this.colorTable, this.phaseT);
		}
	}
}
