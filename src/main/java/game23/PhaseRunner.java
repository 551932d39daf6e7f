package game23;

public final class PhaseRunner extends Task2 {
    private long lastRepeatTime;
    private long lastChatTime = 0L;
    private long phaseStartTime;
    private static String label;
    private long lastMoveTime;
    private static int[] constants;
    private static boolean phaseOne;
    private static boolean phaseTwo;
    private static String encodedData;
    private long stateStartTime;
    private static int guard;

    static {
        initStrings();
        initConstants();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }

    @Override
    public final void reset() {

        super.reset();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {

        String s = encodedData;
        int i = s.length() / 4;
        constants = new int[i];

        for (int j = 0; j < i; j++) {
            constants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    @Override
    protected final void update() {

        if (isBusy()) {
            if (TileMap.tileId != constants[1]) {
                handleBlocked(constants[2] != 0);
                return;
            }
        } else if (!phaseOne && !phaseTwo) {
            if (TileMap.tileId == constants[3]) {
                phaseOne = constants[2] != 0;
                phaseTwo = constants[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.tileId == SettingsForm2.valueF && TileMap.modeByte == SettingsForm2.valueG) {
                Unit target;
                if ((target = World.findUnit(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                    for (int i = constants[0]; i < World.units.size(); i++) {
                        Unit candidate;
                        if (SettingsForm2.containsEntry((candidate = (Unit) World.units.elementAt(i)).displayName) && System.currentTimeMillis() - lastRepeatTime >= 5000L) {
                            ServerSender.getInstance().sendShortAndString((short) constants[4], candidate.displayName);
                            GameScreen.clearKeyStates();
                            lastRepeatTime = System.currentTimeMillis();
                            return;
                        }
                    }

                    return;
                }

                if (target != null) {
                    Unit.moveTo(target.posX, target.posY);
                }

                Engine.sleep(1000L);
                return;
            }

            if (TileMap.tileId != constants[1] && TileMap.tileId != constants[5] && TileMap.tileId != constants[6]) {
                moveToTarget(SettingsForm2.valueF, SettingsForm2.valueG, constants[7], constants[7]);
                return;
            }

            Engine.sleep(1000L);
            advance();
        } else if (phaseOne && !phaseTwo) {
            if (TileMap.tileId == constants[1]) {
                phaseOne = constants[2] != 0;
                phaseTwo = constants[2] != 0;
                phaseStartTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.tileId == constants[3]) {
                Unit target;
                if ((target = World.findUnit(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                    if (System.currentTimeMillis() - lastChatTime >= 3000L) {
                        ServerSender.getInstance().sendShortAndString((short) constants[8], String.valueOf(SettingsForm2.valueJ));
                        GameScreen.clearKeyStates();
                        Engine.sleep(3000L);
                        lastChatTime = System.currentTimeMillis();
                    }

                    return;
                }

                if (target != null) {
                    Unit.moveTo(target.posX, target.posY);
                }

                Engine.sleep(1000L);
                lastChatTime = System.currentTimeMillis();
                return;
            }

            if (System.currentTimeMillis() - stateStartTime > 30000L) {
                phaseOne = constants[0] != 0;
                phaseTwo = constants[0] != 0;
                return;
            }
        } else if (phaseOne && phaseTwo) {
            if (TileMap.tileId != constants[1]) {
                phaseOne = constants[0] != 0;
                phaseTwo = constants[0] != 0;
                phaseStartTime = System.currentTimeMillis();
                Engine.sleep(2000L);
                return;
            }

            if (System.currentTimeMillis() - phaseStartTime >= 59000L) {
                Unit target = null;

                for (int i = constants[0]; i < World.units.size(); i++) {
                    Unit candidate;
                    if (SettingsForm2.containsEntry((candidate = (Unit) World.units.elementAt(i)).displayName)) {
                        target = candidate;
                        break;
                    }
                }

                if (target == null) {
                    if (System.currentTimeMillis() - phaseStartTime > 300000L) {
                        phaseOne = constants[0] != 0;
                        phaseTwo = constants[0] != 0;
                        phaseStartTime = System.currentTimeMillis();
                        Engine.sleep(2000L);
                    }

                    return;
                }

                if (Task2.currentEffect != null && target.health > 0) {
                    FlashEffect effect = Task2.currentEffect;
                    Unit self = Unit.getInstance();
                    if (effect.level.active == constants[4]) {
                        ServerSender.getInstance().sendShortP(effect.level.id);
                        ServerSender.getInstance().sendCommandO();
                    } else {
                        if ((effect.level.active == constants[2] || effect.level.active == constants[8]) && (Trig.abs(self.posX - target.posX) > effect.baseX + constants[9] || Trig.abs(self.posY - target.posY) > effect.baseY + constants[9]) &&
                                System.currentTimeMillis() - lastMoveTime > 1500L) {
                            approachUnit(target, 50L);
                            lastMoveTime = System.currentTimeMillis();
                        }

                        Task2.primaryTargets.removeAllElements();
                        Task2.secondaryTargets.removeAllElements();
                        Task2.secondaryTargets.addElement(target);
                        ServerSender.getInstance().sendShortP(effect.level.id);
                        ServerSender.getInstance().sendUnitsAndLinks(Task2.primaryTargets, Task2.secondaryTargets, constants[4]);
                    }

                    if (System.currentTimeMillis() - effect.startTime >= effect.duration + 50L) {
                        effect.startTime = System.currentTimeMillis();
                        effect.blinking = constants[2] != 0;
                        if (!Notifier.muted) {
                            self.setStats(World.statTable[effect.level.id], constants[0]);
                        }
                    }

                    lastEffectTime = System.currentTimeMillis();
                }
            }
        }
    }

    private static void initStrings() {

        label = decodeString(new byte[] { });
        encodedData = decodeString(new byte[] { });
    }

    // The last two bytes hold a checksum of the decoded payload; a mismatch yields "".
    private static String decodeString(byte[] bs) {

        int i = bs.length - 2;
        byte[] bs1 = new byte[i];
        byte[] bs2 = new byte[]{};

        for (int j = 0; j < i; j++) {
            bs1[j] = (byte) ((bs[j] & 0xff ^ (j * 13) & 0xff ^ bs2[(j * 7 + 3) & 0x0f] & 0xff) - (bs2[j & 0x0f] & 0xff) & 0xff);
        }

        int checksum = 0;
        for (int k = 0; k < i; k++) {
            checksum = checksum * 31 + (bs1[k] & 0xff) & 0xffff;
        }

        if (checksum != ((bs[i] & 0xff) << 8 | bs[i + 1] & 0xff)) {
            return "";
        }

        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {

        return label;
    }
}
