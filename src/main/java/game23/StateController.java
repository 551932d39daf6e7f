/*
 * Runs a multi-stage routine one call at a time. update first checks isTerminal and the inherited
 * stop test, then reads the target map and tile from World. With no animation2, or once its step
 * nears the end, it travels to the target map or selects and sends the target tile. Otherwise
 * handleState dispatches on the player's anchorNum and animation2.step. Each branch does one
 * action and returns: a travel, a prepare and interact, a frame selection, or a server send
 * followed by ThreadPause.waitAndFlag. Progress therefore depends on update being called
 * repeatedly.
 */
package game23;

public class StateController extends Task2 {

	private static String label;
	private static String notice;
	private static String frameName;
	private static int[] constants;
	private static int opaqueFlag;
	private static String encodedTable;

	static {
		// initTable unpacks the encodedTable text that initStrings assigns, and every method below
		// indexes constants, so both must finish in this order before use.
		initStrings();
		initTable();
	}

	public StateController() {
		super.reset();
	}

	/**
	 * tileNum and tileId come from update as World's target map and target tile. Within each
	 * stage, animation2.step is tested against entries top to bottom and the first equal one wins,
	 * so with two equal entries only the earlier branch could run. A step that matches nothing
	 * reaches break and does nothing on this call.
	 */
	public void handleState(Unit player, int tileNum, byte tileId) {
		int mode;
		Card card;
		TileType tileType;
		int i;
		int camow;
		switch (player.anchorNum) {
			case 0:
				tileType = TileView.tileTypes[tileId];

				i = constants[2];
				mode = tileType.frames.length;
				// The scan starts at index constants[2] and looks for a frame row whose entry at
				// constants[2] equals frameName. With no match the case breaks without any
				// selection or pause.
				for (; i < mode; ++i) {
					if (tileType.frames[i][constants[2]].equals(frameName)) {
						World.select(tileId,i,constants[2]);
						ThreadPause.waitAndFlag();
						return;
					}
				}
				break;
			case 1:
				camow = player.animation2.step;
				// Step 0 is tested against a literal zero and the later steps against table
				// entries; only this first branch calls World.select before sending.
				if (camow == 0) {
					World.select(tileId,constants[2],constants[2]);
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[1]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[2],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[4]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[5]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[6]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[2],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				break;
			case 2:
				camow = player.animation2.step;
				if (camow == 0) {
					// Null slots are skipped and only the first card of the wanted kind has its
					// slot sent. waitAndFlag runs whether or not a card was found.
					for (i = constants[2]; i < player.bandItems.length; ++i) {
						card = player.bandItems[i];
						if ((card != null) && (card.descriptor.kind == constants[7])) {
							ServerSender.getInstance().sendByteO(card.slot);
							break;
						}
					}
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[1]) {
					// This pattern repeats through cases 2 to 7. When already on the required map,
					// prepare and interact act there. Otherwise travelTo moves toward the map and
					// the same step is tried again on a later call.
					if (TileMap.tileId == constants[8]) {
						prepare(constants[3]);
						interact(constants[2],constants[1]);
						return;
					}
					travelTo(constants[8],constants[3],constants[3],constants[3]);
				}
				break;
			case 3:
				camow = player.animation2.step;
				if (camow == 0) {
					// Blocks the calling thread for two seconds before the selection and the send.
					Engine.sleep(2000L);
					World.select(constants[6],constants[2],constants[2]);
					ServerSender.getInstance().sendByteShortPair(constants[0],constants[2],constants[5]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[1]) {
					for (i = constants[2]; i < player.bandItems.length; ++i) {
						card = player.bandItems[i];
						if ((card != null) && (card.descriptor.kind == constants[9])) {
							ServerSender.getInstance().sendByteO(card.slot);
							break;
						}
					}
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[4]) {
					if (TileMap.tileId == constants[9]) {
						prepare(constants[3]);
						interact(constants[1],constants[1]);
						return;
					}
					travelTo(constants[9],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[5]) {
					if (TileMap.tileId == constants[9]) {
						prepare(constants[3]);
						interact(constants[4],constants[1]);
						return;
					}
					travelTo(constants[9],constants[3],constants[3],constants[3]);
				}
				break;
			case 4:
				camow = player.animation2.step;
				if (camow == 0) {
					if (TileMap.tileId == constants[10]) {
						prepare(constants[3]);
						interact(constants[3],constants[1]);
						return;
					}
					travelTo(constants[10],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[1]) {
					if (TileMap.tileId == constants[10]) {
						prepare(constants[11]);
						interact(constants[5],constants[1]);
						return;
					}
					travelTo(constants[10],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[4]) {
					if (TileMap.tileId == constants[9]) {
						prepare(constants[12]);
						interact(constants[6],constants[1]);
						return;
					}
					travelTo(constants[9],constants[3],constants[3],constants[3]);
				}
				break;
			case 5:
				camow = player.animation2.step;
				if (camow == 0) {
					if (TileMap.tileId == constants[13]) {
						prepare(constants[3]);
						interact(constants[5],constants[1]);
						return;
					}
					travelTo(constants[13],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[1]) {
					if (TileMap.tileId == constants[13]) {
						prepare(constants[14]);
						interact(constants[15],constants[1]);
						return;
					}
					travelTo(constants[13],constants[3],constants[3],constants[3]);
				}
				break;
			case 6:
				camow = player.animation2.step;
				if (camow == 0) {
					if (TileMap.tileId == constants[16]) {
						prepare(constants[3]);
						interact(constants[3],constants[1]);
						return;
					}
					travelTo(constants[16],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[1]) {
					// These three steps make no interact call; each one only travels and then
					// sleeps half a second, and the destinations differ in their map entry.
					travelTo(constants[4],constants[17],constants[3],constants[3]);
					Engine.sleep(500L);
					return;
				}
				if (camow == constants[4]) {
					travelTo(constants[18],constants[17],constants[3],constants[3]);
					Engine.sleep(500L);
					return;
				}
				if (camow == constants[5]) {
					travelTo(constants[16],constants[17],constants[3],constants[3]);
					Engine.sleep(500L);
				}
				break;
			case 7:
				camow = player.animation2.step;
				if (camow == 0) {
					if (TileMap.tileId == constants[18]) {
						prepare(constants[3]);
						interact(constants[3],constants[1]);
						return;
					}
					travelTo(constants[18],constants[3],constants[3],constants[3]);
					return;
				}
				if (camow == constants[1]) {
					// travelTo here targets the update's map tileNum rather than a table entry.
					// The select and send follow in the same call without checking that the player
					// has arrived.
					travelTo(tileNum,constants[17],constants[3],constants[3]);
					World.select(tileId,constants[2],constants[2]);
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[4]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[2],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[5]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[6]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				// These later checks run only when no earlier entry matched; the middle argument
				// of each send moves between constants[1], constants[2] and constants[4] from step
				// to step.
				if (camow == constants[19]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[20]) {
					World.select(tileId,constants[2],constants[2]);
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[21]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[2],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[22]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[0]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[23]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[24]) {
					World.select(tileId,constants[2],constants[2]);
					ServerSender.getInstance().sendThreeBytes(tileId,constants[2],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[25]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[26]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[27]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[4],constants[3]);
					ThreadPause.waitAndFlag();
					return;
				}
				if (camow == constants[28]) {
					ServerSender.getInstance().sendThreeBytes(tileId,constants[1],constants[3]);
					ThreadPause.waitAndFlag();
				}
				break;
			case 8:
				camow = player.animation2.step;
				if (camow == 0) {
					if (TileMap.tileId == constants[16]) {
						prepare(constants[3]);
						interact(constants[3],constants[1]);
						return;
					}
					travelTo(constants[16],constants[3],constants[3],constants[3]);
					return;
				}
				// Any nonzero step reaches this path. After the travel and selection, the frame
				// scan mirrors case 0 but adds a one-second sleep after a match; with no match,
				// control falls into default, which only breaks.
				travelTo(tileNum,constants[17],constants[3],constants[3]);
				World.select(tileId,constants[2],constants[2]);
				tileType = TileView.tileTypes[tileId];

				i = constants[2];
				mode = tileType.frames.length;
				for (; i < mode; ++i) {
					if (tileType.frames[i][constants[2]].equals(frameName)) {
						World.select(tileId,i,constants[2]);
						ThreadPause.waitAndFlag();
						Engine.sleep(1000L);
						return;
					}
				}
			default:
				break;
		}
	}

	// Decodes an encoded string; yields empty text when the trailing checksum does not match.
	private static String decodeString(byte[] bytes) {
		// Input holds the payload followed by two checksum bytes, so n input bytes give n-2 output
		// bytes.
		int len = bytes.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		int idx = 0;
		while (idx < len) {
			// One key byte at index (idx*7+3)&15 is XORed in and another at idx&15 is subtracted.
			// Both indexes stay within 0..15, and the result is masked to 8 bits.
			out[idx] = ((byte) ((bytes[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255));
			++idx;
		}
		idx = 0;
		int hash = 0;
		while (idx < len) {
			hash = (hash * 31 + (out[idx] & 255) & 65535);
			++idx;
		}
		// The trailer is read big-endian, high byte first, and compared with the 16-bit hash.
		if (hash != (((bytes[len] & 255) << 8) + (bytes[len + 1] & 255))) {
			return "";
		}
		try {
			// A decoding failure returns empty text, as a checksum mismatch does, so callers
			// cannot tell the two apart.
			return new String(out,0,len,"UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public boolean isTerminal(Unit player) {
		// Below the constants[0] threshold the answer comes from constants[2], and otherwise from
		// constants[1]. The player affects the result only through anchorNum.
		return (player.anchorNum) < (constants[0]) ? constants[2] != 0 : constants[1] != 0;
	}

	@Override
	protected void update() {
		Unit instance = Unit.getInstance();
		if (isTerminal(instance)) {
			// On the terminal path update returns before the stop test, so finish is never called
			// from here.
			Notifier.show(notice);
			Notifier.current = null;
			return;
		}
		// The target map and tile are read fresh on each call, before the stop test. handleState
		// gets them as tileNum and tileId.
		byte app = World.getTargetMap();
		byte mode = World.getTargetTile();
		if (shouldStop(instance)) {
			finish(constants[2] != 0);
			return;
		}
		// With no animation2, the player first travels to the target map. Once there, the target
		// tile is selected and sent, and defaultFrame is set.
		if ((instance.animation2) == null) {
			if (TileMap.tileId != app) {
				travelTo(app,constants[17],constants[3],constants[3]);
				return;
			}
			World.select(mode,constants[2],constants[2]);
			ServerSender.getInstance().sendThreeBytes(mode,constants[2],constants[3]);
			ThreadPause.waitAndFlag();
			defaultFrame = (constants[3]);
			return;
		}
		// This restarts near the end of the animation: with five steps and an entry of 1, steps 4
		// and above take the same path as a missing animation.
		if ((instance.animation2.step) >= ((instance.animation2.steps).length - constants[1])) {
			if (TileMap.tileId != app) {
				travelTo(app,constants[17],constants[3],constants[3]);
				return;
			}

			World.select(mode,constants[2],constants[2]);
			ServerSender.getInstance().sendThreeBytes(mode,constants[2],constants[3]);
			ThreadPause.waitAndFlag();
			defaultFrame = (constants[3]);
			return;
		}
		handleState(instance,app,mode);
	}

	@Override
	public String toString() {
		return label;
	}

	private static void initStrings() {
		frameName = decodeString(new byte[]{});
		notice = decodeString(new byte[]{});
		label = decodeString(new byte[]{});
		encodedTable = decodeString(new byte[]{});
	}

	// Unpacks four chars per entry into the constant table.
	private static void initTable() {
		String encoded = encodedTable;
		// Integer division drops a partial final group; for example, 10 chars give 2 entries.
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int idx = 0; idx < count; idx++) {
			// Each group of four chars forms one big-endian int; for example, chars with values 0,
			// 0, 1 and 2 give 258.
			constants[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
		}
	}
}
