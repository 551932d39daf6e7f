/*
 * Moves the local player to a destination set by setRoute and then hunts there. On each tick a
 * busy player is finished first. When sound is enabled and the current task is not one of three
 * monitor types, calendar checks against SettingsForm2 can switch auto mode, or can send an item
 * code. At the destination the task may request rest, engage a target, follow another player or
 * advance along its route; away from it, it calls navigateTo again.
 */
package game22;

public class NavigationTask
extends BaseTask {
    private static String fallbackLabel;
    private static String encodedConstants;
    /**
     * Route index passed to trackTarget; toString also uses it to select a label from
     * Enemy.animations.
     */
    public int index;
    private static String labelPrefix;
    private static String labelSuffix;
    private static int[] constants;
    private static int sentinel;

    static {
        NavigationTask.initStrings();
        NavigationTask.initConstants();
    }

    public NavigationTask() {
    }

    private static void initStrings() {
        labelSuffix = NavigationTask.decodeString(new byte[0]);
        labelPrefix = NavigationTask.decodeString(new byte[0]);
        fallbackLabel = NavigationTask.decodeString(new byte[0]);
        encodedConstants = NavigationTask.decodeString(new byte[0]);
    }

    @Override
    protected void tick() {
        Player player;
        if (BaseTask.isPlayerBusy(player = Player.getLocalPlayer())) {
            // A busy player is finished only after Player.finished is set; until then the tick
            // does nothing.
            if (Player.finished) {
                BaseTask.finishPlayerTask(constants[0] != 0);
            }
        } else {
            // The calendar checks are skipped while one of the three monitor tasks is current.
            if (SettingsForm2.soundEnabled && !(Config.currentTask instanceof AlertMonitor) && !(Config.currentTask instanceof AutoRoamer) && !(Config.currentTask instanceof ConnectionMonitor)) {
                // When both calendar fields equal the configured pair, auto mode is switched and
                // the tick ends.
                if (AlertMonitor.localCalendarField(constants[1]) == SettingsForm2.scoreLimit && AlertMonitor.localCalendarField(constants[2]) == SettingsForm2.lives) {
                    Config.setAutoMode(constants[0] != 0);
                    return;
                }
                // This matches when the first field is one past scoreLimit, but only if hints are
                // disabled and the current band equals constants[3]; it also sets the two
                // AlertMonitor flags before switching.
                if (!SettingsForm2.hintsEnabled && AlertMonitor.localCalendarField(constants[1]) == SettingsForm2.scoreLimit + constants[0] && AlertMonitor.localCalendarField(constants[2]) == SettingsForm2.lives && AlertMonitor.currentBand() == constants[3]) {
                    AlertMonitor.pendingRecheck = constants[4] != 0;
                    AlertMonitor.sessionActive = constants[0] != 0;
                    Config.setAutoMode(constants[0] != 0);
                    return;
                }
                if (SettingsForm2.vibrationEnabled) {
                    if (AlertMonitor.skipCheck) {
                        Config.setAutoMode(constants[0] != 0);
                        return;
                    }
                    // Sends the code of the constants[5] item only when the calendar fields match
                    // speed and level and the item is held; the 200 ms sleep follows the send.
                    if (AlertMonitor.localCalendarField(constants[1]) == SettingsForm2.speed && AlertMonitor.localCalendarField(constants[2]) == SettingsForm2.level && Config.hasItem(constants[5]) && !AlertMonitor.skipCheck) {
                        NetworkSender.getInstance().sendStringO(Config.getItem(constants[5]).itemCode);
                        Launcher.sleep(200L);
                    }
                }
            }
            // A defaultFrame equal to the constants[6] marker means any spot on the map will do,
            // so the current fadeLevel is adopted, and the next check then counts as arrived.
            if (this.app == AssetTable.animState && this.defaultFrame == constants[6]) {
                this.defaultFrame = AssetTable.fadeLevel;
            }
            if (this.app == AssetTable.animState && this.defaultFrame == AssetTable.fadeLevel) {
                // Rest is requested only when battle is ready, manual mode is off, a save exists,
                // energy is at or below constants[7] and the tile is not special.
                if (Player.battleReady && !Config.manualMode && Config.hasSaved() && Config.getEnergy() <= constants[7] && !AssetTable.isSpecialTile(AssetTable.animState)) {
                    BaseTask.requestRest();
                    return;
                }
                // Engaging does not end the tick, so following or route tracking still runs
                // afterwards.
                if (this.hasTarget()) {
                    this.engage(constants[8]);
                }
                // findFollowTarget is called twice, and the second result is the one stored on the
                // player.
                if (Config.autoFollow && NavigationTask.findFollowTarget() != null) {
                    Player.getLocalPlayer().followTarget2 = NavigationTask.findFollowTarget();
                    this.moveAlong(constants[8]);
                    return;
                }
                this.updateRoute();
                // The route is recomputed on every tick from the three player flags before
                // tracking by index.
                this.trackTarget(this.index, this.computeRoute(Player.fastMode, Player.flagAT, Player.flagAU));
            } else {
                this.navigateTo(this.app, this.defaultFrame, this.colorTable, this.phaseT);
            }
        }
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[((i * 7 + 3 & 0xF))] & 0xFF)) - (key[(i & 0xF)] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        for (i = 0; i < length; ++i) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    public void setRoute(int index, int app, int defaultFrame) {
        // Reset runs before the assignments, so any values it sets for these fields are replaced
        // by the new route.
        super.reset();
        this.app = app;
        this.defaultFrame = defaultFrame;
        this.index = index;
        this.clock = AssetTable.isGameKey(app);
    }

    @Override
    public String toString() {
        // A label from Enemy.animations is used only for an index strictly between 0 and the array
        // length, so index 0, for example, gets the fallback. The suffix is appended in both cases
        // only when Config.showLabels is set.
        return !(this.index <= 0 || this.index >= Enemy.animations.length) ? labelPrefix + Enemy.animations[this.index].label + (Config.showLabels ? labelSuffix : "") : fallbackLabel + (Config.showLabels ? labelSuffix : "");
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        int i = 0;
        while (i < count) {
            NavigationTask.constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }

    public int routeStep;
}
