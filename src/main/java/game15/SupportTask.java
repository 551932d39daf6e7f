/*
 * Keeps the player on a chosen map and uses inventory items for party members and for a chosen
 * target. configure must run first: it resets the base, stores mode, level and the two switches,
 * and derives clock, hintX, targetName and pixelTable. Each tick finishes if isDone holds and
 * travels while off the map. Otherwise it stops navigation and makes two passes, each moving the
 * player back to the saved coordinates afterwards. With targeted set, it visits a party member
 * whose player health is at or below zero and sends a target request. With hint set, it visits the
 * unit from findTarget and sends a use-item and a confirm.
 */
package game15;

public final class SupportTask extends ActionBase {
	private static String labelBoth;
	private static String labelTargeted;
	private static String labelDefault;
	private static String initText;
	private static int[] intTable;
	private static int opaqueValue;

	private static void initStrings() {
		byte[] labelBothEnc = {};
		labelBoth = xorDecode(labelBothEnc);

		byte[] labelTargetedEnc = {};
		labelTargeted = xorDecode(labelTargetedEnc);

		byte[] labelDefaultEnc = {};
		labelDefault = xorDecode(labelDefaultEnc);

		byte[] initTextEnc = {};
		initText = xorDecode(initTextEnc);

		int i = opaqueValue;
		i = (i ^ 0x195e24ce ^ 0x195e24ce
				^ opaqueValue);
	}

	// Packs every four characters of initText into one int.
	private static void initIntTable() {
		int guard = opaqueValue;
		guard = (guard ^ 0x110b78ec ^ 0x110b78ec
				^ opaqueValue);
		String text = initText;
		int count = text.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; index++)
			intTable[index] = (text.charAt(4 * index) << 24
					| text.charAt(1 + index * 4) << 16
					| text.charAt(2 + index * 4) << 8 | text
						.charAt(3 + 4 * index));
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String xorDecode(byte[] data) {
		int i = opaqueValue;
		i = (i ^ 0x761d98d9 ^ 0x761d98d9
				^ opaqueValue);
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int pos = 0; pos < length; pos++) {
			int value = data[pos] & 0xff;
			int mixed = value ^ pos * 13 & 0xff;
			int keyByte = key[3 + pos * 7 & 0xf] & 0xff;
			mixed ^= keyByte;
			int offset = key[pos & 0xf] & 0xff;
			mixed -= offset;
			decoded[pos] = (byte) mixed;
		}
		int checksum = 0;
		for (int pos = 0; pos < length; pos++) {
			int value = decoded[pos] & 0xff;
			checksum = checksum * 31 + value & 0xffff;
		}
		int expected = (data[length] & 0xff) << 8
				| data[length + 1] & 0xff;
		if (checksum != expected)
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}

	private String targetName = null;
	private long lastTime;
	private int hintX;
	private boolean hint;
	private boolean targeted;
	
	public SupportTask() {
		hintX = intTable[0];
		// A zero lastTime lets the three-second cooldown pass on the first check.
		lastTime = 0L;
	}

	@Override
	public final void tick() {
		int guard = opaqueValue;
		if (guard != opaqueValue) {
			guard = guard;
		}
		
		Unit p = Unit.getLocalPlayer();
		boolean done = ActionBase.isDone(p);
		if (done) {
			ActionBase.finish(intTable[1] != 0);
		} else if (mode == TileMap.animState
				&& (clock || level == TileMap.gridSize)) {
			Navigator2.stopAll();
			Unit ps = Unit.getLocalPlayer();
			if (targeted && World.partyMembers.size() > intTable[1]
					&& ps.world.kind == intTable[3]) {
				for (int i = intTable[0]; i < ps.inventory.size(); i++) {
					Unit3 f = (Unit3) ps.inventory.elementAt(i);
					// Only the first inventory item of the fifth-entry type is considered; the
					// break after the member loop ends the scan even when nothing was sent.
					if (f != null && f.info.type == intTable[4]) {
						// At most one request is sent per three seconds, timed from the last
						// target request.
						if (System.currentTimeMillis() - lastTime > 3000L)
							for (int memberIndex = intTable[0]; memberIndex < World.partyMembers.size(); memberIndex++) {
								Entity member = ((Entity) World.partyMembers.elementAt(memberIndex));
								if (member.playerId != ps.id
										&& (member.player != null) && member.player.health <= 0)
								    {
									// The position is saved so the player can be moved back after
									// visiting the member.
									int savedX = ps.posX;
									int savedY = ps.posY;
									Unit memberPlayer = member.player;
									Unit.moveTo(memberPlayer.posX, memberPlayer.posY);
									AppController.sleep(500L);
									// The request is sent only if isDone holds for that member
									// after the 500 ms wait. Either way the player returns and the
									// tick ends, so only one member is handled per tick.
									if (ActionBase.isDone(memberPlayer)) {
										lastTime = System
												.currentTimeMillis();
										PacketSender.getInstance()
												.sendTargetPlayer(member.playerId);
										f.startTime = System
												.currentTimeMillis();
										f.blinking = intTable[1] != 0;
										ps
												.announce(
														World.itemNames[f.info.id],
														intTable[0]);

										AppController.sleep(1000L);
									}
									Unit.moveTo(savedX, savedY);
									return;
								}
							}
						break;
					}
				}
			}
			Unit target = findTarget();
			// The value becomes the second entry only when a target was found; when hintX is not
			// the second entry, isFollowing must also hold. Otherwise it is the first entry.
			int i = hintX == intTable[1] ? target != null ? intTable[1]
					: intTable[0]
					: isFollowing() && target != null ? intTable[1] : intTable[0];
			if (hint && i != 0 && ps.world.kind == intTable[3]) {
				for (int unitIndex = intTable[0]; unitIndex < ps.inventory.size(); unitIndex++) {
					Unit3 unit = (Unit3) ps.inventory
							.elementAt(unitIndex);
					if (unit != null
							&& !unit.isBlinking()
							&& unit.info.type == intTable[5]) {
						// Items whose ids fall from the seventh to the eighth entry, inclusive,
						// are skipped.
						if (unit.info.id < intTable[6]
								|| unit.info.id > intTable[7]) {
							System.currentTimeMillis();
							for (int targetIndex = intTable[0]; targetIndex < target.inventory
									.size(); targetIndex++) {
								target.inventory.elementAt(targetIndex);
							}
							int savedX = ps.posX;
							int savedY = ps.posY;
							Unit.moveTo(target.posX, target.posY);
							AppController.sleep(200L);
							Unit.moveTo(target.posX, target.posY);
							PacketSender.getInstance().sendUseItem(
									unit.info.id);
							PacketSender.getInstance().sendConfirm();
							unit.startTime = System
									.currentTimeMillis();
							unit.blinking = intTable[1] != 0;
							ps.announce(
									World.itemNames[unit.info.id],
									intTable[0]);

							AppController.sleep(1500L);
							Unit.moveTo(savedX, savedY);
							// Only the first eligible item is used per tick.
							break;
						}
					}
				}
			}
		}
		else {
			travel(mode, level, intTable[2], intTable[2]);
		}
	}

	public final void configure(int newMode, int newLevel, boolean useHint,
			boolean useTargeted) {
		int guard = opaqueValue;
		guard = (guard ^ 0x251666c8 ^ 0x251666c8
				^ opaqueValue);
		// The short overload passes the first entry as hintX and no name.
		configure(newMode, newLevel, useHint, useTargeted, intTable[0], null);
	}

	public final void configure(int newMode, int newLevel, boolean useHint, boolean useTargeted,
			int newHintX, String name) {
		int guard = opaqueValue;
		guard = (guard ^ 0x6686f6e ^ 0x6686f6e
				^ opaqueValue);
		super.reset();
		mode = newMode;
		level = newLevel;
		clock = TileMap.ignoresLevel(newMode);
		hint = useHint;
		targeted = useTargeted;
		// hintX is normalised to either the second entry or the first, and a name is kept only
		// when hintX is the second entry.
		hintX = newHintX == intTable[1] ? intTable[1] : intTable[0];
		targetName = ((hintX != intTable[1] || name == null)
						? null : name);
		// pixelTable is read by isFollowing and is set to whether the second entry is non-zero.
		pixelTable = intTable[1] != 0;
	}

	@Override
	public final String toString() {
		int i = opaqueValue;
		i = i != opaqueValue ? i : i;
		return ((hint && targeted) ? labelBoth
					: targeted ? labelTargeted : labelDefault);
	}

	/**
	 * When hintX is zero, this returns the first party member's player, which may be null.
	 * Otherwise a null or empty name gives null; a lookup through AppController comes first, then
	 * the party list is scanned for a player with an equal name.
	 */
	private Unit findTarget() {
		int guard = opaqueValue;
		guard = (guard ^ 0x3097b81c ^ 0x3097b81c
				^ opaqueValue);
		if (hintX == 0) {
			if (World.partyMembers.size() > 0) {
				Entity f = (Entity) World.partyMembers.firstElement();
				return f.player;
			}
			return null;
		}
		if (targetName == null || targetName.length() == 0) {
			return null;
		}
		Unit p = AppController.findByName(targetName);
		if (p != null)
			return p;
		for (int i = intTable[0]; i < World.partyMembers.size(); i++) {
			Entity f = ((Entity) World.partyMembers.elementAt(i));
			if (f != null && f.player != null && f.player.name != null
					&& f.player.name.equals(targetName))
				return f.player;
		}
		return null;
	}

	/**
	 * When pixelTable is set and the first party member is not the local player, this returns
	 * whether the second entry is non-zero; otherwise it returns whether the first entry is.
	 */
	public boolean isFollowing() {
		int i = opaqueValue;
		i = (i ^ 0x4fb6ac25 ^ 0x4fb6ac25
				^ opaqueValue);
		if (pixelTable && World.partyMembers.size() > 0) {
			if (((Entity) World.partyMembers.firstElement()).playerId != Unit
					.getLocalPlayer().id)
				return intTable[1] != 0;
		}
		return intTable[0] != 0;
	}
	
	static {
		initStrings();
		initIntTable();
	}

	public boolean clock;
	public int level;
	public int mode;
	public boolean pixelTable;
}
