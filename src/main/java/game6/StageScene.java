package game6;

public class StageScene extends BaseTask {

	private static String title;
	private static String packedTable;
	private static int[] flags;
	private static int opaqueZero;

	static {
		initStrings();
		initIntTable();
	}

	private static void initStrings() {
		title = decodeString(new byte[] {});
		packedTable = decodeString(new byte[] {});
	}

	private static void initIntTable() {
		String s = packedTable;
		int count = s.length() / 4;
		flags = new int[count];
		for (int i = 0; i < count; i++) {
			flags[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[16];
		byte[] table = key;
		for (int j = 0; j < len; j++)
			out[j] = (byte) ((((data[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (table[(j * 7 + 3) & 15] & 0xFF))
					- (table[j & 15] & 0xFF)) & 0xFF);
		int checksum = 0;
		for (int k = 0; k < len; k++)
			checksum = (checksum * 31 + (out[k] & 0xFF)) & 0xFFFF;
		if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	@Override
	public final String toString() {
		return title;
	}

	@Override
	protected final Enemy createSlot(Unit source, int slotX, int slotY, Unit target, boolean force) {
		if (Settings.bulletsOn && Settings.bullets[TileMap.currentCell].size() > 0) {
			spawnAt(slotY, force);
			return BaseTask.enemyAt(source.posX, source.posY);
		} else {
			return BaseTask.enemyAt(source.posX, source.posY);
		}
	}

	public final void saveState() {
		super.clearState();
		app = TileMap.currentCell;
		defaultFrame = TileMap.alphaLevel;
		colorTable = Unit.instance().posX;
		phaseT = Unit.instance().posY;
	}

	@Override
	public final void update() {
		if (this.isLocalUnit(Unit.instance())) {
			if (!Unit.autoRun)
				return;
			setActive(flags[0] != 0);
		} else {
			if (Unit.autoRun && (app != TileMap.currentCell || defaultFrame != TileMap.alphaLevel)) {
				startMove(app, defaultFrame, colorTable, phaseT);
				return;
			}
			setPose(flags[1],
					pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
			applyAnim(flags[1]);
		}
	}

    public int app;
    public int colorTable;
    public int defaultFrame;
    public int phaseT;
    // Does nothing: the stage has no animation step of its own.
    public void applyAnim(int p0) {
    }
    // Gives no pose (0): the stage has no pose step of its own.
    public int setPose(int p0, int p1) {
        return 0;
    }
    // Does nothing: the stage has no spawn step of its own.
    public void spawnAt(int p0, boolean p1) {
    }
}
