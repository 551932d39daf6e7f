/*
 * Runs one automation task per tick: update() checks stop and refresh conditions, then walks to or
 * switches to a map chosen from the local player's level, or, when that level maps to the group in
 * constants[18], runs one of two step-by-step state machines. Both machines pass through three map
 * states (constants[18], [23], [24]), in each moving to a fixed point, selecting ground entries of
 * type constants[31] and moving on once none remain. Every number comes from the constants array,
 * which the static initializer builds from a byte table, so it must run before any other member is
 * used. The phase flags and messages are static and shared by all instances; the timers and
 * needsReset belong to each instance.
 */
package app.strings;

import java.util.Calendar;
import java.util.TimeZone;

public class Options extends Task
{

	/**
	 * initStrings must run first because initConstants reads the encodedTable it sets;
	 * hasLoadedConstants is then taken from constants[1], the same expression initialize uses
	 * later.
	 */
	static
	{
		initStrings();
		initConstants();
		hasLoadedConstants = Options.constants[1] != 0;
	}

	/**
	 * Called by update when hasLoadedConstants is set; each call performs at most one action and
	 * returns. phaseOne, phaseTwo and phaseThreeDone select the stage, while armed, phaseFourDone
	 * and phaseFiveDone record that stage one, two or three has seen a pending ground entry.
	 */
	private void updateStateMachine()
	{
		showStatus("");
		// Standing in any of the three stage maps with Unit.pendingCount at zero while any flag is
		// set puts all six flags back to their initialize value, so the run restarts at stage one
		// on that same tick.
		if ((TileMap.bottomState == constants[18] || TileMap.bottomState == constants[23] || TileMap.bottomState == constants[24]) && Unit.pendingCount == 0 && (phaseOne || phaseTwo || phaseThreeDone || armed || phaseFourDone || phaseFiveDone))
		{
			phaseOne = constants[1] != 0;
			phaseTwo = constants[1] != 0;
			phaseThreeDone = constants[1] != 0;
			armed = constants[1] != 0;
			phaseFourDone = constants[1] != 0;
			phaseFiveDone = constants[1] != 0;
		}
		// Stage one: reach map constants[18], move to point constants[25] until an entry appears,
		// select entries while any remain, then advance once none are left after at least one was
		// seen.
		if (!phaseOne && !phaseTwo && !phaseThreeDone)
		{
			if (TileMap.bottomState != constants[18])
			{
				changeMap(constants[18], constants[20], constants[19], constants[19]);
				return;
			}
			// armed proves an entry was seen, so an empty list here means the map is cleared
			// rather than not yet reached; the 250 ms pause spaces out the stage change.
			if (!hasPendingTarget() && armed)
			{
				phaseOne = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!armed && !hasPendingTarget())
			{
				moveTo(constants[25], constants[19]);
				return;
			}
			if (hasPendingTarget())
			{
				armed = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && !phaseTwo)
		{
			// Stage two repeats the stage-one pattern with map constants[23], point constants[26]
			// and phaseFourDone as the seen marker.
			if (TileMap.bottomState != constants[23])
			{
				changeMap(constants[23], constants[20], constants[19], constants[19]);
				return;
			}
			if (!hasPendingTarget() && phaseFourDone)
			{
				phaseTwo = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!phaseFourDone && !hasPendingTarget())
			{
				moveTo(constants[26], constants[19]);
				return;
			}
			if (hasPendingTarget())
			{
				phaseFourDone = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && phaseTwo && !phaseThreeDone)
		{
			// Stage three repeats it with map constants[24], point constants[27] and
			// phaseFiveDone.
			if (TileMap.bottomState != constants[24])
			{
				changeMap(constants[24], constants[20], constants[19], constants[19]);
				return;
			}
			if (phaseFiveDone && !hasPendingTarget())
			{
				phaseThreeDone = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!phaseFiveDone && !hasPendingTarget())
			{
				moveTo(constants[27], constants[19]);
				return;
			}
			if (hasPendingTarget())
			{
				phaseFiveDone = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && phaseTwo && phaseThreeDone)
		{
			// Final stage: while still on a stage map, select entries, then creatures, and when
			// neither exists rotate 18 to 23 to 24 and back to 18.
			long currentTime = System.currentTimeMillis();
			if (TileMap.bottomState == constants[18] || TileMap.bottomState == constants[23] || TileMap.bottomState == constants[24])
			{
				// lastRetryTime changes only when the map rotates, so this 3000 ms wait applies
				// only just after a rotation; its start value of zero lets the first check pass.
				if (currentTime - lastRetryTime < 3000L)
				{
					return;
				}
				if (hasPendingTarget())
				{
					pickNearestTarget();
					return;
				}
				Creature bestCandidate = findBestCandidate();
				if (bestCandidate != null)
				{
					setTarget(bestCandidate);
					moveTo(constants[19], constants[19]);
					return;
				}
				int nextState;
				// Example: on constants[23] with no entries and no valid creature, nextState
				// becomes constants[24], and ticks in the next 3 s return at the wait above.
				if (TileMap.bottomState == constants[18])
				{
					nextState = constants[23];
				} else
				if (TileMap.bottomState == constants[23])
				{
					nextState = constants[24];
				} else
				{
					nextState = constants[18];
				}
				lastRetryTime = currentTime;
				changeMap(nextState, constants[20], constants[19], constants[19]);
				return;
			}
			// Settings3.boardWidth, when positive, overrides the destination map and boardHeight
			// the second changeMap argument; otherwise constants[18] and constants[20] are used.
			if (Settings3.vibrationEnabled)
			{
				int targetState = Settings3.boardWidth > 0 ? Settings3.boardWidth : constants[18];
				int pixelQ = Settings3.boardWidth > 0 ? Settings3.boardHeight : constants[20];
				if (TileMap.bottomState != targetState)
				{
					changeMap(targetState, pixelQ, constants[19], constants[19]);
					return;
				}
				// When findOtherName returns null, every flag is cleared and the task heads back
				// to constants[18], restarting stage one; otherwise notifyMessage shows at most
				// once per 10 s.
				if (hasNoCurrentName())
				{
					phaseOne = constants[1] != 0;
					phaseTwo = constants[1] != 0;
					phaseThreeDone = constants[1] != 0;
					armed = constants[1] != 0;
					phaseFourDone = constants[1] != 0;
					phaseFiveDone = constants[1] != 0;
					lastCheckTime = currentTime;
					changeMap(constants[18], constants[20], constants[19], constants[19]);
					return;
				}
				if (currentTime - lastCheckTime >= 10000L)
				{
					Console.showMessage(notifyMessage);
					lastCheckTime = currentTime;
				}
				return;
			}
			if (World.members.size() > constants[0])
			{
				MessageSender.getInstance().sendStart();
			}
			// lastSyncTime starts at zero, so the first pass here shows idleMessage at once; later
			// passes repeat every 30 s, trying maybeCommit before finishIfArmed.
			if (currentTime - lastSyncTime >= 30000L)
			{
				Console.showMessage(idleMessage);
				lastSyncTime = currentTime;
				maybeCommit();
				finishIfArmed();
			}
		}
	}

	/**
	 * Used by update when hasLoadedConstants is clear. Same stages as updateStateMachine, but the
	 * reset also points app at constants[18], stage three is gated by a clock window, and the
	 * final stage only waits.
	 */
	private void runPhaseTwo()
	{
		showStatus(waitingStatusMessage);
		// constants[21] and constants[22] are passed as Calendar field numbers, read in the
		// timeZoneId zone.
		int hour = getCalendarField(constants[21]);
		int minute = getCalendarField(constants[22]);
		if ((TileMap.bottomState == constants[18] || TileMap.bottomState == constants[23] || TileMap.bottomState == constants[24]) && Unit.pendingCount == 0 && (phaseOne || phaseTwo || phaseThreeDone || armed || phaseFourDone || phaseFiveDone))
		{
			phaseOne = constants[1] != 0;
			phaseTwo = constants[1] != 0;
			phaseThreeDone = constants[1] != 0;
			armed = constants[1] != 0;
			phaseFourDone = constants[1] != 0;
			phaseFiveDone = constants[1] != 0;
			app = constants[18];
		}
		if (!phaseOne && !phaseTwo && !phaseThreeDone)
		{
			if (TileMap.bottomState != constants[18])
			{
				changeMap(constants[18], constants[20], constants[19], constants[19]);
				return;
			}
			if (!hasPendingTarget() && armed)
			{
				phaseOne = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!armed && !hasPendingTarget())
			{
				moveTo(constants[25], constants[19]);
				return;
			}
			if (hasPendingTarget())
			{
				armed = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && !phaseTwo && !phaseThreeDone)
		{
			if (TileMap.bottomState != constants[23])
			{
				changeMap(constants[23], constants[20], constants[19], constants[19]);
				return;
			}
			if (!hasPendingTarget() && phaseFourDone)
			{
				phaseTwo = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!phaseFourDone && !hasPendingTarget())
			{
				moveTo(constants[26], constants[19]);
				return;
			}
			if (hasPendingTarget())
			{
				phaseFourDone = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && phaseTwo && !phaseThreeDone)
		{
			if (TileMap.bottomState != constants[24])
			{
				changeMap(constants[24], constants[20], constants[19], constants[19]);
				return;
			}
			if (phaseFiveDone && !hasPendingTarget())
			{
				phaseThreeDone = constants[0] != 0;
				Delay.sleep(250L);
				return;
			}
			if (!phaseFiveDone && !hasPendingTarget())
			{
				// Because && binds tighter than ||, the window is the whole hour rowCount plus the
				// minutes below columnCount of hour rowCount + constants[0]; with rowCount 5 and
				// columnCount 30 that is all of hour 5 and minutes 0 to 29 of the next hour.
				if (hour == Settings3.rowCount || hour == Settings3.rowCount + constants[0] && minute < Settings3.columnCount)
				{
					// Inside the window the task moves only while Unit.pendingCount is below
					// constants[28]; otherwise it falls back to the 30 s message, commit and
					// finish cycle.
					if (Unit.pendingCount < constants[28])
					{
						moveTo(constants[27], constants[19]);
						return;
					}
					if (System.currentTimeMillis() - lastSyncTime >= 30000L)
					{
						Console.showMessage(retryMessage);
						lastSyncTime = System.currentTimeMillis();
						maybeCommit();
						finishIfArmed();
					}
				} else
				{
					// No return follows, so the entry check below still runs on this tick.
					moveTo(constants[27], constants[19]);
				}
			}
			if (hasPendingTarget())
			{
				phaseFiveDone = constants[0] != 0;
				pickNearestTarget();
				return;
			}
		} else
		if (phaseOne && phaseTwo && phaseThreeDone)
		{
			// The final stage only repeats the 30 s cycle while on a stage map; off those maps it
			// heads back to constants[18].
			if (TileMap.bottomState == constants[18] || TileMap.bottomState == constants[23] || TileMap.bottomState == constants[24])
			{
				if (System.currentTimeMillis() - lastSyncTime >= 30000L)
				{
					Console.showMessage(retryMessage);
					lastSyncTime = System.currentTimeMillis();
					maybeCommit();
					finishIfArmed();
				}
				return;
			}
			changeMap(constants[18], constants[20], constants[19], constants[19]);
		}
	}

	/**
	 * Returns the constants[0] value, telling update to skip the tick, only when a reset was
	 * requested and the current bottomState is neither blocked nor special. needsReset is cleared
	 * before that test, so each request triggers refreshState at most once, and a request made on
	 * a blocked or special map is dropped.
	 */
	private boolean isPendingStateSkipped()
	{
		if (!needsReset)
		{
			return constants[1] != 0;
		}
		needsReset = constants[1] != 0;
		if (!TileMap.isBlockedTile(TileMap.bottomState) && !TileMap.isSpecialCell(TileMap.bottomState))
		{
			refreshState();
			return constants[0] != 0;
		} else
		{
			return constants[1] != 0;
		}
	}

	/**
	 * Sets needsReset, which makes the next update call refreshState once through
	 * isPendingStateSkipped.
	 */
	public final void clearPending()
	{
		needsReset = constants[0] != 0;
	}

	/**
	 * Tests five inclusive level ranges in order and returns the label of the first match; a level
	 * outside all of them gets "95" at or above constants[17] and an empty label below it.
	 */
	public static String getLevelLabel()
	{
		if (Unit.getLocalPlayer().level >= constants[2] && Unit.getLocalPlayer().level <= constants[3])
		{
			return "35";
		}
		if (Unit.getLocalPlayer().level >= constants[5] && Unit.getLocalPlayer().level <= constants[6])
		{
			return "45";
		}
		if (Unit.getLocalPlayer().level >= constants[8] && Unit.getLocalPlayer().level <= constants[9])
		{
			return "55";
		}
		if (Unit.getLocalPlayer().level >= constants[11] && Unit.getLocalPlayer().level <= constants[12])
		{
			return "65";
		}
		if (Unit.getLocalPlayer().level >= constants[14] && Unit.getLocalPlayer().level <= constants[15])
		{
			return "75";
		}
		return Unit.getLocalPlayer().level < constants[17] ? "" : "95";
	}

	/**
	 * Uses the same five ranges as getLevelLabel; a level in the second range [constants[5],
	 * constants[6]], for example, gives constants[7]. A level in no range gives constants[18] at
	 * or above constants[17], the group that makes update run a state machine, and constants[19]
	 * below it.
	 */
	public static int mapLevelToGroup(int level)
	{
		if (level >= constants[2] && level <= constants[3])
		{
			return constants[4];
		}
		if (level >= constants[5] && level <= constants[6])
		{
			return constants[7];
		}
		if (level >= constants[8] && level <= constants[9])
		{
			return constants[10];
		}
		if (level >= constants[11] && level <= constants[12])
		{
			return constants[13];
		}
		if (level >= constants[14] && level <= constants[15])
		{
			return constants[16];
		}
		return level < constants[17] ? constants[19] : constants[18];
	}

	/**
	 * The array is sized by constants[30], with the lower bound at index constants[1] and the
	 * upper at index constants[0]; the top band ends at constants[37]. Null means no band matched,
	 * which isOutsideZone treats as not outside.
	 */
	public static int[] getLevelBounds()
	{
		int level = Unit.getLocalPlayer().level;
		if (level >= constants[2] && level <= constants[3])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[2];
			bounds[constants[0]] = constants[3];
			return bounds;
		}
		if (level >= constants[5] && level <= constants[6])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[5];
			bounds[constants[0]] = constants[6];
			return bounds;
		}
		if (level >= constants[8] && level <= constants[9])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[8];
			bounds[constants[0]] = constants[9];
			return bounds;
		}
		if (level >= constants[11] && level <= constants[12])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[11];
			bounds[constants[0]] = constants[12];
			return bounds;
		}
		if (level >= constants[14] && level <= constants[15])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[14];
			bounds[constants[0]] = constants[15];
			return bounds;
		}
		if (level >= constants[17])
		{
			int[] bounds = new int[constants[30]];
			bounds[constants[1]] = constants[17];
			bounds[constants[0]] = constants[37];
			return bounds;
		} else
		{
			return null;
		}
	}

	/**
	 * The constants[0] value comes back when vibration is off, or when the level lies in the
	 * fourth range [constants[11], constants[12]].
	 */
	public static boolean isInBand()
	{
		if (!Settings3.vibrationEnabled)
		{
			return constants[0] != 0;
		}
		int level = Unit.getLocalPlayer().level;
		if (level >= constants[11] && level <= constants[12])
		{
			return constants[0] != 0;
		} else
		{
			return constants[1] != 0;
		}
	}

	/**
	 * refreshTargets runs first so each member's target is current. The first member other than
	 * the local team id whose target has a positive level outside the bounds gives the
	 * constants[0] value; levels of zero or below are ignored.
	 */
	public static boolean isOutsideZone()
	{
		int[] bounds = getLevelBounds();
		if (bounds == null)
		{
			return constants[1] != 0;
		}
		if (World.members.size() <= constants[0])
		{
			return constants[1] != 0;
		}
		Item4.refreshTargets();
		int localAlias = Unit.getLocalPlayer().teamId;
		for (int index = constants[1]; index < World.members.size(); index++)
		{
			Item4 candidate = (Item4)World.members.elementAt(index);
			if (candidate != null && candidate.id != localAlias && candidate.target != null)
			{
				int level = candidate.target.level;
				if (level > 0 && (level < bounds[constants[1]] || level > bounds[constants[0]]))
				{
					return constants[0] != 0;
				}
			}
		}
		return constants[1] != 0;
	}

	/**
	 * The rejection tests run before the aggressive check, so the kind and state exclusions apply
	 * to aggressive creatures too. A passive creature is accepted per offsetY tier: 0 by
	 * Unit.debugDraw, constants[0] by enableT, constants[30] by enableU; any other offsetY is
	 * rejected.
	 */
	private static boolean isCandidateValid(Creature candidate)
	{
		if (candidate == null)
		{
			return constants[1] != 0;
		}
		if (candidate.hp <= 0)
		{
			return constants[1] != 0;
		}
		if (candidate.state == 0 || candidate.state == constants[0])
		{
			return constants[1] != 0;
		}
		if (SettingsForm6.shouldTrigger(candidate))
		{
			return constants[1] != 0;
		}
		if (candidate.kind == constants[34] && candidate.state == constants[35])
		{
			return constants[1] != 0;
		}
		if (candidate.kind == constants[36])
		{
			return constants[1] != 0;
		}
		if (candidate.aggressive)
		{
			return constants[0] != 0;
		}
		if (candidate.offsetY == 0)
		{
			return Unit.debugDraw;
		}
		if (candidate.offsetY == constants[0])
		{
			return Unit.enableT;
		}
		if (candidate.offsetY == constants[30])
		{
			return Unit.enableU;
		} else
		{
			return constants[1] != 0;
		}
	}

	/**
	 * One pass over World.creatures: the nearest valid aggressive creature wins over any passive
	 * one. Passive ones rank by higher offsetY, then by shorter distance; for example, offsetY 2
	 * at distance 50 beats offsetY 1 at distance 10.
	 */
	private Creature findBestCandidate()
	{
		Creature bestAggressive = null;
		Creature bestPassive = null;
		int aggressiveDist = constants[1];
		int passiveDist = constants[1];
		Unit localPlayer = Unit.getLocalPlayer();
		for (int index = constants[1]; index < World.creatures.size(); index++)
		{
			Creature candidate = (Creature)World.creatures.elementAt(index);
			if (!isCandidateValid(candidate))
			{
				continue;
			}
			// Distance is measured to the creature's origin; with no local player every distance
			// is constants[1], and the strict < comparison then keeps the first valid creature
			// found.
			int dist = localPlayer == null ? constants[1] : TrigTable.distance(localPlayer.posX, localPlayer.posY, candidate.originX, candidate.originY);
			if (candidate.aggressive)
			{
				if (bestAggressive == null || dist < aggressiveDist)
				{
					bestAggressive = candidate;
					aggressiveDist = dist;
				}
			} else
			if (bestPassive == null || candidate.offsetY > bestPassive.offsetY || candidate.offsetY == bestPassive.offsetY && dist < passiveDist)
			{
				bestPassive = candidate;
				passiveDist = dist;
			}
		}

		return bestAggressive != null ? bestAggressive : bestPassive;
	}

	public static boolean hasNoCurrentName()
	{
		return findOtherName() == null ? constants[0] != 0 : constants[1] != 0;
	}

	public static int getCurrentLevelGroup()
	{
		return mapLevelToGroup(Unit.getLocalPlayer().level);
	}

	public static int getCalendarField(int field)
	{
		Calendar calendar;
		(calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return calendar.get(field);
	}

	/**
	 * Recomputes app and clock from the current level group, resets all phase flags and
	 * hasLoadedConstants, records startTime, and finishes with clearPending so the first update
	 * refreshes state.
	 */
	public void initialize()
	{
		super.reset();
		app = getCurrentLevelGroup();
		clock = TileMap.isBridge(getCurrentLevelGroup());
		zone = constants[20];
		hasLoadedConstants = constants[1] != 0;
		startTime = System.currentTimeMillis();
		phaseOne = constants[1] != 0;
		phaseTwo = constants[1] != 0;
		phaseThreeDone = constants[1] != 0;
		armed = constants[1] != 0;
		phaseFourDone = constants[1] != 0;
		phaseFiveDone = constants[1] != 0;
		if (bandFlag)
		{
			bandFlag = constants[1] != 0;
		}
		clearPending();
	}

	/**
	 * Gives the constants[0] value at the first ground entry whose sheet type is constants[31],
	 * the type pickNearestTarget prefers on stage maps; an empty list gives the constants[1]
	 * value.
	 */
	public static boolean hasPendingTarget()
	{
		for (int index = constants[1]; index < World.groundItems.size(); index++)
		{
			Unit3 entry = (Unit3)World.groundItems.elementAt(index);
			if (entry.sheet.type == constants[31])
			{
				return constants[0] != 0;
			}
		}

		return constants[1] != 0;
	}

	/**
	 * Acts only when active is set and no commit is pending; because maybeCommit in turn requires
	 * active to be clear, the two never both act on one call.
	 */
	public static void finishIfArmed()
	{
		if (active && !pendingCommit)
		{
			Settings2.clearActions();
			Delay.sleep(1000L);
			Delay.reportStatus();
			active = constants[1] != 0;
		}
	}

	/**
	 * The range from constants[2] to constants[6] covers the first two level ranges and any gap
	 * between them; the fifth range also qualifies.
	 */
	public static boolean isRangeActive()
	{
		if (!Settings3.vibrationEnabled)
		{
			return constants[1] != 0;
		}
		int localPlayer = Unit.getLocalPlayer().level;
		if (localPlayer >= constants[2] && localPlayer <= constants[6])
		{
			return constants[0] != 0;
		}
		return localPlayer >= constants[14] && localPlayer <= constants[15] ? constants[0] != 0 : constants[1] != 0;
	}

	/**
	 * The order matters: the stop check precedes the refresh skip, and the state machines run only
	 * when the level group is constants[18]. Any other group walks within map app, or changes to
	 * it with zone as the second argument.
	 */
	@Override
	protected void update()
	{
		if (Settings2.refreshEnabled)
		{
			runPending();
		}
		if (shouldStop(Unit.getLocalPlayer()))
		{
			setRunning(constants[1] != 0);
			return;
		}
		if (isPendingStateSkipped())
		{
			return;
		}
		if (!Settings3.vibrationEnabled && World.members.size() > constants[0])
		{
			MessageSender.getInstance().sendStart();
		}
		if (getCurrentLevelGroup() == constants[18])
		{
			if (hasLoadedConstants)
			{
				updateStateMachine();
				return;
			}
			runPhaseTwo();
			return;
		}
		if (TileMap.bottomState == app)
		{
			moveTo(constants[19], constants[19]);
			return;
		} else
		{
			changeMap(app, zone, constants[19], constants[19]);
			return;
		}
	}

	// Only reads the engine flag; produces no output.
	private static void showStatus(String status)
	{
		if (Delay.ready)
		{
			return;
		} else
		{
			return;
		}
	}

	/**
	 * Returns the first member label that is non-empty, not the local player's name and not
	 * matching any visible player's name. Null comes back when there are at most constants[0]
	 * members or none qualifies.
	 */
	public static String findOtherName()
	{
		if (World.members.size() <= constants[0])
		{
			return null;
		}
		String localName = Unit.getLocalPlayer().unitName;
		for (int index = constants[1]; index < World.members.size(); index++)
		{
			Item4 entry = (Item4)World.members.elementAt(index);
			if (entry == null || entry.label == null || entry.label.length() == 0 || entry.label.equals(localName))
			{
				continue;
			}
			boolean alreadyKnown = constants[1] != 0;
			for (int playerIndex = constants[1]; playerIndex < World.players.size(); playerIndex++)
			{
				Unit player = (Unit)World.players.elementAt(playerIndex);
				if (player != null && player.unitName != null && player.unitName.equals(entry.label))
				{
					alreadyKnown = constants[0] != 0;
					break;
				}
			}

			if (!alreadyKnown)
			{
				return entry.label;
			}
		}

		return null;
	}

	/**
	 * The target time lies constants[0] minutes after rowCount:columnCount: minutes wrap modulo
	 * constants[11], the integer-division carry moves to the hour, and hours wrap modulo
	 * constants[29]. The match needs the exact minute, so a caller must run inside it; the 30 s
	 * callers do.
	 */
	public static void maybeCommit()
	{
		int hour = getCalendarField(constants[21]);
		int maxX = (Settings3.columnCount + constants[0]) % constants[11];
		int maxY = (Settings3.rowCount + constants[0] + (Settings3.columnCount + constants[0]) / constants[11]) % constants[29];
		int minute = getCalendarField(constants[22]);
		if (pendingCommit && !active && hour == maxY && minute == maxX)
		{
			// Sends an empty list and a list holding only the local player in mode constants[30],
			// then clears pendingCommit so this fires once per request.
			SyncVector pending = new SyncVector();
			SyncVector players = new SyncVector();
			players.addElement(Unit.getLocalPlayer());
			MessageSender.getInstance().sendListsByMode(pending, players, constants[30]);
			pendingCommit = constants[1] != 0;
			Settings2.clearActions();
		}
	}

	/**
	 * Keeps the closest qualifying ground entry by integerDistance and sends its kind only after
	 * the whole list has been scanned.
	 */
	public static void pickNearestTarget()
	{
		int bestDistance = constants[32];
		Unit3 bestEntry = null;
		Unit localPlayer = Unit.getLocalPlayer();
		boolean restrictToWeapons = TileMap.bottomState == constants[18] || TileMap.bottomState == constants[23] || TileMap.bottomState == constants[24];
		for (int listIndex = constants[1]; listIndex < World.groundItems.size(); listIndex++)
		{
			Unit3 entry = (Unit3)World.groundItems.elementAt(listIndex);
			int dist = integerDistance(localPlayer.posX, localPlayer.posY, entry.x, entry.y);
			boolean preferredEntry = restrictToWeapons && entry.sheet.type == constants[31];
			// An entry qualifies when it is the first candidate or closer, when it is preferred,
			// picked by Settings2 or the item constants[33] in status mode constants[0], and when
			// there are more than constants[30] slots, the type is constants[31], or it is flagged
			// and selected.
			if ((bestDistance == constants[19] || dist < bestDistance) && (preferredEntry || Settings2.shouldPick(entry.sheet) || localPlayer.status.mode == constants[0] && entry.sheet.itemId == constants[33]) && (Settings2.getSlotCount() > constants[30] || entry.sheet.type == constants[31] || entry.sheet.flagged && Settings2.isSelected(entry.sheet.itemId)))
			{
				bestDistance = dist;
				bestEntry = entry;
			}
		}

		if (bestEntry != null)
		{
			MessageSender.getInstance().sendPageIndex(bestEntry.kind);
		}
	}

	// Integer square root of the squared distance, by Newton iteration.
	public static int integerDistance(int x1, int y1, int x2, int y2)
	{
		int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A zero distance returns early, which also keeps guess above zero so the division below
		// never divides by zero.
		if (squared <= 0)
		{
			return constants[1];
		}
		int guess = (squared + constants[0]) / constants[30];
		int previousGuess;
		do
		{
			previousGuess = guess;
			guess = guess / constants[30] + squared / (guess << constants[0]);
		} while (Math.abs(previousGuess - guess) > constants[0]);
		return guess;
	}

	// Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] input)
	{
		int encodedLength = input.length - 2;
		byte[] decoded = new byte[encodedLength];
		byte[] mask = {};
		for (int index = 0; index < encodedLength; index++)
		{
			int xorValue = (input[index] & 0xff) ^ (index * 13) & 0xff;
			int maskIndex = (index * 7 + 3) & 0xf;
			xorValue ^= mask[maskIndex] & 0xff;
			int shift = mask[index & 0xf] & 0xff;
			decoded[index] = (byte)((xorValue - shift) & 0xff);
		}

		// A base-31 rolling sum over the decoded bytes, kept to 16 bits.
		int checksum = 0;
		for (int index = 0; index < encodedLength; index++)
		{
			checksum = (checksum * 31 + (decoded[index] & 0xff)) & 0xffff;
		}

		// The expected value is read big-endian from the two trailing bytes; a mismatch or a
		// failed UTF-8 decode yields an empty string.
		int expectedChecksum = ((input[encodedLength] & 0xff) << 8) | (input[encodedLength + 1] & 0xff);
		if (checksum != expectedChecksum)
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, encodedLength, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Fills the six message strings and encodedTable; initConstants depends on encodedTable being
	 * set here.
	 */
	private static void initStrings()
	{
		timeZoneId = decodeString(new byte[0]);
		waitingStatusMessage = decodeString(new byte[0]);
		retryMessage = decodeString(new byte[0]);
		notifyMessage = decodeString(new byte[0]);
		idleMessage = decodeString(new byte[0]);
		namePrefix = decodeString(new byte[0]);
		byte[] data = new byte[174];
		data[0] = 108; data[1] = -38; data[2] = -77; data[3] = 51; data[4] = 53; data[5] = -30; data[6] = 0; data[7] = -73; data[8] = -124; data[9] = 52; 
		data[10] = -67; data[11] = 60; data[12] = 100; data[13] = -99; data[14] = 111; data[15] = -113; data[16] = -68; data[17] = 10; data[18] = 67; data[19] = 89; 
		data[20] = 5; data[21] = -78; data[22] = 80; data[23] = 47; data[24] = -44; data[25] = 4; data[26] = 109; data[27] = -7; data[28] = -108; data[29] = 77; 
		data[30] = 95; data[31] = -32; data[32] = -52; data[33] = 122; data[34] = 19; data[35] = 0; data[36] = -43; data[37] = 66; data[38] = -96; data[39] = -52; 
		data[40] = -28; data[41] = 84; data[42] = 29; data[43] = -63; data[44] = -60; data[45] = 125; data[46] = -113; data[47] = 50; data[48] = 28; data[49] = -86; 
		data[50] = 35; data[51] = 79; data[52] = -91; data[53] = 18; data[54] = -16; data[55] = -75; data[56] = 52; data[57] = -92; data[58] = -51; data[59] = 52; 
		data[60] = -12; data[61] = 45; data[62] = -1; data[63] = 77; data[64] = 44; data[65] = -102; data[66] = -13; data[67] = -9; data[68] = 117; data[69] = 34; 
		data[70] = -64; data[71] = -51; data[72] = 68; data[73] = -12; data[74] = -3; data[75] = -104; data[76] = -119; data[77] = 18; data[78] = -20; data[79] = -21; 
		data[80] = -77; data[81] = -107; data[82] = -62; data[83] = 97; data[84] = -126; data[85] = -73; data[86] = 95; data[87] = -60; data[88] = -43; data[89] = 11; 
		data[90] = 108; data[91] = -41; data[92] = -102; data[93] = -115; data[94] = 31; data[95] = -58; data[96] = -73; data[97] = 58; data[98] = 83; data[99] = 18; 
		data[100] = 33; data[101] = -126; data[102] = 96; data[103] = -41; data[104] = -26; data[105] = -10; data[106] = 93; data[107] = -6; data[108] = -124; data[109] = 115; 
		data[110] = -84; data[111] = -74; data[112] = -36; data[113] = 106; data[114] = 46; data[115] = 77; data[116] = -27; data[117] = 82; data[118] = -80; data[119] = -92; 
		data[120] = 124; data[121] = 100; data[122] = 13; data[123] = -86; data[124] = 119; data[125] = -25; data[126] = -65; data[127] = 102; data[128] = -20; data[129] = -97; 
		data[130] = 51; data[131] = -78; data[132] = -75; data[133] = -118; data[134] = -128; data[135] = 55; data[136] = 4; data[137] = -70; data[138] = 61; data[139] = -102; 
		data[140] = -28; data[141] = 2; data[142] = -17; data[143] = 86; data[144] = 60; data[145] = 5; data[146] = -61; data[147] = 98; data[148] = -123; data[149] = 119; 
		data[150] = 122; data[151] = 71; data[152] = 84; data[153] = -124; data[154] = 40; data[155] = -48; data[156] = 20; data[157] = -51; data[158] = -33; data[159] = 62; 
		data[160] = 76; data[161] = -6; data[162] = -109; data[163] = 17; data[164] = -12; data[165] = 67; data[166] = 99; data[167] = -56; data[168] = 33; data[169] = 23; 
		data[170] = 88; data[171] = -5; data[172] = 15; data[173] = 17;
		encodedTable = decodeString(data);
	}

	// Unpacks the decoded table, four chars per int.
	private static void initConstants()
	{
		String s = encodedTable;
		// Characters past the last full group of four are ignored; chars 0, 0, 1, 2, for example,
		// pack to 258.
		int count = s.length() / 4;
		constants = new int[count];
		for (int index = 0; index < count; index++)
		{
			constants[index] = (s.charAt(index * 4) << 24) | (s.charAt(index * 4 + 1) << 16) | (s.charAt(index * 4 + 2) << 8) | s.charAt(index * 4 + 3);
		}
	}

	@Override
	public String toString()
	{
		// The display name joins namePrefix with the level label, so it changes as the player
		// levels.
		return namePrefix + getLevelLabel();
	}

	public Options()
	{
		// Zero lets the first rotation check in updateStateMachine pass at once.
		lastRetryTime = 0L;
	}

	/**
	 * Stage flags shared by every instance; only the all-clear state, set by initialize or the
	 * resets, starts at stage one.
	 */
	public static boolean phaseOne;
	public static boolean phaseTwo;
	public static boolean phaseThreeDone;
	public static boolean phaseFourDone;
	public static boolean phaseFiveDone;
	public static boolean bandFlag;
	public static boolean enabled;
	public static boolean pendingCommit;
	/**
	 * Marks that stage one has seen a pending entry.
	 */
	public static boolean armed;
	public static boolean hasLoadedConstants;
	/**
	 * Cleared only by finishIfArmed.
	 */
	public static boolean active;
	private static String timeZoneId;
	private static String waitingStatusMessage;
	private static String retryMessage;
	private static String notifyMessage;
	private static String idleMessage;
	private static String namePrefix;
	/**
	 * Set by clearPending and consumed by isPendingStateSkipped.
	 */
	private boolean needsReset;
	private long startTime;
	private long lastRetryTime;
	private long lastCheckTime;
	private long lastSyncTime;
	private static String encodedTable;
	/**
	 * Every comparison and index in the class reads this array, built by initConstants.
	 */
	private static int[] constants;
}
