/*
 * Runs a per-tick state machine for one sprite-based combatant. updateState first decides from the
 * spriteDefs entry for kind whether the sprite can be shown at all. It then forces a state where
 * needed and dispatches on state to code that moves the object, picks animIndex and performs
 * attacks. Afterwards it calls updateStatus, may remove the object from World.monsters and pass it
 * to DropTable, and reports the state through syncState. The fields posX/posY, homeX/homeY,
 * animStep, drift and frameIndex are shared between states, and each state resets them so the next
 * state starts from known values. Attacks aim at goal when aimMode is 0 and at destructibleTarget
 * when aimMode equals constants[0].
 */
package unnamed;

/**
 * Per-instance position, combat and animation state, plus static tables shared by every instance;
 * spriteDefs indexed by kind supplies images, frame lists and the range value read through its
 * layer field.
 */
public final class Monster extends SpriteLayer {
	/**
	 * Set to constants[1] by states 2, 4, 5 and 6 and by the out-of-world reset; updateState
	 * itself never reads it.
	 */
	private int stateTimer;
	/**
	 * Target used when aimMode equals constants[0]: its x and y act as the target position, and
	 * its hit flag is set on a close-range strike.
	 */
	private Destructible destructibleTarget;
	public int posX;
	/**
	 * When this or partner is non-null, state 3 hands all attack work to updateLinkedAttack.
	 */
	private Mob carried;
	public boolean stunned;
	public Mob owner;
	/**
	 * Shared by all instances; state 2 may only advance once the current time has passed
	 * lastTickMs + cooldownTime.
	 */
	private static long cooldownTime;
	public int animX;
	/**
	 * 0 aims at goal; constants[0] aims at destructibleTarget; any other value leaves the target
	 * at (constants[1], constants[1]).
	 */
	private int aimMode;
	public int state;
	/**
	 * Index into a paletteData or tileData frame list; each user wraps it to constants[1] when it
	 * reaches the list length.
	 */
	private int frameIndex;
	public short rangedPower;
	/**
	 * Pending-damage flag: while it is set and state is not constants[12], the next tick shows
	 * damage on goal and clears goal.
	 */
	public boolean shotFired;
	public short power;
	public int spriteHeight;
	/**
	 * When set, the object is removed from World.monsters as soon as health is 0 or below after
	 * the state step.
	 */
	private boolean removeOnDeath;
	private Monster partner;
	public boolean frozen;
	public int health;
	public boolean burning;
	/**
	 * When non-null, its status strength steers drift in state 1 instead of the player's status.
	 */
	public static Mob trackedMob;
	private int barWidth;
	/**
	 * In state 1 this is horizontal speed added to posX each tick; in state 3 it is reused as a
	 * tick counter that forces an attack once it exceeds constants[54].
	 */
	private int drift;
	public boolean ally;
	/**
	 * Sign-like value used to offset projectile origins; state 3 sets it to constants[0] when the
	 * target lies to the right and constants[2] otherwise.
	 */
	public int facing = Monster.constants[0];
	public int homeX;
	/**
	 * Shared table of integer values used for every state number, threshold, offset and effect id
	 * in this class.
	 */
	private static int[] constants;
	/**
	 * Kinds constants[13] and constants[14] leave state 1 for constants[1] once more than 1200 ms
	 * have passed since this time.
	 */
	private long lastTick;
	private Mob goal;
	public short ID;
	public int homeY;
	public static SyncVector dungeons;
	/**
	 * Counts down after a bounce so the same tile flag cannot flip animStep again on the following
	 * ticks.
	 */
	private int bounceTimer;
	private static int checkValue;
	/**
	 * Updates run only while this is non-null or the sprite definition's layer is 0.
	 */
	private SyncVector mapCell;
	public int spriteWidth;
	public int kind;
	private long lastTickMs;
	/**
	 * Image index drawn this tick; for non-allies it must point at a non-null entry of images, or
	 * nothing is updated.
	 */
	private int animIndex;
	public int animY;
	public boolean slowed;
	/**
	 * Negative means the object attacks on its own; 0 or above sends state 3 to updateOwnedAttack.
	 */
	private short ownerIndex;
	/**
	 * Multi-use value: a growing vertical step in states 1 and 6, a tick counter in states 2 and
	 * 4, and in state 3 a phase flag where 0 means approach and attack and constants[0] means walk
	 * home.
	 */
	private int animStep;
	public boolean rooted;
	public int posY;
	/**
	 * Sprite definitions indexed by kind; a null entry or null images array makes the object not
	 * visible, so it is skipped entirely.
	 */
	public static TileData[] spriteDefs;

	/**
	 * Advances this object by one tick; the caller invokes it once per frame, and the whole update
	 * is skipped unless the sprite is visible and mapCell or layer allows it.
	 */
	public final void updateState() {
		if (checkValue != checkValue) {
			int copy = checkValue;
		}
		// visible ends up 0 when the definition or its images are missing, or, for non-allies,
		// when animIndex is out of range or names a null image; otherwise it is 0 only when state
		// is 0.
		int visible;
		if (spriteDefs[kind] == null) {
			visible = constants[1];
		} else if (spriteDefs[kind].images == null) {
			visible = constants[1];
		} else if (!ally) {
			if (animIndex >= spriteDefs[kind].images.length) {
				visible = constants[1];
			} else if (spriteDefs[kind].images[animIndex] == null) {
				visible = constants[1];
			} else {
				visible = state != 0 ? constants[0] : constants[1];
			}
		} else {
			visible = state != 0 ? constants[0] : constants[1];
		}
		if (visible != 0) {
			// Kinds constants[3], constants[4] and constants[5] cannot act without a goal, so they
			// are parked in state constants[8].
			if (goal == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
				state = constants[8];
			}
			if (mapCell != null || spriteDefs[kind].layer == 0) {
				// a pending hit lands once the monster leaves this state
				if (state != constants[12] && shotFired) {
					if (goal != null) {
						goal.showDamage(animX, animY, ally, getType().width);
						goal = null;
					}
					shotFired = constants[1] != 0;
				}
				// Health at or below 0 forces state constants[0] on every tick, unless ID equals
				// constants[2], which exempts the object.
				if (health <= 0 && ID != constants[2]) {
					state = constants[0];
				}
				switch (state) {
				// Clears all status effects, then, for kinds other than constants[13] and
				// constants[14], moves the object each tick with a step that grows by
				// constants[0], so each tick covers more distance than the last.
				case 1:
					slowed = constants[1] != 0;
					stunned = constants[1] != 0;
					burning = constants[1] != 0;
					frozen = constants[1] != 0;
					rooted = constants[1] != 0;
					if (kind != constants[13] && kind != constants[14]) {
						animStep += constants[0];
						posY += animStep;
						// A status strength above constants[15] pushes drift further from the band
						// between constants[2] and constants[0] by constants[17] every
						// constants[16] ticks; a weaker status pulls it back by constants[0] every
						// constants[18] ticks; drift inside the band is left unchanged.
						if (trackedMob != null) {
							if (trackedMob.status != null) {
								if (trackedMob.status.effect.strength > constants[15]) {
									if (Clock.ticks % constants[16] == 0) {
										if (drift > constants[0]) {
											drift += constants[17];
										} else if (drift < constants[2]) {
											drift -= constants[17];
										}
									}
								} else if (Clock.ticks % constants[18] == 0) {
									if (drift > constants[0]) {
										drift -= constants[0];
									} else if (drift < constants[2]) {
										drift += constants[0];
									}
								}
							}
						} else if (Mob.getPlayer() != null && Mob.getPlayer().status != null) {
							if (Mob.getPlayer().status.effect.strength > constants[15]) {
								if (Clock.ticks % constants[16] == 0) {
									if (drift > constants[0]) {
										drift += constants[17];
									} else if (drift < constants[2]) {
										drift -= constants[17];
									}
								}
							} else if (Clock.ticks % constants[18] == 0) {
								if (drift > constants[0]) {
									drift -= constants[0];
								} else if (drift < constants[2]) {
									drift += constants[0];
								}
							}
						}
						posX += drift;
						// Picks the state-1 frame by kind group; kinds that match no group use
						// constants[43] for allies and constants[18] otherwise.
						if (kind != constants[19] && kind != constants[20]) {
							if (kind != constants[3] && kind != constants[21] && kind != constants[6]
									&& kind != constants[4] && kind != constants[22]
									&& kind != constants[23]) {
								if (kind != constants[24] && kind != constants[25]
										&& kind != constants[26] && kind != constants[27]
										&& kind != constants[28] && kind != constants[29]
										&& kind != constants[30]) {
									if (kind != constants[31] && kind != constants[32]) {
										if (kind == constants[5]) {
											animIndex = constants[8];
										} else if (kind != constants[33] && kind != constants[34]
												&& kind != constants[35] && kind != constants[36]
												&& kind != constants[37] && kind != constants[38]
												&& kind != constants[39]) {
											if (kind == constants[40]) {
												animIndex = constants[16];
											} else if (kind == constants[41]) {
												animIndex = constants[17];
											} else if (kind == constants[42]) {
												animIndex = constants[43];
											} else {
												animIndex = ally ? constants[43] : constants[18];
											}
										} else {
											animIndex = constants[12];
										}
									} else {
										animIndex = constants[44];
									}
								} else {
									animIndex = constants[45];
								}
							} else {
								animIndex = constants[46];
							}
						} else {
							animIndex = constants[44];
						}
						// World bounds are scaled by constants[47] to compare with posX and posY;
						// only inside them does the object stay in state 1, and leaving them falls
						// through to the reset below.
						if (posY <= World.bottom * constants[47] && posX >= World.left * constants[47]
								&& posX <= World.right * constants[47]) {
							// All bits of constants[18] must be set in the tile flags; a fast step
							// above constants[45] is replaced by constants[48], while a slower one
							// is simply reversed.
							if (bounceTimer == 0 && (TileMap.flagsAt(posX, posY) & constants[18]) == constants[18]) {
								animStep = animStep > constants[45] ? constants[48] : -animStep;
								bounceTimer = constants[49];
							}
							if (bounceTimer > 0) {
								bounceTimer -= constants[0];
							}
							break;
						}
						// left the world: reset to a fresh monster
						animStep = constants[1];
						drift = constants[1];
						posX = posY = constants[1];
						health = getType().maxHealth;
						state = constants[1];
						// Kinds below constants[3] restart on frame constants[1]; the others take
						// their idle frame from the current tick.
						if (kind < constants[3]) {
							animIndex = constants[1];
						} else {
							animIndex = idleFrame(Clock.ticks);
						}
						stateTimer = constants[1];
						// Returning here skips updateStatus, removal and syncState for this tick,
						// so a freshly reset object reports nothing until its next update.
						return;
					}
					// Kinds constants[13] and constants[14] do not move in state 1; they just wait
					// out 1200 ms from lastTick.
					if (System.currentTimeMillis() - lastTick > 1200L) {
						state = constants[1];
					}
					break;
				case 2:
					// Wait state: the object idles until a per-ID tick count and the shared
					// cooldown have both passed, then moves to constants[17].
					stateTimer = constants[1];
					// Allies of kind above constants[20] cycle paletteData frames, one step every
					// constants[18] ticks, and wrap to constants[1] at the list end; with no
					// paletteData they stay in this state.
					if (ally && kind > constants[20]) {
						if (spriteDefs[kind].paletteData != null) {
							animStep += constants[0];
							if (Clock.ticks % constants[18] == 0) {
								frameIndex += constants[0];
							}
							if (frameIndex >= spriteDefs[kind].paletteData.length) {
								frameIndex = constants[1];
							}
							animIndex = spriteDefs[kind].paletteData[frameIndex];
							// Adding ID % constants[43] gives each ID its own threshold; a
							// negative ID yields a non-positive remainder and so a shorter wait.
							if (animStep > constants[43] + ID % constants[43]
									&& System.currentTimeMillis() - (lastTickMs + cooldownTime) >= 0L) {
								state = constants[17];
								animStep = constants[1];
							}
						}
						break;
					}
					// Branches on the definition's own kind, not on this object's kind: definition
					// kinds 0 to 3 wait on a time-and-cooldown rule, 4 and 5 wait only on ID %
					// constants[12].
					switch (spriteDefs[kind].kind) {
					case 0:
					case 1:
					case 2:
					case 3:
						if (kind != constants[19] && kind != constants[20]) {
							if (kind != constants[31] && kind != constants[5]
									&& kind != constants[21] && kind != constants[6]
									&& kind != constants[4] && kind != constants[22]
									&& kind != constants[25] && kind != constants[26]
									&& kind != constants[32] && kind != constants[27]) {
								if (kind != constants[3] && kind != constants[4]) {
									if (kind == constants[42]) {
										animIndex = constants[45];
									} else {
										int currentKind = kind;
										animIndex = constants[1];
									}
								} else {
									animIndex = constants[44];
								}
							} else {
								animIndex = constants[0];
							}
						} else {
							animIndex = constants[0];
						}
						animStep += constants[0];
						if (animStep > constants[43] + ID % constants[43]
								&& System.currentTimeMillis() - (lastTickMs + cooldownTime) >= 0L) {
							state = constants[17];
						}
						if (ally) {
							// Allies instead alternate between frames constants[1] and
							// constants[0] according to Clock.ticks % constants[50].
							animIndex = Clock.ticks % constants[50] > constants[0] ? constants[1] : constants[0];
						}
						break;
					case 4:
					case 5:
						// Non-allies below kind constants[3] toggle between two frames every
						// constants[45] ticks; the rest use moveFrame.
						if (!ally) {
							if (kind < constants[3]) {
								animIndex = Clock.ticks % constants[45] > constants[0] ? constants[1] : constants[0];
							} else {
								animIndex = moveFrame(Clock.ticks);
							}
						} else {
							animIndex = spriteDefs[kind].paletteData[frameIndex];
						}
						animStep += constants[0];
						// No base delay or cooldown here, so the wait is only the ID remainder and
						// can end on the first tick.
						if (animStep > ID % constants[12]) {
							state = constants[17];
						}
						break;
					default:
						break;
					}
					break;
				// Attack state: partner or carried sends work to updateLinkedAttack, a
				// non-negative ownerIndex sends it to updateOwnedAttack, and otherwise the object
				// approaches and strikes itself.
				case 3:
					if (partner == null && carried == null) {
						if (ownerIndex < 0) {
							// Allies of kind above constants[20] with tileData only animate here
							// and walk home; this branch calls no damage or effect code.
							if (ally && kind > constants[20]) {
								if (spriteDefs[kind].tileData != null) {
									if (animStep == 0) {
										int targetX = constants[1];
										int targetY = constants[1];
										if (aimMode == 0) {
											// goal is dereferenced without a check, so state 3
											// with aimMode 0 needs a non-null goal.
											targetX = goal.posX;
											targetY = goal.posY;
										} else if (aimMode == constants[0]) {
											targetX = destructibleTarget.x;
											targetY = destructibleTarget.y;
										}
										if (Clock.ticks % constants[18] == 0) {
											frameIndex += constants[0];
										}
										// the frame set depends on how far away the target is
										if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
											// When the far-range row is used up, animStep turns to
											// constants[0] so the next tick starts the walk home.
											if (frameIndex >= spriteDefs[kind].tileData[constants[0]].length) {
												animStep = constants[0];
												frameIndex = constants[1];
											}
											animIndex = spriteDefs[kind].tileData[constants[0]][frameIndex];
											break;
										}
										if (frameIndex >= spriteDefs[kind].tileData[constants[1]].length) {
											animStep = constants[0];
											frameIndex = constants[1];
										}
										animIndex = spriteDefs[kind].tileData[constants[1]][frameIndex];
										break;
									}
									// The return phase also resets frameIndex on arrival, so the
									// next attack starts its frame row from the beginning.
									if (animStep == constants[0]) {
										// walk back to the home position
										if (spriteDefs[kind].kind != 0 && !stunned && !frozen && !rooted) {
											// Integer division truncates toward zero, so the step
											// shrinks as the gap closes, and arrival is judged by
											// a tolerance of constants[17] rather than by exact
											// equality.
											posX += (homeX - posX) / constants[45];
											posY += (homeY - posY) / constants[45];
										}
										if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
											// Reaching home ends the attack and moves to state
											// constants[18] with the per-attack counters cleared.
											state = constants[18];
											frameIndex = constants[1];
											animStep = constants[1];
											drift = constants[1];
										}
									}
								}
								break;
							}
							// Chooses the approach frame by kind group; kinds not matched by any
							// group alternate frames on Clock.ticks % constants[45].
							if (kind != constants[19] && kind != constants[20]) {
								if (kind != constants[21] && kind != constants[6]
										&& kind != constants[4]) {
									if (kind == constants[5]) {
										animIndex = constants[46];
									} else if (kind != constants[22] && kind != constants[25]
											&& kind != constants[26] && kind != constants[32]
											&& kind != constants[31] && kind != constants[28]
											&& kind != constants[29] && kind != constants[30]
											&& kind != constants[7]) {
										if (kind == constants[41]) {
											animIndex = constants[45];
										} else if (kind != constants[40] && kind != constants[3]
												&& kind != constants[5] && kind != constants[21]
												&& kind != constants[4] && kind != constants[42]) {
											// When the tick remainder exceeds constants[0], the
											// frame is constants[12] if the definition kind equals
											// constants[17] and constants[1] otherwise; on other
											// ticks it is constants[0].
											animIndex = Clock.ticks % constants[45] > constants[0]
													? spriteDefs[kind].kind == constants[17] ? constants[12]
													: constants[1] : constants[0];
										} else {
											animIndex = attackFrame(Clock.ticks);
										}
									} else {
										animIndex = constants[12];
									}
								} else {
									animIndex = constants[44];
								}
							} else {
								animIndex = constants[44];
							}
							// Approach-and-strike phase: recompute the target, choose a frame,
							// move, and fire once the firing test below passes.
							if (animStep == 0) {
								int targetX = constants[1];
								int targetY = constants[1];
								if (aimMode == 0) {
									targetX = goal.posX;
									targetY = goal.posY;
								} else if (aimMode == constants[0]) {
									targetX = destructibleTarget.x;
									targetY = destructibleTarget.y;
								}
								// Near the target, or for a definition kind of 0, the approach
								// frame is replaced by a strike frame.
								if (MathUtil.abs(targetX - posX) < constants[47] || MathUtil.abs(targetX - posX) < constants[17]
										|| spriteDefs[kind].kind == 0) {
									if (kind != constants[3] && kind != constants[21]
											&& kind != constants[6] && kind != constants[4]) {
										if (kind == constants[5]) {
											animIndex = constants[46];
										} else if (kind != constants[22] && kind != constants[25]
												&& kind != constants[26] && kind != constants[32]
												&& kind != constants[31] && kind != constants[7]) {
											if (kind == constants[40] || kind == constants[3]
													|| kind == constants[4] || kind == constants[42]) {
												animIndex = attackFrame(Clock.ticks);
											} else {
												// An images array exactly constants[12] long has no
												// index constants[12], so frame constants[1] is used
												// instead.
												if (spriteDefs[kind].images.length == constants[12]) {
													animIndex = constants[1];
												} else {
													animIndex = constants[12];
												}
											}
										} else {
											animIndex = constants[12];
										}
									} else {
										animIndex = constants[44];
									}
								}
								if (ally && (MathUtil.abs(targetX - posX) < constants[51] || MathUtil.abs(targetX - posX) < constants[43]
										|| spriteDefs[kind].kind == 0)) {
									animIndex = spriteDefs[kind].images.length == constants[12] ? constants[1] : constants[12];
								}
								// Allies override any frame chosen above with the tileData far row
								// when both gaps are large and with the near row otherwise,
								// wrapping frameIndex at each row's end.
								if (ally) {
									frameIndex += constants[0];
									if (MathUtil.abs(targetX - posX) >= constants[51] && MathUtil.abs(targetY - posY) >= constants[43]) {
										if (frameIndex >= spriteDefs[kind].tileData[constants[0]].length) {
											frameIndex = constants[1];
										}
										animIndex = spriteDefs[kind].tileData[constants[0]][frameIndex];
									} else {
										if (frameIndex >= spriteDefs[kind].tileData[constants[1]].length) {
											frameIndex = constants[1];
										}
										animIndex = spriteDefs[kind].tileData[constants[1]][frameIndex];
									}
								}
								// These frames end the approach, and setting animStep here also
								// satisfies the firing test below on this same tick.
								if (animIndex == constants[12] || animIndex == constants[44] || animIndex == constants[46]) {
									animStep = constants[0];
								}
								if (spriteDefs[kind].kind != 0 && !stunned && frozen && rooted) {
									posX += (targetX - posX) / constants[12];
								}
								// The definition's layer value acts as a leash on either side of
								// homeX; straying beyond it switches to the walk home, which also
								// triggers the firing test.
								if (posX > homeX + spriteDefs[kind].layer) {
									animStep = constants[0];
								}
								if (posX < homeX - spriteDefs[kind].layer) {
									animStep = constants[0];
								}
								// Definition kinds constants[45] and constants[17] also close the
								// vertical gap by 1/constants[52] per tick, unless stunned.
								if ((spriteDefs[kind].kind == constants[45] || spriteDefs[kind].kind == constants[17]) && !stunned) {
									posY += (targetY - posY) / constants[52];
								}
								// Counts approach ticks, so an attack fires at the latest once
								// this passes constants[54], even if the target is never reached.
								drift += constants[0];
								// && binds tighter than ||: the attack fires on an ally
								// close-range box, a small box for anyone, the tick counter, the
								// return flag, or a near-final tileData frame for two attack
								// widths.
								if (ally && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]
										|| MathUtil.abs(targetX - posX) < constants[54] && MathUtil.abs(targetY - posY) < constants[54]
										|| drift > constants[54] || animStep == constants[0] || spriteDefs != null
										&& spriteDefs[kind].tileData != null
										&& frameIndex == spriteDefs[kind].tileData[constants[1]].length - constants[18]
										&& (getType().width == constants[55] || getType().width == constants[56])) {
									animStep = constants[0];
									if (aimMode == 0) {
										// getType().width selects which visual set plays; each set
										// faces right via spawn when goal.posX > posX and left via
										// spawnFlipped with (byte) constants[2].
										if (ally && MathUtil.abs(targetX - posX) < constants[51] && MathUtil.abs(targetY - posY) < constants[53]) {
											// close-range hit
											goal.showDamage(animX, animY, ally, getType().width);
											shotFired = constants[1] != 0;
											if (getType().width == constants[20]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[57], posX, posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[57], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getType().width == constants[19]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[58], posX, posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[58], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getType().width == constants[59]) {
												Effects.attach(constants[60], goal, constants[12]);
											} else if (getType().width == constants[61]) {
												if (goal == Mob.getPlayer()) {
													World.flashState = constants[0];
												}
												World.flashTimer = constants[1];
												// These three effects are placed at the goal's x and
												// at constants[63] to either side, but at this
												// object's homeY plus the ground offset rather than
												// at the goal's y.
												Effects.spawn(constants[62], goal.posX, homeY + TileMap.groundOffset, constants[18]);
												Effects.spawn(constants[62], goal.posX - constants[63], homeY + TileMap.groundOffset,
														constants[18]);
												Effects.spawn(constants[62], goal.posX + constants[63], homeY + TileMap.groundOffset,
														constants[18]);
											} else if (getType().width == constants[64]) {
												if (goal == Mob.getPlayer()) {
													World.flashState = constants[0];
													World.flashTimer = constants[1];
												}
												if (goal.posX > posX) {
													// The origin is raised by half the sprite height and
													// shifted by constants[17], so the effect starts
													// near the sprite's middle.
													Effects.spawn(constants[65], posX,
															posY - spriteHeight / constants[18] + constants[17],
															constants[0]);
												} else {
													Effects.spawn(constants[66], posX,
															posY - spriteHeight / constants[18] + constants[17],
															constants[0]);
												}
												Effects.spawn(constants[67], goal.posX,
														goal.posY - goal.height / constants[18], constants[18]);
												Effects.spawn(constants[67], goal.posX - constants[63],
														goal.posY - goal.height / constants[18], constants[18]);
												Effects.spawn(constants[67], goal.posX + constants[63],
														goal.posY - goal.height / constants[18], constants[18]);
											} else if (getType().width == constants[68]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[69], posX + spriteWidth / constants[18],
															posY - spriteHeight / constants[18] - constants[17],
															constants[0]);
												} else {
													Effects.spawnFlipped(constants[69], posX - spriteWidth / constants[18],
															posY - spriteHeight / constants[18] - constants[17],
															constants[0], (byte) constants[2]);
												}
												Effects.attach(constants[70], goal, constants[18]);
											} else if (getType().width == constants[71]) {
												if (goal == Mob.getPlayer()) {
													World.flashState = constants[0];
													World.flashTimer = constants[1];
												}
												Effects.attach(constants[72], goal, constants[18]);
											} else if (getType().width == constants[73] || getType().width == constants[74]) {
												if (goal == Mob.getPlayer()) {
													World.flashState = constants[0];
													World.flashTimer = constants[1];
												}
												Effects.attach(constants[93], goal, constants[18]);
												Effects.spawn(constants[94], goal.posX - constants[63],
														goal.posY - constants[63], constants[0]);
												Effects.spawn(constants[94], goal.posX + constants[63],
														goal.posY - constants[63], constants[0]);
												Effects.spawn(constants[94], goal.posX - constants[52], goal.posY,
														constants[18]);
												Effects.spawn(constants[94], goal.posX + constants[52], goal.posY,
														constants[18]);
											} else if (getType().width == constants[75] || getType().width == constants[76]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[58], posX + spriteWidth / constants[18], posY,
															constants[0]);
												} else {
													Effects.spawnFlipped(constants[58], posX - spriteWidth / constants[18], posY,
															constants[0], (byte) constants[2]);
												}
												Effects.spawnFlipped(constants[95], posX, posY, constants[0], (byte) facing);
												Effects.attach(constants[72], goal, constants[0]);
											} else if (getType().width == constants[77] || getType().width == constants[78]) {
												if (goal == Mob.getPlayer()) {
													World.flashState = constants[0];
													World.flashTimer = constants[1];
												}
												Effects.attach(constants[93], goal, constants[18]);
												Effects.spawn(constants[94], goal.posX - constants[63],
														goal.posY - constants[63], constants[0]);
												Effects.spawn(constants[94], goal.posX + constants[63],
														goal.posY - constants[63], constants[0]);
												Effects.spawn(constants[94], goal.posX - constants[52],
														goal.posY, constants[18]);
												Effects.spawn(constants[94], goal.posX + constants[52],
														goal.posY, constants[18]);
											} else if (getType().width == constants[79]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[80], posX + spriteWidth / constants[18],
															posY - constants[17], constants[0]);
												} else {
													Effects.spawnFlipped(constants[80], posX - spriteWidth / constants[18],
															posY - constants[17], constants[0],
															(byte) constants[2]);
												}
												Effects.attach(constants[72], goal, constants[0]);
											} else if (getType().width == constants[81] || getType().width == constants[82]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[83], posX + spriteWidth / constants[18], posY,
															constants[0]);
												} else {
													Effects.spawnFlipped(constants[83], posX - spriteWidth / constants[18], posY,
															constants[0], (byte) constants[2]);
												}
												Effects.attach(constants[70], goal, constants[0]);
											} else if (getType().width == constants[56]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[83], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[83], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[55]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[58], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[58], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[84]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[85], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[85], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[86]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[77], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[77], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[87]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[57], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[57], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[88]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[77], posX + spriteWidth / constants[18],
															posY, constants[0]);
												} else {
													Effects.spawnFlipped(constants[77], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getType().width == constants[89]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[90], posX + spriteWidth / constants[18],
															posY, constants[0]);
													Effects.spawn(constants[91], goal.posX, goal.posY,
															constants[0]);
												} else {
													Effects.spawnFlipped(constants[90], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effects.spawn(constants[91], goal.posX, goal.posY,
															constants[2]);
												}
											} else if (getType().width == constants[92]) {
												if (goal.posX > posX) {
													Effects.spawn(constants[90], posX + spriteWidth / constants[18],
															posY, constants[0]);
													Effects.spawn(constants[31], goal.posX, goal.posY,
															constants[0]);
												} else {
													Effects.spawnFlipped(constants[90], posX - spriteWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effects.spawn(constants[31], goal.posX, goal.posY,
															constants[2]);
												}
											}
										} else if (MathUtil.abs(targetX - posX) >= constants[47]
												|| MathUtil.abs(targetY - posY) >= constants[53]) {
											// out of reach: ranged attack
											if (ally) {
												if (getType().width == constants[20]) {
													if (goal.posX > posX) {
														Effects.spawn(constants[24], goal.posX, goal.posY, constants[0]);
													} else {
														Effects.spawnFlipped(constants[24], goal.posX, goal.posY, constants[0],
																(byte) constants[2]);
													}
												} else if (getType().width == constants[19]) {
													if (goal.posX > posX) {
														Effects.spawn(constants[4], goal.posX, goal.posY, constants[0]);
													} else {
														Effects.spawnFlipped(constants[4], goal.posX, goal.posY, constants[0],
																(byte) constants[2]);
													}
												} else if (getType().width == constants[59] || getType().width == constants[61]) {
													// When facing equals constants[0] the offset term is
													// zero, so the shot starts at posX; for constants[2]
													// it shifts by (constants[2] - constants[0]) *
													// constants[53].
													Projectile.fire(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], ally, power, getType().width, animX, animY, goal);
												} else if (getType().width == constants[64]) {
													Effects.attach(constants[96], goal, constants[18]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[68]) {
													if (goal == Mob.getPlayer()) {
														World.flashState = constants[0];
														World.flashTimer = constants[1];
													}
													Effects.attach(constants[97], goal, constants[18]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[71]) {
													Projectile.fire(posX + (facing - constants[0]) * constants[98],
															posY - constants[98], ally, power, getType().width, animX, animY, goal);
												} else if (getType().width == constants[73] || getType().width == constants[74]) {
													if (goal == Mob.getPlayer()) {
														World.flashState = constants[0];
														World.flashTimer = constants[1];
													}
													Effects.attach(constants[105], goal, constants[18]);
													Effects.spawn(constants[106], goal.posX - constants[52],
															goal.posY, constants[18]);
													Effects.spawn(constants[106], goal.posX + constants[52],
															goal.posY, constants[18]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[75] || getType().width == constants[76]) {
													if (goal == Mob.getPlayer()) {
														World.flashState = constants[0];
														World.flashTimer = constants[1];
													}
													Effects.attach(constants[104], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[77] || getType().width == constants[78]) {
													Projectile.fire(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], ally, power, getType().width, animX, animY,
															goal);
												} else if (getType().width == constants[79]) {
													Effects.attach(constants[99], goal, constants[18]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[81] || getType().width == constants[82]) {
													Effects.attach(constants[103], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[56]) {
													Effects.spawn(constants[93], goal.posX + constants[17],
															goal.posY, constants[0]);
													Effects.spawn(constants[93], goal.posX - constants[17],
															goal.posY, constants[0]);
													Effects.attach(constants[93], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[55]) {
													Effects.spawn(constants[100],
															goal.posX + constants[17], goal.posY,
															constants[0]);
													Effects.spawn(constants[100],
															goal.posX - constants[17], goal.posY,
															constants[0]);
													Effects.attach(constants[100], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[84]) {
													Effects.spawn(constants[57], goal.posX + constants[17],
															goal.posY, constants[0]);
													Effects.spawn(constants[57], goal.posX - constants[17],
															goal.posY, constants[0]);
													Effects.attach(constants[57], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[86]) {
													Effects.spawn(constants[85], goal.posX + constants[17],
															goal.posY, constants[0]);
													Effects.spawn(constants[85], goal.posX - constants[17],
															goal.posY, constants[0]);
													Effects.attach(constants[85], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[87]) {
													Effects.spawn(constants[77], goal.posX + constants[17],
															goal.posY, constants[0]);
													Effects.spawn(constants[77], goal.posX - constants[17],
															goal.posY, constants[0]);
													Effects.attach(constants[77], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[88]) {
													Effects.spawn(constants[58], goal.posX + constants[17],
															goal.posY, constants[0]);
													Effects.spawn(constants[58], goal.posX - constants[17],
															goal.posY, constants[0]);
													Effects.attach(constants[58], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[89]) {
													Effects.spawn(constants[101],
															goal.posX + constants[17], goal.posY,
															constants[0]);
													Effects.spawn(constants[101],
															goal.posX - constants[17], goal.posY,
															constants[0]);
													Effects.attach(constants[101], goal, constants[0]);
													Effects.attach(constants[91], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												} else if (getType().width == constants[92]) {
													Effects.spawn(constants[102],
															goal.posX + constants[17], goal.posY,
															constants[0]);
													Effects.spawn(constants[102],
															goal.posX - constants[17], goal.posY,
															constants[0]);
													Effects.attach(constants[102], goal, constants[0]);
													Effects.attach(constants[31], goal, constants[0]);
													shotFired = constants[1] != 0;
													goal.showDamage(animX, animY, ally, getType().width);
												}
											} else {
												Projectile.fire(posX - constants[17], posY + facing * constants[43], ally, rangedPower, getType().width,
														animX, animY, goal);
											}
											// shotFired is assigned after every ranged attempt, so
											// a pending hit from an earlier shot cannot carry
											// over.
											shotFired = constants[1] != 0;
										} else {
											// Reached when the target is inside both the
											// constants[47] and constants[53] reach but the ally
											// close box did not apply, so damage is shown directly
											// without effects.
											goal.showDamage(animX, animY, ally, getType().width);
											shotFired = constants[1] != 0;
										}
									} else if (aimMode == constants[0]) {
										if (MathUtil.abs(targetX - posX) < constants[47] && MathUtil.abs(targetY - posY) < constants[53]) {
											// Inside reach the destructible is only flagged as
											// hit; outside it a projectile is aimed at it, from
											// constants[52] higher for allies.
											destructibleTarget.hit = constants[0] != 0;
										} else if (ally) {
											Projectile.fireAt(posX - constants[17], posY + facing * constants[43] - constants[52], destructibleTarget);
										} else {
											Projectile.fireAt(posX - constants[17], posY + facing * constants[43], destructibleTarget);
										}
										shotFired = constants[1] != 0;
									}
								}
								// Facing is updated on every approach tick, after the strike
								// logic, so the next tick's projectile offsets use the new side.
								facing = posX < targetX ? constants[0] : constants[2];
								break;
							}
							// Non-ally walk home; unlike the ally branch it keeps frameIndex on
							// arrival.
							if (animStep == constants[0]) {
								// walk back to the home position
								if (spriteDefs[kind].kind != 0 && !stunned && !frozen && !rooted) {
									posX += (homeX - posX) / constants[45];
									posY += (homeY - posY) / constants[45];
								}
								if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
									state = constants[18];
									animStep = constants[1];
									drift = constants[1];
								}
							}
							break;
						}
						// ownerIndex of 0 or above means another object directs this attack.
						updateOwnedAttack();
						break;
					}
					updateLinkedAttack();
					break;
				// Holds frame constants[1] for constants[63] + ID % constants[17] ticks, then
				// shifts posY by constants[18] and moves to state constants[17].
				case 4:
					stateTimer = constants[1];
					animIndex = constants[1];
					animStep += constants[0];
					if (animStep > constants[63] + ID % constants[17]) {
						posY -= constants[18];
						state = constants[17];
						animStep = constants[1];
					}
					break;
				case 5:
					try {
						if (Clock.ticks % constants[45] == 0 && ally) {
							frameIndex += constants[0];
							if (frameIndex > spriteDefs[kind].paletteData.length - constants[0]) {
								frameIndex = constants[1];
							}
						}
					} catch (Exception e) {
						// missing frame data leaves the frame unchanged
					}
					// stateTimer is reset and updateSpecial runs whether or not the frame step
					// above threw.
					stateTimer = constants[1];
					updateSpecial();
					break;
				// Moves with a growing step until posY reaches homeY and clamps there: from 97
				// with a new step of 5 it would reach 102 and is set back to a homeY of 100.
				case 6:
					stateTimer = constants[1];
					animStep += constants[0];
					posY += animStep;
					if (posY >= homeY) {
						posY = homeY;
						animStep = constants[1];
						state = constants[17];
					}
					break;
				case 7:
					updateScripted();
					break;
				case 8:
					animIndex = constants[1];
					break;
				case 9:
					// spawnFrame drives the animation from the tick count; once it yields
					// constants[0] the object is parked in state constants[8].
					animIndex = spawnFrame(Clock.ticks);
					if (animIndex == constants[0]) {
						state = constants[8];
					}
					break;
				default:
					break;
				}
				// Runs after every state branch on this tick, except the state-1 out-of-world
				// reset, which returns earlier.
				updateStatus();
				// Removal happens after the status update, so a status effect that drops health to
				// 0 this tick already counts; drops are made only when power is positive.
				if (removeOnDeath && health <= 0) {
					World.monsters.removeElement(this);
					if (power > 0) {
						DropTable.dropFor(this);
					}
				}
				// Reports the final state of this tick, including any change made by the branches
				// above.
				syncState((byte) constants[0], state);
			}
		}
	}
}
