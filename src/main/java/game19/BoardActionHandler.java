package game19;

public class BoardActionHandler extends Task {

	// === Constructor ===

	public BoardActionHandler() {
		super.init();
	}

	// === State dispatch ===

	public void dispatch(Actor actor, int state, byte value) {
		if (guard != guard) {
		}
		switch (actor.state) {
		case 0: {
			PieceType targetType = BoardPiece.types[value];
			for (int i = actionCodes[2]; i < targetType.grid.length; i++) {
				if (targetType.grid[i][actionCodes[2]].equals(emptyCellValue)) {
					World.selectCell(value, i, actionCodes[2]);
					SignalWait.clearGateAndWait();
					return;
				}
			}
			return;
		}

		case 1:
			if (actor.spriteSheet.frameIndex == 0) {
				World.selectCell(value, actionCodes[2], actionCodes[2]);
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[2], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[4]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[5]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[6]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[2], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			}
			break;

		case 2:
			if (actor.spriteSheet.frameIndex == 0) {
				for (int i = actionCodes[2]; i < actor.activeUnits.length; i++) {
					Post unit;
					if ((unit = actor.activeUnits[i]) != null && unit.settings.itemId == actionCodes[7]) {
						PacketSender.getInstance().sendSignalO(unit.depth);
						break;
					}
				}
				SignalWait.clearGateAndWait();
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				if (TileMap.cellCode == actionCodes[8]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[2], actionCodes[1]);
				} else {
					issueCommand(actionCodes[8], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			break;

		case 3:
			if (actor.spriteSheet.frameIndex == 0) {
				SessionManager.pause(2000L);
				World.selectCell(actionCodes[6], actionCodes[2], actionCodes[2]);
				PacketSender.getInstance().sendTripleE(actionCodes[0], actionCodes[2], actionCodes[5]);
				SignalWait.clearGateAndWait();
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				for (int i = actionCodes[2]; i < actor.activeUnits.length; i++) {
					Post unit;
					if ((unit = actor.activeUnits[i]) != null && unit.settings.itemId == actionCodes[9]) {
						PacketSender.getInstance().sendSignalO(unit.depth);
						break;
					}
				}
				SignalWait.clearGateAndWait();
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[4]) {
				if (TileMap.cellCode == actionCodes[9]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[1], actionCodes[1]);
				} else {
					issueCommand(actionCodes[9], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[5]) {
				if (TileMap.cellCode == actionCodes[9]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[4], actionCodes[1]);
				} else {
					issueCommand(actionCodes[9], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			break;

		case 4:
			if (actor.spriteSheet.frameIndex == 0) {
				if (TileMap.cellCode == actionCodes[10]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[3], actionCodes[1]);
				} else {
					issueCommand(actionCodes[10], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				if (TileMap.cellCode == actionCodes[10]) {
					setPhase(actionCodes[11]);
					applyEffect(actionCodes[5], actionCodes[1]);
				} else {
					issueCommand(actionCodes[10], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[4]) {
				if (TileMap.cellCode == actionCodes[9]) {
					setPhase(actionCodes[12]);
					applyEffect(actionCodes[6], actionCodes[1]);
				} else {
					issueCommand(actionCodes[9], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			break;

		case 5:
			if (actor.spriteSheet.frameIndex == 0) {
				if (TileMap.cellCode == actionCodes[13]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[5], actionCodes[1]);
				} else {
					issueCommand(actionCodes[13], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				if (TileMap.cellCode == actionCodes[13]) {
					setPhase(actionCodes[14]);
					applyEffect(actionCodes[15], actionCodes[1]);
				} else {
					issueCommand(actionCodes[13], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			break;

		case 6:
			if (actor.spriteSheet.frameIndex == 0) {
				if (TileMap.cellCode == actionCodes[16]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[3], actionCodes[1]);
				} else {
					issueCommand(actionCodes[16], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				issueCommand(actionCodes[4], actionCodes[17], actionCodes[3], actionCodes[3]);
				SessionManager.pause(500L);
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[4]) {
				issueCommand(actionCodes[18], actionCodes[17], actionCodes[3], actionCodes[3]);
				SessionManager.pause(500L);
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[5]) {
				issueCommand(actionCodes[16], actionCodes[17], actionCodes[3], actionCodes[3]);
				SessionManager.pause(500L);
				return;
			}
			break;

		case 7:
			if (actor.spriteSheet.frameIndex == 0) {
				if (TileMap.cellCode == actionCodes[18]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[3], actionCodes[1]);
				} else {
					issueCommand(actionCodes[18], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			if (actor.spriteSheet.frameIndex == actionCodes[1]) {
				issueCommand(state, actionCodes[17], actionCodes[3], actionCodes[3]);
				World.selectCell(value, actionCodes[2], actionCodes[2]);
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[4]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[2], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[5]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[6]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[19]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[20]) {
				World.selectCell(value, actionCodes[2], actionCodes[2]);
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[21]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[2], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[22]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[0]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[23]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[24]) {
				World.selectCell(value, actionCodes[2], actionCodes[2]);
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[2], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[25]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[26]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[27]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[4], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			} else if (actor.spriteSheet.frameIndex == actionCodes[28]) {
				PacketSender.getInstance().sendThreeByteF(value, actionCodes[1], actionCodes[3]);
				SignalWait.clearGateAndWait();
				return;
			}
			break;

		case 8:
			if (actor.spriteSheet.frameIndex == 0) {
				if (TileMap.cellCode == actionCodes[16]) {
					setPhase(actionCodes[3]);
					applyEffect(actionCodes[3], actionCodes[1]);
				} else {
					issueCommand(actionCodes[16], actionCodes[3], actionCodes[3], actionCodes[3]);
				}
				return;
			}
			issueCommand(state, actionCodes[17], actionCodes[3], actionCodes[3]);
			World.clearSelection(value);
			PieceType targetType = BoardPiece.types[value];
			for (int i = actionCodes[2]; i < targetType.grid.length; i++) {
				if (targetType.grid[i][actionCodes[2]].equals(emptyCellValue)) {
					World.selectCell(value, i, actionCodes[2]);
					SignalWait.clearGateAndWait();
					SessionManager.pause(1000L);
					return;
				}
			}
			break;

		default:
			break;
		}
	}

	// === Terminal check ===

	public boolean isTerminal(Actor actor) {
		if (guard != guard) {
		}
		if (actor.state >= actionCodes[0]) {
			return actionCodes[1] != 0;
		}
		return actionCodes[2] != 0;
	}

	// === Update ===

	@Override
	protected void update() {
		if (guard != guard) {
		}
		Actor actor = Actor.getInstance();
		if (isTerminal(actor)) {
			Settings.showNotice(noTargetMessage);
			Settings.spriteSheet = null;
			return;
		}
		byte dest = World.getDestination();
		byte current = World.getCurrent();
		if (isBlocked(actor)) {
			setBusy(actionCodes[2] != 0);
			return;
		}
		if (actor.spriteSheet == null) {
			if (TileMap.cellCode != dest) {
				issueCommand(dest, actionCodes[17], actionCodes[3], actionCodes[3]);
				return;
			}
			World.selectCell(current, actionCodes[2], actionCodes[2]);
			PacketSender.getInstance().sendThreeByteF(current, actionCodes[2], actionCodes[3]);
			SignalWait.clearGateAndWait();
			defaultFrame = actionCodes[3];
			return;
		}
		if (actor.spriteSheet.frameIndex >= actor.spriteSheet.frames.length - actionCodes[1]) {
			if (TileMap.cellCode != dest) {
				issueCommand(dest, actionCodes[17], actionCodes[3], actionCodes[3]);
				return;
			}
			World.selectCell(current, actionCodes[2], actionCodes[2]);
			PacketSender.getInstance().sendThreeByteF(current, actionCodes[2], actionCodes[3]);
			SignalWait.clearGateAndWait();
			defaultFrame = actionCodes[3];
			return;
		}
		dispatch(actor, dest, current);
	}

	// === Label ===

	@Override
	public String toString() {
		if (guard != guard) {
		}
		return description;
	}

	private static int guard;

	/**
	 * Decodes an obfuscated string: payload bytes followed by a two-byte checksum.
	 */
	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++)
			buf[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
		int h = 0;
		for (int i = 0; i < len; i++)
			h = h * 31 + (buf[i] & 0xFF) & 0xFFFF;
		if (h != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF)))
			return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String emptyCellValue;
	private static String noTargetMessage;
	private static String description;
	private static String encodedCodes;

	static {
		initStrings();
		initCodes();
	}

	private static int[] actionCodes;

	private static void initStrings() {
		if (guard != guard) {
		}
		emptyCellValue = decodeString(new byte[] {});
		noTargetMessage = decodeString(new byte[] {});
		description = decodeString(new byte[] {});
		encodedCodes = decodeString(new byte[] {});
	}

	private static void initCodes() {
		if (guard != guard) {
		}
		String raw = encodedCodes;
		// Each group of four characters packs into one int
		actionCodes = new int[raw.length() / 4];
		for (int i = 0; i < actionCodes.length; i++) {
			actionCodes[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8)
					| raw.charAt(i * 4 + 3);
		}
	}

}
