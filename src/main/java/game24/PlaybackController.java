package game24;

public final class PlaybackController extends BaseTask {
    private static int guard;
    private static int[] numbers;
    private static String packedNumbers;

    private static String[] strings = null;
    static {
        initStrings();
        initNumbers();
    }
    private static void initStrings() {
        strings = new String[8];
        strings[0] = decode(new byte[]{});
        strings[1] = decode(new byte[]{});
        strings[2] = decode(new byte[]{});
        strings[3] = decode(new byte[]{});
        strings[7] = decode(new byte[]{});
        strings[4] = decode(new byte[]{});
        strings[5] = decode(new byte[]{});
        strings[6] = decode(new byte[]{});
        packedNumbers = decode(new byte[]{});
    }

    public void configure() {
        super.reset();
        app = SavedState.mapId == numbers[0] ? (int) TileMap.currentIndex : SavedState.mapId;
        if (SavedState.mapIds != null && SavedState.mapIds.length > numbers[1]) {
            defaultFrame = SavedState.mapIds[numbers[2]];
            hasIndex = numbers[1] != 0;
        } else if (SavedState.mapIds != null && SavedState.mapIds.length == numbers[1] && SavedState.mapIds[numbers[2]] != numbers[0]) {
            defaultFrame = SavedState.mapIds[numbers[2]];
            hasIndex = numbers[1] != 0;
        } else {
            defaultFrame = TileMap.currentLayer;
            hasIndex = numbers[2] != 0;
        }
        reconnecting = World.units.size() > 0 && BaseTask.isLocked() ? (numbers[1] & 1) != 0 : (numbers[2] & 1) != 0;
        pending = World.units.size() > 0 && !reconnecting ? (numbers[1] & 1) != 0 : (numbers[2] & 1) != 0;
        startTime = System.currentTimeMillis();
        done = numbers[2] != 0;
    }

    private volatile boolean stopRequested;

    private boolean reconnecting;
    private boolean pending;
    private long startTime;

    private volatile boolean done;

    private volatile boolean running;

    private volatile Thread worker;

    private void interruptWorker(String cause) {
        if (worker != null && running) {
            stopRequested = numbers[1] != 0;
            TileMap.followingRoute = numbers[2] != 0;
            try { worker.interrupt(); } catch (Throwable __) { }
        }
    }

    private void startThread() {
        if (running) return;
        stopRequested = numbers[2] != 0;
        running = numbers[1] != 0;
        final int savedApp = app;
        final int savedFrame = defaultFrame;
        final boolean savedHasIndex = hasIndex;
        worker = new Thread(new Runnable() {
            private String packedNumbers;
            private int[] numbers;
            private int guard;

            {
                initStrings();
                initNumbers();
            }
            private void initStrings() {
                packedNumbers = decode(new byte[]{});
            }
            @Override
            public void run() {
                try {
                    if (TileMap.currentIndex != savedApp) {
                        try { TileMap.moveToTarget(savedApp); } catch (Throwable __) { }
                    }
                    if (!stopRequested) {
                        if (savedHasIndex && TileMap.currentIndex == savedApp && TileMap.currentLayer != savedFrame) {
                            try { (new Downloader(savedFrame, numbers[0] != 0)).run(); } catch (Throwable __) { }
                        }
                    }
                } catch (Throwable t) {
                } finally {
                    running = numbers[1] != 0;
                }
            }

            // unpacks four chars into each int
            private void initNumbers() {
                String hk = packedNumbers;
                numbers = new int[hk.length() / 4];
                for (int i = 0; i < numbers.length; i++)
                    numbers[i] = (hk.charAt(i * 4) << 24) | (hk.charAt(i * 4 + 1) << 16)
                            | (hk.charAt(i * 4 + 2) << 8) | hk.charAt(i * 4 + 3);
            }

            // decodes an obfuscated string, returning "" on a checksum mismatch
            private String decode(byte[] data) {
                int n = data.length - 2;
                byte[] out = new byte[n];
                byte[] key = new byte[]{};
                for (int i = 0; i < n; i++) {
                    out[i] = (byte)(((data[i] & 0xFF)
                            ^ (i * 13 & 0xFF)
                            ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                            - (key[i & 0xF] & 0xFF) & 0xFF);
                }
                int cs = 0;
                for (int i = 0; i < n; i++) cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
                int er = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
                if (cs != er) return "";
                try { return new String(out, 0, n, "UTF-8"); }
                catch (Exception sh_) { return ""; }
            }
        });
        worker.setDaemon(numbers[1] != 0);
        worker.start();
    }

    private boolean isAtTarget() {
        return TileMap.currentIndex == app
                && (!hasIndex || TileMap.currentLayer == defaultFrame) ? numbers[1] != 0 : numbers[2] != 0;
    }

    @Override
    protected void tick() {
        if (done) return;
        Unit player = Unit.getInstance();
        if (player == null) return;

        if (isDone(player)) {
            interruptWorker(strings[0]);
            if (TileMap.isDoorTile(TileMap.currentIndex) || TileMap.isTriggerTile(TileMap.currentIndex)) {
                finish(numbers[2] != 0);
            }
            else finish(numbers[1] != 0);
            return;
        }

        if (isAtTarget()) {
            interruptWorker(strings[1]);
            done = numbers[1] != 0;
            if (pending) {
                Notifier.show(strings[2] + app + ")");
                Notifier.activeTask = null;
            }
            else {
                Notifier.activeTask = null;
                Notifier.start(numbers[0], app);
                SavedState.restoreFromCache();
                ((BaseTask) Notifier.target).defaultFrame = hasIndex ? defaultFrame : (int) TileMap.currentLayer;
                if (reconnecting) {
                    Notifier.target.clock = numbers[1] != 0;
                    MessageSender.getInstance().sendTextK(strings[3] + ((BaseTask) Notifier.target).app + " " +
                            ((BaseTask) Notifier.target).defaultFrame + " " + Notifier.target.targetId);
                    Notifier.show(strings[7] + app);
                } else {
                    Notifier.show(strings[4] + app);
                }
            }
            return;
        }

        if (!running) startThread();
    }

    @Override
    public String toString() {
        return strings[5] + app + (hasIndex ? strings[6] + defaultFrame : "");
    }

    // unpacks four chars into each int
    private static void initNumbers() {
        String hk = packedNumbers;
        numbers = new int[hk.length() / 4];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = (hk.charAt(i * 4) << 24) | (hk.charAt(i * 4 + 1) << 16)
                    | (hk.charAt(i * 4 + 2) << 8) | hk.charAt(i * 4 + 3);
    }

    // decodes an obfuscated string, returning "" on a checksum mismatch
    private static String decode(byte[] data) {
        int n = data.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            out[i] = (byte)(((data[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < n; i++) cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int er = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (cs != er) return "";
        try { return new String(out, 0, n, "UTF-8"); }
        catch (Exception sh_) { return ""; }
    }

}
