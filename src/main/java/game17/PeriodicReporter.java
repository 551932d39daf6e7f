/*
 * Runs a background loop that, while reporting is enabled, the user is logged in and the server
 * check passes, builds a JSON status report of the current character and posts it with
 * AuthClient.requestServer. The loop thread started by start polls every two seconds and starts a
 * separate worker thread for each report, so a slow request does not hold up polling. The threads
 * share static state: generation and running decide which loop is current, reported is checked
 * before a report is launched, and lastReportTime with reportIntervalMs paces reports. The
 * server's reply can change the interval, and stop sends a short notice naming the last reported
 * user and character.
 */
package game17;

public final class PeriodicReporter {
    /**
     * Mode labels that report adds to its modes list, one per active feature; these strings and
     * the keys below are filled by initStrings from encoded byte arrays.
     */
    private static String monsterModeText;
    private static String boardModeText;
    private static String autoAttackModeText;
    private static String settings6ModeText;
    private static String filterModeText;
    private static String settings4ModeText;
    private static String levelModeText;
    private static String scoreModeText;
    private static String reportHeader;
    private static String userIdKey;
    private static String deviceIdKey;
    private static String characterNameKey;
    private static String statsHeader;
    private static String ringLevelKey;
    private static String powerKey;
    private static String rankKey;
    private static String levelKey;
    private static String progressKey;
    private static String requiredExpKey;
    private static String percentKey;
    private static String mapIndexKey;
    private static String recordName;
    private static String recordKey;
    private static String serverNameKey;
    private static String serverIdKey;
    private static String ringLevelRateKey;
    private static String expRateKey;
    private static String modesKey;
    /**
     * Request path passed to AuthClient.requestServer for each report.
     */
    private static String reportPath;
    /**
     * Key looked up in the server reply to read a new interval in seconds.
     */
    private static String intervalKey;
    /**
     * Encoded source for constants; unpackInts turns each four characters of it into one int.
     */
    private static String constantsData;

    /**
     * Ints used as boolean states, by comparing them with zero, and as single characters written
     * into the JSON; indices 0 through 7 are read.
     */
    private static int[] constants;

    /**
     * Volatile because start, stop and the loop thread write it, and the loop reads it on every
     * pass.
     */
    private static volatile boolean running;

    /**
     * Bumped by each start and each stop; a loop keeps running only while this still equals the
     * value captured at its start, so a later start or stop ends older loops even if running is
     * set again.
     */
    private static volatile int generation;

    /**
     * Minimum gap between reports: 20 seconds until a server reply sets a value of 3 to 600
     * seconds.
     */
    private static long reportIntervalMs;

    /**
     * Launch time of the last report in milliseconds; zero lets the first check pass at once.
     */
    private static long lastReportTime;

    /**
     * Set by each report so sendStopNotice can name the user after the loop ends.
     */
    private static String lastUserId;

    private static String lastCharacterName;

    /**
     * Checked by the loop before it launches a report and set when one is launched; the worker
     * resets it in a finally block.
     */
    private static volatile boolean reported;

    static {
        // Must run first because constantsData is one of the strings it decodes.
        initStrings();
        constants = unpackInts(constantsData);
        running = constants[1] != 0;
        generation = constants[1];
        reportIntervalMs = 20000L;
        lastReportTime = 0L;
        lastUserId = null;
        lastCharacterName = null;
        reported = constants[1] != 0;
    }

    /**
     * With a server name set, a connected ServerConnection instance or an exception while getting
     * it yields constants[0] != 0; an empty or null server name, or a missing or unconnected
     * connection, yields constants[1] != 0.
     */
    private static boolean isServerConnected() {
        if (TileMap.serverName != null && TileMap.serverName.length() != 0) {
            try {
                ServerConnection sc;
                if ((sc = ServerConnection.getInstance()) != null
                        && sc.isConnected()) {
                    return constants[0] != 0;
                }
                return constants[1] != 0;
            } catch (Throwable t) {
                return constants[0] != 0;
            }
        }

        return constants[1] != 0;
    }

    /**
     * Returns at once if a loop is already running, and starts nothing while
     * SettingsStore.reportEnabled is false.
     */
    public static void start() {
        if (running) {
            return;
        }

        if (!SettingsStore.reportEnabled) {
            return;
        }

        running = constants[0] != 0;
        lastReportTime = 0L;
        reported = constants[1] != 0;
        // The new generation is captured in g so this loop can tell when a later start or stop has
        // replaced it.
        final int g = generation += constants[0];

        new Thread(new Runnable() {
            private final int[] localConstants = unpackInts(decodeString(new byte[]{}));

            @Override
            public void run() {
                final int gen = g;

                // Exits once generation changes or running is cleared.
                while (generation == gen && running) {
                    try {
                        // Launches a report only when the checks pass, reported is clear and at
                        // least reportIntervalMs has passed since the last launch; with the
                        // default 20000 ms and a 2000 ms poll, at most one pass in ten launches
                        // one.
                        if ((SettingsStore.reportEnabled && AuthClient.loggedIn && PeriodicReporter.isServerConnected()
                                ? localConstants[0] : localConstants[1]) != 0
                                && !reported
                                && System.currentTimeMillis() - lastReportTime >= reportIntervalMs) {
                            // Timestamp and flag are set before the worker starts, so the next
                            // poll cannot launch a duplicate while this one is under way.
                            lastReportTime = System.currentTimeMillis();
                            reported = localConstants[0] != 0;
                            new Thread(new Runnable() {
                                private final int[] taskConstants =
                                        unpackInts(decodeString(new byte[]{-43, -76, 121, 15, 0, 0}));

                                @Override
                                public void run() {
                                    try {
                                        report();
                                    } catch (Throwable e) {
                                    } finally {
                                        // The finally block resets the flag even when report
                                        // throws; without it a failed report could stop all later
                                        // ones.
                                        reported = taskConstants[0] != 0;
                                    }
                                }
                            }).start();
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        // Poll period, so the real gap between reports is the interval rounded up
                        // to a 2 second step.
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                    }
                }

                // Only the loop whose generation is still current clears running, so an old loop
                // that ends late does not undo a newer start.
                if (generation == gen) {
                    running = localConstants[1] != 0;
                }
            }
        }).start();
    }

    /**
     * Clears running and bumps generation so every loop exits on its next check, then sends the
     * stop notice.
     */
    public static void stop() {
        running = constants[1] != 0;
        generation += constants[0];

        sendStopNotice();
    }

    private static void sendStopNotice() {
        // Copied into finals before the thread starts so a later report cannot change the values
        // sent.
        final String uid = lastUserId;
        final String name = lastCharacterName;
        // Nothing is sent until a report has recorded both a user and a character name.
        if (uid == null || uid.length() == 0
                || name == null || name.length() == 0) {
            return;
        }

        new Thread(new Runnable() {
            private final String header = decodeString(new byte[]{});
            private final String stopUserIdKey = decodeString(new byte[]{});
            private final String stopCharacterNameKey = decodeString(new byte[]{});
            private final String trailer = decodeString(new byte[]{});
            private final String stopPath = decodeString(new byte[]{});
            private final int[] stopConstants = unpackInts(decodeString(new byte[]{}));

            @Override
            public void run() {
                try {
                    // Body is built from decoded pieces, with both names passed through
                    // AuthClient.escapeQuotes; any failure is swallowed.
                    StringBuffer json = new StringBuffer();
                    json.append((char) stopConstants[0]);
                    json.append(header);
                    json.append(stopUserIdKey).append(AuthClient.escapeQuotes(uid)).append("");
                    json.append(stopCharacterNameKey).append(AuthClient.escapeQuotes(name)).append("");
                    json.append(trailer);
                    json.append((char) stopConstants[1]);
                    AuthClient.requestServer(stopPath, json.toString());
                } catch (Throwable e) {
                }
            }
        }).start();
    }

    /**
     * Returns without sending when not logged in, with no actor or actor name, or with no stored
     * account; otherwise records the user and name, builds and posts the report, and may take a
     * new interval from the reply.
     */
    private static void report() {
        if (!AuthClient.loggedIn) {
            return;
        }

        Actor actor;
        if ((actor = Actor.getInstance()) == null) {
            return;
        }

        if (actor.name == null || actor.name.length() == 0) {
            return;
        }

        String uid;
        if ((uid = AccountStore.loadAccount()) == null
                || uid.length() == 0) {
            return;
        }

        String did = DeviceIdentity.getDeviceId();

        lastUserId = uid;
        lastCharacterName = actor.name;

        // Stays 0 when the level table is missing or the level is out of its range, which also
        // leaves percent at its default.
        long required = 0L;
        if (World.levelExp != null
                && actor.level >= 0
                && actor.level < World.levelExp.length) {
            required = World.levelExp[actor.level];
        }

        // A pending exp debt is sent as a negative value in place of exp.
        long currentValue = actor.expDebt > 0L ? -actor.expDebt : actor.exp;
        int percent = constants[1];
        if (required > 0L) {
            // Worked example: a currentValue of 450 with a required of 1000 gives 450 * 100 / 1000
            // = 45, and a debt of 200 gives -20.
            percent = (int) (currentValue * 100L / required);
        }

        // Hourly rates since the current task started
        long ringLevelPerHour = -1L;
        // A negative rate means absent: each rate is sent only when it is zero or more.
        int expPercentPerHour = constants[2];
        Task task;
        long elapsedSeconds;
        if ((task = GameState.activeTask) != null && task.startTime > 0L
                && (elapsedSeconds = (System.currentTimeMillis() - task.startTime) / 1000L) > 0L) {
            // Worked example: 12 ring levels gained over 1800 s gives 12 * 3600 / 1800 = 24 per
            // hour; a drop is clamped to 0.
            if ((ringLevelPerHour = (actor.ringLevel - task.startRingLevel) * 3600L / elapsedSeconds) < 0L) {
                ringLevelPerHour = 0L;
            }
            if (required > 0L) {
                long rate;
                // Percent of the level requirement gained per hour: 5000 exp over 3600 s with a
                // required of 100000 gives 5000 * 3600 * 100 / 3600 / 100000 = 5; a negative
                // result is clamped to 0.
                expPercentPerHour = (int) ((rate = (actor.totalExp - task.startTotalExp) * 3600L * 100L
                        / elapsedSeconds / required) < 0L ? 0L : rate);
            }
        }

        // Opened with constants[3] and closed with constants[5]; each entry after the first is
        // preceded by the separator constants[4].
        StringBuffer modes = new StringBuffer();
        modes.append((char) constants[3]);

        // Tracks whether the next entry needs a separator; each appended entry resets it from
        // constants[1].
        boolean first = constants[0] != 0;

        if (task != null && task instanceof Monster && !SettingsForm6.enabled) {
            modes.append(monsterModeText);
            first = constants[1] != 0;
        }

        if (GameState.showBoard) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            // The board entry also carries SettingsForm9.percent, then a percent sign and a
            // closing quote.
            modes.append(boardModeText).append(SettingsForm9.percent).append("%\"");
            first = constants[1] != 0;
        }

        if (task != null && task instanceof AutoAttackTask) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            modes.append(autoAttackModeText);
            first = constants[1] != 0;
        }

        if (SettingsForm6.enabled) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            modes.append(settings6ModeText);
            first = constants[1] != 0;
        }

        if (FilterSettingsForm.enabled) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            modes.append(filterModeText);
            first = constants[1] != 0;
        }

        if (SettingsForm4.enabled) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            modes.append(settings4ModeText);
            first = constants[1] != 0;
        }

        if (GameState.showLevel) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            modes.append(levelModeText);
            first = constants[1] != 0;
        }

        if (GameState.showScore) {
            if (!first) {
                modes.append((char) constants[4]);
            }
            // Last entry, so first is not updated.
            modes.append(scoreModeText);
        }

        modes.append((char) constants[5]);

        StringBuffer json = new StringBuffer();
        json.append((char) constants[6]);
        json.append(reportHeader);
        json.append(userIdKey).append(AuthClient.escapeQuotes(uid)).append("\",");
        json.append(deviceIdKey).append(AuthClient.escapeQuotes(did)).append("\",");
        json.append(characterNameKey).append(AuthClient.escapeQuotes(actor.name)).append("\",");
        json.append(statsHeader);
        json.append(ringLevelKey).append(actor.ringLevel).append((char) constants[4]);
        json.append(powerKey).append(actor.power).append((char) constants[4]);
        json.append(rankKey).append(actor.rank).append((char) constants[4]);
        json.append(levelKey).append(actor.level).append((char) constants[4]);
        json.append(progressKey).append(currentValue).append((char) constants[4]);
        json.append(requiredExpKey).append(required).append((char) constants[4]);
        json.append(percentKey).append(percent).append((char) constants[4]);
        json.append(mapIndexKey).append(actor.mapIndex).append((char) constants[4]);
        // A stored record string is included, sent as empty when absent.
        String saved = RMS.readString(recordName);
        json.append(recordKey).append(AuthClient.escapeQuotes(saved == null ? "" : saved)).append("\",");
        json.append(serverNameKey).append(AuthClient.escapeQuotes(TileMap.serverName)).append("\",");
        json.append(serverIdKey).append(TileMap.serverId);
        // Rate fields are appended only when one was computed.
        if (ringLevelPerHour >= 0L) {
            json.append(ringLevelRateKey).append(ringLevelPerHour);
        }
        if (expPercentPerHour >= 0) {
            json.append(expRateKey).append(expPercentPerHour);
        }

        json.append(modesKey).append(modes.toString());
        json.append((char) constants[7]);

        // The server may answer with a new report interval in seconds
        String resp;
        String intervalStr;
        if ((resp = AuthClient.requestServer(reportPath, json.toString())) != null
                && (intervalStr = AuthClient.extractJsonValue(resp, intervalKey)) != null) {
            try {
                long interval = Long.parseLong(intervalStr.trim());
                // A value outside 3 to 600 seconds or one that fails to parse leaves the current
                // interval unchanged.
                if (interval >= 3L && interval <= 600L) {
                    reportIntervalMs = interval * 1000L;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills every key, label and constantsData; the static initializer calls it once before
     * anything else.
     */
    private static void initStrings() {
        monsterModeText = decodeString(new byte[]{});
        boardModeText = decodeString(new byte[]{17, 93, -108, 0, 9, -48, -104, -61, 3, 95, 113});
        autoAttackModeText = decodeString(new byte[]{});
        settings6ModeText = decodeString(new byte[]{});
        filterModeText = decodeString(new byte[]{});
        settings4ModeText = decodeString(new byte[]{});
        levelModeText = decodeString(new byte[]{});
        scoreModeText = decodeString(new byte[]{});
        reportHeader = decodeString(new byte[]{});
        userIdKey = decodeString(new byte[]{});
        deviceIdKey = decodeString(new byte[]{});
        characterNameKey = decodeString(new byte[]{});
        statsHeader = decodeString(new byte[]{});
        ringLevelKey = decodeString(new byte[]{});
        powerKey = decodeString(new byte[]{});
        rankKey = decodeString(new byte[]{});
        levelKey = decodeString(new byte[]{});
        progressKey = decodeString(new byte[]{});
        requiredExpKey = decodeString(new byte[]{});
        percentKey = decodeString(new byte[]{});
        mapIndexKey = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        serverNameKey = decodeString(new byte[]{});
        serverIdKey = decodeString(new byte[]{});
        ringLevelRateKey = decodeString(new byte[]{});
        expRateKey = decodeString(new byte[]{});
        modesKey = decodeString(new byte[]{});
        reportPath = decodeString(new byte[]{});
        intervalKey = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, so the payload is two bytes shorter.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with i * 13 and one key byte, then another key byte is
            // subtracted, all kept to 8 bits.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash, times 31 plus each byte, kept to 16 bits and compared with the last
            // two bytes read big-endian.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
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

    // Packs every four characters of the string into one big-endian int
    private static int[] unpackInts(String s) {
        // Characters past the last full group of four are ignored; the four are shifted by 24, 16,
        // 8 and 0 bits and ORed together.
        int count = s.length() / 4;
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
        return values;
    }

    /** Starts the reports over: a running round is stopped first. */
    public static void restart() {
        // stop runs only when a loop is running, so the stop notice is sent only then; start then
        // applies its own checks.
        if (running) {
            stop();
        }
        start();
    }
}
