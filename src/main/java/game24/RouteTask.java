/*
 * Runs a multi-phase route task. GameSettings static fields serve as shared state: saveState is
 * the phase, soundVolume is the index into steps, difficulty counts failed searches and
 * lastSaveTime marks when the search began. Phases travel to the destination, queue a TeamTask per
 * step while on a trigger or door tile, and look for the avatar named by label, teleporting toward
 * it. Later phases queue a FollowTask for each usable step and finally hand control back to any
 * pending task. Because this state is static, a new RouteTask resumes the current phase unless
 * saveState is negative when it is constructed.
 */
package game24;

public class RouteTask extends game24.BaseTask {
    private final int destX;
    private final int destY;
    private final String label;
    private final int[] steps;
    private static int[] numbers;
    private static String numbersData;
    private static String taskName;
    private static String noLabelMessage;
    private static String searchPrefix;
    private static String searchSuffix;
    private static String timeoutPrefix;
    private static String timeoutSuffix;
    private static String limitMessage;
    private static String doneMessage;
    private static int opaque;

    static {
        initStrings();
        initNumbers();
    }

    public RouteTask(int destX, int destY, String label, int[] steps) {
        super.reset();
        this.destX = destX;
        this.destY = destY;
        this.label = label;
        // A null steps array is replaced by a new array of length numbers[0].
        this.steps = steps == null ? new int[numbers[0]] : steps;
        // A negative saveState marks a fresh run, so the phase, index, counter, timestamp and menu
        // are all reset together.
        if (GameSettings.saveState < 0) {
            GameSettings.saveState = numbers[0];
            GameSettings.soundVolume = numbers[0];
            GameSettings.lastSaveTime = System.currentTimeMillis();
            GameSettings.difficulty = numbers[0];
            GameSettings.resetMenu();
        }
    }

    @Override
    protected void tick() {
        if (this.isDone(game24.Unit.getInstance())) {
            this.finish(numbers[0] != 0);
        } else {
            // Dispatches on the shared phase; any value other than 0 to 3 ends the run through
            // giveUp.
            switch (GameSettings.saveState) {
                case 0: {
                    this.checkArrived();
                    break;
                }
                case 1: {
                    this.moveAlongPath();
                    break;
                }
                case 2: {
                    this.approachTarget();
                    break;
                }
                case 3: {
                    this.interactNext();
                    break;
                }
                default: {
                    this.giveUp();
                    break;
                }
            }
        }
    }

    private void checkArrived() {
        if (game24.TileMap.currentIndex == this.destX && game24.TileMap.currentLayer == this.destY) {
            GameSettings.saveState = numbers[2];
            GameSettings.soundVolume = numbers[0];
        } else {
            this.travelTo(this.destX, this.destY, numbers[1], numbers[1]);
        }
    }

    private void moveAlongPath() {
        // With no steps, or when the current tile is neither a trigger nor a door tile, the path
        // phase is skipped.
        if (this.steps.length == 0) {
            GameSettings.saveState = numbers[3];
            return;
        }
        if (!game24.TileMap.isTriggerTile(game24.TileMap.currentIndex) && !game24.TileMap.isDoorTile(game24.TileMap.currentIndex)) {
            GameSettings.saveState = numbers[3];
            return;
        }
        // Queues at most one TeamTask per tick and advances the index. Once the steps are used up,
        // the index resets so the next phase can reuse it.
        if (GameSettings.soundVolume < this.steps.length) {
            final int direction = this.steps[GameSettings.soundVolume];
            final int i = GameSettings.soundVolume;
            GameSettings.soundVolume += numbers[2];
            game24.Notifier.queueTask(new TeamTask(direction));
        } else {
            GameSettings.saveState = numbers[3];
            GameSettings.soundVolume = numbers[0];
        }
    }

    private void approachTarget() {
        // The timestamp is only taken while the failure counter is zero, so the 120-second limit
        // below counts from the start of the search, not from the latest retry.
        if (GameSettings.difficulty == 0) {
            GameSettings.lastSaveTime = System.currentTimeMillis();
        }
        if (this.label != null && this.label.trim().length() != 0) {
            final Unit unit;
            if ((unit = game24.Bootstrap.findAvatar(this.label)) == null) {
                GameSettings.difficulty += numbers[2];
                // Shows the searching message only on attempts where the counter modulo numbers[5]
                // equals numbers[2], rather than on every attempt.
                if (GameSettings.difficulty % numbers[5] == numbers[2]) {
                    game24.GameScreen.showMessage(new StringBuilder(RouteTask.searchPrefix).append(this.label).append(RouteTask.searchSuffix).toString());
                }
                if (System.currentTimeMillis() - GameSettings.lastSaveTime > 120000L) {
                    game24.GameScreen.showMessage(new StringBuilder(RouteTask.timeoutPrefix).append(this.label).append(RouteTask.timeoutSuffix).toString());
                    GameSettings.saveState = numbers[4];
                    return;
                }
                // Each failed lookup blocks for two seconds before the next tick retries.
                game24.Bootstrap.pause(2000L);
            } else if (Math.abs(unit.posX - game24.Unit.getInstance().posX) <= numbers[6] && Math.abs(unit.posY - game24.Unit.getInstance().posY) <= numbers[6]) {
                GameSettings.saveState = numbers[7];
                GameSettings.soundVolume = numbers[0];
            } else {
                // Teleports toward the avatar and pauses 300 ms; the distance is checked again on
                // the next tick.
                game24.Unit.teleportTo(unit.posX, unit.posY);
                game24.Bootstrap.pause(300L);
            }
        } else {
            game24.GameScreen.showMessage(RouteTask.noLabelMessage);
            GameSettings.saveState = numbers[4];
        }
    }

    private void interactNext() {
        // Once menuLimit reaches numbers[3], the run ends at once instead of queuing more follows.
        if (GameSettings.menuLimit >= numbers[3]) {
            GameSettings.saveState = numbers[4];
            this.giveUp();
        } else {
            // Skips steps that Notifier.canUse rejects. The method returns after queuing one
            // FollowTask, and because the index has already advanced, the next tick resumes at the
            // following step.
            while (GameSettings.soundVolume < this.steps.length) {
                final int targetX = this.steps[GameSettings.soundVolume];
                final int i = GameSettings.soundVolume;
                GameSettings.soundVolume += numbers[2];
                if (game24.Notifier.canUse(targetX)) {
                    game24.Notifier.queueTask(new FollowTask(this.label, targetX));
                    return;
                }
            }
            // Reached when no remaining step is usable, moving on to the phase that leads to
            // giveUp.
            GameSettings.saveState = numbers[4];
        }
    }

    private void giveUp() {
        // The limit message is shown when the cap was reached; otherwise the done message is
        // shown.
        if (GameSettings.menuLimit >= numbers[3]) {
            game24.GameScreen.showMessage(RouteTask.limitMessage);
        } else {
            game24.GameScreen.showMessage(RouteTask.doneMessage);
        }
        GameSettings.saveState = numbers[1];
        GameSettings.soundVolume = numbers[0];
        GameSettings.difficulty = numbers[0];
        GameSettings.resetMenu();
        // The pending task is consumed exactly once: it is cleared from GameSettings before it
        // becomes the active task, and a null pending task leaves no active task.
        final game24.BaseTask baseTask = GameSettings.pendingTask;
        GameSettings.pendingTask = null;
        if (baseTask != null) {
            game24.Notifier.activeTask = baseTask;
        } else {
            game24.Notifier.activeTask = null;
        }
    }

    @Override
    public String toString() {
        return RouteTask.taskName;
    }

    // Unpacks four chars per int into the numeric constants table.
    private static void initNumbers() {
        final String data;
        // Same four-chars-per-int unpacking as in RegionTask, with trailing characters ignored.
        final int n = (data = RouteTask.numbersData).length() / 4;
        numbers = new int[n];
        for (int j = 0; j < n; ++j) {
            RouteTask.numbers[j] = (data.charAt(j * 4) << 24 | data.charAt(j * 4 + 1) << 16 | data.charAt(j * 4 + 2) << 8 | data.charAt(j * 4 + 3));
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeString(final byte[] encoded) {
        // The last two bytes must match a 16-bit, 31-multiplier hash of the decoded bytes; a
        // mismatch or encoding failure returns an empty string.
        final int n = encoded.length - 2;
        final byte[] decoded = new byte[n];
        final byte[] key = {};
        for (int j = 0; j < n; ++j) {
            decoded[j] = (byte)(((encoded[j] & 0xFF) ^ j * 13 & 0xFF ^ (key[(j * 7 + 3 & 0xF)] & 0xFF)) - (key[(j & 0xF)] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < n; ++k) {
            checksum = (checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((encoded[n] & 0xFF) << 8 | (encoded[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        RouteTask.noLabelMessage = RouteTask.decodeString(new byte[] {});
        RouteTask.searchPrefix = RouteTask.decodeString(new byte[] {});
        RouteTask.searchSuffix = RouteTask.decodeString(new byte[] {});
        RouteTask.timeoutPrefix = RouteTask.decodeString(new byte[] {});
        RouteTask.timeoutSuffix = RouteTask.decodeString(new byte[] {});
        RouteTask.limitMessage = RouteTask.decodeString(new byte[] {});
        RouteTask.doneMessage = RouteTask.decodeString(new byte[] {});
        RouteTask.taskName = RouteTask.decodeString(new byte[] { 75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0 });
        RouteTask.numbersData = RouteTask.decodeString(new byte[] {});
    }
}
