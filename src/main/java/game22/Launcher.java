/*
 * Holds the global run state of an automated session and the routines around it. It saves and
 * restores a fixed sequence of Player and Config fields through RMS storage, starts or wakes a
 * single worker thread running a Runner, and halts or schedules a restart. Static initialisation
 * fills the string fields and then the int table constants, and almost every later method reads
 * its flag values, counts and ids from that table. The volatile flags halted, suspended and
 * pending, together with active, steer checkState and start, while waitFor, wakeAll and halt
 * coordinate through one shared monitor.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Launcher {
	/**
	 * Table of ints read in place of literals throughout the class; indices 0 to 6 are used, so
	 * the source text must yield at least seven entries (28 chars).
	 */
	private static int[] constants;
	private static String stateKey;
	private static String hostProperty;
	private static String defaultHost;
	private static String constantsSource;
	private static int opGuard = 0;
	/**
	 * Thread created by start and interrupted by halt; only start assigns it.
	 */
	private static volatile Thread worker;
	public static volatile boolean suspended;
	/**
	 * While set, start and checkState return at once; halt sets it from constants[1].
	 */
	public static volatile boolean halted;
	public static volatile boolean pending;
	/**
	 * Set by start before it launches the worker; when already set, start only wakes the waiting
	 * thread instead of creating a second worker.
	 */
	public static boolean active;
	private static volatile long baseTime;
	public static boolean flagL;
	/**
	 * Single monitor shared by waitFor and wakeAll, so any wakeAll call ends a pending waitFor
	 * early.
	 */
	private static Object lock;
	public static Random random;
	private static String hostName;
	private static String logHeader;
	private static String hostSeparator;
	private static String lineC;
	private static String logSeparatorB;
	private static String resetLogHeader;
	private static String checkStateLog;
	private static String lineWithSessionA;
	private static String lineWithSessionB;
	private static String lineA;
	private static String lineB;
	private static String lineStateFinished;
	private static String lineStateSuspended;
	private static String lineStateRun;
	private static String lineStateIdle;
	private static String startLogPrefix;
	private static String stateSeparatorA;
	private static String stateSeparatorB;
	private static String stateSeparatorC;
	private static String resumeLogHeader;
	private static String resumeLogMiddle;
	private static String loginOkPrefix;
	private static String loginFailPrefix;
	private static String waitLog;
	private static String waitLogEnd;
	private static String waitLogElapsed;

	static {
		// Strings must come first because initConstants reads constantsSource, and the flag
		// assignments below need the constants table in place.
		initStrings();
		initConstants();
		lock = new Object();
		Launcher.active = (Launcher.constants[0] != 0);
		pending = (Launcher.constants[0] != 0);
		Launcher.random = new Random();
		baseTime = 0L;
		Launcher.halted = (Launcher.constants[0] != 0);
		suspended = (Launcher.constants[0] != 0);
		Launcher.flagL = (Launcher.constants[0] != 0);
		// The system property wins when present; otherwise the default host string is used.
		Launcher.hostName = ((System.getProperty(Launcher.hostProperty) != null) ? System.getProperty(Launcher.hostProperty) : Launcher.defaultHost);
		new SyncVector();
	}

	/**
	 * Disconnects the network client, clears active and wakes any waiter so the worker sees the
	 * change, then arms the canvas countdown at seconds plus constants[3].
	 */
	public static void scheduleRestart(final long seconds) {
		// never true; inserted as an opaque guard
		if (Launcher.opGuard != Launcher.opGuard) {
			int guard = Launcher.opGuard;
		}
		new StringBuilder(Launcher.resumeLogHeader).append(seconds).append(Launcher.resumeLogMiddle).append(seconds + 2L).append(Launcher.logSeparatorB).append(Launcher.active);
		// Any Throwable from getInstance or disconnect is swallowed so the countdown below is
		// still set.
		try {
			if (NetworkClient.getInstance() != null) {
				NetworkClient.getInstance().disconnect();
			}
		} catch (final Throwable t) {}
		Launcher.active = (Launcher.constants[0] != 0);
		wakeAll();
		// With seconds 30 the countdown becomes 30 + constants[3]; the long is truncated to int
		// before the addition.
		GameCanvas.countdownSeconds = (int) seconds + Launcher.constants[3];
		// Both timestamps get the same instant so the countdown measures elapsed time from this
		// call.
		GameCanvas.frameTimeNow = (GameCanvas.lastSecondTime = System.currentTimeMillis());
	}

	private static void initStrings() {
		Launcher.logHeader = decodeString(new byte[0]);
		Launcher.hostSeparator = decodeString(new byte[0]);
		Launcher.loginOkPrefix = decodeString(new byte[0]);
		Launcher.loginFailPrefix = decodeString(new byte[0]);
		Launcher.startLogPrefix = decodeString(new byte[] { 73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120, -101, -6, 80, 37, -51, -114, -87 });
		Launcher.stateSeparatorA = decodeString(new byte[0]);
		Launcher.stateSeparatorB = decodeString(new byte[0]);
		Launcher.stateSeparatorC = decodeString(new byte[0]);
		Launcher.resumeLogHeader = decodeString(new byte[0]);
		Launcher.resumeLogMiddle = decodeString(new byte[] { 81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68 });
		Launcher.logSeparatorB = decodeString(new byte[0]);
		Launcher.resetLogHeader = decodeString(new byte[0]);
		Launcher.checkStateLog = decodeString(new byte[0]);
		Launcher.lineWithSessionA = decodeString(new byte[0]);
		Launcher.lineWithSessionB = decodeString(new byte[0]);
		Launcher.lineA = decodeString(new byte[0]);
		Launcher.lineB = decodeString(new byte[0]);
		Launcher.lineC = decodeString(new byte[0]);
		Launcher.lineStateFinished = decodeString(new byte[] { 33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81 });
		Launcher.lineStateSuspended = decodeString(new byte[0]);
		Launcher.lineStateRun = decodeString(new byte[0]);
		Launcher.lineStateIdle = decodeString(new byte[0]);
		Launcher.waitLog = decodeString(new byte[0]);
		Launcher.waitLogEnd = decodeString(new byte[0]);
		Launcher.waitLogElapsed = decodeString(new byte[0]);
		Launcher.stateKey = decodeString(new byte[0]);
		Launcher.hostProperty = decodeString(new byte[0]);
		Launcher.defaultHost = decodeString(new byte[0]);
		Launcher.constantsSource = decodeString(new byte[0]);
	}

	/**
	 * notifyAll must run while holding the monitor, otherwise it throws
	 * IllegalMonitorStateException.
	 */
	public static void wakeAll() {
		synchronized (Launcher.lock) {
			Launcher.lock.notifyAll();
		}
	}

	/**
	 * Clears active and pending, sets halted, resets the flash count and inputs, then stops the
	 * worker both ways: interrupt breaks a sleep or wait, and wakeAll releases waitFor.
	 */
	public static void halt() {
		new StringBuilder(Launcher.resetLogHeader).append(Launcher.active);
		Launcher.active = (Launcher.constants[0] != 0);
		pending = (Launcher.constants[0] != 0);
		Launcher.halted = (Launcher.constants[1] != 0);
		GameCanvas.flashCount = Launcher.constants[0];
		GameCanvas.clearInputs();
		// The volatile field is read once into a local so the null check and the interrupt act on
		// the same thread even if start replaces it meanwhile.
		final Thread worker;
		if ((worker = Launcher.worker) != null) {
			worker.interrupt();
		}
		wakeAll();
	}

	/**
	 * Returns the parsed value, or constants[2] on any failure; "42" gives 42, while "4x" or null
	 * gives constants[2].
	 */
	public static int parseIntOr(final String text) {
		try {
			return Integer.parseInt(text);
		} catch (final Exception ex) {
			return Launcher.constants[2];
		}
	}

	/**
	 * Stores constants[2] under key on success or constants[1] on failure, shows a message with
	 * the name (null shows as "null"), and returns constants[0] != 0 on success or constants[1] !=
	 * 0 on failure.
	 */
	public static boolean setFlagAndLog(final boolean success, final String name, final String key) {
		if (success) {
			RMS.putInt(key, Launcher.constants[2]);
			Config.showMessage(Launcher.loginOkPrefix.concat(String.valueOf(name)));
		} else {
			RMS.putInt(key, Launcher.constants[1]);
			Config.showMessage(Launcher.loginFailPrefix.concat(String.valueOf(name)));
		}
		if (!success) {
			return Launcher.constants[1] != 0;
		}
		return Launcher.constants[0] != 0;
	}

	/**
	 * Replaces System.out and System.err with one stream whose writes discard every byte, then
	 * resets java.util.logging and turns the root logger off; each step has its own try so a
	 * failure in one still lets the other run.
	 */
	public static void redirectOutput() {
		try {
			final PrintStream out;
			System.setOut(out = new PrintStream(new OutputStream() {
				@Override
				public final void write(final byte[] array, final int offset, final int length) {
				}

				@Override
				public final void write(final int value) {
				}
			}));
			System.setErr(out);
		} catch (final Throwable t) {}
		try {
			LogManager.getLogManager().reset();
			Logger.getLogger("").setLevel(Level.OFF);
		} catch (final Throwable t) {}
		new StringBuilder(Launcher.logHeader).append(new Date()).append(Launcher.hostSeparator).append(Launcher.hostName);
	}

	/**
	 * Reads fields in exactly the order saveState writes them, so any change to either method must
	 * be mirrored in the other. Nothing happens when no record exists under stateKey.
	 */
	public static void loadState() {
		if (RMS.load(Launcher.stateKey) != null) {
			final ByteArrayInputStream in = new ByteArrayInputStream(RMS.load(Launcher.stateKey));
			final DataInputStream dataInputStream = new DataInputStream(in);
			try {
				Player.autoMode = dataInputStream.readBoolean();
				Player.baseIndex = dataInputStream.readInt();
				Player.flagAD = dataInputStream.readBoolean();
				Player.energyRegenRate = dataInputStream.readInt();
				Player.flagAE = dataInputStream.readBoolean();
				Player.limitIndex = dataInputStream.readInt();
				Player.showMinimap = dataInputStream.readBoolean();
				Player.flagBd = dataInputStream.readBoolean();
				Player.flagBb = dataInputStream.readBoolean();
				Player.blockSize = dataInputStream.readInt();
				Player.flagBc = dataInputStream.readBoolean();
				Player.cycleLimit = dataInputStream.readInt();
				Player.flagBe = dataInputStream.readBoolean();
				Player.windowSize = dataInputStream.readInt();
				Player.debugMode2 = dataInputStream.readBoolean();
				Player.tickCount = dataInputStream.readInt();
				Player.flagBg = dataInputStream.readBoolean();
				Player.fastMode2 = dataInputStream.readBoolean();
				Player.finished = dataInputStream.readBoolean();
				Player.flagBa = dataInputStream.readBoolean();
				Player.flagAZ = dataInputStream.readBoolean();
				Player.flagBk = dataInputStream.readBoolean();
				Player.flagAW = dataInputStream.readBoolean();
				Player.debugMode = dataInputStream.readBoolean();
				Player.fastMode = dataInputStream.readBoolean();
				Player.flagAT = dataInputStream.readBoolean();
				Player.flagAU = dataInputStream.readBoolean();
				Player.flagAV = dataInputStream.readBoolean();
				Player.flagAX = dataInputStream.readBoolean();
				// The id arrays are replaced only when shorter than the stored count; a longer
				// existing array is kept and its entries past the count keep their previous
				// values.
				final int primaryCount = dataInputStream.readInt();
				if (Config.primaryIds.length < primaryCount) {
					Config.primaryIds = new short[Launcher.constants[4] * (primaryCount / Launcher.constants[4] + Launcher.constants[1])];
				}
				for (int i = Launcher.constants[0]; i < primaryCount; ++i) {
					Config.primaryIds[i] = dataInputStream.readShort();
				}
				final int secondaryCount = dataInputStream.readInt();
				if (Config.secondaryIds.length < secondaryCount) {
					Config.secondaryIds = new short[Launcher.constants[4] * (secondaryCount / Launcher.constants[4] + Launcher.constants[1])];
				}
				for (int j = Launcher.constants[0]; j < secondaryCount; ++j) {
					Config.secondaryIds[j] = dataInputStream.readShort();
				}
				Player.flagBo = dataInputStream.readBoolean();
				Player.flagBp = dataInputStream.readBoolean();
				Player.flagAR = dataInputStream.readBoolean();
				Player.flagBq = dataInputStream.readBoolean();
				Player.debugFlag2 = dataInputStream.readBoolean();
				// older saves end before these fields
				try {
					Player.flagBi = dataInputStream.readBoolean();
				} catch (EOFException ex) {
					// A save that stops here leaves the flag at constants[0] != 0.
					Player.flagBi = (Launcher.constants[0] != 0);
				}
				// Both fields share one try, so if isFrozen is read but flagBn hits the end, both
				// are reset to the default.
				try {
					Player.isFrozen = dataInputStream.readBoolean();
					Player.flagBn = dataInputStream.readBoolean();
				} catch (EOFException ex) {
					Player.isFrozen = (Launcher.constants[0] != 0);
					Player.flagBn = (Launcher.constants[0] != 0);
				}
				// On any other exception the fields read so far stay assigned and the rest keep
				// their old values.
				in.close();
				dataInputStream.close();
			} catch (final Exception ex) {}
		}
	}

	/**
	 * Clears the local player's action target and carrier sprite and releases it, sets flagAQ from
	 * constants[1], then makes the given player its target.
	 */
	public static void setSession(final Player player) {
		Player.getLocalPlayer().actionTarget = null;
		Player.getLocalPlayer().release();
		Player.getLocalPlayer().carrierSprite = null;
		Player.getLocalPlayer();
		Player.flagAQ = (Launcher.constants[1] != 0);
		Player.getLocalPlayer().targetPlayer = player;
	}

	/**
	 * Linear scan of SpriteTable.players returning the first player whose displayName equals name;
	 * null when nothing matches, including for a null name.
	 */
	public static Player findByName(final String name) {
		int i = Launcher.constants[0];
		while (i < SpriteTable.players.size()) {
			final Player player;
			if ((player = (Player) SpriteTable.players.elementAt(i)).displayName.equals(name)) {
				return player;
			}
			++i;
		}
		return null;
	}

	public static void ignore(final String s) {
	}

	// packs every four chars of the source string into one int, high byte first
	private static void initConstants() {
		final String source = Launcher.constantsSource;
		// Chars past the last full group of four are ignored: a length of 9 gives two entries and
		// drops the ninth char.
		final int n = source.length() / 4;
		Launcher.constants = new int[n];
		for (int i = 0; i < n; ++i) {
			Launcher.constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
		}
	}

	/**
	 * Looks for a sprite whose info.id equals id, skipping null slots; returns constants[1] != 0
	 * when found and constants[0] != 0 otherwise.
	 */
	public static boolean hasEntryFor(final int id) {
		for (int i = Launcher.constants[0]; i < SpriteTable.sprites.size(); ++i) {
			final Sprite sprite;
			if ((sprite = (Sprite) SpriteTable.sprites.elementAt(i)) != null && sprite.info.id == id) {
				return Launcher.constants[1] != 0;
			}
		}
		return Launcher.constants[0] != 0;
	}

	/**
	 * Writes the same field order loadState reads and stores the bytes under stateKey; any
	 * exception leaves the previous record untouched.
	 */
	public static void saveState() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(out);
		try {
			dataOutputStream.writeBoolean(Player.autoMode);
			dataOutputStream.writeInt(Player.baseIndex);
			dataOutputStream.writeBoolean(Player.flagAD);
			dataOutputStream.writeInt(Player.energyRegenRate);
			dataOutputStream.writeBoolean(Player.flagAE);
			dataOutputStream.writeInt(Player.limitIndex);
			dataOutputStream.writeBoolean(Player.showMinimap);
			dataOutputStream.writeBoolean(Player.flagBd);
			dataOutputStream.writeBoolean(Player.flagBb);
			dataOutputStream.writeInt(Player.blockSize);
			dataOutputStream.writeBoolean(Player.flagBc);
			dataOutputStream.writeInt(Player.cycleLimit);
			dataOutputStream.writeBoolean(Player.flagBe);
			dataOutputStream.writeInt(Player.windowSize);
			dataOutputStream.writeBoolean(Player.debugMode2);
			dataOutputStream.writeInt(Player.tickCount);
			dataOutputStream.writeBoolean(Player.flagBg);
			dataOutputStream.writeBoolean(Player.fastMode2);
			dataOutputStream.writeBoolean(Player.finished);
			dataOutputStream.writeBoolean(Player.flagBa);
			dataOutputStream.writeBoolean(Player.flagAZ);
			dataOutputStream.writeBoolean(Player.flagBk);
			dataOutputStream.writeBoolean(Player.flagAW);
			dataOutputStream.writeBoolean(Player.debugMode);
			dataOutputStream.writeBoolean(Player.fastMode);
			dataOutputStream.writeBoolean(Player.flagAT);
			dataOutputStream.writeBoolean(Player.flagAU);
			dataOutputStream.writeBoolean(Player.flagAV);
			dataOutputStream.writeBoolean(Player.flagAX);
			// only non-negative ids are stored
			int primaryCount = Launcher.constants[0];
			for (int i = Launcher.constants[0]; i < Config.primaryIds.length; ++i) {
				if (Config.primaryIds[i] >= 0) {
					++primaryCount;
				}
			}
			dataOutputStream.writeInt(primaryCount);
			for (int j = Launcher.constants[0]; j < Config.primaryIds.length; ++j) {
				if (Config.primaryIds[j] >= 0) {
					dataOutputStream.writeShort((int) Config.primaryIds[j]);
				}
			}
			int secondaryCount = Launcher.constants[0];
			for (int k = Launcher.constants[0]; k < Config.secondaryIds.length; ++k) {
				if (Config.secondaryIds[k] >= 0) {
					++secondaryCount;
				}
			}
			dataOutputStream.writeInt(secondaryCount);
			for (int l = Launcher.constants[0]; l < Config.secondaryIds.length; ++l) {
				if (Config.secondaryIds[l] >= 0) {
					dataOutputStream.writeShort((int) Config.secondaryIds[l]);
				}
			}
			dataOutputStream.writeBoolean(Player.flagBo);
			dataOutputStream.writeBoolean(Player.flagBp);
			dataOutputStream.writeBoolean(Player.flagAR);
			dataOutputStream.writeBoolean(Player.flagBq);
			dataOutputStream.writeBoolean(Player.debugFlag2);
			dataOutputStream.writeBoolean(Player.flagBi);
			dataOutputStream.writeBoolean(Player.isFrozen);
			dataOutputStream.writeBoolean(Player.flagBn);
			// Flushing ensures every written byte reaches the buffer before toByteArray copies it.
			dataOutputStream.flush();
			out.flush();
			RMS.save(Launcher.stateKey, out.toByteArray());
		} catch (final Exception ex) {}
	}

	/**
	 * Waits on the shared monitor for up to millis, returning early when wakeAll runs or the
	 * thread is interrupted; a millis of 0 waits until woken.
	 */
	static void waitFor(final long millis) {
		final long currentTimeMillis = System.currentTimeMillis();
		new StringBuilder(Launcher.waitLog).append(millis).append(Launcher.waitLogEnd);
		synchronized (Launcher.lock) {
			try {
				// An interrupt is swallowed here, and the thrown InterruptedException has already
				// cleared the thread's interrupt status.
				Launcher.lock.wait(millis);
			} catch (final Exception ex) {}
		}
		new StringBuilder(Launcher.waitLog).append(millis).append(Launcher.waitLogElapsed).append(System.currentTimeMillis() - currentTimeMillis).append("");
	}

	/**
	 * Fills EntryListScreen.selectedName from the local player's name only when the selection is
	 * null or empty and that name is non-empty; any exception leaves the selection as it was.
	 */
	private static void fillUserName() {
		try {
			Player player;
			if ((EntryListScreen.selectedName == null || EntryListScreen.selectedName.length() == 0) && (player = Player.getLocalPlayer()) != null && player.displayName != null && player.displayName.length() > 0) {
				EntryListScreen.selectedName = player.displayName;
			}
		} catch (final Exception ex) {}
	}

	/**
	 * Refreshes the sprite table, pauses, then for each sprite whose id equals constants[6] sends
	 * an upgrade request at its position, pausing again and adjusting the camera after every
	 * request.
	 */
	public static void refreshAll() {
		SpriteTable.refresh(Launcher.constants[5], Launcher.constants[0], Launcher.constants[0]);
		ThreadPause.idleTwoSeconds();
		if (SpriteTable.spriteArray != null) {
			for (int i = Launcher.constants[0]; i < SpriteTable.spriteArray.length; ++i) {
				if (SpriteTable.spriteArray[i].info.id == Launcher.constants[6]) {
					NetworkSender.getInstance().sendUpgrade(SpriteTable.spriteArray[i].posX, SpriteTable.spriteArray[i].posY, Launcher.constants[1]);
					ThreadPause.idleTwoSeconds();
					SpriteTable.getInstance().cameraOffsetY();
				}
			}
		}
	}

	// last two bytes of the input hold a checksum of the decoded text
	private static String decodeString(final byte[] array) {
		// Each byte is transformed from its position and two lookups into a key table; then a
		// 16-bit rolling checksum over the result (times 31 plus the byte, kept mod 65536) must
		// equal the big-endian trailing pair. Decoded bytes 1 then 2 give 1 and then 1*31+2 = 33.
		// A mismatch or bad UTF-8 returns an empty string.
		final int n = array.length - 2;
		final byte[] decoded = new byte[n];
		final byte[] key = {};
		for (int i = 0; i < n; ++i) {
			decoded[i] = (byte) ((((array[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
		}
		int index;
		int checksum = index = 0;
		while (index < n) {
			checksum = (checksum * 31 + (decoded[index] & 0xff)) & 0xffff;
			++index;
		}
		if (checksum != ((array[n] & 0xff) << 8 | (array[n + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (final Exception ex) {
			return "";
		}
	}

	/**
	 * Interruptions are swallowed, so the sleep may end early without any sign to the caller.
	 */
	public static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (final Exception ex) {}
	}

	/**
	 * Returns when halted or suspended, fills the user name and resets the game unless the overlay
	 * scene is showing. If active is already set it only wakes the existing worker; otherwise it
	 * sets active and starts a new worker thread running a Runner.
	 */
	static void start() {
		new StringBuilder(Launcher.startLogPrefix).append(Launcher.active).append(Launcher.stateSeparatorA).append(GameCanvas.countdownSeconds).append(Launcher.stateSeparatorB).append(Launcher.halted)
				.append(Launcher.stateSeparatorC).append(suspended);
		if (Launcher.halted) {
			return;
		}
		if (suspended) {
			return;
		}
		fillUserName();
		if (GameCanvas.currentScene != GameCanvas.sceneOverlay) {
			GameCanvas.instance.resetGame();
		}
		if (Launcher.active) {
			wakeAll();
			return;
		}
		Launcher.active = (Launcher.constants[1] != 0);
		(Launcher.worker = new Thread(new Runner())).start();
	}

	/**
	 * Decides whether to run: a current task with flagBk set, or forceStart. Halted takes priority
	 * and returns silently, suspended pauses the game, then the session either starts or is
	 * paused.
	 */
	public static void checkState() {
		final boolean shouldRun = (Config.currentTask != null && Player.flagBk) || Config.forceStart;
		new StringBuilder(Launcher.checkStateLog).append((Config.currentTask != null) ? Launcher.lineWithSessionA : Launcher.lineWithSessionB).append(Launcher.lineA).append(Player.flagBk).append(Launcher.lineB)
				.append(Config.forceStart).append(Launcher.stateSeparatorB).append(Launcher.halted).append(Launcher.stateSeparatorC).append(suspended).append(Launcher.lineC)
				.append(Launcher.halted ? Launcher.lineStateFinished : (suspended ? Launcher.lineStateSuspended : (shouldRun ? Launcher.lineStateRun : Launcher.lineStateIdle)));
		if (Launcher.halted) {
			return;
		}
		if (suspended) {
			GameCanvas.instance.pauseGame();
			return;
		}
		if (shouldRun) {
			// Tracking on an AutoRoamer task is enabled before start so the worker sees it from
			// its first cycle.
			if (Config.currentTask instanceof AutoRoamer) {
				AutoRoamer.trackingEnabled = (Launcher.constants[1] != 0);
			}
			start();
		} else {
			GameCanvas.instance.pauseGame();
		}
	}

    public static boolean debugFlag;
}
