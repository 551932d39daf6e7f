/*
 * Keeps the creature at the spot recorded when the task is built, using the TileMap.animFlag and
 * TileMap.difficulty values captured then. Each tick first hands control back through setPaused
 * when checkFinished reports the creature done. If the creature is away from that spot, tick calls
 * connectToServer toward it. If it is there while World.running is set, tick runs one blocking
 * sequence: set the session and stage, send an empty unit array, wait for the world to confirm the
 * stage, pause five seconds, send a command, set a second stage, then wait until the world stops.
 */
package game3;

import java.util.concurrent.TimeUnit;

// 任务类：用于闲置状态
public class IdleTask extends Selection {
	private static String nameText;
	private static int[] numbers;
	private static String numberPool;

	static {
		// initNumbers reads numberPool, so the strings must be decoded first.
		initStrings();
		initNumbers();
	}

	IdleTask() { // 默认初始化属性
		reset();
		// These two values are the home position; tick compares the live TileMap values against
		// them to choose between the wait sequence and navigating back.
		this.startIndex = TileMap.animFlag;
		this.width = TileMap.difficulty;
	}

	@Override
	protected void tick() {
		if (checkFinished(Creature.getInstance())) { // 切换任务
			setPaused(numbers[0] != 0);
			return;
		}

		if (this.startIndex == TileMap.animFlag && this.width == TileMap.difficulty) { // 原地待命
			if (World.running) {
				World.getInstance().sessionId = numbers[0];
				World.selectedUnits = new Unit2[numbers[1]];
				ServerSender.getInstance().sendIntAndUnits(numbers[0], World.selectedUnits);
				World.getInstance().stage = numbers[2];
				// Polls every 100 ms until stageDone matches the stage just set; if World.running
				// drops, tick returns and skips every later send.
				while (World.getInstance().stageDone != numbers[2]) {
					SessionManager.sleepFor(TimeUnit.MILLISECONDS.toMillis(100));
					if (!World.running)
						return;
				}
				long now = System.currentTimeMillis();
				// A fixed five-second pause measured by wall-clock time, which also ends early
				// when the world stops.
				while (System.currentTimeMillis() - now < 5000L) {
					SessionManager.sleepFor(TimeUnit.MILLISECONDS.toMillis(100));
					if (!World.running)
						return;
				}
				ServerSender.getInstance().sendCommandG48();
				World.getInstance().stage = numbers[3];
				// The tick does not return until the world stops.
				while (World.running) {
					SessionManager.sleepFor(TimeUnit.MILLISECONDS.toMillis(100));
				}
				return;
			}
		} else { // 导航到基地点
			connectToServer(this.startIndex, this.width, numbers[4], numbers[4]);
		}
	}

	// Unpacks the number pool: every four chars form one int
	private static void initNumbers() {
		String s = numberPool;
		// Any chars left over after the last full group of four are ignored, so 9 chars yield 2
		// ints.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++)
			numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
	}

	// Decodes an obfuscated string; yields "" when the trailing checksum does not match
	private static String decode(byte[] x) {
		int prev = 0;
		byte[] T = {};
		byte[] a = new byte[x.length - 2];
		for (int i = 0; i < a.length; i++) {
			// Each byte is XORed with (i*13) masked to a byte and with one table entry, then
			// another table entry is subtracted, all kept in 0..255.
			a[i] = (byte) (((x[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (T[(i * 7 + 3) & 0xF] & 0xFF)) - (T[i & 0xF] & 0xFF)
					& 0xFF);
		}
		for (int i = 0; i < a.length; i++) {
			// A 16-bit rolling hash with multiplier 31 over the decoded bytes.
			prev = (prev * 31 + (a[i] & 0xFF)) & 0xFFFF;
		}
		// The last two input bytes hold the expected hash in big-endian order, so bytes 0x01 0x02
		// mean 258.
		int a2 = ((x[a.length] & 0xFF) << 8) | (x[a.length + 1] & 0xFF);
		if (prev != a2) {
			return "";
		}
		try {
			return new String(a, 0, a.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String toString() {
		return nameText;
	}

	private static void initStrings() {
		nameText = decode(new byte[]{});
		numberPool = decode(new byte[]{});
	}

}
