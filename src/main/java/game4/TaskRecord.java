/*
 * Holds a task's fields. The constructor first assigns defaults from taskInts[0], then overwrites
 * them with its arguments and records the creation time. A static block decodes encodedText and
 * packs it into taskInts before any constructor runs.
 */
package game4;

public final class TaskRecord
{
	public int level;

	public short width;

	public SyncVector owner;

	public String name;

	public short height;

	public long createdAt;

	public int value;

	public int ownerId;

	public String text;

	public byte kind;
	private static int taskGuard;

static
{
	initEncodedText();
	initTaskInts();
}

// Packs every four characters of the decoded string into one int.
private static void initTaskInts() {
	String s = encodedText;
	int i = s.length() / 4;
	taskInts = new int[i];
	for (int idx = 0; idx < i; idx++) {
		taskInts[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
	}
}

	public TaskRecord(String name, byte kind, short height, short width, int value, String text,
	                  SyncVector owner, int level, int ownerId)
    {
        this.owner = new SyncVector();
        this.name = "";
        // value, level and ownerId take their defaults here and are set again from the arguments
        // below.
        this.value = taskInts[0];
        this.level = taskInts[0];
        this.text = "";
        this.ownerId = taskInts[0];
        this.name = name;
        // The height argument is stored in width and the width argument in height.
        this.width = height;
        this.height = width;
        this.value = value;
        this.text = text;
        this.owner = owner;
        this.level = level;
        this.ownerId = ownerId;
        // Records the construction time in milliseconds since the epoch.
        this.createdAt = System.currentTimeMillis();
        this.kind = kind;
    }

// Decodes a packed byte string; returns "" when the trailing checksum does not match.
private static String decodeUtf8Alt(byte[] data) {
	int len = data.length - 2;
	byte[] buffer = new byte[len];
	byte[] key = new byte[]{  };
	for (int i = 0; i < len; i++) {
		buffer[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
	}
	int checksum = 0;
	for (int i = 0; i < len; i++) {
		checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
	}
	int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (checksum != expected) {
		return "";
	}
	try {
		return new String(buffer, 0, len, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}

private static void initEncodedText() {
	byte[] bytes = new byte[]{  };
	encodedText = decodeUtf8Alt(bytes);
}

/**
 * Declared after the static block that sets it, but with no initializer of its own, so it keeps
 * the value the block assigned.
 */
private static String encodedText;

private static int[] taskInts;
}
