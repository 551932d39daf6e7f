package game24;

public class RepeatedTask implements Runnable {

	private static String intTable;

	private static int[] intValues;
	static {
		initStrings();
		initInts();
	}

	private static void initStrings() {
		byte[] v1 = new byte[] { 0x66, (byte) 0xD6, 0x21, (byte) 0xA4, 0x6D,
				(byte) 0x99, 0x15, 0x59, 0x00, 0x1E };
		intTable = decodeString(v1);
	}

	private int count;
	// never assigned, so the comparisons against it are always false
	private static int opaqueGuard;

	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int n = enc.length - 2;
		byte[] buf = new byte[n];
		for (int i = 0; i < n; i++) {
			int c = enc[i] & 0xFF;
			c ^= (i * 13) & 0xFF;
			c ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			c = (c - (key[i & 0x0F] & 0xFF)) & 0xFF;
			buf[i] = (byte) c;
		}
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		if (sum != expected)
			return "";
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public RepeatedTask(int count) {
		this.count = count;
	}

	@Override
	public void run() {
		for (int i = intValues[0]; i < count; i++) {
			World.setAction(intValues[1], intValues[0], intValues[0]);
			World.counter = intValues[0];
			MessageSender.getInstance().sendItemFlag();
			try {
				Thread.sleep(Notifier.actionDelay);
			} catch (InterruptedException e) {
			}
			if (i > Notifier.maxRepeats)
				break;
		}
	}

	private static void initInts() {
		String s = intTable;
		int count = s.length() / 4;
		intValues = new int[count];
		for (int i = 0; i < count; i++) {
			intValues[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

}
