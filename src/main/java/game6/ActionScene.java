package game6;

public class ActionScene extends BaseTask {

	public static int ownerId;
	private static int opaqueSeed;
	private static String failMessage;
	private int waitCount;
	private static String packedIndices;
	private static int[] constants;
	private int slot;
	private static String label;

	static {
		initStrings();
		initConstants();
		new SyncedList();
	}

	private static void initConstants() {
		String s = packedIndices;
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		failMessage = decodeText(new byte[] {});
		label = decodeText(new byte[] {});
		packedIndices = decodeText(new byte[] {});
	}

	private static Enemy findOwnedTarget() {
		Enemy found = null;
		for (int i = constants[0]; i < World.entities.size(); i++) {
			Enemy candidate;
			if ((candidate = (Enemy) World.entities.elementAt(i)).state != 0
					&& candidate.state != constants[1] && candidate.typeId == ownerId) {
				found = candidate;
			}
		}
		return found;
	}

	@Override
	protected void update() {
		if (isLocalUnit(Unit.instance())) {
			if (!Unit.autoRun)
				return;
			setActive(constants[0] != 0);
		} else {
			if (Unit.instance().boosted && Unit.debugMode2) {
				retry();
				return;
			}
			if (app != TileMap.currentCell || defaultFrame != TileMap.alphaLevel) {
				startMove(app, defaultFrame, constants[3], constants[3]);
			} else {
				if (Settings.getEnergy() > constants[2]) {
					if (waitCount == 0) {
						if (Settings.hasSlot(slot)) {
							if (findOwnedTarget() == null) {
								PacketSender.getInstance().sendByteRequestG(Settings.getUnit(slot).slot);
								GameEngine.sleepMillis(300L);
							} else {
								setPose(ownerId,
										pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
							}
						} else {
							Settings.logMessage(failMessage);
							Settings.activeTask = null;
						}
					}
					if (waitCount == constants[1]) {
						if (Settings.hasSlot(slot)) {
							PacketSender.getInstance().sendByteRequestG(Settings.getUnit(slot).slot);
							GameEngine.sleepMillis(25L);
						} else {
							Settings.logMessage(failMessage);
							Settings.activeTask = null;
						}
					}
				} else if (hasMatchingUnit()) {
					attackMatching();
					GameEngine.sleepMillis(200L);
				}
				return;
			}
		}
	}

	boolean hasMatchingUnit() {
		Unit unit = Unit.instance();
		for (int slotIndex = constants[0]; slotIndex < unit.equipSlots.length; slotIndex++) {
			Unit2 equipped = unit.equipSlots[slotIndex];
			for (int idIndex = constants[0]; idIndex < Settings.enemyIds.length; idIndex++) {
				if (equipped != null && Settings.enemyIds[idIndex] > 0
						&& equipped.template.typeCode == Settings.enemyIds[idIndex] && !equipped.selected)
					return constants[1] != 0;
			}
		}
		return constants[0] != 0;
	}

	public void setup(int slot, int waitCount) {
		super.clearState();
		this.slot = slot;
		app = TileMap.currentCell;
		defaultFrame = TileMap.alphaLevel;
		this.waitCount = waitCount;
	}

	void attackMatching() {
		Unit unit = Unit.instance();
		for (int slotIndex = constants[0]; slotIndex < unit.equipSlots.length; slotIndex++) {
			Unit2 equipped = unit.equipSlots[slotIndex];
			for (int idIndex = constants[0]; idIndex < Settings.enemyIds.length; idIndex++) {
				if (equipped != null && Settings.enemyIds[idIndex] > 0
						&& equipped.template.typeCode == Settings.enemyIds[idIndex] && !equipped.selected) {
					PacketSender.getInstance().sendByteValue(equipped.slot);
					GameEngine.sleepMillis(50L);
				}
			}
		}
	}

	private static String decodeText(byte[] blob) {
		int len = blob.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[] {};
		for (int j = 0; j < len; j++)
			out[j] = (byte) ((((blob[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (k[(j * 7 + 3) & 15] & 0xFF))
					- (k[j & 15] & 0xFF)) & 0xFF);
		int crc = 0;
		for (int i = 0; i < len; i++)
			crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
		if (crc != (((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF)))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	@Override
	public String toString() {
		return label;
	}

    public int app;
    public int defaultFrame;
    // Does nothing: the scene has no retry step.
    public void retry() {
    }
    // Gives no pose (0): the scene has no pose step of its own.
    public int setPose(int p0, int p1) {
        return 0;
    }
}
