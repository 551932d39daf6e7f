package game16;

public final class HuntTask extends BaseTask {
	private boolean fightMode;
	private String targetName;
	private long lastHuntTime;
	private boolean engaged;
	private static String fightingText;
	private static String engagedText;
	private static String idleText;
	private static int[] huntInts;
	private static String huntIntSource;
	private int targetMode;
	private static int huntOpaque;

	public HuntTask() {
		this.targetName = null;
		this.lastHuntTime = 0L;
		this.targetMode = HuntTask.huntInts[0];
	}

	@Override
	public final void tick() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		if (BaseTask.isFinished(Unit.getInstance())) {
			BaseTask.setPaused(HuntTask.huntInts[1] != 0);
			return;
		}
		if (this.mapX != GameData2.currentCell || !this.clock && this.defaultFrame != GameData2.flagByte) {
			start(this.mapX, this.defaultFrame, HuntTask.huntInts[2], HuntTask.huntInts[2]);
			return;
		}
		Analytics.tickAnalytics();
		Unit self = Unit.getInstance();
		if (this.engaged && World.actorList.size() > HuntTask.huntInts[1] && self.stateInfo.type == HuntTask.huntInts[3]) {
			for (int j = HuntTask.huntInts[0]; j < self.inventory2.size(); j++) {
				Sprite5 centerSlot;
				if ((centerSlot = (Sprite5) self.inventory2.elementAt(j)) != null && centerSlot.model.active == HuntTask.huntInts[4]) {
					if (System.currentTimeMillis() - this.lastHuntTime <= 3000L) {
						break;
					}
					for (int i1 = HuntTask.huntInts[0]; i1 < World.actorList.size(); i1++) {
						Actor2 actor;
						if ((actor = (Actor2) World.actorList.elementAt(i1)).code != self.entityId && actor.zone != null && actor.zone.health <= 0) {
							int savedX = self.posX;
							int savedY = self.posY;
							Unit target = actor.zone;
							Unit.moveTo(target.posX, target.posY);
							SessionManager.sleepFor(500L);
							if (BaseTask.isFinished(target)) {
								this.lastHuntTime = System.currentTimeMillis();
								PacketSender.getInstance().sendRank(actor.code);
								centerSlot.startTime = System.currentTimeMillis();
								centerSlot.blinking = HuntTask.huntInts[1] != 0;
								self.castEffect(World.worldTable[centerSlot.model.typeIndex], HuntTask.huntInts[0]);
								SessionManager.sleepFor(1000L);
							}
							Unit.moveTo(savedX, savedY);
							return;
						}
					}

					break;
				}
			}

		}
		useItem: do {
			Unit centerSlot = this.findTarget();
			int targetFound = this.targetMode == HuntTask.huntInts[1]
					? (centerSlot != null ? HuntTask.huntInts[1] : HuntTask.huntInts[0])
					: (this.hasOtherTarget() && centerSlot != null ? HuntTask.huntInts[1] : HuntTask.huntInts[0]);
			if (this.fightMode && targetFound != 0 && self.stateInfo.type == HuntTask.huntInts[3]) {
				for (int k = HuntTask.huntInts[0]; k < self.inventory2.size(); k++) {
					Sprite5 centerSlot2 = (Sprite5) self.inventory2.elementAt(k);
					if (centerSlot2 == null || centerSlot2.isRunning() || centerSlot2.model.active != HuntTask.huntInts[5]
							|| (centerSlot2.model.typeIndex >= HuntTask.huntInts[6] && centerSlot2.model.typeIndex <= HuntTask.huntInts[7])) {
						continue;
					}
					System.currentTimeMillis();
					int i1 = HuntTask.huntInts[0];
					do {
						if (i1 >= centerSlot.inventory2.size()) {
							break;
						}
						centerSlot.inventory2.elementAt(i1);
						i1++;
					} while (true);
					int savedX = self.posX;
					int savedY = self.posY;
					Unit.moveTo(centerSlot.posX, centerSlot.posY);
					SessionManager.sleepFor(200L);
					Unit.moveTo(centerSlot.posX, centerSlot.posY);
					PacketSender.getInstance().sendPort(centerSlot2.model.typeIndex);
					PacketSender.getInstance().sendState();
					centerSlot2.startTime = System.currentTimeMillis();
					centerSlot2.blinking = HuntTask.huntInts[1] != 0;
					self.castEffect(World.worldTable[centerSlot2.model.typeIndex], HuntTask.huntInts[0]);
					SessionManager.sleepFor(1500L);
					Unit.moveTo(savedX, savedY);
					break useItem;
				}

			}
			break;
		} while (true);
	}

	public boolean hasOtherTarget() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		if (pixelTable && World.actorList.size() > 0 && ((Actor2) World.actorList.firstElement()).code != Unit.getInstance().entityId) {
			return HuntTask.huntInts[1] != 0;
		} else {
			return HuntTask.huntInts[0] != 0;
		}
	}

	// Decodes an encoded string constant; returns "" when the trailing checksum does not match.
	private static String decodeHuntText(byte[] data) {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		int j = data.length - 2;
		byte[] decoded = new byte[j];
		for (int k = 0; k < j; k++) {
			decoded[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ HuntTask.huntKey[k * 7 + 3 & 0xf] & 0xff)
					- (HuntTask.huntKey[k & 0xf] & 0xff));
		}

		int l = 0;
		for (int i1 = 0; i1 < j; i1++) {
			l = l * 31 + (decoded[i1] & 0xff) & 0xffff;
		}

		int j1 = (data[j] & 0xff) << 8 | data[j + 1] & 0xff;
		if (l != j1) {
			return "";
		}
		try {
			return new String(decoded, 0, j, "UTF-8");
		} catch (Exception _ex) {
			return "";
		}
	}

	@Override
	public final String toString() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		if (this.fightMode && this.engaged) {
			return HuntTask.fightingText;
		}
		if (this.engaged) {
			return HuntTask.engagedText;
		} else {
			return HuntTask.idleText;
		}
	}

	private Unit findTarget() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		if (this.targetMode == 0) {
			if (World.actorList.size() > 0) {
				return ((Actor2) World.actorList.firstElement()).zone;
			} else {
				return null;
			}
		}
		if (this.targetName == null || this.targetName.length() == 0) {
			return null;
		}
		Unit centerSlot = SessionManager.findByName(this.targetName);
		if (centerSlot != null) {
			return centerSlot;
		}
		for (int i1 = HuntTask.huntInts[0]; i1 < World.actorList.size(); i1++) {
			Actor2 actor;
			if ((actor = (Actor2) World.actorList.elementAt(i1)) != null && actor.zone != null && actor.zone.name != null
					&& actor.zone.name.equals(this.targetName)) {
				return actor.zone;
			}
		}

		return null;
	}

	// Unpacks the int constants, four chars per value.
	private static void initHuntInts() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		String s = HuntTask.huntIntSource;
		int i = s.length() / 4;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			ai[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}

		HuntTask.huntInts = ai;
	}

	private static byte[] huntKey = new byte[] {};

	static {
		HuntTask.initHuntText();
		HuntTask.initHuntInts();
	}

	private static void initHuntText() {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		HuntTask.fightingText = HuntTask.decodeHuntText(new byte[] {});
		HuntTask.engagedText = HuntTask.decodeHuntText(new byte[] {});
		HuntTask.idleText = HuntTask.decodeHuntText(new byte[] {});
		HuntTask.huntIntSource = HuntTask.decodeHuntText(new byte[] {});
	}

	public final void start(int mapX, int defaultFrame, boolean fight, boolean engage, int mode, String name) {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		super.clear();
		this.mapX = mapX;
		this.defaultFrame = defaultFrame;
		this.clock = GameData2.isMovementKey(mapX);
		this.fightMode = fight;
		this.engaged = engage;
		this.targetMode = mode == HuntTask.huntInts[1] ? HuntTask.huntInts[1] : HuntTask.huntInts[0];
		this.targetName = this.targetMode == HuntTask.huntInts[1] && name != null ? name : null;
		this.pixelTable = HuntTask.huntInts[1] != 0;
	}

	public final void start(int mapX, int defaultFrame, boolean fight, boolean engage) {
		if (HuntTask.huntOpaque != HuntTask.huntOpaque) {
		}
		this.start(mapX, defaultFrame, fight, engage, HuntTask.huntInts[0], null);
	}
}
