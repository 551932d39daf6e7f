package unnamed;

public class FollowTask extends BaseTask2 {
    private int typeId;
    private long lastRetryTime = 0L;
    private static String successMessage;
    private static String encodedConstants;
    private long lastFollowTime;
    private static String prefixedNameText;
    private static String nameText;
    private static String timeoutMessage;
    private static String abortMessage;
    private static String failureMessage;
    private static int opaqueFlag;
    private static int[] constants;
    private String targetName;

    static {
        initStrings();
        decodeConstants();
    }

    public FollowTask(String targetName, int typeId) {
        super.resetBase();
        this.targetName = targetName;
        this.typeId = typeId;
    }

    public FollowTask(String targetName) {
        super.resetBase();
        this.targetName = targetName;
        this.typeId = constants[0];
    }

    // Decode obfuscated integer array (4 chars per int)
    private static void decodeConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        final String raw = encodedConstants;
        final String s = raw; // use same source
        final int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private boolean hasActiveUnits() {
        if (opaqueFlag != opaqueFlag) {
        }
        Message[] slots = Mob.getLocalPlayer().slots;

        for (int i = constants[1]; i < slots.length; ++i) {
            if (slots[i] != null && !slots[i].selected) {
                return constants[2] != 0;
            }
        }

        return constants[1] != 0;
    }

    private int countUnits(Message[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        int count = constants[1];
        if (units == null) {
            return constants[1];
        } else {
            for (int i = constants[1]; i < units.length; ++i) {
                if (units[i] != null) {
                    ++count;
                }
            }

            return count;
        }
    }

    private boolean isTargetingPlayer() {
        if (opaqueFlag != opaqueFlag) {
        }
        return currentTask instanceof MiningTask && this.typeId != constants[0] ? constants[2] != 0 : constants[1] != 0;
    }

    private void finishAction(String message, int count, boolean closePanel) {
        if (opaqueFlag != opaqueFlag) {
        }
        this.updateStatus(constants[1] != 0, message, count);
        if (closePanel && Game.tradeOpen) {
            Game.getTradePanel().close();
        }

        Alert2.activeTask = null;
    }

    private int countAliveUnits() {
        if (opaqueFlag != opaqueFlag) {
        }
        Message[] slots = Mob.getLocalPlayer().slots;
        int count = constants[1];

        for (int i = constants[1]; i < slots.length; ++i) {
            if (slots[i] != null && !slots[i].selected) {
                ++count;
            }
        }

        return count;
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        boolean targeting = this.isTargetingPlayer();
        int hasUnits;
        if (this.typeId == constants[0]) {
            hasUnits = this.hasActiveUnits() ? 1 : 0;
        } else {
            hasUnits = this.countUnitsOfType(this.typeId) > 0 ? constants[2] : constants[1];
        }

        if (isDone(Mob.getLocalPlayer())) {
            finish(constants[1] != 0);
        } else if (hasUnits != 0) {
            Message[] buffer = new Message[constants[3]];
            Mob target;
            if ((target = AppLauncher.findMobByName(this.targetName)) != null) {
                if (Math.abs(target.posX - Mob.getLocalPlayer().posX) <= constants[4] && Math.abs(target.posY - Mob.getLocalPlayer().posY) <= constants[4]) {
                    if (System.currentTimeMillis() - this.lastFollowTime >= 500L
                            && (this.lastRetryTime == 0L || System.currentTimeMillis() - this.lastRetryTime >= 0L)) {
                        GameSender.getInstance().sendIntAb(target.level);
                        this.lastFollowTime = System.currentTimeMillis();
                    }
                } else {
                    Mob.moveTo(target.posX, target.posY);
                }
            }

            if (Game.tradeOpen) {
                int count;
                if (this.typeId == constants[0]) {
                    count = this.countAliveUnits();
                } else {
                    count = this.countUnitsOfType(this.typeId);
                }

                count = count >= constants[3] ? constants[3] : count;
                Game.getTradePanel().lockState = constants[1];
                Message[] selected = this.selectUnits(count, this.typeId);
                int offered;
                if ((offered = this.countUnits(selected)) <= 0) {
                    if (targeting) {
                        Alert2.activeTask = null;
                    }

                } else {
                    Game.offeredItems = selected;
                    GameSender.getInstance().sendPieceIdsWithCount(constants[1], Game.offeredItems);
                    Game.getTradePanel().offerState = constants[2];
                    long start = System.currentTimeMillis();

                    while (System.currentTimeMillis() - start < 300L) {
                        AppLauncher.sleepQuietly(100L);
                        if (!Game.tradeOpen) {
                            if (targeting) {
                                this.finishAction(abortMessage, offered, constants[1] != 0);
                            }
                            return;
                        }
                    }

                    GameSender.getInstance().sendSignalG();
                    Game.getTradePanel().offerState = constants[2];

                    if (!targeting) {
                        for (int i = constants[1]; i < constants[3]; ++i) {
                            if (selected[i] != null) {
                                int slot = selected[i].priority;
                                Mob.getLocalPlayer().slots[slot] = null;
                            }
                        }
                    }

                    if (targeting) {
                        long waitStart = System.currentTimeMillis();

                        while (Game.tradeOpen && System.currentTimeMillis() - waitStart < 15000L) {
                            AppLauncher.sleepQuietly(200L);
                        }

                        if (Game.tradeOpen) {
                            this.finishAction(timeoutMessage, offered, constants[2] != 0);
                            return;
                        }

                        for (int i = constants[1]; i < constants[3]; ++i) {
                            if (selected[i] != null) {
                                int slot = selected[i].priority;
                                Mob.getLocalPlayer().slots[slot] = null;
                            }
                        }

                        this.updateStatus(constants[2] != 0, successMessage, offered);
                        this.lastRetryTime = System.currentTimeMillis();
                    } else {
                        while (Game.tradeOpen) {
                            AppLauncher.sleepQuietly(200L);
                        }
                    }

                }
            }
        } else {
            Alert2.showMessage(failureMessage);
            Alert2.activeTask = null;
        }
    }

    // Decode obfuscated string constants
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        abortMessage = decodeString(new byte[]{
        });
        timeoutMessage = decodeString(new byte[]{
        });
        successMessage = decodeString(new byte[]{
        });
        failureMessage = decodeString(new byte[]{
        });
        nameText = decodeString(new byte[]{
        });
        prefixedNameText = decodeString(new byte[]{
        });
        encodedConstants = decodeString(new byte[]{
        });
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (this.typeId == constants[0]) {
            return new StringBuilder(nameText).append(this.targetName).toString();
        }
        return new StringBuilder(prefixedNameText).append(this.typeId).append("/").append(this.targetName).toString();
    }

    private int countUnitsOfType(int type) {
        if (opaqueFlag != opaqueFlag) {
        }
        Message[] slots = Mob.getLocalPlayer().slots;
        int count = constants[1];

        for (int i = constants[1]; i < slots.length; ++i) {
            Message unit;
            if ((unit = slots[i]) != null && !unit.selected && unit.info.typeId == type) {
                if (unit.info.stackable) {
                    count += unit.depth;
                } else {
                    ++count;
                }
            }
        }

        return count;
    }

    // Decode obfuscated string constants
    private static String decodeString(byte[] enc) {
        if (opaqueFlag != opaqueFlag) {
        }
        final int len = enc.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {
        };
        for (int i = 0; i < len; i++) {
            final int fromCipher = (enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            final int v = (fromCipher - (key[i & 0x0F] & 0xFF)) & 0xFF;
            decoded[i] = (byte) v;
        }
        int computed = 0;
        for (int i = 0; i < len; i++) {
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        final int storedChecksum = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (computed != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    private void updateStatus(boolean reset, String message, int count) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (!this.isTargetingPlayer()) {
            return;
        }
        GameState.pauseTicks = this.typeId;
        GameState.pauseStart = count;
        if (reset) {
            GameState.pauseEnd = constants[1];
        } else {
            GameState.pauseEnd += constants[2];
            if (GameState.spawnDelay > 0) {
                GameState.spawnDelay -= constants[2];
            }
        }
    }

    public Message[] selectUnits(int remaining, int type) {
        if (opaqueFlag != opaqueFlag) {
        }
        Message[] slots = Mob.getLocalPlayer().slots;
        Message[] result = new Message[constants[3]];
        int next = constants[1];

        for (int i = constants[1]; i < slots.length; ++i) {
            if (slots[i] != null && !slots[i].selected && remaining > 0 && (type == constants[0] || slots[i].info.typeId == type)) {
                result[next++] = slots[i];
                --remaining;
            }
        }

        return result;
    }
}
