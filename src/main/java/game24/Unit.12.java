package game24;

public class Unit extends EffectList {

	/**
	 * Indexed as frameOffsets[animBase][layer][field]. For each layer, field constants[0] is a
	 * cell index into that layer's grid, field constants[3] is an x offset that is multiplied by
	 * facing, and field constants[13] is a y offset subtracted from posY. The layer rows used are
	 * constants[0] for the body grid, constants[3] for the health grid, constants[13] for the
	 * direction grid and constants[15] for the alert grid.
	 */
	public static final int[][][] frameOffsets;

	public short health2;
	private FrameGroup path;
	public int defaultSlot;
	public static int tickCounter;
	public AnimatedTile body;
	public byte direction3;
	private int currentCol;
	private long lastActionTime;
	public short attackRange2;
	public String label;
	private int[] cycleFrames;
	public short direction;
	public int gravityTimer;
	private int altFrameIndex;
	public Record[] bodyParts;
	private short shoulderSlot;
	public short armor;
	public short speed;
	private int frameIndexA;
	private int arcOffset;
	public short defense;
	private int hudOffsetB;
	private int bottomOffset;
	public Record[] backSprites;
	public boolean dead;
	public short alphaLevel;
	private static int guardValue;
	public boolean finished;
	private int animFrameB;
	public SyncVector ai;
	private int cycleStep;
	public Record[] attackSlots;
	/**
	 * This initializer reads the static constants table during construction, so that table must be
	 * filled before the first Unit is created.
	 */
	private int animTick = constants[0];
	private int attackRange;
	public int rangeBonus;
	public int spriteIndex;
	private int hpBarOffset;
	public short alertFrame;

	public boolean attacking;
	public Record[] bodyLayers;
	private int animFrameC;
	public short animationId;
	private static int[] constants;
	private int lastStepY;
	private int baseIndex;
	public byte direction2;
	public short agility;
	private int hueShift;
	private int frameOffset;
	public int health;
	public boolean inWater;
	private int danceTimer;
	private int animFrameD;
	public int posY;
	public int animBase;
	public int posX;
	private int blinkTimer;
	public boolean isLocal;
	public int velocityY;
	private int animFrameE;
	private int barOffset;
	private byte phase;
	private boolean flipped;
	public short attackRange3;
	private int turnCounter;
	private int dashTimer;
	public int[] frameTable2;
	private int jumpStepX;
	private int animFrameF;
	public short ceilingOffset;
	private short intelligence;
	public short bootSlot;
	public short handSlot;
	public boolean isAggressive;
	public int state;
	public int velocityX;
	public int facing;
	private short spellSlot;
	public boolean dead2;
	private int lastX;
	private int animFrameG;
	private int airTimer;

	private void drawBody2(ScaledGraphics gfx) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		try {
			// advance the animation frame of each equipped sprite layer
			Sprite sprite1;
			if ((sprite1 = obtainSprite(handSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[15] == 0) {
				int count;
				// This is integer division, so a sprite with fewer frames than constants[41] gives
				// 0 here. The 0 is replaced so the modulo below cannot throw ArithmeticException.
				// For instance, 12 frames over a divisor of 4 gives 3 poses.
				if ((count = sprite1.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				// Steps the hand layer counter and wraps it into [0, count). The byte cast keeps
				// only the low 8 bits, so the result stays in that range only while count fits in
				// a byte. The frameCounter test above means the step happens only on frames
				// divisible by constants[15], which sets this layer's rate.
				attackRange = (byte) ((attackRange + constants[3]) % count);
			}
			Sprite sprite2;
			// The shoulder, armor, defense, agility, attackRange3 and animationId layers all step
			// on the constants[18] cadence with the same guarded wrap. The hand layer uses
			// constants[15] and the ceiling layer constants[17].
			if ((sprite2 = obtainSprite(shoulderSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite2.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				turnCounter = (byte) ((turnCounter + constants[3]) % count);
			}
			Sprite sprite3;
			if ((sprite3 = obtainSprite(armor, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite3.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameE = (byte) ((animFrameE + constants[3]) % count);
			}
			// These three layers have no counter of their own. They are drawn with hpBarOffset,
			// hudOffsetB and barOffset as their frame indices.
			Sprite sprite4 = obtainSprite(alphaLevel, constants[0] != 0);
			Sprite sprite5 = obtainSprite(intelligence, constants[0] != 0);
			Sprite sprite6 = obtainSprite(spellSlot, constants[0] != 0);
			Sprite sprite7;
			if ((sprite7 = obtainSprite(defense, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite7.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameF = (byte) ((animFrameF + constants[3]) % count);
			}
			Sprite sprite8;
			// Unlike the other layers, this one is fetched with the constants[3] != 0 flag. It
			// advances only when the sprite reports itself animated, and it divides its frames by
			// its own column count instead of constants[41].
			if ((sprite8 = obtainSprite(ceilingOffset, constants[3] != 0)) != null && sprite8.animated && GameScreen.frameCounter % constants[17] == 0) {
				int count;
				if ((count = sprite8.frames.size() / sprite8.columns.length) == 0) {
					count = constants[3];
				}
				animFrameD = (byte) ((animFrameD + constants[3]) % count);
			}
			Sprite sprite9;
			if ((sprite9 = obtainSprite(agility, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite9.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameG = (byte) ((animFrameG + constants[3]) % count);
			}
			Sprite sprite10;
			if ((sprite10 = obtainSprite(attackRange3, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite10.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameB = (byte) ((animFrameB + constants[3]) % count);
			}
			Sprite sprite11;
			if ((sprite11 = obtainSprite(animationId, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite11.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameC = (byte) ((animFrameC + constants[3]) % count);
			}
			// The slot values index World.cellGrids directly, so each must lie inside that array
			// or the draw ends in the catch below.
			CellGrid bodyGrid = World.cellGrids[attackRange2];
			CellGrid healthGrid = World.cellGrids[health2];
			CellGrid directionGrid = World.cellGrids[direction];
			CellGrid alertGrid = World.cellGrids[alertFrame];
			// A hand sprite suppresses the alert layer: alertGrid stays null for this frame, and
			// every alertGrid draw below is skipped.
			if (sprite1 != null) {
				alertGrid = null;
			}
			// A body part record overrides the body grid. Its cell index is also written back into
			// attackRange2, so later draws start from that grid even after the record is gone.
			if (bodyParts != null && bodyParts[constants[7]] != null) {
				bodyGrid = World.cellGrids[bodyParts[constants[7]].meta.cellIndex];
				attackRange2 = bodyParts[constants[7]].meta.cellIndex;
			}
			// fall back to the default template while any cell frame is missing or not loaded
			if (bodyGrid.cells != null && bodyGrid.cells.length >= constants[20]) {
				for (int k = constants[0]; k < bodyGrid.cells.length; k++) {
					if (bodyGrid.cells[k] == null || !SpriteCache.isFrameReady(bodyGrid.cells[k].frameId)) {
						bodyGrid = getTemplate(defaultSlot);
						break;
					}
				}
			} else {
				bodyGrid = getTemplate(defaultSlot);
			}
			// The palette exists only when the body's first pose frame id is above constants[4].
			// Every later use of palette and spriteIndex sits behind a null test.
			int[] palette = bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId <= constants[4] ? null
					: buildPalette();
			// Each pair of states steps spriteIndex at its own rate: constants[17], constants[13]
			// or constants[15] frames. States outside these three pairs never advance it.
			if (((state == constants[3] || state == constants[18]) && GameScreen.frameCounter % constants[17] == 0
					|| (state == constants[13] || state == constants[17]) && GameScreen.frameCounter % constants[13] == 0
					|| (state == constants[4] || state == constants[15]) && GameScreen.frameCounter % constants[15] == 0)
					&& palette != null) {
				spriteIndex += constants[3];
				// Resets once spriteIndex passes palette.length - constants[3], which keeps
				// palette[spriteIndex] in range for the palette draw further down.
				if (spriteIndex > palette.length - constants[3]) {
					spriteIndex = constants[0];
				}
			}
			// In this state the unit is drawn as a marker frame at posX/posY. When it is not
			// standing, the marker is preceded by a frame at the last recorded position
			// lastX/lastStepY, chosen by the back record's kind and ordinal.
			if (state == constants[48]) {
				if (isStanding()) {
					drawFrame(gfx);
				} else if (isSelectable()) {
					if (backSprites[constants[4]].meta.kind == constants[58]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							SpriteCache.drawFrame(gfx, constants[141], lastX, lastStepY, constants[13], constants[80]);
						} else {
							SpriteCache.drawFrame(gfx, constants[142], lastX, lastStepY, constants[13], constants[80]);
						}
					} else if (backSprites[constants[4]].meta.kind == constants[47]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							SpriteCache.drawFrame(gfx, constants[143], lastX, lastStepY, constants[13], constants[80]);
						} else {
							SpriteCache.drawFrame(gfx, constants[144], lastX, lastStepY, constants[13], constants[80]);
						}
					}
				}
				SpriteCache.drawFrame(gfx, constants[145], posX, posY, constants[0], constants[80]);
			} else if (dead) {
				if (isLocal) {
					// Two residues of frameCounter modulo constants[35] pick the alternate frame,
					// so the local dead marker flickers between two images.
					if (GameScreen.frameCounter % constants[35] == constants[146] || GameScreen.frameCounter % constants[35] == constants[129]) {
						SpriteCache.drawFrame(gfx, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						SpriteCache.drawFrame(gfx, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// The main path paints back to front. The first call for each of these layers goes
				// under the body, while the paired drawShadow calls near the end of this branch
				// paint after the body layers.
				if (sprite4 != null) {
					sprite4.draw(gfx, posX, posY - getFrameOffset3(), hpBarOffset,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite1 != null) {
					drawSprite(gfx, posX, posY, constants[13], sprite1);
				}
				if (sprite2 != null) {
					sprite2.draw(gfx, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
					sprite2.drawShadow(gfx, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite8 != null) {
					sprite8.draw(gfx, posX, posY, getFrameIndex(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (sprite5 != null) {
					sprite5.draw(gfx, posX, posY - getFrameOffset3(), hudOffsetB,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite6 != null) {
					sprite6.draw(gfx, posX, posY - getFrameOffset3(), barOffset, constants[0]);
				}
				drawBody2Part(gfx);

				// Attacking, aggressive and plain drawing are exclusive. Only one of the three
				// blocks runs, and each draws its own body, item and head layers.
				if (attacking) {
					int frameStep = constants[0];
					int shiftX = constants[0];
					int[] hitFrames;
					// frameIndexA is advanced and wrapped only when hitFrames exists.
					// hitFrames[frameIndexA] is likewise read only under a non-null test.
					if ((hitFrames = createHitFrames()) != null) {
						frameIndexA += constants[3];
						if (frameIndexA >= hitFrames.length) {
							frameIndexA = constants[0];
						}
					}
					// backSprites must hold a record at constants[4]. Its kind selects the body
					// frame set, and its ordinal splits each kind further. A kind matching none of
					// the tests draws no attack body at all.
					if (backSprites[constants[4]].meta.kind == constants[58]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							if (state == constants[3] || state == constants[18]) {
								// frameStep is the vertical bob applied to the item and head. It
								// is taken from the frame counter phase, so the two poses
								// alternate in step with the global clock.
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								// When any equipped body layer is present and animBase is within
								// constants[3], the bob follows animBase so the layers stay
								// aligned with the body pose.
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							// shiftX pushes the item forward only in state constants[15].
							// Multiplying by facing mirrors the push with the unit's direction.
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							// The two facing branches differ only in the mirror argument,
							// constants[0] versus constants[13], passed to each drawFrame call.
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[150] : constants[151], posX, posY,
											constants[0], constants[80]);
								}
								// An attackRange3 sprite replaces the plain item frame, and an
								// agility sprite replaces the plain head frame. The replacement is
								// drawn constants[20] above posY.
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									// The item is anchored to pose row constants[0] rather than
									// animBase, so it keeps one anchor whatever pose the body
									// shows. Only frameStep and bottomOffset move it.
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									// The head is raised by the bottom of its base frame, so a
									// taller head sprite is lifted by its own height before the
									// bob and currentCol are added.
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[149], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[150] : constants[151], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else {
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									// A flipped unit uses the single frame constants[152] and
									// ignores frameStep for the body. Its item and head are nudged
									// constants[15] sideways and constants[3] up.
									if (flipped == false) {
										SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[153] : constants[154], posX, posY,
												constants[0], constants[80]);
									} else {
										SpriteCache.drawFrame(gfx, constants[152], posX, posY, constants[0], constants[80]);
									}
								}
								// Hit frames show only in state constants[13]. They are placed
								// constants[60] behind posX on one side and ahead of it on the
								// other.
								if (state == constants[13] && hitFrames != null) {
									SpriteCache.drawFrame(gfx, hitFrames[frameIndexA], posX - constants[60], posY - constants[13],
											constants[0], constants[80]);
								}
								if (flipped == false) {
									if (sprite10 != null) {
										drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
												posY - frameOffsets[constants[0]][constants[0]][constants[13]]
														+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
														- constants[53] + frameStep + bottomOffset, constants[0],
												constants[49]);
									}
									if (sprite9 != null) {
										drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
												- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep
												+ currentCol, constants[0], constants[80]);
									}
									drawEffect(gfx, posX, posY - constants[20], constants[13]);
								} else {
									if (sprite10 != null) {
										drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing
												- constants[15], posY - constants[3]
												- frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
									}
									if (sprite9 != null) {
										drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX - constants[15] + dashTimer * facing,
												posY - constants[3] - SpriteCache.getFrameBottom(getHeadBaseSprite())
														- constants[20] + frameStep + currentCol, constants[0], constants[80]);
									}
									drawEffect(gfx, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[152], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									if (flipped == false) {
										SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[153] : constants[154], posX, posY,
												constants[13], constants[80]);
									} else {
										SpriteCache.drawFrame(gfx, constants[152], posX, posY, constants[13], constants[80]);
									}
								}
								if (state == constants[13] && hitFrames != null) {
									SpriteCache.drawFrame(gfx, hitFrames[frameIndexA], posX + constants[60], posY - constants[13],
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (backSprites[constants[4]].meta.kind == constants[47]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[143] : constants[156], posX, posY,
											constants[0], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[155], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[143] : constants[156], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else if (backSprites[constants[4]].ordinal >= constants[13]
								&& backSprites[constants[4]].ordinal < constants[4]) {
							int[] frameTable;
							// In this sub-branch and the next, frameIndexA is advanced a second
							// time this call, after the hitFrames step, and wrapped against
							// frameTable's length. That wrap is what keeps frameTable[frameIndexA]
							// in range below.
							if ((frameTable = buildFrameTable()) != null) {
								frameIndexA += constants[3];
								if (frameIndexA >= frameTable.length) {
									frameIndexA = constants[0];
								}
							}
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							// All three movement state groups in this sub-branch pick the same
							// constants[144]/constants[158] pair. They differ only through
							// frameStep.
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else {
							int[] frameTable;
							if ((frameTable = buildFrameTable()) != null) {
								frameIndexA += constants[3];
								if (frameIndexA >= frameTable.length) {
									frameIndexA = constants[0];
								}
							}
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// The frameTable frame is drawn twice, on both sides of the
									// body, with offsets that swap sign between the two facing
									// branches.
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[54], posY - constants[49],
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[1], posY + constants[13],
											constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[53], posY - constants[49],
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[60], posY + constants[15],
											constants[13], constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (isAggressive) {
					int[] colorTable;
					if ((colorTable = buildColorTable()) != null) {
						altFrameIndex += constants[3];
						if (altFrameIndex >= colorTable.length) {
							altFrameIndex = constants[0];
						}
					}
					if (state == constants[3] || state == constants[18]) {
						if (GameScreen.frameCounter % constants[37] > constants[53]) {
							cycleStep = constants[3];
						} else {
							cycleStep = constants[0];
						}
						if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
								|| sprite3 != null) && animBase <= constants[3]) {
							cycleStep = animBase;
						}
						// Because blinkTimer is subtracted from y further down, negating cycleStep
						// here moves the walk-state item and head down by the bob instead of up.
						blinkTimer = -cycleStep;
					} else if (state == constants[13] || state == constants[17]) {
						// Outside the walk states, cycleStep takes only the four index values used
						// to fill the tables below. That keeps frameIdTable, altFrameIdTable,
						// yTopTable, yBottomTable and cycleFrames reads in range. blinkTimer gives
						// the matching lift.
						if (GameScreen.frameCounter % constants[53] <= constants[15]) {
							cycleStep = constants[0];
						} else if (GameScreen.frameCounter % constants[53] <= constants[18]) {
							cycleStep = constants[3];
							blinkTimer = constants[13];
						} else if (GameScreen.frameCounter % constants[53] <= constants[21]) {
							cycleStep = constants[13];
							blinkTimer = constants[4];
						} else {
							cycleStep = constants[15];
							blinkTimer = constants[13];
						}
					}
					// These four tables are parallel and indexed by cycleStep. Each has
					// constants[4] entries.
					int[] frameIds = new int[constants[4]];
					frameIds[constants[0]] = constants[159];
					frameIds[constants[3]] = constants[160];
					frameIds[constants[13]] = constants[161];
					frameIds[constants[15]] = constants[162];
					int[] frameIdTable = frameIds;
					int[] altFrameIds = new int[constants[4]];
					altFrameIds[constants[0]] = constants[163];
					altFrameIds[constants[3]] = constants[164];
					altFrameIds[constants[13]] = constants[165];
					altFrameIds[constants[15]] = constants[166];
					int[] altFrameIdTable = altFrameIds;
					// yTop and yBottom agree except in the last slot, where yBottom returns to the
					// constants[5] height. They feed the effect strip for the two facing
					// directions.
					int[] yTop = new int[constants[4]];
					yTop[constants[0]] = posY - constants[5];
					yTop[constants[3]] = posY - constants[68];
					yTop[constants[13]] = posY - constants[5];
					yTop[constants[15]] = posY - constants[68];
					int[] yTopTable = yTop;
					int[] yBottom = new int[constants[4]];
					yBottom[constants[0]] = posY - constants[5];
					yBottom[constants[3]] = posY - constants[68];
					yBottom[constants[13]] = posY - constants[5];
					yBottom[constants[15]] = posY - constants[5];
					int[] yBottomTable = yBottom;
					// The item and head shift forward by constants[74] in state constants[15] and
					// by constants[72] otherwise, mirrored by facing.
					if (state == constants[15]) {
						jumpStepX = constants[74] * facing;
						hueShift = constants[0];
					} else {
						jumpStepX = constants[72] * facing;
						hueShift = constants[0];
					}
					if (backSprites[constants[4]].meta.kind == constants[77]) {
						if (facing == constants[3]) {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												+ frameOffsets[animBase][constants[15]][constants[3]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[167], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[162], posX, posY, constants[0], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[168] : constants[71], posX, posY,
										constants[0], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, frameIdTable[cycleStep], posX, posY - blinkTimer, constants[0],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawAttackLayer(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21] - blinkTimer + currentCol,
										constants[0], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
						} else {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												- frameOffsets[animBase][constants[15]][constants[3]]
												- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[167], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[162], posX, posY, constants[13], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[168] : constants[71], posX, posY,
										constants[13], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, frameIdTable[cycleStep], posX, posY - blinkTimer, constants[13],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawAttackLayer(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21] - blinkTimer + currentCol,
										constants[13], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
						}
					} else if (backSprites[constants[4]].meta.kind == constants[46]) {
						// At ordinal constants[15] and above, each body frame is paired with a
						// strip from World.effectSheet. The strip's source row comes from
						// animTick.
						if (backSprites[constants[4]].ordinal >= constants[15]) {
							if (facing == constants[3]) {
								if (alertGrid != null) {
									SpriteCache.drawFrame(gfx,
											alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
													+ frameOffsets[animBase][constants[15]][constants[3]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
											posY
													- frameOffsets[animBase][constants[15]][constants[13]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
													- constants[17], constants[0], constants[0]);
								}
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[169], posX, posY, constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, constants[170], posX, posY, constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[171] : constants[172], posX, posY,
											constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, altFrameIdTable[cycleStep], posX, posY - blinkTimer, constants[0],
											constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], yTopTable[cycleStep], constants[0]);
								}
								int sideOffset = constants[13];
								if (facing == constants[3]) {
									sideOffset = constants[73];
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing,
											posY - SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21]
													- blinkTimer + currentCol, constants[0], constants[80]);
								}
								drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								if (alertGrid != null) {
									SpriteCache.drawFrame(gfx,
											alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
													- frameOffsets[animBase][constants[15]][constants[3]]
													- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
											posY
													- frameOffsets[animBase][constants[15]][constants[13]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
													- constants[17], constants[13], constants[1]);
								}
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[169], posX, posY, constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, constants[170], posX, posY, constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[171] : constants[172], posX, posY,
											constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, altFrameIdTable[cycleStep], posX, posY - blinkTimer, constants[13],
											constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], yBottomTable[cycleStep], constants[0]);
								}
								int sideOffset = constants[13];
								if (facing == constants[3]) {
									sideOffset = constants[73];
								}
								if (sprite10 != null) {
									drawAttackLayer(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing,
											posY - SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21]
													- blinkTimer + currentCol, constants[13], constants[80]);
								}
								drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												+ frameOffsets[animBase][constants[15]][constants[3]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[173], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[174], posX, posY, constants[0], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[175] : constants[176], posX, posY,
										constants[0], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								// Indexes cycleFrames with cycleStep, so cycleFrames must be set
								// and hold at least as many entries as the four-slot tables above.
								SpriteCache.drawFrame(gfx, cycleFrames[cycleStep], posX, posY - blinkTimer, constants[0],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawAttackLayer(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21] - blinkTimer
										+ currentCol, constants[0], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[48], constants[13]);
						} else {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												- frameOffsets[animBase][constants[15]][constants[3]]
												- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[173], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[174], posX, posY, constants[13], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[175] : constants[176], posX, posY,
										constants[13], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, cycleFrames[cycleStep], posX, posY - blinkTimer, constants[13],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawAttackLayer(gfx, posX - sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, getItemSprite(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getHeadBaseSprite()) - constants[21] - blinkTimer
										+ currentCol, constants[13], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[48], constants[13]);
						}
					}
				} else {
					// mirrorX and mirrorY default to the flipped pair and become constants[0] when
					// facing equals constants[3]. They are shared by every grid-based draw in this
					// block.
					int mirrorX = constants[13];
					int mirrorY = constants[1];
					if (facing == constants[3]) {
						mirrorX = constants[0];
						mirrorY = constants[0];
					}
					// In water, only the body, the shadow passes and the front layer are drawn.
					// The early return also skips the shared shadow passes after this block and
					// the closing overlay.
					if (inWater) {
						drawBody(gfx, alertGrid, bodyGrid, palette);
						if (sprite4 != null) {
							sprite4.drawShadow(gfx, posX, posY - getFrameOffset3(), hpBarOffset,
									facing == constants[3] ? constants[0] : constants[13]);
						}
						drawFrontLayer(gfx);
						if (sprite6 != null) {
							sprite6.drawShadow(gfx, posX, posY - getFrameOffset3(), barOffset, constants[0]);
						}
						if (sprite5 != null) {
							sprite5.drawShadow(gfx, posX, posY - getFrameOffset3(), hudOffsetB,
									facing == constants[3] ? constants[0] : constants[13]);
						}
						if (sprite1 != null) {
							drawSprite2(gfx, posX, posY, constants[13], sprite1);
						}
						return;
					}
					// dead2 draws the frame at the last recorded position before the body. It uses
					// an ordinal cutoff of <= constants[3], which differs from the marker state's
					// < constants[13].
					if (dead2) {
						if (isStanding()) {
							drawFrame(gfx);
						} else if (!attacking && !isAggressive) {
							if (backSprites[constants[4]].meta.kind == constants[58]) {
								if (backSprites[constants[4]].ordinal <= constants[3]) {
									SpriteCache.drawFrame(gfx, constants[141], lastX, lastStepY, constants[13], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, constants[142], lastX, lastStepY, constants[13], constants[80]);
								}
							} else if (backSprites[constants[4]].meta.kind == constants[47]) {
								if (backSprites[constants[4]].ordinal <= constants[3]) {
									SpriteCache.drawFrame(gfx, constants[177], lastX, lastStepY, constants[13], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, constants[178], lastX, lastStepY, constants[13], constants[80]);
								}
							}
						}
					}
					// The palette frame is drawn only when no animationId sprite is equipped,
					// offset back by constants[19] against facing.
					if (palette != null && sprite11 == null) {
						SpriteCache.drawFrame(gfx, palette[spriteIndex], posX + danceTimer - constants[19] * facing,
								posY - arcOffset - constants[30], mirrorX, constants[49]);
					}
					if (alertGrid != null) {
						SpriteCache.drawFrame(gfx, alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId,
								posX + danceTimer + (frameOffsets[animBase][constants[15]][constants[3]]
										+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX) * facing,
								posY - arcOffset - frameOffsets[animBase][constants[15]][constants[13]]
										+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY,
								mirrorX, mirrorY);
					}
					// A ceiling sprite hides the health layer entirely. Otherwise a defense sprite
					// replaces the health grid cell.
					if (sprite8 == null) {
						if (sprite7 != null) {
							sprite7.draw(gfx, posX, posY, getDefenseFrame(), facing == constants[3] ? constants[0] : constants[13]);
							sprite7.drawShadow(gfx, posX, posY, getDefenseFrame(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].frameId,
									posX + (frameOffsets[animBase][constants[3]][constants[3]]
											+ healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].offsetX) * facing,
									posY - frameOffsets[animBase][constants[3]][constants[13]]
											+ healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					// In every state except constants[13], the hand item is painted here, below
					// the body. The block further down paints it again on the other side.
					if (state != constants[13]) {
						drawHandItem(gfx, posX + constants[19] * facing, posY - constants[13] - getFrameOffset3());
					}
					// Outside the walk states, the body (or attackRange3 sprite) goes beneath the
					// direction layer. In the walk states it is drawn after the direction layer
					// instead, covering it.
					if (state != constants[3] && state != constants[18]) {
						if (sprite10 != null) {
							sprite10.draw(gfx, posX + danceTimer, posY - arcOffset, getAttackRange3Frame(),
									facing == constants[3] ? constants[0] : constants[13]);
							sprite10.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getAttackRange3Frame(),
									facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId,
									posX + danceTimer + (frameOffsets[animBase][constants[0]][constants[3]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetX) * facing,
									posY - arcOffset - frameOffsets[animBase][constants[0]][constants[13]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					if (sprite9 != null) {
						sprite9.draw(gfx, posX + danceTimer, posY - arcOffset, getAgilityFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
						sprite9.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getAgilityFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
					} else {
						SpriteCache.drawFrame(gfx, directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].frameId,
								posX + danceTimer + (frameOffsets[animBase][constants[13]][constants[3]]
										+ directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].offsetX) * facing,
								posY - frameOffsets[animBase][constants[13]][constants[13]]
										+ directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].offsetY - arcOffset,
								mirrorX, mirrorY);
					}
					if (state == constants[3] || state == constants[18]) {
						if (sprite10 != null) {
							sprite10.draw(gfx, posX + danceTimer, posY - arcOffset, getAttackRange3Frame(),
									facing == constants[3] ? constants[0] : constants[13]);
							sprite10.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getAttackRange3Frame(),
									facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId,
									posX + danceTimer + (frameOffsets[animBase][constants[0]][constants[3]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetX) * facing,
									posY - arcOffset - frameOffsets[animBase][constants[0]][constants[13]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					if (sprite3 != null) {
						sprite3.draw(gfx, posX + danceTimer, posY - arcOffset, getArmorFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
						sprite3.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getArmorFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
					}
					// In state constants[13], the swing item replaces the second hand item draw,
					// and the offhand item moves to the constants[19] offset.
					if (state == constants[13]) {
						drawSwingItem(gfx, posX - constants[48] * facing, posY - constants[13] - getFrameOffset3());
						drawOffhandItem(gfx, posX + constants[19] * facing, posY - constants[13] - getFrameOffset3());
					} else {
						drawHandItem(gfx, posX - constants[19] * facing, posY - constants[13] - getFrameOffset3());
						drawOffhandItem(gfx, posX + constants[7] * facing, posY - constants[13] - getFrameOffset3());
					}
				}
				// Second pass for the layers drawn first at the top of this branch, so these paint
				// over the body.
				if (sprite8 != null) {
					sprite8.drawShadow(gfx, posX, posY, getFrameIndex(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (sprite4 != null) {
					sprite4.drawShadow(gfx, posX, posY - getFrameOffset3(), hpBarOffset,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				drawFrontLayer(gfx);
				if (sprite6 != null) {
					sprite6.drawShadow(gfx, posX, posY - getFrameOffset3(), barOffset, constants[0]);
				}
				if (sprite5 != null) {
					sprite5.drawShadow(gfx, posX, posY - getFrameOffset3(), hudOffsetB,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite1 != null) {
					drawSprite2(gfx, posX, posY, constants[13], sprite1);
				}
			}
			// The closing frame is drawn last, over every path that reaches here, but only when
			// finished is set.
			if (!finished) {
				return;
			}
			SpriteCache.drawFrame(gfx, constants[179], posX, posY, constants[0], constants[80]);
			return;
		} catch (Exception ex) {
			return;
		}
	}

	private void resetMotion() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		// Puts the unit back in state constants[18] and sets both velocities and both air timers
		// to constants[0]. The chained assignment gives gravityTimer and airTimer the same value.
		state = constants[18];
		velocityX = constants[0];
		velocityY = constants[0];
		gravityTimer = airTimer = constants[0];
	}

	private void drawOverlay3(ScaledGraphics gfx, int x, int y, int scale) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		Sprite sprite = obtainSprite(agility, constants[0] != 0);
		int bob = constants[0];
		// In the walk states, the overlay bobs by animBase scaled by the caller's scale argument,
		// but only while animBase is within constants[3].
		if ((state == constants[3] || state == constants[18]) && animBase <= constants[3]) {
			bob = animBase * scale;
		}
		if (sprite != null) {
			// Outside the walk states, the frame is constants[2] plus animFrameG strides of
			// constants[41]. For example, animFrameG 2 with a stride of 4 lands 8 frames past the
			// base. Walk states use getAgilityFrame instead.
			sprite.draw(gfx, x + getLayerOffsetX(), y + bob - getLayerOffsetY(),
					state != constants[3] && state != constants[18] ? constants[2] + animFrameG * constants[41] : getAgilityFrame(),
					facing == constants[3] ? constants[0] : constants[13]);
			sprite.drawShadow(gfx, x + getLayerOffsetX(), y + bob - getLayerOffsetY(),
					state != constants[3] && state != constants[18] ? constants[2] + animFrameG * constants[41] : getAgilityFrame(),
					facing == constants[3] ? constants[0] : constants[13]);
		}
	}
}
