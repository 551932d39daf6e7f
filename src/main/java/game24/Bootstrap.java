/*
 * Runs a game client's background worker lifecycle, saves and restores avatar options and HUD id
 * lists in a record store, and offers small lookup and timing helpers. The static initializer
 * decodes every string field, unpacks the integer constants from one of them, and then seeds the
 * flags from those constants. start, stop, update and onWake drive the worker through shared
 * volatile flags and the lock object, which sleep waits on and notifyWaiters wakes. loadSettings
 * must read fields in the same order that saveSettings writes them.
 */
package game24;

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
 * Holds only static state and methods; the public constructor adds nothing to construction.
 */
public class Bootstrap
{
    private static int opaqueGuard;
    /**
     * Integers unpacked from packedConstants; indexes 0 through 6 are read across the class as
     * flag values, loop starts, fallback results, sizes and ids.
     */
    private static int[] constants;
    /**
     * Monitor shared by sleep, which waits on it, and notifyWaiters, which wakes every waiter;
     * start, stop and onWake call notifyWaiters so a worker sleeping here reacts without waiting
     * out its timeout.
     */
    private static Object lock;
    private static volatile long tickCount;
    /**
     * Thread most recently launched by start; stop interrupts it, and nothing shown here clears it
     * afterwards.
     */
    private static volatile Thread workerThread;
    /**
     * Set by start before it launches a worker; stop and onWake reset it from the first constant,
     * and start only notifies instead of launching while it is set.
     */
    public static boolean workerRunning;
    public static volatile boolean resuming;
    /**
     * Set by stop from the second constant; while it is set, start and update return without
     * acting.
     */
    public static volatile boolean stopRequested;
    /**
     * While set, start returns at once and update only continues the current turn.
     */
    public static volatile boolean suspended;
    public static boolean finished;
    public static Random random;
    private static String platformName;
    private static String startupLogPrefix;
    private static String startupPlatformLabel;
    private static String successPrefix;
    private static String failurePrefix;
    private static String startLogPrefix;
    private static String turnsLabel;
    private static String stopRequestedLabel;
    private static String suspendedLabel;
    private static String wakeLogPrefix;
    private static String wakeTurnsLabel;
    private static String wakeRunningLabel;
    private static String stopLogPrefix;
    private static String updateLogPrefix;
    private static String screenPresentLabel;
    private static String noScreenLabel;
    private static String autoRunLabel;
    private static String forceStartLabel;
    private static String decisionLabel;
    private static String stoppedDecision;
    private static String suspendedDecision;
    private static String startDecision;
    private static String continueDecision;
    private static String sleepLogPrefix;
    private static String sleepStartLabel;
    private static String sleepElapsedLabel;
    private static String settingsRecordName;
    private static String platformPropertyKey;
    private static String defaultPlatformName;
    /**
     * Decoded string whose chars are regrouped four at a time into constants.
     */
    private static String packedConstants;
    
    static {
        // Must run before unpackConstants, which reads packedConstants filled in here, and every
        // later line of this block reads constants.
        initStrings();
        unpackConstants();
        Bootstrap.lock = new Object();
        Bootstrap.workerRunning = (Bootstrap.constants[0] != 0);
        Bootstrap.resuming = (Bootstrap.constants[0] != 0);
        Bootstrap.random = new Random();
        Bootstrap.tickCount = 0L;
        Bootstrap.stopRequested = (Bootstrap.constants[0] != 0);
        Bootstrap.suspended = (Bootstrap.constants[0] != 0);
        Bootstrap.finished = (Bootstrap.constants[0] != 0);
        // Uses the system property named by platformPropertyKey when it exists, else
        // defaultPlatformName.
        Bootstrap.platformName = (System.getProperty(Bootstrap.platformPropertyKey) != null) ? System.getProperty(Bootstrap.platformPropertyKey) : Bootstrap.defaultPlatformName;
        // Constructed only for its side effects; the instance is not kept.
        new SyncVector();
    }
    
    public Bootstrap() {
        super();
    }
    
    /**
     * Resets the worker after a wake: shuts down the network client if one exists, clears
     * workerRunning, wakes any thread in sleep, and re-arms the game screen's turn budget and
     * timestamps. Any failure while shutting the client down is swallowed, so the rest of the
     * reset still runs.
     */
    public static void onWake(final long turns) {
        new StringBuilder(Bootstrap.wakeLogPrefix).append(turns).append(Bootstrap.wakeTurnsLabel).append(turns + 2L).append(Bootstrap.wakeRunningLabel).append(Bootstrap.workerRunning);
        try {
            if (NetworkClient.getInstance() != null) {
                NetworkClient.getInstance().shutdown();
            }
        }
        catch (Throwable t) {}
        Bootstrap.workerRunning = (Bootstrap.constants[0] != 0);
        notifyWaiters();
        // turnsLeft becomes turns plus constants[3]; the int cast keeps only the low 32 bits of
        // turns.
        GameScreen.turnsLeft = (int)turns + Bootstrap.constants[3];
        // scheduledTime and lastWakeTime both receive the same clock reading.
        GameScreen.lastWakeTime = (GameScreen.scheduledTime = System.currentTimeMillis());
    }
    
    private static void initStrings() {
        Bootstrap.startupLogPrefix = decode(new byte[] {});
        Bootstrap.startupPlatformLabel = decode(new byte[] {});
        Bootstrap.successPrefix = decode(new byte[] {});
        Bootstrap.failurePrefix = decode(new byte[] {});
        Bootstrap.startLogPrefix = decode(new byte[] { 73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120, -101, -6, 80, 37, -51, -114, -87 });
        Bootstrap.turnsLabel = decode(new byte[] {});
        Bootstrap.stopRequestedLabel = decode(new byte[] {});
        Bootstrap.suspendedLabel = decode(new byte[] {});
        Bootstrap.wakeLogPrefix = decode(new byte[] {});
        Bootstrap.wakeTurnsLabel = decode(new byte[] { 81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68 });
        Bootstrap.wakeRunningLabel = decode(new byte[] {});
        Bootstrap.stopLogPrefix = decode(new byte[] {});
        Bootstrap.updateLogPrefix = decode(new byte[] {});
        Bootstrap.screenPresentLabel = decode(new byte[] {});
        Bootstrap.noScreenLabel = decode(new byte[] {});
        Bootstrap.autoRunLabel = decode(new byte[] {});
        Bootstrap.forceStartLabel = decode(new byte[] {});
        Bootstrap.decisionLabel = decode(new byte[] {});
        Bootstrap.stoppedDecision = decode(new byte[] { 33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81 });
        Bootstrap.suspendedDecision = decode(new byte[] {});
        Bootstrap.startDecision = decode(new byte[] {});
        Bootstrap.continueDecision = decode(new byte[] {});
        Bootstrap.sleepLogPrefix = decode(new byte[] {});
        Bootstrap.sleepStartLabel = decode(new byte[] {});
        Bootstrap.sleepElapsedLabel = decode(new byte[] {});
        Bootstrap.settingsRecordName = decode(new byte[] {});
        Bootstrap.platformPropertyKey = decode(new byte[] {});
        Bootstrap.defaultPlatformName = decode(new byte[] {});
        Bootstrap.packedConstants = decode(new byte[] {});
    }
    
    public static void notifyWaiters() {
        // notifyAll requires holding the monitor; calling it without this block would throw
        // IllegalMonitorStateException.
        synchronized (Bootstrap.lock) {
            Bootstrap.lock.notifyAll();
        }
    }
    
    /**
     * Marks the worker stopped and requests a stop, clears the game screen's pending count and
     * inputs, interrupts the worker thread, and finally wakes any thread waiting in sleep. Because
     * stopRequested is set first, a later start or update returns without relaunching the worker.
     */
    public static void stop() {
        new StringBuilder(Bootstrap.stopLogPrefix).append(Bootstrap.workerRunning);
        Bootstrap.workerRunning = (Bootstrap.constants[0] != 0);
        Bootstrap.resuming = (Bootstrap.constants[0] != 0);
        Bootstrap.stopRequested = (Bootstrap.constants[1] != 0);
        GameScreen.pendingCount = Bootstrap.constants[0];
        GameScreen.clearInputs();
        final Thread thread;
        // Copying the field into a local means the null check and the interrupt act on the same
        // thread even if start replaces the field in between.
        if ((thread = Bootstrap.workerThread) != null) {
            thread.interrupt();
        }
        notifyWaiters();
    }
    
    /**
     * Returns constants[2] for null, empty or non-numeric text; for example "42" gives 42, while
     * "4x" gives constants[2].
     */
    public static int toInt(final String text) {
        try {
            return Integer.parseInt(text);
        }
        catch (Exception ex) {
            return Bootstrap.constants[2];
        }
    }
    
    /**
     * Stores constants[2] under recordName on success or constants[1] on failure, then shows a HUD
     * message with the matching prefix followed by name. It returns the flag from constants[0] on
     * success and from constants[1] on failure. A null name is shown as "null" through
     * String.valueOf.
     */
    public static boolean reportResult(final boolean success, final String name, final String recordName) {
        if (success) {
            RMS.saveInt(recordName, Bootstrap.constants[2]);
            Hud.showMessage(Bootstrap.successPrefix.concat(String.valueOf(name)));
        }
        else {
            RMS.saveInt(recordName, Bootstrap.constants[1]);
            Hud.showMessage(Bootstrap.failurePrefix.concat(String.valueOf(name)));
        }
        if (!success) {
            return Bootstrap.constants[1] != 0;
        }
        return Bootstrap.constants[0] != 0;
    }
    
    /**
     * Sends System.out and System.err to a stream that drops every write, then resets
     * java.util.logging and turns the root logger off. Each step has its own catch, so a failure
     * in one step does not stop the other.
     */
    public static void silenceOutput() {
        try {
            // Sink that discards everything written to it
            final OutputStream outputStream = new OutputStream() {
                private int guard;
                
                @Override
                public void write(final byte[] array, final int n, final int n2) {
                }
                
                @Override
                public void write(final int n) {
                }
            };
            final PrintStream stream;
            // One PrintStream serves both streams, so error output is dropped in the same way.
            System.setOut(stream = new PrintStream(outputStream));
            System.setErr(stream);
        }
        catch (Throwable t) {}
        try {
            // reset removes the handlers from every logger; setting the root logger to OFF also
            // blocks records from loggers that inherit its level.
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        }
        catch (Throwable t2) {}
        new StringBuilder(Bootstrap.startupLogPrefix).append(new Date()).append(Bootstrap.startupPlatformLabel).append(Bootstrap.platformName);
    }
    
    /**
     * Reads the settings record back field by field; reading in any other order than saveSettings
     * writes would shift every later value. It does nothing when the record is absent and stops
     * silently at the first read error, keeping the fields already assigned.
     */
    public static void loadSettings() {
        if (RMS.load(Bootstrap.settingsRecordName) != null) {
            final ByteArrayInputStream byteStream = new ByteArrayInputStream(RMS.load(Bootstrap.settingsRecordName));
            final DataInputStream dataInputStream = new DataInputStream(byteStream);
            try {
                Avatar.optionOneEnabled = dataInputStream.readBoolean();
                Avatar.optionOneValue = dataInputStream.readInt();
                Avatar.optionTwoEnabled = dataInputStream.readBoolean();
                Avatar.optionTwoValue = dataInputStream.readInt();
                Avatar.optionThreeEnabled = dataInputStream.readBoolean();
                Avatar.optionThreeValue = dataInputStream.readInt();
                Avatar.optionFourEnabled = dataInputStream.readBoolean();
                Avatar.optionFiveEnabled = dataInputStream.readBoolean();
                Avatar.optionSixEnabled = dataInputStream.readBoolean();
                Avatar.optionSixValue = dataInputStream.readInt();
                Avatar.optionSevenEnabled = dataInputStream.readBoolean();
                Avatar.optionSevenValue = dataInputStream.readInt();
                Avatar.optionEightEnabled = dataInputStream.readBoolean();
                Avatar.optionEightValue = dataInputStream.readInt();
                Avatar.optionNineEnabled = dataInputStream.readBoolean();
                Avatar.optionNineValue = dataInputStream.readInt();
                Avatar.optionTenEnabled = dataInputStream.readBoolean();
                Avatar.optionElevenEnabled = dataInputStream.readBoolean();
                Avatar.optionTwelveEnabled = dataInputStream.readBoolean();
                Avatar.optionThirteenEnabled = dataInputStream.readBoolean();
                Avatar.optionFourteenEnabled = dataInputStream.readBoolean();
                Avatar.autoRunEnabled = dataInputStream.readBoolean();
                Avatar.optionFifteenEnabled = dataInputStream.readBoolean();
                Avatar.optionSixteenEnabled = dataInputStream.readBoolean();
                Avatar.optionSeventeenEnabled = dataInputStream.readBoolean();
                Avatar.optionEighteenEnabled = dataInputStream.readBoolean();
                Avatar.optionNineteenEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentyEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentyOneEnabled = dataInputStream.readBoolean();
                // When the stored count exceeds the array, the new length is constants[4] times
                // (count / constants[4] + constants[1]), so the array grows in whole blocks of
                // constants[4]. The array is replaced and not copied, so the old entries are
                // dropped.
                final int firstCount = dataInputStream.readInt();
                if (Hud.firstIds.length < firstCount) {
                    Hud.firstIds = new short[Bootstrap.constants[4] * (firstCount / Bootstrap.constants[4] + Bootstrap.constants[1])];
                }
                // Like every index loop in this class, this one starts at constants[0].
                for (int i = Bootstrap.constants[0]; i < firstCount; ++i) {
                    Hud.firstIds[i] = dataInputStream.readShort();
                }
                // Sized and filled the same way as firstIds; entries past the stored count keep
                // whatever the array already held.
                final int secondCount = dataInputStream.readInt();
                if (Hud.secondIds.length < secondCount) {
                    Hud.secondIds = new short[Bootstrap.constants[4] * (secondCount / Bootstrap.constants[4] + Bootstrap.constants[1])];
                }
                for (int i = Bootstrap.constants[0]; i < secondCount; ++i) {
                    Hud.secondIds[i] = dataInputStream.readShort();
                }
                Avatar.optionTwentyTwoEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentyThreeEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentyFourEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentyFiveEnabled = dataInputStream.readBoolean();
                Avatar.optionTwentySixEnabled = dataInputStream.readBoolean();
                // Older records end before the remaining fields
                try {
                    Avatar.optionTwentySevenEnabled = dataInputStream.readBoolean();
                }
                catch (EOFException ex) {
                    Avatar.optionTwentySevenEnabled = (Bootstrap.constants[0] != 0);
                }
                // Both fields share one try, so a record that holds only the first of them still
                // resets both to the fallback.
                try {
                    Avatar.optionTwentyEightEnabled = dataInputStream.readBoolean();
                    Avatar.optionTwentyNineEnabled = dataInputStream.readBoolean();
                }
                catch (EOFException ex) {
                    Avatar.optionTwentyEightEnabled = (Bootstrap.constants[0] != 0);
                    Avatar.optionTwentyNineEnabled = (Bootstrap.constants[0] != 0);
                }
                byteStream.close();
                dataInputStream.close();
                return;
            }
            catch (Exception ex) {
                return;
            }
        }
    }
    
    /**
     * Clears the local unit's move target, cache and queued state, sets the class-wide
     * targetSelected flag from constants[1], and assigns the follow target last, so that it is the
     * only one of these order fields left set.
     */
    public static void follow(final Unit target) {
        Unit.getInstance().moveTarget = null;
        Unit.getInstance().releaseCache();
        Unit.getInstance().queuedState = null;
        Unit.getInstance();
        Unit.targetSelected = (Bootstrap.constants[1] != 0);
        Unit.getInstance().followTarget = target;
    }
    
    /**
     * Linear scan of World.units that returns the first unit whose name equals the argument, or
     * null when none does; a null argument matches no unit.
     */
    public static Unit findAvatar(final String name) {
        for (int i = Bootstrap.constants[0]; i < World.units.size(); ++i) {
            final Unit avatar;
            if ((avatar = (Unit)World.units.elementAt(i)).name.equals(name)) {
                return avatar;
            }
        }
        return null;
    }
    
    public static void log(final String str) {
    }
    
    // Each constant is packed as four chars, most significant first
    private static void unpackConstants() {
        final String packed = Bootstrap.packedConstants;
        // Chars that do not fill a last group of four are ignored; for example, a 10-char string
        // yields 2 constants.
        final int count = packed.length() / 4;
        Bootstrap.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Worked example: the chars 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            Bootstrap.constants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Returns the constants[1] flag as soon as any non-null waypoint's meta id equals typeId,
     * otherwise the constants[0] flag; null entries are skipped.
     */
    public static boolean hasEntityOfType(final int typeId) {
        for (int i = Bootstrap.constants[0]; i < World.waypoints.size(); ++i) {
            final Waypoint entity;
            if ((entity = (Waypoint)World.waypoints.elementAt(i)) != null && entity.meta.id == typeId) {
                return Bootstrap.constants[1] != 0;
            }
        }
        return Bootstrap.constants[0] != 0;
    }
    
    /**
     * Writes the same fields in the same order that loadSettings reads them, then stores the bytes
     * under settingsRecordName. RMS.save runs only after every write succeeds, so an exception
     * drops the whole save instead of storing part of a record.
     */
    public static void saveSettings() {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteStream);
        try {
            dataOutputStream.writeBoolean(Avatar.optionOneEnabled);
            dataOutputStream.writeInt(Avatar.optionOneValue);
            dataOutputStream.writeBoolean(Avatar.optionTwoEnabled);
            dataOutputStream.writeInt(Avatar.optionTwoValue);
            dataOutputStream.writeBoolean(Avatar.optionThreeEnabled);
            dataOutputStream.writeInt(Avatar.optionThreeValue);
            dataOutputStream.writeBoolean(Avatar.optionFourEnabled);
            dataOutputStream.writeBoolean(Avatar.optionFiveEnabled);
            dataOutputStream.writeBoolean(Avatar.optionSixEnabled);
            dataOutputStream.writeInt(Avatar.optionSixValue);
            dataOutputStream.writeBoolean(Avatar.optionSevenEnabled);
            dataOutputStream.writeInt(Avatar.optionSevenValue);
            dataOutputStream.writeBoolean(Avatar.optionEightEnabled);
            dataOutputStream.writeInt(Avatar.optionEightValue);
            dataOutputStream.writeBoolean(Avatar.optionNineEnabled);
            dataOutputStream.writeInt(Avatar.optionNineValue);
            dataOutputStream.writeBoolean(Avatar.optionTenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionElevenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwelveEnabled);
            dataOutputStream.writeBoolean(Avatar.optionThirteenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionFourteenEnabled);
            dataOutputStream.writeBoolean(Avatar.autoRunEnabled);
            dataOutputStream.writeBoolean(Avatar.optionFifteenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionSixteenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionSeventeenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionEighteenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionNineteenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyOneEnabled);
            // Only non-negative ids are stored
            int firstCount = Bootstrap.constants[0];
            for (int i = Bootstrap.constants[0]; i < Hud.firstIds.length; ++i) {
                if (Hud.firstIds[i] >= 0) {
                    ++firstCount;
                }
            }
            dataOutputStream.writeInt(firstCount);
            for (int i = Bootstrap.constants[0]; i < Hud.firstIds.length; ++i) {
                if (Hud.firstIds[i] >= 0) {
                    dataOutputStream.writeShort(Hud.firstIds[i]);
                }
            }
            int secondCount = Bootstrap.constants[0];
            for (int i = Bootstrap.constants[0]; i < Hud.secondIds.length; ++i) {
                if (Hud.secondIds[i] >= 0) {
                    ++secondCount;
                }
            }
            dataOutputStream.writeInt(secondCount);
            for (int i = Bootstrap.constants[0]; i < Hud.secondIds.length; ++i) {
                if (Hud.secondIds[i] >= 0) {
                    dataOutputStream.writeShort(Hud.secondIds[i]);
                }
            }
            // Every record this method stores includes all of the trailing booleans, so reading it
            // back never reaches loadSettings' end-of-data fallbacks.
            dataOutputStream.writeBoolean(Avatar.optionTwentyTwoEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyThreeEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyFourEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyFiveEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentySixEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentySevenEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyEightEnabled);
            dataOutputStream.writeBoolean(Avatar.optionTwentyNineEnabled);
            dataOutputStream.flush();
            byteStream.flush();
            RMS.save(Bootstrap.settingsRecordName, byteStream.toByteArray());
            return;
        }
        catch (Exception ex) {
            return;
        }
    }
    
    /**
     * Blocks for up to timeout ms, or until notifyWaiters wakes it; an interruption or an early
     * wake just ends the wait. A timeout of 0 waits until notified, per Object.wait, and a
     * negative timeout makes wait throw, which is caught, so the call returns at once.
     */
    static void sleep(final long timeout) {
        final long currentTimeMillis = System.currentTimeMillis();
        new StringBuilder(Bootstrap.sleepLogPrefix).append(timeout).append(Bootstrap.sleepStartLabel);
        synchronized (Bootstrap.lock) {
            try {
                Bootstrap.lock.wait(timeout);
            }
            catch (Exception ex) {}
        }
        // The elapsed time is measured from before the lock was taken, so it includes any time
        // spent waiting for the monitor.
        new StringBuilder(Bootstrap.sleepLogPrefix).append(timeout).append(Bootstrap.sleepElapsedLabel).append(System.currentTimeMillis() - currentTimeMillis).append("");
    }
    
    /**
     * Fills SaveSlotScreen.selectedName from the local unit's name only when the selection is null
     * or empty and the unit has a non-empty name; any exception leaves the selection as it was.
     */
    private static void restoreSlotName() {
        try {
            final Unit avatar;
            if ((SaveSlotScreen.selectedName == null || SaveSlotScreen.selectedName.length() == 0) && (avatar = Unit.getInstance()) != null && avatar.name != null && avatar.name.length() > 0) {
                SaveSlotScreen.selectedName = avatar.name;
            }
            return;
        }
        catch (Exception ex) {
            return;
        }
    }
    
    /**
     * Switches the world state using constants[5] and waits. Then, one object at a time, it sends
     * the coordinates of each map object whose meta id equals constants[6] together with
     * constants[1], waits again and refreshes the world. Nothing is sent when mapObjects is null.
     */
    public static void processSpecialObjects() {
        World.setState(Bootstrap.constants[5], Bootstrap.constants[0], Bootstrap.constants[0]);
        SyncUtil.waitTwoSeconds();
        if (World.mapObjects != null) {
            for (int i = Bootstrap.constants[0]; i < World.mapObjects.length; ++i) {
                if (World.mapObjects[i].meta.id == Bootstrap.constants[6]) {
                    MessageSender.getInstance().sendBytesE(World.mapObjects[i].posX, World.mapObjects[i].posY, Bootstrap.constants[1]);
                    SyncUtil.waitTwoSeconds();
                    World.getInstance().refresh();
                }
            }
        }
    }
    
    /**
     * Reverses the string packing: each byte is XORed with its index times 13 and with a key byte
     * picked by the index, then a second index-picked key byte is subtracted, all modulo 256. The
     * result is accepted only if its checksum matches the last two input bytes; on a mismatch, or
     * if UTF-8 decoding fails, the empty string is returned.
     */
    private static String decode(final byte[] array) {
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        // A rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give 1 * 31 + 2 = 33.
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian, with the high byte first.
        if (checksum != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Plain Thread.sleep that swallows interruption, so a thread interrupted by stop returns early
     * with its interrupt flag cleared.
     */
    public static void pause(final long millis) {
        try {
            Thread.sleep(millis);
            return;
        }
        catch (Exception ex) {
            return;
        }
    }
    
    /**
     * Does nothing while a stop is requested or the worker is suspended. Otherwise it restores the
     * save-slot name and syncs the game screen's state unless the menu screen is current. It then
     * either wakes a running worker waiting in sleep, or marks the worker running and launches a
     * new thread that runs WorkerTask.
     */
    static void start() {
        new StringBuilder(Bootstrap.startLogPrefix).append(Bootstrap.workerRunning).append(Bootstrap.turnsLabel).append(GameScreen.turnsLeft).append(Bootstrap.stopRequestedLabel).append(Bootstrap.stopRequested).append(Bootstrap.suspendedLabel).append(Bootstrap.suspended);
        if (Bootstrap.stopRequested) {
            return;
        }
        if (Bootstrap.suspended) {
            return;
        }
        restoreSlotName();
        if (GameScreen.currentScreen != GameScreen.menuScreen) {
            GameScreen.getInstance().syncState();
        }
        if (Bootstrap.workerRunning) {
            notifyWaiters();
            return;
        }
        // Set before the thread starts, so a later start call sees the flag and only notifies.
        Bootstrap.workerRunning = (Bootstrap.constants[1] != 0);
        (Bootstrap.workerThread = new Thread(new WorkerTask())).start();
    }
    
    /**
     * Chooses one action per call: nothing when a stop is requested, continuing the current turn
     * when suspended, starting the worker when an active task exists with auto-run on or when the
     * HUD forces a start, and otherwise continuing the turn. A stop request takes priority over
     * suspension, and suspension takes priority over starting.
     */
    public static void update() {
        // Holds constants[1] or constants[0] and is tested only against zero further down.
        final int shouldStart = ((Notifier.activeTask != null && Avatar.autoRunEnabled) || Hud.forceStart) ? Bootstrap.constants[1] : Bootstrap.constants[0];
        new StringBuilder(Bootstrap.updateLogPrefix).append((Notifier.activeTask != null) ? Bootstrap.screenPresentLabel : Bootstrap.noScreenLabel).append(Bootstrap.autoRunLabel).append(Avatar.autoRunEnabled).append(Bootstrap.forceStartLabel).append(Hud.forceStart).append(Bootstrap.stopRequestedLabel).append(Bootstrap.stopRequested).append(Bootstrap.suspendedLabel).append(Bootstrap.suspended).append(Bootstrap.decisionLabel).append(Bootstrap.stopRequested ? Bootstrap.stoppedDecision : (Bootstrap.suspended ? Bootstrap.suspendedDecision : ((shouldStart != 0) ? Bootstrap.startDecision : Bootstrap.continueDecision)));
        if (Bootstrap.stopRequested) {
            return;
        }
        if (Bootstrap.suspended) {
            GameScreen.getInstance().continueTurn();
            return;
        }
        if (shouldStart != 0) {
            // Auto mode is turned on only when the active task is a PhaseController, and it is set
            // before start is called.
            if (Notifier.activeTask instanceof PhaseController) {
                Notifier.autoMode = (Bootstrap.constants[1] != 0);
            }
            start();
            return;
        }
        GameScreen.getInstance().continueTurn();
    }
}
