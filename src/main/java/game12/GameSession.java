/*
 * Holds the shared session state as static fields (the running, started, stopped, finished and
 * paused flags), runs one worker thread, and coordinates with it through a single monitor.
 * reportStatus decides whether to start the worker through startWorker or to ask the view for a
 * reset. shutdown and onTimerTick clear running and call notifyWaiters, so threads blocked in
 * waitMillis return at once instead of waiting out their timeout. loadState and saveState move
 * Actor flags and the two Notifier id arrays to and from one stored record in a fixed field order.
 * The static initializer fills the strings first, then the numeric constants, and only then the
 * flag defaults, because every default is read from numericConstants.
 */
package game12;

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

public class GameSession {


	public static Random random;

	public static boolean paused;

	/**
	 * started, stopped, finished, lastTime and worker are volatile, so a write from one thread is
	 * seen by the others without locking; running and paused are plain fields.
	 */
	public static volatile boolean started;

	public static volatile boolean stopped;

	public static boolean running;

	public static volatile boolean finished;

	private static volatile long lastTime;

	/**
	 * Handle to the most recently started worker; startWorker replaces it and shutdown interrupts
	 * it.
	 */
	private static volatile Thread worker;

	/**
	 * The one lock shared by waitMillis and notifyWaiters; a notifyAll on it wakes every thread
	 * waiting in waitMillis.
	 */
	private static Object monitor;

	/**
	 * Resets the session flags to the values derived from numericConstants, clears the HUD offset
	 * and selections, interrupts the worker if one exists, then wakes all waiters.
	 */
	public static void shutdown() {
		// log message is built but never output
		new StringBuilder(resetLabel).append(running);
		running = numericConstants[0] != 0;
		started = numericConstants[0] != 0;
		stopped = numericConstants[1] != 0;
		GameView.hudOffsetX = numericConstants[0];
		GameView.clearSelections();
		// The volatile field is read once into a local, so the null check and the interrupt act on
		// the same thread object even if worker is reassigned in between.
		Thread t = worker;
		if (t != null) t.interrupt();
		notifyWaiters();
	}

	/**
	 * Clears a layer, pauses, then sends an event at the position of each placement whose template
	 * id matches numericConstants[6], pausing again after each send; a null placements array skips
	 * the loop.
	 */
	public static void refreshEntities() {
		World.clearLayer(numericConstants[5], numericConstants[0], numericConstants[0]);
		SyncTimer.waitTwoSeconds();
		if (World.placements != null) {
			for (int i = numericConstants[0]; i < World.placements.length; i++) {
				if (World.placements[i].template.id == numericConstants[6]) {
					NetSender.getInstance().sendEvent(
						World.placements[i].posX,
						World.placements[i].posY, numericConstants[1]);
					SyncTimer.waitTwoSeconds();
					World.getCameraTarget().camYOffset();
				}
			}
		}
	}

	/**
	 * Object.notifyAll must be called while holding the monitor's lock, otherwise it throws
	 * IllegalMonitorStateException.
	 */
	public static void notifyWaiters() {
		synchronized (monitor) {
			monitor.notifyAll();
		}
	}

	/**
	 * Blocks until notifyWaiters runs or the timeout passes; by Object.wait rules a timeout of 0
	 * waits with no limit, and a negative one throws IllegalArgumentException, which is swallowed
	 * here so the call returns at once.
	 */
	static void waitMillis(long timeout) {
		long t0 = System.currentTimeMillis();
		new StringBuilder(waitLogPrefix).append(timeout).append(waitLabel);
		synchronized (monitor) {
			try {
				// An interrupt, such as the one shutdown sends to the worker, ends the wait early,
				// and the exception is ignored.
				monitor.wait(timeout);
			} catch (Exception e) {
			}
		}
		new StringBuilder(waitLogPrefix).append(timeout).append(elapsedLabel)
			.append(System.currentTimeMillis() - t0).append("");
	}

	/**
	 * Does nothing once stopped or finished is set; otherwise it fills in the profile name and
	 * resets the game unless the menu screen is active, then either wakes an existing worker or
	 * sets running and starts a new WorkerTask thread.
	 */
	static void startWorker() {
		new StringBuilder(stateLogPrefix).append(running).append(startedLabel)
			.append(GameView.countdownSeconds).append(fieldSep).append(stopped)
			.append(finLabel).append(finished);
		if (stopped) return;
		if (finished) return;
		ensureProfileName();
		if (GameView.activeScreen != GameView.menuScreen) {
			GameView.instance.resetGame();
		}
		// When a worker is already running it is only woken, so no second thread is created.
		if (running) {
			notifyWaiters();
			return;
		}
		running = numericConstants[1] != 0;
		worker = new Thread(new WorkerTask());
		worker.start();
	}

	/**
	 * Shuts down the network connection and ignores any failure, clears running, wakes waiters,
	 * and sets the countdown to elapsed plus numericConstants[3]; the cast truncates elapsed to
	 * int before the addition.
	 */
	public static void onTimerTick(long elapsed) {
		new StringBuilder(eventPrefix).append(elapsed).append(sleepLabel)
			.append(elapsed + 2L).append(logSepAfterTime).append(running);
		try {
			if (NetworkConnection.getInstance() != null)
				NetworkConnection.getInstance().shutdown();
		} catch (Throwable t) {
		}
		running = numericConstants[0] != 0;
		notifyWaiters();
		GameView.countdownSeconds = (int) elapsed + numericConstants[3];
		// Both frame timestamps get the same reading, so the next frame delta is measured from
		// this moment.
		GameView.lastFrameStamp = System.currentTimeMillis();
		GameView.frameTimeNow = GameView.lastFrameStamp;
	}

	public static void reportStatus() {
		// && binds tighter than ||, so a start is chosen when a scene exists and flagBk is set, or
		// whenever Notifier.suspended is set; for example, a null scene with suspended true still
		// selects numericConstants[1].
		int canStart = (GameSettings.currentScene != null && Actor.flagBk)
			|| Notifier.suspended ? numericConstants[1] : numericConstants[0];
		new StringBuilder(statusLogPrefix)
			.append(GameSettings.currentScene != null ? connectedLabel : idleLabel)
			.append(flagLabel).append(Actor.flagBk)
			.append(flagLabel2).append(Notifier.suspended)
			.append(fieldSep).append(stopped)
			.append(finLabel).append(finished)
			.append(messageLabel).append(stopped ? runningStatus
				: finished ? finishedLabel : canStart != 0 ? pendingLabel : idleStatus);

		// The checks run in this order: stopped does nothing, finished resets, a start goes to
		// startWorker, and any other case falls through to a reset.
		if (stopped) return;
		if (finished) {
			GameView.instance.requestReset();
			return;
		}
		if (canStart != 0) {
			if (GameSettings.currentScene instanceof AutoPilot)
				AutoPilot.enabledFlag = numericConstants[1] != 0;
			startWorker();
			return;
		}
		GameView.instance.requestReset();
	}

	/**
	 * Reads the record in exactly the order saveState writes it, so any field added or moved in
	 * one method must change the other the same way; when there is no record, the current values
	 * stay as they are.
	 */
	public static void loadState() {
		if (RMS.getRecord(stateRecordName) == null) return;
		ByteArrayInputStream bais = new ByteArrayInputStream(
			RMS.getRecord(stateRecordName));
		DataInputStream dis = new DataInputStream(bais);
		// Each field is assigned as soon as it is read, so a failure part-way leaves the earlier
		// fields updated and the later ones unchanged; the exception is swallowed.
		try {
			Actor.flagC = dis.readBoolean();
			Actor.maxAllies = dis.readInt();
			Actor.flagD = dis.readBoolean();
			Actor.maxEnemies = dis.readInt();
			Actor.flagE = dis.readBoolean();
			Actor.endIndex = dis.readInt();
			Actor.canPlace = dis.readBoolean();
			Actor.flagBd = dis.readBoolean();
			Actor.flagBb = dis.readBoolean();
			Actor.initialDepth = dis.readInt();
			Actor.flagBc = dis.readBoolean();
			Actor.levelCount = dis.readInt();
			Actor.flagBe = dis.readBoolean();
			Actor.depthLimit = dis.readInt();
			Actor.drawPaths = dis.readBoolean();
			Actor.debugFlags = dis.readInt();
			Actor.flagBg = dis.readBoolean();
			Actor.cheatMode = dis.readBoolean();
			Actor.flagBj = dis.readBoolean();
			Actor.flagBa = dis.readBoolean();
			Actor.debugRender = dis.readBoolean();
			Actor.flagBk = dis.readBoolean();
			Actor.flagW = dis.readBoolean();
			Actor.debugMode = dis.readBoolean();
			Actor.debugDraw = dis.readBoolean();
			Actor.bossMode = dis.readBoolean();
			Actor.flagU = dis.readBoolean();
			Actor.flagV = dis.readBoolean();
			Actor.flagX = dis.readBoolean();
			int len = dis.readInt();
			// The array is replaced only when it is too small, and entries from index len onward
			// keep their old values. The new size is rounded by integer division; with
			// numericConstants[4] at 8 and len 20 it is 8*(2 + numericConstants[1]).
			if (Notifier.primaryIds.length < len) {
				Notifier.primaryIds = new short[numericConstants[4]
					* (len / numericConstants[4] + numericConstants[1])];
			}
			for (int i = numericConstants[0]; i < len; i++) {
				Notifier.primaryIds[i] = dis.readShort();
			}
			len = dis.readInt();
			if (Notifier.secondaryIds.length < len) {
				Notifier.secondaryIds = new short[numericConstants[4]
					* (len / numericConstants[4] + numericConstants[1])];
			}
			for (int ii = numericConstants[0]; ii < len; ii++) {
				Notifier.secondaryIds[ii] = dis.readShort();
			}
			Actor.flagBo = dis.readBoolean();
			Actor.flagBp = dis.readBoolean();
			Actor.flagR = dis.readBoolean();
			Actor.flagBq = dis.readBoolean();
			Actor.debugEnabled = dis.readBoolean();
			// fields added later may be missing from older records
			try {
				Actor.flagBi = dis.readBoolean();
			} catch (EOFException eof) {
				Actor.flagBi = numericConstants[0] != 0;
			}
			// Both fields share one try block, so if mapObject reads but flagBn hits end of data,
			// both fall back to the default.
			try {
				Actor.mapObject = dis.readBoolean();
				Actor.flagBn = dis.readBoolean();
			} catch (EOFException eof) {
				Actor.mapObject = numericConstants[0] != 0;
				Actor.flagBn = numericConstants[0] != 0;
			}
			bais.close();
			dis.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the whole record in memory and stores it with one putRecord call, so a failure while
	 * writing leaves the stored record unchanged.
	 */
	public static void saveState() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeBoolean(Actor.flagC);
			dos.writeInt(Actor.maxAllies);
			dos.writeBoolean(Actor.flagD);
			dos.writeInt(Actor.maxEnemies);
			dos.writeBoolean(Actor.flagE);
			dos.writeInt(Actor.endIndex);
			dos.writeBoolean(Actor.canPlace);
			dos.writeBoolean(Actor.flagBd);
			dos.writeBoolean(Actor.flagBb);
			dos.writeInt(Actor.initialDepth);
			dos.writeBoolean(Actor.flagBc);
			dos.writeInt(Actor.levelCount);
			dos.writeBoolean(Actor.flagBe);
			dos.writeInt(Actor.depthLimit);
			dos.writeBoolean(Actor.drawPaths);
			dos.writeInt(Actor.debugFlags);
			dos.writeBoolean(Actor.flagBg);
			dos.writeBoolean(Actor.cheatMode);
			dos.writeBoolean(Actor.flagBj);
			dos.writeBoolean(Actor.flagBa);
			dos.writeBoolean(Actor.debugRender);
			dos.writeBoolean(Actor.flagBk);
			dos.writeBoolean(Actor.flagW);
			dos.writeBoolean(Actor.debugMode);
			dos.writeBoolean(Actor.debugDraw);
			dos.writeBoolean(Actor.bossMode);
			dos.writeBoolean(Actor.flagU);
			dos.writeBoolean(Actor.flagV);
			dos.writeBoolean(Actor.flagX);
			// only non-negative ids are stored
			int primaryCount = numericConstants[0];
			for (int i = numericConstants[0]; i < Notifier.primaryIds.length; i++) {
				if (Notifier.primaryIds[i] >= 0) {
					primaryCount++;
				}
			}
			// The counting pass comes first because the length has to be written before the
			// entries and must equal the number written; ids {4, -1, 7} produce a count of 2
			// followed by 4 and 7.
			dos.writeInt(primaryCount);
			for (int i = numericConstants[0]; i < Notifier.primaryIds.length; i++) {
				if (Notifier.primaryIds[i] >= 0) {
					dos.writeShort(Notifier.primaryIds[i]);
				}
			}
			int secondaryCount = numericConstants[0];
			for (int i = numericConstants[0]; i < Notifier.secondaryIds.length; i++) {
				if (Notifier.secondaryIds[i] >= 0) {
					secondaryCount++;
				}
			}
			dos.writeInt(secondaryCount);
			for (int i = numericConstants[0]; i < Notifier.secondaryIds.length; i++) {
				if (Notifier.secondaryIds[i] >= 0) {
					dos.writeShort(Notifier.secondaryIds[i]);
				}
			}
			dos.writeBoolean(Actor.flagBo);
			dos.writeBoolean(Actor.flagBp);
			dos.writeBoolean(Actor.flagR);
			dos.writeBoolean(Actor.flagBq);
			dos.writeBoolean(Actor.debugEnabled);
			// These last fields are the ones loadState reads with end-of-data fallbacks; new
			// fields appended after them keep older records readable.
			dos.writeBoolean(Actor.flagBi);
			dos.writeBoolean(Actor.mapObject);
			dos.writeBoolean(Actor.flagBn);
			dos.flush();
			baos.flush();
			RMS.putRecord(stateRecordName, baos.toByteArray());
		} catch (Exception e) {
		}
	}

	/**
	 * Scans World.sprites in order, skips null entries, and returns the flag derived from
	 * numericConstants[1] on the first template id match, or the one from numericConstants[0] when
	 * there is none.
	 */
	public static boolean containsId(int id) {
		for (int i = numericConstants[0]; i < World.sprites.size(); i++) {
			Sprite sprite = (Sprite) World.sprites.elementAt(i);
			if (sprite != null && sprite.template.id == id) return numericConstants[1] != 0;
		}
		return numericConstants[0] != 0;
	}

	public static void reportMessage(String msg) {
	}

	/**
	 * Clears the local player's creature target, image and mount, sets flagQ, then makes the given
	 * actor the follow target.
	 */
	public static void setActive(Actor target) {
		Actor.getLocalPlayer().targetCreature = null;
		Actor.getLocalPlayer().releaseImage();
		Actor.getLocalPlayer().mount = null;
		Actor.getLocalPlayer();
		Actor.flagQ = numericConstants[1] != 0;
		Actor.getLocalPlayer().followTarget = target;
	}

	/**
	 * Each step has its own try, so if replacing System.out or System.err fails, the logging reset
	 * still runs.
	 */
	public static void redirectOutput() {
		try {
			// discard everything written to stdout and stderr
			OutputStream devNull = new OutputStream() {
				// Both write overloads are overridden with empty bodies, so every byte sent to the
				// new stdout and stderr is dropped.
				public void write(byte[] buf, int off, int len) {
				}

				public void write(int b) {
				}
			};
			PrintStream ps = new PrintStream(devNull);
			System.setOut(ps);
			System.setErr(ps);
		} catch (Throwable t) {
		}
		try {
			LogManager.getLogManager().reset();
			// After the reset, the root logger set to OFF blocks every record passed through
			// java.util.logging.
			Logger.getLogger("").setLevel(Level.OFF);
		} catch (Throwable t) {
		}
		new StringBuilder(startLogPrefix).append(new Date()).append(separatorHost)
			.append(hostName);
	}

	/**
	 * Copies the local player's display name into selectedName only when selectedName is null or
	 * empty and the display name is non-empty; any exception leaves the name unchanged.
	 */
	private static void ensureProfileName() {
		try {
			if (SlotSelectScreen.selectedName == null
				|| SlotSelectScreen.selectedName.length() == 0) {
				Actor me = Actor.getLocalPlayer();
				if (me != null && me.displayName != null
					&& me.displayName.length() > 0) {
					SlotSelectScreen.selectedName = me.displayName;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Null, empty, non-numeric or out-of-range input returns numericConstants[2]; "42" gives 42,
	 * while "4x" gives the fallback.
	 */
	public static int parseIntOrDefault(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return numericConstants[2];
		}
	}

	/**
	 * Thread.sleep clears the interrupt status when it throws InterruptedException, and that
	 * exception is swallowed here, so callers cannot tell the sleep was interrupted.
	 */
	public static void sleepMillis(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception ie) {
		}
	}

	/**
	 * Returns the first actor whose display name matches exactly, case-sensitive, or null when no
	 * actor matches.
	 */
	public static Actor findByName(String name) {
		for (int i = numericConstants[0]; i < World.actors.size(); i++) {
			Actor a = (Actor) World.actors.elementAt(i);
			if (a.displayName.equals(name)) return a;
		}
		return null;
	}

	/**
	 * Stores numericConstants[2] under the key for true and numericConstants[1] for false, shows
	 * the matching prefixed message, and returns the flag from numericConstants[1] for false or
	 * from numericConstants[0] for true.
	 */
	public static boolean saveFlag(boolean result, String name, String key) {
		if (result) {
			RMS.putFlag(key, numericConstants[2]);
			Notifier.notifyMessage(prefixOn + name);
		} else {
			RMS.putFlag(key, numericConstants[1]);
			Notifier.notifyMessage(prefixOff + name);
		}
		if (!result) {
			return numericConstants[1] != 0;
		}
		return numericConstants[0] != 0;
	}

	// Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeString(byte[] raw) {
		// The input needs at least two bytes; the last two are read big-endian as the expected
		// checksum.
		int len = raw.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((raw[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF)
				- (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int chk = 0;
		for (int i = 0; i < len; i++) {
			// The checksum multiplies by 31 and adds each output byte, keeping 16 bits at each
			// step; a mismatch returns an empty string instead of text.
			chk = chk * 31 + (out[i] & 0xFF) & 0xFFFF;
		}
		if (chk != (((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	// Packs every four chars of the encoded string into one int.
	private static void decodeNumericConstants() {
		String s = encodedKeys;
		// Characters beyond the last full group of four are ignored; 10 characters give 2 ints.
		// Characters 0x01, 0x02, 0x03 and 0x04 pack into 0x01020304.
		numericConstants = new int[s.length() / 4];
		for (int i = 0; i < numericConstants.length; i++) {
			numericConstants[i] =
				(s.charAt(i * 4)     << 24) |
				(s.charAt(i * 4 + 1) << 16) |
				(s.charAt(i * 4 + 2) << 8)  |
				 s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Must run before decodeNumericConstants, because that method reads encodedKeys, which is set
	 * here.
	 */
	private static void initStrings() {
		startLogPrefix = decodeString(new byte[]{});
		separatorHost = decodeString(new byte[]{});
		prefixOn = decodeString(new byte[]{});
		prefixOff = decodeString(new byte[]{});
		stateLogPrefix = decodeString(new byte[]{
			0x49, 0x16, 0x64, (byte) 0xDD, 0x75, 0x07, 0x00, 0x23, 0x2A,
			(byte) 0xF1, (byte) 0xA7, (byte) 0xD4, 0x2F, 0x6B, 0x62, 0x14,
			(byte) 0x82, (byte) 0xF3, 0x4D, 0x20, 0x6D, 0x75, 0x6B, 0x69,
			(byte) 0xA6, (byte) 0xC1, (byte) 0xE6, 0x70, 0x0C, (byte) 0xE9,
			0x65, 0x30, (byte) 0x80, (byte) 0x9F, 0x1A, 0x04, (byte) 0xB5,
			(byte) 0x88, (byte) 0x9B, (byte) 0xFA, 0x50, 0x25, (byte) 0xCD,
			(byte) 0x8E, (byte) 0xA9});
		startedLabel = decodeString(new byte[]{});
		fieldSep = decodeString(new byte[]{});
		finLabel = decodeString(new byte[]{});
		eventPrefix = decodeString(new byte[]{});
		sleepLabel = decodeString(new byte[]{
			0x51, 0x7F, 0x49, 0x67, 0x24, (byte) 0xD2, 0x69, 0x5C, 0x36,
			(byte) 0xBD, (byte) 0xBC, 0x00, 0x24, 0x68, 0x6F, 0x65,
			(byte) 0xDC, (byte) 0xAD, (byte) 0xB9, 0x25, 0x6F, 0x73, 0x76,
			0x61, 0x61, (byte) 0x84, 0x6D, (byte) 0xD0, (byte) 0xD2,
			(byte) 0xA0, 0x51, 0x34, (byte) 0xE1, (byte) 0xC8, (byte) 0xBA,
			0x44});
		logSepAfterTime = decodeString(new byte[]{});
		resetLabel = decodeString(new byte[]{});
		statusLogPrefix = decodeString(new byte[]{});
		connectedLabel = decodeString(new byte[]{});
		idleLabel = decodeString(new byte[]{});
		flagLabel = decodeString(new byte[]{});
		flagLabel2 = decodeString(new byte[]{});
		messageLabel = decodeString(new byte[]{});
		runningStatus = decodeString(new byte[]{
			0x21, 0x07, (byte) 0x9F, (byte) 0xC4, 0x63, 0x0A, 0x61, 0x55,
			0x02, (byte) 0xBF, (byte) 0xBB, 0x00, 0x17, 0x76, 0x68, 0x2E,
			0x74, (byte) 0xAF});
		finishedLabel = decodeString(new byte[]{});
		pendingLabel = decodeString(new byte[]{});
		idleStatus = decodeString(new byte[]{});
		waitLogPrefix = decodeString(new byte[]{});
		waitLabel = decodeString(new byte[]{});
		elapsedLabel = decodeString(new byte[]{});
		stateRecordName = decodeString(new byte[]{});
		hostPropertyKey = decodeString(new byte[]{});
		defaultHost = decodeString(new byte[]{});
		encodedKeys = decodeString(new byte[]{});
	}

	/**
	 * These are all assigned once, in initStrings, except hostName, which the static initializer
	 * sets.
	 */
	private static String startLogPrefix;
	private static String separatorHost;
	private static String prefixOn;
	private static String prefixOff;
	private static String stateLogPrefix;
	private static String startedLabel;
	private static String fieldSep;
	private static String finLabel;
	private static String eventPrefix;
	private static String sleepLabel;
	private static String logSepAfterTime;
	private static String resetLabel;
	private static String statusLogPrefix;
	private static String connectedLabel;
	private static String idleLabel;
	private static String flagLabel;
	private static String flagLabel2;
	private static String messageLabel;
	private static String runningStatus;
	private static String finishedLabel;
	private static String pendingLabel;
	private static String idleStatus;
	private static String waitLogPrefix;
	private static String waitLabel;
	private static String elapsedLabel;
	private static String stateRecordName;
	private static String hostPropertyKey;
	private static String defaultHost;
	private static String encodedKeys;
	private static String hostName;
	/**
	 * Filled once from encodedKeys; the flag defaults, loop starts and stored values all come from
	 * this array.
	 */
	private static int[] numericConstants;

	static {
		// Strings go first and numeric constants second, because the flag defaults below index
		// numericConstants.
		initStrings();
		decodeNumericConstants();
		monitor = new Object();
		running = (numericConstants[0] != 0);
		started = (numericConstants[0] != 0);
		random = new Random();
		lastTime = 0L;
		stopped = (numericConstants[0] != 0);
		finished = (numericConstants[0] != 0);
		paused = (numericConstants[0] != 0);
		// Uses the system property named by hostPropertyKey when it is set, otherwise defaultHost.
		hostName = (System.getProperty(hostPropertyKey) != null) ? System
			.getProperty(hostPropertyKey) : defaultHost;

		new SyncVector();
	}
}
