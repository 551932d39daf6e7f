/*
 * Holds static state and helpers that start, wake and stop one background SessionWorker thread,
 * save and restore a block of Mob and AutoHunter settings, and search the game's mob and spawn
 * lists. Class loading decodes the string fields and then the integer pool, and every flag here is
 * set by testing a pool entry against zero. checkState and startWorker decide whether to launch or
 * wake the worker. waitFor blocks on a shared monitor that notifyWaiters, resetState and
 * updateTimer release. saveState and loadState share one positional record layout, so their field
 * orders must stay identical.
 */
package unnamed;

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

public class AppLauncher {

    /**
     * Monitor shared by waitFor and notifyWaiters; a thread blocked in waitFor returns early
     * whenever notifyAll runs on it.
     */
    private static Object lock;

    /**
     * Most recently started SessionWorker; resetState copies it to a local before the null check
     * because this volatile field can change between two reads.
     */
    private static volatile Thread worker;
    public static volatile boolean sceneReady;
    public static volatile boolean stopRequested;
    public static volatile boolean paused;
    /**
     * Set by startWorker before the thread starts, so a later startWorker call only wakes waiters
     * instead of launching a second worker.
     */
    public static boolean running;
    public static Random random;
    public static boolean flag;

    private static volatile long lastTickTime;

    private static String host;

    // integer constants decoded at class load from numberPoolData
    private static int[] numbers;

    private static String outputLogPrefix;
    private static String outputLogMiddle;
    private static String acceptedMessage;
    private static String rejectedMessage;
    private static String startLogPrefix;
    private static String startLogTimer;
    private static String logStopLabel;
    private static String logPauseLabel;
    private static String TAG_TICK_PREFIX;
    private static String TAG_TICK_MID;
    private static String TAG_TICK_SUFFIX;
    private static String resetLogPrefix;
    private static String checkLogPrefix;
    private static String taskPresentLabel;
    private static String taskAbsentLabel;
    private static String checkLogFlag;
    private static String checkLogAuto;
    private static String checkLogResult;
    private static String resultStopped;
    private static String resultPaused;
    private static String resultStart;
    private static String resultIdle;
    private static String waitLogPrefix;
    private static String waitLogBegin;
    private static String waitLogEnd;
    private static String stateRecordName;
    private static String TAG_HOST_PROP;
    private static String TAG_HOST_DEFAULT;
    private static String numberPoolData;

    static {
        // initStrings must run first because it assigns numberPoolData, which initNumbers reads;
        // the flag assignments below index numbers, so they must come after both.
        initStrings();
        initNumbers();
        lock = new Object();
        running = numbers[0] != 0;
        sceneReady = numbers[0] != 0;
        random = new Random();
        lastTickTime = 0L;
        stopRequested = numbers[0] != 0;
        paused = numbers[0] != 0;
        flag = numbers[0] != 0;
        // Reads the system property named by TAG_HOST_PROP and falls back to TAG_HOST_DEFAULT when
        // it is absent.
        host = System.getProperty(TAG_HOST_PROP) != null ? System.getProperty(TAG_HOST_PROP) : TAG_HOST_DEFAULT;
        new SyncVector();
    }

    /**
     * Drops any server connection, clears running, wakes waiters so a worker blocked in waitFor
     * moves on, then restarts the message timer at val plus the fourth pool entry; for example val
     * 100 gives 100 plus that entry after the long is truncated to int.
     */
    public static void updateTimer(long val) {
        new StringBuilder(TAG_TICK_PREFIX).append(val).append(TAG_TICK_MID).append(val + 2L).append(TAG_TICK_SUFFIX).append(running);
        try {
            // Throwable is swallowed so a failing disconnect never stops the timer and flag reset
            // that follow.
            if (ServerConnection.getInstance() != null) {
                ServerConnection.getInstance().disconnect();
            }
        } catch (Throwable isx) {
        }

        running = numbers[0] != 0;
        notifyWaiters();
        GameCanvas.messageTimer = (int) val + numbers[3];
        // The chained assignment gives both frame timestamps the same millisecond, so the elapsed
        // frame time starts at zero.
        GameCanvas.frameTimeNow = GameCanvas.frameTimeLast = System.currentTimeMillis();
    }

    /**
     * Each field is filled through decodeString; numberPoolData is assigned last and only consumed
     * afterwards by initNumbers.
     */
    private static void initStrings() {
        outputLogPrefix = decodeString(new byte[]{});
        outputLogMiddle = decodeString(new byte[]{});
        acceptedMessage = decodeString(new byte[]{});
        rejectedMessage = decodeString(new byte[]{});
        startLogPrefix = decodeString(new byte[]{73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20,
                -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120,
                -101, -6, 80, 37, -51, -114, -87});
        startLogTimer = decodeString(new byte[]{});
        logStopLabel = decodeString(new byte[]{});
        logPauseLabel = decodeString(new byte[]{});
        TAG_TICK_PREFIX = decodeString(new byte[]{});
        TAG_TICK_MID = decodeString(new byte[]{81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101,
                -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68});
        TAG_TICK_SUFFIX = decodeString(new byte[]{});
        resetLogPrefix = decodeString(new byte[]{});
        checkLogPrefix = decodeString(new byte[]{});
        taskPresentLabel = decodeString(new byte[]{});
        taskAbsentLabel = decodeString(new byte[]{});
        checkLogFlag = decodeString(new byte[]{});
        checkLogAuto = decodeString(new byte[]{});
        checkLogResult = decodeString(new byte[]{});
        resultStopped = decodeString(new byte[]{33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116,
                -81});
        resultPaused = decodeString(new byte[]{});
        resultStart = decodeString(new byte[]{});
        resultIdle = decodeString(new byte[]{});
        waitLogPrefix = decodeString(new byte[]{});
        waitLogBegin = decodeString(new byte[]{});
        waitLogEnd = decodeString(new byte[]{});
        stateRecordName = decodeString(new byte[]{});
        TAG_HOST_PROP = decodeString(new byte[]{});
        TAG_HOST_DEFAULT = decodeString(new byte[]{});
        numberPoolData = decodeString(new byte[]{});
    }

    /**
     * notifyAll must be called while holding lock, otherwise it throws
     * IllegalMonitorStateException.
     */
    public static void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Clears running and sceneReady, sets stopRequested from the second pool entry, closes panels,
     * then interrupts the worker and wakes waiters so a worker blocked in sleep or in waitFor
     * returns promptly.
     */
    public static void resetState() {
        new StringBuilder(resetLogPrefix).append(running);
        running = numbers[0] != 0;
        sceneReady = numbers[0] != 0;
        stopRequested = numbers[1] != 0;
        GameCanvas.flag = numbers[0];
        GameCanvas.dismissPanels();
        Thread t;
        if ((t = worker) != null) {
            t.interrupt();
        }

        notifyWaiters();
    }

    /**
     * Any parse failure, including a null argument, which Integer.parseInt rejects with
     * NumberFormatException, yields the third pool entry; "12" gives 12 and "x" gives that entry.
     */
    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ex) {
            return numbers[2];
        }
    }

    /**
     * Saves the third pool entry under recordName when accepted and the second entry otherwise,
     * and shows the matching message with name appended (String.valueOf prints a null name as
     * "null"). Rejection returns the second entry tested against zero, acceptance the first.
     */
    public static boolean storeResult(boolean accepted, String name, String recordName) {
        if (accepted) {
            RMS.saveInt(recordName, numbers[2]);
            GameCanvas.showMessage(acceptedMessage.concat(String.valueOf(name)));
        } else {
            RMS.saveInt(recordName, numbers[1]);
            GameCanvas.showMessage(rejectedMessage.concat(String.valueOf(name)));
        }
        if (!accepted) {
            return numbers[1] != 0;
        }
        return numbers[0] != 0;
    }

    // discards everything written to stdout/stderr and turns off java.util.logging
    public static void silenceOutput() {
        try {
            OutputStream sink = new OutputStream() {
                @Override
                public void write(byte[] buffer, int offset, int length) {
                }

                @Override
                public void write(int value) {
                }
            };
            PrintStream stream;
            // One discarding PrintStream serves both stdout and stderr.
            System.setOut(stream = new PrintStream(sink));
            System.setErr(stream);
        } catch (Throwable ex) {
        }
        // Kept in its own try so that a failure to replace the streams does not stop logging from
        // being switched off.
        try {
            // reset removes every handler from every logger, and setting the root logger to OFF
            // then stops records from being logged at any level.
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable ex) {
        }
        new StringBuilder(outputLogPrefix).append(new Date()).append(outputLogMiddle).append(host);
    }

    /**
     * Returns silently when no record exists. Otherwise fields are read strictly in saveState's
     * write order, since DataInputStream is positional.
     */
    public static void loadState() {
        byte[] data = RMS.readRecord(stateRecordName);
        if (data == null) {
            return;
        }

        ByteArrayInputStream dbais = new ByteArrayInputStream(RMS.readRecord(stateRecordName));
        DataInputStream dbis = new DataInputStream(dbais);
        try {
            Mob.flagC = dbis.readBoolean();
            Mob.maxEnergyTotal = dbis.readInt();
            Mob.flagD = dbis.readBoolean();
            Mob.totalEnergy = dbis.readInt();
            Mob.flagE = dbis.readBoolean();
            Mob.valueBq = dbis.readInt();
            Mob.isRunningGame = dbis.readBoolean();
            Mob.flagBd = dbis.readBoolean();
            Mob.flagBb = dbis.readBoolean();
            Mob.sizeDe = dbis.readInt();
            Mob.flagBc = dbis.readBoolean();
            Mob.countDf = dbis.readInt();
            Mob.flagBe = dbis.readBoolean();
            Mob.valueDg = dbis.readInt();
            Mob.debugMode = dbis.readBoolean();
            Mob.frameCounter = dbis.readInt();
            Mob.flagBg = dbis.readBoolean();
            Mob.isLoading = dbis.readBoolean();
            Mob.flagBj = dbis.readBoolean();
            Mob.flagBa = dbis.readBoolean();
            Mob.flagZ = dbis.readBoolean();
            Mob.flagBk = dbis.readBoolean();
            Mob.flagW = dbis.readBoolean();
            Mob.flagY = dbis.readBoolean();
            Mob.flagS = dbis.readBoolean();
            Mob.flagT = dbis.readBoolean();
            Mob.flagU = dbis.readBoolean();
            Mob.flagV = dbis.readBoolean();
            Mob.flagX = dbis.readBoolean();
            // Element count written by saveState for the compacted slotValues list.
            int num = dbis.readInt();
            if (AutoHunter.slotValues.length < num) {
                // Grows only when the current array is too small, using integer division on num
                // with the fifth pool entry as block size. Elements past num keep whatever values
                // they held before.
                AutoHunter.slotValues = new short[numbers[4] * (num / numbers[4] + numbers[1])];
            }

            for (int i = numbers[0]; i < num; i++) {
                AutoHunter.slotValues[i] = dbis.readShort();
            }

            num = dbis.readInt();
            if (AutoHunter.slotIndices.length < num) {
                AutoHunter.slotIndices = new short[numbers[4] * (num / numbers[4] + numbers[1])];
            }

            for (int i = numbers[0]; i < num; i++) {
                AutoHunter.slotIndices[i] = dbis.readShort();
            }

            Mob.flagBo = dbis.readBoolean();
            Mob.flagBp = dbis.readBoolean();
            Mob.flagR = dbis.readBoolean();
            Mob.flagBq = dbis.readBoolean();
            Mob.debugEnabled = dbis.readBoolean();
            // The trailing fields are read in their own try blocks so a shorter record still
            // loads; on EOFException they take the first pool entry's truth value.
            try {
                Mob.flagBi = dbis.readBoolean();
            } catch (EOFException eofx) {
                Mob.flagBi = numbers[0] != 0;
            }

            try {
                Mob.demoMode = dbis.readBoolean();
                Mob.flagBn = dbis.readBoolean();
            } catch (EOFException eofx) {
                Mob.demoMode = numbers[0] != 0;
                Mob.flagBn = numbers[0] != 0;
            }

            // Streams are closed only when every read succeeds; any other exception ends loading,
            // leaving the fields read so far already assigned.
            dbais.close();
            dbis.close();
        } catch (Exception sx) {
        }
    }

    /**
     * Clears the local player's action target, held target and nearest marker before setting the
     * follow target, so only the follow target remains set afterwards; Mob.aggressive comes from
     * the second pool entry.
     */
    public static void setActiveState(Mob target) {
        Mob.getLocalPlayer().actionTarget = null;
        Mob.getLocalPlayer().releaseTarget();
        Mob.getLocalPlayer().nearestMarker = null;
        Mob.getLocalPlayer();
        Mob.aggressive = numbers[1] != 0;
        Mob.getLocalPlayer().followTarget = target;
    }

    /**
     * Linear scan that returns the first mob whose name equals the argument, or null. Each listed
     * mob needs a non-null name for equals to be called.
     */
    public static Mob findMobByName(String name) {
        for (int i = numbers[0]; i < Game.mobs.size(); i++) {
            Mob mob;
            if ((mob = (Mob) Game.mobs.elementAt(i)).name.equals(name)) {
                return mob;
            }
        }
        return null;
    }

    public static void onEvent(String event) {
    }

    // each group of four chars in numberPoolData packs one big-endian int
    private static void initNumbers() {
        String data = numberPoolData;
        // Trailing characters that do not fill a group of four are ignored; a nine-character
        // string yields two ints. Each char must fit in eight bits, or it ORs into the
        // neighbouring byte's bits.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Null entries are skipped. The first spawn whose frame carries itemId returns the second pool
     * entry tested against zero; no match returns the first entry tested against zero.
     */
    public static boolean hasSpawnWithItem(int itemId) {
        for (int i = numbers[0]; i < Game.activeSpawns.size(); i++) {
            Spawn spawn;
            if ((spawn = (Spawn) Game.activeSpawns.elementAt(i)) != null && spawn.frame.itemId == itemId) {
                return numbers[1] != 0;
            }
        }
        return numbers[0] != 0;
    }

    /**
     * Serialises the same fields in the same order loadState reads them, then writes the whole
     * buffer as one record; any exception is swallowed and no record is written.
     */
    public static void saveState() {
        ByteArrayOutputStream dcaos = new ByteArrayOutputStream();
        DataOutputStream dcos = new DataOutputStream(dcaos);
        try {
            dcos.writeBoolean(Mob.flagC);
            dcos.writeInt(Mob.maxEnergyTotal);
            dcos.writeBoolean(Mob.flagD);
            dcos.writeInt(Mob.totalEnergy);
            dcos.writeBoolean(Mob.flagE);
            dcos.writeInt(Mob.valueBq);
            dcos.writeBoolean(Mob.isRunningGame);
            dcos.writeBoolean(Mob.flagBd);
            dcos.writeBoolean(Mob.flagBb);
            dcos.writeInt(Mob.sizeDe);
            dcos.writeBoolean(Mob.flagBc);
            dcos.writeInt(Mob.countDf);
            dcos.writeBoolean(Mob.flagBe);
            dcos.writeInt(Mob.valueDg);
            dcos.writeBoolean(Mob.debugMode);
            dcos.writeInt(Mob.frameCounter);
            dcos.writeBoolean(Mob.flagBg);
            dcos.writeBoolean(Mob.isLoading);
            dcos.writeBoolean(Mob.flagBj);
            dcos.writeBoolean(Mob.flagBa);
            dcos.writeBoolean(Mob.flagZ);
            dcos.writeBoolean(Mob.flagBk);
            dcos.writeBoolean(Mob.flagW);
            dcos.writeBoolean(Mob.flagY);
            dcos.writeBoolean(Mob.flagS);
            dcos.writeBoolean(Mob.flagT);
            dcos.writeBoolean(Mob.flagU);
            dcos.writeBoolean(Mob.flagV);
            dcos.writeBoolean(Mob.flagX);
            // Negative slots count as empty: only non-negative entries are counted and written, so
            // {5, -1, 7} is stored as count 2 followed by 5 and 7, and on reload those land at
            // indices 0 and 1.
            int count = numbers[0];
            for (int i = numbers[0]; i < AutoHunter.slotValues.length; i++)
                if (AutoHunter.slotValues[i] >= 0) {
                    count++;
                }

            dcos.writeInt(count);
            for (int i = numbers[0]; i < AutoHunter.slotValues.length; i++)
                if (AutoHunter.slotValues[i] >= 0) {
                    dcos.writeShort(AutoHunter.slotValues[i]);
                }

            count = numbers[0];
            for (int i = numbers[0]; i < AutoHunter.slotIndices.length; i++)
                if (AutoHunter.slotIndices[i] >= 0) {
                    count++;
                }

            dcos.writeInt(count);
            for (int i = numbers[0]; i < AutoHunter.slotIndices.length; i++)
                if (AutoHunter.slotIndices[i] >= 0) {
                    dcos.writeShort(AutoHunter.slotIndices[i]);
                }

            dcos.writeBoolean(Mob.flagBo);
            dcos.writeBoolean(Mob.flagBp);
            dcos.writeBoolean(Mob.flagR);
            dcos.writeBoolean(Mob.flagBq);
            dcos.writeBoolean(Mob.debugEnabled);
            dcos.writeBoolean(Mob.flagBi);
            dcos.writeBoolean(Mob.demoMode);
            dcos.writeBoolean(Mob.flagBn);
            // Flushing the DataOutputStream before toByteArray ensures every buffered byte reaches
            // the byte array.
            dcos.flush();
            dcaos.flush();
            RMS.writeRecord(stateRecordName, dcaos.toByteArray());
        } catch (Exception cox) {
        }
    }

    /**
     * Blocks on lock until notifyWaiters runs or intervalMs elapses. A zero interval waits with no
     * timeout, while a negative one throws IllegalArgumentException, which is caught so the call
     * returns at once; an interrupt is caught in the same way.
     */
    static void waitFor(long intervalMs) {
        long waitStart = System.currentTimeMillis();
        new StringBuilder(waitLogPrefix).append(intervalMs).append(waitLogBegin);
        synchronized (lock) {
            try {
                lock.wait(intervalMs);
            } catch (Exception isx) {
            }
        }

        new StringBuilder(waitLogPrefix).append(intervalMs).append(waitLogEnd)
                .append(System.currentTimeMillis() - waitStart).append("");
    }

    /**
     * Copies the local player's name into LevelSelect.selectedLevelName only when that field is
     * null or empty and the player exists with a non-empty name; any exception leaves it
     * unchanged.
     */
    private static void captureName() {
        try {
            Mob player;
            if ((LevelSelect.selectedLevelName == null || LevelSelect.selectedLevelName.length() == 0)
                    && (player = Mob.getLocalPlayer()) != null && player.name != null && player.name.length() > 0) {
                LevelSelect.selectedLevelName = player.name;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Enters the level given by the sixth pool entry, waits on ThreadGate, then for each spawn
     * whose frame item id equals the seventh entry sends its coordinates, waits again and
     * refreshes the screen's bottom area. A null spawns array skips the loop.
     */
    public static void refreshAll() {
        Game.enterLevel(numbers[5], numbers[0], numbers[0]);
        ThreadGate.waitTwoSeconds();
        if (Game.spawns != null) {
            for (int i = numbers[0]; i < Game.spawns.length; i++) {
                if (Game.spawns[i].frame.itemId == numbers[6]) {
                    GameSender.getInstance().sendThreeIntE(Game.spawns[i].spawnX, Game.spawns[i].spawnY, numbers[1]);
                    ThreadGate.waitTwoSeconds();
                    Game.getCurrentScreen().refreshBottom();
                }
            }
        }
    }

    // payload layout: encrypted bytes followed by a two-byte checksum; empty string if the checksum does not match
    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Because & binds tighter than ^, each byte is XORed with the low byte of i*13 and
            // with the key byte at (i*7+3) mod 16; the key byte at i mod 16 is then subtracted,
            // wrapping within 0 to 255.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling 16-bit hash: for plain bytes {1, 2} it runs 0*31+1=1, then 1*31+2=33, so the
            // stored bytes must be 0x00 then 0x21.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // Invalid UTF-8 does not throw here; an unsupported charset error is caught and yields
            // the empty string.
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * An interrupt is swallowed, so the call can return before ms has passed.
     */
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing while a stop is requested or the session is paused. It resets the game unless
     * the HUD panel is showing, and if a worker is already running it only wakes waiters.
     * Otherwise running is set before the new SessionWorker starts, so any later call sees it.
     */
    static void startWorker() {
        new StringBuilder(startLogPrefix).append(running).append(startLogTimer).append(GameCanvas.messageTimer)
                .append(logStopLabel).append(stopRequested).append(logPauseLabel).append(paused);
        if (stopRequested) {
            return;
        }

        if (paused) {
            return;
        }

        captureName();
        if (GameCanvas.currentScene != GameCanvas.hudPanel) {
            GameCanvas.instance.resetGame();
        }

        if (running) {
            notifyWaiters();
            return;
        }

        running = numbers[1] != 0;
        (worker = new Thread(new SessionWorker())).start();
    }

    public static void checkState() {
        // && binds tighter than ||, so the session should start when a current task exists with
        // Mob.flagBk set, or whenever AutoHunter.autoEnabled is set; a null task with autoEnabled
        // true still starts.
        int shouldStart = BaseTask2.currentTask != null && Mob.flagBk || AutoHunter.autoEnabled ? numbers[1] : numbers[0];
        new StringBuilder(checkLogPrefix).append(BaseTask2.currentTask != null ? taskPresentLabel : taskAbsentLabel)
                .append(checkLogFlag).append(Mob.flagBk).append(checkLogAuto).append(AutoHunter.autoEnabled)
                .append(logStopLabel).append(stopRequested).append(logPauseLabel).append(paused).append(checkLogResult)
                .append(stopRequested ? resultStopped : paused ? resultPaused : shouldStart != 0 ? resultStart : resultIdle);
        // Precedence matches the result label: a stop request wins over pause, and pause requests
        // a reset instead of starting.
        if (stopRequested) {
            return;
        }
        if (paused) {
            GameCanvas.instance.requestReset();
            return;
        }
        if (shouldStart != 0) {
            // AutoHunter.active is set only when the current task is an AutoHunter; other tasks go
            // straight to startWorker.
            if (BaseTask2.currentTask instanceof AutoHunter) {
                AutoHunter.active = numbers[1] != 0;
            }
            startWorker();
            return;
        }
        GameCanvas.instance.requestReset();
    }
    public static boolean debugEnabled;
}
