/*
 * Runs a background session worker and saves settings, all through static state. The static
 * initializer first decodes the text fields, then builds an integer table from one of them. Nearly
 * every flag, loop start, default and argument below reads an entry of that table instead of a
 * literal. startWorker and logStatus decide whether to launch a SessionWorker thread, and
 * stopWorker interrupts it. pause, notifyWaiters and markActive coordinate through one shared
 * monitor. saveState and loadState write and read one RMS record in a fixed field order that both
 * must keep in step.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Date;
import java.util.Random;

public class AppController {
    private static int opaqueConstant = 0;
    private static String markActiveStartedLabel;
    private static String enabledMessagePrefix;
    private static String outputLogPlatformLabel;
    private static String startLogPrefix;
    private static String disabledMessagePrefix;
    /**
     * Shared lock. pause waits on it, and notifyWaiters wakes every waiter, so markActive,
     * stopWorker and startWorker can each cut a pending pause short.
     */
    private static Object monitor;
    private static String outputLogPrefix;
    private static volatile long lastTickTime;
    private static String numericTableData;
    public static volatile boolean stopRequested;
    private static String controllerMissingText;
    public static Random random;
    private static String stopRequestedLabel;
    private static String platformPropertyKey;
    private static String statusFlagLabel;
    public static boolean started;
    private static String controllerPresentText;
    public static volatile boolean pauseRequested;
    private static String autoPlayLabel;
    public static boolean debugEnabled;
    /**
     * Holds the most recently launched worker thread. startWorker replaces it and stopWorker
     * interrupts it.
     */
    private static volatile Thread workerThread;
    private static String startDecisionText;
    private static String waitLogStartSuffix;
    public static volatile boolean active;
    private static String waitLogPrefix;
    private static String defaultPlatformName;
    private static String stopLogPrefix;
    private static String pausedDecisionText;
    private static String statusLogPrefix;
    private static String decisionLabel;
    private static String waitLogElapsedLabel;
    private static String markActiveLogRangeLabel;
    private static String pauseRequestedLabel;
    private static String resumeDecisionText;
    /**
     * Filled once by initNumericTable. The methods below read indices up to 6, so the source
     * string must give at least seven ints, which is 28 characters, or those reads throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] numericTable;
    private static String platformName;
    private static String startLogSecondsLabel;
    private static String settingsRecordName;
    private static String markActiveLogPrefix;
    private static String stoppedDecisionText;

    static {
        // Order matters here: initNumericTable reads numericTableData, which initEncodedTexts
        // sets, and every line after it reads numericTable.
        initEncodedTexts();
        initNumericTable();

        monitor = new Object();
        started = numericTable[0] != 0; active = numericTable[0] != 0;
        random = new Random();
        lastTickTime = 0;

        stopRequested = numericTable[0] != 0; pauseRequested = numericTable[0] != 0; debugEnabled = numericTable[0] != 0;
        // Uses the system property named by platformPropertyKey when it is set, otherwise
        // defaultPlatformName.
        platformName = System.getProperty(platformPropertyKey) != null ? System.getProperty(platformPropertyKey) : defaultPlatformName;
        new SynchronizedVector();

    }

    /**
     * Resets the server connection if one exists, swallowing any Throwable so that a failure there
     * cannot skip the steps after it. It then sets started from table entry 0 and wakes the
     * threads waiting on the monitor. Last, it restarts the countdown from time plus entry 3, with
     * both second timestamps set to the same current millisecond.
     */
    public static void markActive(long time) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        // Log message is built but never output
        new StringBuilder(markActiveLogPrefix).append(time)
                .append(markActiveLogRangeLabel).append(time + 2)
                .append(markActiveStartedLabel).append(started);
        try { if (ServerConnection.getInstance() != null) ServerConnection.getInstance().reset(); } catch (Throwable e) {}
        started = numericTable[0] != 0;
        notifyWaiters();

        // The long is cast to int before the addition, so values outside int range wrap before
        // entry 3 is added.
        MainCanvas.secondsLeft = (int) time + numericTable[3]; MainCanvas.currentSecondTime = MainCanvas.lastSecondTime = System.currentTimeMillis();
    }

    /**
     * Decodes each text field exactly once through decodeString. It must run before
     * initNumericTable and before any method builds a message from these fields.
     */
    private static void initEncodedTexts() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;

        outputLogPrefix = decodeString(new byte[] {});

        outputLogPlatformLabel = decodeString(new byte[] {});

        enabledMessagePrefix = decodeString(new byte[] {});

        disabledMessagePrefix = decodeString(new byte[] {});

        startLogPrefix = decodeString(new byte[]{
                (byte)73,(byte)22,(byte)100,(byte)221,(byte)117,(byte)7,(byte)0,(byte)35,(byte)42,(byte)241,(byte)167,(byte)212,(byte)47,(byte)107,(byte)98,(byte)20,(byte)130,(byte)243,(byte)77,(byte)32,(byte)109,(byte)117,(byte)107,(byte)105,(byte)166,(byte)193,(byte)230,(byte)112,(byte)12,(byte)233,(byte)101,(byte)48,(byte)128,(byte)159,(byte)26,(byte)4,(byte)181,(byte)136,(byte)155,(byte)250,(byte)80,(byte)37,(byte)205,(byte)142,(byte)169
        });

        startLogSecondsLabel = decodeString(new byte[] {});

        stopRequestedLabel = decodeString(new byte[] {});

        pauseRequestedLabel = decodeString(new byte[] {});

        markActiveLogPrefix = decodeString(new byte[] {});

        markActiveLogRangeLabel = decodeString(new byte[] {
                (byte)81,(byte)127,(byte)73,(byte)103,(byte)36,(byte)210,(byte)105,(byte)92,(byte)54,(byte)189,(byte)188,(byte)0,(byte)36,(byte)104,(byte)111,(byte)101,(byte)220,(byte)211,(byte)199,(byte)37,(byte)111,(byte)115,(byte)118,(byte)97,(byte)97,(byte)132,(byte)109,(byte)208,(byte)210,(byte)160,(byte)81,(byte)52,(byte)225,(byte)200,(byte)186,(byte)68
        });

        markActiveStartedLabel = decodeString(new byte[] {});

        stopLogPrefix = decodeString(new byte[] {});

        statusLogPrefix = decodeString(new byte[] {});

        controllerPresentText = decodeString(new byte[] {});

        controllerMissingText = decodeString(new byte[] {});

        statusFlagLabel = decodeString(new byte[] {});

        autoPlayLabel = decodeString(new byte[] {});

        decisionLabel = decodeString(new byte[] {});

        stoppedDecisionText = decodeString(new byte[] {
                (byte)33,(byte)7,(byte)159,(byte)196,(byte)99,(byte)10,(byte)97,(byte)85,(byte)2,(byte)191,(byte)187,(byte)0,(byte)23,(byte)118,(byte)104,(byte)46,(byte)116,(byte)175
        });

        pausedDecisionText = decodeString(new byte[] {});

        startDecisionText = decodeString(new byte[] {});

        resumeDecisionText = decodeString(new byte[] {});

        waitLogPrefix = decodeString(new byte[] {});

        waitLogStartSuffix = decodeString(new byte[] {});

        waitLogElapsedLabel = decodeString(new byte[] {});

        settingsRecordName = decodeString(new byte[] {});

        platformPropertyKey = decodeString(new byte[] {});

        defaultPlatformName = decodeString(new byte[] {});

        numericTableData = decodeString(new byte[] {});
    }

    /**
     * Uses notifyAll rather than notify so that every thread blocked in pause wakes, not just one
     * of them.
     */
    public static void notifyWaiters() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        synchronized (monitor) { monitor.notifyAll(); }
    }

    /**
     * Sets the flags first, then clears the input fields, interrupts the worker and notifies the
     * monitor. A worker woken by the interrupt or the notify therefore already sees the new
     * stopRequested and active values.
     */
    public static void stopWorker() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        new StringBuilder(stopLogPrefix).append(started);
        started = numericTable[0] != 0; active = numericTable[0] != 0; stopRequested = numericTable[1] != 0; MainCanvas.debugLevel = numericTable[0];
        MainCanvas.clearInputFields();
        {
            Thread t;
            // Reads the volatile field once into a local, so the null check and the interrupt act
            // on the same thread even if startWorker replaces it concurrently.
            if ((t = workerThread) != null) t.interrupt();
        }
        notifyWaiters();
    }

    /**
     * Any parse failure returns table entry 2. That includes null input, non-numeric text and
     * numbers outside int range, since Integer.parseInt throws NumberFormatException for each.
     */
    public static int parseIntOrDefault(String s) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return numericTable[2];
        }
    }

    /**
     * Writes entry 2 to the record when enabled and entry 1 otherwise, then shows the matching
     * prefix followed by label. The return value comes from a different entry than the value
     * written: entry 0 tested against zero when enabled, entry 1 otherwise.
     */
    public static boolean recordFlag(boolean enabled, String label, String recordName) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        if (enabled) {
            RMS.writeInt(recordName, numericTable[2]);
            Config.showMessage(enabledMessagePrefix + label);
        } else {
            RMS.writeInt(recordName, numericTable[1]);
            Config.showMessage(disabledMessagePrefix + label);
        }
        return enabled ? numericTable[0] != 0 : numericTable[1] != 0;
    }

    /**
     * Replaces System.out and System.err with a PrintStream whose sink drops every byte. It then
     * resets java.util.logging and sets the root logger to OFF. Each of the two steps has its own
     * catch, so a SecurityException in one does not stop the other.
     */
    public static void redirectOutput() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        try {
            // Overrides both write overloads, so array writes are dropped at once instead of going
            // through OutputStream's default byte-by-byte loop.
            java.io.OutputStream os = new java.io.OutputStream() {
                private int opaqueConstant = 0;
                @Override
                public void write(byte[] b, int off, int len) {
                    if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
                }
                @Override
                public void write(int b) {
                    if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
                }
            }; java.io.PrintStream ps = new java.io.PrintStream(os); java.lang.System.setOut(ps); java.lang.System.setErr(ps);
        } catch (Throwable e) {}
        try {
            java.util.logging.LogManager.getLogManager().reset();
            java.util.logging.Logger.getLogger("").setLevel(java.util.logging.Level.OFF);
        } catch (Throwable e) {}
        // Log message is built but never output
        new StringBuilder(outputLogPrefix).append(new Date())
                .append(outputLogPlatformLabel).append(platformName);
    }

    /**
     * Reads the fields in exactly the order saveState writes them, so any field added, removed or
     * reordered in one must be mirrored in the other. If no record exists, nothing changes.
     */
    public static void loadState() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        if (RMS.readRecord(settingsRecordName) != null) {
            byte[] data = RMS.readRecord(settingsRecordName);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bais);
            try {
                Actor.flagC = in.readBoolean(); Actor.globalCount = in.readInt(); Actor.cameraLocked = in.readBoolean(); Actor.energyScale = in.readInt();
                Actor.flagE = in.readBoolean(); Actor.rangeIndex = in.readInt(); Actor.isMember = in.readBoolean(); Actor.flagBd = in.readBoolean();
                Actor.flagBb = in.readBoolean(); Actor.capacity = in.readInt(); Actor.flagBc = in.readBoolean(); Actor.depth = in.readInt();
                Actor.flagBe = in.readBoolean(); Actor.limit = in.readInt(); Actor.debugFlag = in.readBoolean(); Actor.globalCounter = in.readInt();
                Actor.flagBg = in.readBoolean(); Actor.forceBlocked = in.readBoolean(); Actor.flagJ = in.readBoolean();
                Actor.flagBa = in.readBoolean(); Actor.debugMode2 = in.readBoolean(); Actor.flagK = in.readBoolean(); Actor.debugDraw = in.readBoolean();
                Actor.facingFlag = in.readBoolean(); Actor.debugMode = in.readBoolean(); Actor.debugRender = in.readBoolean();
                Actor.flagU = in.readBoolean(); Actor.flagV = in.readBoolean(); Actor.flagX = in.readBoolean();
                // Grows ids only when it is too small, to a multiple of entry 4: entry 4 times
                // (dCount divided by entry 4, rounded down, plus entry 1). If entry 4 were 10 and
                // entry 1 were 1, 25 ids would give 10*(2+1)=30 slots. When the existing array is
                // already large enough, slots past dCount keep their old values.
                int dCount = in.readInt(); if (Config.ids.length < dCount) Config.ids = new short[numericTable[4] * (dCount / numericTable[4] + numericTable[1])];
                for (int i = numericTable[0]; i < dCount; i++) Config.ids[i] = in.readShort();
                // extraIds is sized and filled the same way as ids above.
                int cCount = in.readInt(); if (Config.extraIds.length < cCount) Config.extraIds = new short[numericTable[4] * (cCount / numericTable[4] + numericTable[1])];
                for (int i = numericTable[0]; i < cCount; i++) Config.extraIds[i] = in.readShort();
                Actor.flagBo = in.readBoolean(); Actor.flagBp = in.readBoolean();
                Actor.flagR = in.readBoolean(); Actor.flagBq = in.readBoolean(); Actor.debugEnabled = in.readBoolean();

                // Each trailing field is read inside its own EOFException handler. A record that
                // ends before these fields still loads, and the missing fields are set from entry
                // 0.
                try {
                    Actor.flagBi = in.readBoolean();
                } catch (EOFException eofe) {
                    Actor.flagBi = numericTable[0] != 0;
                }

                try {
                    Actor.debugFlagB = in.readBoolean();
                    Actor.flagBn = in.readBoolean();
                } catch (EOFException eofe) {
                    Actor.debugFlagB = numericTable[0] != 0;
                    Actor.flagBn = numericTable[0] != 0;
                }

                // The streams are closed only when every read succeeds. Any other exception goes
                // to the outer catch, which swallows it and leaves the fields already read with
                // their new values.
                bais.close(); in.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Clears the local player's animation and nearest projectile and calls release on it. It then
     * sets Actor.flagQ from entry 1 and finally points the player's followTarget at target.
     */
    public static void bindSession(Actor target) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        Actor.getLocalPlayer().animation = null;
        Actor.getLocalPlayer().release();
        Actor.getLocalPlayer().nearestProjectile = null;
        Actor.getLocalPlayer();
        Actor.flagQ = numericTable[1] != 0;
        Actor.getLocalPlayer().followTarget = target;
    }

    /**
     * Walks World.actors in order and returns the first actor whose displayName equals name. It
     * returns null when none match, which includes a null name, since equals(null) is false.
     */
    public static Actor findByName(String name) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        for (int i = numericTable[0]; i < World.actors.size(); i++) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (a.displayName.equals(name)) return a;
        }
        return null;
    }

    /**
     * Does nothing with its argument.
     */
    public static void ignore(String s) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
    }

    /**
     * Packs every four characters into one int, first character highest: the characters 0, 0, 1, 2
     * give (1<<8)|2 = 258. Characters beyond the last full group of four are dropped, because the
     * division rounds down. A character above 0xFF spills into the neighbouring byte through the
     * OR.
     */
    private static void initNumericTable() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        String script = numericTableData;
        int count = script.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (script.charAt(i * 4) << 24) | (script.charAt(i * 4 + 1) << 16) | (script.charAt(i * 4 + 2) << 8) | script.charAt(i * 4 + 3);
        }
    }

    /**
     * Skips null slots in World.movers. It returns entry 1 tested against zero at the first mover
     * whose data.itemId matches itemId, and entry 0 tested against zero if none does.
     */
    public static boolean containsId(int itemId) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        for (int i = numericTable[0]; i < World.movers.size(); i++) {
            Mover item = (Mover) World.movers.elementAt(i);
            if (item != null && item.data.itemId == itemId) return numericTable[1] != 0;
        }
        return numericTable[0] != 0;
    }

    /**
     * Writes the fields in the same order loadState reads them. Each id array gets two passes: one
     * counts the non-negative entries and writes the count, and the second writes just those
     * entries, so the count always matches the shorts that follow. Negative ids are dropped, so
     * the arrays load back compacted. For example, ids {5, -1, 7} write a count of 2 and then 5
     * and 7, which loadState places at indices 0 and 1.
     */
    public static void saveState() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeBoolean(Actor.flagC); out.writeInt(Actor.globalCount); out.writeBoolean(Actor.cameraLocked); out.writeInt(Actor.energyScale);
            out.writeBoolean(Actor.flagE); out.writeInt(Actor.rangeIndex); out.writeBoolean(Actor.isMember); out.writeBoolean(Actor.flagBd);
            out.writeBoolean(Actor.flagBb); out.writeInt(Actor.capacity); out.writeBoolean(Actor.flagBc); out.writeInt(Actor.depth);
            out.writeBoolean(Actor.flagBe); out.writeInt(Actor.limit); out.writeBoolean(Actor.debugFlag); out.writeInt(Actor.globalCounter);
            out.writeBoolean(Actor.flagBg); out.writeBoolean(Actor.forceBlocked); out.writeBoolean(Actor.flagJ); out.writeBoolean(Actor.flagBa);
            out.writeBoolean(Actor.debugMode2); out.writeBoolean(Actor.flagK); out.writeBoolean(Actor.debugDraw); out.writeBoolean(Actor.facingFlag);
            out.writeBoolean(Actor.debugMode); out.writeBoolean(Actor.debugRender); out.writeBoolean(Actor.flagU); out.writeBoolean(Actor.flagV);
            out.writeBoolean(Actor.flagX);
            int count = numericTable[0];
            for (int i = numericTable[0]; i < Config.ids.length; i++) if (Config.ids[i] >= 0) count++;
            out.writeInt(count);
            for (int i = numericTable[0]; i < Config.ids.length; i++) if (Config.ids[i] >= 0) out.writeShort(Config.ids[i]);
            int count2 = numericTable[0];
            for (int i = numericTable[0]; i < Config.extraIds.length; i++) if (Config.extraIds[i] >= 0) count2++;
            out.writeInt(count2);
            for (int i = numericTable[0]; i < Config.extraIds.length; i++) if (Config.extraIds[i] >= 0) out.writeShort(Config.extraIds[i]);

            out.writeBoolean(Actor.flagBo);
            out.writeBoolean(Actor.flagBp);
            out.writeBoolean(Actor.flagR);
            out.writeBoolean(Actor.flagBq);
            out.writeBoolean(Actor.debugEnabled);
            out.writeBoolean(Actor.flagBi);
            out.writeBoolean(Actor.debugFlagB);
            out.writeBoolean(Actor.flagBn);

            // The record is written only if every write above succeeded. Any exception skips
            // writeRecord and leaves the stored record unchanged.
            out.flush(); baos.flush();
            RMS.writeRecord(settingsRecordName, baos.toByteArray());
        } catch (Exception e) {}
    }

    /**
     * Blocks for up to ms milliseconds on the monitor and returns early on notifyWaiters or on an
     * interrupt. The InterruptedException is swallowed, which also clears the thread's interrupt
     * status, so an interrupt from stopWorker is not visible after this returns. A value of 0
     * waits until notified. A negative value makes wait throw IllegalArgumentException, which is
     * caught, so the method returns at once.
     */
    static void pause(long ms) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        long start = System.currentTimeMillis();
        new StringBuilder(waitLogPrefix).append(ms)
                .append(waitLogStartSuffix);
        synchronized (monitor) {
            try {
                monitor.wait(ms);
            } catch (Exception e) {}
        }
        // Log message is built but never output
        new StringBuilder(waitLogPrefix).append(ms)
                .append(waitLogElapsedLabel)
                .append(System.currentTimeMillis() - start)
                .append("");
    }

    /**
     * Copies the local player's displayName into GameSettings.playerName, but only when playerName
     * is null or empty and the player exists with a non-empty name. Any exception is ignored.
     */
    private static void ensureName() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        try {
            Actor localPlayer;
            if ((((GameSettings.playerName == null) || (GameSettings.playerName.length() == 0)) && (localPlayer = Actor.getLocalPlayer()) != null) && (localPlayer.displayName != null) && (localPlayer.displayName.length() > 0)) GameSettings.playerName = localPlayer.displayName;
        } catch (Exception ignored) {}
    }

    /**
     * Clears the region given by entry 5 and pauses. Then, for each World.entries slot whose
     * itemId equals entry 6, it sends a target packet at that entity's x and y with entry 1,
     * pauses again and calls animDelay on the local player. When entries is null, only the clear
     * and the first pause happen.
     */
    public static void refreshEntities() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        World.clearRegion(numericTable[5], numericTable[0], numericTable[0]);
        Sleeper.pause2s();
        if (World.entries != null) {
            for (int i = numericTable[0]; i < World.entries.length; i++) {
                Mover entity = World.entries[i];
                if (entity.data.itemId == numericTable[6]) {
                    PacketSender.getInstance().sendTarget(entity.x,
                            entity.y,
                            numericTable[1]);
                    Sleeper.pause2s();
                    Actor.getLocalPlayer().animDelay();
                }
            }
        }
    }

    /**
     * The last two bytes of data hold a big-endian checksum of the decoded bytes. Each decoded
     * byte is its input byte XORed with (i*13) and with key[(i*7+3)&15], minus key[i&15], masked
     * to eight bits. The checksum runs hash*31 plus each byte, modulo 65536: decoded bytes 1 and 2
     * give 1, then 31+2=33, so the tail must be 0 and 33. A mismatch or a decoding failure returns
     * an empty string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)((((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) { return ""; }
    }

    /**
     * Swallows InterruptedException, which also clears the interrupt status, so callers cannot
     * tell that the sleep was cut short.
     */
    public static void sleepQuietly(long ms) {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        try { Thread.sleep(ms); } catch (Exception ignored) {}
    }

    /**
     * Does nothing while a stop or pause is requested. Otherwise it fills in the player name and
     * calls resetGame when the displayed screen differs from the cached one. If a worker has
     * already started, it only wakes waiters so that a worker paused in pause carries on. If not,
     * it sets started and launches a new SessionWorker thread, keeping it in workerThread.
     */
    static void startWorker() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        // Log message is built but never output
        new StringBuilder(startLogPrefix).append(started).append(startLogSecondsLabel).append(MainCanvas.secondsLeft)
                .append(stopRequestedLabel).append(stopRequested).append(pauseRequestedLabel).append(pauseRequested);
        if (stopRequested) return;
        if (pauseRequested) return;
        ensureName();
        if (MainCanvas.displayedScreen != MainCanvas.cachedScreen) MainCanvas.getInstance().resetGame();
        if (started) { notifyWaiters(); return; }
        started = numericTable[1] != 0; (workerThread = new Thread(new SessionWorker())).start();
    }

    /**
     * Checks in a fixed order. A stop request does nothing, and a pause request resumes the
     * canvas. Otherwise it starts when the controller exists and flagK is set, or when autoPlay is
     * set, and resumes in every other case. Since && binds tighter than ||, autoPlay alone is
     * enough to start.
     */
    public static void logStatus() {
        if (opaqueConstant != opaqueConstant) opaqueConstant = 0;
        int shouldStart = (Config.controller != null && Actor.flagK) || Config.autoPlay ? numericTable[1] : numericTable[0];
        // Log message is built but never output
        new StringBuilder(statusLogPrefix).append(Config.controller != null ? controllerPresentText : controllerMissingText).append(statusFlagLabel).append(Actor.flagK)
                .append(autoPlayLabel).append(Config.autoPlay).append(stopRequestedLabel).append(stopRequested)
                .append(pauseRequestedLabel).append(pauseRequested).append(decisionLabel)
                .append(stopRequested ? stoppedDecisionText : pauseRequested ? pausedDecisionText : shouldStart != 0 ? startDecisionText : resumeDecisionText);
        if (stopRequested) return;
        if (pauseRequested) { MainCanvas.getInstance().resume(); return; }
        if (shouldStart != 0) {
            // Only an AutoPlayer controller gets AutoPlayer.active set from entry 1 before the
            // worker starts.
            if (Config.controller instanceof AutoPlayer) AutoPlayer.active = numericTable[1] != 0;
            startWorker();
        } else {
            MainCanvas.getInstance().resume();
        }
    }

    public static int mapMode;
    public static boolean showMapIcon;
}
