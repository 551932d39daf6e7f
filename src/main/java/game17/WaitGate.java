package game17;

public final class WaitGate {

    public static boolean enabled;
    public static boolean signalC;

    private static boolean signalA;
    private static boolean signalB;
    private static boolean signalD;
    private static Object lock;

    private static int[] constants;

    private static String encodedTable;

    static {
        initStrings();
        initTable();
        enabled = constants[1] != 0;
        signalC = constants[1] != 0;
        signalA = constants[1] != 0;
        signalB = constants[1] != 0;
        signalD = constants[1] != 0;
        lock = new Object();
    }

    public static void waitAndArmA() {
        signalA = constants[0] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalA() {
        if (signalA) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalA = constants[1] != 0;
        }
    }

    public static void waitMillis(long timeout) {
        synchronized (lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean waitReturnedEarly() {
        long start;
        start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 2000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitTwoSeconds() {
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitTwoSecondsArmB() {
        signalB = constants[0] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalB() {
        if (signalB) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalB = constants[1] != 0;
        }
    }

    public static boolean waitReturnedEarlyLong() {
        long start;
        start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitThreeSecondsArmD() {
        signalD = constants[0] != 0;
        synchronized (lock) {
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignalD() {
        if (signalD) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalD = constants[1] != 0;
        }
    }

    public static boolean waitShortArmC() {
        long start;
        signalC = constants[0] != 0;
        start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait(350L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 350L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void releaseSignalC() {
        if (signalC) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signalC = constants[1] != 0;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int byteCount;
        byteCount = data.length - 2;
        byte[] key;
        byte[] raw;
        int checksum;
        int idx;
        key = new byte[]{};
        raw = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            raw[i] = (byte) ((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        checksum = 0;
        for (int i = 0; i < byteCount; i++) {
            checksum = checksum * 31 + (raw[i] & 0xFF) & 0xFFFF;
        }
        idx = (data[byteCount] & 0xFF) << 8 | (data[byteCount + 1] & 0xFF);
        if (checksum != idx) {
            return "";
        }
        try {
            return new String(raw, 0, byteCount, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initTable() {
        String s;
        int n;
        s = encodedTable;
        n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (int) s.charAt(i * 4) << 24
                        | (int) s.charAt(i * 4 + 1) << 16
                        | (int) s.charAt(i * 4 + 2) << 8
                        | (int) s.charAt(i * 4 + 3);
        }
    }
}
