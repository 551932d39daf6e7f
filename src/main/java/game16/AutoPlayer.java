/*
 * Drives an automated play loop, one tick at a time. onTick checks the unit and a one-shot idle
 * gate, sends heartbeats when peers are present, and then either walks to targetCell or, when the
 * rank bucket equals constants[18], runs one of two three-stage routines (tickSearch or
 * runSecondaryPhase). Both routines share the static stage and retry flags. Each stage moves to
 * its own cell, requests an action when nothing is queued, picks the nearest sprite while queued
 * sprites remain, and finishes once the queue empties after a pick. Rank is mapped to buckets,
 * labels and bound pairs by parallel range checks on the constants array, which the static
 * initializer fills before any other member runs.
 */
package game16;

import java.util.Calendar;
import java.util.TimeZone;

public class AutoPlayer extends BaseTask {
  public static boolean enabled;
  /**
   * Recorded by begin; nothing shown here reads it.
   */
  private long startTime;

  /**
   * Stage progress shared by tickSearch and runSecondaryPhase. Stages run in order: first, second,
   * third. All six flags are reset together when the unit stands in one of the three stage cells
   * and Unit.pendingCount is zero.
   */
  public static boolean firstStageDone, secondStageDone, thirdStageDone;
  /**
   * Set from constants[0] when a stage selects a queued sprite. A stage's done flag is only set
   * while its retry flag is already set, so every stage selects at least once before it can
   * finish.
   */
  public static boolean firstRetryPending, secondRetryPending, thirdRetryPending;
  /**
   * Picks tickSearch instead of runSecondaryPhase in onTick. The static initializer sets it and
   * begin sets it again.
   */
  public static boolean alternateMode;

  /**
   * Throttles the 30 000 ms sync path. It starts at zero, so the first check passes at once.
   */
  private long lastSyncTime;
  /**
   * Throttles the 10 000 ms scan record in tickSearch's final stage. It is also refreshed when
   * that stage resets the flags.
   */
  private long lastScanTime;
  /**
   * Backoff for cell hopping. The final stage of tickSearch does nothing for 3000 ms after it
   * hops.
   */
  private long lastRetryTime = 0;
  /**
   * finishRound acts only while this is set and pendingSync is not, and afterwards sets it from
   * constants[1]. maybeSync sends only while it is not set.
   */
  public static boolean syncReady;

  /**
   * One-shot gate that shouldSkip consumes and resetIdle rearms.
   */
  private boolean idle;

  /**
   * Rearms the gate so the next shouldSkip call runs its cell check once. begin calls this as its
   * final step.
   */
  public final void resetIdle() {
    if (sentinel != sentinel  ) {
    }
    idle = (constants[0] != 0);
  }

  /**
   * begin sets this from constants[1] whenever it is found set.
   */
  public static boolean resumeFlag;
  /**
   * maybeSync sends only while this is set and then resets it. While it is set, finishRound
   * returns at once.
   */
  public static boolean pendingSync;

  /**
   * Zone id passed to TimeZone.getTimeZone by getCalendarField. Java maps an unknown id to GMT.
   */
  private static String timeZoneId;
  private static String stageLogMessage;

  private static String retryMessage;
  private static String scanMessage;
  private static String syncMessage;
  private static String labelPrefix;

  private static String encodedConstants;
  private static int sentinel;
  /**
   * Filled by initConstants. Every branch, bucket, cell id and boolean result in the class reads
   * an entry of this array.
   */
  private static int[] constants;

  static {
    // The order matters: initConstants reads encodedConstants, which initStrings sets, and
    // alternateMode reads constants. Reordering these three steps would make the later ones read a
    // field that is not yet filled.
    initStrings();
    initConstants();
    alternateMode = constants[1] != 0;
  }

  /**
   * If the gate is not armed, the tick goes on. If it is armed, the method disarms it and lets the
   * tick go on when the current cell is a special id or a portal. Otherwise it clears shared
   * BaseTask state and skips this tick. At most one tick is skipped after each resetIdle.
   */
  private boolean shouldSkip() {
    if (sentinel != sentinel  ) {
    }
    if (!idle) {
      return constants[1] != 0;
    }
    idle = (constants[1] != 0);
    if (GameData2.isSpecialId(GameData2.currentCell) || GameData2.isPortal(GameData2.currentCell)) {
      return constants[1] != 0;
    }
    BaseTask.clearState();
    return constants[0] != 0;
  }

  /**
   * Returns the constants[1] result when flagFour is unset. Otherwise it tests rank against two
   * inclusive ranges: constants[2] to constants[6], which covers the first two bucketOf ranges,
   * and constants[14] to constants[15].
   */
  public static boolean isInRangeZone() {
    if (sentinel != sentinel  ) {
    }
    if (!SettingsForm4.flagFour) {
      return constants[1] != 0;
    }
    int rank = Unit.getInstance().rank;
    if (rank >= constants[2] && rank <= constants[6]) {
      return constants[0] != 0;
    }
    if (rank >= constants[14] && rank <= constants[15]) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }

  /**
   * Filters actors for findBestTarget. Null actors, non-positive health, state zero, state equal
   * to constants[0], actors that SettingsForm5 alerts on, and two kind cases are rejected.
   * Aggressive actors are accepted. Otherwise the priority selects one of three Unit flags as the
   * result.
   */
  private static boolean isCandidate(Actor c) {
    if (sentinel != sentinel  ) {
    }
    if (c == null || c.health <= 0 || c.state == 0) {
      return constants[1] != 0;
    }
    if (c.state == constants[0]) {
      return constants[1] != 0;
    }
    if (SettingsForm5.shouldAlert(c)) {
      return constants[1] != 0;
    }
    // Because && binds tighter than ||, kind constants[36] is rejected whatever its state, while
    // kind constants[34] is rejected only in state constants[35].
    if (c.kind == constants[34] && c.state == constants[35] || c.kind == constants[36]) {
      return constants[1] != 0;
    }
    if (c.aggressive) {
      return constants[0] != 0;
    }
    if (c.priority == 0) {
      return Unit.debugDraw;
    } else if (c.priority == constants[0]) {
      return Unit.isDrawn;
    } else if (c.priority == constants[30]) {
      return Unit.soundOnStart;
    }
    return constants[1] != 0;
  }

  /**
   * The result depends only on whether findOpponentName finds a peer whose label matches no entry
   * in World.units.
   */
  public static boolean noActiveItem() {
    if (sentinel != sentinel  ) {
    }
    if (findOpponentName() == null) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }

  /**
   * Scans World.sprites for the closest sprite that passes the filters below and sends that
   * sprite's kind through sendSlotShort. Nothing is sent if no sprite passes.
   */
  public static void selectNearest() {
    if (sentinel != sentinel  ) {
    }
    int bestDist = constants[32];
    Sprite2 best = null;
    Unit u = Unit.getInstance();
    // Gets constants[1] when the current cell is none of the three stage cells, and constants[0]
    // when it is one of them.
    int inStageCell = (GameData2.currentCell != constants[18] && GameData2.currentCell != constants[23]
        && GameData2.currentCell != constants[24]) ? constants[1] : constants[0];
    for (int i = constants[1]; i < World.sprites.size(); i++) {
      Sprite2 t = (Sprite2) World.sprites.elementAt(i);
      int d = distance(u.posX, u.posY, t.x, t.y);
      // Nonzero only for a sprite of category constants[31], the category hasQueuedTarget looks
      // for, and only when inStageCell is nonzero.
      int preferred = (inStageCell != 0 && t.info.category == constants[31]) ? constants[0] : constants[1];
      // While bestDist still equals constants[19], the distance test is skipped, so any sprite
      // that passes the filters can become the pick.
      if (bestDist != constants[19] && d >= bestDist) {
        continue;
      }
      // A sprite that is not preferred must pass Analytics.isAllowed. The one exception is when
      // the party role equals constants[0] and the code equals constants[33].
      if (preferred == 0 && !Analytics.isAllowed(t.info) && ((u.party.role != constants[0]) || t.info.code != constants[33]) ) {
        continue;
      }

      // When the Analytics queue holds at most constants[30] entries, only sprites of category
      // constants[31], or flagged sprites whose code passes checkKind, stay eligible.
      if (Analytics.queueLength() <= constants[30] && t.info.category != constants[31] && !(t.info.flagged && Analytics.checkKind(t.info.code))) {
        continue;
      }
      bestDist = d;
      best = t;
    }
    if (best != null) {
      PacketSender.getInstance().sendSlotShort(best.kind);
    }
  }

  /**
   * Flushes Analytics, blocks for 1000 ms, reports status, and then sets syncReady from
   * constants[1]. It therefore acts once for each time syncReady is set and pendingSync is clear.
   */
  public static void finishRound() {
    if (sentinel != sentinel  ) {
    }
    if (!syncReady || pendingSync) {
      return;
    }
    Analytics.flush();
    SessionManager.sleepFor(1000);
    SessionManager.reportStatus();
    syncReady = (constants[1] != 0);
  }

  /**
   * Maps a rank to a bucket using ordered inclusive ranges, and the first match wins. Ranks at or
   * above constants[17] give constants[18], which is the bucket onTick routes into the staged
   * routines. Ranks that fit no range give constants[19].
   */
  public static int bucketOf(int r) {
    if (sentinel != sentinel  ) {
    }
    if (r >= constants[2] && r <= constants[3]) {
      return constants[4];
    } else if (r >= constants[5] && r <= constants[6]) {
      return constants[7];
    } else if (r >= constants[8] && r <= constants[9]) {
      return constants[10];
    } else if (r >= constants[11] && r <= constants[12]) {
      return constants[13];
    } else if (r >= constants[14] && r <= constants[15]) {
      return constants[16];
    } else if (r >= constants[17]) {
      return constants[18];
    } else {
      return constants[19];
    }
  }

  private static void logMessage(String m) {
    if (sentinel != sentinel  ) {
    }
    boolean cancelled = SessionManager.cancelled;
  }

  /**
   * Each call scans World.sprites afresh. The stage branches call it several times, so its result
   * can change between calls as the sprite list changes.
   */
  public static boolean hasQueuedTarget() {
    if (sentinel != sentinel  ) {
    }
    for (int i = constants[1]; i < World.sprites.size(); i++) {
      if (((Sprite2) World.sprites.elementAt(i)).info.category == constants[31]) {
        return constants[0] != 0;
      }
    }
    return constants[1] != 0;
  }

  @Override
  public String toString() {
    if (sentinel != sentinel  ) {
    }
    // The label is labelPrefix followed by the rank label for the current rank.
    return new StringBuilder(labelPrefix).append(rankLabel()).toString();
  }

  /**
   * Uses the same range boundaries as bucketOf and getRangeBounds, so a boundary change has to be
   * made in all three. A rank that fits no range gets an empty label.
   */
  public static String rankLabel() {
    if (sentinel != sentinel  ) {
    }
    if (Unit.getInstance().rank >= constants[2] && Unit.getInstance().rank <= constants[3]) {
      return "35";
    }
    if (Unit.getInstance().rank >= constants[5] && Unit.getInstance().rank <= constants[6]) {
      return "45";
    }
    if (Unit.getInstance().rank >= constants[8] && Unit.getInstance().rank <= constants[9]) {
      return "55";
    }
    if (Unit.getInstance().rank >= constants[11] && Unit.getInstance().rank <= constants[12]) {
      return "65";
    }
    if (Unit.getInstance().rank >= constants[14] && Unit.getInstance().rank <= constants[15]) {
      return "75";
    }
    if (Unit.getInstance().rank >= constants[17]) {
      return "95";
    }
    return "";
  }

  private static void initStrings() {
    if (sentinel != sentinel  ) {
    }
    // Each field goes through decodeString. encodedConstants must be set here before initConstants
    // runs.
    timeZoneId         = decodeString(new byte[] { });
    stageLogMessage    = decodeString(new byte[] { });
    retryMessage       = decodeString(new byte[] { });
    scanMessage        = decodeString(new byte[] { });
    syncMessage        = decodeString(new byte[] { });
    labelPrefix        = decodeString(new byte[] { });
    encodedConstants   = decodeString(new byte[] { 108, -38, -77, 51, 53, -30, 0, -73, -124, 52, -67, 60, 100, -99, 111, -113, -68, 10, 67, 89, 5, -78, 80, 47, -44, 4, 109, -7, -108, 77, 95, -32, -52, 122, 19, 0, -43, 66, -96, -52, -28, 84, 29, -63, -60, 125, -113, 50, 28, -86, 35, 79, -91, 18, -16, -75, 52, -92, -51, 52, -12, 45, -1, 77, 44, -102, -13, -9, 117, 34, -64, -51, 68, -12, -3, -104, -119, 18, -20, -21, -77, -107, -62, 97, -126, -73, 95, -60, -43, 11, 108, -41, -102, -115, 31, -58, -73, 58, 83, 18, 33, -126, 96, -41, -26, -10, 93, -6, -124, 115, -84, -74, -36, 106, 46, 77, -27, 82, -80, -92, 124, 100, 13, -86, 119, -25, -65, 102, -20, -97, 51, -78, -75, -118, -128, 55, 4, -70, 61, -102, -28, 2, -17, 86, 60, 5, -61, 98, -123, 119, 122, 71, 84, -124, 40, -48, 20, -51, -33, 62, 76, -6, -109, 17, -12, 67, 99, -56, 33, 23, 88, -5, 15, 17 });
  }

  private void tickSearch() {
    if (sentinel != sentinel  ) {
    }
    logMessage("");
    // When the unit stands in a stage cell, has no pending count and any stage or retry flag is
    // set, every flag is reset so the cycle restarts from the first stage.
    if ((GameData2.currentCell == constants[18] || GameData2.currentCell == constants[23] || GameData2.currentCell == constants[24]) && Unit.pendingCount == 0 && (firstStageDone || secondStageDone || thirdStageDone || firstRetryPending || secondRetryPending || thirdRetryPending)) {
      firstStageDone   = constants[1] != 0;
      secondStageDone  = constants[1] != 0;
      thirdStageDone   = constants[1] != 0;
      firstRetryPending = constants[1] != 0;
      secondRetryPending = constants[1] != 0;
      thirdRetryPending = constants[1] != 0;
    }
    // Every stage follows the same steps: go to the stage cell, finish the stage once a pick was
    // made and the queue is empty, request the stage's action if nothing was picked yet, and
    // otherwise pick the nearest queued sprite.
    if (!firstStageDone && !secondStageDone && !thirdStageDone) {
      if (GameData2.currentCell != constants[18]) {
        navigate(constants[18], constants[20], constants[19], constants[19]);
        return;
      }
      if (!hasQueuedTarget() && firstRetryPending) {
        firstStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!firstRetryPending && !hasQueuedTarget()) {
        requestAction(constants[25], constants[19]);
        return;
      }
      if (hasQueuedTarget()) {
        firstRetryPending = constants[0] != 0;
        selectNearest();
        return;
      }
    } else if (firstStageDone && !secondStageDone) {
      if (GameData2.currentCell != constants[23]) {
        navigate(constants[23], constants[20], constants[19], constants[19]);
        return;
      }
      if (!hasQueuedTarget() && secondRetryPending) {
        secondStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!secondRetryPending && !hasQueuedTarget()) {
        requestAction(constants[26], constants[19]);
        return;
      }
      if (hasQueuedTarget()) {
        secondRetryPending = constants[0] != 0;
        selectNearest();
        return;
      }
    } else if (firstStageDone && secondStageDone && !thirdStageDone) {
      if (GameData2.currentCell != constants[24]) {
        navigate(constants[24], constants[20], constants[19], constants[19]);
        return;
      }
      if (thirdRetryPending && !hasQueuedTarget()) {
        thirdStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!thirdRetryPending && !hasQueuedTarget()) {
        requestAction(constants[27], constants[19]);
        return;
      }
      if (hasQueuedTarget()) {
        thirdRetryPending = constants[0] != 0;
        selectNearest();
        return;
      }
    } else if (firstStageDone && secondStageDone && thirdStageDone) {
      long now = System.currentTimeMillis();
      if (GameData2.currentCell != constants[18] && GameData2.currentCell != constants[23] && GameData2.currentCell != constants[24]) {
        if (SettingsForm4.flagFour) {
          // A positive fifthValue selects both the configured cell and sixthValue as the
          // navigation mode. Otherwise the route goes to constants[18] in mode constants[20].
          final int targetCell2 = (SettingsForm4.fifthValue > 0) ? SettingsForm4.fifthValue : constants[18];
          final int targetMode2 = (SettingsForm4.fifthValue > 0) ? SettingsForm4.sixthValue : constants[20];
          if (GameData2.currentCell != targetCell2) {
            navigate(targetCell2, targetMode2, constants[19], constants[19]);
            return;
          }
          if (noActiveItem()) {
            firstStageDone   = constants[1] != 0;
            secondStageDone  = constants[1] != 0;
            thirdStageDone   = constants[1] != 0;
            firstRetryPending = constants[1] != 0;
            secondRetryPending = constants[1] != 0;
            thirdRetryPending = constants[1] != 0;
            // The scan timer is refreshed together with the flag reset, so the 10 000 ms scan
            // record counts from the restart.
            lastScanTime     = now;
            navigate(constants[18], constants[20], constants[19], constants[19]);
            return;
          }
          if (now - lastScanTime >= 10000) {
            Analytics.record(scanMessage);
            lastScanTime = now;
          }
          return;
        }
        if (World.peers.size() > constants[0]) {
          PacketSender.getInstance().sendHeartbeat();
        }
        if (now - lastSyncTime >= 30000) {
          Analytics.record(syncMessage);
          lastSyncTime = now;
          maybeSync();
          finishRound();
        }
        return;
      }
      // Backoff after a cell hop. With lastRetryTime at 5000 and now at 7000, the difference of
      // 2000 is below 3000, so the tick does nothing.
      if (now - lastRetryTime < 3000) {
        return;
      }
      if (hasQueuedTarget()) {
        selectNearest();
        return;
      }
      // Runs only when no sprite is queued. The engaged actor is followed by an action request in
      // the same tick.
      Actor fallback = findBestTarget();
      if (fallback != null) {
        engage(fallback);
        requestAction(constants[19], constants[19]);
        return;
      }
      // Hops in a cycle: constants[18] goes to constants[23], constants[23] goes to constants[24],
      // and any other cell goes back to constants[18].
      int nextCell = GameData2.currentCell == constants[18] ? constants[23]
                      : GameData2.currentCell == constants[23] ? constants[24]
                      : constants[18];
      lastRetryTime = now;
      navigate(nextCell, constants[20], constants[19], constants[19]);
      return;
    }
  }

  // Unpacks four characters of the decoded string into each int constant.
  private static void initConstants() {
    if (sentinel != sentinel  ) {
    }
    String e = encodedConstants;
    // Characters beyond the last full group of four are ignored. For example, codes 0, 0, 1, 2
    // pack to (1 << 8) | 2 = 258.
    int n = e.length() / 4;
    constants = new int[n];
    for (int i = 0; i < n; i++) {
      constants[i] = (e.charAt(i * 4) << 24) | (e.charAt(i * 4 + 1) << 16) | (e.charAt(i * 4 + 2) << 8) |
                     e.charAt(i * 4 + 3);
    }
  }

  /**
   * Returns a new array of length constants[30] holding the current rank range: the low bound at
   * index constants[1] and the high bound at index constants[0]. The top range uses constants[37]
   * as its high bound. It returns null when the rank fits no range.
   */
  public static int[] getRangeBounds() {
    if (sentinel != sentinel  ) {
    }
    int r = Unit.getInstance().rank;
    if (r >= constants[2] && r <= constants[3]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[2];
      b[constants[0]] = constants[3];
      return b;
    } else if (r >= constants[5] && r <= constants[6]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[5];
      b[constants[0]] = constants[6];
      return b;
    } else if (r >= constants[8] && r <= constants[9]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[8];
      b[constants[0]] = constants[9];
      return b;
    } else if (r >= constants[11] && r <= constants[12]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[11];
      b[constants[0]] = constants[12];
      return b;
    } else if (r >= constants[14] && r <= constants[15]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[14];
      b[constants[0]] = constants[15];
      return b;
    } else if (r >= constants[17]) {
      int[] b = new int[constants[30]];
      b[constants[1]] = constants[17];
      b[constants[0]] = constants[37];
      return b;
    }
    return null;
  }

  /**
   * Aggressive candidates beat every passive one. Among aggressive actors, the one whose home
   * position is nearest wins. Among passive actors, the highest priority wins, and distance breaks
   * ties. The starting distances never decide anything, because a null best is replaced first.
   */
  private Actor findBestTarget() {
    if (sentinel != sentinel  ) {
    }
    Actor bestAgg = null;
    Actor bestPass = null;
    int bestAggDist = constants[1];
    int bestPassDist = constants[1];
    Unit me = Unit.getInstance();
    for (int i = constants[1]; i < World.actors.size(); i++) {
      Actor c = (Actor) World.actors.elementAt(i);
      if (!isCandidate(c)) {
        continue;
      }
      // With no unit instance, every candidate gets the same distance, constants[1], so only
      // aggressiveness and priority decide.
      int d = (me == null) ? constants[1]
                           : MathUtil.distance(me.posX, me.posY, c.homeX, c.homeY);
      if (c.aggressive) {
        if (bestAgg == null || d < bestAggDist) {
          bestAgg = c;
          bestAggDist = d;
        }
      } else {
        if (bestPass == null
            || c.priority > bestPass.priority
            || (c.priority == bestPass.priority && d < bestPassDist)) {
          bestPass = c;
          bestPassDist = d;
        }
      }
    }
    return bestAgg != null ? bestAgg : bestPass;
  }

  public static int getCalendarField(int field) {
    if (sentinel != sentinel  ) {
    }
    // Each call builds a new Calendar and sets the zone on it, so changing timeZoneId takes effect
    // on the next call.
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    return cal.get(field);
  }

  /**
   * Returns the first peer label that is non-empty, differs from the unit's own name and matches
   * no name in World.units. It returns null when there are at most constants[0] peers or no peer
   * qualifies.
   */
  public static String findOpponentName() {
    if (sentinel != sentinel  ) {
    }
    if (World.peers.size() <= constants[0]) {
      return null;
    }
    String myName = Unit.getInstance().name;

    for (int i = constants[1]; i < World.peers.size(); i++) {
      Actor2 w = (Actor2) World.peers.elementAt(i);
      if (w == null || w.label == null || w.label.length() == 0 || w.label.equals(myName)) {
        continue;
      }
      boolean inMyTeam = constants[1] != 0;
      // Checks this peer against every unit, so the cost grows with peers times units.
      for (int j = constants[1]; j < World.units.size(); j++) {
        Unit u = (Unit) World.units.elementAt(j);
        if (u != null && u.name != null && u.name.equals(w.label)) {
          inMyTeam = constants[0] != 0;
          break;
        }
      }
      if (!inMyTeam) {
        return w.label;
      }
    }
    return null;
  }

  // Integer square root of the squared distance, by Newton iteration.
  public static int distance(int ax, int ay, int bx, int by) {
    if (sentinel != sentinel  ) {
    }
    int dx = ax - bx;
    int dy = ay - by;
    // If a difference exceeds 46340 in size, the int square wraps. A non-positive sum takes the
    // early return.
    int sq = dx * dx + dy * dy;
    if (sq <= 0) {
      return constants[1];
    }
    int x = (sq + constants[0]) / constants[30];
    while (true) {
      // Iteration stops when two successive estimates differ by at most constants[0], and the
      // newer estimate is returned.
      int next = x / constants[30] + (sq / (x << constants[0]));
      if (Math.abs(x - next) > constants[0]) {
        x = next;
      } else {
        return next;
      }
    }
  }

  public static void maybeSync() {
    if (sentinel != sentinel  ) {
    }
    final int cur1 = getCalendarField(constants[21]);
    final int cur2 = getCalendarField(constants[22]);
    // secondValue plus constants[0] wraps modulo constants[11]. The carry from that wrap is added
    // to firstValue plus constants[0], which then wraps modulo constants[29].
    final int thresh1 = (SettingsForm4.secondValue + constants[0]) % constants[11];
    final int rollover = (SettingsForm4.secondValue + constants[0]) / constants[11];
    final int thresh2 = (SettingsForm4.firstValue + constants[0] + rollover) % constants[29];
    // Sends only while pendingSync is set, syncReady is not, and both calendar fields equal the
    // shifted thresholds. The send pairs an empty vector with one that holds the unit itself.
    if (pendingSync && !syncReady && cur1 == thresh2 && cur2 == thresh1) {
      SyncVector accept = new SyncVector();
      accept.addElement(Unit.getInstance());
      PacketSender.getInstance().sendUnitsAndCards(new SyncVector(), accept, constants[30]);
      pendingSync = constants[1] != 0;
      Analytics.flush();
    }
  }

  // Decodes the data bytes; the last two bytes hold a checksum of the result.
  private static String decodeString(byte[] data) {
    if (sentinel != sentinel  ) {
    }
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] sb = new byte[] { };
    for (int i = 0; i < len; i++) {
      // Each byte is XORed with (i * 13) & 0xFF, XORed with the sb entry at (i * 7 + 3) & 0x0F,
      // and then reduced by the sb entry at i & 0x0F. Only the low 8 bits are kept.
      int x = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
      x ^= sb[(i * 7 + 3) & 0x0F] & 0xFF;
      x -= sb[i & 0x0F] & 0xFF;
      out[i] = (byte) (x & 0xFF);
    }
    int check = 0;
    for (int i = 0; i < len; i++) {
      // A rolling hash kept to 16 bits. For output bytes 65 and 66 it goes 65, then 65 * 31 + 66 =
      // 2081.
      check = ((check * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    // The two trailing bytes hold the expected hash, high byte first. A mismatch or a failed UTF-8
    // conversion returns an empty string.
    int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (check != expected) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  public static int currentLevel() {
    if (sentinel != sentinel  ) {
    }
    return bucketOf(Unit.getInstance().rank);
  }

  /**
   * Unlike isInRangeZone, this returns the constants[0] result when flagFour is unset. Otherwise
   * it tests one inclusive range, constants[11] to constants[12].
   */
  public static boolean isInMidRange() {
    if (sentinel != sentinel  ) {
    }
    if (!SettingsForm4.flagFour) {
      return constants[0] != 0;
    }
    int r = Unit.getInstance().rank;
    if (r >= constants[11] && r <= constants[12]) {
      return constants[0] != 0;
    }
    return constants[1] != 0;
  }

  /**
   * onTick navigates to targetCell, which is first set here from the rank bucket. The stage flags
   * and alternateMode are reset here, so every run starts at the first stage of runSecondaryPhase
   * unless alternateMode is changed elsewhere.
   */
  public void begin() {
    if (sentinel != sentinel  ) {
    }
    super.prepare();
    targetCell = currentLevel();
    clock = GameData2.isMovementKey(currentLevel());
    mode = constants[20];
    alternateMode = constants[1] != 0;
    startTime = System.currentTimeMillis();
    firstStageDone   = constants[1] != 0;
    secondStageDone  = constants[1] != 0;
    thirdStageDone   = constants[1] != 0;
    firstRetryPending = constants[1] != 0;
    secondRetryPending = constants[1] != 0;
    thirdRetryPending = constants[1] != 0;
    if (resumeFlag) {
      resumeFlag = constants[1] != 0;
    }
    resetIdle();
  }

  /**
   * Returns the constants[1] result when the rank fits no range or there are at most constants[0]
   * peers. Otherwise it returns the constants[0] result as soon as any other peer's positive zone
   * rank lies outside the inclusive bounds.
   */
  public static boolean isOutsideRange() {
    if (sentinel != sentinel  ) {
    }
    int[] bounds = getRangeBounds();
    if (bounds == null) {
      return constants[1] != 0;
    }
    if (World.peers.size() <= constants[0]) {
      return constants[1] != 0;
    }
    // Zones are rebound before they are read, so a.zone reflects the current peer list.
    Actor2.rebindZones();
    int me = Unit.getInstance().entityId;
    for (int i = constants[1]; i < World.peers.size(); i++) {
      Actor2 a = (Actor2) World.peers.elementAt(i);
      // The unit itself is skipped by comparing its entityId with each peer's code.
      if (a == null || a.code == me || a.zone == null) {
        continue;
      }
      // A zone rank of zero or below is never treated as out of range.
      int r = a.zone.rank;
      if (r > 0 && (r < bounds[constants[1]] || r > bounds[constants[0]])) {
        return constants[0] != 0;
      }
    }
    return constants[1] != 0;
  }

  @Override
  protected void onTick() {
    if (sentinel != sentinel  ) {
    }
    // The order matters: shared state is reset first, then a unit that fails checkUnit blocks the
    // task, then the idle gate may skip the tick, and only after that are heartbeats sent and
    // routing done.
    if (Analytics.ready) {
      BaseTask.resetShared();
    }
    if (checkUnit(Unit.getInstance())) {
      setBlocked(constants[1] != 0);
      return;
    }
    if (shouldSkip()) {
      return;
    }
    if (!SettingsForm4.flagFour && World.peers.size() > constants[0]) {
      PacketSender.getInstance().sendHeartbeat();
    }
    // Only the top rank bucket runs the staged routines. Other buckets request an action at
    // targetCell or navigate toward it.
    if (currentLevel() == constants[18]) {
      if (alternateMode) {
        tickSearch();
      } else {
        runSecondaryPhase();
      }
      return;
    } else if (GameData2.currentCell == targetCell) {
      requestAction(constants[19], constants[19]);
      return;
    }
    navigate(targetCell, mode, constants[19], constants[19]);
  }

  private void runSecondaryPhase() {
    if (sentinel != sentinel  ) {
    }
    logMessage(stageLogMessage);
    // Both calendar fields are read on every call, but only the third stage uses them.
    final int cur1 = getCalendarField(constants[21]);
    final int cur2 = getCalendarField(constants[22]);
    if ((GameData2.currentCell == constants[18] || GameData2.currentCell == constants[23]
            || GameData2.currentCell == constants[24]) && Unit.pendingCount == 0
        && (firstStageDone || secondStageDone || thirdStageDone || firstRetryPending || secondRetryPending || thirdRetryPending)) {
      firstStageDone   = constants[1] != 0;
      secondStageDone  = constants[1] != 0;
      thirdStageDone   = constants[1] != 0;
      firstRetryPending = constants[1] != 0;
      secondRetryPending = constants[1] != 0;
      thirdRetryPending = constants[1] != 0;
      // Besides the flags, this reset points targetCell back at the first stage cell.
      targetCell   = constants[18];
    }
    if (!firstStageDone && !secondStageDone && !thirdStageDone) {
      if (GameData2.currentCell != constants[18]) {
        navigate(constants[18], constants[20], constants[19], constants[19]);
        return;
      }
      if (!hasQueuedTarget() && firstRetryPending) {
        firstStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!firstRetryPending && !hasQueuedTarget()) {
        requestAction(constants[25], constants[19]);
        return;
      }
      if (hasQueuedTarget()) {
        firstRetryPending = constants[0] != 0;
        selectNearest();
        return;
      }
    } else if (firstStageDone && !secondStageDone && !thirdStageDone) {
      if (GameData2.currentCell != constants[23]) {
        navigate(constants[23], constants[20], constants[19], constants[19]);
        return;
      }
      if (!hasQueuedTarget() && secondRetryPending) {
        secondStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!secondRetryPending && !hasQueuedTarget()) {
        requestAction(constants[26], constants[19]);
        return;
      }
      if (hasQueuedTarget()) {
        secondRetryPending = constants[0] != 0;
        selectNearest();
        return;
      }
    } else if (firstStageDone && secondStageDone && !thirdStageDone) {
      if (GameData2.currentCell != constants[24]) {
        navigate(constants[24], constants[20], constants[19], constants[19]);
        return;
      }
      if (thirdRetryPending && !hasQueuedTarget()) {
        thirdStageDone = constants[0] != 0;
        SessionManager.sleepFor(250);
        return;
      }
      if (!thirdRetryPending && !hasQueuedTarget()) {
        // Inside the window, where cur1 equals firstValue, or is the value after it with cur2
        // below secondValue, an action is requested only while pendingCount is below
        // constants[28]. Otherwise the throttled sync path runs. Outside the window, the action is
        // requested every time.
        if (cur1 == SettingsForm4.firstValue
            || (cur1 == SettingsForm4.firstValue + constants[0] && cur2 < SettingsForm4.secondValue)) {
          if (Unit.pendingCount < constants[28]) {
            requestAction(constants[27], constants[19]);
            return;
          } else {
            if (System.currentTimeMillis() - lastSyncTime >= 30000) {
              Analytics.record(retryMessage);
              lastSyncTime = System.currentTimeMillis();
              maybeSync();
              finishRound();
            }
          }
        } else {
          requestAction(constants[27], constants[19]);
        }
      }
      // This branch has no return after the request logic, so a sprite queued in the same tick is
      // picked at once.
      if (hasQueuedTarget()) {
        thirdRetryPending = constants[0] != 0;
        selectNearest();
      }
    } else if (firstStageDone && secondStageDone && thirdStageDone) {
      // Final stage: outside the stage cells it returns to constants[18]. Inside them it only runs
      // the 30 000 ms sync path.
      if (GameData2.currentCell != constants[18] && GameData2.currentCell != constants[23]
          && GameData2.currentCell != constants[24]) {
        navigate(constants[18], constants[20], constants[19], constants[19]);
        return;
      }
      if (System.currentTimeMillis() - lastSyncTime >= 30000) {
        Analytics.record(retryMessage);
        lastSyncTime = System.currentTimeMillis();
        maybeSync();
        finishRound();
      }
    }
  }
}
