package game9;

public final class PlaybackTask extends BaseTask {
    private static final String UNIT_INTERRUPT_REASON;
    private static final String ARRIVED_INTERRUPT_REASON;
    private static final String DONE_MESSAGE_PREFIX;
    private static final String COMMAND_PREFIX;
    private static final String ANNOUNCED_MESSAGE_PREFIX;
    private static final String ARRIVED_MESSAGE_PREFIX;
    private static final String TEXT_PREFIX;
    private static final String TARGET_TEXT_PREFIX;
    private static final String NUMBERS_TEXT;

    private long startTime;
    private boolean done;
    private boolean qualified;
    private boolean announce;
    private volatile boolean finished;
    private volatile boolean cancelled;
    private volatile boolean started;
    private volatile Thread worker;

    public void refresh() {
        super.reset();
        this.node = ResumeState.selectedId == firstConstant() ? (int) TileMap.currentNode : ResumeState.selectedId;
        if (ResumeState.selectedIds != null && ResumeState.selectedIds.length > secondConstant()) {
            this.target = ResumeState.selectedIds[thirdConstant()];
            this.qualified = secondConstant() != 0;
        } else if (ResumeState.selectedIds != null
                && ResumeState.selectedIds.length == secondConstant()
                && ResumeState.selectedIds[thirdConstant()] != firstConstant()) {
            this.target = ResumeState.selectedIds[thirdConstant()];
            this.qualified = secondConstant() != 0;
        } else {
            this.target = TileMap.flagByte;
            this.qualified = thirdConstant() != 0;
        }
        this.announce = World.pending.size() > 0 && BaseTask.isActive() ? (secondConstant() & 1) != 0 : (thirdConstant() & 1) != 0;
        this.done = World.pending.size() > 0 && !this.announce ? (secondConstant() & 1) != 0 : (thirdConstant() & 1) != 0;
        this.startTime = System.currentTimeMillis();
        this.finished = thirdConstant() != 0;
    }

    private void interruptWorker(String str) {
        if (this.worker != null && this.started) {
            this.cancelled = secondConstant() != 0;
            TileMap.paused = thirdConstant() != 0;
            try {
                this.worker.interrupt();
            } catch (Throwable th) {
            }
        }
    }

    private static final int[] _t;

    static {
        UNIT_INTERRUPT_REASON = decode(new byte[]{});
        ARRIVED_INTERRUPT_REASON = decode(new byte[]{});
        DONE_MESSAGE_PREFIX = decode(new byte[]{});
        COMMAND_PREFIX = decode(new byte[]{});
        ANNOUNCED_MESSAGE_PREFIX = decode(new byte[]{});
        ARRIVED_MESSAGE_PREFIX = decode(new byte[]{});
        TEXT_PREFIX = decode(new byte[]{});
        TARGET_TEXT_PREFIX = decode(new byte[]{});
        NUMBERS_TEXT = decode(new byte[]{});

        // Every four characters of the decoded text form one int
        String _s = NUMBERS_TEXT;
        int _c = _s.length() / 4;

        _t = new int[_c];
        for (int i = 0; i < _c; i++) {
            _t[i] = (_s.charAt(i * 4) << 24) |
                     (_s.charAt(i * 4 + 1) << 16) |
                     (_s.charAt(i * 4 + 2) << 8) |
                     _s.charAt(i * 4 + 3);
        }
    }

    // Decodes an encrypted string; the last two bytes hold a checksum of the plain text
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                    - (key[index & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int firstConstant() { return _t[0]; }
    private static int secondConstant() { return _t[1]; }
    private static int thirdConstant() { return _t[2]; }

    @Override
    public String toString() {
        return new StringBuilder(TEXT_PREFIX).append(this.node)
                .append(this.qualified ? new StringBuilder(TARGET_TEXT_PREFIX).append(this.target).toString() : "").toString();
    }

    @Override
    protected void process() {
        if (this.finished) {
            return;
        }
        Unit l = Unit.getInstance();
        if (l == null) {
            return;
        }
        if (BaseTask.acceptsUnit(l)) {
            interruptWorker(UNIT_INTERRUPT_REASON);
            if (TileMap.isDiagonalNode(TileMap.currentNode) || TileMap.isSpecialTile(TileMap.currentNode)) {
                BaseTask.setActive(thirdConstant() != 0);
                return;
            } else {
                BaseTask.setActive(secondConstant() != 0);
                return;
            }
        }
        if (isCurrent()) {
            interruptWorker(ARRIVED_INTERRUPT_REASON);
            this.finished = secondConstant() != 0;
            if (this.done) {
                Console.names(new StringBuilder(DONE_MESSAGE_PREFIX).append(this.node).append(")").toString());
                Console.currentTask = null;
            } else {
                Console.currentTask = null;
                Console.open(firstConstant(), this.node);
                ResumeState.applyOverride();
                Console.activeAction.target = this.qualified ? this.target : TileMap.flagByte;
                if (this.announce) {
                    Console.activeAction.rowOffsets = secondConstant() != 0;
                    PacketSender.getInstance().sendTextK(new StringBuilder(COMMAND_PREFIX).append(Console.activeAction.node).append(" ").append(Console.activeAction.target).append(" ").append(Console.activeAction.frameCursor).toString());
                    Console.names(new StringBuilder(ANNOUNCED_MESSAGE_PREFIX).append(this.node).toString());
                } else {
                    Console.names(new StringBuilder(ARRIVED_MESSAGE_PREFIX).append(this.node).toString());
                }
            }
        } else if (!this.started) {
            startWorker();
        }
    }

    private boolean isCurrent() {
        return TileMap.currentNode == this.node && (!this.qualified || TileMap.flagByte == this.target) ? secondConstant() != 0 : thirdConstant() != 0;
    }

    private void startWorker() {
        if (this.started) {
            return;
        }
        this.cancelled = thirdConstant() != 0;
        this.started = secondConstant() != 0;
        final int startNode = this.node;
        final int startTarget = this.target;
        final boolean startQualified = this.qualified;
        this.worker = new Thread(new Runnable() {
            private final int[] WORKER_NUMBERS;

            {
                // Every four characters of the decoded text form one int
                String text = decodeWorkerText(new byte[]{});
                int count = text.length() / 4;
                WORKER_NUMBERS = new int[count];
                for (int i = 0; i < count; i++) {
                    WORKER_NUMBERS[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8
                            | text.charAt(i * 4 + 3);
                }
            }

            @Override
            public void run() {
                try {
                    if (TileMap.currentNode != startNode) {
                        try {
                            TileMap.findPath(startNode);
                        } catch (Throwable th) {
                        }
                    }
                    if (!PlaybackTask.this.cancelled && startQualified) {
                        if (TileMap.currentNode == startNode) {
                            if (TileMap.flagByte != startTarget) {
                                try {
                                    new Downloader(startTarget, WORKER_NUMBERS[0] != 0).run();
                                } catch (Throwable th2) {
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    return;
                } finally {
                    PlaybackTask.this.started = WORKER_NUMBERS[1] != 0;
                }
            }

            // Decodes an encrypted string; the last two bytes hold a checksum of the plain text
            private String decodeWorkerText(byte[] data) {
                int length = data.length - 2;
                byte[] plain = new byte[length];
                byte[] key = {};
                for (int index = 0; index < length; index++) {
                    plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                            - (key[index & 0xf] & 0xff) & 0xff);
                }
                int checksum = 0;
                for (int index = 0; index < length; index++) {
                    checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
                }
                if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                    return "";
                }
                try {
                    return new String(plain, 0, length, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        });
        this.worker.setDaemon(secondConstant() != 0);
        this.worker.start();
    }

}
