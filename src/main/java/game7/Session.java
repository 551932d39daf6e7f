/*
 * Holds process-wide static flags for a background worker (running, waiting, stopped, paused) and
 * coordinates it through one shared monitor. pauseFor waits on that monitor, and notifyWaiters,
 * resetSession and tick wake it. update decides from the controller settings whether to call
 * startWorker, which launches a WorkerTask2 thread only when running is not already set. saveState
 * and loadState move a fixed sequence of Actor flags and the two Settings2 slot arrays through one
 * RMS byte record, so both must keep the same field order. The static initializer must run
 * initStrings before initIntTable, because the int table is unpacked from a decoded string and the
 * field initializers below read it.
 */
package game7;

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

public class Session {

    private static int opaqueFlag;
    /**
     * Built by initIntTable from four characters per entry. The field initializers below and most
     * methods read their flag and index constants from it, so it must exist before any of them
     * run.
     */
    private static int[] intTable;

    /**
     * Source text for intTable. initStrings assigns it last, and initIntTable reads it once.
     */
    private static String opTable;
    /**
     * Each of these strings is assigned once by initStrings through decodeString. Any input whose
     * checksum does not match becomes an empty string rather than an error.
     */
    private static String logHeader;
    private static String timestampSeparator;
    private static String okPrefix;
    private static String failPrefix;
    private static String stateLogHeader;
    private static String ticksLabel;
    private static String stoppedSeparator;
    private static String pausedSeparator;
    private static String tickPrefix;
    private static String tickLabel;
    private static String traceSeparator;
    private static String resetLabel;
    private static String sessionLabel;
    private static String controllerLabel;
    private static String idleLabel;
    private static String gridSnapLabel;
    private static String altLabel;
    private static String outcomeLabel;
    private static String stoppedState;
    private static String pausedLabel;
    private static String startingLabel;
    private static String runLabel;
    private static String waitPrefix;
    private static String waitSuffix;
    private static String waitElapsedLabel;
    private static String stateKey;
    private static String propertyKey;
    private static String defaultHost;

    static {
        // Order matters here: initIntTable reads opTable, and initStrings is what assigns opTable.
        initStrings();
        initIntTable();
    }

    /**
     * Monitor shared by pauseFor, which waits on it, and notifyWaiters, which calls notifyAll on
     * it.
     */
    private static Object lock = new Object();
    /**
     * Set by startWorker when it launches a thread, and cleared by resetSession and tick.
     */
    public static boolean running = intTable[0] != 0;
    public static volatile boolean waiting = intTable[0] != 0;
    public static Random random = new Random();
    private static volatile long lastTickTime = 0L;
    public static volatile boolean stopped = intTable[0] != 0;
    public static volatile boolean paused = intTable[0] != 0;
    public static boolean standby = intTable[0] != 0;
    /**
     * Host text appended to the redirectOutput trace. It is the system property named by
     * propertyKey when that is set, otherwise defaultHost. Because this field is initialized after
     * the first static block, propertyKey is already decoded.
     */
    private static String hostName = System.getProperty(propertyKey) != null ? System.getProperty(propertyKey) : defaultHost;

    static {
        new SyncVector();
    }

    /**
     * Holds the most recent thread started by startWorker; resetSession interrupts it.
     */
    private static volatile Thread worker;

    /**
     * Wakes every thread blocked in pauseFor. notifyAll must be called while holding lock, or it
     * throws IllegalMonitorStateException.
     */
    public static void notifyWaiters() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        synchronized (lock) { lock.notifyAll(); }
    }

    /**
     * Returns the session to idle. It clears running and waiting, sets stopped from intTable[1],
     * and drops pending input. It then interrupts the worker and wakes waiters, so a blocked
     * pauseFor returns at once instead of after its full delay.
     */
    public static void resetSession() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        new StringBuilder(resetLabel)
                .append(running);
        running = intTable[0] != 0;
        waiting = intTable[0] != 0;
        stopped = intTable[1] != 0;
        // The pending-input value is overwritten first, and only then is clearPendingInput called.
        GameState.pendingInput = intTable[0]; GameState.clearPendingInput();
        Thread t;
        // The volatile field is copied to a local, so the null check and the interrupt act on the
        // same thread even if worker is reassigned in between.
        if ((t = worker) != null) {
            t.interrupt();
        }
        // pauseFor catches the InterruptedException raised by the interrupt. notifyAll also
        // releases any other thread waiting on lock.
        notifyWaiters();
    }

    public static void hook(final String cmd) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
    }

    /**
     * Returns the parsed int, or intTable[2] on any failure. For example, null, "", "12a" and the
     * out-of-range "3000000000" all give intTable[2], while "42" gives 42.
     */
    public static int parseIntOr(final String s) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        try {
            return Integer.parseInt(s);
        } catch (final Exception e) {
            return intTable[2];
        }
    }

    /**
     * Stores intTable[2] under suffix on success or intTable[1] on failure, and logs msg with the
     * matching prefix. The returned boolean is taken from intTable[1] for a failure and
     * intTable[0] for success, not from ok directly.
     */
    public static boolean recordStatus(final boolean ok, final String msg, final String suffix) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        if (ok) {
            RMS.setInt(suffix, intTable[2]);
            // String.valueOf turns a null msg into the text "null" rather than throwing.
            Settings2.names((okPrefix).concat(String.valueOf(msg)));
        } else {
            RMS.setInt(suffix, intTable[1]);
            Settings2.names((failPrefix).concat(String.valueOf(msg)));
        }
        if (!ok) {
            return intTable[1] != 0;
        }
        return intTable[0] != 0;
    }

    /**
     * Silences the process: System.out and System.err are routed to a stream that discards every
     * byte, and java.util.logging is reset and switched off. Each step has its own catch, so a
     * SecurityException from setOut does not stop the logging step from running.
     */
    public static void redirectOutput() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        try {
            // Both write overloads are overridden. Without the bulk override, OutputStream would
            // call the single-byte write once per byte.
            final OutputStream o = new OutputStream() {
                private int innerFlag;

                @Override
                public void write(final byte[] b, final int off, final int len) {
                    if (innerFlag != innerFlag) { int ignored = innerFlag; }
                }

                @Override
                public void write(final int b) {
                    if (innerFlag != innerFlag) { int ignored = innerFlag; }
                }
            };
            PrintStream stream;
            // One PrintStream serves both out and err, so the two share the same discarding sink.
            System.setOut(stream = new PrintStream(o));
            System.setErr(stream);
        } catch (final Throwable t) {
            // ignore
        }
        try {
            // reset removes all handlers and configured levels. Setting the root logger to OFF
            // then blocks records from every logger that inherits its level.
            LogManager.getLogManager().reset();
            Logger.getLogger("")
                    .setLevel(Level.OFF);
        } catch (final Throwable t) {
            // ignore
        }
        new StringBuilder(logHeader)
                .append(new Date())
                .append(timestampSeparator)
                .append(hostName);
    }

    /**
     * Reads the record under stateKey in exactly the order saveState writes it. If there is no
     * record, every field is left untouched. Any exception other than the handled trailing EOFs
     * ends the load silently: fields read before the error keep their new values, and the rest
     * keep their old ones.
     */
    public static void loadState() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        if (RMS.getBytes(stateKey) != null) {
            final ByteArrayInputStream byteIn = new ByteArrayInputStream(RMS.getBytes(stateKey));
            final DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                Actor.canSpawn = dataIn.readBoolean();
                Actor.bonusLevel = dataIn.readInt();
                Actor.enabled = dataIn.readBoolean();
                Actor.startLevel = dataIn.readInt();
                Actor.bossFlag = dataIn.readBoolean();
                Actor.lastLevel = dataIn.readInt();
                Actor.shielded = dataIn.readBoolean();
                Actor.soundLoop = dataIn.readBoolean();
                Actor.vsync = dataIn.readBoolean();
                Actor.frameLimit = dataIn.readInt();
                Actor.screenModeEnabled = dataIn.readBoolean();
                Actor.screenMode = dataIn.readInt();
                Actor.difficultyEnabled = dataIn.readBoolean();
                Actor.difficulty = dataIn.readInt();
                Actor.paused = dataIn.readBoolean();
                Actor.facing = dataIn.readInt();
                Actor.extraToggle = dataIn.readBoolean();
                Actor.debugEnabled = dataIn.readBoolean();
                Actor.invertControls = dataIn.readBoolean();
                Actor.shadows = dataIn.readBoolean();
                Actor.isVisible = dataIn.readBoolean();
                Actor.gridSnap = dataIn.readBoolean();
                Actor.debugModeAlt = dataIn.readBoolean();
                Actor.debugModeExtra = dataIn.readBoolean();
                Actor.debugMode = dataIn.readBoolean();
                Actor.isDebugView = dataIn.readBoolean();
                Actor.autoSave = dataIn.readBoolean();
                Actor.layoutToggle = dataIn.readBoolean();
                Actor.fullscreen = dataIn.readBoolean();
                // A slot array is only ever grown, never shrunk. Its new length is a multiple of
                // intTable[4]: (savedLen / intTable[4] + intTable[1]) blocks, using integer
                // division.
                int savedLen = dataIn.readInt();
                if (Settings2.primarySlots.length < savedLen) {
                    Settings2.primarySlots = new short[intTable[4] * (savedLen / intTable[4] + intTable[1])];
                }
                // Only the first savedLen entries are overwritten. Entries beyond savedLen keep
                // whatever values they held before the load.
                for (int i = intTable[0]; i < savedLen; i++) {
                    Settings2.primarySlots[i] = dataIn.readShort();
                }
                savedLen = dataIn.readInt();
                if (Settings2.secondarySlots.length < savedLen) {
                    Settings2.secondarySlots = new short[intTable[4] * (savedLen / intTable[4] + intTable[1])];
                }
                for (int i = intTable[0]; i < savedLen; i++) {
                    Settings2.secondarySlots[i] = dataIn.readShort();
                }
                Actor.optionToggle = dataIn.readBoolean();
                Actor.modeToggle = dataIn.readBoolean();
                Actor.localeRtl = dataIn.readBoolean();
                Actor.viewToggle = dataIn.readBoolean();
                Actor.musicOn = dataIn.readBoolean();
                // demoMode and the two debug flags sit at the end of the record. If the record
                // ends before them, the EOFException falls back to intTable[0] != 0 instead of
                // aborting the whole load.
                try {
                    Actor.demoMode = dataIn.readBoolean();
                } catch (final EOFException e3) {
                    Actor.demoMode = intTable[0] != 0;
                }
                try {
                    Actor.debug = dataIn.readBoolean();
                    Actor.debugOverlay = dataIn.readBoolean();
                } catch (final EOFException e4) {
                    Actor.debug = intTable[0] != 0;
                    Actor.debugOverlay = intTable[0] != 0;
                }
                // Both streams are closed only on the success path. The in-memory byte stream
                // holds no external resource.
                byteIn.close();
                dataIn.close();
            } catch (final Exception e5) {
            }
        }
    }

    /**
     * Makes the local player follow target. It clears the path, calls release, clears the pending
     * action and raises Actor.needRetarget before assigning followTarget. getLocalPlayer must
     * return non-null here, since no call is guarded.
     */
    public static void setCurrent(final Actor target) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        Actor.getLocalPlayer().path = null;
        Actor.getLocalPlayer().release();
        Actor.getLocalPlayer().pendingAction = null;
        Actor.getLocalPlayer(); Actor.needRetarget = intTable[1] != 0;
        Actor.getLocalPlayer().followTarget = target;
    }

    /**
     * Linear scan of World.players using equals, returning the first match or null. A null
     * argument never matches, but every player's name must be non-null.
     */
    public static Actor findByName(final String name) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        for (int i = intTable[0]; i < World.players.size(); i++) {
            final Actor p = (Actor) World.players.elementAt(i);
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns intTable[1] != 0 for the first unit whose body typeId equals type, and intTable[0]
     * != 0 when none does. Null entries in World.units are skipped.
     */
    public static boolean isBlockLoaded(final int type) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        for (int i = intTable[0]; i < World.units.size(); i++) {
            final Unit3 o = (Unit3) World.units.elementAt(i);
            if (o != null && o.body.typeId == type) {
                return intTable[1] != 0;
            }
        }
        return intTable[0] != 0;
    }

    /**
     * Writes fields in the exact order loadState reads them, so adding or moving a field means
     * changing both methods. Any exception is swallowed before setBytes runs, which leaves the
     * previously stored record in place.
     */
    public static void saveState() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            dataOut.writeBoolean(Actor.canSpawn);
            dataOut.writeInt(Actor.bonusLevel);
            dataOut.writeBoolean(Actor.enabled);
            dataOut.writeInt(Actor.startLevel);
            dataOut.writeBoolean(Actor.bossFlag);
            dataOut.writeInt(Actor.lastLevel);
            dataOut.writeBoolean(Actor.shielded);
            dataOut.writeBoolean(Actor.soundLoop);
            dataOut.writeBoolean(Actor.vsync);
            dataOut.writeInt(Actor.frameLimit);
            dataOut.writeBoolean(Actor.screenModeEnabled);
            dataOut.writeInt(Actor.screenMode);
            dataOut.writeBoolean(Actor.difficultyEnabled);
            dataOut.writeInt(Actor.difficulty);
            dataOut.writeBoolean(Actor.paused);
            dataOut.writeInt(Actor.facing);
            dataOut.writeBoolean(Actor.extraToggle);
            dataOut.writeBoolean(Actor.debugEnabled);
            dataOut.writeBoolean(Actor.invertControls);
            dataOut.writeBoolean(Actor.shadows);
            dataOut.writeBoolean(Actor.isVisible);
            dataOut.writeBoolean(Actor.gridSnap);
            dataOut.writeBoolean(Actor.debugModeAlt);
            dataOut.writeBoolean(Actor.debugModeExtra);
            dataOut.writeBoolean(Actor.debugMode);
            dataOut.writeBoolean(Actor.isDebugView);
            dataOut.writeBoolean(Actor.autoSave);
            dataOut.writeBoolean(Actor.layoutToggle);
            dataOut.writeBoolean(Actor.fullscreen);
            // Only non-negative slots are stored; negative entries count as empty and are dropped.
            // The count is computed in a first pass because the length prefix must come before the
            // entries. For example, slots {5, -1, 7} write a count of 2, then 5 and 7, so after a
            // reload 7 sits at index 1.
            int validCount = intTable[0];
            for (int i = intTable[0]; i < Settings2.primarySlots.length; i++) {
                if (Settings2.primarySlots[i] >= 0) {
                    validCount++;
                }
            }
            dataOut.writeInt(validCount);
            for (int i = intTable[0]; i < Settings2.primarySlots.length; i++) {
                if (Settings2.primarySlots[i] >= 0) {
                    dataOut.writeShort(Settings2.primarySlots[i]);
                }
            }
            validCount = intTable[0];
            for (int i = intTable[0]; i < Settings2.secondarySlots.length; i++) {
                if (Settings2.secondarySlots[i] >= 0) {
                    validCount++;
                }
            }
            dataOut.writeInt(validCount);
            for (int i = intTable[0]; i < Settings2.secondarySlots.length; i++) {
                if (Settings2.secondarySlots[i] >= 0) {
                    dataOut.writeShort(Settings2.secondarySlots[i]);
                }
            }
            dataOut.writeBoolean(Actor.optionToggle);
            dataOut.writeBoolean(Actor.modeToggle);
            dataOut.writeBoolean(Actor.localeRtl);
            dataOut.writeBoolean(Actor.viewToggle);
            dataOut.writeBoolean(Actor.musicOn);
            dataOut.writeBoolean(Actor.demoMode);
            dataOut.writeBoolean(Actor.debug);
            dataOut.writeBoolean(Actor.debugOverlay);
            // Flushing the data stream pushes any buffered bytes into byteOut before toByteArray
            // copies them.
            dataOut.flush();
            byteOut.flush();
            RMS.setBytes(stateKey, byteOut.toByteArray());
        } catch (final Exception e) {
        }
    }

    /**
     * Blocks the caller on lock for up to delay milliseconds, returning early on notifyWaiters or
     * an interrupt. A delay of 0 waits until notified. A negative delay makes wait throw
     * IllegalArgumentException, which is caught, so the call returns immediately.
     */
    static void pauseFor(final long delay) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        long s = System.currentTimeMillis();
        new StringBuilder(waitPrefix)
                .append(delay)
                .append(waitSuffix);
        synchronized (lock) {
            try {
                lock.wait(delay);
            } catch (final Exception ignored) {
            }
        }
        new StringBuilder(waitPrefix)
                .append(delay)
                .append(waitElapsedLabel)
                .append(System.currentTimeMillis() - s)
                .append("");
    }

    /**
     * Copies the local player's name into Inventory.syncedName only when syncedName is null or
     * empty and the player has a non-empty name. A synced name that is already set is therefore
     * never overwritten here.
     */
    private static void syncPlayerName() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        try {
            if (Inventory.syncedName == null || Inventory.syncedName.length() == 0) {
                final Actor local = Actor.getLocalPlayer();
                if (local != null && local.name != null && local.name.length() > 0) {
                    Inventory.syncedName = local.name;
                }
            }
        } catch (final Exception e) {
        }
    }

    /** Reconfigures the world, then centres the camera on every unit of the marked type. */
    public static void focusMarkedUnits() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        // The camera is centred on each matching unit in turn, so the last match in unitSlots is
        // the one left in view. Every element of unitSlots must be non-null and have a body.
        World.configure(intTable[5], intTable[0], intTable[0]);
        ViewUpdater.refresh();
        if (World.unitSlots != null) {
            for (int i = intTable[0]; i < World.unitSlots.length; i++) {
                if (World.unitSlots[i].body.typeId == intTable[6]) {
                    Camera.getInstance().centerOn(World.unitSlots[i].tileX, World.unitSlots[i].tileY, intTable[1]);
                    ViewUpdater.refresh();
                    World.getInstance().refresh();
                }
            }
        }
    }

    /** Decodes an embedded string; the last two bytes hold a checksum of the decoded text. */
    private static String decodeString(final byte[] data) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        // The input needs at least two bytes; the trailing two form a big-endian 16-bit checksum.
        final int sumOffset = data.length - 2;
        final byte[] charData = new byte[sumOffset];
        final byte[] xorKey = {
        };

        for (int i = 0; i < charData.length; i++) {
            // Each byte is XORed with the position mask i*13 and with the key byte at index
            // (i*7+3) mod 16. The key byte at index i mod 16 is then subtracted, and the result is
            // truncated to a byte.
            charData[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (xorKey[i & 0x0F] & 0xFF));
        }

        int sum = 0;
        for (int i = 0; i < charData.length; i++) {
            // Rolling hash kept to 16 bits: sum = sum*31 + byte. For example, decoded bytes 65
            // then 66 give 65, then 65*31+66 = 2081.
            sum = (sum * 31 + (charData[i] & 0xFF)) & 0xFFFF;
        }
        final int stored = ((data[sumOffset] & 0xFF) << 8) | (data[sumOffset + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception, so callers receive "" for
        // corrupt data.
        if (sum != stored) {
            return "";
        }

        try {
            return new String(charData, 0, charData.length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    /**
     * Unlike pauseFor, this sleep is not ended by notifyWaiters, only by an interrupt. The
     * InterruptedException is swallowed, and the thread's interrupt status stays cleared.
     */
    public static void sleepMs(final long ms) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        try {
            Thread.sleep(ms);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Does nothing when stopped or paused. Otherwise it syncs the player name and rebuilds the
     * scene unless the city screen is showing. It then either wakes an existing worker when
     * running is already set, or sets running and starts a new WorkerTask2 thread.
     */
    static void startWorker() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        new StringBuilder(stateLogHeader)
                .append(running)
                .append(ticksLabel)
                .append(GameState.messageTicks)
                .append(stoppedSeparator)
                .append(stopped)
                .append(pausedSeparator)
                .append(paused);
        if (stopped) {
            return;
        }
        if (paused) {
            return;
        }
        syncPlayerName();
        if (MainGameCanvas.currentScreen != MainGameCanvas.cityScreen) {
            MainGameCanvas.instance.rebuildScene();
        }
        // When a worker is already marked running, no new thread is started. Waking waiters lets a
        // worker parked in pauseFor carry on.
        if (running) {
            notifyWaiters();
            return;
        }
        // running is set before start, so a later call takes the branch above instead of launching
        // a second thread.
        running = intTable[1] != 0;
        worker = new Thread(new WorkerTask2());
        worker.start();
    }

    /**
     * Decides whether to start the worker. It returns at once when stopped. When paused or
     * inactive, it clears the canvas paused state. When active, it arms FarmBot if that is the
     * controller and then calls startWorker.
     */
    public static void update() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        // && binds tighter than ||, so this reads (controller set and gridSnap) or useAlt. For
        // example, a null controller with useAlt true still counts as active.
        final boolean stopButton = Settings2.controller != null && Actor.gridSnap || Settings2.useAlt;
        final boolean active = stopButton ? intTable[1] != 0 : intTable[0] != 0;
        new StringBuilder(sessionLabel)
                .append(Settings2.controller != null ? controllerLabel : idleLabel)
                .append(gridSnapLabel)
                .append(Actor.gridSnap)
                .append(altLabel)
                .append(Settings2.useAlt)
                .append(stoppedSeparator)
                .append(stopped)
                .append(pausedSeparator)
                .append(paused)
                .append(outcomeLabel)
                .append(stopped ? stoppedState : paused ? pausedLabel : active ? startingLabel : runLabel);
        if (stopped) {
            return;
        }
        if (paused) {
            MainGameCanvas.instance.clearPausedState();
            return;
        }
        if (active) {
            // instanceof is false for a null controller, so this branch runs only for a FarmBot
            // instance.
            if (Settings2.controller instanceof FarmBot) {
                FarmBot.active = intTable[1] != 0;
            }
            startWorker();
        } else {
            MainGameCanvas.instance.clearPausedState();
        }
    }

    /**
     * Decodes every label once. opTable is assigned last, and initIntTable must run after this
     * method.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        logHeader = decodeString(new byte[]{  });
        timestampSeparator = decodeString(new byte[]{  });
        okPrefix = decodeString(new byte[]{  });
        failPrefix = decodeString(new byte[]{  });
        stateLogHeader = decodeString(new byte[]{  'I', 0x16, 'd', 221 - 256, 'u', 0x07, (char) (0x00), (char) (0x23), (char) (0x2A), 241 - 256, 167 - 256, 212 - 256, '/', 'k', (char) (0x62), 0x14, 130 - 256, 243 - 256, 'M', ' ', 'm', 'u', 'k', 'i', 166 - 256, 193 - 256, 230 - 256, 'p', (char) (0x0C), 233 - 256, 'e', '0', 128 - 256, 159 - 256, (char) (0x1A), (char) (0x04), 181 - 256, 136 - 256, 155 - 256, 250 - 256, 'P', '%', 205 - 256, 142 - 256, 169 - 256  });
        ticksLabel = decodeString(new byte[]{  });
        stoppedSeparator = decodeString(new byte[]{  });
        pausedSeparator = decodeString(new byte[]{  });
        tickPrefix = decodeString(new byte[]{  });
        tickLabel = decodeString(new byte[]{  'Q', (char) (0x7F), 'I', (char) (0x67), '$', 210 - 256, 'i', '\\', '6', 189 - 256, 188 - 256, 0x00, '$', (char) (0x68), 'o', 'e', 220 - 256, 173 - 256, 185 - 256,   '%', 'o', 's', 'v', 'a', 'a', 132 - 256, 'm', 208 - 256, 210 - 256, 160 - 256, 'Q', '4', 225 - 256, 200 - 256, 186 - 256, 'D'  });
        traceSeparator = decodeString(new byte[]{  });
        resetLabel = decodeString(new byte[]{  });
        sessionLabel = decodeString(new byte[]{  });
        controllerLabel = decodeString(new byte[]{  });
        idleLabel = decodeString(new byte[]{  });
        gridSnapLabel = decodeString(new byte[]{  });
        altLabel = decodeString(new byte[]{  });
        outcomeLabel = decodeString(new byte[]{  });
        stoppedState = decodeString(new byte[]{  33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81  });
        pausedLabel = decodeString(new byte[]{  });
        startingLabel = decodeString(new byte[]{  });
        runLabel = decodeString(new byte[]{  });
        waitPrefix = decodeString(new byte[]{  });
        waitSuffix = decodeString(new byte[]{  });
        waitElapsedLabel = decodeString(new byte[]{  });
        stateKey = decodeString(new byte[]{  });
        propertyKey = decodeString(new byte[]{  });
        defaultHost = decodeString(new byte[]{  });
        opTable = decodeString(new byte[]{  });
    }

    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        final String data = opTable;
        final int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Shuts down the server connection, clears the running flag, wakes waiting
     * threads and resets the message and FPS timers.
     */
    public static void tick(final long iteration) {
        if (opaqueFlag != opaqueFlag) { int ignored = opaqueFlag; }
        new StringBuilder(tickPrefix)
                .append(iteration)
                .append(tickLabel)
                .append(iteration + 2L)
                .append(traceSeparator)
                .append(running);
        try {
            // Any Throwable from getInstance or shutdown is swallowed, so running is still cleared
            // and waiters are still woken.
            if (ServerConnection.getInstance() != null) {
                ServerConnection.getInstance().shutdown();
            }
        } catch (final Throwable t) {
        }
        running = intTable[0] != 0;
        notifyWaiters();
        // The long iteration is cast to int, which wraps values outside int range, and then
        // intTable[3] is added.
        GameState.messageTicks = (int) iteration + intTable[3];
        // Both FPS timers receive the same timestamp, so the next FPS interval is measured from
        // now.
        GameState.lastFpsTime = GameState.lastFpsTick = System.currentTimeMillis();

    }

}
