/*
 * Drives a per-tick automation task for the player's unit. Each onTick handles pause, stop and
 * skip checks, then does one of two things: it walks to and works the map chosen for the unit's
 * level bracket, or, when that bracket maps to constants[18], it runs a three-stage sequence over
 * the map phases constants[18], constants[23] and constants[24]. Stage progress lives in static
 * flags shared by runStageMachine, runLegacyStage and start, and useAlternate picks which of the
 * two stage routines runs. Each stage moves to its phase and approaches a fixed point until a
 * marker of category constants[31] appears, dispatches toward a chosen marker, and advances once
 * no such marker remains. Numeric ids, thresholds and most boolean results come from the constants
 * table, which the static initializer builds from decoded text, so initStrings must run before
 * initConstants.
 */
package game10;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Relies on inherited members (prepare, moveTo, approach, setTarget, stop, shouldStop, haltTask,
 * handlePause and the targetMap, targetZone and mapSolid fields) that are not declared in this
 * class.
 */
public class ScheduleController extends BaseTask
{
  /**
   * Decoded text whose characters initConstants packs four at a time into the constants table; it
   * must hold a value before initConstants reads it.
   */
  private static String encodedStrings;
  /**
   * Time zone id used by getClockField for every clock read, so the hour and minute checks in
   * maybeSwitchLevel and runLegacyStage are taken in this zone.
   */
  private static String timeZoneId;
  private static String uStatusText;
  private static String retryNotice;
  private static String waitNotice;
  private static String idleNotice;
  private static String prefix;
  /**
   * Lookup table for map ids, level bounds, thresholds and the values that boolean results are
   * derived from, as in constants[k] != 0.
   */
  private static int[] constants;
  public static boolean restartOnStart;
  public static boolean pendingSwitch;
  /**
   * Consumed by finishRestart, which acts on it only while pendingSwitch is clear;
   * maybeSwitchLevel clears pendingSwitch, which is why the stage code calls it first.
   */
  public static boolean pendingRestart;
  /**
   * Timestamp for the 30-second throttle on the idle and retry notices and the switch/restart
   * checks that run with them.
   */
  private long lastCheckMillis;
  /**
   * Timestamp for the 10-second throttle on waitNotice; the full reset in runStageMachine also
   * stamps it, so the next warning waits another 10 seconds.
   */
  private long lastWarnMillis;
  /**
   * Spaces map-cycling moves in the final stage of runStageMachine at least 3 seconds apart; only
   * a cycling move updates it.
   */
  private long lastRetryMillis = 0L;
  private long startMillis;
  /**
   * Set by clearPending and consumed by shouldSkip, so the TileMap check there follows a call to
   * clearPending, such as the one in start.
   */
  private boolean skipNextCheck;
  /**
   * Selects runStageMachine when set and runLegacyStage otherwise; start reassigns it from the
   * table after the static initializer has also done so.
   */
  public static boolean useAlternate;
  /**
   * The Ready flags record which stages are finished; a stage's Ready flag is set only after its
   * Done or Failed flag has recorded a blocking marker and that marker is gone again.
   */
  public static boolean stage1Ready;
  public static boolean stage2Ready;
  public static boolean stage3Ready;
  public static boolean stage1Failed;
  public static boolean stage2Done;
  public static boolean stage3Done;
  public static boolean spareFlag;
  private static int guardValue;

  /**
   * Order matters: initConstants reads encodedStrings, which initStrings fills, and useAlternate
   * reads the finished table.
   */
  static
  {
    initStrings();
    initConstants();
    useAlternate =(constants[1] != 0);
  }

  /**
   * When skipNextCheck is clear, returns the constants[1] flag without touching TileMap. When it
   * is set, it reassigns it from the table and halts the task, returning the constants[0] flag, if
   * the current phase is neither a blocked key nor crossable per TileMap.
   */
  private boolean shouldSkip()
  {
    if(guardValue != guardValue)
    {
    }
    if(!skipNextCheck)
    {
      return(constants[1] != 0);
    }
    else
    {
      skipNextCheck =(constants[1] != 0);

      if(!TileMap.isBlockedKey(TileMap.animPhase) && !TileMap.isCrossable(TileMap.animPhase))
      {
        haltTask();
        return(constants[0] != 0);
      }
      else
      {
        return(constants[1] != 0);
      }
    }
  }

  /**
   * With option four off, returns the constants[1] flag. Otherwise, returns the constants[0] flag
   * for a level in [constants[2], constants[6]], which spans the first two brackets used by
   * mapLevel, or in [constants[14], constants[15]].
   */
  public static boolean isSpecialRegion()
  {
    if(guardValue != guardValue)
    {
    }
    if(!SettingsForm4.optionFourEnabled)
    {
      return(constants[1] != 0);
    }
    int levelId = Unit.getInstance().level;
    if(levelId >= constants[2] && levelId <= constants[6])
    {
      return(constants[0] != 0);
    }
    if(levelId >= constants[14] && levelId <= constants[15])
    {
      return(constants[0] != 0);
    }
    return(constants[1] != 0);
  }

  /**
   * Rejects null creatures, those with countCv at or below zero, state 0 or constants[0], those
   * matched by SettingsForm5.matchesThreshold, and two sprite-based cases. Looping creatures are
   * always accepted after that. The rest are decided by tier, each of three tiers reading its own
   * Unit toggle, and any other tier is rejected.
   */
  private static boolean isEligible(Creature creature)
  {
    if(guardValue != guardValue)
    {
    }
    if(creature == null || creature.countCv <= 0 || creature.state == 0 || creature.state == constants[0] || SettingsForm5.matchesThreshold(creature))
    {
      return(constants[1] != 0);
    }
    if((creature.spriteId == constants[34] && creature.state == constants[35]) || creature.spriteId == constants[36])
    {
      return(constants[1] != 0);
    }
    if(creature.looping)
    {
      return(constants[0] != 0);
    }
    if(creature.tier == 0)
    {
      return Unit.debugOverlay;
    }
    if(creature.tier == constants[0])
    {
      return Unit.ignoreErrors;
    }
    if(creature.tier == constants[30])
    {
      return Unit.trimInput;
    }
    return(constants[1] != 0);
  }

  /**
   * Returns the constants[0] flag exactly when findOtherPeerName finds no peer label, including
   * when there are too few peers to search.
   */
  public static boolean isNoPeerAvailable()
  {
    if(guardValue != guardValue)
    {
    }
    String peerLabel = findOtherPeerName();
    if(peerLabel == null)
    {
      return(constants[0] != 0);
    }
    return(constants[1] != 0);
  }

  /**
   * Picks one marker from Board.markers and sends its spriteId through GameSender; with an empty
   * list or no marker passing the filters, nothing is sent. A marker must beat the current best
   * distance, pass a scene, template or mode test, and pass a pending-count, category or
   * known-template test.
   */
  public static void dispatchBestCandidate()
  {
    if(guardValue != guardValue)
    {
    }
    int bestDistance = constants[32];
    MapMarker bestMarker = null;
    Unit unit = Unit.getInstance();
    // The same three phases that runStageMachine treats as its sequence maps.
    boolean inScene = TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24];
    boolean prioritizeScene = inScene ?(constants[0] != 0) :(constants[1] != 0);
    for(int i = constants[1]; i < Board.markers.size(); i++)
    {
      MapMarker marker =(MapMarker) Board.markers.elementAt(i);
      int distance = distance(unit.posX, unit.posY, marker.currentX, marker.currentY);
      // The && binds before ?:, so the result comes from the constants[0] flag only when the scene
      // is prioritised and the marker's category is constants[31].
      boolean matchesScene = prioritizeScene && marker.template.category == constants[31] ?(constants[0] != 0) :(constants[1] != 0);
      // A candidate is weighed when bestDistance still equals constants[19] or when it is strictly
      // nearer, so on equal distances the earlier marker in the list is kept.
      if(bestDistance == constants[19] || distance < bestDistance)
      {
        // The && binds before the ||, so the last test needs both animState.mode equal to
        // constants[0] and the template id equal to constants[33].
        if(matchesScene ||
           Navigator.accepts(marker.template) ||
           unit.animState.mode == constants[0] &&
           marker.template.templateId == constants[33])
        {
          // Again && binds first: a flagged template qualifies only if Navigator also reports its
          // id as known.
          if(Navigator.pendingCount() > constants[30] ||
             marker.template.category == constants[31] ||
             marker.template.flagged && Navigator.isKnown(marker.template.templateId))
          {
            bestDistance = distance;
            bestMarker = marker;
          }
        }
      }
    }
    if(bestMarker != null)
    {
      GameSender.getInstance().sendShortZ(bestMarker.spriteId);
    }
  }

  /**
   * Acts only while a restart is pending and no level switch is; it resets Navigator, waits one
   * second, then dispatches state before clearing pendingRestart, so a second call does nothing.
   */
  public static void finishRestart()
  {
    if(guardValue != guardValue)
    {
    }
    if(pendingRestart && !pendingSwitch)
    {
      Navigator.resetState();
      AppController.sleepFor(1000L);
      AppController.dispatchState();
      pendingRestart =(constants[1] != 0);
    }
  }

  @Override
  public String toString()
  {
    if(guardValue != guardValue)
    {
    }
    // Concatenates the decoded prefix with the bracket code, which is empty when the level falls
    // outside every bracket.
    return prefix + levelCode();
  }

  /**
   * Checks six ranges in order and returns the first match's map id, the last range being
   * open-ended from constants[17]. A cellId inside [constants[8], constants[9]] returns
   * constants[10], while a value below constants[2] or in a gap between ranges returns
   * constants[19].
   */
  public static int mapLevel(int cellId)
  {
    if(guardValue != guardValue)
    {
    }
    if(cellId >= constants[2] && cellId <= constants[3])
    {
      return constants[4];
    }
    if(cellId >= constants[5] && cellId <= constants[6])
    {
      return constants[7];
    }
    if(cellId >= constants[8] && cellId <= constants[9])
    {
      return constants[10];
    }
    if(cellId >= constants[11] && cellId <= constants[12])
    {
      return constants[13];
    }
    if(cellId >= constants[14] && cellId <= constants[15])
    {
      return constants[16];
    }
    if(cellId >= constants[17])
    {
      return constants[18];
    }
    return constants[19];
  }

  private static void logMessage(String message)
  {
    if(guardValue != guardValue)
    {
    }
    boolean isReady = AppController.ready;
  }

  /**
   * Rescans Board.markers on each call and reports whether any marker's template has category
   * constants[31]; an empty list yields the constants[1] flag.
   */
  public static boolean hasBlockingEntry()
  {
    if(guardValue != guardValue)
    {
    }
    for(int i = constants[1]; i < Board.markers.size(); i++)
    {
      MapMarker marker =(MapMarker) Board.markers.elementAt(i);
      if(marker.template.category == constants[31])
      {
        return(constants[0] != 0);
      }
    }
    return(constants[1] != 0);
  }

  /**
   * Runs one step of the three-stage sequence per tick, returning after each move, approach or
   * stage change so that the next tick sees updated state.
   */
  private void runStageMachine()
  {
    if(guardValue != guardValue)
    {
    }
    logMessage("");
    boolean inRaid = TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24];
    // Once Unit.counter reaches zero while on one of the three phases, any progress flags are
    // cleared, restarting the sequence from stage 1.
    if(inRaid && Unit.counter == 0 && (stage1Ready || stage2Ready || stage3Ready || stage1Failed || stage2Done || stage3Done))
    {
      stage1Ready =(constants[1] != 0);
      stage2Ready =(constants[1] != 0);
      stage3Ready =(constants[1] != 0);
      stage1Failed =(constants[1] != 0);
      stage2Done =(constants[1] != 0);
      stage3Done =(constants[1] != 0);
    }
    if(stage1Ready || stage2Ready || stage3Ready)
    {
      // Stage 2 on phase constants[23]: move there, approach point constants[26] until a blocking
      // marker appears, record it in stage2Done and dispatch, then mark stage 2 ready once the
      // markers are gone.
      if(stage1Ready && !stage2Ready)
      {
        if(TileMap.animPhase != constants[23])
        {
          moveTo(constants[23], constants[20], constants[19], constants[19]);
          return;
        }
        // This test comes before the approach branch, so a stage whose marker has appeared and
        // cleared advances instead of approaching again.
        if(!hasBlockingEntry() && stage2Done)
        {
          stage2Ready =(constants[0] != 0);
          // Pauses a quarter second after advancing, before the next tick acts on the new stage.
          AppController.sleepFor(250L);
          return;
        }
        if(!stage2Done && !hasBlockingEntry())
        {
          approach(constants[26], constants[19]);
          return;
        }
        if(hasBlockingEntry())
        {
          stage2Done =(constants[0] != 0);
          dispatchBestCandidate();
          return;
        }
      }
      else if(stage1Ready && stage2Ready && !stage3Ready)
      {
        // Stage 3 repeats the same pattern on phase constants[24] with approach point
        // constants[27] and the stage3Done and stage3Ready flags.
        if(TileMap.animPhase != constants[24])
        {
          moveTo(constants[24], constants[20], constants[19], constants[19]);
          return;
        }
        if(stage3Done && !hasBlockingEntry())
        {
          stage3Ready =(constants[0] != 0);
          AppController.sleepFor(250L);
          return;
        }
        if(!stage3Done && !hasBlockingEntry())
        {
          approach(constants[27], constants[19]);
          return;
        }
        if(hasBlockingEntry())
        {
          stage3Done =(constants[0] != 0);
          dispatchBestCandidate();
          return;
        }
      }
      else if(stage1Ready && stage2Ready && stage3Ready)
      {
        // One timestamp serves both throttles in this branch, so the 3-second and 10-second checks
        // compare against the same instant.
        long nowMs = System.currentTimeMillis();
        if(TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24])
        {
          // Example: with lastRetryMillis at 10000 and nowMs at 12500, the difference 2500 is
          // under 3000 and the tick does nothing; at 13000 it proceeds.
          if(nowMs - lastRetryMillis < 3000L)
          {
            return;
          }
          if(hasBlockingEntry())
          {
            dispatchBestCandidate();
          }
          else
          {
            // With no blocking marker, it engages the creature chosen by findBestTarget and
            // approaches it; the map changes only when no creature is eligible.
            Creature bestCreature = findBestTarget();
            if(bestCreature != null)
            {
              setTarget(bestCreature);
              approach(constants[19], constants[19]);
            }
            else
            {
              // cycle through the three raid maps
              int nextPhase = TileMap.animPhase == constants[18] ? constants[23] :(TileMap.animPhase == constants[23] ? constants[24] : constants[18]);
              lastRetryMillis = nowMs;
              moveTo(nextPhase, constants[20], constants[19], constants[19]);
              return;
            }
          }
        }
        else if(SettingsForm4.optionFourEnabled)
        {
          // A positive pageSize supplies both the scene and the map group; for example, pageSize 7
          // and pageCount 2 give moveTo(7, 2, ...), and otherwise constants[18] and constants[20]
          // are used.
          int sceneA = SettingsForm4.pageSize > 0 ? SettingsForm4.pageSize : constants[18];
          int sceneB = SettingsForm4.pageSize > 0 ? SettingsForm4.pageCount : constants[20];
          int moveSceneId = sceneA;
          int moveMapGroup = sceneB;
          if(TileMap.animPhase != moveSceneId)
          {
            moveTo(moveSceneId, moveMapGroup, constants[19], constants[19]);
            return;
          }
          // With no other peer left, every stage flag is cleared and the unit returns to
          // constants[18], so the next ticks run stage 1 again.
          if(isNoPeerAvailable())
          {
            stage1Ready =(constants[1] != 0);
            stage2Ready =(constants[1] != 0);
            stage3Ready =(constants[1] != 0);
            stage1Failed =(constants[1] != 0);
            stage2Done =(constants[1] != 0);
            stage3Done =(constants[1] != 0);
            lastWarnMillis = nowMs;
            moveTo(constants[18], constants[20], constants[19], constants[19]);
            return;
          }
          if(nowMs - lastWarnMillis >= 10000L)
          {
            Navigator.showMessage(waitNotice);
            lastWarnMillis = nowMs;
          }
        }
        else
        {
          // Sends an empty message whenever more than constants[0] peers are listed, on every tick
          // that reaches this branch.
          if(Board.peers.size() > constants[0])
          {
            GameSender.getInstance().sendEmptyMessage();
          }
          // maybeSwitchLevel runs before finishRestart so that a switch completed in this call
          // clears pendingSwitch and lets a pending restart finish in the same call.
          if(nowMs - lastCheckMillis >= 30000L)
          {
            Navigator.showMessage(idleNotice);
            lastCheckMillis = nowMs;
            maybeSwitchLevel();
            finishRestart();
          }
        }
      }
      return;
    }
    else if(TileMap.animPhase != constants[18])
    {
      moveTo(constants[18], constants[20], constants[19], constants[19]);
      return;
    }
    else
    {
      // Stage 1 on phase constants[18] follows the same order as the later stages: advance if the
      // recorded marker has cleared, approach point constants[25] while none has appeared,
      // otherwise record it and dispatch.
      if(!hasBlockingEntry() && stage1Failed)
      {
        stage1Ready =(constants[0] != 0);
        AppController.sleepFor(250L);
        return;
      }
      if(!stage1Failed && !hasBlockingEntry())
      {
        approach(constants[25], constants[19]);
        return;
      }
      if(hasBlockingEntry())
      {
        stage1Failed =(constants[0] != 0);
        dispatchBestCandidate();
      }
    }
  }

  /**
   * Uses the same bounds as mapLevel and returns a fixed two-digit code for each bracket, with the
   * same open-ended top bracket, and an empty string below or between brackets.
   */
  public static String levelCode()
  {
    if(guardValue != guardValue)
    {
    }
    if(Unit.getInstance().level >= constants[2] && Unit.getInstance().level <= constants[3])
    {
      return "35";
    }
    if(Unit.getInstance().level >= constants[5] && Unit.getInstance().level <= constants[6])
    {
      return "45";
    }
    if(Unit.getInstance().level >= constants[8] && Unit.getInstance().level <= constants[9])
    {
      return "55";
    }
    if(Unit.getInstance().level >= constants[11] && Unit.getInstance().level <= constants[12])
    {
      return "65";
    }
    if(Unit.getInstance().level >= constants[14] && Unit.getInstance().level <= constants[15])
    {
      return "75";
    }
    if(Unit.getInstance().level >= constants[17])
    {
      return "95";
    }
    return "";
  }

  /**
   * Each text field is decoded through decodeString; a table whose checksum does not match yields
   * an empty string, which initConstants would then turn into an empty table.
   */
  private static void initStrings()
  {
    if(guardValue != guardValue)
    {
    }
    timeZoneId = decodeString(new byte[] {});
    uStatusText = decodeString(new byte[] {});
    retryNotice = decodeString(new byte[] {});
    waitNotice = decodeString(new byte[] {});
    idleNotice = decodeString(new byte[] {});
    prefix = decodeString(new byte[] {});
    encodedStrings = decodeString(new byte[] { 108,

                    -38,

                    -77,

                    51,

                    53,

                    -30,

                    0,

                    -73,

                    -124,

                    52,

                    -67,

                    60,

                    100,

                    -99,

                    111,

                    -113,

                    -68,

                    10,

                    67,

                    89,

                    5,

                    -78,

                    80,

                    47,

                    -44,

                    4,

                    109,

                    -7,

                    -108,

                    77,

                    95,

                    -32,

                    -52,

                    122,

                    19,

                    0,

                    -43,

                    66,

                    -96,

                    -52,

                    -28,

                    84,

                    29,

                    -63,

                    -60,

                    125,

                    -113,

                    50,

                    28,

                    -86,

                    35,

                    79,

                    -91,

                    18,

                    -16,

                    -75,

                    52,

                    -92,

                    -51,

                    52,

                    -12,

                    45,

                    -1,

                    77,

                    44,

                    -102,

                    -13,

                    -9,

                    117,

                    34,

                    -64,

                    -51,

                    68,

                    -12,

                    -3,

                    -104,

                    -119,

                    18,

                    -20,

                    -21,

                    -77,

                    -107,

                    -62,

                    97,

                    -126,

                    -73,

                    95,

                    -60,

                    -43,

                    11,

                    108,

                    -41,

                    -102,

                    -115,

                    31,

                    -58,

                    -73,

                    58,

                    83,

                    18,

                    33,

                    -126,

                    96,

                    -41,

                    -26,

                    -10,

                    93,

                    -6,

                    -124,

                    115,

                    -84,

                    -74,

                    -36,

                    106,

                    46,

                    77,

                    -27,

                    82,

                    -80,

                    -92,

                    124,

                    100,

                    13,

                    -86,

                    119,

                    -25,

                    -65,

                    102,

                    -20,

                    -97,

                    51,

                    -78,

                    -75,

                    -118,

                    -128,

                    55,

                    4,

                    -70,

                    61,

                    -102,

                    -28,

                    2,

                    -17,

                    86,

                    60,

                    5,

                    -61,

                    98,

                    -123,

                    119,

                    122,

                    71,

                    84,

                    -124,

                    40,

                    -48,

                    20,

                    -51,

                    -33,

                    62,

                    76,

                    -6,

                    -109,

                    17,

                    -12,

                    67,

                    99,

                    -56,

                    33,

                    23,

                    88,

                    -5,

                    15,

                    17 });
  }

  /**
   * Tracks two candidates over Board.creatures: the nearest looping creature, and among the others
   * the highest tier with distance as tie-break. A looping creature always wins if one exists.
   * Example: tier 2 at 50, tier 2 at 30 and tier 1 at 5 select the tier 2 creature at 30.
   */
  private Creature findBestTarget()
  {
    if(guardValue != guardValue)
    {
    }
    Creature bestPrimary = null;
    Creature bestLooping = null;
    int bestPrimaryDist = constants[1];
    int bestLoopingDist = constants[1];
    Unit self = Unit.getInstance();
    for(int i = constants[1]; i < Board.creatures.size(); i++)
    {
      Creature t =(Creature) Board.creatures.elementAt(i);
      if(isEligible(t))
      {
        // Distance is measured to the creature's origin, not its current position; without a unit
        // every candidate gets constants[1], so the list order decides ties.
        int d =(self == null) ? constants[1] : TrigTables.distance(self.posX, self.posY, t.originX, t.originY);
        if(t.looping)
        {
          if(bestLooping == null || d < bestLoopingDist)
          {
            bestLooping = t;
            bestLoopingDist = d;
          }
        }
        else
        {
          // The first eligible non-looping creature is taken unconditionally and becomes the
          // baseline for later comparisons.
          if(bestPrimary == null)
          {
            bestPrimary = t;
            bestPrimaryDist = d;
          }
          else
          {
            if(t.tier > bestPrimary.tier)
            {
              bestPrimary = t;
              bestPrimaryDist = d;
            }
            else if(t.tier == bestPrimary.tier)
            {
              if(d < bestPrimaryDist)
              {
                bestPrimary = t;
                bestPrimaryDist = d;
              }
            }
          }
        }
      }
    }
    if(bestLooping != null)
    {
      return bestLooping;
    }
    return bestPrimary;
  }

  /**
   * Builds a fresh Calendar on each call in the configured zone and returns the requested Calendar
   * field; TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
   */
  public static int getClockField(int field)
  {
    if(guardValue != guardValue)
    {
    }
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    return cal.get(field);
  }

  /**
   * Returns null unless more than constants[0] peers are listed. Otherwise it returns the first
   * peer label that is non-empty, differs from the unit's own name and matches no name in
   * Board.units. The inner scan makes the cost peers times units.
   */
  public static String findOtherPeerName()
  {
    if(guardValue != guardValue)
    {
    }
    if(Board.peers.size() <= constants[0])
    {
      return null;
    }
    String selfName = Unit.getInstance().name;
    for(int i = constants[1]; i < Board.peers.size(); i++)
    {
      Actor2 peer =(Actor2) Board.peers.elementAt(i);
      if(peer != null && peer.label != null && peer.label.length() != 0 && !peer.label.equals(selfName))
      {
        boolean inRoster =(constants[1] != 0);
        for(int j = constants[1]; j < Board.units.size(); j++)
        {
          Unit other =(Unit) Board.units.elementAt(j);
          if(other != null && other.name != null && other.name.equals(peer.label))
          {
            inRoster =(constants[0] != 0);
            break;
          }
        }
        if(!inRoster)
        {
          return peer.label;
        }
      }
    }
    return null;
  }

  /**
   * Squares the offsets, returns constants[1] for a non-positive sum, and otherwise refines an
   * integer root estimate until two successive values differ by no more than constants[0].
   */
  public static int distance(int x1, int y1, int x2, int y2)
  {
    if(guardValue != guardValue)
    {
    }
    int dx = x1 - x2;
    int dy = y1 - y2;
    int sq = dx * dx + dy * dy;
    if(sq <= 0)
    {
      return constants[1];
    }
    // integer square root by Newton iteration
    int r =(sq + constants[0]) / constants[30];
    int t;
    do
    {
      t = r;
      r = r / constants[30] + sq /(r << constants[0]);
    }
    while(Math.abs(t - r) > constants[0]);
    return r;
  }

  /**
   * The characters go into the int in big-endian order: codes 0, 0, 1 and 2 give (1 << 8) | 2 =
   * 258. Characters left over after the last full group of four are dropped.
   */
  private static void initConstants()
  {
    if(guardValue != guardValue)
    {
    }
    // every four chars of the decoded text form one int
    String s = encodedStrings;
    int n = s.length() / 4;
    constants = new int[n];
    for(int i = 0; i < n; i++)
    {
      constants[i] =(s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
    }
  }

  /**
   * Fires only with a switch pending and no restart pending, and only when the zone clock matches
   * primaryLimit:secondaryLimit advanced by constants[0] minutes. When secondaryLimit +
   * constants[0] equals constants[11], the minute wraps to 0 and the hour gains one before taking
   * it modulo constants[29].
   */
  public static void maybeSwitchLevel()
  {
    if(guardValue != guardValue)
    {
    }
    int globalHour = getClockField(constants[21]);
    int zoneMinute = getClockField(constants[22]);
    int expectedMinute =(SettingsForm4.secondaryLimit + constants[0]) % constants[11];
    int expectedHour =(SettingsForm4.primaryLimit + constants[0] +(SettingsForm4.secondaryLimit + constants[0]) / constants[11]) % constants[29];
    if(pendingSwitch && !pendingRestart)
    {
      if(globalHour == expectedHour && zoneMinute == expectedMinute)
      {
        // teamA stays empty and teamB holds only this unit when the card lists are sent;
        // pendingSwitch is then cleared so the same minute does not send twice.
        SyncVector teamA = new SyncVector();
        SyncVector teamB = new SyncVector();
        teamB.addElement(Unit.getInstance());
        GameSender.getInstance().sendCardLists(teamA, teamB, constants[30]);
        pendingSwitch =(constants[1] != 0);
        Navigator.resetState();
      }
    }
  }

  /**
   * Prepares the base task, aims at the map for the current level bracket, resets every stage flag
   * so the sequence starts at stage 1, and arms skipNextCheck through clearPending for the first
   * tick.
   */
  public void start()
  {
    if(guardValue != guardValue)
    {
    }
    super.prepare();
    targetMap = currentLevel();
    mapSolid = TileMap.isSolid(currentLevel());
    targetZone = constants[20];
    useAlternate =(constants[1] != 0);
    startMillis = System.currentTimeMillis();
    stage1Ready =(constants[1] != 0);
    stage2Ready =(constants[1] != 0);
    stage3Ready =(constants[1] != 0);
    stage1Failed =(constants[1] != 0);
    stage2Done =(constants[1] != 0);
    stage3Done =(constants[1] != 0);
    if(restartOnStart)
    {
      restartOnStart =(constants[1] != 0);
    }
    clearPending();
  }

  /**
   * Each byte is XORed with a position term, (i * 13) & 255, and with a key byte, has another key
   * byte subtracted, and is masked to 8 bits. The result is accepted only if its checksum matches
   * and it decodes as UTF-8; any failure returns an empty string.
   */
  private static String decodeString(byte[] encoded)
  {
    if(guardValue != guardValue)
    {
    }
    int len = encoded.length - 2;
    byte[] raw = new byte[len];
    byte[] key = {};
    for(int i = 0; i < len; i++)
    {
      int b1 = encoded[i] & 255;
      int keyMix = key[(i * 7 + 3) & 15] & 255;
      b1 ^=((i * 13) & 255);
      raw[i] =(byte)((b1 ^ keyMix) -(key[i & 15] & 255) & 255);
    }
    // the last two bytes hold a checksum of the decoded text
    int checksum = 0;
    for(int i = 0; i < len; i++)
    {
      // The + binds before &, so each step is (checksum * 31 + byte) mod 65536; the bytes 1 and 2
      // give 1 and then 33.
      checksum = checksum * 31 + ((raw[i] & 255)) & 65535;
    }
    // The two trailing bytes are read big-endian, high byte first, to match the 16-bit checksum.
    int expected =(encoded[len] & 255) << 8 |(encoded[len + 1] & 255);
    if(checksum != expected)
    {
      return "";
    }
    try
    {
      return new String(raw, 0, len, "UTF-8");
    }
    catch(Exception e)
    {
      return "";
    }
  }

  public final void clearPending()
  {
    if(guardValue != guardValue)
    {
    }
    skipNextCheck =(constants[0] != 0);
  }

  /**
   * Maps the unit's current level through mapLevel, so every caller gets constants[19] when the
   * level lies outside all brackets.
   */
  public static int currentLevel()
  {
    if(guardValue != guardValue)
    {
    }
    return mapLevel(Unit.getInstance().level);
  }

  /**
   * Needs a bracket for the unit's level and more than constants[0] peers. It refreshes peer
   * targets, then reports whether any other peer's target has a positive level outside that
   * bracket; with a bracket [a, b], a level of b + 1 counts while 0 is ignored.
   */
  public static boolean hasForeignPeer()
  {
    if(guardValue != guardValue)
    {
    }
    int[] range = rangeForLevel();
    if(range == null)
    {
      return(constants[1] != 0);
    }
    if(Board.peers.size() <= constants[0])
    {
      return(constants[1] != 0);
    }
    Actor2.refreshTargets();
    int selfId = Unit.getInstance().unitId;
    for(int i = constants[1]; i < Board.peers.size(); i++)
    {
      Actor2 peer =(Actor2) Board.peers.elementAt(i);
      if(peer != null && peer.unitId != selfId && peer.target != null)
      {
        int peerLevel = peer.target.level;
        if(peerLevel > 0 &&(peerLevel < range[constants[1]] || peerLevel > range[constants[0]]))
        {
          return(constants[0] != 0);
        }
      }
    }
    return(constants[1] != 0);
  }

  @Override
  protected void onTick()
  {
    if(guardValue != guardValue)
    {
    }
    // handlePause does not end the tick; the stop and skip checks still run afterwards.
    if(Navigator.paused)
    {
      handlePause();
    }
    // Stopping returns at once, so nothing else in the tick acts on a unit that shouldStop
    // rejected.
    if(shouldStop(Unit.getInstance()))
    {
      stop(constants[1] != 0);
      return;
    }
    if(shouldSkip())
    {
      return;
    }
    if(!SettingsForm4.optionFourEnabled && Board.peers.size() > constants[0])
    {
      GameSender.getInstance().sendEmptyMessage();
    }
    // Only the bracket that maps to constants[18] runs the stage sequence; the others approach on
    // targetMap or move there with targetZone.
    if(currentLevel() == constants[18])
    {
      if(useAlternate)
      {
        runStageMachine();
      }
      else
      {
        runLegacyStage();
      }
    }
    else
    {
      if(TileMap.animPhase == targetMap)
      {
        approach(constants[19], constants[19]);
      }
      else
      {
        moveTo(targetMap, targetZone, constants[19], constants[19]);
      }
    }
  }

  /**
   * Follows the same stage order as runStageMachine. The differences are that its reset also
   * points targetMap back at constants[18], that stage 3 approaches only inside a clock window and
   * below a counter limit, and that the final stage only sends notices.
   */
  private void runLegacyStage()
  {
    if(guardValue != guardValue)
    {
    }
    logMessage(uStatusText);
    int globalHour = getClockField(constants[21]);
    int zoneMinute = getClockField(constants[22]);
    boolean inRaidPhase = TileMap.animPhase == constants[18] ||
                          TileMap.animPhase == constants[23] ||
                          TileMap.animPhase == constants[24];
    if(inRaidPhase && Unit.counter == 0 &&
       (stage1Ready || stage2Ready || stage3Ready || stage1Failed || stage2Done || stage3Done))
    {
      stage1Ready =(constants[1] != 0);
      stage2Ready =(constants[1] != 0);
      stage3Ready =(constants[1] != 0);
      stage1Failed =(constants[1] != 0);
      stage2Done =(constants[1] != 0);
      stage3Done =(constants[1] != 0);
      targetMap = constants[18];
    }
    // Unlike runStageMachine, this stage 2 branch also requires stage3Ready to be clear.
    if(stage1Ready || stage2Ready || stage3Ready)
    {
      if(stage1Ready && !stage2Ready && !stage3Ready)
      {
        if(TileMap.animPhase != constants[23])
        {
          moveTo(constants[23], constants[20], constants[19], constants[19]);
          return;
        }
        if(!hasBlockingEntry() && stage2Done)
        {
          stage2Ready =(constants[0] != 0);
          AppController.sleepFor(250L);
          return;
        }
        if(!stage2Done && !hasBlockingEntry())
        {
          approach(constants[26], constants[19]);
          return;
        }
        if(hasBlockingEntry())
        {
          stage2Done =(constants[0] != 0);
          dispatchBestCandidate();
          return;
        }
      }
      else if(stage1Ready && stage2Ready && !stage3Ready)
      {
        if(TileMap.animPhase != constants[24])
        {
          moveTo(constants[24], constants[20], constants[19], constants[19]);
          return;
        }
        if(stage3Done && !hasBlockingEntry())
        {
          stage3Ready =(constants[0] != 0);
          AppController.sleepFor(250L);
          return;
        }
        if(!stage3Done && !hasBlockingEntry())
        {
          // The && binds before ||: the window is the whole hour primaryLimit plus hour
          // primaryLimit + constants[0] while the minute is below secondaryLimit.
          if(globalHour == SettingsForm4.primaryLimit ||
             globalHour == SettingsForm4.primaryLimit + constants[0] && zoneMinute < SettingsForm4.secondaryLimit)
          {
            // Inside the window, it approaches only while Unit.counter is under constants[28];
            // past that, it sends the retry notice every 30 seconds and runs the switch and
            // restart checks.
            if(Unit.counter < constants[28])
            {
              approach(constants[27], constants[19]);
              return;
            }
            if(System.currentTimeMillis() - lastCheckMillis >= 30000L)
            {
              Navigator.showMessage(retryNotice);
              lastCheckMillis = System.currentTimeMillis();
              maybeSwitchLevel();
              finishRestart();
            }
          }
          else
          {
            approach(constants[27], constants[19]);
          }
        }
        // The notice path and the out-of-window approach do not return, so a blocking marker
        // appearing in the same tick is still recorded here.
        if(hasBlockingEntry())
        {
          stage3Done =(constants[0] != 0);
          dispatchBestCandidate();
          return;
        }
      }
      else if(stage1Ready && stage2Ready && stage3Ready)
      {
        // Once all stages are ready it does not move between the three phases, but keeps sending
        // the 30-second notice and checks; from any other phase it returns to constants[18].
        if(TileMap.animPhase == constants[18] ||
           TileMap.animPhase == constants[23] ||
           TileMap.animPhase == constants[24])
        {
          if(System.currentTimeMillis() - lastCheckMillis >= 30000L)
          {
            Navigator.showMessage(retryNotice);
            lastCheckMillis = System.currentTimeMillis();
            maybeSwitchLevel();
            finishRestart();
          }
        }
        else
        {
          moveTo(constants[18], constants[20], constants[19], constants[19]);
          return;
        }
      }
      return;
    }
    else if(TileMap.animPhase != constants[18])
    {
      moveTo(constants[18], constants[20], constants[19], constants[19]);
      return;
    }
    else
    {
      if(!hasBlockingEntry() && stage1Failed)
      {
        stage1Ready =(constants[0] != 0);
        AppController.sleepFor(250L);
        return;
      }
      if(!stage1Failed && !hasBlockingEntry())
      {
        approach(constants[25], constants[19]);
        return;
      }
      if(hasBlockingEntry())
      {
        stage1Failed =(constants[0] != 0);
        dispatchBestCandidate();
      }
    }
  }

  /**
   * With option four off, every level counts; with it on, only levels in [constants[11],
   * constants[12]] do.
   */
  public static boolean isFastRegion()
  {
    if(guardValue != guardValue)
    {
    }
    if(!SettingsForm4.optionFourEnabled)
    {
      return(constants[0] != 0);
    }
    int levelId = Unit.getInstance().level;
    if(levelId >= constants[11] && levelId <= constants[12])
    {
      return(constants[0] != 0);
    }
    return(constants[1] != 0);
  }

  /**
   * Returns an array of length constants[30] holding the matched bracket's lower bound at index
   * constants[1] and upper bound at index constants[0]. The top bracket is capped at
   * constants[37], and null is returned below the first bracket or in a gap.
   */
  public static int[] rangeForLevel()
  {
    if(guardValue != guardValue)
    {
    }
    int levelId = Unit.getInstance().level;
    if(levelId >= constants[2] && levelId <= constants[3])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[2];
      r[constants[0]] = constants[3];
      return r;
    }
    if(levelId >= constants[5] && levelId <= constants[6])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[5];
      r[constants[0]] = constants[6];
      return r;
    }
    if(levelId >= constants[8] && levelId <= constants[9])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[8];
      r[constants[0]] = constants[9];
      return r;
    }
    if(levelId >= constants[11] && levelId <= constants[12])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[11];
      r[constants[0]] = constants[12];
      return r;
    }
    if(levelId >= constants[14] && levelId <= constants[15])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[14];
      r[constants[0]] = constants[15];
      return r;
    }
    if(levelId >= constants[17])
    {
      int[] r = new int[constants[30]];
      r[constants[1]] = constants[17];
      r[constants[0]] = constants[37];
      return r;
    }
    return null;
  }

}
