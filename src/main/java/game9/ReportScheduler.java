package game9;

public final class ReportScheduler {
    private static String waitingFlag;
    private static String intervalKey;
    private static String respawnFlag;
    private static volatile boolean running;
    private static String userKey;
    private static volatile int generation;
    private static String expPercentKey;
    private static String reportPath;
    private static long lastReport;
    private static String levelKey;
    private static String flagsKey;
    private static String constantsData;
    private static String expKey;
    private static String statsPrefix;
    private static String grindFlag;
    private static String storedValueKey;
    private static String reportHeader;
    private static String killsKey;
    private static String pointsKey;
    private static String bagFullFlag;
    private static String accountInfoKey;
    private static String lastPlayerName;
    private static String returnFlag;
    private static int guard;
    private static String lastUserId;
    private static String lowHealthFlag;
    private static String deviceKey;
    private static long interval;
    private static volatile boolean reporting;
    private static String recoveryFlag;
    private static String expPerHourKey;
    private static String killsPerHourKey;
    private static int[] constants;
    private static String storedValueName;
    private static String accountKey;
    private static String stoppedFlag;
    private static String playerKey;
    private static String goldKey;
    private static String expNeededKey;
    private static String mapKey;

    static {
        initStrings();
        initConstants();
        running = constants[1] != 0;
        generation = constants[1];
        interval = 20000L;
        lastReport = 0L;
        lastUserId = null;
        lastPlayerName = null;
        reporting = constants[1] != 0;
    }

    private static boolean isAccountValid() {
        if (guard != guard) {
        }
        if (AppConfig.accountKey != null && AppConfig.accountKey.length() != 0) {
            try {
                ServerConnection check;
                if ((check = ServerConnection.getInstance()) != null && check.isConnected()) {
                    return constants[0] != 0;
                }
                return constants[1] != 0;
            } catch (Throwable e) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    public static void reset() {
        if (guard != guard) {
        }
        running = constants[1] != 0;
        generation += constants[0];
        sendStopReport();
    }

    public static void start() {
        if (guard != guard) {
        }
        if (running) {
            return;
        }
        if (!Features.reportingEnabled) {
            return;
        }
        running = constants[0] != 0;
        lastReport = 0L;
        reporting = constants[1] != 0;
        int myGeneration = generation += constants[0];
        new Thread(new Runnable() {
            private String constantsData;
            private int guard;
            private int[] constants;

            {
                initStrings();
                initConstants();
            }

            @Override
            public void run() {
                if (guard != guard) {
                }
                // Polls every two seconds until stopped or superseded by a newer start
                while (generation == myGeneration && running) {
                    try {
                        if ((Features.reportingEnabled && WebClient.online && isAccountValid() ? constants[0] : constants[1]) != 0
                                && !reporting
                                && System.currentTimeMillis() - lastReport >= interval) {
                            lastReport = System.currentTimeMillis();
                            reporting = constants[0] != 0;
                            new Thread(new Runnable() {
                                private String constantsData;
                                private int[] constants;
                                private int guard;

                                {
                                    initStrings();
                                    initConstants();
                                }

                                private void initConstants() {
                                    if (guard != guard) {
                                    }
                                    String data = constantsData;
                                    int count = data.length() / 4;
                                    constants = new int[count];
                                    for (int index = 0; index < count; index++) {
                                        constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16
                                                | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
                                    }
                                }

                                @Override
                                public void run() {
                                    if (guard != guard) {
                                    }
                                    try {
                                        sendReport();
                                    } catch (Throwable e) {
                                        return;
                                    } finally {
                                        reporting = constants[0] != 0;
                                    }
                                }

                                private String decode(byte[] data) {
                                    if (guard != guard) {
                                    }
                                    int length = data.length - 2;
                                    byte[] out = new byte[length];
                                    byte[] key = {};
                                    for (int index = 0; index < length; index++) {
                                        out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                                                - (key[index & 0xf] & 0xff) & 0xff);
                                    }
                                    int checksum = 0;
                                    for (int index = 0; index < length; index++) {
                                        checksum = checksum * 31 + (out[index] & 0xff) & 0xffff;
                                    }
                                    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                                        return "";
                                    }
                                    try {
                                        return new String(out, 0, length, "UTF-8");
                                    } catch (Exception e) {
                                        return "";
                                    }
                                }

                                private void initStrings() {
                                    if (guard != guard) {
                                    }
                                    byte[] data = new byte[6];
                                    data[0] = -43;
                                    data[1] = -76;
                                    data[2] = 121;
                                    data[3] = 15;
                                    constantsData = decode(data);
                                }
                            }).start();
                        }
                    } catch (Throwable e) {}
                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {}
                }
                if (generation == myGeneration) {
                    running = constants[1] != 0;
                }
            }

            private void initStrings() {
                if (guard != guard) {
                }
                constantsData = decode(new byte[]{});
            }

            private String decode(byte[] data) {
                if (guard != guard) {
                }
                int length = data.length - 2;
                byte[] out = new byte[length];
                byte[] key = {};
                for (int index = 0; index < length; index++) {
                    out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                            - (key[index & 0xf] & 0xff) & 0xff);
                }
                int checksum = 0;
                for (int index = 0; index < length; index++) {
                    checksum = checksum * 31 + (out[index] & 0xff) & 0xffff;
                }
                if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                    return "";
                }
                try {
                    return new String(out, 0, length, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            private void initConstants() {
                if (guard != guard) {
                }
                String data = constantsData;
                int count = data.length() / 4;
                constants = new int[count];
                for (int index = 0; index < count; index++) {
                    constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                            | data.charAt(index * 4 + 3);
                }
            }
        }).start();
    }

    private static void sendStopReport() {
        if (guard != guard) {
        }
        String userId = lastUserId;
        String playerName = lastPlayerName;
        if (userId != null && userId.length() != 0 && playerName != null && playerName.length() != 0) {
            new Thread(new Runnable() {
                private String footer;
                private String path;
                private int guard;
                private String playerKey;
                private int[] constants;
                private String header;
                private String constantsData;
                private String userKey;

                {
                    initStrings();
                    initConstants();
                }

                private String decode(byte[] data) {
                    if (guard != guard) {
                    }
                    int length = data.length - 2;
                    byte[] out = new byte[length];
                    byte[] key = {};
                    for (int index = 0; index < length; index++) {
                        out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                                - (key[index & 0xf] & 0xff) & 0xff);
                    }
                    int checksum = 0;
                    for (int index = 0; index < length; index++) {
                        checksum = checksum * 31 + (out[index] & 0xff) & 0xffff;
                    }
                    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                        return "";
                    }
                    try {
                        return new String(out, 0, length, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                private void initStrings() {
                    if (guard != guard) {
                    }
                    header = decode(new byte[]{});
                    userKey = decode(new byte[]{});
                    playerKey = decode(new byte[]{});
                    footer = decode(new byte[]{});
                    path = decode(new byte[]{});
                    constantsData = decode(new byte[]{});
                }

                @Override
                public void run() {
                    if (guard != guard) {
                    }
                    try {
                        StringBuffer buffer;
                        (buffer = new StringBuffer()).append((char) constants[0]);
                        buffer.append(header);
                        buffer.append(userKey).append(WebClient.escape(userId)).append("");
                        buffer.append(playerKey).append(WebClient.escape(playerName)).append("");
                        buffer.append(footer);
                        buffer.append((char) constants[1]);
                        WebClient.post(path, buffer.toString());
                        return;
                    } catch (Throwable e) {
                        return;
                    }
                }

                private void initConstants() {
                    if (guard != guard) {
                    }
                    String data = constantsData;
                    int count = data.length() / 4;
                    constants = new int[count];
                    for (int index = 0; index < count; index++) {
                        constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                                | data.charAt(index * 4 + 3);
                    }
                }
            }).start();
            return;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (out[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        grindFlag = decode(new byte[]{});
        byte[] data = new byte[11];
        data[0] = 17;
        data[1] = 93;
        data[2] = -108;
        data[4] = 9;
        data[5] = -48;
        data[6] = -104;
        data[7] = -61;
        data[8] = 3;
        data[9] = 95;
        data[10] = 113;
        lowHealthFlag = decode(data);
        returnFlag = decode(new byte[]{});
        recoveryFlag = decode(new byte[]{});
        bagFullFlag = decode(new byte[]{});
        respawnFlag = decode(new byte[]{});
        stoppedFlag = decode(new byte[]{});
        waitingFlag = decode(new byte[]{});
        reportHeader = decode(new byte[]{});
        userKey = decode(new byte[]{});
        deviceKey = decode(new byte[]{});
        playerKey = decode(new byte[]{});
        statsPrefix = decode(new byte[]{});
        killsKey = decode(new byte[]{});
        goldKey = decode(new byte[]{});
        pointsKey = decode(new byte[]{});
        levelKey = decode(new byte[]{});
        expKey = decode(new byte[]{});
        expNeededKey = decode(new byte[]{});
        expPercentKey = decode(new byte[]{});
        mapKey = decode(new byte[]{});
        storedValueName = decode(new byte[]{});
        storedValueKey = decode(new byte[]{});
        accountKey = decode(new byte[]{});
        accountInfoKey = decode(new byte[]{});
        killsPerHourKey = decode(new byte[]{});
        expPerHourKey = decode(new byte[]{});
        flagsKey = decode(new byte[]{});
        reportPath = decode(new byte[]{});
        intervalKey = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    private static void sendReport() {
        if (guard != guard) {
        }
        if (!WebClient.online) {
            return;
        }
        Player player;
        if ((player = Player.current()) != null && player.name != null && player.name.length() != 0) {
            String userId;
            if ((userId = GameSelectScreen.currentUser) != null && userId.length() != 0) {
                String deviceId = DeviceIdentifier.getDeviceId();
                lastUserId = userId;
                lastPlayerName = player.name;
                long expNeeded = 0L;
                if (World.levelExp != null && player.level >= 0 && player.level < World.levelExp.length) {
                    expNeeded = World.levelExp[player.level];
                }
                long exp = player.expLoss > 0L ? -player.expLoss : player.exp;
                int expPercent = constants[1];
                if (expNeeded > 0L) {
                    expPercent = (int) (exp * 100L / expNeeded);
                }
                long killsPerHour = -1L;
                int expPerHourPercent = constants[2];
                BaseTask task;
                long elapsedSeconds;
                if ((task = Console.currentTask) != null && task.startTime > 0L
                        && (elapsedSeconds = (System.currentTimeMillis() - task.startTime) / 1000L) > 0L) {
                    if ((killsPerHour = (player.kills - task.startKills) * 3600L / elapsedSeconds) < 0L) {
                        killsPerHour = 0L;
                    }
                    if (expNeeded > 0L) {
                        long perHour;
                        expPerHourPercent = (int) ((perHour = (player.totalExp - task.startExp) * 3600L * 100L / elapsedSeconds / expNeeded) < 0L ? 0L : perHour);
                    }
                }
                StringBuffer flags;
                (flags = new StringBuffer()).append((char) constants[3]);
                int first = constants[0];
                if (task != null && task instanceof GrindTask && !Recovery.active) {
                    flags.append(grindFlag);
                    first = constants[1];
                }
                if (Bot.lowHealthMode) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(lowHealthFlag).append(HealthMonitor.percent).append("%\"");
                    first = constants[1];
                }
                if (task != null && task instanceof ReturnTask) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(returnFlag);
                    first = constants[1];
                }
                if (Recovery.active) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(recoveryFlag);
                    first = constants[1];
                }
                if (Bag.full) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(bagFullFlag);
                    first = constants[1];
                }
                if (Respawn.pending) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(respawnFlag);
                    first = constants[1];
                }
                if (Bot.stopped) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(stoppedFlag);
                    first = constants[1];
                }
                if (Bot.waiting) {
                    if (first == 0) {
                        flags.append((char) constants[4]);
                    }
                    flags.append(waitingFlag);
                }
                flags.append((char) constants[5]);
                StringBuffer report;
                (report = new StringBuffer()).append((char) constants[6]);
                report.append(reportHeader);
                report.append(userKey).append(WebClient.escape(userId)).append("\",");
                report.append(deviceKey).append(WebClient.escape(deviceId)).append("\",");
                report.append(playerKey).append(WebClient.escape(player.name)).append("\",");
                report.append(statsPrefix);
                report.append(killsKey).append(player.kills).append((char) constants[4]);
                report.append(goldKey).append(player.gold).append((char) constants[4]);
                report.append(pointsKey).append(player.points).append((char) constants[4]);
                report.append(levelKey).append(player.level).append((char) constants[4]);
                report.append(expKey).append(exp).append((char) constants[4]);
                report.append(expNeededKey).append(expNeeded).append((char) constants[4]);
                report.append(expPercentKey).append(expPercent).append((char) constants[4]);
                report.append(mapKey).append(player.mapId).append((char) constants[4]);
                String storedValue = RMS.readString(storedValueName);
                report.append(storedValueKey).append(WebClient.escape(storedValue == null ? "" : storedValue)).append("\",");
                report.append(accountKey).append(WebClient.escape(AppConfig.accountKey)).append("\",");
                report.append(accountInfoKey).append(AppConfig.accountInfo);
                if (killsPerHour >= 0L) {
                    report.append(killsPerHourKey).append(killsPerHour);
                }
                if (expPerHourPercent >= 0) {
                    report.append(expPerHourKey).append(expPerHourPercent);
                }
                report.append(flagsKey).append(flags.toString());
                report.append((char) constants[7]);
                String response;
                String intervalValue;
                if ((response = WebClient.post(reportPath, report.toString())) != null
                        && (intervalValue = WebClient.getValue(response, intervalKey)) != null) {
                    try {
                        long seconds;
                        // The server may adjust the report interval within 3..600 seconds
                        if ((seconds = Long.parseLong(intervalValue.trim())) >= 3L && seconds <= 600L) {
                            interval = seconds * 1000L;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    private static void initConstants() {
        if (guard != guard) {
        }
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }
}
