package game22;

public final class SyncTask extends BaseTask {
    private static final String ABORT_REASON = decodeString(new byte[]{});
    private static final String MATCH_REASON = decodeString(new byte[]{});
    private static final String SECONDARY_MESSAGE = decodeString(new byte[]{});
    private static final String BROADCAST_COMMAND = decodeString(new byte[]{});
    private static final String BROADCAST_MESSAGE = decodeString(new byte[]{});
    private static final String ARRIVED_MESSAGE = decodeString(new byte[]{});
    private static final String DESCRIPTION_PREFIX = decodeString(new byte[]{});
    private static final String EXTRA_PREFIX = decodeString(new byte[]{});
    private static final String NUMBER_SOURCE = decodeString(new byte[]{});
    private static int[] numbers;

    static {
        initNumbers();
    }

    private boolean hasExtra;
    private boolean useLocal;
    private boolean secondary;
    private volatile Thread worker;
    private volatile boolean running;
    private volatile boolean stopRequested;
    private long startTime;
    private volatile boolean finished;

    public void reload() {
        super.reset();
        this.targetId = (Selection.selectedId == numbers[0]) ? (int) AssetTable.animState : Selection.selectedId;

        if (Selection.selectedIds == null || Selection.selectedIds.length <= numbers[1]) {
            if (Selection.selectedIds != null && Selection.selectedIds.length == numbers[1] && Selection.selectedIds[numbers[2]] != numbers[0]) {
                this.targetSubId = Selection.selectedIds[numbers[2]];
                this.hasExtra = numbers[1] != 0;
            } else {
                this.targetSubId = AssetTable.fadeLevel;
                this.hasExtra = numbers[2] != 0;
            }
        } else {
            this.targetSubId = Selection.selectedIds[numbers[2]];
            this.hasExtra = numbers[1] != 0;
        }

        if (AreaRegistry.openAreas.size() > 0 && BaseTask.canBroadcast()) {
            this.useLocal = (numbers[1] & 1) != 0;
        } else {
            this.useLocal = (numbers[2] & 1) != 0;
        }

        this.secondary = AreaRegistry.openAreas.size() > 0 && !(this.useLocal) ? (numbers[1] & 1) != 0 : (numbers[2] & 1) != 0;
        this.startTime = System.currentTimeMillis();
        this.finished = numbers[2] != 0;
    }

    private void interruptWorker(final String deny) {
        if (this.worker != null && this.running) {
            this.stopRequested = numbers[1] != 0;
            GameState.transferActive = numbers[2] != 0;
            try {
                this.worker.interrupt();
            } catch (final Throwable ignored) {
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(DESCRIPTION_PREFIX).append(this.targetId).append(this.hasExtra ? EXTRA_PREFIX + this.targetSubId : "").toString();
    }

    @Override
    protected void tick() {
        if (this.finished) {
            return;
        }

        final Player player;
        if ((player = Player.getLocalPlayer()) == null) {
            return;
        }
        if (BaseTask.shouldStop(player)) {
            this.interruptWorker(ABORT_REASON);
            if (GameState.isRestrictedState(AssetTable.animState) || GameState.isLockedState(AssetTable.animState)) {
                BaseTask.complete(numbers[2] != 0);
                return;
            }
            BaseTask.complete(numbers[1] != 0);
            return;
        }
        if (this.matchesTarget()) {
            this.interruptWorker(MATCH_REASON);
            this.finished = numbers[1] != 0;
            if (this.secondary) {
                Config.logLine(new StringBuilder(SECONDARY_MESSAGE).append(this.targetId).append(")").toString());
                Config.queuedTask = null;
                return;
            }
            Config.queuedTask = null;
            Config.assign(numbers[0], this.targetId);
            Selection.restoreState();
            Config.currentTask.targetSubId = this.hasExtra ? this.targetSubId : AssetTable.fadeLevel;
            if (this.useLocal) {
                Config.currentTask.broadcast = numbers[1] != 0;
                NetworkSender.getInstance().sendStringK(BROADCAST_COMMAND + Config.currentTask.targetId + " " + Config.currentTask.targetSubId + " " + Config.currentTask.tag);
                Config.logLine(BROADCAST_MESSAGE + this.targetId);
                return;
            }
            Config.logLine(ARRIVED_MESSAGE + this.targetId);
            return;
        }
        if (!this.running) {
            this.startWorker();
        }
    }

    private boolean matchesTarget() {
        if (AssetTable.animState != this.targetId || (this.hasExtra && AssetTable.fadeLevel != this.targetSubId)) {
            return numbers[2] != 0;
        } else {
            return numbers[1] != 0;
        }
    }

    private void startWorker() {
        if (this.running) {
            return;
        }
        this.stopRequested = numbers[2] != 0;
        this.running = numbers[1] != 0;
        final int mapId = this.targetId;
        final int mapQ = this.targetSubId;
        final boolean hasQ = this.hasExtra;
        this.worker = new Thread(new Runnable() {
            private final String LOCAL_NUMBER_SOURCE = decodeLocal(new byte[]{});
            private int[] localNumbers;

            {
                initLocalNumbers();
            }

            @Override
            public void run() {
                try {
                    if (AssetTable.animState != mapId) {
                        try {
                            GameState.switchTo(mapId);
                        } catch (final Throwable t) {
                        }
                    }
                    if (stopRequested || !hasQ) {
                        return;
                    }
                    if (AssetTable.animState == mapId && AssetTable.fadeLevel != mapQ) {
                        try {
                            new Downloader(mapQ, localNumbers[0] != 0).run();
                        } catch (final Throwable ignored) {
                        }
                        return;
                    }
                } catch (final Throwable t) {
                } finally {
                    running = localNumbers[1] != 0;
                }
            }

            // Packs four chars of the source string into each int.
            private void initLocalNumbers() {
                String s = LOCAL_NUMBER_SOURCE;
                int n = s.length() / 4;
                localNumbers = new int[n];
                for (int i = 0; i < n; i++) {
                    localNumbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                            | s.charAt(i * 4 + 3);
                }
            }

            private String decodeLocal(byte[] b) {
                int n = b.length - 2;
                byte[] out = new byte[n];
                byte[] key = {};
                for (int i = 0; i < n; i++) {
                    out[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                        - (key[i & 0xF] & 0xFF));
                }
                int r = 0;
                for (int i = 0; i < n; i++) {
                    r = (r * 31 + (out[i] & 0xFF)) & 0xFFFF;
                }
                if (r != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
                    return "";
                }
                try {
                    return new String(out, 0, n, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        });
        worker.setDaemon(numbers[1] != 0);
        worker.start();
    }

    // Packs four chars of the source string into each int.
    private static void initNumbers() {
        String s = NUMBER_SOURCE;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] b) {
        int n = b.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                - (key[i & 0xF] & 0xFF));
        }
        int r = 0;
        for (int i = 0; i < n; i++) {
            r = (r * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (r != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
