package unnamed;

public final class SyncWorker extends BaseTask2 {
    private volatile boolean finished;
    private boolean swapped;
    private boolean hasTarget;
    private boolean failed;
    private long startTime;

    private volatile Thread thread;
    private volatile boolean started;
    private volatile boolean interruptRequested;

    public void prepare() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        super.reset();
        this.app = (SettingsStore2.selectedId == numericConsts[0]) ? (int) TileMap.animMode : SettingsStore2.selectedId;
        if (SettingsStore2.ids != null && SettingsStore2.ids.length > numericConsts[1]) {
            this.defaultFrame = SettingsStore2.ids[numericConsts[2]];
            this.hasTarget = numericConsts[1] != 0;
        } else if (SettingsStore2.ids != null && SettingsStore2.ids.length == numericConsts[1] && SettingsStore2.ids[numericConsts[2]] != numericConsts[0]) {
            this.defaultFrame = SettingsStore2.ids[numericConsts[2]];
            this.hasTarget = numericConsts[1] != 0;
        } else {
            this.defaultFrame = TileMap.modeByte;
            this.hasTarget = numericConsts[2] != 0;
        }
        this.swapped = (Game.pendingTasks.size() > 0 && BaseTask2.isEnabled()) ? (numericConsts[1] & 1) != 0 : (numericConsts[2] & 1) != 0;
        this.failed = (Game.pendingTasks.size() > 0 && !this.swapped) ? (numericConsts[1] & 1) != 0 : (numericConsts[2] & 1) != 0;
        this.startTime = System.currentTimeMillis();
        this.finished = numericConsts[2] != 0;
    }

    private void cancelWorker(String reason) {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        if (this.thread == null || !this.started) return;
        this.interruptRequested = numericConsts[1] != 0;
        TileMap.paused = numericConsts[2] != 0;
        try {
            this.thread.interrupt();
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        if (this.finished) return;
        Mob player = Mob.getLocalPlayer();
        if (player == null) return;

        if (BaseTask2.isBlocked(player)) {
            cancelWorker(pauseMessage);
            if (!TileMap.isSpecialNode(TileMap.animMode) && !TileMap.isPlainTile(TileMap.animMode)) {
                BaseTask2.setActive(numericConsts[1] != 0);
            } else {
                BaseTask2.setActive(numericConsts[2] != 0);
            }
            return;
        }

        if (isReady()) {
            cancelWorker(doneMessage);
            this.finished = numericConsts[1] != 0;
            if (this.failed) {
                Alert2.show(failMessagePrefix + this.app + ")");
                Alert2.message = null;
                return;
            }
            Alert2.message = null;
            Alert2.open(numericConsts[0], this.app);
            SettingsStore2.restoreFromIds();
            Alert2.target.defaultFrame = hasTarget ? this.defaultFrame : (int) TileMap.modeByte;
            if (this.swapped) {
                Alert2.target.altitudes = numericConsts[1] != 0;
                GameSender.getInstance().sendStringK(debugPrefix + Alert2.target.app + " " + Alert2.target.defaultFrame + " " + Alert2.target.walkFrame);
                Alert2.show(notifyPrefix + this.app);
            } else {
                Alert2.show(sendPrefix + this.app);
            }
            return;
        }

        if (!this.started) {
            startWorker();
        }
    }

    private boolean isReady() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        if (TileMap.animMode != this.app) return numericConsts[2] != 0;
        if (hasTarget && TileMap.modeByte != this.defaultFrame) return numericConsts[2] != 0;
        return numericConsts[1] != 0;
    }

    private void startWorker() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        if (this.started) return;
        this.interruptRequested = numericConsts[2] != 0;
        this.started = numericConsts[1] != 0;
        final int localApp = this.app;
        final int localDefaultFrame = this.defaultFrame;
        final boolean localHasTarget = this.hasTarget;
        this.thread = new Thread(new Runnable() {
            private String runnableNumbersSource;
            private int[] runnableNumbers;
            private int runnableSeed;

            { initRunnableStrings(); initRunnableNumbers(); }

            private void initRunnableStrings() {
                if (runnableSeed != runnableSeed) { int x = runnableSeed; }
                runnableNumbersSource = decodeRunnableText(new byte[]{});
            }

            @Override
            public void run() {
                if (runnableSeed != runnableSeed) { int x = runnableSeed; }
                try {
                    if (TileMap.animMode != localApp) {
                        try {
                            TileMap.computeRoute(localApp);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (!interruptRequested && localHasTarget && TileMap.animMode == localApp && TileMap.modeByte != localDefaultFrame) {
                        try {
                            new Task2(localDefaultFrame, runnableNumbers[0] != 0).run();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    started = runnableNumbers[1] != 0;
                }
            }

            // Packs four chars of the source string into each int.
            private void initRunnableNumbers() {
                if (runnableSeed != runnableSeed) { int x = runnableSeed; }
                String raw = runnableNumbersSource;
                int count = raw.length() / 4;
                runnableNumbers = new int[count];
                for (int i = 0; i < count; i++) {
                    runnableNumbers[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
                }
            }

            // Decodes an obfuscated string and checks its trailing two-byte checksum.
            private String decodeRunnableText(byte[] payload) {
                if (runnableSeed != runnableSeed) { int x = runnableSeed; }
                int len = payload.length - 2;
                byte[] data = new byte[len];
                byte[] key = new byte[]{};
                for (int i = 0; i < len; i++) {
                    data[i] = (byte) ((((payload[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
                }
                int acc = 0;
                for (int i = 0; i < len; i++) acc = (acc * 31 + (data[i] & 0xFF)) & 0xFFFF;
                int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
                if (acc != expected) return "";
                try {
                    return new String(data, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        });
        this.thread.setDaemon(numericConsts[1] != 0);
        this.thread.start();
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        return toStringPrefix + this.app + (this.hasTarget ? toStringQualifier + this.defaultFrame : "");
    }

    private static int[] numericConsts;
    private static String numbersSource, pauseMessage, doneMessage, failMessagePrefix, debugPrefix, notifyPrefix, sendPrefix, toStringPrefix, toStringQualifier;
    private static int opaqueSeed;

    static { initStrings(); initNumbers(); }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        pauseMessage = decodeText(new byte[]{});
        doneMessage = decodeText(new byte[]{});
        failMessagePrefix = decodeText(new byte[]{});
        debugPrefix = decodeText(new byte[]{});
        notifyPrefix = decodeText(new byte[]{});
        sendPrefix = decodeText(new byte[]{});
        toStringPrefix = decodeText(new byte[]{});
        toStringQualifier = decodeText(new byte[]{});
        numbersSource = decodeText(new byte[]{});
    }

    // Decodes an obfuscated string and checks its trailing two-byte checksum.
    private static String decodeText(byte[] payload) {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        int len = payload.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            data[i] = (byte) ((((payload[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int acc = 0;
        for (int i = 0; i < len; i++) acc = (acc * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
        if (acc != expected) return "";
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs four chars of the source string into each int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) { int x = opaqueSeed; }
        String raw = numbersSource;
        int count = raw.length() / 4;
        numericConsts = new int[count];
        for (int i = 0; i < count; i++) {
            numericConsts[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }
}
