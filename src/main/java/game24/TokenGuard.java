/*
 * Tracks whether a saved login is still valid, using state values that all come from the integer
 * table decodedKeys, which the static initializer builds before any method runs. armDelayedCheck
 * starts a background thread that loads the saved key, authenticates it through LoginClient and
 * either records it with storeKey or resets the state and clears or keeps the saved session.
 * checkDeadline is meant to be polled and calls onDeadlineReached once the deadline passes while
 * the state holds the index 1 value. resolveState re-checks a stored login against hashes taken by
 * storeKey.
 */
package game24;

public final class TokenGuard {
    /**
     * Set to the index 0 value while a check is pending, the index 1 value when no login is held
     * and the index 2 value after storeKey; volatile because the check thread writes it.
     */
    private static volatile int state;
    /**
     * Epoch millis; 0 means nothing is armed, and checkDeadline resets it to 0 when it fires.
     */
    private static volatile long deadlineMillis;
    private static volatile String currentKey;
    /**
     * keyHash and valueHash are hashes of the saved key and user name, taken by storeKey and
     * compared by resolveState.
     */
    private static volatile int keyHash;
    private static volatile int valueHash;
    /**
     * resolveState treats a value of 0 or less as no login ever stored.
     */
    private static volatile long stampMillis;
    /**
     * Copied from LoginClient.sessionHash; resolveState rejects the login while it is 0.
     */
    private static volatile int sessionFlag;
    /**
     * Four characters of keyTableSource packed into each int by initKeys.
     */
    private static int[] decodedKeys;

    private static String emptyMarker, fallbackKey;
    private static String tokenA, tokenB, tokenC, tokenD;
    private static String tokenE, tokenF, tokenG, tokenH;
    private static String keyTableSource;

    static {
        // initStrings must run first because it assigns keyTableSource, which initKeys reads, and
        // the lines after need the table.
        keyTableSource = initStrings();
        initKeys();
        state = decodedKeys[1];
        deadlineMillis = 0L;
        currentKey = null;
        keyHash = decodedKeys[3];
        valueHash = decodedKeys[3];
        stampMillis = 0L;
        sessionFlag = decodedKeys[3];
    }

    public static void armDelayedCheck() {
        state = decodedKeys[0];
        // The failure paths of runPendingCheck overwrite this with the current time, so setup can
        // be shown on the next poll.
        deadlineMillis = System.currentTimeMillis() + 1000L;
        // Authentication runs on its own thread so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runPendingCheck();
            }
        }).start();
    }

    public static void checkDeadline() {
        if (state == decodedKeys[1] && deadlineMillis > 0
                && System.currentTimeMillis() >= deadlineMillis) {
            // Cleared before the callback so each arming fires at most once.
            deadlineMillis = 0L;
            onDeadlineReached();
        }
    }

    private static boolean isKnownToken(String code) {
        // Null or empty codes, and codes matching none of the eight tokens, give the truth of the
        // index 3 entry being nonzero.
        if (code == null || code.length() == 0) return decodedKeys[3] != 0;
        if      (tokenE.equals(code)) return decodedKeys[2] != 0;
        else if (tokenB.equals(code)) return decodedKeys[2] != 0;
        else if (tokenC.equals(code)) return decodedKeys[2] != 0;
        else if (tokenF.equals(code)) return decodedKeys[2] != 0;
        else if (tokenG.equals(code)) return decodedKeys[2] != 0;
        else if (tokenD.equals(code)) return decodedKeys[2] != 0;
        else if (tokenA.equals(code)) return decodedKeys[2] != 0;
        else if (tokenH.equals(code)) return decodedKeys[2] != 0;
        return decodedKeys[3] != 0;
    }

    /**
     * Returns the stored state unless it is the index 2 value, which is kept only if the login
     * flag, stamp, session flag, saved key hash and user name hash all still match; any failed
     * check gives the index 1 value.
     */
    public static int resolveState() {
        int s = state;
        if (s != decodedKeys[2]) return s;
        if (!LoginClient.loggedIn) return decodedKeys[1];
        if (stampMillis <= 0L || sessionFlag == 0) return decodedKeys[1];
        String key = SessionStore.loadSaved();
        if (key == null || key.length() == 0) return decodedKeys[1];
        // A saved key changed since storeKey no longer matches keyHash.
        if (hashString(key) != keyHash) return decodedKeys[1];
        String name = LoginClient.userName;
        if (name == null || name.length() == 0) return decodedKeys[1];
        if (hashString(name) != valueHash) return decodedKeys[1];
        return decodedKeys[2];
    }

    private static void runPendingCheck() {
        DeviceIdentifier.getDeviceId();
        String saved = SessionStore.loadSaved();
        // No saved key means nothing to authenticate.
        if (saved == null || saved.isEmpty()) {
            state = decodedKeys[1];
            deadlineMillis = System.currentTimeMillis();
            return;
        }
        // On success the key is saved with the user name, hashed, and the level config is loaded.
        if (LoginClient.authenticate(saved)) {
            SessionStore.savePair(saved, LoginClient.userName);
            storeKey(saved);
            GameBootstrap.loadLevelConfig();
            return;
        }
        String code = LoginClient.statusCode;
        String msg  = LoginClient.statusMessage;
        // A status code equal to emptyMarker is accepted too, with fallbackKey as the user name.
        if (emptyMarker.equals(code)) {
            LoginClient.userName   = fallbackKey;
            LoginClient.loggedIn   = decodedKeys[2] != 0;
            SessionStore.savePair(saved, fallbackKey);
            storeKey(saved);
            GameBootstrap.loadLevelConfig();
            return;
        }
        // Only recognised codes clear the saved session; other codes keep it for a later try.
        boolean known = isKnownToken(code);
        if (known) {
            SessionStore.clearSaved();
            currentKey = null;
        }
        LoginClient.loggedIn = decodedKeys[3] != 0;
        state = decodedKeys[1];
        deadlineMillis = System.currentTimeMillis();
        if (msg != null && msg.length() > 0) {
            // Recognised codes are shown as messages, others as errors.
            if (known) SessionController.showMessage(msg);
            else SessionController.showError(msg);
        }
    }

    /**
     * Mixes each character into h with multiplier entry 5 and a right shift by entry 6, starting
     * from seed entry 4; null gives the index 3 entry.
     */
    private static int hashString(String s) {
        if (s == null) return decodedKeys[3];
        int h = decodedKeys[4];
        for (int i = decodedKeys[3]; i < s.length(); i++) {
            h = (h * decodedKeys[5] + s.charAt(i)) ^ (h >>> decodedKeys[6]);
        }
        return h;
    }

    /**
     * LoginClient.userName must be set before this call, since its hash is taken here; the
     * fallback path in runPendingCheck sets it first.
     */
    static void storeKey(String key) {
        currentKey = key;
        keyHash    = hashString(key);
        valueHash  = hashString(LoginClient.userName);
        stampMillis = System.currentTimeMillis();
        sessionFlag = LoginClient.sessionHash;
        state = decodedKeys[2];
    }

    private static void initKeys() {
        String source = keyTableSource;
        // Integer division drops leftover characters, so 10 characters give 2 ints and characters
        // 8 and 9 are unused.
        int len = source.length() / 4;
        decodedKeys = new int[len];
        for (int idx = 0; idx < len; idx++) {
            // Characters 0x12, 0x34, 0x56, 0x78 combine to 0x12345678.
            decodedKeys[idx] = (source.charAt(idx * 4) << 24)
                    | (source.charAt(idx * 4 + 1) << 16)
                    | (source.charAt(idx * 4 + 2) << 8)
                    | source.charAt(idx * 4 + 3);
        }
    }

    /**
     * Does nothing unless the state still holds the index 1 value.
     */
    public static void onDeadlineReached() {
        if (state == decodedKeys[1]) {
            SessionController.showSetup();
        }
    }

    /**
     * Assigns every string field and returns the text for the key table.
     */
    private static String initStrings() {
        emptyMarker   = decodeString(new byte[]{});
        fallbackKey   = decodeString(new byte[]{126, 94, 30, -113, -93, 45, -101, 10, -18, 10, -31, -18, -46, 127, -37, 108, -114, -108, -95, 103, -99, 122, -53, -71, 116, 57, 55, -2, -9, -112, 42, 16, -8, -8, -75, 109, 73, -78, 15, -98, -126, 19, 69, -120, 125, -101, 47, -54, 49, 59, -116, 120, 49, -36, 92, -82, -111, -103, -105, 94, -115, -26, -114, 89, 44, 8, 86, -57, -29, -19, 91, -54, 46, -53, -95, -82, -110, 63, -101, -84, 78, 84, 97, -89, -35, 58, -117, -7, 52, -7, -9, 62, 55, 95, 106, 88, -85, -65, -124, -83, -10, 77, -53, 84, 2, 105, 86, 59, 58, -95, -16, 22, 50, -6, -62, 121, 6, -34, 85, 100, 84, 89, 93, -102, -59, -107, 31, -47, -33, -33, -28, 92, 42, -87, 98, 74, 100, -10, 50, 87, 88, -2, 87, 43, 13, 14, 96, -116, 95, -77, 53, -60, -12, -77, -77, 70, 77, -47, 108, -94, 86, 127, 61, -95, -118, 3, -108, 57, 13, -84, -107, -13, 59, 29, -67, 74, -122, 108, 71, -10, -64, 19, -21, -40, 28, 120, 66, 24, -41, -69, 56, 27, -122, 88, -111, 70, 99, 94, -20, 75, -74, 50, 33, 29, 24, 67, -24, -18, 28, 9, -25, 86, 38, -2, 125, -89, 101, 63, 52, 66, -98, -58, -48, 52, -30, -3, 49, 101, 112, -115, 0, -42, -122, -93, -126, 78, 125, -20, -126, 71, -80, -79, 41, -15, -7, 38, 104, -55, 46, -97, -115, 31, 75, -4, -125, 78, 67, 94, 101, -115, -22, 16, -82, 13, -34, 10, -25, 46, 29, 76, 40, -96, 84, -87, -24, 95, -103, 78, -1, 78, 118, 52, 49, -6, -21, -97, 16, -5, 47, 61, -21, 60, 15, -61, 69, -108, 69, 99, 67, -74, -83, -97, 55, -64, 40, 46, -35, 116, 69, -99, 17, 90, -111, -101, -111, 82, -105, -1, -78, 81, -52, -39, 13, -118, -88, -79, 104, -73, 53, -113, -25, -87, 71, 14, 101, 107, -112, -113, 100, -44, -102, 126, -16, 14, 49, -7, -9, 62, 45, 70, 110, -73, 96, 97, -101, -83, -114, 76, -62, 121, -49, 82, 13, 8, 55, 106, 60, 1, -21, -4, -64, 123, 110, -90, 95, 87, -109, 30, 93, -101, -51, -68, -14, 17, -10, 29, -33, 82, 63, -95, 36, -118, 113, -125, 33, 84, -127, -62, 98, -14, 15, 16, 98, -28, 23, -67, 98, -5, 61, -77, -78, 126, 109, 28, -110, 119, -96, -95, 95, -21, -63, 62, -115, 30, -63, -21, -56, 8, 57, 34, 126, -117, 127, 99, 68, -10, -64, 19, -107, 46, 16, 19, 19, -50, 80});
        tokenE        = decodeString(new byte[]{});
        tokenB        = decodeString(new byte[]{});
        tokenC        = decodeString(new byte[]{});
        tokenF        = decodeString(new byte[]{});
        tokenG        = decodeString(new byte[]{});
        tokenD        = decodeString(new byte[]{});
        tokenA        = decodeString(new byte[]{});
        tokenH        = decodeString(new byte[]{});

        return decodeString(new byte[]{});
    }

    /**
     * The last two bytes hold a checksum; each earlier byte is XORed with (i*13)&0xFF and one key
     * byte, then has another key byte subtracted, with key indices masked to 0..15.
     */
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] d = new byte[n];
        byte[] key = new byte[]{};
        int cs = 0;
        for (int i = 0; i < n; i++) {
            d[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
            cs = (cs * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian, so trailing bytes 0x01, 0x02 give 258, compared with the running cs*31 sum
        // kept mod 65536.
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (cs != stored) return "";
        // A checksum mismatch or decoding error yields an empty string.
        try { return new String(d, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }
}
