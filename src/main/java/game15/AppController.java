/*
 * Coordinates a game session from static state. At class load it decodes its text labels and a
 * packed table of ints, then tracks running, waiting, stopped and paused flags, and starts a
 * SessionWorker thread once updateStatus decides the session should run. One shared monitor object
 * links the timed waits in waitFor and sleep to notifyMonitor, which recordTick, resetState and
 * startWorker call to wake those waits early. Settings held in static fields of Unit and in two
 * short arrays of Navigator2 are written by saveState and read back by loadState in one fixed
 * field order through an RMS record. Other helpers target and find units, scan World sprites, and
 * send equip packets for pending map entries.
 */
package game15;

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

public class AppController {
    private static int opaqueGuard;
    /**
     * Int table filled by initConstants from encodedConstants. The code uses index 0 and index 1
     * as its two boolean sources, index 2 as the parse fallback and saved value, index 3 as the
     * timer offset, index 4 as the array growth step, and indexes 5 and 6 as map and terrain-kind
     * arguments.
     */
    private static int[] constants;
    /**
     * Lock and wait object shared by waitFor, sleep and notifyMonitor. A notifyAll on it ends
     * every wait in progress on it at once.
     */
    private static Object monitor;
    private static volatile long lastTickTime;
    /**
     * Last worker thread started by startWorker. resetState copies it into a local first, so the
     * null check and the interrupt act on the same reference.
     */
    private static volatile Thread workerThread;
    private static String propertyValue;
    private static String quietTracePrefix;
    private static String quietTraceLabel;
    private static String enabledPrefix;
    private static String disabledPrefix;
    private static String startTracePrefix;
    private static String startTraceTimerLabel;
    private static String stoppedLabel;
    private static String pausedLabel;
    private static String tickTracePrefix;
    private static String tickTraceNextLabel;
    private static String tickTraceRunningLabel;
    private static String stopTracePrefix;
    private static String statusTracePrefix;
    private static String actionPresentText;
    private static String actionAbsentText;
    private static String autoFlagLabel;
    private static String autoPlayLabel;
    private static String decisionLabel;
    private static String decisionStoppedText;
    private static String decisionPausedText;
    private static String decisionStartText;
    private static String decisionIdleText;
    private static String waitTracePrefix;
    private static String waitTraceStartLabel;
    private static String waitTraceElapsedLabel;
    private static String settingsRecordName;
    private static String propertyKey;
    private static String propertyDefault;
    private static String encodedConstants;
    /**
     * Set by startWorker when it launches a worker. While it is set, later startWorker calls only
     * wake the monitor instead of starting a second thread. recordTick and resetState clear it.
     */
    public static boolean sessionRunning;
    public static volatile boolean sessionWaiting;
    public static Random random;
    /**
     * When set, startWorker and updateStatus return before doing anything. resetState sets it from
     * constants[1].
     */
    public static volatile boolean sessionStopped;
    /**
     * When set, startWorker returns at once and updateStatus only pauses the screen.
     */
    public static volatile boolean sessionPaused;
    public static boolean sessionHalted;

    static {
        // Order matters here: initConstants reads encodedConstants, which initStrings decodes, and
        // every flag line below indexes the constants table. Bootstrap is built last, so anything
        // it touches in this class is already assigned.
        initStrings();
        initConstants();
        monitor = new Object();
        sessionRunning = constants[0] != 0;
        sessionWaiting = constants[0] != 0;
        random = new Random();
        lastTickTime = 0L;
        sessionStopped = constants[0] != 0;
        sessionPaused = constants[0] != 0;
        sessionHalted = constants[0] != 0;
        // Reads the system property once at load. A missing property falls back to
        // propertyDefault.
        propertyValue = System.getProperty(propertyKey) != null ? System.getProperty(propertyKey) : propertyDefault;
        new Bootstrap();
    }

    /**
     * Runs every label through decodeString. Each byte array ends with two checksum bytes, so an
     * array that fails the check yields an empty label rather than garbled text.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        quietTracePrefix = decodeString(new byte[]{});
        quietTraceLabel = decodeString(new byte[]{});
        enabledPrefix = decodeString(new byte[]{});
        disabledPrefix = decodeString(new byte[]{});
        // Elements that are never assigned keep Java's default of zero. The array still counts 45
        // bytes: 43 of content plus the two checksum bytes.
        byte[] startTraceBytes = new byte[45];
        startTraceBytes[0] = 73;
        startTraceBytes[1] = 22;
        startTraceBytes[2] = 100;
        startTraceBytes[3] = -35;
        startTraceBytes[4] = 117;
        startTraceBytes[5] = 7;
        startTraceBytes[7] = 35;
        startTraceBytes[8] = 42;
        startTraceBytes[9] = -15;
        startTraceBytes[10] = -89;
        startTraceBytes[11] = -44;
        startTraceBytes[12] = 47;
        startTraceBytes[13] = 107;
        startTraceBytes[14] = 98;
        startTraceBytes[15] = 20;
        startTraceBytes[16] = -126;
        startTraceBytes[17] = -13;
        startTraceBytes[18] = 77;
        startTraceBytes[19] = 32;
        startTraceBytes[20] = 109;
        startTraceBytes[21] = 117;
        startTraceBytes[22] = 107;
        startTraceBytes[23] = 105;
        startTraceBytes[24] = -90;
        startTraceBytes[25] = -63;
        startTraceBytes[26] = -26;
        startTraceBytes[27] = 112;
        startTraceBytes[28] = 12;
        startTraceBytes[29] = -23;
        startTraceBytes[30] = 101;
        startTraceBytes[31] = 48;
        startTraceBytes[32] = -128;
        startTraceBytes[33] = -97;
        startTraceBytes[34] = 26;
        startTraceBytes[35] = 4;
        startTraceBytes[36] = -75;
        startTraceBytes[37] = -120;
        startTraceBytes[38] = -101;
        startTraceBytes[39] = -6;
        startTraceBytes[40] = 80;
        startTraceBytes[41] = 37;
        startTraceBytes[42] = -51;
        startTraceBytes[43] = -114;
        startTraceBytes[44] = -87;
        startTracePrefix = decodeString(startTraceBytes);
        startTraceTimerLabel = decodeString(new byte[]{});
        stoppedLabel = decodeString(new byte[]{});
        pausedLabel = decodeString(new byte[]{});
        tickTracePrefix = decodeString(new byte[]{});
        byte[] nextLabelBytes = new byte[36];
        nextLabelBytes[0] = 81;
        nextLabelBytes[1] = 127;
        nextLabelBytes[2] = 73;
        nextLabelBytes[3] = 103;
        nextLabelBytes[4] = 36;
        nextLabelBytes[5] = -46;
        nextLabelBytes[6] = 105;
        nextLabelBytes[7] = 92;
        nextLabelBytes[8] = 54;
        nextLabelBytes[9] = -67;
        nextLabelBytes[10] = -68;
        nextLabelBytes[12] = 36;
        nextLabelBytes[13] = 104;
        nextLabelBytes[14] = 111;
        nextLabelBytes[15] = 101;
        nextLabelBytes[16] = -36;
        nextLabelBytes[17] = -83;
        nextLabelBytes[18] = -71;
        nextLabelBytes[19] = 37;
        nextLabelBytes[20] = 111;
        nextLabelBytes[21] = 115;
        nextLabelBytes[22] = 118;
        nextLabelBytes[23] = 97;
        nextLabelBytes[24] = 97;
        nextLabelBytes[25] = -124;
        nextLabelBytes[26] = 109;
        nextLabelBytes[27] = -48;
        nextLabelBytes[28] = -46;
        nextLabelBytes[29] = -96;
        nextLabelBytes[30] = 81;
        nextLabelBytes[31] = 52;
        nextLabelBytes[32] = -31;
        nextLabelBytes[33] = -56;
        nextLabelBytes[34] = -70;
        nextLabelBytes[35] = 68;
        tickTraceNextLabel = decodeString(nextLabelBytes);
        tickTraceRunningLabel = decodeString(new byte[]{});
        stopTracePrefix = decodeString(new byte[]{});
        statusTracePrefix = decodeString(new byte[]{});
        actionPresentText = decodeString(new byte[]{});
        actionAbsentText = decodeString(new byte[]{});
        autoFlagLabel = decodeString(new byte[]{});
        autoPlayLabel = decodeString(new byte[]{});
        decisionLabel = decodeString(new byte[]{});
        byte[] stoppedTextBytes = new byte[18];
        stoppedTextBytes[0] = 33;
        stoppedTextBytes[1] = 7;
        stoppedTextBytes[2] = -97;
        stoppedTextBytes[3] = -60;
        stoppedTextBytes[4] = 99;
        stoppedTextBytes[5] = 10;
        stoppedTextBytes[6] = 97;
        stoppedTextBytes[7] = 85;
        stoppedTextBytes[8] = 2;
        stoppedTextBytes[9] = -65;
        stoppedTextBytes[10] = -69;
        stoppedTextBytes[12] = 23;
        stoppedTextBytes[13] = 118;
        stoppedTextBytes[14] = 104;
        stoppedTextBytes[15] = 46;
        stoppedTextBytes[16] = 116;
        stoppedTextBytes[17] = -81;
        decisionStoppedText = decodeString(stoppedTextBytes);
        decisionPausedText = decodeString(new byte[]{});
        decisionStartText = decodeString(new byte[]{});
        decisionIdleText = decodeString(new byte[]{});
        waitTracePrefix = decodeString(new byte[]{});
        waitTraceStartLabel = decodeString(new byte[]{});
        waitTraceElapsedLabel = decodeString(new byte[]{});
        settingsRecordName = decodeString(new byte[]{});
        propertyKey = decodeString(new byte[]{});
        propertyDefault = decodeString(new byte[]{});
        // Decoded last here, but consumed only after this method returns, when the static block
        // calls initConstants.
        encodedConstants = decodeString(new byte[]{});
    }

    /**
     * Replaces System.out and System.err with a stream that discards every byte, then resets
     * java.util.logging and turns the root logger off. Each step sits in its own catch-all, so a
     * failure in the first (for example a SecurityException from setOut) still lets the logging
     * step run.
     */
    public static void redirectOutputQuiet() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            PrintStream redirectedOutput = new PrintStream(new OutputStream() {
                private int innerGuard;

                // Both write overloads do nothing. Overriding the array form as well keeps bulk
                // writes from falling back to one write(int) call per byte.
                @Override
                public void write(byte[] b, int off, int len) {
                    if (innerGuard != innerGuard) {
                    }
                }

                @Override
                public void write(int b) {
                    if (innerGuard != innerGuard) {
                    }
                }
            });
            System.setOut(redirectedOutput);
            System.setErr(redirectedOutput);
        } catch (Throwable th) {
        }
        try {
            // reset removes the handlers from all loggers. Setting the root level to OFF then
            // blocks records from every logger that inherits its level from the root.
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable th2) {
        }
        // Trace message is built but never emitted.
        new StringBuilder(quietTracePrefix).append(new Date()).append(quietTraceLabel).append(propertyValue);
    }

    // Checksummed byte decoder; the last two bytes hold a 16-bit hash of the decoded text.
    private static String decodeString(byte[] a) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the checksum, so only a.length - 2 bytes are decoded. Each byte
        // is XORed with (i*13)&0xff and with a key byte at index (i*7+3)&0xf. A second key byte at
        // index i&0xf is then subtracted, and only the low 8 bits are kept. For i = 2 the mask is
        // 26, the XOR key index is 17&0xf = 1 and the subtracted key index is 2.
        int len = a.length - 2;
        byte[] b = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            b[i] = (byte) ((a[i] & 0xff ^ i * 13 & 0xff ^ k[i * 7 + 3 & 0xf] & 0xff) - (k[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Rolling hash h = (h*31 + byte) & 0xffff over the decoded bytes. For decoded bytes 1 then
        // 2 it gives 1, then 33.
        int checksum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            checksum = checksum * 31 + (b[i2] & 0xff) & 0xffff;
        }
        // The stored hash is big-endian, high byte first: a[len] = 0x01 and a[len+1] = 0x21 give
        // 289. A mismatch returns an empty string instead of the decoded bytes.
        if (checksum != ((a[len] & 0xff) << 8 | a[len + 1] & 0xff)) {
            return "";
        }
        try {
            // An encoding failure is also mapped to an empty string, so callers never see an
            // exception from decoding.
            return new String(b, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Blocks on the shared monitor for up to millis. It returns early when notifyMonitor runs or
     * the thread is interrupted, and that exception is swallowed. The start time only feeds the
     * elapsed figure in the second trace builder.
     */
    static void waitFor(long millis) {
        if (opaqueGuard != opaqueGuard) {
        }
        long startTime = System.currentTimeMillis();
        new StringBuilder(waitTracePrefix).append(millis).append(waitTraceStartLabel);
        synchronized (monitor) {
            try {
                // Object.wait(0) has no timeout, so millis = 0 waits until a notify or interrupt
                // arrives. A negative value throws IllegalArgumentException, which the catch
                // absorbs, so the call returns at once.
                monitor.wait(millis);
            } catch (Exception e) {
            }
        }
        new StringBuilder(waitTracePrefix).append(millis).append(waitTraceElapsedLabel).append(System.currentTimeMillis() - startTime)
                .append("");
    }

    /**
     * Clears the local player's target, cache and attachment before setting followTarget, so the
     * new follow target is never paired with a leftover target. The shared Unit.attackMode is set
     * from constants[1].
     */
    public static void assignTarget(Unit anUnit) {
        if (opaqueGuard != opaqueGuard) {
        }
        Unit.getLocalPlayer().target = null;
        Unit.getLocalPlayer().clearCache();
        Unit.getLocalPlayer().attached = null;
        Unit.getLocalPlayer();
        Unit.attackMode = constants[1] != 0;
        Unit.getLocalPlayer().followTarget = anUnit;
    }

    /**
     * Shuts down any network connection, clears sessionRunning and wakes the monitor's waiters. It
     * then arms GameScreen's message timer relative to tick and stamps both clock fields.
     */
    public static void recordTick(long tick) {
        if (opaqueGuard != opaqueGuard) {
        }
        new StringBuilder(tickTracePrefix).append(tick).append(tickTraceNextLabel).append(tick + 2L).append(tickTraceRunningLabel).append(sessionRunning);
        // Any throwable from the shutdown is absorbed, so the flag reset and timer updates below
        // still run.
        try {
            if (NetworkConnection.getInstance() != null) {
                NetworkConnection.getInstance().shutdown();
            }
        } catch (Throwable e) {
        }
        sessionRunning = constants[0] != 0;
        // The flag is cleared before the wake-up, so a waiter released here finds sessionRunning
        // already off.
        notifyMonitor();
        // The (int) cast keeps only the low 32 bits of tick, so a tick beyond int range wraps
        // before constants[3] is added.
        GameScreen.messageTimer = (int) tick + constants[3];
        // The chained assignment gives nowTime and lastSecondTick the very same timestamp.
        GameScreen.nowTime = GameScreen.lastSecondTick = System.currentTimeMillis();
    }

    /** Waits the given time, or less where the session is stopped (notifyMonitor). */
    public static void sleep(long ms) {
        // Unlike waitFor, only InterruptedException is caught. A negative ms throws
        // IllegalArgumentException out to the caller, and 0 waits with no time limit.
        synchronized (monitor) {
            try {
                monitor.wait(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyMonitor() {
        if (opaqueGuard != opaqueGuard) {
        }
        // notifyAll must be called while holding the monitor's lock, or it throws
        // IllegalMonitorStateException. It releases every thread waiting in waitFor or sleep.
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    /**
     * Stops the session. It clears the running and waiting flags and marks it stopped, so later
     * startWorker and updateStatus calls return early. It then resets GameScreen input, interrupts
     * the current worker and notifies the monitor.
     */
    public static void resetState() {
        if (opaqueGuard != opaqueGuard) {
        }
        new StringBuilder(stopTracePrefix).append(sessionRunning);
        sessionRunning = constants[0] != 0;
        sessionWaiting = constants[0] != 0;
        sessionStopped = constants[1] != 0;
        GameScreen.inputState = constants[0];
        GameScreen.clearInput();
        Thread local = workerThread;
        if (local != null) {
            // The interrupt ends a Thread.sleep in sleepFor, while the notifyMonitor below ends a
            // monitor wait. Using both reaches the worker in either kind of pause.
            local.interrupt();
        }
        notifyMonitor();
    }

    /**
     * Returns the parsed int, or constants[2] on any failure. Integer.parseInt throws for null,
     * non-digits and out-of-range text, so "42" gives 42 while "4x" or null give constants[2].
     */
    public static int parseIntOrDefault(String s) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return constants[2];
        }
    }

    /**
     * Plain Thread.sleep, not a monitor wait, so notifyMonitor does not shorten it but an
     * interrupt such as the one in resetState does. A negative ms throws and is swallowed, so the
     * call returns immediately.
     */
    public static void sleepFor(long ms) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * Scans World.sprites in order and returns the constants[1]-derived value at the first
     * non-null sprite whose terrain kind equals blockType. If none matches it returns the
     * constants[0]-derived value, and an empty list gives that result at once.
     */
    public static boolean hasActiveBlock(int blockType) {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = constants[0]; i < World.sprites.size(); i++) {
            Sprite2 block = (Sprite2) World.sprites.elementAt(i);
            if (block != null && block.terrain.kind == blockType) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * A true value stores constants[2] under dataKey, and a false value stores constants[1].
     * Either way the matching prefix plus storeKey goes to Navigator2.storeName, and
     * String.valueOf turns a null storeKey into "null".
     */
    public static boolean saveFlagToStore(boolean value, String storeKey, String dataKey) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (value) {
            RMS.saveInt(dataKey, constants[2]);
            Navigator2.storeName(enabledPrefix.concat(String.valueOf(storeKey)));
        } else {
            RMS.saveInt(dataKey, constants[1]);
            Navigator2.storeName(disabledPrefix.concat(String.valueOf(storeKey)));
        }
        // The return uses the opposite pairing from the stored value: false input yields the
        // constants[1]-derived result and true input yields the constants[0]-derived one.
        if (!value) {
            return constants[1] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    /**
     * Trace first, then returns early when the session is stopped or paused, before touching any
     * state. It fills in the player name and resets the game unless the effects manager is the
     * current screen. An already running worker is only woken; otherwise a new SessionWorker
     * thread starts.
     */
    static void startWorker() {
        if (opaqueGuard != opaqueGuard) {
        }
        new StringBuilder(startTracePrefix).append(sessionRunning).append(startTraceTimerLabel).append(GameScreen.messageTimer).append(stoppedLabel).append(sessionStopped).append(pausedLabel).append(sessionPaused);
        if (sessionStopped) {
            return;
        }
        if (sessionPaused) {
            return;
        }
        initPlayerName();
        if (GameScreen.currentScreen != GameScreen.effectsManager) {
            GameScreen.instance.resetGame();
        }
        if (sessionRunning) {
            notifyMonitor();
            return;
        }
        // The flag is set before the thread starts, so a second call from this thread sees it and
        // only notifies. workerThread is assigned before start so resetState can always reach the
        // new thread.
        sessionRunning = constants[1] != 0;
        Thread local = new Thread(new SessionWorker());
        workerThread = local;
        local.start();
    }

    /**
     * Reads the settings record and assigns each field in exactly the order saveState writes it.
     * Reordering one method without the other shifts every later field. A missing record leaves
     * all fields unchanged.
     */
    public static void loadState() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (RMS.readBytes(settingsRecordName) != null) {
            byte[] bytes = RMS.readBytes(settingsRecordName);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                Unit.flagC = dataIn.readBoolean();
                Unit.countO = dataIn.readInt();
                Unit.flagD = dataIn.readBoolean();
                Unit.countP = dataIn.readInt();
                Unit.flagE = dataIn.readBoolean();
                Unit.countQ = dataIn.readInt();
                Unit.isDebugDraw = dataIn.readBoolean();
                Unit.flagBd = dataIn.readBoolean();
                Unit.flagBb = dataIn.readBoolean();
                Unit.sizeDe = dataIn.readInt();
                Unit.flagBc = dataIn.readBoolean();
                Unit.depthLimit = dataIn.readInt();
                Unit.flagBe = dataIn.readBoolean();
                Unit.rangeLimit = dataIn.readInt();
                Unit.debugEnabled2 = dataIn.readBoolean();
                Unit.tickCount = dataIn.readInt();
                Unit.flagBg = dataIn.readBoolean();
                Unit.isBlocking = dataIn.readBoolean();
                Unit.finished = dataIn.readBoolean();
                Unit.flagBa = dataIn.readBoolean();
                Unit.cheatsEnabled = dataIn.readBoolean();
                Unit.flagK = dataIn.readBoolean();
                Unit.flagW = dataIn.readBoolean();
                Unit.debugMode = dataIn.readBoolean();
                Unit.debugEnabled = dataIn.readBoolean();
                Unit.flagT = dataIn.readBoolean();
                Unit.flagU = dataIn.readBoolean();
                Unit.flagV = dataIn.readBoolean();
                Unit.flagX = dataIn.readBoolean();
                int count = dataIn.readInt();
                if (Navigator2.slotIds.length < count) {
                    // Grows the array only when the stored count exceeds it, rounding up past
                    // count in steps of constants[4]. For example, a step of 8 with an added 1
                    // turns count 20 into (2 + 1) * 8 = 24 slots. Old contents are not copied, and
                    // slots past count keep their earlier values or zero.
                    Navigator2.slotIds = new short[((count / constants[4]) + constants[1]) * constants[4]];
                }
                for (int i = constants[0]; i < count; i++) {
                    Navigator2.slotIds[i] = dataIn.readShort();
                }
                int count2 = dataIn.readInt();
                if (Navigator2.slotIdsAlt.length < count2) {
                    Navigator2.slotIdsAlt = new short[((count2 / constants[4]) + constants[1]) * constants[4]];
                }
                for (int j = constants[0]; j < count2; j++) {
                    Navigator2.slotIdsAlt[j] = dataIn.readShort();
                }
                Unit.flagBo = dataIn.readBoolean();
                Unit.flagBp = dataIn.readBoolean();
                Unit.flagR = dataIn.readBoolean();
                Unit.flagBq = dataIn.readBoolean();
                Unit.debug = dataIn.readBoolean();
                // The final booleans may be absent in a shorter record. An EOFException here
                // applies the constants[0]-derived default. flagBi is read apart from the showGrid
                // and flagBn pair, so a record that ends right after flagBi still keeps it.
                try {
                    Unit.flagBi = dataIn.readBoolean();
                } catch (EOFException e) {
                    Unit.flagBi = constants[0] != 0;
                }
                try {
                    Unit.showGrid = dataIn.readBoolean();
                    Unit.flagBn = dataIn.readBoolean();
                } catch (EOFException e2) {
                    Unit.showGrid = constants[0] != 0;
                    Unit.flagBn = constants[0] != 0;
                }
                // Any other exception skips the rest of the load. Fields read before the failure
                // keep their new values, and the streams are left unclosed on that path.
                byteIn.close();
                dataIn.close();
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Linear scan returning the first unit whose displayName equals name, or null when none
     * matches. A null name never matches, because equals(null) is false.
     */
    public static Unit findByName(String name) {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit.displayName.equals(name)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Writes the settings in the same order loadState reads them and stores the bytes under
     * settingsRecordName. Any exception drops the whole save silently, since nothing reaches RMS
     * until the last step.
     */
    public static void saveState() {
        if (opaqueGuard != opaqueGuard) {
        }
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
        try {
            dataOut.writeBoolean(Unit.flagC);
            dataOut.writeInt(Unit.countO);
            dataOut.writeBoolean(Unit.flagD);
            dataOut.writeInt(Unit.countP);
            dataOut.writeBoolean(Unit.flagE);
            dataOut.writeInt(Unit.countQ);
            dataOut.writeBoolean(Unit.isDebugDraw);
            dataOut.writeBoolean(Unit.flagBd);
            dataOut.writeBoolean(Unit.flagBb);
            dataOut.writeInt(Unit.sizeDe);
            dataOut.writeBoolean(Unit.flagBc);
            dataOut.writeInt(Unit.depthLimit);
            dataOut.writeBoolean(Unit.flagBe);
            dataOut.writeInt(Unit.rangeLimit);
            dataOut.writeBoolean(Unit.debugEnabled2);
            dataOut.writeInt(Unit.tickCount);
            dataOut.writeBoolean(Unit.flagBg);
            dataOut.writeBoolean(Unit.isBlocking);
            dataOut.writeBoolean(Unit.finished);
            dataOut.writeBoolean(Unit.flagBa);
            dataOut.writeBoolean(Unit.cheatsEnabled);
            dataOut.writeBoolean(Unit.flagK);
            dataOut.writeBoolean(Unit.flagW);
            dataOut.writeBoolean(Unit.debugMode);
            dataOut.writeBoolean(Unit.debugEnabled);
            dataOut.writeBoolean(Unit.flagT);
            dataOut.writeBoolean(Unit.flagU);
            dataOut.writeBoolean(Unit.flagV);
            dataOut.writeBoolean(Unit.flagX);
            // Negative entries count as empty slots and are left out. The array {5, -1, 7} writes
            // count 2 followed by 5 and 7, so a reload packs the kept ids at the front.
            int activeSlots = constants[0];
            for (int i = constants[0]; i < Navigator2.slotIds.length; i++) {
                if (Navigator2.slotIds[i] >= 0) {
                    activeSlots++;
                }
            }
            dataOut.writeInt(activeSlots);
            for (int i2 = constants[0]; i2 < Navigator2.slotIds.length; i2++) {
                if (Navigator2.slotIds[i2] >= 0) {
                    dataOut.writeShort(Navigator2.slotIds[i2]);
                }
            }
            int activeReserved = constants[0];
            for (int i3 = constants[0]; i3 < Navigator2.slotIdsAlt.length; i3++) {
                if (Navigator2.slotIdsAlt[i3] >= 0) {
                    activeReserved++;
                }
            }
            dataOut.writeInt(activeReserved);
            for (int i4 = constants[0]; i4 < Navigator2.slotIdsAlt.length; i4++) {
                if (Navigator2.slotIdsAlt[i4] >= 0) {
                    dataOut.writeShort(Navigator2.slotIdsAlt[i4]);
                }
            }
            dataOut.writeBoolean(Unit.flagBo);
            dataOut.writeBoolean(Unit.flagBp);
            dataOut.writeBoolean(Unit.flagR);
            dataOut.writeBoolean(Unit.flagBq);
            dataOut.writeBoolean(Unit.debug);
            // These three are always written, though loadState tolerates their absence when
            // reading.
            dataOut.writeBoolean(Unit.flagBi);
            dataOut.writeBoolean(Unit.showGrid);
            dataOut.writeBoolean(Unit.flagBn);
            dataOut.flush();
            byteArrayOut.flush();
            RMS.writeBytes(settingsRecordName, byteArrayOut.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void updateStatus() {
        if (opaqueGuard != opaqueGuard) {
        }
        // && binds tighter than ||, so this reads as (an active action exists and flagK is set) or
        // autoPlay is on. With no action and autoPlay on, shouldStart takes the constants[1]
        // value.
        int shouldStart = Navigator2.activeAction != null && Unit.flagK || Navigator2.autoPlay ? constants[1] : constants[0];
        new StringBuilder(statusTracePrefix).append(Navigator2.activeAction != null ? actionPresentText : actionAbsentText).append(autoFlagLabel).append(Unit.flagK).append(autoPlayLabel).append(Navigator2.autoPlay).append(stoppedLabel).append(sessionStopped).append(pausedLabel).append(sessionPaused).append(decisionLabel).append(sessionStopped ? decisionStoppedText : sessionPaused ? decisionPausedText : shouldStart != 0 ? decisionStartText : decisionIdleText);
        // Decision order: stopped does nothing, paused only pauses the screen, and shouldStart
        // starts or wakes the worker. Anything else pauses the screen.
        if (sessionStopped) {
            return;
        }
        if (sessionPaused) {
            GameScreen.instance.setPaused();
        } else if (shouldStart != 0) {
            // Only an AutoBattle action has its static running flag set before the worker starts.
            if (Navigator2.activeAction instanceof AutoBattle) {
                AutoBattle.running = constants[1] != 0;
            }
            startWorker();
        } else {
            GameScreen.instance.setPaused();
        }
    }

    // Unpacks the encoded string into ints, four chars per big-endian value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String raw = encodedConstants;
        // Trailing characters beyond a multiple of four are ignored, so a 10-char string gives 2
        // ints.
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are 16 bits wide, so a char above 0xFF spills into the next field's bits in
            // the OR. Chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[i] = raw.charAt(i * 4) << 24 | raw.charAt(i * 4 + 1) << 16 | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3);
        }
    }

    /**
     * Fills MenuScreen3.selectedName from the local player's display name only when the selected
     * name is null or empty and the player has a non-empty name. Exceptions are absorbed so
     * startWorker carries on either way.
     */
    private static void initPlayerName() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            if (MenuScreen3.selectedName == null || MenuScreen3.selectedName.length() == 0) {
                Unit local = Unit.getLocalPlayer();
                if (local != null && local.displayName != null && local.displayName.length() > 0) {
                    MenuScreen3.selectedName = local.displayName;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Initializes the map with constants[5] and two constants[0] arguments, then pauses. For each
     * pending entry whose terrain kind equals constants[6], it sends that entry's primary and
     * secondary values with mode constants[1], pauses again, and calls crouchOffset on the active
     * unit. The pause after each send spaces the packets apart; a null pendingEntries array skips
     * the loop.
     */
    public static void refreshEntities() {
        if (opaqueGuard != opaqueGuard) {
        }
        World.initMap(constants[5], constants[0], constants[0]);
        WaitGate.pauseTwoSeconds();
        if (World.pendingEntries != null) {
            for (int i = constants[0]; i < World.pendingEntries.length; i++) {
                if (World.pendingEntries[i].terrain.kind == constants[6]) {
                    PacketSender packetSender = PacketSender.getInstance();
                    int primary = World.pendingEntries[i].primaryValue;
                    int secondary = World.pendingEntries[i].secondaryValue;
                    int mode = constants[1];
                    packetSender.sendEquipParams(primary, secondary, mode);
                    WaitGate.pauseTwoSeconds();
                    World.getActiveUnit().crouchOffset();
                }
            }
        }
    }

    public static void noopHook(String s) {
        if (opaqueGuard != opaqueGuard) {
        }
    }

	public static boolean flagL;
	public static boolean running;
	public static boolean started;
	public static boolean stopRequested;
	public static boolean suspended;

	/**
	 * Hands the text unchanged to Navigator2.names.
	 */
	public static void showNotice(String notice) {
		Navigator2.names(notice);
	}
}
