/*
 * Runs a background worker thread for the game, saves and restores a block of Unit and Settings
 * fields through the RMS record store, and offers small lookups over World collections. All state
 * is held in static fields: running, stopRequested and pauseRequested gate startWorker, which
 * either wakes a waiting worker through the shared lock or starts a new WorkerTask3 thread. reset
 * and stopWithDelay clear running and notify the same lock. The static initializer must run
 * initStrings before initNumericConstants, because the packed constant table comes from one of the
 * decoded strings, and almost every method reads that table for its flags, indices and defaults.
 * saveState and loadState must agree on one fixed field order.
 */
package game6;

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

public class GameEngine {
    private static int junkCounter;

    /**
     * Monitor shared by waitForMillis, which waits on it, and wakeWaiters, which notifies it;
     * stopWithDelay, reset and startWorker use it to cut a worker's wait short.
     */
    private static Object lock;
    /**
     * Holds the most recently started worker thread; reset copies it into a local once before
     * interrupting, so a concurrent reassignment cannot change the value between the null check
     * and the call.
     */
    private static volatile Thread worker;
    public static boolean running;
    public static volatile boolean ready;
    public static volatile boolean stopRequested;
    public static volatile boolean pauseRequested;

    private static volatile long lastTimestamp;
    /**
     * Filled by initNumericConstants; the methods below read fixed slots of it for booleans, loop
     * starts, record markers and default values.
     */
    private static int[] npConstants;
    private static String encodedConstants;
    public static Random random;
    public static boolean flagL;
    private static String platformName;

    private static String runningLabel, labelGate, flagLabel, stopFlagLabel, pauseFlagLabel, timerLabel;
    private static String levelLogPrefix, activeText, idleStatusText, statusSuffix;
    private static String stoppedText, pausedText, pendingText, noneText;
    private static String waitLogPrefix, waitLogMid, waitLogTail;
    private static String delayLogPrefix, delayLogMid, resetLogPrefix;
    private static String successPrefix, failurePrefix;
    private static String startLogPrefix, platformLabel;
    private static String saveRecordName;
    private static String platformPropertyKey, defaultPlatform;
    private static String stateLogPrefix;

    static {
        // Strings first: initNumericConstants reads encodedConstants, and the lines after it read
        // both npConstants and platformPropertyKey.
        initStrings();
        initNumericConstants();
        lock = new Object();
        running = npConstants[0] != 0;
        ready = npConstants[0] != 0;
        random = new Random();
        lastTimestamp = 0L;
        stopRequested = npConstants[0] != 0;
        pauseRequested = npConstants[0] != 0;
        flagL = npConstants[0] != 0;
        // The system property is looked up twice; if it is absent, defaultPlatform is used
        // instead.
        platformName = (System.getProperty(platformPropertyKey) != null)
                ? System.getProperty(platformPropertyKey) : defaultPlatform;
        // The instance is created only for its constructor's effect and no reference is kept.
        new SyncedList();
    }

    public static void stopWithDelay(long delay) {
        new StringBuilder(delayLogPrefix).append(delay).append(delayLogMid).append(delay + 2L).append(runningLabel).append(running);
        try {
            // Any Throwable from the session reset is swallowed, so the stop below still happens
            // even if AppState fails.
            if (AppState.getInstance() != null) {
                AppState.getInstance().resetSession();
            }
        } catch (Throwable ignored) {
        }
        running = npConstants[0] != 0;
        // Notifying the lock lets a worker in waitForMillis return now rather than at the end of
        // its timeout.
        wakeWaiters();
        // The long delay is cast to int before constant slot 3 is added, so a delay above
        // Integer.MAX_VALUE wraps. Both timer fields get the same current time, so the countdown
        // starts from now.
        GameCanvas.messageTimer = (int) delay + npConstants[3];
        GameCanvas.lastUpdate = GameCanvas.timerStart = System.currentTimeMillis();
    }

    public static void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public static void reset() {
        new StringBuilder(resetLogPrefix).append(running);
        running = npConstants[0] != 0;
        ready = npConstants[0] != 0;
        // Unlike the other flags here, stopRequested is set from slot 1, not slot 0.
        stopRequested = npConstants[1] != 0;
        GameCanvas.frameLimit = npConstants[0];
        GameCanvas.clearSelections();
        Thread t;
        // Interrupting ends a worker's sleep or wait with an exception that waitForMillis and
        // sleepMillis swallow, so the worker returns early from either.
        if ((t = worker) != null) t.interrupt();
        wakeWaiters();
    }

    public static int parseIntOrDefault(String s) {
        try {
            // Null, empty or non-numeric input, and values outside int range, all throw and fall
            // back to constant slot 2.
            return Integer.parseInt(s);
        } catch (Exception ignored) {
            return npConstants[2];
        }
    }

    /**
     * Records the outcome under the given marker key (slot 2 on success, slot 1 on failure), logs
     * the name after the matching prefix, and returns a boolean taken from slot 0 or slot 1.
     */
    public static boolean logResult(boolean success, String name, String marker) {
        if (success) {
            RMS.saveInt(marker, npConstants[2]);
            Settings.logMessage(successPrefix.concat(String.valueOf(name)));
        } else {
            RMS.saveInt(marker, npConstants[1]);
            Settings.logMessage(failurePrefix.concat(String.valueOf(name)));
        }
        return success ? npConstants[0] != 0 : npConstants[1] != 0;
    }

    public static void redirectOutput() {
        try {
            // Both write overloads discard their bytes, so anything printed to System.out or
            // System.err after this call is dropped.
            PrintStream ps = new PrintStream(new OutputStream() {
                private int junkCounter;

                @Override
                public void write(byte[] b, int off, int len) {
                }

                @Override
                public void write(int b) {
                }
            });
            System.setOut(ps);
            System.setErr(ps);
        } catch (Throwable ignored) {
        }
        // Kept in a separate try so that a failure while swapping the streams does not stop the
        // java.util.logging shutdown; resetting the manager removes its handlers, and the OFF
        // level blocks records on the root logger.
        try {
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable ignored) {
        }
        new StringBuilder(startLogPrefix).append(new Date()).append(platformLabel).append(platformName);
    }

    public static void loadState() {
        // With no saved record, the method returns and every Unit and Settings field keeps its
        // current value.
        if (RMS.loadData(saveRecordName) == null) return;
        ByteArrayInputStream bais = new ByteArrayInputStream(RMS.loadData(saveRecordName));
        DataInputStream dis = new DataInputStream(bais);
        try {
            // Reads must follow saveState's write order exactly, one readBoolean per writeBoolean
            // and one readInt per writeInt; any change in type or position shifts every later
            // field.
            Unit.canSpawn = dis.readBoolean();
            Unit.maxLevel = dis.readInt();
            Unit.featureDEnabled = dis.readBoolean();
            Unit.levelCap = dis.readInt();
            Unit.facingFlag = dis.readBoolean();
            Unit.rangeEnd = dis.readInt();
            Unit.showPath = dis.readBoolean();
            Unit.featureBdEnabled = dis.readBoolean();
            Unit.featureBbEnabled = dis.readBoolean();
            Unit.maxCount = dis.readInt();
            Unit.featureBcEnabled = dis.readBoolean();
            Unit.defaultLevel = dis.readInt();
            Unit.featureBeEnabled = dis.readBoolean();
            Unit.depthLimit = dis.readInt();
            Unit.paused = dis.readBoolean();
            Unit.instanceCount = dis.readInt();
            Unit.featureBgEnabled = dis.readBoolean();
            Unit.paused2 = dis.readBoolean();
            Unit.autoRun = dis.readBoolean();
            Unit.featureBaEnabled = dis.readBoolean();
            Unit.featureZEnabled = dis.readBoolean();
            Unit.featureKEnabled = dis.readBoolean();
            Unit.featureWEnabled = dis.readBoolean();
            Unit.debugMode = dis.readBoolean();
            Unit.featureSEnabled = dis.readBoolean();
            Unit.featureTEnabled = dis.readBoolean();
            Unit.featureUEnabled = dis.readBoolean();
            Unit.featureVEnabled = dis.readBoolean();
            Unit.featureXEnabled = dis.readBoolean();
            int length = dis.readInt();
            // The array is only reallocated when it is too small, to slot 4 times (length / slot 4
            // plus slot 1); otherwise the entries from index length onward keep whatever they held
            // before the load.
            if (Settings.itemSlots.length < length) {
                Settings.itemSlots = new short[npConstants[4] * (length / npConstants[4] + npConstants[1])];
            }
            for (int i = npConstants[0]; i < length; i++) {
                Settings.itemSlots[i] = dis.readShort();
            }
            // Same count-then-shorts layout as the item slots, read into unitSlots.
            int len = dis.readInt();
            if (Settings.unitSlots.length < len) {
                Settings.unitSlots = new short[npConstants[4] * (len / npConstants[4] + npConstants[1])];
            }
            for (int i = npConstants[0]; i < len; i++) {
                Settings.unitSlots[i] = dis.readShort();
            }
            Unit.featureBoEnabled = dis.readBoolean();
            Unit.featureBpEnabled = dis.readBoolean();
            Unit.featureREnabled = dis.readBoolean();
            Unit.featureBqEnabled = dis.readBoolean();
            Unit.debugMode2 = dis.readBoolean();
            // Older saves may end before these fields
            try {
                Unit.featureBiEnabled = dis.readBoolean();
            } catch (EOFException e) {
                Unit.featureBiEnabled = npConstants[0] != 0;
            }
            try {
                // The two reads share one catch, so a record that holds debugMode3 but not
                // featureBnEnabled still resets debugMode3 to the default.
                Unit.debugMode3 = dis.readBoolean();
                Unit.featureBnEnabled = dis.readBoolean();
            } catch (EOFException e) {
                Unit.debugMode3 = npConstants[0] != 0;
                Unit.featureBnEnabled = npConstants[0] != 0;
            }
            bais.close();
            dis.close();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the singleton unit's animation state, held resources and mounted item, sets the
     * static autoTarget flag from slot 1, and then makes u its follow target.
     */
    public static void setActiveLevel(Unit u) {
        Unit.instance().animState = null;
        Unit.instance().release();
        Unit.instance().mountedItem = null;
        Unit.instance();
        Unit.autoTarget = npConstants[1] != 0;
        Unit.instance().followTarget = u;
    }

    /**
     * Scans World.units in order and returns the first unit whose displayName equals name, or
     * null; a null name never matches.
     */
    public static Unit findLevel(String name) {
        for (int i = npConstants[0]; i < World.units.size(); i++) {
            Unit u;
            if ((u = (Unit) World.units.elementAt(i)).displayName.equals(name)) return u;
        }
        return null;
    }

    public static void ignoreMessage(String s) {
    }

    // Packs every four chars of the decoded string into one int
    private static void initNumericConstants() {
        String encoded = encodedConstants;
        // Characters beyond the last full group of four are ignored: a 10-character string gives 2
        // ints.
        int count = encoded.length() / 4;
        npConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted by a multiple of 8, so characters are expected to fit in one
            // byte; for example codes 0x01, 0x02, 0x03, 0x04 give 0x01020304. A wider char would
            // OR into the neighbouring byte.
            npConstants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Null elements in World.mapObjects are skipped; the first object whose template id matches
     * returns the slot-1 boolean, and no match returns the slot-0 boolean.
     */
    public static boolean hasEntryWithId(int id) {
        for (int i = npConstants[0]; i < World.mapObjects.size(); i++) {
            MapObject m;
            if ((m = (MapObject) World.mapObjects.elementAt(i)) != null && m.template.id == id) {
                return npConstants[1] != 0;
            }
        }
        return npConstants[0] != 0;
    }

    public static void saveState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The write order here is the format loadState expects; a new field must be added at
            // the same point in both methods, and only after the optional tail if older records
            // must stay readable.
            dos.writeBoolean(Unit.canSpawn);
            dos.writeInt(Unit.maxLevel);
            dos.writeBoolean(Unit.featureDEnabled);
            dos.writeInt(Unit.levelCap);
            dos.writeBoolean(Unit.facingFlag);
            dos.writeInt(Unit.rangeEnd);
            dos.writeBoolean(Unit.showPath);
            dos.writeBoolean(Unit.featureBdEnabled);
            dos.writeBoolean(Unit.featureBbEnabled);
            dos.writeInt(Unit.maxCount);
            dos.writeBoolean(Unit.featureBcEnabled);
            dos.writeInt(Unit.defaultLevel);
            dos.writeBoolean(Unit.featureBeEnabled);
            dos.writeInt(Unit.depthLimit);
            dos.writeBoolean(Unit.paused);
            dos.writeInt(Unit.instanceCount);
            dos.writeBoolean(Unit.featureBgEnabled);
            dos.writeBoolean(Unit.paused2);
            dos.writeBoolean(Unit.autoRun);
            dos.writeBoolean(Unit.featureBaEnabled);
            dos.writeBoolean(Unit.featureZEnabled);
            dos.writeBoolean(Unit.featureKEnabled);
            dos.writeBoolean(Unit.featureWEnabled);
            dos.writeBoolean(Unit.debugMode);
            dos.writeBoolean(Unit.featureSEnabled);
            dos.writeBoolean(Unit.featureTEnabled);
            dos.writeBoolean(Unit.featureUEnabled);
            dos.writeBoolean(Unit.featureVEnabled);
            dos.writeBoolean(Unit.featureXEnabled);
            // Only non-negative slots are stored
            int idx = npConstants[0];
            // The first pass only counts, because the count has to be written before the values.
            for (int i = npConstants[0]; i < Settings.itemSlots.length; i++) {
                if (Settings.itemSlots[i] >= 0) idx++;
            }
            dos.writeInt(idx);
            for (int i = npConstants[0]; i < Settings.itemSlots.length; i++) {
                if (Settings.itemSlots[i] >= 0) dos.writeShort(Settings.itemSlots[i]);
            }
            idx = npConstants[0];
            for (int i = npConstants[0]; i < Settings.unitSlots.length; i++) {
                if (Settings.unitSlots[i] >= 0) idx++;
            }
            dos.writeInt(idx);
            for (int i = npConstants[0]; i < Settings.unitSlots.length; i++) {
                if (Settings.unitSlots[i] >= 0) dos.writeShort(Settings.unitSlots[i]);
            }
            dos.writeBoolean(Unit.featureBoEnabled);
            dos.writeBoolean(Unit.featureBpEnabled);
            dos.writeBoolean(Unit.featureREnabled);
            dos.writeBoolean(Unit.featureBqEnabled);
            dos.writeBoolean(Unit.debugMode2);
            dos.writeBoolean(Unit.featureBiEnabled);
            dos.writeBoolean(Unit.debugMode3);
            dos.writeBoolean(Unit.featureBnEnabled);
            dos.flush();
            baos.flush();
            // The record is replaced only after every field has been written; any exception skips
            // the save, so the previous record stays as it was.
            RMS.saveData(saveRecordName, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    static void waitForMillis(long ms) {
        long start = System.currentTimeMillis();
        new StringBuilder(waitLogPrefix).append(ms).append(waitLogMid);
        synchronized (lock) {
            try {
                // Returns after ms milliseconds, or earlier when wakeWaiters notifies or the
                // thread is interrupted, since the exception is swallowed. A value of 0 waits
                // until notified, and a negative value throws and returns at once.
                lock.wait(ms);
            } catch (Exception e) {
            }
        }
        new StringBuilder(waitLogPrefix).append(ms).append(waitLogTail).append(System.currentTimeMillis() - start).append("");
    }

    private static void copyLevelName() {
        try {
            // A name that is already set is never overwritten; only a null or empty selection is
            // filled, and only from a non-empty display name.
            if (LevelSelectScreen.selectedName == null || LevelSelectScreen.selectedName.length() == 0) {
                Unit u = Unit.instance();
                if (u != null && u.displayName != null && u.displayName.length() > 0) {
                    LevelSelectScreen.selectedName = u.displayName;
                }
            }
        } catch (Exception e) {
        }
    }

    public static void refreshEntries() {
        // Places on the world using slots 5 and 0 and waits two seconds. Then, for each entry
        // whose template id equals slot 6, it sends that entry's coordinates with the slot-1
        // value, waits again and calls anchorY.
        World.placeAt(npConstants[5], npConstants[0], npConstants[0]);
        ThreadPause.pauseTwoSeconds();
        // A null entries array skips the loop, so only the initial placement and wait happen.
        if (World.entries != null) {
            for (int i = npConstants[0]; i < World.entries.length; i++) {
                if (World.entries[i].template.id == npConstants[6]) {
                    PacketSender.getInstance().sendByteShortByte(World.entries[i].entryX, World.entries[i].entryY, npConstants[1]);
                    ThreadPause.pauseTwoSeconds();
                    World.getGlobalState().anchorY();
                }
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] src) {
        int len = src.length - 2;
        byte[] buf = new byte[len];
        byte[] k = { };
        for (int i = 0; i < len; i++) {
            // For each byte: XOR with (i*13) masked to a byte and with the key byte at (i*7+3) mod
            // 16, then subtract the key byte at i mod 16, keeping the low 8 bits.
            buf[i] = (byte) (((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        int c = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash mod 65536 over the decoded bytes. For bytes 0x41 and 0x42: c = 65, then
            // 65*31+66 = 2081 = 0x0821, so the trailer must be 0x08, 0x21.
            c = (c * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The trailer is read big-endian: the first trailing byte is the high half.
        if (c != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void sleepMillis(long ms) {
        try {
            // An interrupt ends the sleep early; catching the exception clears the thread's
            // interrupt status, so the caller cannot see that it happened.
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    static void startWorker() {
        new StringBuilder(stateLogPrefix)
            .append(running).append(timerLabel).append(GameCanvas.messageTimer)
            .append(stopFlagLabel).append(stopRequested).append(pauseFlagLabel).append(pauseRequested);
        // Either request flag stops the call before any side effect, including the game reset.
        if (stopRequested || pauseRequested) return;
        copyLevelName();
        // The game is reset on every start or resume unless the main menu is showing.
        if (GameCanvas.currentScreen != GameCanvas.mainMenuScreen) GameCanvas.instance.resetGame();
        // If running is already set, the existing worker is only woken from its wait. Otherwise
        // running is set before the thread starts, so a later call takes the wake branch instead
        // of starting a second worker.
        if (running) {
            wakeWaiters();
        } else {
            running = npConstants[1] != 0;
            worker = new Thread(new WorkerTask3());
            worker.start();
        }
    }

    public static void logStatus() {
        // Auto mode counts as active when there is a task and featureK is enabled, or when
        // autoFlag is set by itself.
        boolean autoActive = (Settings.activeTask != null && Unit.featureKEnabled) || Settings.autoFlag;
        int active = autoActive ? npConstants[1] : npConstants[0];
        new StringBuilder(levelLogPrefix).append((Settings.activeTask != null) ? activeText : idleStatusText).append(labelGate)
            .append(Unit.featureKEnabled).append(flagLabel).append(Settings.autoFlag).append(stopFlagLabel)
            .append(stopRequested).append(pauseFlagLabel).append(pauseRequested).append(statusSuffix)
            .append(stopRequested ? stoppedText : (pauseRequested ? pausedText : (active != 0 ? pendingText : noneText)));
        // Checked in priority order: stop does nothing, pause pauses the game, active auto mode
        // starts or wakes the worker, and anything else also pauses.
        if (stopRequested) return;
        if (pauseRequested) {
            GameCanvas.instance.pauseGame();
        } else if (active != 0) {
            // A Player2 task has its static running flag set from slot 1 before the worker is
            // started.
            if (Settings.activeTask instanceof Player2) {
                Player2.running = npConstants[1] != 0;
            }
            startWorker();
        } else {
            GameCanvas.instance.pauseGame();
        }
    }

    /**
     * Each field is decoded from its own byte array by decodeString, and encodedConstants comes
     * last, ready for initNumericConstants. Indices that are not assigned in the filled arrays
     * stay zero.
     */
    private static void initStrings() {
        byte[] s1 = {};
        startLogPrefix = decodeString(s1);
        byte[] s2 = {};
        platformLabel = decodeString(s2);
        byte[] s3 = {};
        successPrefix = decodeString(s3);
        byte[] s4 = {};
        failurePrefix = decodeString(s4);
        {
            byte[] d = new byte[45];
            d[0] = 73;
            d[1] = 22;
            d[2] = 100;
            d[3] = -35;
            d[4] = 117;
            d[5] = 7;
            d[7] = 35;
            d[8] = 42;
            d[9] = -15;
            d[10] = -89;
            d[11] = -44;
            d[12] = 47;
            d[13] = 107;
            d[14] = 98;
            d[15] = 20;
            d[16] = -126;
            d[17] = -13;
            d[18] = 77;
            d[19] = 32;
            d[20] = 109;
            d[21] = 117;
            d[22] = 107;
            d[23] = 105;
            d[24] = -90;
            d[25] = -63;
            d[26] = -26;
            d[27] = 112;
            d[28] = 12;
            d[29] = -23;
            d[30] = 101;
            d[31] = 48;
            d[32] = -128;
            d[33] = -97;
            d[34] = 26;
            d[35] = 4;
            d[36] = -75;
            d[37] = -120;
            d[38] = -101;
            d[39] = -6;
            d[40] = 80;
            d[41] = 37;
            d[42] = -51;
            d[43] = -114;
            d[44] = -87;
            stateLogPrefix = decodeString(d);
        }
        byte[] s5 = {};
        timerLabel = decodeString(s5);
        byte[] s6 = {};
        stopFlagLabel = decodeString(s6);
        byte[] s7 = {};
        pauseFlagLabel = decodeString(s7);
        byte[] s8 = {};
        delayLogPrefix = decodeString(s8);
        {
            byte[] d = new byte[36];
            d[0] = 81;
            d[1] = 127;
            d[2] = 73;
            d[3] = 103;
            d[4] = 36;
            d[5] = -46;
            d[6] = 105;
            d[7] = 92;
            d[8] = 54;
            d[9] = -67;
            d[10] = -68;
            d[12] = 36;
            d[13] = 104;
            d[14] = 111;
            d[15] = 101;
            d[16] = -36;
            d[17] = -83;
            d[18] = -71;
            d[19] = 37;
            d[20] = 111;
            d[21] = 115;
            d[22] = 118;
            d[23] = 97;
            d[24] = 97;
            d[25] = -124;
            d[26] = 109;
            d[27] = -48;
            d[28] = -46;
            d[29] = -96;
            d[30] = 81;
            d[31] = 52;
            d[32] = -31;
            d[33] = -56;
            d[34] = -70;
            d[35] = 68;
            delayLogMid = decodeString(d);
        }
        byte[] s9 = {};
        runningLabel = decodeString(s9);
        byte[] s10 = {};
        resetLogPrefix = decodeString(s10);
        byte[] s11 = {};
        levelLogPrefix = decodeString(s11);
        byte[] s12 = {};
        activeText = decodeString(s12);
        byte[] s13 = {};
        idleStatusText = decodeString(s13);
        byte[] s14 = {};
        labelGate = decodeString(s14);
        byte[] s15 = {};
        flagLabel = decodeString(s15);
        byte[] s16 = {};
        statusSuffix = decodeString(s16);
        {
            byte[] d = new byte[18];
            d[0] = 33;
            d[1] = 7;
            d[2] = -97;
            d[3] = -60;
            d[4] = 99;
            d[5] = 10;
            d[6] = 97;
            d[7] = 85;
            d[8] = 2;
            d[9] = -65;
            d[10] = -69;
            d[12] = 23;
            d[13] = 118;
            d[14] = 104;
            d[15] = 46;
            d[16] = 116;
            d[17] = -81;
            stoppedText = decodeString(d);
        }
        byte[] s17 = {};
        pausedText = decodeString(s17);
        byte[] s18 = {};
        pendingText = decodeString(s18);
        byte[] s19 = {};
        noneText = decodeString(s19);
        byte[] s20 = {};
        waitLogPrefix = decodeString(s20);
        byte[] s21 = {};
        waitLogMid = decodeString(s21);
        byte[] s22 = {};
        waitLogTail = decodeString(s22);
        byte[] s23 = {};
        saveRecordName = decodeString(s23);
        byte[] s24 = {};
        platformPropertyKey = decodeString(s24);
        byte[] s25 = {};
        defaultPlatform = decodeString(s25);
        byte[] s26 = {};
        encodedConstants = decodeString(s26);
    }

    public static void onTimerExpired() {
        // Goes through startWorker, so the stop and pause checks apply to timer-driven starts too.
        startWorker();
    }
}
