package game4;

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

/**
 * Engine utilities for worker thread control, timing and saved settings.
 */
public class GameEngine {

    /** Lock object used for wait/notify coordination. */
    private static Object lock;

    /** Cleared whenever the worker is stopped. */
    public static volatile boolean stopped;

    /** Set when the worker is stopped; while set the worker is not started again. */
    public static volatile boolean paused;

    /** A global random number generator for general game use. */
    public static Random random;

    /** Reset to zero when the class is loaded. */
    private static volatile long lastTimestamp;

    /** Whether the worker thread has been started. */
    public static boolean running;

    /** While set the worker is not started and the game is paused instead. */
    public static volatile boolean finished;

    /** Reference to the worker thread. */
    private static volatile Thread worker;

    public static boolean spareFlag;

    /** Platform name read from a system property, used in log text. */
    private static String platformName;

    private static String logHeader;

    private static String dateSeparator;

    private static String flagOnPrefix;

    private static String flagOffPrefix;

    private static String stateLogPrefix;

    private static String viewLabel;

    private static String pausedLabel;

    private static String finishedFlagLabel;

    private static String tickHeader;

    private static String tickLabel;

    private static String tickRunningLabel;

    private static String stopLabel;

    private static String engineLogHeader;

    private static String engineLabel;

    private static String noEngineLabel;

    private static String userLabel;

    private static String autoModeLabel;

    private static String separatorLabel;

    private static String pausedDetailLabel;

    private static String finishedLabel;

    private static String runningLabel;

    private static String idleLabel;

    private static String waitLabel;

    private static String waitStartLabel;

    private static String waitEndLabel;

    /** State persistence key. */
    private static String stateRecordKey;

    private static String platformPropertyKey;

    private static String defaultPlatform;

    private static String numericPoolSource;

    private static int numericPool[];

    static {
        initStrings();
        initNumericPool();
        lock = new Object();
        running = numericPool[0] != 0;
        stopped = numericPool[0] != 0;
        random = new Random();
        lastTimestamp = 0L;
        paused = numericPool[0] != 0;
        finished = numericPool[0] != 0;
        spareFlag = numericPool[0] != 0;
        platformName = System.getProperty(platformPropertyKey) != null ? System.getProperty(platformPropertyKey) : defaultPlatform;
        new SyncVector();
    }

    /**
     * Clears the running flag, shuts down the server connection, wakes all waiting
     * threads and restarts the countdown.
     *
     * @param timestep value the countdown is derived from
     */
    public static void tick(long timestep) {
        new StringBuilder(tickHeader).append(timestep).append(tickLabel).append(timestep + 2L).append(tickRunningLabel).append(running);
        try { if(ServerConnection.getInstance() != null) ServerConnection.getInstance().shutdown(); } catch(Throwable ignored) {}
        running = numericPool[0] != 0;
        notifyWaiters();
        GameScreen.countdown = (int)timestep + numericPool[3];
        long now = System.currentTimeMillis();
        GameScreen.currentSecondTime = now;
        GameScreen.lastSecondTime = now;
    }

    /**
     * Wakes up all threads waiting on the synchronization lock.
     */
    public static void notifyWaiters() {
        synchronized(lock) {
            lock.notifyAll();
        }
    }

    /**
     * Stops the running loop, marks the engine paused and interrupts the worker.
     */
    public static void stopWorker() {
        new StringBuilder(stopLabel).append(running);
        running = numericPool[0] != 0;
        stopped = numericPool[0] != 0;
        paused = numericPool[1] != 0;
        GameScreen.stopCode = numericPool[0];
        GameScreen.clearSelections();
        Thread w = worker;
        if (w != null) {
            w.interrupt();
        }
        notifyWaiters();
    }

    /**
     * Safely parses an integer from a string, returning a default value on failure.
     *
     * @param value string representation of a number
     * @return parsed integer or the default value if invalid
     */
    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return numericPool[2];
        }
    }

    /**
     * Stores a named boolean flag value into record storage and game state.
     *
     * @param value   the boolean state to store
     * @param name    logical flag name
     * @param recordKey record storage key used for persistence
     * @return a pooled constant chosen by whether the value was set
     */
    public static boolean storeFlag(boolean value, String name, String recordKey) {
        if (value) {
            RMS.writeFlag(recordKey, numericPool[2]);
            GameState.recordFlag(flagOnPrefix.concat(String.valueOf(name)));
        } else {
            RMS.writeFlag(recordKey, numericPool[1]);
            GameState.recordFlag(flagOffPrefix.concat(String.valueOf(name)));
        }
        if (!value) {
            return numericPool[1] != 0;
        }
        return numericPool[0] != 0;
    }

    /**
     * Suppresses standard output and error streams by redirecting them to a dummy stream.
     */
    public static void silenceOutput() {
        try {
            OutputStream sink = new OutputStream() {
                public void write(int b) {}
                public void write(byte[] b, int off, int len) {}
            };
            PrintStream silent = new PrintStream(sink);
            System.setOut(silent);
            System.setErr(silent);
        } catch (Throwable ignored) {}
        try {
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable ignored) {}
        new StringBuilder(logHeader).append(new Date()).append(dateSeparator).append(platformName);
    }

    /**
     * Loads persisted game state from record storage.
     */
    public static void loadState() {

        if (RMS.readBytes(stateRecordKey) == null) return;
        byte[] data = RMS.readBytes(stateRecordKey);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);

        try {
            Unit.featureXi = dis.readBoolean();
            Unit.countValue = dis.readInt();
            Unit.featureZeta = dis.readBoolean();
            Unit.offsetValue = dis.readInt();
            Unit.featureMu = dis.readBoolean();
            Unit.modeValue = dis.readInt();
            Unit.showMessages = dis.readBoolean();

            Unit.featureLambda = dis.readBoolean();
            Unit.featureTau = dis.readBoolean();
            Unit.sizeValue = dis.readInt();         
            Unit.featureNu = dis.readBoolean();

            Unit.levelCount = dis.readInt();
            Unit.featureEpsilon = dis.readBoolean();
            Unit.limitValue = dis.readInt();

            Unit.featurePhi = dis.readBoolean();
            Unit.instanceCount = dis.readInt();
            Unit.featureChi = dis.readBoolean();

            Unit.isPaused = dis.readBoolean();
            Unit.featureKappa = dis.readBoolean();
            Unit.featureSigma  = dis.readBoolean();
            Unit.featureTheta  = dis.readBoolean();
            Unit.featureOmicron  = dis.readBoolean();
            Unit.featureBeta  = dis.readBoolean();
            Unit.featureAlpha  = dis.readBoolean();
            Unit.featureDelta  = dis.readBoolean();
            Unit.debugFlag  = dis.readBoolean();
            Unit.featureIota  = dis.readBoolean();
            Unit.featureEta  = dis.readBoolean();
            Unit.featureGamma  = dis.readBoolean();

            int intXi_size = dis.readInt();
            if (GameState.itemSlots.length < intXi_size) {
                GameState.itemSlots = new short[numericPool[4] * (intXi_size / numericPool[4] + numericPool[1])];
            }
            for (int i = numericPool[0]; i < intXi_size; i++) {
                GameState.itemSlots[i] = dis.readShort();
            }

            int shortArray_size = dis.readInt();
            if (GameState.unitSlots.length < shortArray_size) {
                GameState.unitSlots = new short[numericPool[4] * (shortArray_size / numericPool[4] + numericPool[1])];
            }
            for (int i = numericPool[0]; i < shortArray_size; i++) {
                GameState.unitSlots[i] = dis.readShort();
            }

            Unit.featureOmega = dis.readBoolean();
            Unit.featureSpare = dis.readBoolean();
            Unit.featureUpsilon = dis.readBoolean();
            Unit.featurePsi = dis.readBoolean();
            Unit.debugMode2 =dis.readBoolean();

            // Older saves may end before these values
            try {
                Unit.featurePi = dis.readBoolean();
            } catch (EOFException e) {
                Unit.featurePi = numericPool[0] != 0;
            }
            try {
                Unit.featureDigamma = dis.readBoolean();
                Unit.featureKoppa = dis.readBoolean();
            } catch (EOFException e) {
                Unit.featureDigamma = numericPool[0] != 0;
                Unit.featureKoppa = numericPool[0] != 0;
            }
            bis.close();
            dis.close();
        } catch (Exception e) {}

    }

    /**
     * Clears the local player's animation and death behaviour and makes it follow the given unit.
     *
     * @param player the unit to follow
     */
    public static void attachProfile(Unit player) {
        Unit.getLocalPlayer().animation = null;
        Unit.getLocalPlayer().release();
        Unit.getLocalPlayer().deathBehavior = null;
        Unit.getLocalPlayer();
        Unit.featureRho = numericPool[1] != 0;
        Unit.getLocalPlayer().followTarget = player;
    }

    /**
     * Finds a player unit by display name.
     *
     * @param targetName name of the player to find
     * @return the matching player or null if not found
     */
    public static Unit findProfileByName(String targetName) {
        for (int i = numericPool[0]; i < Board.players.size(); i++) {
            Unit p;
            if ((p = (Unit)Board.players.elementAt(i)).displayName.equals(targetName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Does nothing.
     *
     * @param eventName name of the triggered event
     */
    public static void onEvent(String eventName) {}

    /**
     * Builds the numeric constant pool from its packed string form, four characters per value.
     */
    private static void initNumericPool() {
        String source = numericPoolSource;
        int count = source.length() / 4;
        numericPool = new int[count];
        for (int i = 0; i < count; i++) {
            numericPool[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    /**
     * Determines if a specific entity ID exists in the current board.
     *
     * @param targetId the ID to search for
     * @return true if found, false otherwise
     */
    public static boolean containsBlockId(int targetId) {
        for (int i = numericPool[0]; i < Board.entities.size(); i++) {
            Sprite2 item;
            if ((item = (Sprite2)Board.entities.elementAt(i)) != null && item.category.itemId == targetId) {
                return numericPool[1] != 0;
            }
        }
        return numericPool[0] != 0;
    }

    /**
     * Serializes and saves the current game state to record storage.
     */
    public static void saveState() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeBoolean(Unit.featureXi);
            dos.writeInt(Unit.countValue);
            dos.writeBoolean(Unit.featureZeta);
            dos.writeInt(Unit.offsetValue);
            dos.writeBoolean(Unit.featureMu);
            dos.writeInt(Unit.modeValue);
            dos.writeBoolean(Unit.showMessages);
            dos.writeBoolean(Unit.featureLambda);
            dos.writeBoolean(Unit.featureTau);
            dos.writeInt(Unit.sizeValue);
            dos.writeBoolean(Unit.featureNu);
            dos.writeInt(Unit.levelCount);
            dos.writeBoolean(Unit.featureEpsilon);
            dos.writeInt(Unit.limitValue);
            dos.writeBoolean(Unit.featurePhi);
            dos.writeInt(Unit.instanceCount);
            dos.writeBoolean(Unit.featureChi);
            dos.writeBoolean(Unit.isPaused);
            dos.writeBoolean(Unit.featureKappa);
            dos.writeBoolean(Unit.featureSigma);
            dos.writeBoolean(Unit.featureTheta);
            dos.writeBoolean(Unit.featureOmicron);
            dos.writeBoolean(Unit.featureBeta);
            dos.writeBoolean(Unit.featureAlpha);
            dos.writeBoolean(Unit.featureDelta);
            dos.writeBoolean(Unit.debugFlag);
            dos.writeBoolean(Unit.featureIota);
            dos.writeBoolean(Unit.featureEta);
            dos.writeBoolean(Unit.featureGamma);

            int intCount = numericPool[0];
            for (int i = numericPool[0]; i < GameState.itemSlots.length; i++) {
                if (GameState.itemSlots[i] >= 0) intCount++;
            }
            dos.writeInt(intCount);
            for (int i = numericPool[0]; i < GameState.itemSlots.length; i++) {
                if (GameState.itemSlots[i] >= 0) dos.writeShort(GameState.itemSlots[i]);
            }

            int shortCount = numericPool[0];
            for (int i = numericPool[0]; i < GameState.unitSlots.length; i++) {
                if (GameState.unitSlots[i] >= 0) shortCount++;
            }

            dos.writeInt(shortCount);
            for (int i = numericPool[0]; i < GameState.unitSlots.length; i++) {
                if (GameState.unitSlots[i] >= 0) dos.writeShort(GameState.unitSlots[i]);
            }

            dos.writeBoolean(Unit.featureOmega);
            dos.writeBoolean(Unit.featureSpare);
            dos.writeBoolean(Unit.featureUpsilon);
            dos.writeBoolean(Unit.featurePsi);
            dos.writeBoolean(Unit.debugMode2);
            dos.writeBoolean(Unit.featurePi);
            dos.writeBoolean(Unit.featureDigamma);
            dos.writeBoolean(Unit.featureKoppa);

            dos.flush();
            bos.flush();
            RMS.writeBytes(stateRecordKey, bos.toByteArray());
        } catch (Exception e) {}
    }

    /**
     * Waits on the lock for up to the given delay or until notified.
     *
     * @param delay time in milliseconds
     */
    static void waitFor(long delay) {
        final long waitStart = System.currentTimeMillis();
        new StringBuilder(waitLabel).append(delay).append(waitStartLabel);
        
        synchronized (GameEngine.lock) {
            try {
                GameEngine.lock.wait(delay);
            } catch (Exception e) {}
        }
        new StringBuilder(waitLabel).append(delay).append(waitEndLabel).append(System.currentTimeMillis() - waitStart).append("");
    }

    /**
     * Stores the local player's display name as the selected name if none is set.
     */
    private static void cacheUserName() {
        try {
            Unit player;
            if ((MenuScreen3.selectedName == null || MenuScreen3.selectedName.length() == 0) && (player = Unit.getLocalPlayer()) != null && player.displayName != null && player.displayName.length() > 0) {
                MenuScreen3.selectedName = player.displayName;
            }
        } catch (Exception e) {}
    }

    /**
     * Updates a board cell and, for each board sprite of a given category, sends a packet
     * and advances the cast counter.
     */
    public static void resetWorld() {
        Board.setCell(numericPool[5], numericPool[0], numericPool[0]);
        Pacer.pause();

        if (Board.sprites != null) {
            for (int i = numericPool[0]; i < Board.sprites.size(); i++) {
                Sprite2 sprite = (Sprite2) Board.sprites.elementAt(i);
                if (sprite.category.itemId == numericPool[6]) {
                    PacketSender.getInstance().sendThreeBytesE(sprite.posX, sprite.posY, numericPool[1]);
                    Pacer.pause();
                    Board.getStats().advanceCast();
                }
            }
        }
    }

    /**
     * Initializes runtime string definitions.
     */
    private static void initStrings() {
        logHeader = decodeString(new byte[]{});
        dateSeparator = decodeString(new byte[]{});
        flagOnPrefix = decodeString(new byte[]{});
        flagOffPrefix = decodeString(new byte[]{});
        stateLogPrefix = decodeString(new byte[]{ 73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120, -101, -6, 80, 37, -51, -114, -87 });
        viewLabel = decodeString(new byte[]{});
        pausedLabel = decodeString(new byte[]{});
        finishedFlagLabel = decodeString(new byte[]{});
        tickHeader = decodeString(new byte[]{});
        tickLabel = decodeString(new byte[]{ 81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68 });
        tickRunningLabel = decodeString(new byte[]{});
        stopLabel = decodeString(new byte[]{});
        engineLogHeader = decodeString(new byte[]{});
        engineLabel = decodeString(new byte[]{});
        noEngineLabel = decodeString(new byte[]{});
        userLabel = decodeString(new byte[]{});
        autoModeLabel = decodeString(new byte[]{});
        separatorLabel = decodeString(new byte[]{});
        pausedDetailLabel = decodeString(new byte[]{ 33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81 });
        finishedLabel = decodeString(new byte[]{});
        runningLabel = decodeString(new byte[]{});
        idleLabel = decodeString(new byte[]{});
        waitLabel = decodeString(new byte[]{});
        waitStartLabel = decodeString(new byte[]{});
        waitEndLabel = decodeString(new byte[]{});
        stateRecordKey = decodeString(new byte[]{});
        platformPropertyKey = decodeString(new byte[]{});
        defaultPlatform = decodeString(new byte[]{});
        numericPoolSource = decodeString(new byte[]{});
    }

    /**
     * Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
     *
     * @param data encoded bytes followed by the checksum
     * @return the decoded string, or an empty string if the checksum does not match
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sleeps the current thread for a given duration without throwing exceptions.
     *
     * @param ms milliseconds to sleep
     */
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ignored) {}
    }

    /**
     * Starts the worker thread, or wakes it if it is already running.
     */
    static void startWorker() {
        new StringBuilder(stateLogPrefix).append(running).append(viewLabel).append(GameScreen.countdown).append(pausedLabel).append(paused).append(finishedFlagLabel).append(finished);
        if (GameEngine.paused) return;
        if (GameEngine.finished) return;
        cacheUserName();
        if (GameScreen.activeScreen != GameScreen.startScreen) {
            GameScreen.instance.resetGame();
        }
        if (running) {
            notifyWaiters();
            return;
        }
        running = numericPool[1] != 0;
        (worker = new Thread(new SessionWorker())).start();
    }

    /**
     * Starts the worker when an agent or auto mode is active, otherwise pauses the game.
     */
    public static void resumeOrStop() {
        boolean autoMode = (GameState.current != null && Unit.featureOmicron) || GameState.autoMode;
        boolean resume = autoMode ? numericPool[1] != 0 : numericPool[0] != 0;
        new StringBuilder(engineLogHeader).append(GameState.current != null ? engineLabel : noEngineLabel).append(userLabel).append(Unit.featureOmicron).append(autoModeLabel).append(GameState.autoMode).append(pausedLabel).append(paused).append(finishedFlagLabel).append(finished).append(separatorLabel).append(paused ? pausedDetailLabel : finished ? finishedLabel : resume ? runningLabel : idleLabel);
        if (GameEngine.paused) return;
        if (GameEngine.finished) {
            GameScreen.instance.pauseGame();
        } else if (resume) {
            if (GameState.current instanceof AutoHunter) AutoHunter.enabled = numericPool[1] != 0;
            startWorker();
        } else {
            GameScreen.instance.pauseGame();
        }
    }
    public static boolean flagL;
}
