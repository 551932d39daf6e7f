/*
 * Runs the game's control flow from static state. updateStatus reads the current screen and the
 * pause and stop flags, then either resumes the game screen or calls resumeOrStart. resumeOrStart
 * starts one worker thread running a Task, or wakes the one already running. Threads blocked in
 * waitFor on the shared lock are released by wakeWaiters, which updateTimestamps and resetState
 * call after clearing running. saveState and loadSaveState write and read one RMS record holding
 * an ordered run of Unit flags and Settings2 slot lists. The static blocks must run in textual
 * order, because each one needs values set by an earlier one.
 */
package game21;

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

public class AppHost {

    public static boolean pendingFlag;
    /**
     * Volatile because the worker thread and the calling thread both read these flags.
     * stopRequested is set by resetState, and both updateStatus and resumeOrStart check it before
     * pause.
     */
    public static volatile boolean paused;
    public static volatile boolean stopRequested;
    
    public static void updateStatus() {
        // A session counts as active when a screen is set and Unit.stateFlagK is true, or when
        // Settings2.showOverlay is true on its own. For example, with no screen but the overlay
        // shown, the session still counts as active.
        int sessionActive = (Settings2.currentScreen != null && Unit.stateFlagK) || Settings2.showOverlay
            ? numericKeys[1] : numericKeys[0];
        new StringBuilder(statusLogHeader)
            .append(Settings2.currentScreen != null ? activeLabel : idleStatus)
            .append(separatorLoaded)
            .append(Unit.stateFlagK)
            .append(separatorQueue)
            .append(Settings2.showOverlay)
            .append(separatorComma)
            .append(stopRequested)
            .append(separatorPaused)
            .append(paused)
            .append(statusSeparator)
            .append(stopRequested ? stoppedLabel : (paused ? pausedLabel : (sessionActive != 0 ? blockedLabel : idleLabel)));
        // Priority order is stop, then pause, then active session, then idle. Stop wins even when
        // the game is paused.
        if (stopRequested) {
            return;
        }
        if (paused) {
            GameScreen.instance.resumeGame();
            return;
        }
        if (sessionActive != 0) {
            // On the auto-farm screen, a retry is marked pending before the worker is started or
            // woken.
            if (Settings2.currentScreen instanceof AutoFarmer) {
                AutoFarmer.retryPending = numericKeys[1] != 0;
            }
            resumeOrStart();
            return;
        }
        // Idle case: with no active session, the game screen is only resumed and no worker is
        // touched.
        GameScreen.instance.resumeGame();
    }
    
    /**
     * Holds the thread last started by resumeOrStart. resetState copies it to a local before
     * interrupting, so the null check and the interrupt act on the same thread.
     */
    static volatile Thread worker;
    /**
     * Stays true from a launch in resumeOrStart until updateTimestamps or resetState clears it.
     * While it is true, resumeOrStart wakes the existing worker instead of starting a second one.
     */
    public static boolean running;
    public static volatile boolean started;
    /**
     * Monitor shared by waitFor and wakeWaiters. notifyAll releases every thread waiting on it,
     * not just one.
     */
    private static final Object lock = new Object();
    public static Random random = new Random();
    private static volatile long lastWaitTime = 0L;

    static {
        // Must run before the numeric-key block further down, because decodeNumericKeys reads
        // numericKeyData, which initStrings sets.
        initStrings();
    }

    public static boolean hasItemWithId(int type) {
        // Scans GameScreen.units from the start and skips null slots. It returns on the first
        // Mover whose data.id equals type; the result is a numericKeys entry compared with zero.
        for (int i = numericKeys[0]; i < GameScreen.units.size(); i++) {
            Mover item = (Mover) GameScreen.units.elementAt(i);
            if (item == null) {
                continue;
            }
            if (item.data.id == type) {
                return numericKeys[1] != 0;
            }
        }
        return numericKeys[0] != 0;
    }

    public static Unit findByKey(String key) {
        // Linear search of GameScreen.players by displayName. Because equals is called on the
        // player's name, a null key never matches and the method returns null, as it also does for
        // an empty list.
        for (int i = numericKeys[0]; i < GameScreen.players.size(); i++) {
            Unit player = (Unit) GameScreen.players.elementAt(i);
            if (player.displayName.equals(key)) {
                return player;
            }
        }
        return null;
    }
    
    public static void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public static boolean logAndStore(boolean ok, String name, String key) {
        // Stores one of two numericKeys values under key in RMS and shows a message prefixed by
        // trueTag or falseTag. String.valueOf turns a null name into the text "null". The value
        // returned depends only on ok.
        if (ok) {
            RMS.writeInt(key, numericKeys[2]);
            Settings2.showMessage(trueTag.concat(String.valueOf(name)));
        } else {
            RMS.writeInt(key, numericKeys[1]);
            Settings2.showMessage(falseTag.concat(String.valueOf(name)));
        }
        if (!ok) {
            return numericKeys[1] != 0;
        }
        return numericKeys[0] != 0;
    }

    /**
     * Blocks on lock for at most maxMs milliseconds, or until wakeWaiters or an interrupt ends the
     * wait. Every exception is swallowed, so an interrupt from resetState just makes it return
     * early. A maxMs of 0 waits with no timeout.
     */
    static void waitFor(long maxMs) {
        long startTime = System.currentTimeMillis();
        new StringBuilder(waitLogHeader)
            .append(maxMs)
            .append(waitSuffix);
        synchronized (lock) {
            try {
                // The wait is not in a loop, so a spurious wakeup also returns before maxMs has
                // passed.
                lock.wait(maxMs);
            } catch (Exception e) { }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        new StringBuilder(waitLogHeader)
            .append(maxMs)
            .append(waitElapsedSuffix)
            .append(elapsed)
            .append("");
    }

    /**
     * Handles a server tick. It shuts down the current AppInfo, clears running and wakes waiters,
     * then sets the next tick from the server timestamp and stamps the sync and tick times.
     */
    public static void updateTimestamps(long serverTimestamp) {
        new StringBuilder(tickLogHeader)
            .append(serverTimestamp)
            .append(tickLogText)
            .append(serverTimestamp + 2L)
            .append(logSeparatorA)
            .append(running);
        // Any Throwable from shutdown is ignored, so the state updates below still happen.
        try {
            if (AppInfo.current() != null) {
                AppInfo.current().shutdown();
            }
        } catch (Throwable t) { }
        running = numericKeys[0] != 0;
        wakeWaiters();
        // serverTimestamp is cast to int before numericKeys[3] is added, so larger values wrap.
        // For example, 2147483648L becomes -2147483648 first.
        GameScreen.nextTick = (int) serverTimestamp + numericKeys[3];
        // A single clock reading feeds both fields so they hold the same time.
        long now = System.currentTimeMillis();
        GameScreen.lastSyncTime = now;
        GameScreen.lastTickTime = now;
    }

    public static int parseIntSafe(String val) {
        // Integer.parseInt throws on null, empty, non-numeric or out-of-range text, and each of
        // those cases returns numericKeys[2]. For example, "12" gives 12, while "12a" gives the
        // fallback.
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return numericKeys[2];
        }
    }

    public static void sleepQuietly(long ms) {
        // If sleep is interrupted, the InterruptedException clears the thread's interrupt status,
        // so code that checks it later won't see the interrupt. A negative ms throws
        // IllegalArgumentException, which is swallowed too.
        try {
            Thread.sleep(ms);
        } catch (Exception e) { }
    }
    
    public static void redirectLogs() {
        // Sends System.out and System.err to a stream that drops every byte, then resets
        // java.util.logging and turns the root logger off. Each step has its own try, so a failure
        // in the first, such as a SecurityException from setOut, doesn't skip the second.
        try {
            OutputStream rs = new OutputStream() {
                @Override
                public void write(int b) { }
                // Overriding the bulk write as well means whole arrays are dropped in one call,
                // instead of the default looping once per byte.
                @Override
                public void write(byte[] b, int off, int len) { }
            };
            PrintStream nullPs = new PrintStream(rs);
            System.setOut(nullPs);
            System.setErr(nullPs);
        } catch (Throwable t) { }
        try {
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable t) { }
        new StringBuilder(startupLogHeader)
            .append(new Date())
            .append(startupSeparator)
            .append(hostName);
    }

    static {
        // Runs after initStrings has set numericKeyData. Every later use of numericKeys, including
        // the flag block below, depends on this.
        decodeNumericKeys();
    }

    public static void saveState() {
        // Writes fields in a fixed order that loadSaveState reads back in the same order. Any
        // field added, removed or reordered here must change there too. Any exception silently
        // drops the save.
        ByteArrayOutputStream rs = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(rs);
        try {
            ds.writeBoolean(Unit.autoAttack);
            ds.writeInt(Unit.limitO);
            ds.writeBoolean(Unit.canRun);
            ds.writeInt(Unit.limitP);
            ds.writeBoolean(Unit.debugDraw);
            ds.writeInt(Unit.limitQ);
            ds.writeBoolean(Unit.showMap);
            ds.writeBoolean(Unit.stateFlagD2);
            ds.writeBoolean(Unit.stateFlagB);
            ds.writeInt(Unit.scale);
            ds.writeBoolean(Unit.stateFlagC);
            ds.writeInt(Unit.depth2);
            ds.writeBoolean(Unit.stateFlagE);
            ds.writeInt(Unit.dimension);
            ds.writeBoolean(Unit.enabled);
            ds.writeInt(Unit.flags);
            ds.writeBoolean(Unit.stateFlagG);
            ds.writeBoolean(Unit.flagC);
            ds.writeBoolean(Unit.flagB);
            ds.writeBoolean(Unit.stateFlagA);
            ds.writeBoolean(Unit.isPaused);
            ds.writeBoolean(Unit.stateFlagK);
            ds.writeBoolean(Unit.showHitboxes);
            ds.writeBoolean(Unit.debugDraw3);
            ds.writeBoolean(Unit.debugDraw2);
            ds.writeBoolean(Unit.autoTarget);
            ds.writeBoolean(Unit.stateFlagU);
            ds.writeBoolean(Unit.stateFlagV);
            ds.writeBoolean(Unit.stateFlagX);
            // The count is taken first so the length prefix matches the shorts written next. Only
            // entries that are zero or above are kept. For example, {5, -1, 7} writes 5 and 7, so
            // on reload they sit packed at the front.
            int countA = numericKeys[0];
            for (int i = numericKeys[0]; i < Settings2.slotsA.length; i++) {
                if (Settings2.slotsA[i] >= 0) {
                    countA++;
                }
            }
            ds.writeInt(countA);
            for (int i = numericKeys[0]; i < Settings2.slotsA.length; i++) {
                if (Settings2.slotsA[i] >= 0) {
                    ds.writeShort(Settings2.slotsA[i]);
                }
            }
            // Same count-then-entries layout as slotsA, applied to slotsB.
            int countB = numericKeys[0];
            for (int i = numericKeys[0]; i < Settings2.slotsB.length; i++) {
                if (Settings2.slotsB[i] >= 0) {
                    countB++;
                }
            }
            ds.writeInt(countB);
            for (int i = numericKeys[0]; i < Settings2.slotsB.length; i++) {
                if (Settings2.slotsB[i] >= 0) {
                    ds.writeShort(Settings2.slotsB[i]);
                }
            }
            // On load, the last three of these fields have EOF fallbacks, so a record that ends
            // before them still loads.
            ds.writeBoolean(Unit.stateFlagO);
            ds.writeBoolean(Unit.stateFlagP);
            ds.writeBoolean(Unit.stateFlagR);
            ds.writeBoolean(Unit.stateFlagQ);
            ds.writeBoolean(Unit.debugEnabled);
            ds.writeBoolean(Unit.stateFlagI);
            ds.writeBoolean(Unit.autoTarget2);
            ds.writeBoolean(Unit.stateFlagN);
            // Flushed before toByteArray so every written byte is in the array handed to RMS.
            ds.flush();
            rs.flush();
            RMS.write(saveRecordKey, rs.toByteArray());
        } catch (Exception e) { }
    }

    public static void loadSaveState() {
        // Returns with nothing changed when no record exists. Otherwise the record is read again
        // to build the stream.
        if (RMS.read(saveRecordKey) == null) {
            return;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(RMS.read(saveRecordKey));
        DataInputStream ds = new DataInputStream(bais);
        try {
            Unit.autoAttack = ds.readBoolean();
            Unit.limitO = ds.readInt();
            Unit.canRun = ds.readBoolean();
            Unit.limitP = ds.readInt();
            Unit.debugDraw = ds.readBoolean();
            Unit.limitQ = ds.readInt();
            Unit.showMap = ds.readBoolean();
            Unit.stateFlagD2 = ds.readBoolean();
            Unit.stateFlagB = ds.readBoolean();
            Unit.scale = ds.readInt();
            Unit.stateFlagC = ds.readBoolean();
            Unit.depth2 = ds.readInt();
            Unit.stateFlagE = ds.readBoolean();
            Unit.dimension = ds.readInt();
            Unit.enabled = ds.readBoolean();
            Unit.flags = ds.readInt();
            Unit.stateFlagG = ds.readBoolean();
            Unit.flagC = ds.readBoolean();
            Unit.flagB = ds.readBoolean();
            Unit.stateFlagA = ds.readBoolean();
            Unit.isPaused = ds.readBoolean();
            Unit.stateFlagK = ds.readBoolean();
            Unit.showHitboxes = ds.readBoolean();
            Unit.debugDraw3 = ds.readBoolean();
            Unit.debugDraw2 = ds.readBoolean();
            Unit.autoTarget = ds.readBoolean();
            Unit.stateFlagU = ds.readBoolean();
            Unit.stateFlagV = ds.readBoolean();
            Unit.stateFlagX = ds.readBoolean();
            int sizeA = ds.readInt();
            // The array grows only when it is too small. The new length is numericKeys[4] times
            // (sizeA / numericKeys[4] + numericKeys[1]), a whole number of blocks. When the array
            // is already long enough, entries past sizeA keep their old values.
            if (Settings2.slotsA.length < sizeA) {
                Settings2.slotsA = new short[numericKeys[4] * ((sizeA / numericKeys[4]) + numericKeys[1])];
            }
            for (int i = numericKeys[0]; i < sizeA; i++) {
                short id = ds.readShort();
                Settings2.slotsA[i] = id;
            }
            int sizeB = ds.readInt();
            // Same growth rule as slotsA, applied to slotsB.
            if (Settings2.slotsB.length < sizeB) {
                Settings2.slotsB = new short[numericKeys[4] * ((sizeB / numericKeys[4]) + numericKeys[1])];
            }
            for (int i = numericKeys[0]; i < sizeB; i++) {
                short id = ds.readShort();
                Settings2.slotsB[i] = id;
            }
            Unit.stateFlagO = ds.readBoolean();
            Unit.stateFlagP = ds.readBoolean();
            Unit.stateFlagR = ds.readBoolean();
            Unit.stateFlagQ = ds.readBoolean();
            Unit.debugEnabled = ds.readBoolean();
            // A record that ends here leaves stateFlagI at the fallback instead of failing the
            // whole load.
            try {
                Unit.stateFlagI = ds.readBoolean();
            } catch (EOFException e) {
                Unit.stateFlagI = numericKeys[0] != 0;
            }
            // Both reads share one try. If autoTarget2 is present but stateFlagN is missing,
            // autoTarget2 is also reset to the fallback.
            try {
                Unit.autoTarget2 = ds.readBoolean();
                Unit.stateFlagN = ds.readBoolean();
            } catch (EOFException e) {
                Unit.autoTarget2 = numericKeys[0] != 0;
                Unit.stateFlagN = numericKeys[0] != 0;
            }
            bais.close();
            ds.close();
        } catch (Exception e) { }
    }

    public static void setCurrentSession(Unit target) {
        // Clears the local player's target and death effect, calls release and turns AI on, then
        // aims attackTarget at target. getLocalPlayer is called for each step, so each step acts
        // on whatever it returns at that moment.
        Unit.getLocalPlayer().target = null;
        Unit.getLocalPlayer().release();
        Unit.getLocalPlayer().deathEffect = null;
        Unit.getLocalPlayer();
        Unit.aiEnabled = numericKeys[1] != 0;
        Unit.getLocalPlayer().attackTarget = target;
    }

    static void resumeOrStart() {
        // When stopped or paused this does nothing. Otherwise it fills in the host name and resets
        // the game unless the main menu is the current scene.
        new StringBuilder(stateLogHeader)
            .append(running)
            .append(separatorFlag)
            .append(GameScreen.nextTick)
            .append(separatorComma)
            .append(stopRequested)
            .append(separatorPaused)
            .append(paused);
        if (stopRequested) {
            return;
        }
        if (paused) {
            return;
        }
        syncHostName();
        if (GameScreen.currentScene != GameScreen.mainMenu) {
            GameScreen.instance.resetGame();
        }
        // With a worker already running, it is woken instead of a second one being created.
        if (running) {
            wakeWaiters();
            return;
        }
        // running is set before the thread starts, so a call made during startup takes the wake
        // path above.
        running = numericKeys[1] != 0;
        worker = new Thread(new Task());
        worker.start();
    }

    private static void syncHostName() {
        // Copies the local player's name into MenuScreen2.selectedName only when no name is
        // selected yet. Exceptions are ignored, leaving the selection as it was.
        try {
            if (MenuScreen2.selectedName == null || MenuScreen2.selectedName.length() == 0) {
                Unit player = Unit.getLocalPlayer();
                if (player != null && player.displayName != null && player.displayName.length() > 0) {
                    MenuScreen2.selectedName = player.displayName;
                }
            }
        } catch (Exception e) { }
    }

    public static void resetState() {
        // Clears running and started and sets stopRequested, which turns updateStatus and
        // resumeOrStart into no-ops. It then clears the pending state and inputs.
        new StringBuilder(resetLogHeader)
            .append(running);
        running = numericKeys[0] != 0;
        started = numericKeys[0] != 0;
        stopRequested = numericKeys[1] != 0;
        GameScreen.pendingState = numericKeys[0];
        GameScreen.clearInputs();
        Thread t = worker;
        if (t != null) {
            // Interrupting the worker ends a wait or sleep, and waitFor swallows the exception.
            // wakeWaiters below then releases any other waiting thread.
            t.interrupt();
        }
        wakeWaiters();
    }

    /**
     * Ignores status; calling it has no effect.
     */
    public static void onStatus(String status) {
    }

    public static void refreshAll() {
        // Loads a level, pauses, then sends an ability at the slot of each entry whose data id
        // equals numericKeys[6]. Each send is followed by a pause and a camera update. A null
        // entries array skips the loop.
        GameScreen.loadLevel(numericKeys[5], numericKeys[0], numericKeys[0]);
        Pacer.pauseTwoSeconds();
        if (GameScreen.entries != null) {
            for (int i = numericKeys[0]; i < GameScreen.entries.length; i++) {
                if (GameScreen.entries[i].data.id == numericKeys[6]) {
                    PacketSender.getInstance().sendAbility(GameScreen.entries[i].slotX, GameScreen.entries[i].slotY, numericKeys[1]);
                    Pacer.pauseTwoSeconds();
                    TileMap.updateCameraTarget();
                }
            }
        }
    }

    // The last two bytes of the input hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        // The decoded text is two bytes shorter than the input, because the last two bytes hold
        // the checksum.
        int len = data.length - 2;
        byte[] key = { };
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Key indexes are masked with & 15, so they cycle through 16 positions. Subtraction
            // binds tighter than &, so the 0xFF mask applies after subtracting.
            result[i] = (byte) ((data[i] ^ (i * 13) ^ key[(i * 7 + 3) & 15]) - key[i & 15] & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < len; i++) {
            // 16-bit rolling hash: each byte is added to the running value times 31, masked to 16
            // bits. For example, bytes {1, 2} give 1, then 31 + 2 = 33.
            expected = (expected * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so a checksum of 33 is stored as 0x00 followed by
        // 0x21.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch yields an empty string, not an exception.
        if (expected != stored) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Filled by decodeNumericKeys and used in place of integer literals. When compared with zero,
     * these values also stand in for booleans.
     */
    private static int[] numericKeys;
    private static String startupLogHeader;
    private static String startupSeparator;
    private static String trueTag;
    private static String falseTag;
    private static String stateLogHeader;
    private static String activeLabel;
    private static String separatorComma;
    private static String separatorPaused;
    private static String separatorFlag;
    private static String tickLogHeader;
    private static String tickLogText;
    private static String logSeparatorA;
    private static String resetLogHeader;
    private static String statusLogHeader;
    private static String idleStatus;
    private static String separatorLoaded;
    private static String separatorQueue;
    private static String statusSeparator;
    private static String stoppedLabel;
    private static String pausedLabel;
    private static String blockedLabel;
    private static String idleLabel;
    private static String waitLogHeader;
    private static String waitSuffix;
    private static String waitElapsedSuffix;
    /**
     * Name of the RMS record that saveState writes and loadSaveState reads.
     */
    private static String saveRecordKey;
    /**
     * System property name read for hostName, with defaultHost used when that property is unset.
     */
    private static String hostPropertyKey;
    private static String defaultHost;
    /**
     * Text whose chars, four at a time, are packed into numericKeys.
     */
    private static String numericKeyData;

    // Each group of four chars packs one big-endian int.
    private static void decodeNumericKeys() {
        String data = numericKeyData;
        // Integer division drops one to three trailing chars that don't form a full group.
        int count = data.length() / 4;
        numericKeys = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are 16-bit and are ORed without masking, so a char above 255 overlaps its
            // neighbour's bits. For example, the chars 0, 0, 1, 2 give 258.
            numericKeys[i] = (data.charAt(i * 4) << 24)
                | (data.charAt(i * 4 + 1) << 16)
                | (data.charAt(i * 4 + 2) << 8)
                | data.charAt(i * 4 + 3);
        }
    }

    static {
        // Needs numericKeys, so this block must stay after the decodeNumericKeys block. All five
        // flags get the same value.
        running = numericKeys[0] != 0;
        started = numericKeys[0] != 0;
        stopRequested = numericKeys[0] != 0;
        paused = numericKeys[0] != 0;
        pendingFlag = numericKeys[0] != 0;
    }

    /**
     * Initialized after initStrings has run, so hostPropertyKey and defaultHost are already set
     * when it is read.
     */
    private static String hostName = System.getProperty(hostPropertyKey) != null
        ? System.getProperty(hostPropertyKey) : defaultHost;

    static {
        // Constructed last, once every earlier static field is set. The reference is discarded, so
        // only what the constructor itself does matters.
        new StartupHook();
    }

    private static void initStrings() {
        // Every string field is filled through decodeString. numericKeyData must be set here
        // because decodeNumericKeys runs in a later static block.
        startupLogHeader = decodeString(
            new byte[]{});
        startupSeparator = decodeString(
            new byte[]{});
        trueTag = decodeString(
            new byte[]{});
        falseTag = decodeString(
            new byte[]{});
        stateLogHeader = decodeString(
            new byte[]{(byte)73,(byte)22,(byte)100,(byte)221,(byte)117,(byte)7,(byte)0,(byte)35,(byte)42,(byte)241,(byte)167,(byte)212,(byte)47,(byte)107,(byte)98,(byte)20,(byte)130,(byte)243,(byte)77,(byte)32,(byte)109,(byte)117,(byte)107,(byte)105,(byte)166,(byte)193,(byte)230,(byte)112,(byte)12,(byte)233,(byte)101,(byte)48,(byte)128,(byte)159,(byte)26,(byte)4,(byte)181,(byte)136,(byte)155,(byte)250,(byte)80,(byte)37,(byte)205,(byte)142,(byte)169});
        separatorFlag = decodeString(
            new byte[]{});
        separatorComma = decodeString(
            new byte[]{});
        separatorPaused = decodeString(
            new byte[]{});
        tickLogHeader = decodeString(
            new byte[]{});
        tickLogText = decodeString(
            new byte[]{(byte)81,(byte)127,(byte)73,(byte)103,(byte)36,(byte)210,(byte)105,(byte)92,(byte)54,(byte)189,(byte)188,(byte)0,(byte)36,(byte)104,(byte)111,(byte)101,(byte)220,(byte)173,(byte)185,(byte)37,(byte)111,(byte)115,(byte)118,(byte)97,(byte)97,(byte)132,(byte)109,(byte)208,(byte)210,(byte)160,(byte)81,(byte)52,(byte)225,(byte)200,
                (byte)186,(byte)68});
        logSeparatorA = decodeString(
            new byte[]{});
        resetLogHeader = decodeString(
            new byte[]{});
        statusLogHeader = decodeString(
            new byte[]{});
        activeLabel = decodeString(
            new byte[]{});
        idleStatus = decodeString(
            new byte[]{});
        separatorLoaded = decodeString(
            new byte[]{});
        separatorQueue = decodeString(
            new byte[]{});
        statusSeparator = decodeString(
            new byte[]{});
        stoppedLabel = decodeString(
            new byte[]{(byte)33,(byte)7,(byte)159,(byte)196,(byte)99,(byte)10,(byte)97,(byte)85,(byte)2,(byte)191,(byte)187,(byte)0,(byte)23,(byte)118,(byte)104,(byte)46,(byte)116,(byte)175});
        pausedLabel = decodeString(
            new byte[]{});
        blockedLabel = decodeString(
            new byte[]{});
        idleLabel = decodeString(
            new byte[]{});
        waitLogHeader = decodeString(
            new byte[]{});
        waitSuffix = decodeString(
            new byte[]{});
        waitElapsedSuffix = decodeString(
            new byte[]{});
        saveRecordKey = decodeString(
            new byte[]{});
        hostPropertyKey = decodeString(
            new byte[]{});
        defaultHost = decodeString(
            new byte[]{});
        numericKeyData = decodeString(
            new byte[]{});
    }

    // Members that callers in the package use.
    public boolean hasPointerEvents;
    public int id;
}
