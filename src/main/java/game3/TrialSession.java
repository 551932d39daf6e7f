package game3;

public final class TrialSession extends Selection {

	private boolean attackMode;

	private boolean hasTarget;

	// 0 = first party member, 1 = target looked up by name
	private int targetSource = intTable[0];

	private static String labelAttacking;
	private static String labelTargeted;
	private static String labelIdle;

	private static String encodedIntTable;
	private static int[] intTable;

	private long lastMoveTime = 0;
	private String targetName = null;

	public boolean hasQueuedTarget() {
		if (pixelTable && World.partyMembers.size() > 0 && ((Entity) World.partyMembers.firstElement()).groupId != Creature.getInstance().level) {
			return intTable[1] != 0;
		}
		return intTable[0] != 0;
	}

	private Creature findTargetLevel() {
		if (targetSource == 0) {
			if (World.partyMembers.size() > 0) {
				return ((Entity) World.partyMembers.firstElement()).target;
			}
			return null;
		}
		if (targetName == null || targetName.length() == 0) {
			return null;
		}
		Creature found = SessionManager.findLevelByName(targetName);
		if (found != null) {
			return found;
		}
		for (int i = intTable[0]; i < World.partyMembers.size(); ++i) {
			Entity peer = (Entity) World.partyMembers.elementAt(i);
			if (peer != null && peer.target != null && peer.target.name != null && peer.target.name.equals(targetName)) {
				return peer.target;
			}
		}
		return null;
	}

	public final void setState(int map, int zone, boolean attack, boolean target, int source, String name) {
		super.reset();
		this.app = map;
		this.defaultFrame = zone;
		super.clock = TileMap.isGameKey(map);
		this.attackMode = attack;
		this.hasTarget = target;
		this.targetSource = source == intTable[1] ? intTable[1] : intTable[0];
		this.targetName = this.targetSource == intTable[1] && name != null ? name : null;
		super.pixelTable = intTable[1] != 0;
	}

	@Override
	public final void tick() {
		if (Selection.isDead(Creature.getInstance())) {
			finish(intTable[1] != 0);
			return;
		}

		if (this.app != TileMap.animFlag || (!super.clock && this.defaultFrame != TileMap.difficulty)) {
			travelTo(this.app, this.defaultFrame, intTable[2], intTable[2]);
			return;
		}

		AutoController.stopMoving();

		Creature player = Creature.getInstance();

		if (this.hasTarget && World.partyMembers.size() > intTable[1] && player.aiState.mode == intTable[3]) {
			for (int i = intTable[0]; i < player.inventory.size(); ++i) {
				Actor3 item = (Actor3) player.inventory.elementAt(i);
				if (item != null && item.def.kind == intTable[4]) {
					long now = System.currentTimeMillis();
					if (now - this.lastMoveTime > 3000L) {
						for (int j = intTable[0]; j < World.partyMembers.size(); ++j) {
							Entity peer = (Entity) World.partyMembers.elementAt(j);
							if (peer.groupId != player.level && peer.target != null && peer.target.energy <= 0) {
								int prevx = player.posX;
								int prevy = player.posY;
								Creature target = peer.target;
								Creature.moveTo(target.posX, target.posY);
								SessionManager.sleepFor(500L);
								if (Selection.isDead(target)) {
									lastMoveTime = System.currentTimeMillis();
									ServerSender.getInstance().sendIntAg(peer.groupId);
									item.lastHitTime = System.currentTimeMillis();
									item.flashing = intTable[1] != 0 ? true : false;
									player.attach(World.itemTemplates[item.def.itemId], intTable[0]);
									SessionManager.sleepFor(1000L);
								}
								Creature.moveTo(prevx, prevy);
								return;
							}
						}
					}
					break;
				}
			}
		}

		Creature targetPlayer = this.findTargetLevel();
		boolean canAttack;
		if (this.targetSource == intTable[1]) {
			canAttack = targetPlayer != null ? intTable[1] != 0 : intTable[0] != 0;
		} else {
			canAttack = this.hasQueuedTarget() && targetPlayer != null ? intTable[1] != 0 : intTable[0] != 0;
		}

		if (this.attackMode && canAttack && player.aiState.mode == intTable[3]) {
			for (int i = intTable[0]; i < player.inventory.size(); ++i) {
				Actor3 item = (Actor3) player.inventory.elementAt(i);
				if (item != null && !item.isFlashing() && item.def.kind == intTable[5] && (item.def.itemId < intTable[6] || item.def.itemId > intTable[7])) {
					System.currentTimeMillis();
					for (int j = intTable[0]; j < targetPlayer.inventory.size(); ++j) {
						targetPlayer.inventory.elementAt(j);
					}
					int prevx = player.posX;
					int prevy = player.posY;
					Creature.moveTo(targetPlayer.posX, targetPlayer.posY);
					SessionManager.sleepFor(200L);
					Creature.moveTo(targetPlayer.posX, targetPlayer.posY);
					ServerSender.getInstance().sendShortP(item.def.itemId);
					ServerSender.getInstance().sendCommandO78();
					item.lastHitTime = System.currentTimeMillis();
					item.flashing = intTable[1] != 0 ? true : false;
					player.attach(World.itemTemplates[item.def.itemId], intTable[0]);
					SessionManager.sleepFor(1500L);
					Creature.moveTo(prevx, prevy);
					return;
				}
			}
		}

	}

	public final void setStateDefault(int map, int zone, boolean attack, boolean target) {
		this.setState(map, zone, attack, target, intTable[0], null);
	}

	@Override
	public final String toString() {
		if (this.attackMode && this.hasTarget) {
			return labelAttacking;
		} else {
			return this.hasTarget ? labelTargeted : labelIdle;
		}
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
		labelAttacking = decodeString(new byte[]{});
		labelTargeted = decodeString(new byte[]{});
		labelIdle = decodeString(new byte[]{});
		encodedIntTable = decodeString(new byte[]{});
	}

	private static int opaqueCheck = 0;

	static {
		initStrings();
		initIntTable();
		if (opaqueCheck != opaqueCheck) {
			int value = opaqueCheck;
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
