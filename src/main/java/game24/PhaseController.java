/*
 * Runs a per-tick automation task for the player's character, choosing what to do from the
 * character's level band. In the top band it walks a three-map route, and in the other bands it
 * stays on one map. Progress through the route lives in shared static booleans that persist across
 * ticks: tick() hands off to advanceStateMachine when fastMode is set and to runSecondaryPhase
 * when it is not. Every numeric constant is read from constTable, which the static initializer
 * builds from a packed string. initStrings must therefore run before initConstTable, and both must
 * finish before any other member is used. Helper methods classify the level, pick waypoints and
 * monsters, and compare group members against visible players.
 */
package game24;

import java.util.Calendar;
import java.util.TimeZone;

public class PhaseController extends BaseTask {
    /**
     * stageOne, stageTwo and stageThree mark which of the three route maps (constTable[18], [23],
     * [24]) has been finished, in that order. They are static, so every instance and other classes
     * see the same progress.
     */
    public static boolean stageZero;
    public static boolean stageOne;
    public static boolean stageTwo;
    public static boolean stageThree;
    public static boolean stageFive;
    public static boolean stageSix;
    /**
     * retryFlag, stageFive and stageSix record that a priority waypoint was selected on the first,
     * second and third route map. A stage only advances on a later tick, once that waypoint is
     * gone.
     */
    public static boolean retryFlag;
    /**
     * pendingSync and syncRequested gate the two sync steps. checkSyncWindow acts only while
     * pendingSync is set and syncRequested is clear. finishPendingSync acts only in the opposite
     * state.
     */
    public static boolean pendingSync;
    public static boolean resetOnStart;
    /**
     * Chooses advanceStateMachine over runSecondaryPhase in tick(). It is set from constTable[1]
     * both at class load and in initState.
     */
    public static boolean fastMode;
    public static boolean readyFlag;
    public static boolean syncRequested;
    /**
     * Throttle timestamps in milliseconds. lastCheckTime limits noticeA to once per 10 s,
     * lastSyncTime limits the sync attempts to once per 30 s, and lastRetryTime limits the
     * route-map rotation to once per 3 s.
     */
    private long lastCheckTime;
    private long lastSyncTime;
    private long startTime;
    private long lastRetryTime = 0L;
    /**
     * Armed by resetFirstRun and consumed by shouldSkipUpdate, so the first tick after initState
     * does its special tile check only once.
     */
    private boolean firstRun;

    private static int opFlag;

    /**
     * Decoded once from encodedTable. Index 0 and index 1 are used both as flag sources (compared
     * with zero) and as loop starts and array indices. Indices 2 to 17 bound the level bands, and
     * 18, 23 and 24 are the route map indices.
     */
    private static int[] constTable;

    private static String encodedTable;

    private static String timeZoneId;
    private static String statusMessageA;
    private static String noticeA;
    private static String noticeB;
    private static String noticeC;
    private static String labelPrefix;

    static {
        initStrings();
        initConstTable();
        fastMode = (constTable[1] != 0);
    }


    @Override
public String toString() {
        // Builds the prefix plus the band label. For a level in the second band the result is
        // labelPrefix followed by "45".
        return new StringBuilder(labelPrefix).append(levelLabel()).toString();
    }

    @Override
protected void tick() {
        // The order of steps is: optional deselect, the done check, the first-run skip, the group
        // action, and finally the movement or action for this tick. Each return ends the tick
        // early.
        if (Notifier.autoMode) BaseTask.clearSelection();

        // Once the unit is done, finish runs and nothing else happens that tick.
        if (isDone(Unit.getInstance())) {
            finish(constTable[1] != 0);
            return;
        }

        if (shouldSkipUpdate()) {
            return;
        }

        // With optionG off and more than constTable[0] group members, sendActionQ is sent on every
        // tick that gets this far.
        if (!SettingsForm4.optionG && World.members.size() > constTable[0]) {
            MessageSender.getInstance().sendActionQ();
        }

        // Only the top band, where classifyLevel returns constTable[18], uses the three-map route.
        // Every other band keeps acting on the single map stored in app by initState.
        if (currentLevelCode() == constTable[18]) {
            if (fastMode) {
                advanceStateMachine();
            } else {
                runSecondaryPhase();
            }
            return;
        }

        // The task acts when already on its map and travels there with defaultFrame otherwise.
        if (TileMap.currentIndex == app) {
            performAction(constTable[19], constTable[19]);
        } else {
            travelTo(app, defaultFrame, constTable[19], constTable[19]);
        }
    }

    /**
     * Must run before ticking starts. It resets the base task, stores the map code for the current
     * level in app, clears all six progress flags and re-arms firstRun. resetOnStart is only
     * rewritten when it was already set.
     */
    public void initState() {
        super.reset();
        app = currentLevelCode();
        actionKey = TileMap.isSpecialMap(currentLevelCode());
        defaultFrame = constTable[20];
        fastMode = constTable[1] != 0;
        startTime = System.currentTimeMillis();
        stageOne = constTable[1] != 0;
        stageTwo = constTable[1] != 0;
        stageThree = constTable[1] != 0;
        retryFlag = constTable[1] != 0;
        stageFive = constTable[1] != 0;
        stageSix = constTable[1] != 0;
        if (resetOnStart) {
            resetOnStart = constTable[1] != 0;
        }
        resetFirstRun();
    }

    public static int currentLevelCode() {
        // Converts the character's current level into a map code through classifyLevel, so it
        // changes as soon as the level crosses a band boundary.
        return classifyLevel(Unit.getInstance().level);
    }

    private boolean shouldSkipUpdate() {
        // Every call after the first returns the constTable[1] flag. Only the first call after
        // resetFirstRun can return the constTable[0] flag, and it does so only when the unit
        // stands on neither a trigger tile nor a door tile, after clearing the selection.
        if (!firstRun) {
            return (constTable[1] != 0);
        }
        firstRun = constTable[1] != 0;

        if (!TileMap.isTriggerTile(TileMap.currentIndex)
                && !TileMap.isDoorTile(TileMap.currentIndex)) {
            BaseTask.clearSelection();
        } else {
            return (constTable[1] != 0);
        }
        return (constTable[0] != 0);
    }

    /**
     * Moves through the three route maps in order. On each map it travels there if needed. With no
     * priority waypoint and no marker it performs that map's action (constTable[25], [26] or
     * [27]). When a waypoint appears it sets the marker and selects the waypoint. When the
     * waypoint disappears while the marker is set, it advances the stage after a 250 ms pause.
     */
    private void runSecondaryPhase() {
        logStatus(statusMessageA);
        // Both calendar fields are read once, in the configured time zone, and used only by the
        // third stage's date window.
        int dayOfMonth = currentCalendarField(constTable[21]);
        int dayOfWeek = currentCalendarField(constTable[22]);

        // Standing on any route map with progressCount at zero wipes all progress and points app
        // back at the first map. The route therefore restarts whenever the progress counter drops
        // to zero.
        if ((TileMap.currentIndex == constTable[18]
                || TileMap.currentIndex == constTable[23]
                || TileMap.currentIndex == constTable[24])
                && Unit.progressCount == 0) {
            if (stageOne || stageTwo || stageThree
                    || retryFlag || stageFive || stageSix) {
                stageOne = constTable[1] != 0;
                stageTwo = constTable[1] != 0;
                stageThree = constTable[1] != 0;
                retryFlag = constTable[1] != 0;
                stageFive = constTable[1] != 0;
                stageSix = constTable[1] != 0;
                app = constTable[18];
            }
        }

        if (!stageOne && !stageTwo && !stageThree) {
            if (TileMap.currentIndex != constTable[18]) {
                travelTo(constTable[18], constTable[20], constTable[19], constTable[19]);
            } else if (!hasPriorityEntry() && retryFlag) {
                stageOne = constTable[0] != 0;
                Bootstrap.pause(250L);
            } else if (!retryFlag && !hasPriorityEntry()) {
                performAction(constTable[25], constTable[19]);
            } else if (hasPriorityEntry()) {
                retryFlag = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && !stageTwo && !stageThree) {
            // Second stage. It runs only when the first is done and the later ones are not, using
            // stageFive as the marker.
            if (TileMap.currentIndex != constTable[23]) {
                travelTo(constTable[23], constTable[20], constTable[19], constTable[19]);
            } else if (!hasPriorityEntry() && stageFive) {
                stageTwo = constTable[0] != 0;
                Bootstrap.pause(250L);
            } else if (!stageFive && !hasPriorityEntry()) {
                performAction(constTable[26], constTable[19]);
            } else if (hasPriorityEntry()) {
                stageFive = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && stageTwo && !stageThree) {
            // Third stage. Unlike the earlier stages it returns after travelling or advancing, so
            // the final priority-entry check runs only when the unit is already on the map.
            if (TileMap.currentIndex != constTable[24]) {
                travelTo(constTable[24], constTable[20], constTable[19], constTable[19]);
                return;
            }
            if (stageSix && !hasPriorityEntry()) {
                stageThree = constTable[0] != 0;
                Bootstrap.pause(250L);
                return;
            }
            if (!stageSix && !hasPriorityEntry()) {
                // Because && binds tighter than ||, this reads: dayOfMonth equals valueA, or
                // dayOfMonth equals valueA plus constTable[0] and dayOfWeek is below valueB. For
                // example, with valueA at 10, a dayOfMonth of 10 always matches.
                if (dayOfMonth == SettingsForm4.valueA
                        || dayOfMonth == SettingsForm4.valueA + constTable[0]
                        && dayOfWeek < SettingsForm4.valueB) {
                    // Inside the window the action repeats until progressCount reaches
                    // constTable[28]. After that, the notice and the sync steps run at most once
                    // every 30 s.
                    if (Unit.progressCount < constTable[28]) {
                        performAction(constTable[27], constTable[19]);
                        return;
                    }
                    if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                        Notifier.post(noticeC);
                        lastSyncTime = System.currentTimeMillis();
                        checkSyncWindow();
                        finishPendingSync();
                    }
                } else {
                    performAction(constTable[27], constTable[19]);
                }
            }
            // hasPriorityEntry is queried again here, so a waypoint that shows up after the action
            // is picked within the same tick.
            if (hasPriorityEntry()) {
                stageSix = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && stageTwo && stageThree) {
            // Once all three stages are done, the unit is sent back to the first map if it is off
            // the route. On the route it only retries the sync, at most every 30 s.
            if (TileMap.currentIndex != constTable[18]
                    && TileMap.currentIndex != constTable[23]
                    && TileMap.currentIndex != constTable[24]) {
                travelTo(constTable[18], constTable[20], constTable[19], constTable[19]);
            } else if (System.currentTimeMillis() - lastSyncTime >= 30000L) {
                Notifier.post(noticeC);
                lastSyncTime = System.currentTimeMillis();
                checkSyncWindow();
                finishPendingSync();
            }
        }
    }

    /**
     * Follows the same three-stage route as runSecondaryPhase but has no date window. Its reset
     * does not touch app. Its final stage either hunts targets on the route or handles the
     * off-route case depending on optionG.
     */
    private void advanceStateMachine() {
        logStatus("");

        // Same reset rule as runSecondaryPhase: on a route map with progressCount zero and any
        // flag set, all six flags clear.
        if ((TileMap.currentIndex == constTable[18]
                || TileMap.currentIndex == constTable[23]
                || TileMap.currentIndex == constTable[24])
                && Unit.progressCount == 0) {
            if (stageOne || stageTwo || stageThree
                    || retryFlag || stageFive || stageSix) {
                stageOne = constTable[1] != 0;
                stageTwo = constTable[1] != 0;
                stageThree = constTable[1] != 0;
                retryFlag = constTable[1] != 0;
                stageFive = constTable[1] != 0;
                stageSix = constTable[1] != 0;
            }
        }

        if (!stageOne && !stageTwo && !stageThree) {
            if (TileMap.currentIndex != constTable[18]) {
                travelTo(constTable[18], constTable[20], constTable[19], constTable[19]);
            } else if (!hasPriorityEntry() && retryFlag) {
                stageOne = constTable[0] != 0;
                Bootstrap.pause(250L);
            } else if (!retryFlag && !hasPriorityEntry()) {
                performAction(constTable[25], constTable[19]);
            } else if (hasPriorityEntry()) {
                retryFlag = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && !stageTwo) {
            if (TileMap.currentIndex != constTable[23]) {
                travelTo(constTable[23], constTable[20], constTable[19], constTable[19]);
            } else if (!hasPriorityEntry() && stageFive) {
                stageTwo = constTable[0] != 0;
                Bootstrap.pause(250L);
            } else if (!stageFive && !hasPriorityEntry()) {
                performAction(constTable[26], constTable[19]);
            } else if (hasPriorityEntry()) {
                stageFive = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && stageTwo && !stageThree) {
            if (TileMap.currentIndex != constTable[24]) {
                travelTo(constTable[24], constTable[20], constTable[19], constTable[19]);
            } else if (stageSix && !hasPriorityEntry()) {
                stageThree = constTable[0] != 0;
                Bootstrap.pause(250L);
            } else if (!stageSix && !hasPriorityEntry()) {
                performAction(constTable[27], constTable[19]);
            } else if (hasPriorityEntry()) {
                stageSix = constTable[0] != 0;
                selectNearestEntry();
            }
        } else if (stageOne && stageTwo && stageThree) {
            // now is captured once, so every throttle in this stage compares against the same
            // timestamp.
            long now = System.currentTimeMillis();
            if (TileMap.currentIndex != constTable[18]
                    && TileMap.currentIndex != constTable[23]
                    && TileMap.currentIndex != constTable[24]) {
                if (SettingsForm4.optionG) {
                    // A positive valueE selects the custom map valueE with frame valueF. Otherwise
                    // the target is the first route map with the default frame. For example, a
                    // valueE of 0 gives constTable[18] and constTable[20].
                    int targetLevel = SettingsForm4.valueE > 0
                            ? SettingsForm4.valueE : constTable[18];
                    int targetIndex = SettingsForm4.valueE > 0
                            ? SettingsForm4.valueF : constTable[20];

                    if (TileMap.currentIndex != targetLevel) {
                        travelTo(targetLevel, targetIndex, constTable[19], constTable[19]);
                    } else if (hasNoCandidate()) {
                        stageOne = constTable[1] != 0;
                        stageTwo = constTable[1] != 0;
                        stageThree = constTable[1] != 0;
                        retryFlag = constTable[1] != 0;
                        stageFive = constTable[1] != 0;
                        stageSix = constTable[1] != 0;
                        lastCheckTime = now;
                        travelTo(constTable[18], constTable[20], constTable[19], constTable[19]);
                    } else if (now - lastCheckTime >= 10000L) {
                        Notifier.post(noticeA);
                        lastCheckTime = now;
                    }
                } else {
                    // Without optionG, the group action is sent on every tick, and the noticeB
                    // post plus the sync attempt are limited to one per 30 s.
                    if (World.members.size() > constTable[0]) {
                        MessageSender.getInstance().sendActionQ();
                    }
                    if (now - lastSyncTime >= 30000L) {
                        Notifier.post(noticeB);
                        lastSyncTime = now;
                        checkSyncWindow();
                        finishPendingSync();
                    }
                }
            } else if (now - lastRetryTime >= 3000L) {
                if (hasPriorityEntry()) {
                    selectNearestEntry();
                } else {
                    Monster preferred = pickBestTarget();
                    if (preferred != null) {
                        setTarget(preferred);
                        performAction(constTable[19], constTable[19]);
                    } else {
                        // Rotates through the route: the first map leads to the second, the second
                        // to the third, and any other index to the first. For example, standing on
                        // constTable[23] sends the unit to constTable[24].
                        int nextIndex = TileMap.currentIndex == constTable[18] ? constTable[23]
                                : TileMap.currentIndex == constTable[23] ? constTable[24]
                                : constTable[18];
                        lastRetryTime = now;
                        travelTo(nextIndex, constTable[20], constTable[19], constTable[19]);
                    }
                }
            }
        }
    }

    /**
     * Prefers the nearest aggressive eligible monster. If there is none, it takes the highest
     * category, breaking ties by distance. Distance is measured to the monster's spawn point, not
     * its current position. For example, fallback A (category 2, distance 50) loses to B (category
     * 2, distance 30), and both lose to C (category 3, distance 90).
     */
    private Monster pickBestTarget() {
        Monster preferred = null;
        Monster fallback = null;
        // These starting distances never decide anything, because the null checks accept the first
        // candidate of each kind whatever its distance.
        int preferredDist = constTable[1];
        int fallbackDist = constTable[1];
        Unit me = Unit.getInstance();

        for (int i = constTable[1]; i < World.monsters.size(); i++) {
            Monster m = (Monster) World.monsters.elementAt(i);
            if (!isEligibleTarget(m)) continue;
            // Without a player instance every distance equals constTable[1], so only category, and
            // then scan order, separate the candidates.
            int dist = me == null ? constTable[1]
                    : TrigUtil.distance(me.posX, me.posY, m.spawnX, m.spawnY);

            if (m.aggressive) {
                if (preferred == null || dist < preferredDist) {
                    preferred = m;
                    preferredDist = dist;
                }
            } else if (fallback == null
                    || m.category > fallback.category
                    || m.category == fallback.category && dist < fallbackDist) {
                fallback = m;
                fallbackDist = dist;
            }
        }
        return preferred != null ? preferred : fallback;
    }

    private static boolean isEligibleTarget(Monster m) {
        // Rejects null or dead monsters, states 0 and constTable[0], and anything
        // ThresholdSettingsForm flags. Aggressive monsters are always accepted. For the rest,
        // categories 0, constTable[0] and constTable[30] are allowed by their matching Unit
        // switch, and every other category is rejected.
        if (m == null || m.health <= 0 || m.state == 0
                || m.state == constTable[0]
                || ThresholdSettingsForm.matchesAlert(m)) {
            return (constTable[1] != 0);
        }
        if ((m.kind == constTable[34] && m.state == constTable[35])
                || m.kind == constTable[36]) {
            return (constTable[1] != 0);
        }
        if (m.aggressive) {
            return (constTable[0] != 0);
        }
        if (m.category == 0) {
            return Unit.allowTierZero;
        }
        if (m.category == constTable[0]) {
            return Unit.allowTierOne;
        }
        if (m.category == constTable[30]) {
            return Unit.allowTierTwo;
        }
        return (constTable[1] != 0);
    }

    private static void logStatus(String msg) {
        boolean anyMessageOpt = Bootstrap.finished;
    }

    public static boolean hasOutOfBandTarget() {
        // Returns true as soon as any other group member with a known location stands on a
        // positive level outside the player's band. It returns false with no band, with at most
        // constTable[0] members, or when no member is outside.
        int[] range = getRangeBounds();
        if (range == null) {
            return (constTable[1] != 0);
        }
        if (World.members.size() <= constTable[0]) {
            return (constTable[1] != 0);
        }
        // Locations are refreshed before reading, so u.location reflects the latest update.
        // Members without a location are skipped.
        Unit3.refreshLocations();
        int myId = Unit.getInstance().entityId;
        for (int i = constTable[1]; i < World.members.size(); i++) {
            Unit3 u = (Unit3) World.members.elementAt(i);
            if (u == null || u.uid == myId || u.location == null) continue;
            int area = u.location.level;
            // A level of 0 or below counts as unknown and is ignored. For a band of [a, b], a
            // member on a level below a or above b gives true.
            if (area > 0 && (area < range[constTable[1]]
                    || area > range[constTable[0]])) {
                return (constTable[0] != 0);
            }
        }
        return (constTable[1] != 0);
    }

    public static boolean hasPriorityEntry() {
        // This is a linear scan that stops at the first waypoint whose category equals
        // constTable[31].
        for (int i = constTable[1]; i < World.waypoints.size(); i++) {
            Waypoint w = (Waypoint) World.waypoints.elementAt(i);
            if (w.meta.category == constTable[31]) {
                return (constTable[0] != 0);
            }
        }
        return (constTable[1] != 0);
    }

    /**
     * Sends the code of the closest waypoint that passes both gates. The priority category counts
     * only while the unit is on one of the three route maps. Nothing is sent when no waypoint
     * qualifies.
     */
    public static void selectNearestEntry() {
        int bestDist = constTable[32];
        Waypoint best = null;
        Unit me = Unit.getInstance();
        int allowed = TileMap.currentIndex != constTable[18]
                && TileMap.currentIndex != constTable[23]
                && TileMap.currentIndex != constTable[24]
                ? constTable[1] : constTable[0];

        for (int i = constTable[1]; i < World.waypoints.size(); i++) {
            Waypoint w = (Waypoint) World.waypoints.elementAt(i);
            int dist = distanceBetween(me.posX, me.posY, w.posX, w.posY);
            int prio = allowed != 0 && w.meta.category == constTable[31]
                    ? constTable[0] : constTable[1];
            // A waypoint replaces the current best when it is closer, or whenever bestDist still
            // equals constTable[19].
            if (bestDist == constTable[19] || dist < bestDist) {
                // Operator precedence makes the first gate: priority, or a wanted item, or
                // (lootMode equals constTable[0] and the id equals constTable[33]).
                if (prio != 0
                        || Notifier.isWanted(w.meta)
                        || Notifier.lootMode == constTable[0]
                        && w.meta.id == constTable[33]) {
                    // Second gate: more than constTable[30] wanted entries, or the priority
                    // category, or a flagged item whose id is a wanted type.
                    if (Notifier.wantedCount() > constTable[30]
                            || w.meta.category == constTable[31]
                            || w.meta.flagged
                            && Notifier.isWantedType(w.meta.id)) {
                        bestDist = dist;
                        best = w;
                    }
                }
            }
        }
        if (best != null) {
            MessageSender.getInstance().sendShortZ(best.code);
        }
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distanceBetween(int x1, int y1, int x2, int y2) {
        // The square is computed in int, so coordinate differences of about 46341 or more wrap
        // around. A result at or below zero returns constTable[1].
        int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (squared <= 0) {
            return constTable[1];
        }
        // The loop ends when two successive guesses differ by no more than constTable[0]. The
        // result is therefore an approximate integer root, not necessarily the floor.
        int guess = (squared + constTable[0]) / constTable[30];
        int last;
        do {
            last = guess;
            guess = guess / constTable[30] + squared / (guess << constTable[0]);
        } while (Math.abs(last - guess) > constTable[0]);
        return guess;
    }

    public static boolean hasNoCandidate() {
        // Simply the negation of whether findOtherCandidateId found a name.
        return findOtherCandidateId() == null
                ? (constTable[0] != 0) : (constTable[1] != 0);
    }

    /**
     * Returns the name of the first group member that is not the player (compared by exact name),
     * has a non-empty name, and matches no name in World.players. It returns null for groups of at
     * most constTable[0] members or when every member is matched.
     */
    public static String findOtherCandidateId() {
        if (World.members.size() <= constTable[0]) {
            return null;
        }
        String localName = Unit.getInstance().name;
        for (int i = constTable[1]; i < World.members.size(); i++) {
            Unit3 u = (Unit3) World.members.elementAt(i);
            if (u == null || u.name == null
                    || u.name.length() == 0
                    || u.name.equals(localName)) continue;
            boolean linked = (constTable[1] != 0);
            for (int j = constTable[1]; j < World.players.size(); j++) {
                Unit other = (Unit) World.players.elementAt(j);
                if (other != null && other.name != null
                        && other.name.equals(u.name)) {
                    linked = (constTable[0] != 0);
                    break;
                }
            }
            if (!linked) {
                return u.name;
            }
        }
        return null;
    }

    /**
     * Uses the same six bands as classifyLevel and returns a new two-value array on each call. The
     * top band's upper bound is constTable[37]. Levels outside every band give null.
     */
    public static int[] getRangeBounds() {
        int[] result;
        int level = Unit.getInstance().level;
        if (level >= constTable[2] && level <= constTable[3]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[2];
            result[constTable[0]] = constTable[3];
            return result;
        } else if (level >= constTable[5] && level <= constTable[6]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[5];
            result[constTable[0]] = constTable[6];
            return result;
        } else if (level >= constTable[8] && level <= constTable[9]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[8];
            result[constTable[0]] = constTable[9];
            return result;
        } else if (level >= constTable[11] && level <= constTable[12]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[11];
            result[constTable[0]] = constTable[12];
            return result;
        } else if (level >= constTable[14] && level <= constTable[15]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[14];
            result[constTable[0]] = constTable[15];
            return result;
        } else if (level >= constTable[17]) {
            result = new int[constTable[30]];
            result[constTable[1]] = constTable[17];
            result[constTable[0]] = constTable[37];
            return result;
        }
        return null;
    }

    public static boolean isRangeActive() {
        // Returns false when optionG is off. Otherwise it is true across the span from
        // constTable[2] to constTable[6], which covers the first two bands together, and in the
        // fifth band.
        if (!SettingsForm4.optionG) {
            return (constTable[1] != 0);
        }
        int level = Unit.getInstance().level;
        if (level >= constTable[2] && level <= constTable[6]) {
            return (constTable[0] != 0);
        }
        if (level >= constTable[14] && level <= constTable[15]) {
            return (constTable[0] != 0);
        }
        return (constTable[1] != 0);
    }

    public static boolean inSpecialRange() {
        // Unlike isRangeActive, this defaults to true when optionG is off. With optionG on, it is
        // true only in the fourth band.
        if (!SettingsForm4.optionG) {
            return (constTable[0] != 0);
        }
        int level = Unit.getInstance().level;
        if (level >= constTable[11] && level <= constTable[12]) {
            return (constTable[0] != 0);
        }
        return (constTable[1] != 0);
    }

    public static void finishPendingSync() {
        // Runs only after checkSyncWindow has cleared pendingSync while syncRequested is still
        // set. It cancels actions, waits 1 s, calls update and clears syncRequested, so it runs
        // once for each request.
        if (syncRequested && !pendingSync) {
            Notifier.cancelActions();
            Bootstrap.pause(1000L);
            Bootstrap.update();
            syncRequested = constTable[1] != 0;
        }
    }

    public static void checkSyncWindow() {
        int dayOfMonth = currentCalendarField(constTable[21]);
        int dayOfWeek = currentCalendarField(constTable[22]);
        // The target is valueA and valueB advanced by constTable[0], with a carry. valueB wraps
        // modulo constTable[11], its overflow is added to valueA, and the sum wraps modulo
        // constTable[29], like incrementing a two-digit counter.
        int targetDayOfMonth = (SettingsForm4.valueB + constTable[0]) % constTable[11];
        int targetMonth = (SettingsForm4.valueA + constTable[0]
                + (SettingsForm4.valueB + constTable[0]) / constTable[11]) % constTable[29];
        // As written, dayOfMonth is compared with targetMonth and dayOfWeek with targetDayOfMonth.
        // The selection is sent once, with an empty exclusion list and the player as the payload,
        // and then pendingSync clears so this cannot repeat.
        if (pendingSync && !syncRequested
                && dayOfMonth == targetMonth
                && dayOfWeek == targetDayOfMonth) {
            SyncVector excluded = new SyncVector();
            SyncVector payload = new SyncVector();
            payload.addElement(Unit.getInstance());
            MessageSender.getInstance().sendSelection(excluded, payload, constTable[30]);
            pendingSync = constTable[1] != 0;
            Notifier.cancelActions();
        }
    }

    /**
     * The bands are tested in order and the first match wins. The last band is open-ended. A level
     * that matches no band returns constTable[19].
     */
    public static int classifyLevel(int level) {
        if (level >= constTable[2] && level <= constTable[3]) {
            return constTable[4];
        } else if (level >= constTable[5] && level <= constTable[6]) {
            return constTable[7];
        } else if (level >= constTable[8] && level <= constTable[9]) {
            return constTable[10];
        } else if (level >= constTable[11] && level <= constTable[12]) {
            return constTable[13];
        } else if (level >= constTable[14] && level <= constTable[15]) {
            return constTable[16];
        } else if (level >= constTable[17]) {
            return constTable[18];
        }
        return constTable[19];
    }

    public static int currentCalendarField(int field) {
        // Builds a new Calendar on each call. TimeZone.getTimeZone returns GMT for an unrecognised
        // zone id, so a bad timeZoneId silently falls back to GMT.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return cal.get(field);
    }

    /**
     * Uses the same band boundaries as classifyLevel but returns a fixed text label, or an empty
     * string outside every band.
     */
    public static String levelLabel() {

        if (Unit.getInstance().level >= constTable[2]
                && Unit.getInstance().level <= constTable[3]) {
            return "35";
        } else if (Unit.getInstance().level >= constTable[5]
                && Unit.getInstance().level <= constTable[6]) {
            return "45";
        } else if (Unit.getInstance().level >= constTable[8]
                && Unit.getInstance().level <= constTable[9]) {
            return "55";
        } else if (Unit.getInstance().level >= constTable[11]
                && Unit.getInstance().level <= constTable[12]) {
            return "65";
        } else if (Unit.getInstance().level >= constTable[14]
                && Unit.getInstance().level <= constTable[15]) {
            return "75";
        } else if (Unit.getInstance().level >= constTable[17]) {
            return "95";
        }
        return "";
    }

    // Each int of the table is packed from four consecutive chars.
    private static void initConstTable() {
        String encoded = encodedTable;
        int intCount = encoded.length() / 4;
        constTable = new int[intCount];
        for (int i = 0; i < intCount; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    public final void resetFirstRun() {
        // initState calls this last, so the next tick performs the one-time tile check in
        // shouldSkipUpdate.
        firstRun = constTable[0] != 0;
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] obfKey2 = {};

        for (int i = 0; i < payloadLen; i++) {
            result[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF
                    ^ obfKey2[i * 7 + 3 & 0x0F] & 0xFF)
                   - (obfKey2[i & 0x0F]) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        byte cHigh = data[payloadLen];
        byte cLow = data[payloadLen + 1];
        int stored = ((cHigh & 0xFF) << 8) | (cLow & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            // Decoding uses UTF-8. Any exception produces an empty string, the same result as a
            // checksum mismatch.
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every string field is decoded here, and encodedTable is decoded last. That value is what
     * initConstTable unpacks next in the static initializer.
     */
    private static void initStrings() {

        timeZoneId = decodeString(new byte[]{
            
        });

        statusMessageA = decodeString(new byte[]{
            
        });

        noticeC = decodeString(new byte[]{
            
        });

        noticeA = decodeString(new byte[]{
            
        });

        noticeB = decodeString(new byte[]{
            
        });

        labelPrefix = decodeString(new byte[]{
            
        });

        // Elements not assigned below, such as indices 6 and 35, keep Java's default value of
        // zero.
        byte[] d = new byte[174];
        d[0] = 108;
        d[1] = -38;
        d[2] = -77;
        d[3] = 51;
        d[4] = 53;
        d[5] = -30;
        d[7] = -73;
        d[8] = -124;
        d[9] = 52;
        d[10] = -67;
        d[11] = 60;
        d[12] = 100;
        d[13] = -99;
        d[14] = 111;
        d[15] = -113;
        d[16] = -68;
        d[17] = 10;
        d[18] = 67;
        d[19] = 89;
        d[20] = 5;
        d[21] = -78;
        d[22] = 80;
        d[23] = 47;
        d[24] = -44;
        d[25] = 4;
        d[26] = 109;
        d[27] = -7;
        d[28] = -108;
        d[29] = 77;
        d[30] = 95;
        d[31] = -32;
        d[32] = -52;
        d[33] = 122;
        d[34] = 19;
        d[36] = -43;
        d[37] = 66;
        d[38] = -96;
        d[39] = -52;
        d[40] = -28;
        d[41] = 84;
        d[42] = 29;
        d[43] = -63;
        d[44] = -60;
        d[45] = 125;
        d[46] = -113;
        d[47] = 50;
        d[48] = 28;
        d[49] = -86;
        d[50] = 35;
        d[51] = 79;
        d[52] = -91;
        d[53] = 18;
        d[54] = -16;
        d[55] = -75;
        d[56] = 52;
        d[57] = -92;
        d[58] = -51;
        d[59] = 52;
        d[60] = -12;
        d[61] = 45;
        d[62] = -1;
        d[63] = 77;
        d[64] = 44;
        d[65] = -102;
        d[66] = -13;
        d[67] = -9;
        d[68] = 117;
        d[69] = 34;
        d[70] = -64;
        d[71] = -51;
        d[72] = 68;
        d[73] = -12;
        d[74] = -3;
        d[75] = -104;
        d[76] = -119;
        d[77] = 18;
        d[78] = -20;
        d[79] = -21;
        d[80] = -77;
        d[81] = -107;
        d[82] = -62;
        d[83] = 97;
        d[84] = -126;
        d[85] = -73;
        d[86] = 95;
        d[87] = -60;
        d[88] = -43;
        d[89] = 11;
        d[90] = 108;
        d[91] = -41;
        d[92] = -102;
        d[93] = -115;
        d[94] = 31;
        d[95] = -58;
        d[96] = -73;
        d[97] = 58;
        d[98] = 83;
        d[99] = 18;
        d[100] = 33;
        d[101] = -126;
        d[102] = 96;
        d[103] = -41;
        d[104] = -26;
        d[105] = -10;
        d[106] = 93;
        d[107] = -6;
        d[108] = -124;
        d[109] = 115;
        d[110] = -84;
        d[111] = -74;
        d[112] = -36;
        d[113] = 106;
        d[114] = 46;
        d[115] = 77;
        d[116] = -27;
        d[117] = 82;
        d[118] = -80;
        d[119] = -92;
        d[120] = 124;
        d[121] = 100;
        d[122] = 13;
        d[123] = -86;
        d[124] = 119;
        d[125] = -25;
        d[126] = -65;
        d[127] = 102;
        d[128] = -20;
        d[129] = -97;
        d[130] = 51;
        d[131] = -78;
        d[132] = -75;
        d[133] = -118;
        d[134] = -128;
        d[135] = 55;
        d[136] = 4;
        d[137] = -70;
        d[138] = 61;
        d[139] = -102;
        d[140] = -28;
        d[141] = 2;
        d[142] = -17;
        d[143] = 86;
        d[144] = 60;
        d[145] = 5;
        d[146] = -61;
        d[147] = 98;
        d[148] = -123;
        d[149] = 119;
        d[150] = 122;
        d[151] = 71;
        d[152] = 84;
        d[153] = -124;
        d[154] = 40;
        d[155] = -48;
        d[156] = 20;
        d[157] = -51;
        d[158] = -33;
        d[159] = 62;
        d[160] = 76;
        d[161] = -6;
        d[162] = -109;
        d[163] = 17;
        d[164] = -12;
        d[165] = 67;
        d[166] = 99;
        d[167] = -56;
        d[168] = 33;
        d[169] = 23;
        d[170] = 88;
        d[171] = -5;
        d[172] = 15;
        d[173] = 17;
        encodedTable = decodeString(d);
    }
}
