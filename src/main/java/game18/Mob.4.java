/*
 * Advances one mob by a single tick. updateState first checks that the mob's sprite definition and
 * current frame image exist, then runs a state machine keyed on state. That machine moves the mob,
 * picks its animation frame from the per-type SpriteSheet in spriteDefs and, in the attack state,
 * strikes its anchor Player through showDamage, Effect spawns and HomingMissile launches. Every
 * tuning number comes from the static constants table, which must be filled before any Mob is
 * built because the facing field reads it at construction. After the switch, updateMovement runs,
 * a mob may be removed from World.entities, and resetEntities receives the resulting state.
 */
package game18;

public final class Mob extends EntityManager {

	// Number table shared by all members of this class
	private static int[] constants;
	/**
	 * Indexed by type; updateState reads images, data, frameMasks, frameCount and layer from the
	 * entry for this mob's type, and a null entry or null images array makes the tick end early.
	 */
	public static SpriteSheet[] spriteDefs;

	private static int guard;
	/**
	 * When non-null, the level of its combatTarget drives the horizontal speed changes in the
	 * first state; when null, Player.getLocalPlayer() is consulted instead.
	 */
	public static Player player;
	public static SyncVector defaultOptions;
	/**
	 * Added to lastTurnTime; the idle state only hands over once System.currentTimeMillis() has
	 * reached lastTurnTime plus this value.
	 */
	private static long delay;

	/**
	 * World coordinates; the first state compares them with World map bounds scaled by
	 * constants[47] and passes them to TileMap.getTile.
	 */
	public int posX, posY;
	/**
	 * Index into spriteDefs and the key for the many frame-choice chains, each of which compares
	 * it against entries of constants.
	 */
	public int type;
	private boolean enabled;
	/**
	 * Read as a millisecond timestamp: in the first state, types constants[13] and constants[14]
	 * leave that state once more than 1200 ms have passed since this value.
	 */
	private long byteCount;
	/**
	 * Selects the case in updateState; a zero state gives the same readiness value as a missing
	 * image, constants[1].
	 */
	public int state;
	public boolean grounded;
	public boolean isFalling;
	public boolean falling;
	/**
	 * When set and state differs from constants[12], the next tick first calls showDamage on
	 * anchor, clears anchor, then reassigns this flag from constants[1].
	 */
	public boolean released;
	public boolean blocked;
	/**
	 * Read from constants as the object is built, so the table must be assigned first; the attack
	 * state updates it from the aim point and uses it to offset missile launch positions.
	 */
	public int facing = constants[0];
	/**
	 * Passed unchanged to showDamage and HomingMissile.launch as part of every hit.
	 */
	public int inputOffset;
	public int pivot;
	/**
	 * Half of it moves melee effects to the side of the mob that faces the anchor.
	 */
	public int bodyWidth;
	/**
	 * Index into the sprite's images; for non-animated mobs the readiness check requires it to be
	 * below images.length and to point at a non-null image.
	 */
	private int frame;
	private int bufferSize;
	/**
	 * In the first state it is the horizontal velocity added to posX; in the attack state it
	 * counts approach ticks and forces the hit once it exceeds constants[54].
	 */
	private int animSpeed;
	/**
	 * Together with homeY, the return point the retreat phase eases toward; drifting more than the
	 * sprite's layer from homeX ends an approach.
	 */
	public int homeX;
	public int homeY;
	/**
	 * At or below zero it forces state to constants[0] unless flags equals constants[2], and it
	 * makes an enabled mob removable; the spawn reset refills it with the sprite height.
	 */
	public int cursor;
	/**
	 * Half of it lifts several effect spawns above posY.
	 */
	public int barOffset;
	/**
	 * Multi-use counter: vertical velocity in the falling states, elapsed ticks in the waiting
	 * states, and in the attack state a phase marker where zero means approaching and constants[0]
	 * means retreating home.
	 */
	private int stepCount;
	/**
	 * Values above zero make removal also call BaseTask.release; animated ranged attacks pass it
	 * to HomingMissile.launch.
	 */
	public short column;
	/**
	 * Passed to HomingMissile.launch by non-animated ranged attacks in place of column.
	 */
	public short shotKind;
	/**
	 * Only negative values run the attack logic in the third case; other values send the tick to
	 * updateAnimation.
	 */
	private short effectId;
	/**
	 * Its remainder staggers how long each mob waits in the idle and pause states; for negative
	 * flags Java's remainder is negative, which shortens the wait.
	 */
	public short flags;
	/**
	 * When this or target is set, the third case calls followLeader instead of attacking.
	 */
	private Mob parent;
	/**
	 * The Player this mob strikes; the attack paths read its position without a null test, so it
	 * must be set whenever animIndex is zero in that state.
	 */
	private Player anchor;
	/**
	 * Ticks left before another tile bounce may fire in the first state.
	 */
	private int cooldown;
	public boolean active;
	/**
	 * Chooses the aim point in the attack state: zero aims at anchor, constants[0] at animation's
	 * origin, and any other value leaves both coordinates at constants[1].
	 */
	private int animIndex;
	/**
	 * Alternate target aimed at when animIndex equals constants[0]; a close hit sets its enabled
	 * flag instead of dealing damage.
	 */
	private NamedPoint animation;
	private Player target;
	/**
	 * Switches frame choice to the sprite's data and frameMasks sequences and changes the attack
	 * ranges and launch offsets.
	 */
	public boolean animated;
	/**
	 * Position within the current data sequence or frameMasks row; wrapped to constants[1] when it
	 * reaches the sequence length.
	 */
	private int bitCount;
	private long lastTurnTime;
	public Player attached;
	/**
	 * When non-null, the tick runs even for sprites whose layer is non-zero.
	 */
	private SyncVector buffer;
	private int animTick;

	/**
	 * Computes a readiness value that is constants[1] when the definition, its images or, for
	 * non-animated mobs, the current frame image is missing, or when state is zero, and
	 * constants[0] otherwise; a zero readiness ends the tick before anything moves, including
	 * removal.
	 */
	public final void updateState() {
		if (guard != guard) {
			int copy = guard;
		}
		int ready;
		// The checks run in this order so that images is only indexed once the definition and
		// array exist and frame is known to be in range; animated mobs skip the frame test because
		// their frames come from data or frameMasks.
		if (spriteDefs[type] == null) {
			ready = constants[1];
		} else if (spriteDefs[type].images == null) {
			ready = constants[1];
		} else if (!animated) {
			if (frame >= spriteDefs[type].images.length) {
				ready = constants[1];
			} else if (spriteDefs[type].images[frame] == null) {
				ready = constants[1];
			} else {
				ready = state != 0 ? constants[0] : constants[1];
			}
		} else {
			ready = state != 0 ? constants[0] : constants[1];
		}
		if (ready == 0) {
			return;
		}
		// Types constants[3], constants[4] and constants[5] need an anchor; without one they are
		// parked in state constants[8] before the switch runs.
		if (anchor == null
				&& (type == constants[3] || type == constants[4] || type == constants[5])) {
			state = constants[8];
		}
		// Sprites with a non-zero layer are only updated while buffer is set; otherwise the tick
		// does nothing further.
		if (buffer != null || spriteDefs[type].layer == 0) {
			// A pending hit is flushed before the state runs, and anchor is cleared afterwards, so
			// this path cannot deliver it again on a later tick.
			if (state != constants[12] && released) {
				if (anchor != null) {
					anchor.showDamage(inputOffset, pivot, animated, getSpriteDef().pivot);
					anchor = null;
				}
				released = constants[1] != 0;
			}
			// An exhausted cursor overrides whatever state the mob had unless flags equals
			// constants[2].
			if (cursor <= 0 && flags != constants[2]) {
				state = constants[0];
			}
			switch (state) {
				// Clears all five contact flags. Except for types constants[13] and constants[14],
				// it applies gravity by growing stepCount and adding it to posY, adjusts
				// horizontal speed and picks a frame for the type group.
				case 1:
					isFalling = constants[1] != 0;
					blocked = constants[1] != 0;
					active = constants[1] != 0;
					grounded = constants[1] != 0;
					falling = constants[1] != 0;
					if (type != constants[13] && type != constants[14]) {
						stepCount += constants[0];
						posY += stepCount;
						// Above level constants[15], every constants[16] frames a speed above
						// constants[0] gains constants[17] and one below constants[2] loses it;
						// otherwise every constants[18] frames a speed above constants[0] drops by
						// constants[0] and one below constants[2] rises by it. Speeds inside that
						// band stay as they are.
						if (player != null) {
							if (player.combatTarget != null) {
								if (player.combatTarget.stats.level > constants[15]) {
									if (MainGameCanvas.frameCounter % constants[16] == 0) {
										if (animSpeed > constants[0]) {
											animSpeed += constants[17];
										} else if (animSpeed < constants[2]) {
											animSpeed -= constants[17];
										}
									}
								} else if (MainGameCanvas.frameCounter % constants[18] == 0) {
									if (animSpeed > constants[0]) {
										animSpeed -= constants[0];
									} else if (animSpeed < constants[2]) {
										animSpeed += constants[0];
									}
								}
							}
						} else if (Player.getLocalPlayer() != null && Player.getLocalPlayer().combatTarget != null) {
							if (Player.getLocalPlayer().combatTarget.stats.level > constants[15]) {
								if (MainGameCanvas.frameCounter % constants[16] == 0) {
									if (animSpeed > constants[0]) {
										animSpeed += constants[17];
									} else if (animSpeed < constants[2]) {
										animSpeed -= constants[17];
									}
								}
							} else if (MainGameCanvas.frameCounter % constants[18] == 0) {
								if (animSpeed > constants[0]) {
									animSpeed -= constants[0];
								} else if (animSpeed < constants[2]) {
									animSpeed += constants[0];
								}
							}
						}
						// Applied after the speed change, so a change takes effect on this same
						// tick.
						posX += animSpeed;
						// Falling frame per type group; unmatched types use constants[43] when
						// animated and constants[18] otherwise.
						if (type == constants[19]
								|| type == constants[20]) {
							frame = constants[44];
						} else if (type == constants[3]
								|| type == constants[21]
								|| type == constants[6]
								|| type == constants[4]
								|| type == constants[22]
								|| type == constants[23]) {
							frame = constants[46];
						} else if (type == constants[24]
								|| type == constants[25]
								|| type == constants[26]
								|| type == constants[27]
								|| type == constants[28]
								|| type == constants[29]
								|| type == constants[30]) {
							frame = constants[45];
						} else if (type == constants[31]
								|| type == constants[32]) {
							frame = constants[44];
						} else if (type == constants[5]) {
							frame = constants[8];
						} else if (type == constants[33]
								|| type == constants[34]
								|| type == constants[35]
								|| type == constants[36]
								|| type == constants[37]
								|| type == constants[38]
								|| type == constants[39]) {
							frame = constants[12];
						} else if (type == constants[40]) {
							frame = constants[16];
						} else if (type == constants[41]) {
							frame = constants[17];
						} else if (type == constants[42]) {
							frame = constants[43];
						} else {
							frame = animated ? constants[43] : constants[18];
						}
						// While inside the map the mob keeps falling; once outside it is reset to
						// spawn. posY is only compared with the maximum bound, so a mob with a
						// small posY still counts as inside.
						if (posY <= World.mapMaxY * constants[47]
								&& posX >= World.mapMinX * constants[47]
								&& posX <= World.mapMaxX * constants[47]) {
							// Bounce: with no cooldown running and every bit of constants[18] set
							// in the tile, stepCount becomes constants[48] if it exceeds
							// constants[45] and otherwise flips sign; cooldown is then armed so
							// the same tile does not bounce the mob again on the following ticks.
							if (cooldown == 0
									&& (TileMap.getTile(posX, posY) & constants[18]) == constants[18]) {
								stepCount = stepCount > constants[45] ? constants[48] : -stepCount;
								cooldown = constants[49];
							}
							if (cooldown > 0) {
								cooldown -= constants[0];
							}
							break;
						}
						// Left the map: reset to the spawn state
						stepCount = constants[1];
						animSpeed = constants[1];
						posX = posY = constants[1];
						cursor = getSpriteDef().height;
						state = constants[1];
						// Types below constants[3] restart at frame constants[1]; the others take
						// spawnFrame of the current frame counter.
						if (type < constants[3]) {
							frame = constants[1];
						} else {
							frame = spawnFrame(MainGameCanvas.frameCounter);
						}
						bufferSize = constants[1];
						// Returns instead of breaking, so updateMovement, removal and
						// resetEntities are skipped on the reset tick.
						return;
					}
					// Types constants[13] and constants[14] do not fall here; they leave this
					// state once 1200 ms have passed since byteCount.
					if (System.currentTimeMillis() - byteCount > 1200L) {
						state = constants[1];
					}
					break;

				// Animated types above constants[20] cycle through the sprite's data frames,
				// advancing bitCount every constants[18] frames; the other types get a frame from
				// the frameCount switch below.
				case 2:
					bufferSize = constants[1];
					if (animated && type > constants[20]) {
						if (spriteDefs[type].data != null) {
							stepCount += constants[0];
							if (MainGameCanvas.frameCounter % constants[18] == 0) {
								bitCount += constants[0];
							}
							// The wrap runs before the read, so data[bitCount] stays in range.
							if (bitCount >= spriteDefs[type].data.length) {
								bitCount = constants[1];
							}
							frame = spriteDefs[type].data[bitCount];
							// The wait lasts constants[43] plus flags mod constants[43] ticks and
							// is also gated on lastTurnTime + delay having passed; the time test
							// is written as a difference compared with zero.
							if (stepCount > constants[43] + flags % constants[43]
									&& System.currentTimeMillis() - (lastTurnTime + delay) >= 0L) {
								state = constants[17];
								stepCount = constants[1];
							}
						}
						break;
					}
					// frameCount selects the frame strategy; values above 5 fall to default, which
					// changes neither frame, stepCount nor state.
					switch (spriteDefs[type].frameCount) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (type == constants[19]
									|| type == constants[20]) {
								frame = constants[0];
							} else if (type == constants[31]
									|| type == constants[5]
									|| type == constants[21]
									|| type == constants[6]
									|| type == constants[4]
									|| type == constants[22]
									|| type == constants[25]
									|| type == constants[26]
									|| type == constants[32]
									|| type == constants[27]) {
								frame = constants[0];
							} else if (type == constants[3]
									|| type == constants[4]) {
								frame = constants[44];
							} else if (type == constants[42]) {
								frame = constants[45];
							} else {
								int currentType = type;
								frame = constants[1];
							}
							stepCount += constants[0];
							// Same exit rule as the animated path, but stepCount is not reset
							// here.
							if (stepCount > constants[43] + flags % constants[43]
									&& System.currentTimeMillis() - (lastTurnTime + delay) >= 0L) {
								state = constants[17];
							}
							// Animated mobs override the chosen frame with a two-frame blink:
							// constants[1] while frameCounter mod constants[50] exceeds
							// constants[0], constants[0] otherwise.
							if (animated) {
								frame = MainGameCanvas.frameCounter % constants[50] > constants[0] ? constants[1]
										: constants[0];
							}
							break;

						case 4:
						case 5:
							// Non-animated types below constants[3] alternate frames on
							// frameCounter mod constants[45], and higher types use attackFrame;
							// animated ones read data[bitCount] with no wrap test here, so
							// bitCount must already be in range.
							if (!animated) {
								if (type < constants[3]) {
									frame = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
											: constants[0];
								} else {
									frame = attackFrame(MainGameCanvas.frameCounter);
								}
							} else {
								frame = spriteDefs[type].data[bitCount];
							}
							stepCount += constants[0];
							// This group exits after only flags mod constants[12] ticks, with no
							// time gate.
							if (stepCount > flags % constants[12]) {
								state = constants[17];
							}
							break;

						default:
							break;
					}
					break;

				// Runs only when the mob has no parent or target and effectId is negative.
				// stepCount zero is the approach-and-strike phase aimed at anchor or animation;
				// stepCount equal to constants[0] is the retreat to home, which switches to state
				// constants[18] once within constants[17] on both axes.
				case 3:
					if (parent == null && target == null) {
						if (effectId < 0) {
							if (animated && type > constants[20]) {
								// Animated mobs pick frames from the frame masks
								if (spriteDefs[type].frameMasks != null) {
									// Approach for animated mobs: the aim point comes from
									// animIndex, and once bitCount passes the end of the chosen
									// mask row the phase flips to retreat.
									if (stepCount == 0) {
										int x = constants[1];
										int y = constants[1];
										if (animIndex == 0) {
											x = anchor.posX;
											y = anchor.posY;
										} else if (animIndex == constants[0]) {
											x = animation.originX;
											y = animation.originY;
										}
										if (MainGameCanvas.frameCounter % constants[18] == 0) {
											bitCount += constants[0];
										}
										// Far means at least constants[51] apart horizontally and
										// constants[43] vertically, which selects row
										// constants[0]; being close on either axis selects row
										// constants[1].
										if (Trig.abs(x - posX) >= constants[51] && Trig.abs(y - posY) >= constants[43]) {
											if (bitCount >= spriteDefs[type].frameMasks[constants[0]].length) {
												stepCount = constants[0];
												bitCount = constants[1];
											}
											frame = spriteDefs[type].frameMasks[constants[0]][bitCount];
											break;
										}
										if (bitCount >= spriteDefs[type].frameMasks[constants[1]].length) {
											stepCount = constants[0];
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[1]][bitCount];
										break;
									}
									// Retreat moves 1/constants[45] of the remaining gap each
									// tick, and only for mobs with a non-zero frameCount and no
									// contact flags. Integer division truncates toward zero, so
									// the step reaches zero for gaps smaller than the divisor, and
									// arrival is judged by the constants[17] tolerance.
									if (stepCount == constants[0]) {
										if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
											posX += (homeX - posX) / constants[45];
											posY += (homeY - posY) / constants[45];
										}
										if (Trig.abs(homeX - posX) < constants[17]
												&& Trig.abs(homeY - posY) < constants[17]) {
											state = constants[18];
											bitCount = constants[1];
											stepCount = constants[1];
											animSpeed = constants[1];
										}
									}
								}
								// An animated type above constants[20] whose frameMasks is null
								// does nothing in this state.
								break;
							}
							// Approach pose per type group; unlisted types alternate on
							// frameCounter mod constants[45], using constants[12] as the alternate
							// frame when frameCount equals constants[17].
							if (type == constants[19]
									|| type == constants[20]) {
								frame = constants[44];
							} else if (type == constants[21]
									|| type == constants[6]
									|| type == constants[4]) {
								frame = constants[44];
							} else if (type == constants[5]) {
								frame = constants[46];
							} else if (type == constants[22]
									|| type == constants[25]
									|| type == constants[26]
									|| type == constants[32]
									|| type == constants[31]
									|| type == constants[28]
									|| type == constants[29]
									|| type == constants[30]
									|| type == constants[7]) {
								frame = constants[12];
							} else if (type == constants[41]) {
								frame = constants[45];
							} else if (type == constants[40]
									|| type == constants[3]
									|| type == constants[5]
									|| type == constants[21]
									|| type == constants[4]
									|| type == constants[42]) {
								frame = approachFrame(MainGameCanvas.frameCounter);
							} else {
								frame = MainGameCanvas.frameCounter % constants[45] > constants[0]
										? spriteDefs[type].frameCount == constants[17] ? constants[12]
										: constants[1] : constants[0];
							}
							// Approach for this path. x and y start at constants[1] and take the
							// anchor position when animIndex is zero, or animation's origin when
							// it equals constants[0].
							if (stepCount == 0) {
								int x = constants[1];
								int y = constants[1];
								if (animIndex == 0) {
									x = anchor.posX;
									y = anchor.posY;
								} else if (animIndex == constants[0]) {
									x = animation.originX;
									y = animation.originY;
								}
								// Within range horizontally, or for frameCount zero, the frame
								// switches to the strike pose of the type group; unlisted types
								// pick constants[1] or constants[12] depending on whether images
								// has constants[12] entries.
								if (Trig.abs(x - posX) < constants[47]
										|| Trig.abs(x - posX) < constants[17]
										|| spriteDefs[type].frameCount == 0) {
									if (type == constants[3]
											|| type == constants[21]
											|| type == constants[6]
											|| type == constants[4]) {
										frame = constants[44];
									} else if (type == constants[5]) {
										frame = constants[46];
									} else if (type == constants[22]
											|| type == constants[25]
											|| type == constants[26]
											|| type == constants[32]
											|| type == constants[31]
											|| type == constants[7]) {
										frame = constants[12];
									} else if (type == constants[40]
											|| type == constants[3]
											|| type == constants[4]
											|| type == constants[42]) {
										frame = approachFrame(MainGameCanvas.frameCounter);
									} else {
										frame = spriteDefs[type].images.length == constants[12] ? constants[1]
												: constants[12];
									}
								}
								// Animated mobs take the same images-based pose when within
								// constants[51] or constants[43] horizontally.
								if (animated && (Trig.abs(x - posX) < constants[51]
										|| Trig.abs(x - posX) < constants[43]
										|| spriteDefs[type].frameCount == 0)) {
									frame = spriteDefs[type].images.length == constants[12] ? constants[1]
											: constants[12];
								}
								// For animated mobs the mask sequence replaces any pose set above.
								// bitCount advances every tick here rather than every
								// constants[18] frames and wraps at the row length before
								// indexing, so frameMasks must be non-null.
								if (animated) {
									bitCount += constants[0];
									if (Trig.abs(x - posX) >= constants[51]
											&& Trig.abs(y - posY) >= constants[43]) {
										if (bitCount >= spriteDefs[type].frameMasks[constants[0]].length) {
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[0]][bitCount];
									} else {
										if (bitCount >= spriteDefs[type].frameMasks[constants[1]].length) {
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[1]][bitCount];
									}
								}
								// Reaching a strike pose ends the approach, and because stepCount
								// is then constants[0], the hit below fires on this same tick.
								if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
									stepCount = constants[0];
								}
								// Horizontal pursuit closes 1/constants[12] of the gap, and only
								// while grounded and falling are set and blocked is clear.
								if (spriteDefs[type].frameCount != 0 && !blocked
										&& grounded && falling) {
									posX += (x - posX) / constants[12];
								}
								// Leaving homeX plus or minus the sprite's layer ends the
								// approach, which also triggers the hit below.
								if (posX > homeX + spriteDefs[type].layer) {
									stepCount = constants[0];
								}
								if (posX < homeX - spriteDefs[type].layer) {
									stepCount = constants[0];
								}
								// Sprites whose frameCount is constants[45] or constants[17] also
								// track the target vertically, at 1/constants[52] of the gap.
								if ((spriteDefs[type].frameCount == constants[45]
										|| spriteDefs[type].frameCount == constants[17]) && !blocked) {
									posY += (y - posY) / constants[52];
								}
								// Counts approach ticks; passing constants[54] cuts a long
								// approach short by forcing the hit.
								animSpeed += constants[0];
								// Because && binds tighter than ||, each line of this condition is
								// a separate trigger: animated and within constants[51] by
								// constants[53]; within constants[54] on both axes; the tick
								// count; the phase already flipped to retreat; or the mask row one
								// constants[18] short of its end with pivot constants[55] or
								// constants[56].
								if (animated && Trig.abs(x - posX) < constants[51]
										&& Trig.abs(y - posY) < constants[53]
										|| Trig.abs(x - posX) < constants[54] && Trig.abs(y - posY) < constants[54]
										|| animSpeed > constants[54]
										|| stepCount == constants[0]
										|| spriteDefs != null
										&& spriteDefs[type].frameMasks != null
										&& bitCount == spriteDefs[type].frameMasks[constants[1]].length - constants[18]
										&& (getSpriteDef().pivot == constants[55] || getSpriteDef().pivot == constants[56])) {
									// Retreat starts on the same tick as the hit.
									stepCount = constants[0];
									if (animIndex == 0) {
										// Against anchor there are three outcomes: an animated mob
										// close on both axes strikes in melee with pivot-specific
										// effects; a mob beyond constants[47] horizontally or
										// constants[53] vertically attacks at range; anything else
										// takes the plain melee hit at the end.
										if (animated && Trig.abs(x - posX) < constants[51]
												&& Trig.abs(y - posY) < constants[53]) {
											// Close range hit with a matching effect
											anchor.showDamage(inputOffset, pivot, animated,
													getSpriteDef().pivot);
											released = constants[1] != 0;
											// Each pivot value picks its own effect set. When the
											// anchor has the larger posX, spawnPositioned is used;
											// otherwise spawnAt is called with constants[2] as its
											// byte argument.
											if (getSpriteDef().pivot == constants[20]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[57], posX, posY, constants[0]);
												} else {
													Effect.spawnAt(constants[57], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[19]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX, posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[59]) {
												Effect.spawnOwned(constants[60], anchor, constants[12]);
											} else if (getSpriteDef().pivot == constants[61]) {
												// In this pivot only cameraHold depends on the
												// anchor being the local player; cameraFree is
												// assigned whoever the anchor is.
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
												}
												World.cameraFree = constants[1];
												// Three effects are placed at the anchor and
												// constants[63] to each side, all at homeY plus one
												// tile height rather than at the anchor's own y.
												Effect.spawnPositioned(constants[62], anchor.posX,
														homeY + TileMap.tileSize, constants[18]);
												Effect.spawnPositioned(constants[62], anchor.posX - constants[63],
														homeY + TileMap.tileSize, constants[18]);
												Effect.spawnPositioned(constants[62], anchor.posX + constants[63],
														homeY + TileMap.tileSize, constants[18]);
											} else if (getSpriteDef().pivot == constants[64]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[65], posX,
															posY - barOffset / constants[18] + constants[17],
															constants[0]);
												} else {
													Effect.spawnPositioned(constants[66], posX,
															posY - barOffset / constants[18] + constants[17],
															constants[0]);
												}
												Effect.spawnPositioned(constants[67], anchor.posX,
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
												Effect.spawnPositioned(constants[67], anchor.posX - constants[63],
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
												Effect.spawnPositioned(constants[67], anchor.posX + constants[63],
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
											} else if (getSpriteDef().pivot == constants[68]) {
												if (anchor.posX > posX) {
													// The effect sits half a body width from posX toward
													// the anchor, shifted by half barOffset and
													// constants[17] in y.
													Effect.spawnPositioned(constants[69], posX + bodyWidth / constants[18],
															posY - barOffset / constants[18] - constants[17],
															constants[0]);
												} else {
													Effect.spawnAt(constants[69], posX - bodyWidth / constants[18],
															posY - barOffset / constants[18] - constants[17],
															constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[70], anchor, constants[18]);
											} else if (getSpriteDef().pivot == constants[71]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												Effect.spawnOwned(constants[72], anchor, constants[18]);
											} else if (getSpriteDef().pivot == constants[73]
													|| getSpriteDef().pivot == constants[74]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												// The same five-effect burst is used by pivots
												// constants[77] and constants[78]: one effect owned
												// by the anchor, two offset by constants[63] on both
												// axes and two offset by constants[52] horizontally.
												Effect.spawnOwned(constants[93], anchor, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[52],
														anchor.posY, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[52],
														anchor.posY, constants[18]);
											} else if (getSpriteDef().pivot == constants[75]
													|| getSpriteDef().pivot == constants[76]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												// This extra effect takes facing as its byte
												// argument instead of constants[2].
												Effect.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
												Effect.spawnOwned(constants[72], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[77]
													|| getSpriteDef().pivot == constants[78]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												Effect.spawnOwned(constants[93], anchor, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[52],
														anchor.posY, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[52],
														anchor.posY, constants[18]);
											} else if (getSpriteDef().pivot == constants[79]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[80], posX + bodyWidth / constants[18],
															posY - constants[17], constants[0]);
												} else {
													Effect.spawnAt(constants[80], posX - bodyWidth / constants[18],
															posY - constants[17], constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[72], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[81]
													|| getSpriteDef().pivot == constants[82]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[83], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[83], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[70], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[56]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[83], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[83], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[55]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[84]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[85], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[85], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[86]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[77], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[77], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[87]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[57], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[57], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[88]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[77], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[77], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[89]) {
												// Pivots constants[89] and constants[92] add a
												// second effect at the anchor, whose last argument
												// is constants[0] when the anchor has the larger
												// posX and constants[2] otherwise.
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[90], posX + bodyWidth / constants[18],
															posY, constants[0]);
													Effect.spawnPositioned(constants[91], anchor.posX, anchor.posY,
															constants[0]);
												} else {
													Effect.spawnAt(constants[90], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effect.spawnPositioned(constants[91], anchor.posX, anchor.posY,
															constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[92]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[90], posX + bodyWidth / constants[18],
															posY, constants[0]);
													Effect.spawnPositioned(constants[31], anchor.posX, anchor.posY,
															constants[0]);
												} else {
													Effect.spawnAt(constants[90], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effect.spawnPositioned(constants[31], anchor.posX, anchor.posY,
															constants[2]);
												}
											}
										} else if (Trig.abs(x - posX) >= constants[47]
												|| Trig.abs(y - posY) >= constants[53]) {
											// Out of reach: ranged attack
											if (animated) {
												// Some pivots launch a HomingMissile from a point
												// whose x offset is scaled by facing minus
												// constants[0]; the others spawn effects on the
												// anchor and call showDamage at once.
												if (getSpriteDef().pivot == constants[20]) {
													if (anchor.posX > posX) {
														Effect.spawnPositioned(constants[24], anchor.posX, anchor.posY,
																constants[0]);
													} else {
														Effect.spawnAt(constants[24], anchor.posX, anchor.posY,
																constants[0], (byte) constants[2]);
													}
												} else if (getSpriteDef().pivot == constants[19]) {
													if (anchor.posX > posX) {
														Effect.spawnPositioned(constants[4], anchor.posX, anchor.posY,
																constants[0]);
													} else {
														Effect.spawnAt(constants[4], anchor.posX, anchor.posY,
																constants[0], (byte) constants[2]);
													}
												} else if (getSpriteDef().pivot == constants[59]
														|| getSpriteDef().pivot == constants[61]) {
													// The launch carries anchor, inputOffset and pivot,
													// and no showDamage call is made here, unlike the
													// instant pivots.
													HomingMissile.launch(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[64]) {
													Effect.spawnOwned(constants[96], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[68]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[97], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[71]) {
													HomingMissile.launch(posX + (facing - constants[0]) * constants[98],
															posY - constants[98], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[73]
														|| getSpriteDef().pivot == constants[74]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[105], anchor, constants[18]);
													Effect.spawnPositioned(constants[106], anchor.posX - constants[52],
															anchor.posY, constants[18]);
													Effect.spawnPositioned(constants[106], anchor.posX + constants[52],
															anchor.posY, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[75]
														|| getSpriteDef().pivot == constants[76]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[104], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[77]
														|| getSpriteDef().pivot == constants[78]) {
													HomingMissile.launch(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[79]) {
													Effect.spawnOwned(constants[99], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[81]
														|| getSpriteDef().pivot == constants[82]) {
													Effect.spawnOwned(constants[103], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[56]) {
													Effect.spawnPositioned(constants[93], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[93], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[93], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[55]) {
													Effect.spawnPositioned(constants[100], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[100], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[100], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[84]) {
													Effect.spawnPositioned(constants[57], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[57], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[57], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[86]) {
													Effect.spawnPositioned(constants[85], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[85], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[85], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[87]) {
													Effect.spawnPositioned(constants[77], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[77], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[77], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[88]) {
													Effect.spawnPositioned(constants[58], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[58], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[58], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[89]) {
													Effect.spawnPositioned(constants[101], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[101], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[101], anchor, constants[0]);
													Effect.spawnOwned(constants[91], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[92]) {
													Effect.spawnPositioned(constants[102], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[102], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[102], anchor, constants[0]);
													Effect.spawnOwned(constants[31], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												}
											} else {
												// Non-animated mobs always launch a missile, using
												// shotKind instead of column, offset vertically by
												// facing times constants[43].
												HomingMissile.launch(posX - constants[17],
														posY + facing * constants[43], animated, shotKind,
														getSpriteDef().pivot, inputOffset, pivot, anchor);
											}
											released = constants[1] != 0;
										} else {
											// Plain melee for the remaining distances: damage
											// only, with no effects.
											anchor.showDamage(inputOffset, pivot, animated,
													getSpriteDef().pivot);
											released = constants[1] != 0;
										}
									} else if (animIndex == constants[0]) {
										// Against animation: a close target has its enabled flag
										// set directly; otherwise a missile is launched toward it,
										// raised by constants[52] for animated mobs.
										if (Trig.abs(x - posX) < constants[47]
												&& Trig.abs(y - posY) < constants[53]) {
											animation.enabled = constants[0] != 0;
										} else if (animated) {
											HomingMissile.launchToward(posX - constants[17],
													posY + facing * constants[43] - constants[52], animation);
										} else {
											HomingMissile.launchToward(posX - constants[17],
													posY + facing * constants[43], animation);
										}
										released = constants[1] != 0;
									}
								}
								// Updated on every approach tick from the aim point: constants[0]
								// when posX is less than x and constants[2] otherwise, and used by
								// the next launch offset.
								facing = posX < x ? constants[0] : constants[2];
								break;
							}
							// Retreat for this path uses the same easing as the animated branch,
							// but arrival does not reset bitCount.
							if (stepCount == constants[0]) {
								if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
									posX += (homeX - posX) / constants[45];
									posY += (homeY - posY) / constants[45];
								}
								if (Trig.abs(homeX - posX) < constants[17]
										&& Trig.abs(homeY - posY) < constants[17]) {
									state = constants[18];
									stepCount = constants[1];
									animSpeed = constants[1];
								}
							}
							break;
						}
						// A non-negative effectId skips combat and uses updateAnimation instead.
						updateAnimation();
						break;
					}
					// A mob with a parent or target follows it instead of attacking.
					followLeader();
					break;

				// Short pause: after more than constants[63] plus flags mod constants[17] ticks,
				// posY is reduced by constants[18] and the mob moves to state constants[17].
				case 4:
					bufferSize = constants[1];
					frame = constants[1];
					stepCount += constants[0];
					if (stepCount > constants[63] + flags % constants[17]) {
						posY -= constants[18];
						state = constants[17];
						stepCount = constants[1];
					}
					break;

				case 5:
					// Animated mobs step through data every constants[45] frames and wrap once
					// bitCount passes the last index; any exception from this step, such as one
					// from a null data array, is dropped, so updateSpecialAnimation still runs.
					try {
						if (MainGameCanvas.frameCounter % constants[45] == 0 && animated) {
							bitCount += constants[0];
							if (bitCount > spriteDefs[type].data.length - constants[0]) {
								bitCount = constants[1];
							}
						}
					} catch (Exception e) {
					}
					bufferSize = constants[1];
					updateSpecialAnimation();
					break;

				// Drop back to homeY with growing velocity; if a step would carry posY past homeY,
				// posY is set to exactly homeY and the mob moves to state constants[17].
				case 6:
					bufferSize = constants[1];
					stepCount += constants[0];
					posY += stepCount;
					if (posY >= homeY) {
						posY = homeY;
						stepCount = constants[1];
						state = constants[17];
					}
					break;

				case 7:
					updateAi();
					break;

				// Holds frame constants[1] and changes nothing else.
				case 8:
					frame = constants[1];
					break;

				// Plays lookupFrame on the frame counter and moves to state constants[8] when it
				// returns constants[0].
				case 9:
					frame = lookupFrame(MainGameCanvas.frameCounter);
					if (frame == constants[0]) {
						state = constants[8];
					}
					break;

				default:
					break;
			}

			// Runs after every case; only the spawn reset and the readiness check return before
			// reaching it.
			updateMovement();
			// Removal needs enabled as well as an exhausted cursor; a mob whose column is above
			// zero is also passed to BaseTask.release.
			if (enabled && cursor <= 0) {
				World.entities.removeElement(this);
				if (column > 0) {
					BaseTask.release(this);
				}
			}
			// Receives the state chosen this tick, after any removal.
			resetEntities((byte) constants[0], state);
		}
	}
}
