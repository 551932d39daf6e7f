/*
 * Renders one on-screen character per call from sprite layers, board cells and per-frame counters,
 * and keeps the motion state that the drawing reads. drawFrame first advances each animated
 * layer's frame counter on a timer driven by GameCanvas.frameCounter. It then resolves the body,
 * direction, face and bonus boards from World.boards, falling back to the model's default board
 * when cells are missing or their sprites are not ready. Next it branches on state, blocked,
 * mounted, charging and animating to choose which sprites to draw, drawing the back halves of
 * layers before the body and the front halves after it. Horizontal offsets are multiplied by
 * facing so each pose mirrors with direction, and most numeric choices come from the shared static
 * constants table, which must be filled before an Actor is built. An exception during drawing
 * silently ends that frame's drawing.
 */
package game17;

/**
 * Holds the per-character drawing state that drawFrame reads each frame: slot ids for layers and
 * boards, per-layer animation counters, placement offsets and pose flags.
 */
public class Actor extends RenderPanel {
	/**
	 * Index into World.boards for the part stored at frameTable part constants[3]. The default
	 * pose draws it only when neither an armor overlay nor an attack layer is present.
	 */
	public short direction3;
	private Element element;
	/**
	 * Passed to getFrame to get the fallback body board when the board picked by the slot is
	 * incomplete or its sprites are not ready yet.
	 */
	public int modelId;
	public static int sharedValue;
	public FrameGroup owner;
	public byte flags;
	private int offsetY2;
	private long timestamp;
	/**
	 * Index into World.boards for the body board. drawFrame overwrites it with the equipped
	 * model's board index whenever equipmentModels has an entry at constants[7].
	 */
	public short bodySlot;
	public String label;
	/**
	 * Indexed by poseIndex for the stepping stance of a lower-tier constants[46] weapon while
	 * charging, so it needs entries at every value poseIndex can take in those states.
	 */
	private int[] poseSprites;
	/**
	 * Board index for the face part, frameTable part constants[13]. The default pose draws it when
	 * no aux layer replaces it.
	 */
	public short faceSlot;
	public int attackCount;
	/**
	 * Position in the palette from buildPaletteIndices. It advances by constants[3] each charging
	 * frame that has a palette and wraps to constants[0] at the palette length.
	 */
	private int bodyFrameCounter;
	/**
	 * A non-null entry at constants[7] replaces the body board with the board named by its
	 * info.boardIndex.
	 */
	public Unit2[] equipmentModels;
	/**
	 * Layer id for the hat layer. drawFrame draws both its back and its front before the body.
	 */
	private short hatSlot;
	/**
	 * Layer id for the armor layer that the default pose draws after the body and face; frameE is
	 * its counter.
	 */
	public short armorSlot;
	public short extraSlot;
	/**
	 * One cycle position shared by the mounted offsets table and the higher-tier colour table.
	 * Each of them advances the field and wraps it against its own length.
	 */
	private int frameStep;
	/**
	 * Subtracted from posY for most default-pose parts, so changing it moves body, face, bonus and
	 * armor parts together.
	 */
	private int diagonalOffset;
	/**
	 * Layer id for the attack layer. When present, and when no armor overlay is shown, it takes
	 * the place of the direction board.
	 */
	public short attack;
	/**
	 * Frame index passed to both the back and front draws of the layer fetched through offsetY.
	 */
	private int offsetFrame;
	/**
	 * Added to the y of the rider fallback sprite from getMoveDirectionX in the mounted and
	 * charging poses.
	 */
	private int hiddenY;
	/**
	 * slots[constants[4]] supplies the kind and tier that pick the mount, stance and HUD sprites.
	 * A null entry there throws, and the catch at the end of drawFrame ends the frame's drawing.
	 */
	public Unit2[] slots;
	/**
	 * When set, and state is not constants[48], drawFrame draws no body at all; only the water
	 * sprite appears, and only while inWater is set.
	 */
	public boolean blocked;
	public short bootSlot;
	private static int guard;
	/**
	 * Draws the constants[179] sprite at the actor's position at the end of drawFrame. The sprite
	 * is skipped on frames where the animating path returns early.
	 */
	public boolean showMarker;
	/**
	 * Counter for the hair layer, stepped in drawFrame on the constants[18] tick.
	 */
	private int hairFrame;
	public Profile profile;
	/**
	 * Stance index while charging. Because it is a field, states outside the two handled state
	 * pairs keep the value from an earlier frame.
	 */
	private int poseIndex;
	public Unit2[] equipment;
	/**
	 * Row of World.sparkImage to draw; the source y is sparkRow times the constants[15] region
	 * size. This initializer reads constants, so the static table must be populated before the
	 * first Actor is constructed.
	 */
	private int sparkRow = constants[0];
	/**
	 * Counter for the base layer. It steps on the constants[15] tick rather than the constants[18]
	 * tick the other layers share.
	 */
	private int animIndex;
	public int score;
	/**
	 * Index into the array returned by getColors. It is advanced on a state-dependent tick and
	 * reset to constants[0] once it passes the bound derived from the array length.
	 */
	public int anchorIndex;
	private int bootFrame;
	public short attackBonus;
	public boolean mounted;
	public Unit2[] items;
	private int frameB;
	public short animState;
	/**
	 * Shared static table of the indices, thresholds, sprite ids, periods and offsets used
	 * throughout drawing. A single change here affects every Actor.
	 */
	private static int[] constants;
	/**
	 * With hudX, the screen position of the HUD sprite drawn in the constants[48] state and in the
	 * attacking branch.
	 */
	private int hudY;
	private int tickCount;
	public byte direction;
	public short auxIcon;
	/**
	 * Reset to constants[0] on every charging frame, so it never carries a value between frames
	 * there.
	 */
	private int weaponShiftY;
	/**
	 * Multiplied by facing and added to the x of the rider fallback sprite, so it mirrors with
	 * direction.
	 */
	private int offsetX;
	public int level;
	/**
	 * Chooses the short default-pose path, which draws the body and front layers and then returns
	 * before the shared front pass and the marker.
	 */
	public boolean animating;
	/**
	 * Added to posX for default-pose parts without being multiplied by facing, so unlike the
	 * frameTable offsets it does not mirror.
	 */
	private int gapX;
	/**
	 * Counter for the armor overlay. It advances only when the overlay reports animated, and it is
	 * bounded by the overlay's frameKeys grouping.
	 */
	private int armorFrame;
	public int posY;
	/**
	 * First index into frameTable. When it is at most constants[3] and an animated layer exists,
	 * it also serves directly as the bob or pose value.
	 */
	public int animCounter;
	public int posX;
	/**
	 * Subtracted from the rider's y while charging. In the constants[3]/constants[18] states it is
	 * set to minus poseIndex, so y - poseLift adds poseIndex.
	 */
	private int poseLift;
	public boolean inWater;
	public int velocityY;
	/**
	 * Counter for the armor layer, stepped on the constants[18] tick.
	 */
	private int frameE;
	/**
	 * Placement data as frameTable[animCounter][part][k]. The part index picks the body
	 * (constants[0]), direction (constants[3]), face (constants[13]) or bonus (constants[15])
	 * board, and k picks the cell number (constants[0]), x offset (constants[3]) or y offset
	 * (constants[13]).
	 */
	public static final int[][][] frameTable;
	private int actionFrame;
	private byte phase;
	/**
	 * In the higher-tier constants[58] mount facing constants[3], draws constants[152] instead of
	 * the bobbing mount pair and moves the rider fallbacks by constants[15] in x and constants[3]
	 * in y.
	 */
	private boolean mirrored;
	public short hairSlot;
	/**
	 * Counter for the hat layer, stepped on the constants[18] tick.
	 */
	private int frameBase;
	/**
	 * Multiplied by facing and added to the icon sprite's x in the rider stacks.
	 */
	private int offsetOffsetX;
	public int[] effectSpells;
	/**
	 * Recomputed from facing on every charging frame and added to the x of the rider fallback and
	 * icon sprites.
	 */
	private int weaponShiftX;
	/**
	 * Counter for the attack layer, stepped on the constants[18] tick.
	 */
	private int frameH;
	public short armor;
	/**
	 * Layer id for the layer drawn around the body with offsetFrame and y lowered by
	 * getFrameOffsetX.
	 */
	private short offsetY;
	public short baseX2;
	public boolean charging;
	/**
	 * Action state. It is compared against constants entries in pairs that share timing and
	 * sprites, such as constants[3] with constants[18] and constants[13] with constants[17];
	 * constants[48] selects the path that draws no body.
	 */
	public int state;
	public int velocityX;
	/**
	 * Compared with constants[3] to choose flip arguments and multiplied into horizontal offsets,
	 * so it acts as a signed direction.
	 */
	public int facing;
	/**
	 * Layer id for the action layer. It is always drawn with flip constants[0], so it never
	 * mirrors with facing.
	 */
	private short actionPoints;
	public boolean attacking;
	private int hudX;
	/**
	 * Counter for the aux layer. drawEffect turns it into a frame index as constants[2] + auxFrame
	 * * constants[41].
	 */
	private int auxFrame;
	/**
	 * Cleared together with attackCount by resetState2.
	 */
	private int crouch;

	/**
	 * Draws this actor for one frame and advances its counters as a side effect. Layer counters,
	 * anchorIndex, frameStep and bodyFrameCounter move on every qualifying call, so calling it
	 * twice for one frame advances them twice. Nothing is restored when the draw aborts.
	 */
	private void drawFrame(ScaledGraphics graphics) {
		if (guard != guard) {
			int value = guard;
		}
		try {
			// advance the frame counters of the animated layers
			Layer baseLayer;
			// The counter moves only on ticks where GameCanvas.frameCounter is a multiple of the
			// layer's period. The frame count is the layer's frame list divided by the group size
			// constants[41]: e.g. 10 frames in groups of 4 give 2 by integer division. Fewer
			// frames than one group give 0, which is replaced so the modulo below never divides by
			// zero.
			if ((baseLayer = getCachedSprite(baseX2, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[15] == 0) {
				int frameCount;
				if ((frameCount = baseLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				// The sum is reduced modulo the frame count and then narrowed to byte before it is
				// stored back into the int field.
				animIndex = (byte) ((animIndex + constants[3]) % frameCount);
			}
			Layer hatLayer;
			// This layer and the later stepped layers share the constants[18] period, so they
			// change frame on the same ticks.
			if ((hatLayer = getCachedSprite(hatSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = hatLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameBase = (byte) ((frameBase + constants[3]) % frameCount);
			}
			Layer armorLayer;
			if ((armorLayer = getCachedSprite(armorSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = armorLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameE = (byte) ((frameE + constants[3]) % frameCount);
			}
			// The boot, offset and action layers get no counter step here; they are drawn with
			// bootFrame, offsetFrame and actionFrame as those fields stand.
			Layer bootLayer = getCachedSprite(bootSlot, constants[0] != 0);
			Layer offsetLayer = getCachedSprite(offsetY, constants[0] != 0);
			Layer actionLayer = getCachedSprite(actionPoints, constants[0] != 0);
			Layer attackLayer;
			if ((attackLayer = getCachedSprite(attack, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = attackLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameH = (byte) ((frameH + constants[3]) % frameCount);
			}
			Layer armorOverlay;
			// The armor overlay is fetched with the other flag value and uses its own period. It
			// steps only when it reports animated, and it divides by its frameKeys length instead
			// of constants[41].
			if ((armorOverlay = getCachedSprite(armor, constants[3] != 0)) != null && armorOverlay.animated
					&& GameCanvas.frameCounter % constants[17] == 0) {
				int frameCount;
				if ((frameCount = armorOverlay.frames.size() / armorOverlay.frameKeys.length) == 0) {
					frameCount = constants[3];
				}
				armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
			}
			Layer auxLayer;
			if ((auxLayer = getCachedSprite(auxIcon, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = auxLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				auxFrame = (byte) ((auxFrame + constants[3]) % frameCount);
			}
			Layer hairLayer;
			if ((hairLayer = getCachedSprite(hairSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = hairLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				hairFrame = (byte) ((hairFrame + constants[3]) % frameCount);
			}
			Layer animLayer;
			if ((animLayer = getCachedSprite(animState, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = animLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameB = (byte) ((frameB + constants[3]) % frameCount);
			}
			// Boards are read from World.boards by the raw slot values. An out-of-range slot
			// throws, and the catch at the end skips the rest of the frame.
			Board bodyBoard = World.boards[bodySlot];
			Board directionBoard = World.boards[direction3];
			Board faceBoard = World.boards[faceSlot];
			Board bonusBoard = World.boards[attackBonus];
			// With a base layer present, the bonus board is dropped and no pose draws the bonus
			// part this frame.
			if (baseLayer != null) {
				bonusBoard = null;
			}
			// equipped model overrides the body board
			if (equipmentModels != null && equipmentModels[constants[7]] != null) {
				// bodySlot is written too, so the equipped board index stays in the field for
				// later frames and other readers.
				bodyBoard = World.boards[equipmentModels[constants[7]].info.boardIndex];
				bodySlot = equipmentModels[constants[7]].info.boardIndex;
			}
			// fall back to the default board when a cell is missing or not loaded yet
			if (bodyBoard.cells != null && bodyBoard.cells.length >= constants[20]) {
				for (int index = constants[0]; index < bodyBoard.cells.length; index++) {
					if (bodyBoard.cells[index] == null || !SpriteCache.isSpriteReady(bodyBoard.cells[index].spriteId)) {
						bodyBoard = getFrame(modelId);
						break;
					}
				}
			} else {
				bodyBoard = getFrame(modelId);
			}
			// Colours are fetched only when the current body cell's sprite id is above
			// constants[4]. Otherwise colors stays null, which skips both the anchor cycling and
			// the colour sprite.
			int[] colors = bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId <= constants[4] ? null : getColors();
			// The anchor period depends on the state pair: constants[17] ticks for
			// constants[3]/constants[18], constants[13] ticks for constants[13]/constants[17], and
			// constants[15] ticks for constants[4]/constants[15]. Any other state leaves the
			// anchor where it is.
			if (((state == constants[3] || state == constants[18]) && GameCanvas.frameCounter % constants[17] == 0
					|| (state == constants[13] || state == constants[17]) && GameCanvas.frameCounter % constants[13] == 0
					|| (state == constants[4] || state == constants[15]) && GameCanvas.frameCounter % constants[15] == 0) && colors != null) {
				anchorIndex += constants[3];
				// Resets to constants[0] once the index passes colors.length less constants[3];
				// the default pose later reads colors[anchorIndex] with this value.
				if (anchorIndex > colors.length - constants[3]) {
					anchorIndex = constants[0];
				}
			}
			// The constants[48] state draws no body. A dying actor gets drawTile and a fast-moving
			// one gets the HUD sprite for its slot kind and tier; in both cases constants[145] is
			// then drawn at posX, posY.
			if (state == constants[48]) {
				if (isDying()) {
					drawTile(graphics);
				} else if (isMovingFast()) {
					// Kinds constants[58] and constants[47] each have a low-tier and a high-tier
					// HUD sprite split at tier constants[13]. Any other kind draws no HUD sprite
					// here.
					if (slots[constants[4]].info.kind == constants[58]) {
						if (slots[constants[4]].tier < constants[13]) {
							SpriteCache.drawSpriteAt(graphics, constants[141], hudX, hudY, constants[13], constants[80]);
						} else {
							SpriteCache.drawSpriteAt(graphics, constants[142], hudX, hudY, constants[13], constants[80]);
						}
					} else if (slots[constants[4]].info.kind == constants[47]) {
						if (slots[constants[4]].tier < constants[13]) {
							SpriteCache.drawSpriteAt(graphics, constants[143], hudX, hudY, constants[13], constants[80]);
						} else {
							SpriteCache.drawSpriteAt(graphics, constants[144], hudX, hudY, constants[13], constants[80]);
						}
					}
				}
				SpriteCache.drawSpriteAt(graphics, constants[145], posX, posY, constants[0], constants[80]);
			} else if (blocked) {
				if (inWater) {
					// Blinks between two sprites: constants[148] on ticks whose remainder modulo
					// constants[35] equals constants[146] or constants[129], and constants[147] on
					// all other ticks.
					if (GameCanvas.frameCounter % constants[35] != constants[146] && GameCanvas.frameCounter % constants[35] != constants[129]) {
						SpriteCache.drawSpriteAt(graphics, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						SpriteCache.drawSpriteAt(graphics, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// Back halves of the attached layers are drawn first so the body drawn next covers
				// them. The matching front halves follow the body further down, in reverse order.
				if (bootLayer != null) {
					bootLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), bootFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (baseLayer != null) {
					drawModelBack(graphics, posX, posY, constants[13], baseLayer);
				}
				if (hatLayer != null) {
					// The hat draws both its halves here, before the body, so the whole hat layer
					// ends up under the body and rider parts.
					hatLayer.drawBack(graphics, posX, posY, getBodyOffset(), facing == constants[3] ? constants[0] : constants[13]);
					hatLayer.drawFront(graphics, posX, posY, getBodyOffset(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (armorOverlay != null) {
					// The armor overlay maps facing to flip the opposite way from the other
					// layers: constants[13] when facing equals constants[3].
					armorOverlay.drawBack(graphics, posX, posY, computeFrame(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (offsetLayer != null) {
					offsetLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), offsetFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (actionLayer != null) {
					actionLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), actionFrame, constants[0]);
				}
				drawSprite(graphics);
				// Mounted poses: slot kind and tier choose the mount sprites, bob raises and
				// lowers the rider in step with the mount, and the hand, icon and overlay are
				// drawn over the mount.
				if (mounted) {
					int bob = constants[0];
					int shiftX = constants[0];
					int[] offsets;
					// frameStep advances by constants[3] on each frame the offsets table exists
					// and wraps at that table's length. The higher tiers below advance the same
					// field again against their colour table.
					if ((offsets = buildOffsets()) != null) {
						frameStep += constants[3];
						if (frameStep >= offsets.length) {
							frameStep = constants[0];
						}
					}
					// Four variants follow: kind constants[58] is split at tier constants[13], and
					// kind constants[47] is split into three tier ranges. Each repeats the bob,
					// shift and draw sequence with its own sprite ids.
					if (slots[constants[4]].info.kind == constants[58]) {
						if (slots[constants[4]].tier < constants[13]) {
							int nextBob;
							// In the constants[13]/constants[17] states bob flips between
							// constants[3] and constants[0] on the constants[18] cycle. In
							// constants[3]/constants[18] it flips on the constants[37] cycle,
							// unless an animated layer exists and animCounter is at most
							// constants[3], in which case animCounter is used. Other states keep
							// constants[0].
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							// In state constants[15] the rider moves constants[74] along x.
							// Because facing is a factor, the shift reverses for the other
							// direction.
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									// A bob equal to 0 picks constants[150] and any other value
									// picks constants[151], so the mount frame matches the rider's
									// bob offset.
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[150] : constants[151], posX, posY, constants[0],
											constants[80]);
								}
								// A hair layer replaces the rider fallback sprite from
								// getMoveDirectionX. The fallback is placed from frameTable's
								// first step body entry plus the body cell's offsetY, with bob and
								// hiddenY added so it moves with the mount.
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								// An aux layer likewise replaces the icon sprite. The icon's y
								// subtracts its own getSpriteHeight, so taller icons are raised by
								// their full height.
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								// The overlay goes last, so it sits above the hand and icon parts
								// in every rider stack.
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[149], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[150] : constants[151], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else {
							// The higher tier of kind constants[58] uses its own mount sprites. On
							// the constants[3] facing it also honours mirrored and draws the
							// offsets-table sprite.
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else if (!mirrored) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[153] : constants[154], posX, posY, constants[0],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY, constants[0], constants[80]);
								}
								// In state constants[13] the offsets table adds an animated sprite
								// next to the mount. It sits at posX minus constants[60] on this
								// side and plus constants[60] on the other.
								if (state == constants[13] && offsets != null) {
									SpriteCache.drawSpriteAt(graphics, offsets[frameStep], posX - constants[60], posY - constants[13], constants[0],
											constants[80]);
								}
								if (!mirrored) {
									if (hairLayer != null) {
										drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
												posY - frameTable[constants[0]][constants[0]][constants[13]]
												+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + bob + hiddenY, constants[0], constants[49]);
									}
									if (auxLayer != null) {
										drawEffect(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
												posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
												constants[0], constants[80]);
									}
									drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
								} else {
									if (hairLayer != null) {
										drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
									} else {
										// With mirrored set, the fallback sprite moves by
										// constants[15] in x and constants[3] in y from its usual
										// spot, and the icon below gets the same shift.
										SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing - constants[15],
												posY - constants[3]
												- frameTable[constants[0]][constants[0]][constants[13]]
												+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + bob + hiddenY, constants[0], constants[49]);
									}
									if (auxLayer != null) {
										drawEffect(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX - constants[15] + offsetOffsetX * facing,
												posY - constants[3] - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
												constants[0], constants[80]);
									}
									drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY + constants[13], constants[13],
											constants[80]);
								} else if (!mirrored) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[153] : constants[154], posX, posY, constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY, constants[13], constants[80]);
								}
								if (state == constants[13] && offsets != null) {
									SpriteCache.drawSpriteAt(graphics, offsets[frameStep], posX + constants[60], posY - constants[13], constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (slots[constants[4]].info.kind == constants[47]) {
						// Lowest tier of kind constants[47]: the same layout as the low
						// constants[58] tier, using constants[155], constants[143] and
						// constants[156].
						if (slots[constants[4]].tier < constants[13]) {
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[143] : constants[156], posX, posY, constants[0],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[155], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[143] : constants[156], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else if (slots[constants[4]].tier >= constants[13] && slots[constants[4]].tier < constants[4]) {
							int[] colorTable;
							if ((colorTable = buildColorTable()) != null) {
								frameStep += constants[3];
								if (frameStep >= colorTable.length) {
									frameStep = constants[0];
								}
							}
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								// On this side, states constants[4], constants[13]/constants[17]
								// and constants[3]/constants[18] all draw the same bobbing pair
								// and state constants[15] draws constants[157]. Any other state
								// draws no mount sprite.
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
												constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								// This constants[15] test is not chained to the tests below. State
								// constants[15] draws constants[157] here, and then none of the
								// remaining tests match it.
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
												constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else {
							// Top tier: besides the mount, two colour-table sprites at
							// colorTable[frameStep] flank the mount. Their offsets depend on state
							// and are mirrored when facing the other way.
							int[] colorTable;
							if ((colorTable = buildColorTable()) != null) {
								frameStep += constants[3];
								if (frameStep >= colorTable.length) {
									frameStep = constants[0];
								}
							}
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// In state constants[15] the pair sits at plus constants[54]
									// and minus constants[1] in x, at different heights, whereas
									// the other states use a level pair at plus constants[52] and
									// minus constants[75].
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[54], posY - constants[49], constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[1], posY + constants[13], constants[0],
											constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
												constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
									// The reversed side uses its own x offsets, minus
									// constants[53] and plus constants[60], rather than negating
									// the right-facing ones.
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[53], posY - constants[49], constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[60], posY + constants[15], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
												constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (charging) {
					// Charging poses: the weapon kind and tier from slots[constants[4]] choose the
					// stance sprites, poseIndex and poseLift animate the stance, and the rider
					// parts are drawn over it.
					int[] palette;
					if ((palette = buildPaletteIndices()) != null) {
						bodyFrameCounter += constants[3];
						if (bodyFrameCounter >= palette.length) {
							bodyFrameCounter = constants[0];
						}
					}
					// In the constants[13]/constants[17] states the stance steps through four
					// phases of the constants[53] cycle, with windows ending at constants[15],
					// constants[18] and constants[21]. A remainder in the first window sets
					// poseIndex to constants[0] and leaves poseLift at its previous value.
					if (state != constants[3] && state != constants[18]) {
						if (state == constants[13] || state == constants[17]) {
							if (GameCanvas.frameCounter % constants[53] <= constants[15]) {
								poseIndex = constants[0];
							} else if (GameCanvas.frameCounter % constants[53] <= constants[18]) {
								poseIndex = constants[3];
								poseLift = constants[13];
							} else if (GameCanvas.frameCounter % constants[53] <= constants[21]) {
								poseIndex = constants[13];
								poseLift = constants[4];
							} else {
								poseIndex = constants[15];
								poseLift = constants[13];
							}
						}
					} else {
						// In constants[3]/constants[18] the index flips on the constants[37] cycle
						// or follows animCounter. poseLift is its negation, so the rider's y -
						// poseLift adds poseIndex.
						poseIndex = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
						if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
								&& animCounter <= constants[3]) {
							poseIndex = animCounter;
						}
						poseLift = -poseIndex;
					}
					// Lookup tables indexed by poseIndex. Their filled slots are at constants[0],
					// constants[3], constants[13] and constants[15], the same values the stepping
					// branch assigns, so lookups in the stepping states hit filled entries.
					int[] poseIds = new int[constants[4]];
					poseIds[constants[0]] = constants[159];
					poseIds[constants[3]] = constants[160];
					poseIds[constants[13]] = constants[161];
					poseIds[constants[15]] = constants[162];
					int[] sparkPoses = new int[constants[4]];
					sparkPoses[constants[0]] = constants[163];
					sparkPoses[constants[3]] = constants[164];
					sparkPoses[constants[13]] = constants[165];
					sparkPoses[constants[15]] = constants[166];
					// Spark y positions per stance. The right- and left-facing tables match except
					// at slot constants[15], where the left table uses constants[5] instead of
					// constants[68].
					int[] sparkYRight = new int[constants[4]];
					sparkYRight[constants[0]] = posY - constants[5];
					sparkYRight[constants[3]] = posY - constants[68];
					sparkYRight[constants[13]] = posY - constants[5];
					sparkYRight[constants[15]] = posY - constants[68];
					int[] sparkYLeft = new int[constants[4]];
					sparkYLeft[constants[0]] = posY - constants[5];
					sparkYLeft[constants[3]] = posY - constants[68];
					sparkYLeft[constants[13]] = posY - constants[5];
					sparkYLeft[constants[15]] = posY - constants[5];
					// State constants[15] uses the wider constants[74] shift and every other state
					// uses constants[72]; both are multiplied by facing.
					if (state == constants[15]) {
						weaponShiftX = constants[74] * facing;
						weaponShiftY = constants[0];
					} else {
						weaponShiftX = constants[72] * facing;
						weaponShiftY = constants[0];
					}
					// Kind constants[77]: bonus part, then a stance sprite chosen by state, then
					// the rider parts placed with weaponShiftX and poseLift.
					if (slots[constants[4]].info.kind == constants[77]) {
						if (facing == constants[3]) {
							// The bonus cell for the current animation step is drawn before the
							// stance sprite, so the stance covers it.
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX + frameTable[animCounter][constants[15]][constants[3]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[167], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[162], posX, posY, constants[0], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseIds[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[168] : constants[71], posX, posY, constants[0],
										constants[80]);
							}
							// Inside this branch facing already equals constants[3], so handShift
							// ends as constants[73]. In the opposite branch it stays
							// constants[13].
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawHandLayer(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[0], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[0], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
						} else {
							// The opposite facing subtracts the frameTable and cell x offsets
							// instead of adding them, and passes flip constants[13] with scale
							// constants[1].
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX - frameTable[animCounter][constants[15]][constants[3]]
										- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[167], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[162], posX, posY, constants[13], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseIds[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[168] : constants[71], posX, posY, constants[13],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawHandLayer(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[13], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[13], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
						}
					} else if (slots[constants[4]].info.kind == constants[46]) {
						if (slots[constants[4]].tier >= constants[15]) {
							if (facing == constants[3]) {
								if (bonusBoard != null) {
									SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
											posX + frameTable[animCounter][constants[15]][constants[3]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
											posY - frameTable[animCounter][constants[15]][constants[13]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
											constants[0], constants[0]);
								}
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[169], posX, posY, constants[0], constants[80]);
									// drawRegion copies a constants[15]-square region from x
									// constants[0] and row sparkRow of the spark image to the
									// given screen point.
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, constants[170], posX, posY, constants[0], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state != constants[3] && state != constants[18]) {
									if (state == constants[13] || state == constants[17]) {
										SpriteCache.drawSpriteAt(graphics, sparkPoses[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
										graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15],
												constants[15], constants[0], posX + constants[57], sparkYRight[poseIndex],
												constants[0]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[171] : constants[172], posX, posY, constants[0],
											constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[59], constants[0]);
								}
								int handShift = constants[13];
								if (facing == constants[3]) {
									handShift = constants[73];
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] - poseLift + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								if (bonusBoard != null) {
									SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
											posX - frameTable[animCounter][constants[15]][constants[3]]
											- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
											posY - frameTable[animCounter][constants[15]][constants[13]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
											constants[13], constants[1]);
								}
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[169], posX, posY, constants[13], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, constants[170], posX, posY, constants[13], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state != constants[3] && state != constants[18]) {
									if (state == constants[13] || state == constants[17]) {
										SpriteCache.drawSpriteAt(graphics, sparkPoses[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
										graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15],
												constants[15], constants[0], posX - constants[1], sparkYLeft[poseIndex],
												constants[0]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[171] : constants[172], posX, posY, constants[13],
											constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[1], posY - constants[37], constants[0]);
								}
								int handShift = constants[13];
								if (facing == constants[3]) {
									handShift = constants[73];
								}
								if (hairLayer != null) {
									drawHandLayer(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] - poseLift + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX + frameTable[animCounter][constants[15]][constants[3]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[173], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[174], posX, posY, constants[0], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseSprites[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[175] : constants[176], posX, posY, constants[0],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawHandLayer(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[0], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[0], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[48], constants[13]);
						} else {
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX - frameTable[animCounter][constants[15]][constants[3]]
										- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[173], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[174], posX, posY, constants[13], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseSprites[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[175] : constants[176], posX, posY, constants[13],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawHandLayer(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getMoveDirectionX(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[13], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, getIconIndexX(), posX + weaponShiftX + offsetOffsetX * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[13], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[48], constants[13]);
						}
					}
				} else {
					// Default pose: flip and scale are constants[13] and constants[1] on the
					// mirrored side, and both are constants[0] when facing equals constants[3].
					int flip = constants[13];
					int scale = constants[1];
					if (facing == constants[3]) {
						flip = constants[0];
						scale = constants[0];
					}
					// The animating path draws the body through drawBody and the front halves
					// itself, then returns. This skips the shared front pass below and the
					// showMarker sprite for the frame.
					if (animating) {
						drawBody(graphics, bonusBoard, bodyBoard, colors);
						if (bootLayer != null) {
							bootLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), bootFrame, facing == constants[3] ? constants[0] : constants[13]);
						}
						drawSprite2(graphics);
						if (actionLayer != null) {
							actionLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), actionFrame, constants[0]);
						}
						if (offsetLayer != null) {
							offsetLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), offsetFrame, facing == constants[3] ? constants[0] : constants[13]);
						}
						if (baseLayer != null) {
							drawModel(graphics, posX, posY, constants[13], baseLayer);
						}
						return;
					}
					if (attacking) {
						// Inside this branch mounted and charging are already false, so every
						// actor that is not dying reaches the HUD sprite. Tiers split at
						// constants[3] here, and kind constants[47] uses constants[177] and
						// constants[178].
						if (isDying()) {
							drawTile(graphics);
						} else if (!mounted && !charging) {
							if (slots[constants[4]].info.kind == constants[58]) {
								if (slots[constants[4]].tier <= constants[3]) {
									SpriteCache.drawSpriteAt(graphics, constants[141], hudX, hudY, constants[13], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[142], hudX, hudY, constants[13], constants[80]);
								}
							} else if (slots[constants[4]].info.kind == constants[47]) {
								if (slots[constants[4]].tier <= constants[3]) {
									SpriteCache.drawSpriteAt(graphics, constants[177], hudX, hudY, constants[13], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[178], hudX, hudY, constants[13], constants[80]);
								}
							}
						}
					}
					// The colour sprite is drawn only when colors exists and no anim layer is
					// present. It sits constants[19] back along facing, plus gapX, and is lifted
					// by diagonalOffset and constants[30].
					if (colors != null && animLayer == null) {
						SpriteCache.drawSpriteAt(graphics, colors[anchorIndex], posX + gapX - constants[19] * facing, posY - diagonalOffset - constants[30], flip,
								constants[49]);
					}
					// The bonus part's x is posX + gapX plus the frameTable and cell x offsets
					// times facing. The part mirrors with direction while gapX does not; its y
					// subtracts diagonalOffset and the frameTable y offset and adds the cell's
					// offsetY.
					if (bonusBoard != null) {
						SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
								posX + gapX + (frameTable[animCounter][constants[15]][constants[3]]
								+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX) * facing,
								posY - diagonalOffset - frameTable[animCounter][constants[15]][constants[13]]
								+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY, flip, scale);
					}
					// The attack layer replaces the direction board only when there is no armor
					// overlay; with an overlay, neither is drawn here.
					if (armorOverlay == null) {
						if (attackLayer != null) {
							attackLayer.drawBack(graphics, posX, posY, getZOrder(), facing == constants[3] ? constants[0] : constants[13]);
							attackLayer.drawFront(graphics, posX, posY, getZOrder(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].spriteId,
									posX + (frameTable[animCounter][constants[3]][constants[3]]
									+ directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].offsetX) * facing,
									posY - frameTable[animCounter][constants[3]][constants[13]]
									+ directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].offsetY, flip, scale);
						}
					}
					if (state != constants[13]) {
						// drawAt runs here in every state except constants[13]. Those same states
						// call it again below at the mirrored x offset.
						drawAt(graphics, posX + constants[19] * facing, posY - constants[13] - getFrameOffsetX());
					}
					// The body's position in the order depends on state: in
					// constants[3]/constants[18] it is drawn after the face, and in all other
					// states before it.
					if (state != constants[3] && state != constants[18]) {
						if (hairLayer != null) {
							hairLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
							hairLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId,
									posX + gapX + (frameTable[animCounter][constants[0]][constants[3]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetX) * facing,
									posY - diagonalOffset - frameTable[animCounter][constants[0]][constants[13]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetY, flip, scale);
						}
					}
					if (auxLayer != null) {
						auxLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getOffsetY2(), facing == constants[3] ? constants[0] : constants[13]);
						auxLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getOffsetY2(), facing == constants[3] ? constants[0] : constants[13]);
					} else {
						SpriteCache.drawSpriteAt(graphics, faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].spriteId,
								posX + gapX + (frameTable[animCounter][constants[13]][constants[3]]
								+ faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].offsetX) * facing,
								posY - frameTable[animCounter][constants[13]][constants[13]]
								+ faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].offsetY - diagonalOffset, flip, scale);
					}
					if (state == constants[3] || state == constants[18]) {
						if (hairLayer != null) {
							hairLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
							hairLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId,
									posX + gapX + (frameTable[animCounter][constants[0]][constants[3]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetX) * facing,
									posY - diagonalOffset - frameTable[animCounter][constants[0]][constants[13]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetY, flip, scale);
						}
					}
					if (armorLayer != null) {
						armorLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getOffset(), facing == constants[3] ? constants[0] : constants[13]);
						armorLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getOffset(), facing == constants[3] ? constants[0] : constants[13]);
					}
					// State constants[13] draws equipment and a highlight at their own offsets.
					// Other states get the second drawAt and a highlight at constants[7] instead
					// of constants[19].
					if (state == constants[13]) {
						drawEquipment(graphics, posX - constants[48] * facing, posY - constants[13] - getFrameOffsetX());
						drawHighlight(graphics, posX + constants[19] * facing, posY - constants[13] - getFrameOffsetX());
					} else {
						drawAt(graphics, posX - constants[19] * facing, posY - constants[13] - getFrameOffsetX());
						drawHighlight(graphics, posX + constants[7] * facing, posY - constants[13] - getFrameOffsetX());
					}
				}
				// Shared front pass for the mounted, charging and non-animating default paths. It
				// runs in reverse of the back pass, so the outermost layers end on top.
				if (armorOverlay != null) {
					armorOverlay.drawFront(graphics, posX, posY, computeFrame(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (bootLayer != null) {
					bootLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), bootFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				drawSprite2(graphics);
				if (actionLayer != null) {
					actionLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), actionFrame, constants[0]);
				}
				if (offsetLayer != null) {
					offsetLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), offsetFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (baseLayer != null) {
					drawModel(graphics, posX, posY, constants[13], baseLayer);
				}
			}
			if (showMarker) {
				SpriteCache.drawSpriteAt(graphics, constants[179], posX, posY, constants[0], constants[80]);
			}
		} catch (Exception e) {
			// Any exception ends the rest of this frame's drawing without a report. Counters and
			// fields already updated this frame keep their new values.
			return;
		}
	}

	/**
	 * Puts the actor in state constants[18] with zero velocity and clears attackCount and crouch.
	 * animCounter, poseIndex, the layer counters and the flags are left unchanged.
	 */
	private void resetState2() {
		if (guard != guard) {
			int value = guard;
		}
		state = constants[18];
		velocityX = constants[0];
		velocityY = constants[0];
		attackCount = crouch = constants[0];
	}

	/**
	 * Draws the aux layer's back and front at (x, y), shifted by getOffsetX2 and
	 * getMoveDirectionY. The rider stacks call it in place of the icon sprite when an aux layer
	 * exists, and step scales the vertical bob.
	 */
	private void drawEffect(ScaledGraphics graphics, int x, int y, int step) {
		if (guard != guard) {
			int value = guard;
		}
		// The layer is fetched again with the same flag drawFrame uses; when it is null, nothing
		// is drawn.
		Layer auxLayer = getCachedSprite(auxIcon, constants[0] != 0);
		int offset = constants[0];
		// In the constants[3]/constants[18] states with animCounter at most constants[3], the y
		// offset is animCounter times step; e.g. animCounter 1 with step 2 gives 2. Otherwise the
		// offset stays constants[0].
		if ((state == constants[3] || state == constants[18]) && animCounter <= constants[3]) {
			offset = animCounter * step;
		}
		if (auxLayer != null) {
			// Outside those states the frame index is constants[2] plus auxFrame times the group
			// size constants[41], which is the start of the group drawFrame's counter points at;
			// for groups of 4 with auxFrame 2 that is constants[2] + 8. Inside those states
			// getOffsetY2 chooses the frame.
			auxLayer.drawBack(graphics, x + getOffsetX2(), y + offset - getMoveDirectionY(),
					state != constants[3] && state != constants[18] ? constants[2] + auxFrame * constants[41] : getOffsetY2(),
					facing == constants[3] ? constants[0] : constants[13]);
			auxLayer.drawFront(graphics, x + getOffsetX2(), y + offset - getMoveDirectionY(),
					state != constants[3] && state != constants[18] ? constants[2] + auxFrame * constants[41] : getOffsetY2(),
					facing == constants[3] ? constants[0] : constants[13]);
		}
	}
}
