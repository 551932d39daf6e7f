package game3;

public class Settings2 {

	static Settings2 instance;

	private static String encodedStrings;
	private static int[] intTable;

	public int depth;

	public int width;
	public int height;

	public int speedLimit;

	public int score;
	public int lives;
	public int gold;

	private static int opaqueCheck = 0;

	public int maxHealth;

	public int rangeLimit;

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

	// Packs every four characters of the decoded string into one int.
	private static void initIntTable() {
		String source = encodedStrings;
		int count = source.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; ++index) {
			intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
		}
	}

	private static void initStrings() {
		encodedStrings = decodeString(new byte[]{});
	}

	public Settings2() {
		this.speedLimit = intTable[0];
		this.rangeLimit = intTable[1];
		this.maxHealth = intTable[2];
		this.height = intTable[3];
		this.width = intTable[4];
		this.depth = intTable[5];
		this.score = intTable[6];
		this.lives = intTable[7];
		this.gold = intTable[8];
	}

	static {
		initStrings();
		initIntTable();
		if (opaqueCheck != opaqueCheck) {
		}
		instance = new Settings2();
	}

	public static Settings2 getInstance() {
		return instance;
	}

    // A task a running task hands on: it becomes the automatic play's task, and the one that handed
    // it on waits on the stack until it is done (BotTask/Selection.finish).
    private static SyncVector tasks = new SyncVector();

    public static void addTask(Object task) {
        if (Settings.activeTask != null) {
            tasks.addElement(Settings.activeTask);
        }
        Settings.activeTask = task;
    }

    // The task that handed on the finished one, or null.
    public static Object popTask() {
        if (tasks.size() == 0) {
            return null;
        }
        Object task = tasks.lastElement();
        tasks.removeElementAt(tasks.size() - 1);
        return task;
    }
    // How many of the player's slots hold an item.
    public static int getCount() {
        return AutoController.itemCount();
    }
    // Whether the player's slot holds an item.
    public static boolean isAvailable(int slot) {
        return Settings.hasItem(slot);
    }
    public static void setDetail(String text) {
        Settings.showNotice(text);
    }
    public boolean active;
    public static int customHeight;
    public static boolean customMode;
    public static int customWidth;
    public static long elapsedBase;
    public static long elapsedOffset;
    public static long lastStart;
    public static int levelIndex;
    public static Selection mode;
    public static Object pendingScene;
    public static Object pendingScreen;
    public static int timer;
    public static boolean useCustomHeight;
    public static boolean useCustomWidth;
}
