/*
 * Runs a per-tick routine for the player's actor. The actor's rating picks a tier from a packed
 * table of constants, and that tier's result is used as the cell code to reach. When the tier code
 * is constants[18], the task instead walks three cells in a fixed order, selecting pending markers
 * in each. checkState is the entry point: it hands off to runPhaseOne or updateAlertState
 * depending on the static enabled flag. Both routines advance the same six static stage flags, so
 * progress is kept between ticks until initialize clears it. The static initializer fills every
 * string and number through decodeString and initConstants, and tryRecover and resetAlert act on
 * the shared pendingAlert and alertActive flags on a 30-second cadence.
 */
package game17;

import java.util.Calendar;
import java.util.TimeZone;

public class AlertMonitor extends Task {
    /**
     * tryRecover acts only while this is set and alertActive is clear, and it clears this when it
     * acts.
     */
    public static boolean pendingAlert;
    /**
     * resetAlert acts only while this is set and pendingAlert is clear, and it clears this
     * afterwards.
     */
    public static boolean alertActive;
    /**
     * checkState uses this to choose updateAlertState over runPhaseOne; the static initializer and
     * initialize both set it from constants[1].
     */
    public static boolean enabled;
    /**
     * Built once by initConstants. Every threshold, cell code, array index and boolean result in
     * the class is read from here, with constants[0] and constants[1] turned into boolean results
     * by comparing with zero.
     */
    private static int[] constants;
    /**
     * When set, shouldSkipUpdate replaces it on its next call and may reset the task; clearPaused
     * sets it from constants[0].
     */
    private boolean paused;
    /**
     * Stages 1 to 3 mark the first, second and third hunt cell as finished. Stages 4 to 6 mark
     * that a pending marker was seen in that same cell, which is what lets the matching lower
     * stage finish once the markers are gone.
     */
    public static boolean stage1Done;
    public static boolean stage2Done;
    public static boolean stage3Done;
    public static boolean stage4Done;
    public static boolean stage5Done;
    public static boolean stage6Done;
    private long startTime;
    private long lastLostTime = 0;  // last time the 10-second status message was shown
    private long lastCheckTime = 0; // last time the periodic 30-second check ran
    public static boolean resetRequested;
    public static boolean stage2ResetPending;
    /**
     * Throttles the cell rotation in updateAlertState. It is set only when the actor travels on to
     * the next cell, so each rotation step waits at least 3 seconds.
     */
    private long lastPromptTime = 0;
    private static String timeZoneId;
    private static String statusMessage;
    private static String retryMessage;
    private static String waitMessage;
    private static String checkMessage;
    private static String labelPrefix;
    /**
     * Source text for initConstants, so it has to be decoded before the constants table can be
     * built.
     */
    private static String encodedData;

    static {
        // Order matters: initConstants reads encodedData, which initStrings sets, and the next
        // line reads constants.
        initStrings();
        initConstants();
        enabled = constants[1] != 0;
    }

    /**
     * When not paused, gives the constants[1] result. On the first call after pausing, paused is
     * replaced by the constants[1] flag either way, so the pause is acted on once. The task is
     * reset, with the constants[0] result, only when the current cell is neither special nor a
     * bridge.
     */
    private boolean shouldSkipUpdate() {
        if (!this.paused) {
           return constants[1] != 0;
        } else {
           this.paused = constants[1] != 0;
           if (!TileMap.isSpecialTile(TileMap.cellCode) && !TileMap.isBridgeTile(TileMap.cellCode)) {
              Task.resetTask();
              return constants[0] != 0;
           } else {
              return constants[1] != 0;
           }
        }
    }

    /**
     * With hints off this gives the constants[1] result. With hints on it gives the constants[0]
     * result for ratings inside [constants[2], constants[6]] or [constants[14], constants[15]],
     * inclusive at both ends; for example, a rating equal to constants[6] counts.
     */
    public static boolean isSpeedInRange(){
        if(!SettingsForm6.hintsEnabled){
           return constants[1] != 0;
        }
        int rating = Actor.getInstance().rating;
        if(rating >= constants[2] && rating <= constants[6]){
           return constants[0] != 0;
        }
        if(rating >= constants[14] && rating <= constants[15]){
           return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public void initialize() {
        super.initBase();
        // The tier result is used as a cell code: it is stored as targetCell and passed to
        // TileMap.isPlainKey to set clock. A later rating change is not reflected until initialize
        // runs again.
        this.targetCell = getSpeedClass();
        this.clock = TileMap.isPlainKey(getSpeedClass());
        this.level = constants[20];
        enabled = constants[1] != 0;
        this.startTime = System.currentTimeMillis();
        // Clearing all six stage flags restarts the three-cell walk from the first cell.
        stage1Done = constants[1] != 0;
        stage2Done = constants[1] != 0;
        stage3Done = constants[1] != 0;
        stage4Done = constants[1] != 0;
        stage5Done = constants[1] != 0;
        stage6Done = constants[1] != 0;
        if (resetRequested) {
           resetRequested = constants[1] != 0;
        }
        this.clearPaused();
    }

    public final void clearPaused() {
        this.paused = constants[0] != 0;
    }

    /**
     * Reads the rating on every call, so the result follows rating changes.
     */
    public static int getSpeedClass() {
        return mapSpeedClass(Actor.getInstance().rating);
    }

    /**
     * Gives the constants[0] result when any other peer's target has a positive rating outside the
     * actor's own tier band. It gives the constants[1] result when there is no band, when there
     * are constants[0] or fewer peers, or when no peer matches.
     */
    public static boolean isOutsideBand() {
        int[] band = getBandRange();
        if (band == null) {
           return constants[1] != 0;
        } else if (World.peers.size() <= constants[0]) {
           return constants[1] != 0;
        } else {
           // Refreshes each peer's target before the loop reads target.rating.
           Unit4.refreshTargets();
           int ownId = Actor.getInstance().actorId;
           for(int i = constants[1]; i < World.peers.size(); ++i) {
              Unit4 peer = (Unit4)World.peers.elementAt(i);
              // Skips null entries, the actor's own uid and peers without a target; the next line
              // also ignores non-positive ratings.
              if (peer != null && peer.uid != ownId && peer.target != null) {
                 int rating = peer.target.rating;
                 if (rating > 0 && (rating < band[constants[1]] || rating > band[constants[0]])) {
                    return constants[0] != 0;
                 }
              }
           }
           return constants[1] != 0;
        }
    }

    @Override
    public String toString() {
        // Joins labelPrefix with the tier label; the label is empty when the rating lies in no
        // tier.
        return new StringBuilder(labelPrefix).append(speedClassLabel()).toString();
    }

    /**
     * Uses the same tier bounds as mapSpeedClass and getBandRange, and fetches the rating again
     * for each comparison.
     */
    public static String speedClassLabel() {
        return Actor.getInstance().rating >= constants[2] && Actor.getInstance().rating <= constants[3] ? "35" : (Actor.getInstance().rating >= constants[5] && Actor.getInstance().rating <= constants[6] ? "45" : (Actor.getInstance().rating >= constants[8] && Actor.getInstance().rating <= constants[9] ? "55" : (Actor.getInstance().rating >= constants[11] && Actor.getInstance().rating <= constants[12] ? "65" : (Actor.getInstance().rating >= constants[14] && Actor.getInstance().rating <= constants[15] ? "75" : (Actor.getInstance().rating >= constants[17] ? "95" : "")))));
    }

    /**
     * Tiers are tested in order, inclusive at both ends: [constants[2], constants[3]] gives
     * constants[4], then constants[5]–[6] gives [7], [8]–[9] gives [10], [11]–[12] gives [13],
     * [14]–[15] gives [16], and any rating at or above constants[17] gives constants[18]. A rating
     * that fits none, such as one below constants[2], gives constants[19]. If ranges overlap, the
     * earlier tier wins.
     */
    public static int mapSpeedClass(int rating) {
        return rating >= constants[2] && rating <= constants[3] ? constants[4] : (rating >= constants[5] && rating <= constants[6] ? constants[7] : (rating >= constants[8] && rating <= constants[9] ? constants[10] : (rating >= constants[11] && rating <= constants[12] ? constants[13] : (rating >= constants[14] && rating <= constants[15] ? constants[16] : (rating >= constants[17] ? constants[18] : constants[19])))));
    }

    /**
     * Returns a new array of size constants[30], with the tier's lower bound at index constants[1]
     * and its upper bound at index constants[0], which is the layout isOutsideBand reads. The
     * open-ended top tier takes its upper bound from constants[37]. Returns null in exactly the
     * cases where mapSpeedClass falls back to constants[19].
     */
    public static int[] getBandRange() {
        int rating = Actor.getInstance().rating;
        int[] band;
        if (rating >= constants[2] && rating <= constants[3]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[2];
           band[constants[0]] = constants[3];
           return band;
        } else if (rating >= constants[5] && rating <= constants[6]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[5];
           band[constants[0]] = constants[6];
           return band;
        } else if (rating >= constants[8] && rating <= constants[9]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[8];
           band[constants[0]] = constants[9];
           return band;
        } else if (rating >= constants[11] && rating <= constants[12]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[11];
           band[constants[0]] = constants[12];
           return band;
        } else if (rating >= constants[14] && rating <= constants[15]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[14];
           band[constants[0]] = constants[15];
           return band;
        } else if (rating >= constants[17]) {
           band = new int[constants[30]];
           band[constants[1]] = constants[17];
           band[constants[0]] = constants[37];
           return band;
        } else {
           return null;
        }
    }

    /**
     * Unlike isSpeedInRange, hints being off gives the constants[0] result here; with hints on,
     * only the [constants[11], constants[12]] tier does.
     */
    public static boolean isInSpecialBand(){
        if(!SettingsForm6.hintsEnabled){
           return constants[0] != 0;
        }
        int rating = Actor.getInstance().rating;
        if(rating >= constants[11] && rating <= constants[12]){
           return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * A unit passes the first test only with a positive captureCount and a state other than 0 and
     * constants[0], and it must not be excluded by the filter form or by the type and state pairs
     * below. Dead units then get the constants[0] result. Live units get the Actor flag that
     * matches their attackType (0, constants[0] or constants[30]).
     */
    private static boolean isCandidate(Unit unit) {
        if (unit != null && unit.captureCount > 0 && unit.state != 0 && unit.state != constants[0]) {
           if (FilterSettingsForm.isExcluded(unit)) {
              return constants[1] != 0;
           } else if ((unit.type == constants[34] && unit.state == constants[35]) || unit.type == constants[36]) {
              return constants[1] != 0;
           } else if (unit.dead) {
              return constants[0] != 0;
           } else if (unit.attackType == 0) {
              return Actor.debugMode;
           } else if (unit.attackType == constants[0]) {
              return Actor.devMode;
           } else if (unit.attackType == constants[30]) {
              return Actor.compact;
           } else {
              return constants[1] != 0;
           }
        } else {
           return constants[1] != 0;
        }
    }

    /**
     * Any dead candidate beats every live one. Among dead units the nearest wins; among live units
     * the higher attackType wins, with distance as the tie-break. For example, live units with
     * attackType 2 at distances 50 and 30 give the one at 30, but a live unit with attackType 3 at
     * 90 beats both.
     */
    private Unit findBestCandidate() {
        Unit nearestDead = null;
        Unit strongest = null;
        int nearestDeadDistance = constants[1];
        int strongestDistance = constants[1];
        Actor actor = Actor.getInstance();
        for(int i = constants[1]; i < World.units.size(); ++i) {
           Unit unit = (Unit)World.units.elementAt(i);
           if (isCandidate(unit)) {
              // Distance is measured to the unit's home position. With no actor, every distance is
              // constants[1], and since comparisons are strict the first qualifying unit in list
              // order is kept on ties.
              int distance = actor == null ? constants[1] : TrigMath.distance(actor.posX, actor.posY, unit.homeX, unit.homeY);
              if (unit.dead) {
                 if (nearestDead == null || distance < nearestDeadDistance) {
                    nearestDead = unit;
                    nearestDeadDistance = distance;
                 }
              } else if (strongest == null || unit.attackType > strongest.attackType || unit.attackType == strongest.attackType && distance < strongestDistance) {
                 strongest = unit;
                 strongestDistance = distance;
              }
           }
        }
        return nearestDead != null ? nearestDead : strongest;
    }

    /**
     * A blocked actor only has its blocked state set this tick. Otherwise, unless shouldSkipUpdate
     * says to skip, the actor heads for its tier's cell. The stage routines run only when the tier
     * code equals constants[18], which is also the first hunt cell.
     */
    @Override
    protected void checkState() {
        if (GameState.active) {
           Task.flushTask();
        }
        if (this.isBlocked(Actor.getInstance())) {
           this.setBlocked(constants[1] != 0);
        } else if (!this.shouldSkipUpdate()) {
           // With hints off and more than constants[0] peers present, a request is sent on every
           // such tick.
           if (!SettingsForm6.hintsEnabled && World.peers.size() > constants[0]) {
              PacketSender.getInstance().sendRequestQ();
           }
           if (getSpeedClass() == constants[18]) {
              if (enabled) {
                 this.updateAlertState();
              } else {
                 this.runPhaseOne();
              }
           } else if (TileMap.cellCode == this.targetCell) {
              // The actor is already in its tier's target cell, so only its position is set.
              Actor.moveTo(constants[19], constants[19]);
           } else {
              this.travelTo(this.targetCell, this.level, constants[19], constants[19]);
           }
        }
    }

    /**
     * Each call takes at most one action and returns, so the walk advances over many ticks. For
     * each stage it reaches the stage's cell, moves until a pending marker appears, selects
     * markers until none remain, marks the stage done and moves on to the next cell.
     */
    private void runPhaseOne() {
        showStatus(statusMessage);
        int hour = getCalendarField(constants[21]);
        int minute = getCalendarField(constants[22]);
        // In any of the three hunt cells with Actor.stateCode 0, all stage flags are cleared and
        // targetCell goes back to the first cell, so the walk starts over.
        if (TileMap.cellCode == constants[18] || TileMap.cellCode == constants[23] || TileMap.cellCode == constants[24]) {
           if (Actor.stateCode == 0) {
              if (stage1Done || stage2Done || stage3Done || stage4Done || stage5Done || stage6Done) {
                 stage1Done = constants[1] != 0;
                 stage2Done = constants[1] != 0;
                 stage3Done = constants[1] != 0;
                 stage4Done = constants[1] != 0;
                 stage5Done = constants[1] != 0;
                 stage6Done = constants[1] != 0;
                 this.targetCell = constants[18];
              }
           }
        }
        if (!stage1Done && !stage2Done && !stage3Done) {
           if (TileMap.cellCode != constants[18]) {
              this.travelTo(constants[18], constants[20], constants[19], constants[19]);
              return;
           }
           // The order of these checks matters. Completion is tested before the waiting move, so a
           // cell finishes only after stage4Done has recorded a marker and all markers are gone.
           if (!hasPendingItem() && stage4Done) {
              stage1Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage4Done && !hasPendingItem()) {
              Actor.moveTo(constants[25], constants[19]);
              return;
           }
           if (hasPendingItem()) {
              stage4Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && !stage2Done && !stage3Done) {
           if (TileMap.cellCode != constants[23]) {
              this.travelTo(constants[23], constants[20], constants[19], constants[19]);
              return;
           }
           if (!hasPendingItem() && stage5Done) {
              stage2Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage5Done && !hasPendingItem()) {
              Actor.moveTo(constants[26], constants[19]);
              return;
           }
           if (hasPendingItem()) {
              stage5Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && stage2Done && !stage3Done) {
           if (TileMap.cellCode != constants[24]) {
              this.travelTo(constants[24], constants[20], constants[19], constants[19]);
              return;
           }
           if (stage6Done && !hasPendingItem()) {
              stage3Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage6Done && !hasPendingItem()) {
              // && binds tighter than ||, so this holds for the whole hour gridWidth, or for the
              // next hour while minute is below gridHeight.
              if (hour == SettingsForm6.gridWidth || hour == SettingsForm6.gridWidth + constants[0] && minute < SettingsForm6.gridHeight) {
                 if (Actor.stateCode < constants[28]) {
                    Actor.moveTo(constants[27], constants[19]);
                    return;
                 }
                 // Inside the window, with stateCode at or above constants[28], recovery runs at
                 // most every 30 seconds. This branch does not return, so the pending-item check
                 // below still runs in the same call.
                 long now = System.currentTimeMillis();
                 if (now - this.lastCheckTime >= 30000L) {
                    GameState.showMessage(retryMessage);
                    this.lastCheckTime = System.currentTimeMillis();
                    tryRecover();
                    resetAlert();
                 }
              } else {
                 Actor.moveTo(constants[27], constants[19]);
              }
           }
           if (hasPendingItem()) {
              stage6Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && stage2Done && stage3Done) {
           // With all three stages done, recovery runs at most every 30 seconds while the actor is
           // in a hunt cell; anywhere else the actor returns to the first cell.
           if (TileMap.cellCode == constants[18] || TileMap.cellCode == constants[23] || TileMap.cellCode == constants[24]) {
              long now = System.currentTimeMillis();
              if (now - this.lastCheckTime >= 30000L) {
                 GameState.showMessage(retryMessage);
                 this.lastCheckTime = System.currentTimeMillis();
                 tryRecover();
                 resetAlert();
              }
              return;
           }
           this.travelTo(constants[18], constants[20], constants[19], constants[19]);
           return;
        }
    }

    /**
     * Follows the same three-stage walk as runPhaseOne but without its time window. Once all
     * stages are done, it keeps rotating through the three cells, selecting markers or candidate
     * units in each.
     */
    private void updateAlertState() {
        showStatus("");
        if (TileMap.cellCode == constants[18] || TileMap.cellCode == constants[23] || TileMap.cellCode == constants[24]) {
           if (Actor.stateCode == 0) {
              if (stage1Done || stage2Done || stage3Done || stage4Done || stage5Done || stage6Done) {
                 stage1Done = constants[1] != 0;
                 stage2Done = constants[1] != 0;
                 stage3Done = constants[1] != 0;
                 stage4Done = constants[1] != 0;
                 stage5Done = constants[1] != 0;
                 stage6Done = constants[1] != 0;
              }
           }
        }
        if (!stage1Done && !stage2Done && !stage3Done) {
           if (TileMap.cellCode != constants[18]) {
              this.travelTo(constants[18], constants[20], constants[19], constants[19]);
              return;
           }
           if (!hasPendingItem() && stage4Done) {
              stage1Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage4Done && !hasPendingItem()) {
              Actor.moveTo(constants[25], constants[19]);
              return;
           }
           if (hasPendingItem()) {
              stage4Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && !stage2Done) {
           if (TileMap.cellCode != constants[23]) {
              this.travelTo(constants[23], constants[20], constants[19], constants[19]);
              return;
           }
           if (!hasPendingItem() && stage5Done) {
              stage2Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage5Done && !hasPendingItem()) {
              Actor.moveTo(constants[26], constants[19]);
              return;
           }
           if (hasPendingItem()) {
              stage5Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && stage2Done && !stage3Done) {
           if (TileMap.cellCode != constants[24]) {
              this.travelTo(constants[24], constants[20], constants[19], constants[19]);
              return;
           }
           if (stage6Done && !hasPendingItem()) {
              stage3Done = constants[0] != 0;
              AppController.sleepFor(250L);
              return;
           }
           if (!stage6Done && !hasPendingItem()) {
              Actor.moveTo(constants[27], constants[19]);
              return;
           }
           if (hasPendingItem()) {
              stage6Done = constants[0] != 0;
              selectNearest();
              return;
           }
        } else if (stage1Done && stage2Done && stage3Done) {
           long now = System.currentTimeMillis();
           if (TileMap.cellCode == constants[18] || TileMap.cellCode == constants[23] || TileMap.cellCode == constants[24]) {
              // The 3-second gap since the last rotation gates every action here, including marker
              // selection.
              if (now - this.lastPromptTime < 3000L) {
                 return;
              }
              if (hasPendingItem()) {
                 selectNearest();
                 return;
              }
              Unit candidate;
              // A found candidate is selected and the actor's position set, in place of rotating.
              if ((candidate = this.findBestCandidate()) != null) {
                 selectUnit(candidate);
                 Actor.moveTo(constants[19], constants[19]);
                 return;
              }
              // The rotation order is constants[18], then constants[23], then constants[24], then
              // back to constants[18]. The else branch covers constants[24], because the enclosing
              // test allows only those three cells.
              int nextCell;
              if (TileMap.cellCode == constants[18]) {
                 nextCell = constants[23];
              } else if (TileMap.cellCode == constants[23]) {
                 nextCell = constants[24];
              } else {
                 nextCell = constants[18];
              }
              this.lastPromptTime = now;
              this.travelTo(nextCell, constants[20], constants[19], constants[19]);
              return;
           }
           if (SettingsForm6.hintsEnabled) {
              // A positive SettingsForm6.lives is used as the cell code, paired with startLevel;
              // otherwise the first hunt cell and constants[20] are used.
              int cell = SettingsForm6.lives > 0 ? SettingsForm6.lives : constants[18];
              int cellLevel = SettingsForm6.lives > 0 ? SettingsForm6.startLevel : constants[20];
              if (TileMap.cellCode != cell) {
                 this.travelTo(cell, cellLevel, constants[19], constants[19]);
                 return;
              }
              // When findForeignName finds no unknown peer name, the walk restarts from the first
              // cell. lastLostTime is stamped as well, which also delays the next wait message by
              // 10 seconds.
              if (hasNoTarget()) {
                 stage1Done = constants[1] != 0;
                 stage2Done = constants[1] != 0;
                 stage3Done = constants[1] != 0;
                 stage4Done = constants[1] != 0;
                 stage5Done = constants[1] != 0;
                 stage6Done = constants[1] != 0;
                 this.lastLostTime = now;
                 this.travelTo(constants[18], constants[20], constants[19], constants[19]);
                 return;
              }
              if (now - this.lastLostTime >= 10000L) {
                 GameState.showMessage(waitMessage);
                 this.lastLostTime = now;
              }
              return;
           }
           // Reached only with hints off and outside the three hunt cells.
           if (World.peers.size() > constants[0]) {
              PacketSender.getInstance().sendRequestQ();
           }
           if (now - this.lastCheckTime >= 30000L) {
              GameState.showMessage(checkMessage);
              this.lastCheckTime = now;
              tryRecover();
              resetAlert();
           }
        }
    }

    /**
     * Gives the constants[0] result exactly when findForeignName returns null.
     */
    public static boolean hasNoTarget() {
        return findForeignName() == null ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Sends the x of the nearest qualifying marker, measured with approxDistance, and sends
     * nothing when no marker qualifies. A marker must be a hunt target (kind constants[31] while
     * in a hunt cell), targetable per GameState, or carry unit id constants[33] in aiState mode
     * constants[0]. It must also have a GameState count above constants[30], be of kind
     * constants[31], or sit on a reachable tile with a known unit id.
     */
    public static void selectNearest() {
        int bestDistance = constants[32];
        Marker2 best = null;
        Actor actor = Actor.getInstance();
        boolean inHuntCell = TileMap.cellCode == constants[18] || TileMap.cellCode == constants[23] || TileMap.cellCode == constants[24];

        for(int i = constants[1]; i < World.markers.size(); ++i) {
           Marker2 marker = (Marker2)World.markers.elementAt(i);
           int distance = approxDistance(actor.posX, actor.posY, marker.posX, marker.posY);
           boolean huntTarget = inHuntCell && marker.tile.unitKind == constants[31];
           // While bestDistance equals constants[19], any distance is accepted. Otherwise a marker
           // must be strictly nearer, so the earlier of two equally near markers wins.
           if ((bestDistance == constants[19] || distance < bestDistance) && (huntTarget || GameState.canTarget(marker.tile) || actor.aiState.mode == constants[0] && marker.tile.unitId == constants[33]) && (GameState.getCount() > constants[30] || marker.tile.unitKind == constants[31] || marker.tile.reachable && GameState.isKnownUnit(marker.tile.unitId))) {
              bestDistance = distance;
              best = marker;
           }
        }
        if (best != null) {
           PacketSender.getInstance().sendShortZ(best.x);
        }
    }

    /**
     * Gives the constants[0] result as soon as any marker's tile has kind constants[31], whatever
     * the current cell, unlike the hunt-target test in selectNearest.
     */
    public static boolean hasPendingItem() {
        for(int i = constants[1]; i < World.markers.size(); ++i) {
           Marker2 marker = (Marker2)World.markers.elementAt(i);
           if (marker.tile.unitKind == constants[31]) {
              return constants[0] != 0;
           }
        }
        return constants[1] != 0;
    }

    private static void showStatus(String message) {
        boolean flagged = AppController.flagged;
    }

    /**
     * Takes over a second: it commits, sleeps 1000 ms and runs AppController.checkState, and only
     * then clears alertActive, so the flag stays set while those calls run.
     */
    public static void resetAlert() {
        if (alertActive && !pendingAlert) {
           GameState.commit();
           AppController.sleepFor(1000L);
           AppController.checkState();
           alertActive = constants[1] != 0;
        }
    }

    /**
     * Returns the first non-empty peer description that differs from the actor's own display name
     * and matches no display name in World.actors. With constants[0] or fewer peers it returns
     * null at once.
     */
    public static String findForeignName() {
        if (World.peers.size() <= constants[0]) {
           return null;
        } else {
           String ownName = Actor.getInstance().displayName;
           for(int i = constants[1]; i < World.peers.size(); ++i) {
              Unit4 peer = (Unit4)World.peers.elementAt(i);
              if (peer != null && peer.description != null && peer.description.length() != 0 && !peer.description.equals(ownName)) {
                 boolean known = constants[1] != 0;
                 for(int j = constants[1]; j < World.actors.size(); ++j) {
                    Actor other = (Actor)World.actors.elementAt(j);
                    if (other != null && other.displayName != null && other.displayName.equals(peer.description)) {
                       known = constants[0] != 0;
                       break;
                    }
                 }
                 if (!known) {
                    return peer.description;
                 }
              }
           }
           return null;
        }
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int approxDistance(int x1, int y1, int x2, int y2) {
        int squared;
        // A non-positive sum, as for two equal points, returns constants[1] without iterating.
        if ((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
           return constants[1];
        } else {
           int estimate = (squared + constants[0]) / constants[30];

           while(true) {
              int previous = estimate;
              estimate = estimate / constants[30] + squared / (estimate << constants[0]);
              // Stops once two successive estimates differ by at most constants[0].
              if (Math.abs(previous - estimate) <= constants[0]) {
                 return estimate;
              }
           }
        }
    }

    /**
     * Builds a fresh Calendar for the current time on every call, so an hour and a minute read in
     * two separate calls can straddle a minute boundary. TimeZone.getTimeZone falls back to GMT
     * for an ID it does not recognise.
     */
    public static int getCalendarField(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return calendar.get(field);
    }

    private static void initStrings() {
        timeZoneId = decodeString(new byte[]{});
        statusMessage = decodeString(new byte[]{});
        retryMessage = decodeString(new byte[]{});
        waitMessage = decodeString(new byte[]{});
        checkMessage = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        encodedData = decodeString(new byte[]{108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data){
        // The checksum is a 16-bit rolling hash stored big-endian in the last two bytes. For
        // decoded bytes 65 then 66 it is 65, then 65*31+66 = 2081, so the trailer must be 0x08,
        // 0x21.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; i++) {
           // Each byte is XORed with (i*13) masked to 8 bits and with one key byte, then another
           // key byte is subtracted, and the result wraps modulo 256.
           decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
           checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
           return "";
        }
        // This String constructor replaces malformed UTF-8 rather than throwing; the catch covers
        // an unsupported charset name.
        try {
           return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
           return "";
        }
    }

    // Each constant is packed as four characters of the decoded data string.
    private static void initConstants() {
        String data = encodedData;
        // Characters beyond the last full group of four are ignored.
        int count = data.length() / 4;
        constants = new int[count];

        for(int i = 0; i < count; ++i) {
           // Characters are packed most significant first; for example, chars 0, 0, 1, 44 give
           // 1*256+44 = 300.
           constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Acts only when pendingAlert is set, alertActive is clear, and the current hour and minute
     * equal the values derived below from SettingsForm6.gridWidth and gridHeight. It then sends a
     * selection with an empty first vector, the actor alone as recipient and constants[30], clears
     * pendingAlert and commits.
     */
    public static void tryRecover() {
        int hour = getCalendarField(constants[21]);
        int minute = getCalendarField(constants[22]);
        // gridHeight + constants[0] wraps modulo constants[11]. The quotient of the same sum by
        // constants[11] carries into the hour, which wraps modulo constants[29].
        int nextMinute = (SettingsForm6.gridHeight + constants[0]) % constants[11];
        int nextHour = (SettingsForm6.gridWidth + constants[0] + (SettingsForm6.gridHeight + constants[0]) / constants[11]) % constants[29];
        if (pendingAlert && !alertActive && hour == nextHour && minute == nextMinute) {
           SyncVector recipients = new SyncVector();
           recipients.addElement(Actor.getInstance());
           PacketSender.getInstance().sendSelection(new SyncVector(), recipients, constants[30]);
           pendingAlert = constants[1] != 0;
           GameState.commit();
        }
    }

    public static Object legacyFlag;

    /**
     * The cell the actor heads for when the tier code is not constants[18]; initialize sets it
     * from getSpeedClass, and runPhaseOne resets it to constants[18].
     */
    public int targetCell;
}
