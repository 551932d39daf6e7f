package game14;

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

public class RuntimeState {

    private static volatile Thread worker;
    public static boolean running;
    public static volatile boolean stopping;
    private static Object monitor;
    public static boolean idleFlag;
    public static volatile boolean shutdownRequested;
    public static volatile boolean suspended;
    private static volatile long startTime;
    private static String hostName;
    public static Random random;

    private static String logHeader;
    private static String timestampSeparator;
    private static String successPrefix;
    private static String failurePrefix;
    private static String stateLogPrefix;
    private static String separatorG;
    private static String separatorB;
    private static String separatorF;
    private static String timeLogPrefix;
    private static String elapsedLabel;
    private static String logSeparatorOne;
    private static String stopLogPrefix;
    private static String engineLogPrefix;
    private static String engineLabel;
    private static String nullEngineLabel;
    private static String separatorC;
    private static String separatorD;
    private static String separatorE;
    private static String shutdownLabel;
    private static String suspendedLabel;
    private static String activeLabel;
    private static String idleLabel;
    private static String waitLogPrefix;
    private static String waitLabelA;
    private static String waitLabelB;
    private static String settingsKey;
    private static String hostPropertyKey;
    private static String defaultHost;
    private static String constantsSource;
    
    private static int[] constants;
    
    static {
        initStrings();
        initConstants();
        monitor = new Object();
        running = constants[0] != 0;
        stopping = constants[0] != 0;
        random = new Random();
        startTime = 0L;
        shutdownRequested = constants[0] != 0;
        suspended = constants[0] != 0;
        idleFlag = constants[0] != 0;
        hostName = System.getProperty(hostPropertyKey) != null ? System.getProperty(hostPropertyKey) : defaultHost;
        new SyncVector();
    }
    
    public static void updateTimers(long t) {
        new StringBuilder(timeLogPrefix).append(t).append(elapsedLabel).append(t + 2).append(logSeparatorOne).append(running);
        
        try {
            if (SocketClient.getInstance() != null) {
                SocketClient.getInstance().shutdown();
            }
        } catch (Throwable e) {
        }
        
        running = constants[0] != 0;
        notifyWaiters();
        
        GameScreen.countdown = (int)t + constants[3];
        GameScreen.currentSecondTick = GameScreen.lastSecondTick = System.currentTimeMillis();
    }
    
    public static void notifyWaiters() {
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }
    
    public static void shutdown() {
        new StringBuilder(stopLogPrefix).append(running);
        
        running = constants[0] != 0;
        stopping = constants[0] != 0;
        shutdownRequested = constants[1] != 0;
        GameState.idleFlag = constants[0];
        
        GameScreen.clearInputs();
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
        notifyWaiters();
    }
    
    public static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return constants[2];
        }
    }
    
    public static boolean recordStatus(boolean success, String message, String key) {
        if (success) {
            RMS.putInt(key, constants[2]);
            Settings2.names(successPrefix.concat(String.valueOf(message)));
        } else {
            RMS.putInt(key, constants[1]);
            Settings2.names(failurePrefix.concat(String.valueOf(message)));
        }
        return success ? constants[0] != 0 : constants[1] != 0;
    }
    
    public static void redirectOutput() {
        try {
            // Sink that discards everything written to it
            OutputStream dummyOut = new OutputStream() {
                @Override
                public void write(byte[] b, int off, int len) {
                }
                @Override
                public void write(int b) {
                }
            };
            PrintStream ps = new PrintStream(dummyOut);
            System.setOut(ps);
            System.setErr(ps);
        } catch (Throwable t) {
        }
        
        try {
            LogManager.getLogManager().reset();
            Logger rootLogger = Logger.getLogger("");
            rootLogger.setLevel(Level.OFF);
        } catch (Throwable t) {
        }
        
        new StringBuilder(logHeader).append(new Date()).append(timestampSeparator).append(hostName);
    }
    
    public static void loadState() {
        if (RMS.getBytes(settingsKey) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(RMS.getBytes(settingsKey));
            DataInputStream dis = new DataInputStream(bais);
            try {
                Unit.enabledC = dis.readBoolean();
                Unit.maxWave = dis.readInt();
                Unit.enabledD = dis.readBoolean();
                Unit.maxDepth = dis.readInt();
                Unit.debugFlag = dis.readBoolean();
                Unit.endIndex = dis.readInt();
                Unit.cheatFly = dis.readBoolean();
                Unit.enabledD2 = dis.readBoolean();
                Unit.enabledB = dis.readBoolean();
                Unit.maxCount = dis.readInt();
                Unit.enabledC2 = dis.readBoolean();
                Unit.tableMode = dis.readInt();
                Unit.enabledE2 = dis.readBoolean();
                Unit.tableSize = dis.readInt();
                Unit.debugMode3 = dis.readBoolean();
                Unit.activeCount = dis.readInt();
                Unit.enabledG2 = dis.readBoolean();
                Unit.hudVisible = dis.readBoolean();
                Unit.enabledJ = dis.readBoolean();
                Unit.enabledA = dis.readBoolean();
                Unit.enabledZ = dis.readBoolean();
                Unit.enabledK = dis.readBoolean();
                Unit.debugMode = dis.readBoolean();
                Unit.debugMode2 = dis.readBoolean();
                Unit.enabledS = dis.readBoolean();
                Unit.enabledT = dis.readBoolean();
                Unit.enabledU = dis.readBoolean();
                Unit.enabledV = dis.readBoolean();
                Unit.enabledX = dis.readBoolean();
                
                int lenA = dis.readInt();
                if (Settings2.slotsA.length < lenA) {
                    Settings2.slotsA = new short[constants[4] * (lenA / constants[4] + constants[1])];
                }
                for (int i = constants[0]; i < lenA; i++) {
                    Settings2.slotsA[i] = dis.readShort();
                }
                
                int lenB = dis.readInt();
                if (Settings2.slotsB.length < lenB) {
                    Settings2.slotsB = new short[constants[4] * (lenB / constants[4] + constants[1])];
                }
                for (int j = constants[0]; j < lenB; j++) {
                    Settings2.slotsB[j] = dis.readShort();
                }
                
                Unit.enabledO2 = dis.readBoolean();
                Unit.enabledP2 = dis.readBoolean();
                Unit.enabledR = dis.readBoolean();
                Unit.enabledQ = dis.readBoolean();
                Unit.debugMode4 = dis.readBoolean();
                
                // Older saves end before these fields
                try {
                    Unit.enabledI = dis.readBoolean();
                } catch (EOFException e) {
                    Unit.enabledI = constants[0] != 0;
                }
                
                try {
                    Unit.alerted = dis.readBoolean();
                    Unit.enabledN2 = dis.readBoolean();
                } catch (EOFException e) {
                    Unit.alerted = constants[0] != 0;
                    Unit.enabledN2 = constants[0] != 0;
                }
                
                bais.close();
                dis.close();
            } catch (Exception e) {
            }
        }
    }
    
    public static void attachSession(Unit target) {
        Unit.getInstance().hitOverlay = null;
        Unit.getInstance().release();
        Unit.getInstance().chaseTarget = null;
        Unit.getInstance();
        Unit.attacking = constants[1] != 0;
        Unit.getInstance().target = target;
    }
    
    public static Unit findByName(String name) {
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit u = (Unit)World.units.elementAt(i);
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }
    
    public static void clearMessage(String msg) {
        // Intentionally does nothing
    }
    
    private static void initConstants() {
        // Each constant is packed as four chars, most significant first
        String encoded = constantsSource;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                         | (encoded.charAt(i * 4 + 1) << 16)
                         | (encoded.charAt(i * 4 + 2) << 8)
                         | (encoded.charAt(i * 4 + 3));
        }
    }
    
    public static boolean hasBoundId(int value) {
        for (int i = constants[0]; i < World.entries.size(); i++) {
            Sprite2 entry = (Sprite2)World.entries.elementAt(i);
            if (entry != null && entry.def.id == value) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }
    
    public static void saveState() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try {
            dos.writeBoolean(Unit.enabledC);
            dos.writeInt(Unit.maxWave);
            dos.writeBoolean(Unit.enabledD);
            dos.writeInt(Unit.maxDepth);
            dos.writeBoolean(Unit.debugFlag);
            dos.writeInt(Unit.endIndex);
            dos.writeBoolean(Unit.cheatFly);
            dos.writeBoolean(Unit.enabledD2);
            dos.writeBoolean(Unit.enabledB);
            dos.writeInt(Unit.maxCount);
            dos.writeBoolean(Unit.enabledC2);
            dos.writeInt(Unit.tableMode);
            dos.writeBoolean(Unit.enabledE2);
            dos.writeInt(Unit.tableSize);
            dos.writeBoolean(Unit.debugMode3);
            dos.writeInt(Unit.activeCount);
            dos.writeBoolean(Unit.enabledG2);
            dos.writeBoolean(Unit.hudVisible);
            dos.writeBoolean(Unit.enabledJ);
            dos.writeBoolean(Unit.enabledA);
            dos.writeBoolean(Unit.enabledZ);
            dos.writeBoolean(Unit.enabledK);
            dos.writeBoolean(Unit.debugMode);
            dos.writeBoolean(Unit.debugMode2);
            dos.writeBoolean(Unit.enabledS);
            dos.writeBoolean(Unit.enabledT);
            dos.writeBoolean(Unit.enabledU);
            dos.writeBoolean(Unit.enabledV);
            dos.writeBoolean(Unit.enabledX);
            
            // Only non-negative slots are stored
            int countA = constants[0];
            for (int i = constants[0]; i < Settings2.slotsA.length; i++) {
                if (Settings2.slotsA[i] >= 0) countA++;
            }
            dos.writeInt(countA);
            for (int j = constants[0]; j < Settings2.slotsA.length; j++) {
                if (Settings2.slotsA[j] >= 0) dos.writeShort(Settings2.slotsA[j]);
            }
            
            int countB = constants[0];
            for (int k = constants[0]; k < Settings2.slotsB.length; k++) {
                if (Settings2.slotsB[k] >= 0) countB++;
            }
            dos.writeInt(countB);
            for (int l = constants[0]; l < Settings2.slotsB.length; l++) {
                if (Settings2.slotsB[l] >= 0) dos.writeShort(Settings2.slotsB[l]);
            }
            
            dos.writeBoolean(Unit.enabledO2);
            dos.writeBoolean(Unit.enabledP2);
            dos.writeBoolean(Unit.enabledR);
            dos.writeBoolean(Unit.enabledQ);
            dos.writeBoolean(Unit.debugMode4);
            dos.writeBoolean(Unit.enabledI);
            dos.writeBoolean(Unit.alerted);
            dos.writeBoolean(Unit.enabledN2);
            
            dos.flush();
            baos.flush();
            
            RMS.putBytes(settingsKey, baos.toByteArray());
        } catch (Exception e) {
        }
    }
    
    static void waitFor(long ms) {
        long start = System.currentTimeMillis();
        
        new StringBuilder(waitLogPrefix).append(ms).append(waitLabelA);
        synchronized (monitor) {
            try {
                monitor.wait(ms);
            } catch (Exception e) {
            }
        }
        new StringBuilder(waitLogPrefix).append(ms).append(waitLabelB).append(System.currentTimeMillis() - start).append("");
    }
    
    private static void captureName() {
        try {
            if (CharacterSelect.selectedLevel == null || CharacterSelect.selectedLevel.length() == 0) {
                Unit u = Unit.getInstance();
                if (u != null && u.name != null && u.name.length() > 0) {
                    CharacterSelect.selectedLevel = u.name;
                }
            }
        } catch (Exception e) {
        }
    }
    
    public static void refreshAll() {
        World.load(constants[5], constants[0], constants[0]);
        ThreadPauser.pauseMedium();
        
        if (World.spawnList != null) {
            for (int i = constants[0]; i < World.spawnList.length; i++) {
                if (World.spawnList[i].def.id == constants[6]) {
                    ServerSender.getInstance().sendIntsE(World.spawnList[i].posX, World.spawnList[i].posY, constants[1]);
                    ThreadPauser.pauseMedium();
                    World.getScene().doFrame();
                }
            }
        }
    }
    
    private static String decodeString(byte[] enc) {
        // The last two bytes hold a checksum of the decoded text
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
        }
        int h = 0;
        for (int i2 = 0; i2 < len; i2++) {
            h = (h * 31 + (dec[i2] & 0xFF)) & 0xFFFF;
        }
        if (h != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }
    
    static void startThread() {
        new StringBuilder(stateLogPrefix).append(running).append(separatorG).append(GameScreen.countdown)
            .append(separatorB).append(shutdownRequested).append(separatorF).append(suspended);
        
        if (shutdownRequested) return;
        if (suspended) return;
        
        captureName();
        
        if (GameScreen.currentScene != GameScreen.menuScreen) {
            GameScreen.instance.resetGame();
        }
        
        if (running) {
            notifyWaiters();
        } else {
            running = constants[1] != 0;
            worker = new Thread(new WorkerTask2());
            worker.start();
        }
    }
    
    public static void stepLoop() {
        boolean active = (Settings2.currentController != null && Unit.enabledK) || Settings2.forceBot;
        
        new StringBuilder(engineLogPrefix)
            .append(Settings2.currentController != null ? engineLabel : nullEngineLabel)
            .append(separatorC).append(Unit.enabledK)
            .append(separatorD).append(Settings2.forceBot)
            .append(separatorB).append(shutdownRequested)
            .append(separatorF).append(suspended)
            .append(separatorE)
            .append(shutdownRequested ? shutdownLabel : suspended ? suspendedLabel : active ? activeLabel : idleLabel);
        
        if (shutdownRequested) return;
        if (suspended) {
            GameScreen.instance.pause();
            return;
        }
        if (active) {
            if (Settings2.currentController instanceof BotController) {
                BotController.sessionActive = constants[1] != 0;
            }
            startThread();
        } else {
            GameScreen.instance.pause();
        }
    }
    
    private static void initStrings() {
        logHeader = decodeString(new byte[] {});
        timestampSeparator = decodeString(new byte[] {});
        successPrefix = decodeString(new byte[] {});
        failurePrefix = decodeString(new byte[] {});
        stateLogPrefix = decodeString(new byte[] { 73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120, -101, -6, 80, 37, -51, -114, -87 });
        separatorG = decodeString(new byte[] {});
        separatorB = decodeString(new byte[] {});
        separatorF = decodeString(new byte[] {});
        timeLogPrefix = decodeString(new byte[] {});
        elapsedLabel = decodeString(new byte[] { 81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68 });
        logSeparatorOne = decodeString(new byte[] {});
        stopLogPrefix = decodeString(new byte[] {});
        engineLogPrefix = decodeString(new byte[] {});
        engineLabel = decodeString(new byte[] {});
        nullEngineLabel = decodeString(new byte[] {});
        separatorC = decodeString(new byte[] {});
        separatorD = decodeString(new byte[] {});
        separatorE = decodeString(new byte[] {});
        shutdownLabel = decodeString(new byte[] { 33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81 });
        suspendedLabel = decodeString(new byte[] {});
        activeLabel = decodeString(new byte[] {});
        idleLabel = decodeString(new byte[] {});
        waitLogPrefix = decodeString(new byte[] {});
        waitLabelA = decodeString(new byte[] {});
        waitLabelB = decodeString(new byte[] {});
        settingsKey = decodeString(new byte[] {});
        hostPropertyKey = decodeString(new byte[] {});
        defaultHost = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }
    
}
