/*
 * Static runtime controller for automated play, shared through public static flags (running,
 * stopped, suspended, idle) that other classes read and that startWorker, resetState and tickAt
 * change. startWorker launches a SestionWorker thread, and notifyWaiters and waitFor coordinate
 * with it through one private lock object. saveState and loadState write and read Actor options
 * and the Settings2 id arrays as one RMS record, using one fixed field order. Class initialisation
 * must decode the labels before building the int table from constantsSource, because every later
 * step reads that table.
 */
package game11;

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

public class GameRuntime {
    /**
     * Single shared generator, public so any caller can draw from the same sequence.
     */
    public static Random random = new Random();
    /**
     * Marks the worker as active: startWorker sets it from constants[1] before starting a thread
     * and, when it is already set, only wakes waiters, so repeated calls never start a second
     * worker.
     */
    public static boolean running;
    /**
     * When set, startWorker and resumeOrStart return at once without pausing or starting anything.
     */
    public static volatile boolean stopped;
    /**
     * When set, startWorker returns at once and resumeOrStart pauses the game instead of starting
     * the worker.
     */
    public static volatile boolean suspended;
    public static boolean flagL;
    public static volatile boolean idle;
    /**
     * Thread most recently started by startWorker; resetState interrupts it so a blocked wait or
     * sleep in it ends early.
     */
    private static volatile Thread worker;
    public static volatile long lastWakeTime;
    /**
     * Monitor shared by notifyWaiters and waitFor: a notifyAll on it ends every timed wait in
     * waitFor early.
     */
    private static Object lock = new Object();
    /**
     * Chosen once at class load, from the system property when present and from defaultPlatform
     * otherwise.
     */
    private static String platformName;

    /**
     * Int table built from constantsSource; its entries serve as flag values, array block sizes,
     * ids and offsets throughout the class.
     */
    private static int[] constants;

    // obfuscated string refs — decoded at class init
    private static String stateLabelA;
    private static String labelH;
    private static String sepB;
    private static String labelG;
    private static String tickLabel;
    private static String timingLabel;
    private static String logSeparator;
    private static String resetLabel;
    private static String statusPrefix;
    private static String engineLabel;
    private static String noEngineLabel;
    private static String labelD;
    private static String labelF;
    private static String tailLabel;
    private static String stoppedLabel;
    private static String suspendedLabel;
    private static String pendingLabel;
    private static String idleLabel;
    private static String infoPrefix;
    private static String headerSeparator;
    private static String trueTagPrefix;
    private static String falseTagPrefix;
    private static String waitLabelB;
    private static String waitLabelA;
    private static String waitLabelC;
    private static String stateRecordKey;
    private static String systemPropertyKey;
    private static String defaultPlatform;
    private static String constantsSource;

    /**
     * Packs each group of four chars into one int with the first char highest; a length of 10
     * gives count 2, and the last two chars are ignored.
     */
    private static void initConstants() {
        String s = constantsSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // For chars below 256, the chars at 4i, 4i+1, 4i+2 and 4i+3 land in bits 31-24, 23-16,
            // 15-8 and 7-0 of entry i.
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Fills every label field through decodeString; constantsSource is set last, so initConstants
     * can only run after this.
     */
    private static void initStrings() {
        // decode obfuscated strings
        infoPrefix = decodeString(new byte[]{});
        headerSeparator = decodeString(new byte[]{});
        trueTagPrefix = decodeString(new byte[]{});
        falseTagPrefix = decodeString(new byte[]{});
        byte[] bytesA = new byte[45];
        bytesA[0] = 73;
        bytesA[1] = 22;
        bytesA[2] = 100;
        bytesA[3] = -35;
        bytesA[4] = 117;
        bytesA[5] = 7;
        bytesA[7] = 35;
        bytesA[8] = 42;
        bytesA[9] = -15;
        bytesA[10] = -89;
        bytesA[11] = -44;
        bytesA[12] = 47;
        bytesA[13] = 107;
        bytesA[14] = 98;
        bytesA[15] = 20;
        bytesA[16] = -126;
        bytesA[17] = -13;
        bytesA[18] = 77;
        bytesA[19] = 32;
        bytesA[20] = 109;
        bytesA[21] = 117;
        bytesA[22] = 107;
        bytesA[23] = 105;
        bytesA[24] = -90;
        bytesA[25] = -63;
        bytesA[26] = -26;
        bytesA[27] = 112;
        bytesA[28] = 12;
        bytesA[29] = -23;
        bytesA[30] = 101;
        bytesA[31] = 48;
        bytesA[32] = -128;
        bytesA[33] = -97;
        bytesA[34] = 26;
        bytesA[35] = 4;
        bytesA[36] = -75;
        bytesA[37] = -120;
        bytesA[38] = -101;
        bytesA[39] = -6;
        bytesA[40] = 80;
        bytesA[41] = 37;
        bytesA[42] = -51;
        bytesA[43] = -114;
        bytesA[44] = -87;
        stateLabelA = decodeString(bytesA);
        labelH = decodeString(new byte[]{});
        sepB = decodeString(new byte[]{});
        labelG = decodeString(new byte[]{});
        tickLabel = decodeString(new byte[]{});
        byte[] bytesB = new byte[36];
        bytesB[0] = 81;
        bytesB[1] = 127;
        bytesB[2] = 73;
        bytesB[3] = 103;
        bytesB[4] = 36;
        bytesB[5] = -46;
        bytesB[6] = 105;
        bytesB[7] = 92;
        bytesB[8] = 54;
        bytesB[9] = -67;
        bytesB[10] = -68;
        bytesB[12] = 36;
        bytesB[13] = 104;
        bytesB[14] = 111;
        bytesB[15] = 101;
        bytesB[16] = -36;
        bytesB[17] = -83;
        bytesB[18] = -71;
        bytesB[19] = 37;
        bytesB[20] = 111;
        bytesB[21] = 115;
        bytesB[22] = 118;
        bytesB[23] = 97;
        bytesB[24] = 97;
        bytesB[25] = -124;
        bytesB[26] = 109;
        bytesB[27] = -48;
        bytesB[28] = -46;
        bytesB[29] = -96;
        bytesB[30] = 81;
        bytesB[31] = 52;
        bytesB[32] = -31;
        bytesB[33] = -56;
        bytesB[34] = -70;
        bytesB[35] = 68;
        timingLabel = decodeString(bytesB);
        logSeparator = decodeString(new byte[]{});
        resetLabel = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        engineLabel = decodeString(new byte[]{});
        noEngineLabel = decodeString(new byte[]{});
        labelD = decodeString(new byte[]{});
        labelF = decodeString(new byte[]{});
        tailLabel = decodeString(new byte[]{});
        byte[] bytesC = new byte[18];
        bytesC[0] = 33;
        bytesC[1] = 7;
        bytesC[2] = -97;
        bytesC[3] = -60;
        bytesC[4] = 99;
        bytesC[5] = 10;
        bytesC[6] = 97;
        bytesC[7] = 85;
        bytesC[8] = 2;
        bytesC[9] = -65;
        bytesC[10] = -69;
        bytesC[12] = 23;
        bytesC[13] = 118;
        bytesC[14] = 104;
        bytesC[15] = 46;
        bytesC[16] = 116;
        bytesC[17] = -81;
        stoppedLabel = decodeString(bytesC);
        suspendedLabel = decodeString(new byte[]{});
        pendingLabel = decodeString(new byte[]{});
        idleLabel = decodeString(new byte[]{});
        waitLabelB = decodeString(new byte[]{});
        waitLabelA = decodeString(new byte[]{});
        waitLabelC = decodeString(new byte[]{});
        stateRecordKey = decodeString(new byte[]{});
        systemPropertyKey = decodeString(new byte[]{});
        defaultPlatform = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    static {
        // Order matters: constantsSource comes from initStrings, and constants[0] is read right
        // below, so the table must exist before any flag is assigned.
        initStrings();
        initConstants();
        running = constants[0] != 0;
        idle = constants[0] != 0;
        lastWakeTime = 0L;
        stopped = constants[0] != 0;
        suspended = constants[0] != 0;
        flagL = constants[0] != 0;
        // Looks the property up twice; a missing property falls back to defaultPlatform.
        platformName = System.getProperty(systemPropertyKey) != null ? System.getProperty(systemPropertyKey) : defaultPlatform;
        // Constructed once, here, at the first use of this class.
        new Bootstrap();
    }

    /**
     * Holds the monitor while calling notifyAll, as Object.notifyAll requires, and wakes every
     * thread blocked in waitFor.
     */
    public static void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Sets the flags first and only then interrupts the worker and notifies, so a woken worker
     * reads the new running, idle and stopped values.
     */
    public static void resetState() {
        new StringBuilder(resetLabel).append(running);
        running = (constants[0] != 0);
        idle = constants[0] != 0;
        stopped = constants[1] != 0;
        // Resets the canvas key state to constants[0] before clearing the remaining inputs.
        MainCanvas.keyState = constants[0];
        MainCanvas.clearInputs();
        Thread cur = worker;
        if (cur != null) cur.interrupt();
        notifyWaiters();
    }

    /**
     * Any failure falls back to constants[2], including null, which Integer.parseInt rejects with
     * NumberFormatException; for example "12" gives 12 and "abc" gives constants[2].
     */
    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return constants[2];
        }
    }

    /**
     * Stores constants[2] under the key when cond holds and constants[1] otherwise, and passes the
     * tagged message to Settings2.names. The result is constants[0] != 0 for a true cond and
     * constants[1] != 0 for a false one.
     */
    public static boolean recordAndLog(boolean cond, String msg, String prefix) {
        if (cond) {
            RMS.saveInt(prefix, constants[2]);
            Settings2.names(trueTagPrefix.concat(String.valueOf(msg)));
        } else {
            RMS.saveInt(prefix, constants[1]);
            Settings2.names(falseTagPrefix.concat(String.valueOf(msg)));
        }
        return cond ? (constants[0] != 0) : (constants[1] != 0);
    }

    /**
     * Redirects both standard streams to a sink that drops every byte, then resets
     * java.util.logging and turns the root logger off; each step has its own try, so a failure in
     * the first still lets the second run.
     */
    public static void silenceOutput() {
        try {
            // discards everything written to it
            OutputStream out = new OutputStream() {
                // Both write forms are overridden, so bulk writes from PrintStream are also
                // dropped in a single call.
                @Override
                public void write(int b) {
                }

                @Override
                public void write(byte[] b, int off, int len) {
                }
            };
            PrintStream stream = new PrintStream(out);
            System.setOut(stream);
            System.setErr(stream);
        } catch (Throwable t) {
        }
        try {
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable t) {
        }
        new StringBuilder(infoPrefix).append(new Date()).append(headerSeparator).append(platformName);
    }

    /**
     * Reads the record only when one exists, in exactly the order saveState writes it, because
     * DataInputStream data carries no field tags. An exception in the main block is swallowed, and
     * the fields already read keep their new values.
     */
    public static void loadState() {
        if (RMS.load(stateRecordKey) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(RMS.load(stateRecordKey));
            DataInputStream dis = new DataInputStream(bais);
            try {
                Actor.featureC = dis.readBoolean();
                Actor.maxO = dis.readInt();
                Actor.featureD = dis.readBoolean();
                Actor.maxP = dis.readInt();
                Actor.featureE = dis.readBoolean();
                Actor.maxQ = dis.readInt();
                Actor.featureF = dis.readBoolean();
                Actor.flagBd = dis.readBoolean();
                Actor.flagBb = dis.readBoolean();
                Actor.size = dis.readInt();
                Actor.depthEnabled = dis.readBoolean();
                Actor.depth = dis.readInt();
                Actor.limitEnabled = dis.readBoolean();
                Actor.limit = dis.readInt();
                Actor.debugMode2 = dis.readBoolean();
                Actor.frameCount = dis.readInt();
                Actor.flagBg = dis.readBoolean();
                Actor.autoPlay = dis.readBoolean();
                Actor.flagBj = dis.readBoolean();
                Actor.flagBa = dis.readBoolean();
                Actor.featureZ = dis.readBoolean();
                Actor.flagBk = dis.readBoolean();
                Actor.debugMode = dis.readBoolean();
                Actor.enabled = dis.readBoolean();
                Actor.featureS = dis.readBoolean();
                Actor.featureT = dis.readBoolean();
                Actor.featureU = dis.readBoolean();
                Actor.featureV = dis.readBoolean();
                Actor.featureX = dis.readBoolean();
                int len = dis.readInt();
                // Grows the array only when it is too small, to len / constants[4] + constants[1]
                // blocks of constants[4] entries; a larger existing array is reused, and entries
                // past len keep their old values.
                if (Settings2.primaryIds.length < len) Settings2.primaryIds = new short[constants[4] * (len / constants[4] + constants[1])];
                for (int i = constants[0]; i < len; i++) Settings2.primaryIds[i] = dis.readShort();
                len = dis.readInt();
                if (Settings2.secondaryIds.length < len) Settings2.secondaryIds = new short[constants[4] * (len / constants[4] + constants[1])];
                for (int i = constants[0]; i < len; i++) Settings2.secondaryIds[i] = dis.readShort();
                Actor.flagBo = dis.readBoolean();
                Actor.flagBp = dis.readBoolean();
                Actor.flagAR = dis.readBoolean();
                Actor.flagBq = dis.readBoolean();
                Actor.debugMode3 = dis.readBoolean();
                // A record that ends before these trailing flags still loads: an EOF sets the
                // missing flags to constants[0] != 0 instead of aborting.
                try {
                    Actor.flagBi = dis.readBoolean();
                } catch (EOFException eof) {
                    Actor.flagBi = constants[0] != 0;
                }
                try {
                    Actor.autoTarget = dis.readBoolean();
                    Actor.flagBn = dis.readBoolean();
                } catch (EOFException eof) {
                    Actor.autoTarget = constants[0] != 0;
                    Actor.flagBn = constants[0] != 0;
                }
                bais.close();
                dis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the current actor's inventory and carried item and detaches it before setting flagAQ
     * and making t its follow target.
     */
    public static void setCurrent(Actor t) {
        Actor.getInstance().inventory = null;
        Actor.getInstance().detach();
        Actor.getInstance().carried = null;
        Actor.getInstance().flagAQ = constants[1] != 0;
        Actor.getInstance().followTarget = t;
    }

    /**
     * Linear scan of Level2.actors that returns the first actor whose displayName equals name; it
     * returns null when none matches, and a null name never matches.
     */
    public static Actor findByName(String name) {
        for (int i = constants[0]; i < Level2.actors.size(); i++) {
            Actor act = (Actor) Level2.actors.elementAt(i);
            if (act.displayName.equals(name)) return act;
        }
        return null;
    }

    /**
     * Ignores its message.
     */
    public static void onMessage(String msg) {
    }

    /**
     * Skips null markers and reports constants[1] != 0 at the first marker whose type id matches,
     * else constants[0] != 0.
     */
    public static boolean containsId(int id) {
        for (int i = constants[0]; i < Level2.markers.size(); i++) {
            Marker3 m = (Marker3) Level2.markers.elementAt(i);
            if (m == null) continue;
            if (m.info.typeId == id) return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Writes the same field order loadState expects. Any exception skips the RMS write entirely,
     * so the previous record stays.
     */
    public static void saveState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeBoolean(Actor.featureC);
            dos.writeInt(Actor.maxO);
            dos.writeBoolean(Actor.featureD);
            dos.writeInt(Actor.maxP);
            dos.writeBoolean(Actor.featureE);
            dos.writeInt(Actor.maxQ);
            dos.writeBoolean(Actor.featureF);
            dos.writeBoolean(Actor.flagBd);
            dos.writeBoolean(Actor.flagBb);
            dos.writeInt(Actor.size);
            dos.writeBoolean(Actor.depthEnabled);
            dos.writeInt(Actor.depth);
            dos.writeBoolean(Actor.limitEnabled);
            dos.writeInt(Actor.limit);
            dos.writeBoolean(Actor.debugMode2);
            dos.writeInt(Actor.frameCount);
            dos.writeBoolean(Actor.flagBg);
            dos.writeBoolean(Actor.autoPlay);
            dos.writeBoolean(Actor.flagBj);
            dos.writeBoolean(Actor.flagBa);
            dos.writeBoolean(Actor.featureZ);
            dos.writeBoolean(Actor.flagBk);
            dos.writeBoolean(Actor.debugMode);
            dos.writeBoolean(Actor.enabled);
            dos.writeBoolean(Actor.featureS);
            dos.writeBoolean(Actor.featureT);
            dos.writeBoolean(Actor.featureU);
            dos.writeBoolean(Actor.featureV);
            dos.writeBoolean(Actor.featureX);
            // Negative ids act as empty slots and are dropped: {5, -1, 7} is written as count 2
            // followed by 5 and 7, and it reloads as {5, 7}. The count goes first so loadState
            // knows how many shorts follow.
            int count = constants[0];
            for (int i = constants[0]; i < Settings2.primaryIds.length; i++) {
                if (Settings2.primaryIds[i] >= 0) count++;
            }
            dos.writeInt(count);
            for (int i = constants[0]; i < Settings2.primaryIds.length; i++) {
                if (Settings2.primaryIds[i] >= 0) dos.writeShort(Settings2.primaryIds[i]);
            }
            count = constants[0];
            for (int i = constants[0]; i < Settings2.secondaryIds.length; i++) {
                if (Settings2.secondaryIds[i] >= 0) count++;
            }
            dos.writeInt(count);
            for (int i = constants[0]; i < Settings2.secondaryIds.length; i++) {
                if (Settings2.secondaryIds[i] >= 0) dos.writeShort(Settings2.secondaryIds[i]);
            }
            dos.writeBoolean(Actor.flagBo);
            dos.writeBoolean(Actor.flagBp);
            dos.writeBoolean(Actor.flagAR);
            dos.writeBoolean(Actor.flagBq);
            dos.writeBoolean(Actor.debugMode3);
            dos.writeBoolean(Actor.flagBi);
            dos.writeBoolean(Actor.autoTarget);
            dos.writeBoolean(Actor.flagBn);
            // Flushes so every buffered byte has reached baos before toByteArray copies it.
            dos.flush();
            baos.flush();
            RMS.save(stateRecordKey, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * Switches the level mode, then, for each unit of type constants[6], sends an action for its
     * target and waits before and after each one; a null units array skips the loop.
     */
    public static void refreshAll() {
        Level2.setMode(constants[5], constants[0], constants[0]);
        WaitHelper.waitTwoSecondsAgain();
        if (Level2.units != null) {
            for (int i = constants[0]; i < Level2.units.length; i++) {
                if (Level2.units[i].info.typeId == constants[6]) {
                    ServerCommands.getInstance().sendUnitAction(Level2.units[i].targetId, Level2.units[i].targetType, constants[1]);
                    WaitHelper.waitTwoSecondsAgain();
                    Level2.getInstance().deathTimer();
                }
            }
        }
    }

    /**
     * Drops any server connection, ignoring errors, clears running and wakes waiters, then starts
     * the countdown at time plus constants[3]. Both tick stamps are set to the same current
     * millisecond, so the first second is counted from now.
     */
    public static void tickAt(long time) {
        new StringBuilder(tickLabel).append(time).append(timingLabel).append(time + 2L).append(logSeparator).append(running);
        try {
            if (ServerConnection.getInstance() != null) ServerConnection.getInstance().disconnect();
        } catch (Throwable t) {
        }
        running = (constants[0] != 0);
        notifyWaiters();
        MainCanvas.countdown = (int) time + constants[3];
        MainCanvas.lastSecondTick = System.currentTimeMillis();
        MainCanvas.currentSecondTick = MainCanvas.lastSecondTick;
    }

    /**
     * Returns early when interrupted, and the exception is ignored.
     */
    public static void sleepFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * Blocks on the shared lock for up to ms milliseconds or until notifyWaiters runs. A ms of 0
     * waits until notified, as Object.wait(0) does, and a negative ms throws inside the try and
     * returns at once.
     */
    static void waitFor(long ms) {
        long startMs = System.currentTimeMillis();
        new StringBuilder(waitLabelB).append(ms).append(waitLabelA);
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (Exception e) {
            }
        }
        new StringBuilder(waitLabelB).append(ms).append(waitLabelC).append(System.currentTimeMillis() - startMs).append("");
    }

    /**
     * Guards run in order: stopped, then suspended. After filling the selected level name and
     * resetting the game unless the main menu is showing, an already running worker is only woken.
     */
    static void startWorker() {
        new StringBuilder(stateLabelA).append(running).append(labelH).append(MainCanvas.countdown).append(sepB).append(stopped).append(labelG).append(suspended);
        if (stopped) return;
        if (suspended) return;
        syncAppName();
        if (MainCanvas.currentScreen != MainCanvas.mainMenu) MainCanvas.instance.resetGame();
        if (running) {
            notifyWaiters();
            return;
        }
        // Sets running before starting the thread, so a call made while the thread starts sees the
        // flag and does not spawn another.
        running = (constants[1] != 0);
        worker = new Thread(new SestionWorker());
        worker.start();
    }

    /**
     * Copies the current actor's display name into the selected level only when none is selected
     * yet and the name is non-empty; errors are ignored.
     */
    private static void syncAppName() {
        try {
            if ((LevelSelectScreen.selectedLevel == null || LevelSelectScreen.selectedLevel.length() == 0)) {
                Actor character = Actor.getInstance();
                if (character != null && character.displayName != null && character.displayName.length() > 0) {
                    LevelSelectScreen.selectedLevel = character.displayName;
                }
            }
        } catch (Exception e) {
        }
    }

    public static void resumeOrStart() {
        // && binds tighter than ||, so this reads (engine present and flagBk) or
        // autoHuntRequested; the result is constants[1] when true and constants[0] otherwise.
        final int useAutoHunt = Settings2.engine != null && Actor.flagBk || Settings2.autoHuntRequested ? constants[1] : constants[0];
        new StringBuilder(statusPrefix).append(Settings2.engine != null ? engineLabel : noEngineLabel).append(labelD).append(Actor.flagBk).append(labelF).append(Settings2.autoHuntRequested).append(sepB).append(stopped).append(labelG).append(suspended).append(tailLabel).append(stopped ? stoppedLabel : suspended ? suspendedLabel : useAutoHunt != 0 ? pendingLabel : idleLabel);
        if (stopped) return;
        // Suspension pauses the game and skips the auto-play check entirely.
        if (suspended) { MainCanvas.instance.pauseGame(); return; }
        if (useAutoHunt != 0) {
            // Enables AutoHunter only when the current engine is one, then starts or wakes the
            // worker.
            if (Settings2.engine instanceof AutoHunter) AutoHunter.enabled = constants[1] != 0;
            startWorker();
            return;
        }
        MainCanvas.instance.pauseGame();
    }

    /**
     * The last two bytes of data hold a big-endian checksum of the decoded text; every other byte
     * is unmixed using its index and two key positions, and a checksum mismatch or bad encoding
     * yields an empty string.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // & binds tighter than ^, so the index term is (i*13)&255, and the key positions are
            // (i*7+3)&15 and i&15. For i = 20 that gives 4, 15 and 4.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Keeps only 16 bits each step: decoded bytes {1, 2} give 1, then 1*31+2 = 33, which
            // must match stored bytes 0x00 and 0x21.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8 text.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    // The wait set by tickAt is over: the automatic play goes on.
    public static void onCountdownFinished() {
        resumeOrStart();
    }

    // The extras: the settings menu.
    public static void openExtras() {
        MainMenu.show();
    }
    public static boolean statusEnabled;
}
