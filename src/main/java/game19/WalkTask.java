/*
 * Walks the actor to the direction and cell set by moveTo and then acts there. On arrival it may
 * return home, wait, chase a pending target unit, or idle and apply the effect for pathIndex.
 * Before that, each update can act on the clock settings in SettingsForm5, unless another
 * automation task is active. toString builds the task title from a unit type name.
 */
package game19;

public class WalkTask extends Task {
    private static String constantData;
    private static String prefix;
    private static int guard;
    /**
     * Index into Unit.types; the same value goes to applyEffect on arrival.
     */
    public int pathIndex;
    private static String suffix;
    private static int[] constants;
    private static String defaultTitle;

    private static void initStrings() {
        suffix = decodeString(new byte[]{});
        prefix = decodeString(new byte[]{});
        defaultTitle = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{});
    }

    @Override
    public String toString() {
        // The suffix appears only when showDetails is on.
        String suffixText = Settings.showDetails ? suffix : "";
        // An index of 0, or one outside the table, falls back to defaultTitle. For example,
        // pathIndex 3 with 10 types gives prefix, then type 3's name, then the suffix.
        return (this.pathIndex > 0 && this.pathIndex < Unit.types.length) ? new StringBuilder(prefix).append(Unit.types[this.pathIndex].name).append(suffixText).toString() : defaultTitle.concat(String.valueOf(suffixText));
    }

    // Unpacks four chars of the constant string into each int
    private static void initConstants() {
        String s = constantData;
        int count = s.length() / 4;
        constants = new int[count];

        for(int i = 0; i < count; ++i) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }

    }

    @Override
    protected void update() {
        if (isBlocked(Actor.getInstance())) {
            if (Actor.fleeing) {
                runTurn(constants[0] != 0);
            }
        } else {
            // The clock checks run only when gamePaused is set and none of AutoRunner,
            // AutomationController or ScanTask is the active task.
            if (SettingsForm5.gamePaused && !(Settings.activeTask instanceof AutoRunner) && !(Settings.activeTask instanceof AutomationController) && !(Settings.activeTask instanceof ScanTask)) {
                // An hour and minute equal to the exit time apply the choice and end the update.
                if (AutoRunner.getTimeField(constants[1]) == SettingsForm5.exitHour && AutoRunner.getTimeField(constants[2]) == SettingsForm5.exitMinute) {
                    Settings.applyChoice(constants[0] != 0);
                    return;
                }

                // The same minute, constants[0] hours later, with view refresh off and the level
                // group equal to constants[3], also sets AutoRunner's armed and flushNeeded flags
                // before applying the choice.
                if (!SettingsForm5.shouldRefreshView && AutoRunner.getTimeField(constants[1]) == SettingsForm5.exitHour + constants[0] && AutoRunner.getTimeField(constants[2]) == SettingsForm5.exitMinute && AutoRunner.getLevelGroup() == constants[3]) {
                    AutoRunner.armed = constants[4] != 0;
                    AutoRunner.flushNeeded = constants[0] != 0;
                    Settings.applyChoice(constants[0] != 0);
                    return;
                }

                if (SettingsForm5.temporaryFlag) {
                    if (AutoRunner.restartFlag) {
                        Settings.applyChoice(constants[0] != 0);
                        return;
                    }

                    // The time match holds for every update within that minute, so the string can
                    // be sent more than once, at least 200 ms apart.
                    if (AutoRunner.getTimeField(constants[1]) == SettingsForm5.delay && AutoRunner.getTimeField(constants[2]) == SettingsForm5.speed && Settings.hasItem(constants[5]) && !AutoRunner.restartFlag) {
                        PacketSender.getInstance().sendStringO(Settings.getItem(constants[5]).clientInfo);
                        SessionManager.pause(200L);
                    }
                }
            }

            // A targetCell equal to constants[6] is replaced by the current cell once the actor
            // faces the target direction, so the arrival test below passes.
            if (this.targetDirection == TileMap.directionCode && this.targetCell == constants[6]) {
                this.targetCell = TileMap.cellCode;
            }

            if (this.targetDirection == TileMap.directionCode && this.targetCell == TileMap.cellCode) {
                // Returning home comes first when it is enabled and not disabled, the level is at
                // most constants[7], and the current direction's tile is not animated.
                if (Actor.autoReturn && !Settings.returnDisabled && Settings.isEnabled() && Settings.getLevel() <= constants[7] && !TileMap.isAnimatedTile(TileMap.directionCode)) {
                    returnHome();
                    return;
                }

                if (needsRepath()) {
                    // Waiting does not end the update; the checks below still run.
                    waitFor(constants[8]);
                }

                if (Settings.hasPendingTarget && findTargetUnit() != null) {
                    Actor.getInstance().targetUnit = findTargetUnit();
                    moveToTarget(constants[8]);
                    return;
                }

                idle();
                applyEffect(this.pathIndex, computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
            } else {
                navigate(this.targetDirection, this.targetCell, targetX, targetY);
            }

        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields ""
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] xk = new byte[]{};

        for(int i = 0; i < len; ++i) {
            int b = encoded[i] & 255;
            int a = (b ^ i * 13 & 255) & 255;
            int k = xk[(i * 7 + 3) & 15] & 255;
            a = (a ^ k) & 255;
            int mask = xk[i & 15] & 255;
            int decoded = (a - mask) & 255;
            out[i] = (byte)decoded;
        }

        int chk = 0;

        for(int i = 0; i < len; ++i) {
            chk = (chk * 31 + (out[i] & 255)) & '\uffff';
        }

        int expected = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
        if (chk != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void moveTo(int pathIndex, int targetDirection, int targetCell) {
        super.reset();
        this.targetDirection = targetDirection;
        this.targetCell = targetCell;
        this.pathIndex = pathIndex;
        // The fields are assigned after reset, so they hold the new target at the next update;
        // clock follows whether the direction passes isGameKey.
        this.clock = TileMap.isGameKey(targetDirection);
    }

    static {
        initStrings();
        initConstants();
    }
}
