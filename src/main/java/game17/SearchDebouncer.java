package game17;

/**
 * Обработчик поиска с debounce и UI состояний.
 */
public final class SearchDebouncer {
    public static final int code;
    public static final int warningCode;
    public static final int errorCode;
    public static final int infoCode;

    private static volatile boolean busy;
    private static volatile String pendingQuery = null;
    private static volatile long pendingDeadline = 0L;

    private SearchDebouncer() {
    }

    public static void reset() {
        GameCanvas.currentScreen = null;
        cancel();
    }

    public static void showErrorMessage(String desc) {
        GameCanvas.showPrompt(desc, new ScreenItem("", GameCanvas.instance, errorCode, null));
    }

    private static void lookup(final String clan) {
        busy = numTable[1] != 0;
        Thread worker = new Thread(new Runnable() {
            private String numberSource;
            private int[] numbers;

            {
                initStrings();
                initNumbers();
            }

            private void initNumbers() {
                String keyTable = numberSource;
                int count = keyTable.length() / 4;
                numbers = new int[count];
                for (int i = 0; i < count; i++) {
                    numbers[i] = (keyTable.charAt(i << 2) << 24)
                                 | (keyTable.charAt((i << 2) + 1) << 16)
                                 | (keyTable.charAt((i << 2) + 2) << 8)
                                 | keyTable.charAt((i << 2) + 3);
                }
            }

            private void initStrings() {
                numberSource = decodeString(new byte[] {});
            }

            private String decodeString(byte[] data) {
                int len = data.length - 2;
                byte[] payload = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    payload[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
                }
                int sum = 0;
                for (int i = 0; i < len; i++) {
                    sum = sum * 31 + (payload[i] & 0xFF) & 0xFFFF;
                }
                int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (sum != stored) {
                    return "";
                }
                try {
                    return new String(payload, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            public void run() {
                boolean ok = false;
                String msg = "";
                try {
                    ok = AuthClient.authenticate(clan);
                    msg = AuthClient.statusMessage;
                } catch (Throwable t) {
                    ok = numbers[0] != 0;
                    String cls = t.getClass().getName();
                    int lastDot = cls.lastIndexOf(numbers[1]);
                    if (lastDot >= 0) {
                        cls = cls.substring(lastDot + numbers[2]);
                    }
                    msg = decodeText(errorPrefix) + cls + (t.getMessage() != null ? ": " + t.getMessage() : "");
                }
                busy = numbers[0] != 0;
                if (ok) {
                    AccountStore.saveAccount(clan, AuthClient.accountId);
                    DeferredSync.storeToken(clan);
                    GameCanvas.currentScreen = null;
                    GameBootstrap.loadConfigAndStart();
                } else {
                    if (msg == null || msg.length() == 0) {
                        msg = decodeText(readyMessage);
                    }
                    showStatusMessage(msg);
                }
            }
        });
        worker.start();
    }

    public static void flushPending() {
        if (pendingQuery != null && System.currentTimeMillis() >= pendingDeadline) {
            String clan = pendingQuery;
            pendingQuery = null;
            lookup(clan);
        }
    }

    public static void stop() {
        GameCanvas.currentScreen = null;
        DeferredSync.scheduleDelayedCheck();
    }

    private static String decodeText(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = numTable[0]; i < data.length; i++) {
            result[i] = (byte)(data[i] ^ (numTable[2] + i * numTable[3]) & numTable[4]);
        }
        try {
            return new String(result, charsetName);
        } catch (Exception e) {
            return "";
        }
    }

    // String deobfuscation
    private static String charsetName;
    private static String numberSource;
    private static int[] numTable;

    public static void onInput() {
        if (busy) {
            return;
        }
        String q = GameCanvas.textPanel.label.getText();
        if (q == null) {
            q = "";
        }
        q = q.trim();
        if (q.length() == 0) {
            showStatusMessage(decodeText(emptyMessage));
            return;
        }
        pendingQuery = q;
        pendingDeadline = System.currentTimeMillis() + 800L;
        GameCanvas.currentScreen = null;
        GameCanvas.showAlert(decodeText(busyMessage));
    }

    public static void showStatusMessage(String desc) {
        GameCanvas.showPrompt(desc, new ScreenItem("", GameCanvas.instance, warningCode, null));
    }

    private static final byte[] idleMessage;
    private static final byte[] busyMessage;
    private static final byte[] emptyMessage;
    private static final byte[] readyMessage;
    private static final byte[] cancelTitle;
    private static final byte[] errorPrefix;
    private static final int baseCode;

    static {
        initStrings();
        initNumbers();
        baseCode = (SearchDebouncer.class.getName().hashCode() ^ numTable[5]) & numTable[6] | numTable[7];
        code = baseCode;
        warningCode = baseCode - numTable[1];
        errorCode = baseCode - numTable[8];
        infoCode = baseCode - numTable[9];
        busy = numTable[0] != 0;

        byte[] tmpIdleMessage = new byte[numTable[10]];
        tmpIdleMessage[numTable[0]] = (byte)numTable[11];
        tmpIdleMessage[numTable[1]] = (byte)numTable[12];
        tmpIdleMessage[numTable[8]] = (byte)numTable[13];
        tmpIdleMessage[numTable[14]] = (byte)numTable[15];
        tmpIdleMessage[numTable[16]] = (byte)numTable[17];
        tmpIdleMessage[numTable[9]] = (byte)numTable[18];
        tmpIdleMessage[numTable[19]] = (byte)numTable[20];
        tmpIdleMessage[numTable[3]] = (byte)numTable[21];
        tmpIdleMessage[numTable[22]] = (byte)numTable[23];
        tmpIdleMessage[numTable[12]] = (byte)numTable[21];
        tmpIdleMessage[numTable[24]] = (byte)numTable[25];
        idleMessage = tmpIdleMessage;

        byte[] tmpBusyMessage = new byte[numTable[26]];
        tmpBusyMessage[numTable[0]] = (byte)numTable[27];
        tmpBusyMessage[numTable[1]] = (byte)numTable[28];
        tmpBusyMessage[numTable[8]] = (byte)numTable[12];
        tmpBusyMessage[numTable[14]] = (byte)numTable[1];
        tmpBusyMessage[numTable[16]] = (byte)numTable[29];
        tmpBusyMessage[numTable[9]] = (byte)numTable[30];
        tmpBusyMessage[numTable[19]] = (byte)numTable[31];
        tmpBusyMessage[numTable[3]] = (byte)numTable[32];
        tmpBusyMessage[numTable[22]] = (byte)numTable[33];
        tmpBusyMessage[numTable[12]] = (byte)numTable[34];
        tmpBusyMessage[numTable[24]] = (byte)numTable[35];
        tmpBusyMessage[numTable[10]] = (byte)numTable[36];
        tmpBusyMessage[numTable[37]] = (byte)numTable[38];
        tmpBusyMessage[numTable[18]] = (byte)numTable[39];
        tmpBusyMessage[numTable[40]] = (byte)numTable[41];
        tmpBusyMessage[numTable[42]] = (byte)numTable[43];
        tmpBusyMessage[numTable[44]] = (byte)numTable[45];
        tmpBusyMessage[numTable[29]] = (byte)numTable[46];
        tmpBusyMessage[numTable[47]] = (byte)numTable[48];
        tmpBusyMessage[numTable[49]] = (byte)numTable[50];
        tmpBusyMessage[numTable[11]] = (byte)numTable[51];
        tmpBusyMessage[numTable[52]] = (byte)numTable[53];
        tmpBusyMessage[numTable[54]] = (byte)numTable[55];
        busyMessage = tmpBusyMessage;

        byte[] tmpEmptyMessage = new byte[numTable[52]];
        tmpEmptyMessage[numTable[0]] = (byte)numTable[37];
        tmpEmptyMessage[numTable[1]] = (byte)numTable[11];
        tmpEmptyMessage[numTable[8]] = (byte)numTable[1];
        tmpEmptyMessage[numTable[14]] = (byte)numTable[56];
        tmpEmptyMessage[numTable[16]] = (byte)numTable[57];
        tmpEmptyMessage[numTable[9]] = (byte)numTable[58];
        tmpEmptyMessage[numTable[19]] = (byte)numTable[59];
        tmpEmptyMessage[numTable[3]] = (byte)numTable[60];
        tmpEmptyMessage[numTable[22]] = (byte)numTable[61];
        tmpEmptyMessage[numTable[12]] = (byte)numTable[62];
        tmpEmptyMessage[numTable[24]] = (byte)numTable[41];
        tmpEmptyMessage[numTable[10]] = (byte)numTable[63];
        tmpEmptyMessage[numTable[37]] = (byte)numTable[56];
        tmpEmptyMessage[numTable[18]] = (byte)numTable[42];
        tmpEmptyMessage[numTable[40]] = (byte)numTable[29];
        tmpEmptyMessage[numTable[42]] = (byte)numTable[64];
        tmpEmptyMessage[numTable[44]] = (byte)numTable[45];
        tmpEmptyMessage[numTable[29]] = (byte)numTable[46];
        tmpEmptyMessage[numTable[47]] = (byte)numTable[48];
        tmpEmptyMessage[numTable[49]] = (byte)numTable[50];
        tmpEmptyMessage[numTable[11]] = (byte)numTable[65];
        emptyMessage = tmpEmptyMessage;

        byte[] tmpReadyMessage = new byte[numTable[54]];
        tmpReadyMessage[numTable[0]] = (byte)numTable[29];
        tmpReadyMessage[numTable[1]] = (byte)numTable[16];
        tmpReadyMessage[numTable[8]] = (byte)numTable[29];
        tmpReadyMessage[numTable[14]] = (byte)numTable[56];
        tmpReadyMessage[numTable[16]] = (byte)numTable[66];
        tmpReadyMessage[numTable[9]] = (byte)numTable[52];
        tmpReadyMessage[numTable[19]] = (byte)numTable[67];
        tmpReadyMessage[numTable[3]] = (byte)numTable[68];
        tmpReadyMessage[numTable[22]] = (byte)numTable[69];
        tmpReadyMessage[numTable[12]] = (byte)numTable[70];
        tmpReadyMessage[numTable[24]] = (byte)numTable[71];
        tmpReadyMessage[numTable[10]] = (byte)numTable[63];
        tmpReadyMessage[numTable[37]] = (byte)numTable[56];
        tmpReadyMessage[numTable[18]] = (byte)numTable[40];
        tmpReadyMessage[numTable[40]] = (byte)numTable[72];
        tmpReadyMessage[numTable[42]] = (byte)numTable[64];
        tmpReadyMessage[numTable[44]] = (byte)numTable[45];
        tmpReadyMessage[numTable[29]] = (byte)numTable[48];
        tmpReadyMessage[numTable[47]] = (byte)numTable[73];
        tmpReadyMessage[numTable[49]] = (byte)numTable[74];
        tmpReadyMessage[numTable[11]] = (byte)numTable[75];
        tmpReadyMessage[numTable[52]] = (byte)numTable[53];
        readyMessage = tmpReadyMessage;

        byte[] tmpCancelTitle = new byte[numTable[37]];
        tmpCancelTitle[numTable[0]] = (byte)numTable[29];
        tmpCancelTitle[numTable[1]] = (byte)numTable[43];
        tmpCancelTitle[numTable[8]] = (byte)numTable[76];
        tmpCancelTitle[numTable[14]] = (byte)numTable[37];
        tmpCancelTitle[numTable[16]] = (byte)numTable[77];
        tmpCancelTitle[numTable[9]] = (byte)numTable[30];
        tmpCancelTitle[numTable[19]] = (byte)numTable[78];
        tmpCancelTitle[numTable[3]] = (byte)numTable[79];
        tmpCancelTitle[numTable[22]] = (byte)numTable[33];
        tmpCancelTitle[numTable[12]] = (byte)numTable[35];
        tmpCancelTitle[numTable[24]] = (byte)numTable[1];
        tmpCancelTitle[numTable[10]] = (byte)numTable[80];
        cancelTitle = tmpCancelTitle;

        byte[] tmpErrorPrefix = new byte[numTable[3]];
        tmpErrorPrefix[numTable[0]] = (byte)numTable[54];
        tmpErrorPrefix[numTable[1]] = (byte)numTable[71];
        tmpErrorPrefix[numTable[8]] = (byte)numTable[80];
        tmpErrorPrefix[numTable[14]] = (byte)numTable[81];
        tmpErrorPrefix[numTable[16]] = (byte)numTable[72];
        tmpErrorPrefix[numTable[9]] = (byte)numTable[67];
        tmpErrorPrefix[numTable[19]] = (byte)numTable[20];
        errorPrefix = tmpErrorPrefix;
    }

    private static void initStrings() {
        charsetName = decodeString(new byte[] {});
        numberSource = decodeString(new byte[] {});
    }

    private static void initNumbers() {
        String keyTable = numberSource;
        int count = keyTable.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            numTable[i] = (keyTable.charAt(i << 2) << 24)
                          | (keyTable.charAt((i << 2) + 1) << 16)
                          | (keyTable.charAt((i << 2) + 2) << 8)
                          | keyTable.charAt((i << 2) + 3);
        }
    }

    public static void cancel() {
        busy = numTable[0] != 0;
        pendingQuery = null;
        GameCanvas.textPanel.show(decodeText(idleMessage), new ScreenItem(decodeText(cancelTitle), GameCanvas.instance, code, null), numTable[0]);
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] payload = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            payload[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = sum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != stored) {
            return "";
        }
        try {
            return new String(payload, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
