/*
 * Holds static session state for a game client: lifecycle flags, a monitor object and one
 * background worker thread. update chooses, from Session.activeTask, Creature.hardMode and
 * Session.forceStart, whether to call startWorker or pause the view. startWorker either starts a
 * new Worker thread or wakes threads blocked in waitFor through notifyWaiters, while stop and wake
 * reassign the flags and wake or interrupt those threads. saveState and loadState move a fixed
 * sequence of Creature settings and the Session chunk and block id arrays to and from an RMS
 * record under storeKey, so both methods must keep exactly the same field order.
 */
package game8;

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

public class SessionManager {
    /**
     * Assigned in the static initializer; no other method here reads or writes it.
     */
    private static volatile long lastTickTime;
    public static boolean running;
    public static volatile boolean pending;
    public static volatile boolean suspended;
    public static volatile boolean halted;
    public static boolean ready;
    /**
     * Monitor shared by waitFor, which blocks on it, and notifyWaiters, which wakes every thread
     * blocked there.
     */
    private static Object lock;
    /**
     * Volatile so that stop, which may run on another thread, sees the thread most recently
     * started by startWorker.
     */
    private static volatile Thread worker;
    public static Random random;
    private static int opaqueSeed;
    static {
        // Order matters: initStrings sets encodedConstants, which initConstants unpacks, and every
        // flag assignment below reads numericConstants[0]. Running them in any other order would
        // fail on a null string or array.
        initStrings();
        initConstants();
        lastTickTime = 0L; lock = new Object();
        running = SessionManager.numericConstants[0]!=0;
        pending = SessionManager.numericConstants[0]!=0; random = new Random(); halted = SessionManager.numericConstants[0]!=0;
        suspended = SessionManager.numericConstants[0]!=0; ready = SessionManager.numericConstants[0]!=0;
        // Uses the system property named by platformPropertyKey when it is set, and falls back to
        // defaultPlatformName otherwise.
        platformName = System.getProperty(SessionManager.platformPropertyKey) != null ?
                System.getProperty(SessionManager.platformPropertyKey) : SessionManager.defaultPlatformName;
        new SyncVector();
    }

    // === Lifecycle ===
    public static void wake(long runtime) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 45;
        new StringBuilder(wakeLabel).append(runtime).append(tickLabel).append(runtime + 2L).append(timeLabel).append(running);
        // Disconnects any live GameConnection. Any Throwable from the lookup or the disconnect is
        // swallowed, so the flag reset and wake-up below still run.
        try {
            if (GameConnection.getInstance() != null) {
                GameConnection.getInstance().disconnect();
            }
        } catch (Throwable ign) {}
        running = numericConstants[0]!=0;
        // Wakes a worker blocked in waitFor so that it can see the new value of running.
        notifyWaiters();
        // The cast keeps only the low 32 bits of runtime before the constant is added. Both
        // timestamps are taken from a single currentTimeMillis call, so they start out equal.
        GameView.tickCount = (int) runtime + numericConstants[3];
        GameView.lastTickAt = GameView.tickStartAt = System.currentTimeMillis();
    }

    // === Sync ===
    public static void notifyWaiters() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 111;
        // notifyAll must be called while holding lock; calling it outside the synchronized block
        // throws IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }
    // === Worker + Status ===
    public static void stop() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 64;
        new StringBuilder(stopLabel).append(running);
        running = numericConstants[0]!=0;
        pending = numericConstants[0]!=0;
        halted = numericConstants[1]!=0;
        GameView.ready = numericConstants[0];
        GameView.clearInputFields();
        // The volatile field is read once into a local, so the null check and the interrupt act on
        // the same thread object.
        Thread w;
        if ((w = worker) != null) {
            // Interrupting ends a Thread.sleep or lock.wait that the worker is in. sleepFor and
            // waitFor both catch the resulting exception, so the worker simply resumes and can
            // then check the flags.
            w.interrupt();
        }
        notifyWaiters();
    }

    public static int parseIntOr(String text) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 53;
        // Any failure, including null or non-numeric text such as "12a", returns
        // numericConstants[2] instead of throwing.
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return numericConstants[2];
        }
    }

    public static boolean storeFlag(boolean enabled, String label, String store) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 94;
        // Writes one of two constants to the store and sends a message made of the matching prefix
        // followed by label. The return value is also taken from the constant table, depending
        // only on enabled.
        if (enabled) {
            RMS.saveInt(store, numericConstants[2]);
            Session.names(messagePrefixOn + label);
        } else {
            RMS.saveInt(store, numericConstants[1]);
            Session.names(messagePrefixOff + label);
        }
        return enabled ? numericConstants[0]!=0 : numericConstants[1]!=0;
    }

    public static void silenceOutput() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 9;
        new StringBuilder(startHeader)
                .append(new Date())
                .append(platformLabel)
                .append(platformName);
        try {
            // Every write overload is an empty body, so all bytes printed to standard output or
            // standard error after this call are discarded.
            PrintStream nul = new PrintStream(new OutputStream() {
                public void write(int b) {
                    if (opaqueSeed2 != opaqueSeed2) opaqueSeed2 = opaqueSeed2 ^ 19;
                }
                public void write(byte[] buffer, int off, int len) {
                    if (opaqueSeed2 != opaqueSeed2) opaqueSeed2 = opaqueSeed2 ^ 105;
                }
                private int opaqueSeed2;
            });
            // The same discarding stream replaces both standard streams. If building it fails,
            // neither stream is replaced.
            System.setOut(nul);
            System.setErr(nul);
        } catch (Throwable ignore) {
        }
        // This is a separate try block, so logging is still reset and switched off even if
        // replacing the print streams failed.
        try {
            // reset removes the handlers of every logger, and setting the root logger to OFF stops
            // records from reaching any handler that is added later.
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable ignore) {
        }
    }

    public static void loadState() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 18;
        // Without a saved record the method returns early, leaving every Creature setting at its
        // current value.
        if (RMS.load(storeKey) == null) { return; }
        ByteArrayInputStream bais = new ByteArrayInputStream(RMS.load(storeKey));
        DataInputStream dis = new DataInputStream(bais);
        // The reads must follow the exact order of the writes in saveState. An IOException in the
        // middle leaves the fields read so far assigned and is swallowed by the outer catch.
        try {
            Creature.nightEnabled = dis.readBoolean();
            Creature.maxLevel = dis.readInt(); Creature.levelCountEnabled = dis.readBoolean(); Creature.levelCount = dis.readInt();
            Creature.smoothEnabled = dis.readBoolean(); Creature.startLevel = dis.readInt();
            Creature.extendedMode = dis.readBoolean(); Creature.reverseEnabled = dis.readBoolean();
            Creature.gravityEnabled = dis.readBoolean(); Creature.mode = dis.readInt();
            Creature.versionEnabled = dis.readBoolean(); Creature.version = dis.readInt();
            Creature.speedEnabled = dis.readBoolean(); Creature.speed = dis.readInt(); Creature.active2 = dis.readBoolean();
            Creature.frameCounter3 = dis.readInt(); Creature.frameLimitEnabled = dis.readBoolean();
            Creature.hasShield = dis.readBoolean(); Creature.shielded = dis.readBoolean();
            Creature.borderEnabled = dis.readBoolean(); Creature.active = dis.readBoolean();
            Creature.hardMode = dis.readBoolean(); Creature.invincible = dis.readBoolean(); Creature.debugMode2 = dis.readBoolean();
            Creature.soundEnabled = dis.readBoolean();
            Creature.isMultiplayer = dis.readBoolean();
            Creature.shadowEnabled = dis.readBoolean(); Creature.musicEnabled = dis.readBoolean();
            Creature.vibrationEnabled = dis.readBoolean();
            // The count is the number of non-negative ids that saveState wrote, not the length of
            // the array.
            int chunksLen = dis.readInt();
            // The array is replaced only when it is too short. The new length is chunksLen /
            // numericConstants[4] + numericConstants[1] blocks of numericConstants[4] entries.
            // When the existing array is longer than chunksLen, the entries after the loaded ones
            // keep their previous values.
            if (Session.chunkIds.length < chunksLen) {
                Session.chunkIds = new short[numericConstants[4] * (chunksLen / numericConstants[4] + numericConstants[1])];
            }
            for (int i = numericConstants[0]; i < chunksLen; i++) {
                Session.chunkIds[i] = dis.readShort();
            }

            int blocksLen = dis.readInt();
            // Grown the same way as chunkIds, and with the same carry-over of trailing entries
            // when the array is already long enough.
            if (Session.blockIds.length < blocksLen) {
                Session.blockIds = new short[numericConstants[4] * (blocksLen / numericConstants[4] + numericConstants[1])];
            }
            for (int i = numericConstants[0]; i < blocksLen; i++) {
                Session.blockIds[i] = dis.readShort();
            }
            Creature.autoLootEnabled = dis.readBoolean(); Creature.autoUseEnabled = dis.readBoolean();
            Creature.beepEnabled = dis.readBoolean(); Creature.autoRetryEnabled = dis.readBoolean();
            Creature.lowDetailEnabled = dis.readBoolean();
            // A record that ends here raises EOFException, and this field then falls back to a
            // constant instead of aborting the load.
            try {
                Creature.compressed = dis.readBoolean();
            } catch (EOFException e) {
                Creature.compressed = numericConstants[0]!=0;
            }
            // Both range flags share a single fallback, so a record holding only the first of them
            // still gets both set from the constant.
            try {
                Creature.showRange = dis.readBoolean();
                Creature.showRangeLabels = dis.readBoolean();
            } catch (EOFException e) {
                Creature.showRange = numericConstants[0]!=0; Creature.showRangeLabels = numericConstants[0]!=0;
            }
            bais.close(); dis.close();
        } catch (Exception e) { }
    }

    public static void bindRecord(Creature player) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 101;
        // Each getInstance call is assumed to return the same Creature. Its block, marker and
        // release state are cleared before the new creature is bound, and the static autoAttack
        // flag is set.
        Creature.getInstance().blockA = null; Creature.getInstance().release();
        Creature.getInstance().nearestMarker = null;
        Creature.getInstance(); Creature.autoAttack = numericConstants[1]!=0;
        Creature.getInstance().boundCreature = player;
    }

    /**
     * Finds a Creature by name in World.creatures list.
     *
     * @param name Name to search for
     * @return Creature with matching name or null
     */
    public static Creature findRecord(String name) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 10;
        // Returns the first creature in list order whose name matches, so with duplicate names the
        // later entries are never reached. The equals call is made on each creature's own name, so
        // a creature with a null name throws before a later match is found.
        for (int i = numericConstants[0]; i < World.creatures.size(); i++) {
            Creature creature;
            if ((creature = (Creature) World.creatures.elementAt(i)).name.equals(name)) {
                return creature;
            }
        }
        return null;
    }

    public static void placeholder(String buf) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 0x3E;
        return;
    }

    // === Numeric constants ===
    private static int[] numericConstants;
    private static String encodedConstants;

    private static void initConstants() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 102;
        String es = encodedConstants;
        // Each int takes four chars, so one to three trailing chars left over are ignored.
        int count = es.length() / 4; // only loop chars used fully
        numericConstants = new int[count];
        for (int s = 0; s < count; s++) {
            // Packs four chars most significant first. For example, the chars 0x00, 0x00, 0x01,
            // 0x02 give (1 << 8) | 2 = 258.
            numericConstants[s] = (es.charAt(s*4) << 24) | (es.charAt(s*4+1) << 16) | (es.charAt(s*4+2) << 8) | es.charAt(s*4+3);
        }
    }

    // encoded string variables
    private static String startHeader;
    private static String platformLabel;
    private static String platformName;
    private static String messagePrefixOn;
    private static String messagePrefixOff;

    private static String storeKey;

    private static String stateLabel;
    private static String ticksLabel;
    private static String separator;
    private static String runningLabel;
    private static String wakeLabel;

    private static String tickLabel;
    private static String timeLabel;
    private static String stopLabel;
    private static String unknownStatus;
    private static String pendingStatus;
    private static String suspendedStatus;
    private static String haltedStatus;
    private static String statusSeparator;
    private static String labelFlagB;
    private static String labelFlagA;
    private static String idleStatus;
    private static String connectedStatus;
    private static String statusPrefix;
    private static String waitPrefix;
    private static String waitSuffix;
    private static String elapsedLabel;
    private static String platformPropertyKey;
    private static String defaultPlatformName;

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        startHeader = decodeString(new byte[]{});
        platformLabel = decodeString(new byte[]{});
        messagePrefixOn = decodeString(new byte[]{});
        messagePrefixOff = decodeString(new byte[]{});
        stateLabel = decodeString(new byte[]{73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98,
                20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26,
                4, -75, -120, -101, -6, 80, 37, -51, -114, -87});
        ticksLabel = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        runningLabel = decodeString(new byte[]{});
        wakeLabel = decodeString(new byte[]{});
        tickLabel = decodeString(new byte[]{81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111,
                101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70,
                68});
        timeLabel = decodeString(new byte[]{});
        stopLabel = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        connectedStatus = decodeString(new byte[]{});
        idleStatus = decodeString(new byte[]{});
        labelFlagA = decodeString(new byte[]{});
        labelFlagB = decodeString(new byte[]{});
        statusSeparator = decodeString(new byte[]{});
        haltedStatus = decodeString(new byte[]{33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104,
                46, 116, -81});
        suspendedStatus = decodeString(new byte[]{});
        pendingStatus = decodeString(new byte[]{});
        unknownStatus = decodeString(new byte[]{});
        waitPrefix = decodeString(new byte[]{});
        waitSuffix = decodeString(new byte[]{});
        elapsedLabel = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        platformPropertyKey = decodeString(new byte[]{});
        defaultPlatformName = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    public static void sleepFor(long millis) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 0x57;
        try {
            // An interrupt, such as the one sent by stop, ends the sleep early. The exception is
            // swallowed, and throwing it clears the thread's interrupt status.
            Thread.sleep(millis);
        } catch (Exception e) {}
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 11;
        // The body is every byte except the final two, which hold the checksum.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        String baseStr = "";
        byte[] k = baseStr.getBytes();

        int i, pass;
        for (i = 0; i < len; i++) {
            // Each output byte combines the input byte with i * 13 and two key bytes chosen by
            // index, then subtracts a third key byte modulo 256.
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ k[i * 7 + 3 & 0xF] & 0xFF) 
                                 - (k[i & 0xF] & 0xFF) & 0xFF);
        }

        int computed = 0;
        // Rolling hash kept to 16 bits. For example, decoded bytes {1, 2} give (1 * 31 + 2) = 33,
        // which matches trailing bytes 0x00, 0x21.
        for (pass = 0; pass < len; pass++) {
            computed = (computed * 31 + (decoded[pass] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len+1] & 0xFF);
        if (computed != expected) { return ""; }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void refreshAll() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 61;
        // Waits after the refresh request, and again after each send, before the world state is
        // read or updated.
        World.requestRefresh(numericConstants[5], numericConstants[0], numericConstants[0]);
        SyncTimer.waitBriefly();
        if (World.entities != null) {
            // The array is checked for null, but each element's cell is read directly, so every
            // element must be non-null.
            for (int i = numericConstants[0]; i < World.entities.length; i++) {
                if (World.entities[i].cell.typeId == numericConstants[6]) {
                    // Sends the entity's cell coordinates along with a constant for each entity
                    // whose cell type equals numericConstants[6], then waits and updates the world
                    // before moving on to the next entity.
                    MessagePacketSender.getInstance().sendIntTriple(World.entities[i].cellX, World.entities[i].cellY, numericConstants[1]);
                    SyncTimer.waitBriefly();
                    World.getInstance().update();
                }
            }
        }
    }
    public static boolean hasBoundEntry(int targetId) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 96;
        Sprite sprite;
        // Null sprites are skipped. The scan stops at the first sprite whose cell type equals
        // targetId.
        for (int i = numericConstants[0]; i < World.sprites.size(); i++) {
            if ((sprite = (Sprite) World.sprites.elementAt(i)) != null &&
                sprite.cell.typeId == targetId) { return numericConstants[1]!=0; }
        }
        return numericConstants[0]!=0;
    }

    static void waitFor(long ms) {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 83;
        long start = System.currentTimeMillis();
        new StringBuilder(waitPrefix).append(ms).append(waitSuffix);
        // Blocks for at most ms milliseconds, or less if notifyWaiters runs first. An interrupt
        // from stop also ends the wait and is swallowed.
        synchronized (lock) {
            try { lock.wait(ms); } catch (Exception ignored) {}
        }
        new StringBuilder(waitPrefix).append(ms)
                .append(elapsedLabel).append(System.currentTimeMillis() - start).append("");
    }

    public static void saveState() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 45;
        // The record holds, in order: the Creature flags and ints, a count followed by the
        // non-negative chunk ids, a count followed by the non-negative block ids, and then the
        // trailing flags. loadState reads them back in that same order.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeBoolean(Creature.nightEnabled); dos.writeInt(Creature.maxLevel);
            dos.writeBoolean(Creature.levelCountEnabled); dos.writeInt(Creature.levelCount);
            dos.writeBoolean(Creature.smoothEnabled); dos.writeInt(Creature.startLevel);
            dos.writeBoolean(Creature.extendedMode); dos.writeBoolean(Creature.reverseEnabled);
            dos.writeBoolean(Creature.gravityEnabled); dos.writeInt(Creature.mode);
            dos.writeBoolean(Creature.versionEnabled); dos.writeInt(Creature.version);
            dos.writeBoolean(Creature.speedEnabled); dos.writeInt(Creature.speed);
            dos.writeBoolean(Creature.active2); dos.writeInt(Creature.frameCounter3);
            dos.writeBoolean(Creature.frameLimitEnabled); dos.writeBoolean(Creature.hasShield);
            dos.writeBoolean(Creature.shielded); dos.writeBoolean(Creature.borderEnabled);
            dos.writeBoolean(Creature.active);
            dos.writeBoolean(Creature.hardMode); dos.writeBoolean(Creature.invincible); dos.writeBoolean(Creature.debugMode2);
            dos.writeBoolean(Creature.soundEnabled);
            dos.writeBoolean(Creature.isMultiplayer); dos.writeBoolean(Creature.shadowEnabled);
            dos.writeBoolean(Creature.musicEnabled); dos.writeBoolean(Creature.vibrationEnabled);
            int count = numericConstants[0];
            // Counting in a first pass lets the count be written ahead of the ids, which is what
            // loadState expects. Negative ids are left out of both the count and the data.
            for (int i = numericConstants[0]; i < Session.chunkIds.length; i++) {
                if (Session.chunkIds[i] >= 0) { count++; }
            }
            dos.writeInt(count);
            for (int i = numericConstants[0]; i < Session.chunkIds.length; i++) {
                if (Session.chunkIds[i] >= 0) { dos.writeShort(Session.chunkIds[i]); }
            }
            count = numericConstants[0];
            for (int i = numericConstants[0]; i < Session.blockIds.length; i++) {
                if (Session.blockIds[i] >= 0) { count++; }
            }
            dos.writeInt(count);
            for (int i = numericConstants[0]; i < Session.blockIds.length; i++) {
                if (Session.blockIds[i] >= 0) { dos.writeShort(Session.blockIds[i]); }
            }
            dos.writeBoolean(Creature.autoLootEnabled); dos.writeBoolean(Creature.autoUseEnabled);
            dos.writeBoolean(Creature.beepEnabled); dos.writeBoolean(Creature.autoRetryEnabled);
            dos.writeBoolean(Creature.lowDetailEnabled);
            dos.writeBoolean(Creature.compressed);
            dos.writeBoolean(Creature.showRange);
            dos.writeBoolean(Creature.showRangeLabels);
            // Flushing ensures every byte reaches baos before toByteArray is taken. Any failure
            // skips the save and leaves the stored record as it was.
            dos.flush(); baos.flush();
            RMS.save(storeKey, baos.toByteArray());
        } catch (Exception e) {}
    }

    private static void captureKey() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 89;
        try {
            // Fills MenuScreen.selectedLabel from the current creature's name only when the label
            // is null or empty and the name is non-empty. An existing label is never overwritten.
            Creature creature; if ((MenuScreen.selectedLabel == null || MenuScreen.selectedLabel.length() == 0) &&
                (creature = Creature.getInstance()) != null && creature.name != null &&
                creature.name.length() > 0) {
                MenuScreen.selectedLabel = creature.name;
            }
        } catch (Exception ignored) {}
    }
    static void startWorker() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 71;
        new StringBuilder(stateLabel).append(running)
                .append(ticksLabel).append(GameView.tickCount)
                .append(separator).append(halted)
                .append(runningLabel).append(suspended);
        // A halted or suspended session never starts or wakes a worker.
        if (halted) { 
            return; 
        }
        if (suspended) { 
            return; 
        }
        captureKey();
        // Resets the game whenever the current screen is not the main screen, and this happens
        // before the running check, so it applies on both the start and the wake-up path.
        if (GameView.currentScreen != GameView.mainScreen) {
            GameView.instance.resetGame();
        }
        // When a worker is already marked running, it is woken from waitFor instead of a second
        // thread being started.
        if (running) { 
            notifyWaiters(); 
            return; 
        }
        // running is set before the thread starts, so a repeated call finds it set and takes the
        // wake-up path above.
        running = numericConstants[1]!=0;
        worker = new Thread(new Worker());
        worker.start();
    }

    public static void update() {
        if (opaqueSeed != opaqueSeed) opaqueSeed = opaqueSeed ^ 98;
        // The ternary applies to the whole || expression: a start happens when a task is active in
        // hard mode, or whenever forceStart is set.
        int shouldStart = (Session.activeTask != null && Creature.hardMode) ||
                Session.forceStart ? numericConstants[1] : numericConstants[0];
        new StringBuilder(statusPrefix)
                .append(Session.activeTask != null ? connectedStatus : idleStatus)
                .append(labelFlagA).append(Creature.hardMode)
                .append(labelFlagB).append(Session.forceStart)
                .append(separator).append(halted).append(runningLabel).append(suspended)
                .append(statusSeparator).append(halted ? haltedStatus : 
                                       suspended ? suspendedStatus :
                                       shouldStart != 0 ? pendingStatus : unknownStatus);
        // Halted leaves everything untouched, while suspended pauses the view. Both checks come
        // before shouldStart, so either one overrides a forced start.
        if (halted) { return; }
        if (suspended) { 
            GameView.instance.setPaused();
            return; 
        }
        if (shouldStart != 0) {
            // A CombatBot task gets pendingReset set before startWorker runs.
            if (Session.activeTask instanceof CombatBot) {
                CombatBot.pendingReset = numericConstants[1]!=0;
            }
            startWorker();
        } else {
            // With nothing to start, the view is paused, but any worker that is already running is
            // neither stopped nor woken.
            GameView.instance.setPaused();
        }
    }
}
