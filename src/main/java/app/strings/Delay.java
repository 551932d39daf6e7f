/*
 * Holds the shared state of a session run and the steps that start, wait on, wake and stop it. The
 * static initializer decodes every label first, then unpacks intTable from one of those strings,
 * and only then sets the flags from table entries. Every later method reads its constants from
 * intTable, so it relies on that order. startSession launches a SessionWorker thread, waitFor
 * blocks on lock, and wakeWaiters, touch and shutdown release it, with shutdown also interrupting
 * the worker. saveState and loadState move one fixed sequence of Unit and Console fields to and
 * from the RMS record under stateKey.
 */
package app.strings;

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

public class Delay {

    /**
     * These volatile flags are read by reportStatus and startSession to choose between starting,
     * pausing and doing nothing. Every assignment takes its value from an intTable entry rather
     * than a literal.
     */
    public static volatile boolean stopped;
    public static volatile boolean failed;
    public static boolean ready;
    public static boolean started;
    public static volatile boolean running;
    /**
     * This is the thread created by startSession. shutdown copies it into a local before the null
     * test, so a concurrent reassignment cannot slip in between the check and the interrupt.
     */
    private static volatile Thread worker;
    public static Random random;
    private static volatile long timestamp;
    private static String appName;
    /**
     * Monitor shared by waitFor, which waits on it, and wakeWaiters, which calls notifyAll on it.
     */
    private static Object lock;
    /**
     * Filled by initInts. Flags, loop starts, counts and return values throughout the class come
     * from its entries, so it must be filled before any other method runs.
     */
    private static int[] intTable;
    private static String appNameProperty;
    private static String defaultAppName;

    /**
     * Shuts down any Session3 instance and clears started from intTable[0]. It then releases every
     * waiter, sets the canvas countdown to millis plus intTable[3], and resets both tick
     * timestamps to the current time.
     */
    public static void touch(long millis) {
        new StringBuilder(resetLabel).append(millis).append(sepBeforeNext).append(millis + 2 * 1L).append(sepNextLabel).append(started);
        try {
            // Any Throwable from getInstance or shutdown is swallowed, so the timer reset below
            // still runs.
            if (Session3.getInstance() != null)
                Session3.getInstance().shutdown();
        } catch (Throwable t) {

        }
        started = intTable[0] != 0;
        wakeWaiters();
        // millis is narrowed to int before the offset is added, so only its low 32 bits count.
        MainCanvas.timeRemaining = (int) millis + intTable[3];
        MainCanvas.currentTick = MainCanvas.lastSecondTick = System.currentTimeMillis();
    }

    private static String logStart;
    private static String resetLabel;
    private static String sepBeforeNext;
    private static String sepNextLabel;

    /**
     * notifyAll is only legal while holding the monitor. It wakes every thread blocked in waitFor,
     * and each returns before its timeout.
     */
    public static void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Clears started and running and sets stopped from intTable[1]. It also resets the canvas
     * layout mode and dialogs, then interrupts the worker and wakes waiters so a blocked worker
     * observes the new flags.
     */
    public static void shutdown() {
        new StringBuilder(shutdownLabel).append(started);
        started = intTable[0] != 0;
        running = intTable[0] != 0;
        stopped = intTable[1] != 0;
        MainCanvas.layoutMode = intTable[0];
        MainCanvas.clearDialogs();
        Thread t;
        if ((t = worker) != null) t.interrupt();
        wakeWaiters();
    }

    private static String shutdownLabel;

    static {
        // initStrings must run first, because initInts reads intTableSource and the flag and
        // appName lines need both the tables and appNameProperty.
        initStrings();
        initInts();
        lock = new Object();
        started = intTable[0] != 0;
        running = intTable[0] != 0;
        random = new Random();
        timestamp = 0;
        stopped = intTable[0] != 0;
        failed = intTable[0] != 0;
        ready = intTable[0] != 0;
        // defaultAppName is used when the system property is absent. The property is looked up
        // twice.
        appName = System.getProperty(appNameProperty) != null ? System.getProperty(appNameProperty) : defaultAppName;
        new SyncVector();
    }

    /**
     * Each field is set through decodeString, so any entry whose checksum does not match becomes
     * an empty string. intTableSource and appNameProperty are among these, which is why this must
     * precede initInts and the appName lookup.
     */
    private static void initStrings() {
        logStart = decodeString(new byte[]{});
        sepHost = decodeString(new byte[]{});
        prefixOn = decodeString(new byte[]{});
        prefixOff = decodeString(new byte[]{});
        logBegin = decodeString(new byte[]{73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20,
                -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4,
                -75, -120, -101, -6, 80, 37, -51, -114, -87});
        sepBeforeTime = decodeString(new byte[]{});
        midSep = decodeString(new byte[]{});
        sepBeforeFailed = decodeString(new byte[]{});
        resetLabel = decodeString(new byte[]{});
        sepBeforeNext = decodeString(new byte[]{81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111,
                101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68});
        sepNextLabel = decodeString(new byte[]{});
        shutdownLabel = decodeString(new byte[]{});
        stateLabel = decodeString(new byte[]{});
        controllerText = decodeString(new byte[]{});
        noControllerText = decodeString(new byte[]{});
        sepBeforeK = decodeString(new byte[]{});
        sepBeforeAuto = decodeString(new byte[]{});
        sepBeforeState = decodeString(new byte[]{});
        doneText = decodeString(new byte[]{33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81});
        failedText = decodeString(new byte[]{});
        runningText = decodeString(new byte[]{});
        idleText = decodeString(new byte[]{});
        waitLabel = decodeString(new byte[]{});
        waitSepEnd = decodeString(new byte[]{});
        waitedSuffix = decodeString(new byte[]{});
        stateKey = decodeString(new byte[]{});
        appNameProperty = decodeString(new byte[]{});
        defaultAppName = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Each group of four chars in intTableSource is packed into one int.
    private static void initInts() {
        String s = intTableSource;
        // Integer division drops a trailing group shorter than four chars.
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Chars are shifted without masking, so the packing yields four separate bytes only
            // when each char is at most 0xFF. For example, chars 0, 0, 1, 2 give 0x00000102, which
            // is 258.
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Integer.parseInt throws for null, blank, non-numeric and out-of-range input. All of these
     * return intTable[2] instead.
     */
    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return intTable[2];
        }
    }

    private static String intTableSource;

    /**
     * Stores intTable[2] under tag when on is true, or intTable[1] when it is false, and prints
     * the matching prefix followed by name. The returned boolean comes from intTable[0] or
     * intTable[1], not from on itself.
     */
    public static boolean saveFlag(boolean on, String name, String tag) {
        if (on) {
            RMS.putFlag(tag, intTable[2]);
            Console.print(prefixOn + name);
        } else {
            RMS.putFlag(tag, intTable[1]);
            Console.print(prefixOff + name);
        }
        return on ? intTable[0] != 0 : intTable[1] != 0;
    }

    public static boolean containsId(int id) {
        // Scans markers linearly from index intTable[0] and skips null entries. The first marker
        // whose sheet id equals id returns intTable[1] != 0, and no match returns intTable[0] !=
        // 0.
        for (int i = intTable[0]; i < Assets.markers.size(); i++) {
            Marker2 m = (Marker2) Assets.markers.elementAt(i);
            if (m != null && m.sheet.id == id) return intTable[1] != 0;
        }
        return intTable[0] != 0;
    }

    public static boolean resumeFlag;

    /** Writes the line to the log (System.out, which silenceLogging may mute). */
    public static void log(String msg) {
        System.out.println(msg);
    }

    /** The digits of the number in groups of three. */
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.trim();
        // A leading minus is kept aside and restored at the end. No other character is checked, so
        // non-digits are grouped like digits.
        int start = digits.startsWith("-") ? 1 : 0;
        StringBuffer out = new StringBuffer();
        for (int i = start; i < digits.length(); i++) {
            // A comma goes before position i when the number of characters left is a multiple of
            // three. For "-1234567", start is 1 and the length is 8, so commas precede i = 2 and i
            // = 5, giving "-1,234,567".
            if (i > start && (digits.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(digits.charAt(i));
        }
        return (start == 1 ? "-" : "") + out.toString();
    }

    public static void placeholder(String msg) {
    }

    public static void refreshAll() {
        // Spawns with intTable[5], pauses through WaitGate, then visits each unit whose source id
        // equals intTable[6]. For each one it sends a selection level for that unit's tile, pauses
        // again and refreshes the menu layout. A null units array skips the loop.
        Assets.spawn(intTable[5], intTable[0], intTable[0]);
        WaitGate.waitTwoSecondsPlain();
        if (Assets.units != null)
            for (int i = intTable[0]; i < Assets.units.length; i++) {
                if (Assets.units[i].source.id == intTable[6]) {
                    MessageSender.getInstance().sendSelectionLevel(Assets.units[i].tileX, Assets.units[i].tileY, intTable[1]);
                    WaitGate.waitTwoSecondsPlain();
                    Assets.getMenuScreen().refreshLayout();
                }
            }
    }

    public static void sleep(long millis) {
        try {
            // A caught InterruptedException clears the thread's interrupt status. An interrupt
            // from shutdown therefore ends the sleep early but is not visible afterwards.
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    private static String idleText;
    private static String runningText;
    /**
     * Points System.out and System.err at a PrintStream whose stream discards every byte, then
     * resets java.util.logging and sets the root logger to OFF. Each step ignores its own failure,
     * so one failing does not stop the other. Afterwards log prints nothing.
     */
    public static void silenceLogging() {
        try {
            OutputStream o = new OutputStream() {
                @Override
                public void write(byte[] b, int off, int len) {
                }

                @Override
                public void write(int b) {
                }
            };
            PrintStream stream = new PrintStream(o);
            System.setOut(stream);
            System.setErr(stream);
        } catch (Throwable t) {
        }
        try {
            LogManager.getLogManager().reset();
            Logger.getLogger("").setLevel(Level.OFF);
        } catch (Throwable t) {
        }
        new StringBuilder(logStart).append(new Date()).append(sepHost).append(appName);
    }

    /**
     * Reads fields in exactly the order saveState writes them, so the two methods must change
     * together. Any exception other than the handled EOFException cases abandons the rest, and
     * fields already read stay applied.
     */
    public static void loadState() {
        // getRecord is called twice, once to test for the record and once to read it.
        if (RMS.getRecord(stateKey) == null) return;
        ByteArrayInputStream bais = new ByteArrayInputStream(RMS.getRecord(stateKey));
        DataInputStream is = new DataInputStream(bais);
        try {
            Unit.enableC = is.readBoolean();
            Unit.limitO = is.readInt();
            Unit.enableD = is.readBoolean();
            Unit.limitP = is.readInt();
            Unit.aimed = is.readBoolean();
            Unit.limitQ = is.readInt();
            Unit.tutorial = is.readBoolean();
            Unit.enableBd = is.readBoolean();
            Unit.enableBb = is.readBoolean();
            Unit.sizeDe = is.readInt();
            Unit.enableBc = is.readBoolean();
            Unit.limitDf = is.readInt();
            Unit.enableBe = is.readBoolean();
            Unit.sizeG = is.readInt();
            Unit.debugMode = is.readBoolean();
            Unit.defaultSpeed = is.readInt();
            Unit.enableBg = is.readBoolean();
            Unit.enableBl = is.readBoolean();
            Unit.enableBm = is.readBoolean();
            Unit.enableBa = is.readBoolean();
            Unit.enableZ = is.readBoolean();
            Unit.enableK = is.readBoolean();
            Unit.enableW = is.readBoolean();
            Unit.debugFlag = is.readBoolean();
            Unit.debugDraw = is.readBoolean();
            Unit.enableT = is.readBoolean();
            Unit.enableU = is.readBoolean();
            Unit.enableV = is.readBoolean();
            Unit.enableX = is.readBoolean();
            int len = is.readInt();
            if (Console.itemCodes.length < len) {
                // The array only grows, to len / intTable[4] + intTable[1] blocks of intTable[4]
                // entries. When the existing array is already long enough, slots past len keep
                // their old values.
                Console.itemCodes = new short[intTable[4] * (len / intTable[4] + intTable[1])];
            }
            for (int i = intTable[0]; i < len; i++) {
                Console.itemCodes[i] = is.readShort();
            }
            int len2 = is.readInt();
            if (Console.extraCodes.length < len2) {
                Console.extraCodes = new short[intTable[4] * (len2 / intTable[4] + intTable[1])];
            }
            for (int i = intTable[0]; i < len2; i++) {
                Console.extraCodes[i] = is.readShort();
            }
            Unit.enableBo = is.readBoolean();
            Unit.enableBp = is.readBoolean();
            Unit.enableR = is.readBoolean();
            Unit.enableBq = is.readBoolean();
            Unit.debugMode2 = is.readBoolean();
            // The last three booleans are optional. A record that ends before them sets them from
            // intTable[0] instead of failing the whole load.
            try {
                Unit.enableBi = is.readBoolean();
            } catch (EOFException e) {
                Unit.enableBi = intTable[0] != 0;
            }
            try {
                Unit.debug = is.readBoolean();
                Unit.enableBn = is.readBoolean();
            } catch (EOFException e) {
                Unit.debug = intTable[0] != 0;
                Unit.enableBn = intTable[0] != 0;
            }
            bais.close();
            is.close();
        } catch (Exception e) {
        }
    }

    /**
     * Waits on lock for at most millis, returning early on wakeWaiters or an interrupt, with
     * exceptions swallowed. Per Object.wait, a value of 0 waits until notified, and a negative
     * value throws, which is swallowed, so the method returns at once.
     */
    static void waitFor(long millis) {
        long t0 = System.currentTimeMillis();
        new StringBuilder(waitLabel).append(millis).append(waitSepEnd);
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (Exception e) {
            }
        }
        new StringBuilder(waitLabel).append(millis).append(waitedSuffix).append(System.currentTimeMillis() - t0).append("");
    }

    private static String noControllerText;
    private static String controllerText;

    /**
     * Sets MenuScreen.selectedLabel from the local player's name only when the label is null or
     * empty and the name is non-empty. Any exception leaves the label unchanged.
     */
    private static void captureName() {
        try {
            if ((MenuScreen.selectedLabel == null || MenuScreen.selectedLabel.length() == 0)) {
                Unit local = Unit.getLocalPlayer();
                if (local != null && local.unitName != null && local.unitName.length() > 0) {
                    MenuScreen.selectedLabel = local.unitName;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing once stopped or failed. Otherwise it records the player name and resets the
     * game unless the level screen is current. If started is already set it just wakes the waiting
     * worker; if not, it sets started and launches a new SessionWorker.
     */
    static void startSession() {
        new StringBuilder(logBegin).append(started).append(sepBeforeTime).append(MainCanvas.timeRemaining).append(midSep).append(stopped).append(sepBeforeFailed).append(failed);
        if (stopped) return;
        if (failed) return;
        captureName();
        if (MainCanvas.currentScene != MainCanvas.levelScreen) {
            MainCanvas.instance.resetGame();
        }
        if (started) {
            wakeWaiters();
            return;
        }
        // started is set before the thread starts, so a later call takes the wake branch instead
        // of creating a second worker.
        started = intTable[1] != 0;
        (worker = new Thread(new SessionWorker())).start();
    }

    private static String midSep;
    private static String prefixOn;
    private static String prefixOff;
    private static String logBegin;
    private static String waitSepEnd;
    private static String waitLabel;
    /**
     * The session counts as active when a controller exists and Unit.enableK is set, or when
     * Console.autoMode is on.
     */
    public static void reportStatus() {
        boolean isActive = (Console.controller != null && Unit.enableK) || Console.autoMode;
        new StringBuilder(stateLabel)
                .append(Console.controller != null ? controllerText : noControllerText)
                .append(sepBeforeK).append(Unit.enableK)
                .append(sepBeforeAuto).append(Console.autoMode)
                .append(midSep).append(stopped).append(sepBeforeFailed).append(failed)
                .append(sepBeforeState)
                .append(stopped ? doneText : (failed ? failedText : (isActive ? runningText : idleText)));
        // Stopped does nothing, and failed or inactive pauses the game. Active starts or resumes
        // the session, first setting AutoPilot.debugMode from intTable[1] when the controller is
        // an AutoPilot.
        if (stopped) return;
        if (failed) {
            MainCanvas.instance.pauseGame();
            return;
        }
        if (isActive) {
            if (Console.controller instanceof AutoPilot)
                AutoPilot.debugMode = intTable[1] != 0;
            startSession();
        } else {
            MainCanvas.instance.pauseGame();
        }
    }

    /**
     * Returns the first player whose unitName equals target, or null when none does. The
     * comparison is case-sensitive, and a null target matches nothing.
     */
    public static Unit findByName(String target) {
        for (int i = intTable[0]; i < Assets.players.size(); i++) {
            Unit u = (Unit) Assets.players.elementAt(i);
            if (u.unitName.equals(target)) return u;
        }
        return null;
    }

    private static String stateLabel;
    private static String sepBeforeK;
    private static String sepBeforeAuto;
    private static String sepBeforeState;
    private static String doneText;
    private static String failedText;

    /**
     * Clears the local player's death effect, state and ai, and sets Unit.enableQ from
     * intTable[1]. It then makes u the attack target. getLocalPlayer is called at each step, so
     * these steps assume it returns the same unit every time.
     */
    public static void attach(Unit u) {
        Unit.getLocalPlayer().deathEffect = null;
        Unit.getLocalPlayer().clearState();
        Unit.getLocalPlayer().ai = null;
        Unit.getLocalPlayer();
        Unit.enableQ = intTable[1] != 0;
        Unit.getLocalPlayer().attackTarget = u;
    }

    /**
     * Writes fields in the order loadState reads them. Any exception skips the RMS write, leaving
     * the stored record unchanged.
     */
    public static void saveState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(baos);
        try {
            os.writeBoolean(Unit.enableC);
            os.writeInt(Unit.limitO);
            os.writeBoolean(Unit.enableD);
            os.writeInt(Unit.limitP);
            os.writeBoolean(Unit.aimed);
            os.writeInt(Unit.limitQ);
            os.writeBoolean(Unit.tutorial);
            os.writeBoolean(Unit.enableBd);
            os.writeBoolean(Unit.enableBb);
            os.writeInt(Unit.sizeDe);
            os.writeBoolean(Unit.enableBc);
            os.writeInt(Unit.limitDf);
            os.writeBoolean(Unit.enableBe);
            os.writeInt(Unit.sizeG);
            os.writeBoolean(Unit.debugMode);
            os.writeInt(Unit.defaultSpeed);
            os.writeBoolean(Unit.enableBg);
            os.writeBoolean(Unit.enableBl);
            os.writeBoolean(Unit.enableBm);
            os.writeBoolean(Unit.enableBa);
            os.writeBoolean(Unit.enableZ);
            os.writeBoolean(Unit.enableK);
            os.writeBoolean(Unit.enableW);
            os.writeBoolean(Unit.debugFlag);
            os.writeBoolean(Unit.debugDraw);
            os.writeBoolean(Unit.enableT);
            os.writeBoolean(Unit.enableU);
            os.writeBoolean(Unit.enableV);
            os.writeBoolean(Unit.enableX);
            // Each code array is written as a count followed by only its non-negative entries. The
            // count starts at intTable[0] and rises by one per kept entry. For codes {5, -1, 7} it
            // is intTable[0] + 2, followed by 5 and 7, so on reload the kept codes sit packed at
            // the front.
            int countA = intTable[0];
            for (int i = intTable[0]; i < Console.itemCodes.length; i++)
                if (Console.itemCodes[i] >= 0) countA++;
            os.writeInt(countA);
            for (int i = intTable[0]; i < Console.itemCodes.length; i++)
                if (Console.itemCodes[i] >= 0) os.writeShort(Console.itemCodes[i]);
            int countB = intTable[0];
            for (int i = intTable[0]; i < Console.extraCodes.length; i++)
                if (Console.extraCodes[i] >= 0) countB++;
            os.writeInt(countB);
            for (int i = intTable[0]; i < Console.extraCodes.length; i++)
                if (Console.extraCodes[i] >= 0) os.writeShort(Console.extraCodes[i]);
            os.writeBoolean(Unit.enableBo);
            os.writeBoolean(Unit.enableBp);
            os.writeBoolean(Unit.enableR);
            os.writeBoolean(Unit.enableBq);
            os.writeBoolean(Unit.debugMode2);
            os.writeBoolean(Unit.enableBi);
            os.writeBoolean(Unit.debug);
            os.writeBoolean(Unit.enableBn);
            os.flush();
            baos.flush();
            RMS.putRecord(stateKey, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    private static String sepHost;
    private static String sepBeforeTime;
    private static String waitedSuffix;
    private static String stateKey;

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // The last two bytes are a big-endian 16-bit checksum, and n is the length of the payload
        // before them.
        int n = encoded.length - 2;
        byte[] v = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) {
            int le = (k[(i * 7 + 3) & 0xF]) & 0xFF;
            int le2 = (k[i & 0xF]) & 0xFF;
            // Each payload byte is XORed with the low byte of i * 13 and with one key byte, then a
            // second key byte is subtracted mod 256. Both key indexes are masked to the range 0 to
            // 15.
            int t = ((encoded[i] & 0xFF) ^ (i * 13) & 0xFF) ^ le;
            v[i] = (byte) ((t - le2) & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash h = h * 31 + byte, kept to 16 bits. For payload bytes 1 and 2 it gives
            // 1 * 31 + 2 = 33.
            expected = (expected * 31 + (v[i] & 0xFF)) & 0xFFFF;
        }
        int tail = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
        if (expected != tail) return "";
        try {
            return new String(v, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String sepBeforeFailed;
}
