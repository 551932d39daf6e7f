/*
 * Holds the position, health, animation state and status flags of one on-screen creature, and
 * draws it each frame through render. render works out a bobbing y offset and the frame size,
 * draws the shadow and then the sprite by one of several paths chosen by kind, state and
 * aggressive, and then draws the health bar, grade label, marker and flashing status overlays.
 * Several of these paths pick frames from GameScreen.frameCounter, so the output depends on that
 * counter moving forward between calls. reset stamps the time that drives the timed shrinking
 * animation in render and puts the state fields back. The static templates, constants and
 * Unit.byteTable are shared by every instance.
 */
package game24;

public final class Monster extends EffectList {
    /**
     * Indexed by kind in render, so every kind value used must have an entry here.
     */
    public static SpriteData[] templates; // sprite data
    public int posX;
    public int posY;

    private byte bobIndex; // index into Unit.byteTable, added to the drawn y
    public int state;
    /**
     * Positive values draw the sprite unflipped; zero or negative values mirror it.
     */
    public int facing = constants[0];
    public int maxHealth;
    public int health;
    public Unit linkedUnit;
    /**
     * Zero means not measured yet: non-aggressive monsters fill these once from their first image
     * and keep them, while aggressive ones overwrite both on every render.
     */
    public int frameWidth;
    public int frameHeight;
    public boolean aggressive;
    private int timer;
    private int sequenceIndex; // position in the animation's frame sequence
    private int animFrame; // current frame
    private int cooldown;
    private int baseSpeed;
    private Monster leader;
    public boolean showMarker;
    public Unit cell;
    public boolean blockedLeft;
    public boolean blockedRight;
    public boolean enabledFlag;
    public boolean airborne;
    public boolean circleEffect;
    public short grade; // index into StringTable.labels, also picks the font

    /**
     * render subtracts this from the current time to choose how much of the sprite to show while
     * shrinking.
     */
    private long resetTime; // set by reset()

    public int kind;

    private Attachment attachment;
    private Unit pairedUnit;
    private static ResourcePool sharedPool;
    private boolean flagged;
    public static Unit sharedUnit;
    private static int[] constants;
    public int ordinal;
    private Unit heldUnit;
    public int counter;
    private static int guard;
    private static byte[][] byteTables;

    // Draws the sprite, the health bar, the grade label and the status effects.
    public final void render(ScaledGraphics canvas) {

        // When isValidPosition returns false nothing at all is drawn, not even the overlays.
        if (isValidPosition()) {
            int y = posY;

            // Only these four kinds move their bob offset, by constants[0] per render call, so the
            // bob speed follows the frame rate.
            if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
                bobIndex += constants[0];

                // Wraps back to constants[1] once the index passes the last table entry, so the
                // lookup below stays in range.
                if (bobIndex > (Unit.byteTable).length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }

            // Kinds that never bob keep the field's default 0 and so always get the table's first
            // entry added; a negative index adds nothing.
            if (bobIndex >= 0) {
                y += (Unit.byteTable)[bobIndex];
            }

            SpriteData spr = templates[kind];

            // Non-aggressive sizes come from image constants[1] of the template and are cached, so
            // a later template change will not resize an already measured monster.
            if (!aggressive) {
                if (frameWidth == 0)
                    frameWidth = ScaledGraphics.getImageWidth((spr.images)[constants[1]]);

                if (frameHeight == 0)
                    frameHeight = ScaledGraphics.getImageHeight((spr.images)[constants[1]]);

            } else {
                frameWidth = constants[63];
                frameHeight = constants[63];
            }

            drawShadow(canvas, posX,y, constants[1]);

            try {

                // Transform for whole-image draws: constants[1] when facing is positive, otherwise
                // constants[18]; kind constants[119] always uses constants[1] whatever its facing.
                int shit = (facing > 0) ? constants[1] : constants[18];
                if (kind== constants[119]) {
                    shit = constants[1];
                }

                // Shrinking sequence timed from reset: under 400 ms full height, 400 to 799 ms
                // height times constants[12] divided by constants[17], 800 to 1199 ms height
                // divided by constants[12], and from 1200 ms on no sprite at all; for example
                // elapsed 650 takes the second branch.
                if ((kind == constants[13] || kind == constants[14]) && state == constants[0]) {
                    long et = System.currentTimeMillis();
                    long elapsed = et - resetTime;

                    if (elapsed < 400L) {
                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                                shit, posX, y, StateTable.columns);
                    } else if (elapsed < 800L) {

                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                (ScaledGraphics.getImageHeight((spr.images)[animFrame]) * constants[12]) / constants[17],
                                shit, posX, y, StateTable.columns);
                    } else if (elapsed < 1200L) {

                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                (ScaledGraphics.getImageHeight((spr.images)[animFrame]) / constants[12]),
                                shit, posX, y, StateTable.columns);
                    }

                    // An overlay frame is chosen by frameCounter modulo constants[8], in three
                    // windows bounded by constants[18], constants[45] and constants[44];
                    // remainders past the last bound draw no overlay.
                    if (GameScreen.frameCounter % constants[8] < constants[18]) {
                        SpriteCache.drawFrame(canvas, constants[120], posX, y, constants[1], StateTable.columns);
                    } else if (GameScreen.frameCounter % constants[8] < constants[45]) {
                        SpriteCache.drawFrame(canvas, constants[121], posX, y, constants[1], StateTable.columns);
                    } else if (GameScreen.frameCounter % constants[8] < constants[44]) {
                        SpriteCache.drawFrame(canvas, constants[122], posX, y, constants[1], StateTable.columns);
                    }
                } else if (aggressive) {
                    // Aggressive monsters draw only when their animation has tiles; kinds below
                    // constants[113] draw every part of the current tile with no visibility or
                    // per-part flip check, mirroring by negating offsetX when facing is not
                    // positive.
                    if (getAnimation().tiles != null) {
                    if (kind < constants[113]) {
                      MapData arr2 = (getAnimation()).tiles[animFrame];

                      for (int r = constants[1]; r < arr2.offsetX.length; r++) {
                        byte _idx = arr2.partIds[r];
                        Rect spBox = (getAnimation()).sprites[_idx];

                        if (facing > 0) {

                          canvas.drawRegion((getAnimation()).images[constants[1]], spBox.x,
                              spBox.width, spBox.y, spBox.height, constants[1],
                              posX + arr2.offsetX[r], y + arr2.offsetY[r]
                                  - constants[0], constants[52]);
                        } else {

                          canvas.drawRegion((getAnimation()).images[constants[1]], spBox.x,
                              spBox.width, spBox.y, spBox.height, constants[18],
                              posX - arr2.offsetX[r], y + arr2.offsetY[r]
                                  - constants[0], constants[47]);
                        }
                      }

                    } else {
                  try {

                    // The frame moves only on frames where frameCounter divides evenly by
                    // constants[18], and never while state equals constants[12]; palette lists
                    // frame numbers, so animFrame is read from it rather than counted directly.
                    if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {

                      sequenceIndex += constants[0];

                      // Past the end of the palette the sequence wraps to constants[1], so the
                      // animation loops.
                      if (sequenceIndex > getAnimation().palette.length - constants[0]) {
                        sequenceIndex = constants[1];
                      }

                      animFrame = getAnimation().palette[sequenceIndex];
                    }

                    MapData arr2 = (getAnimation()).tiles[animFrame];

                    for (int r = constants[1]; r < arr2.offsetX.length; r++) {

                      // Parts with a zero visibility flag are skipped, though their entry still
                      // counts in the loop.
                      if (arr2.visibleFlags[r] != 0) {

                        SpriteData sData = getAnimation();
                        byte _idx_sdata = arr2.partIds[r];

                        Rect spBox = sData.sprites[_idx_sdata];

                        int regionX = spBox.x, regionW = spBox.width, regionY = spBox.y,
                            regionH = spBox.height;

                        int dx = arr2.offsetX[r];
                        short dy = arr2.offsetY[r];

                        // keep the part's region inside the sprite sheet
                        if (regionX > (getAnimation()).images[constants[1]].getWidth()) {
                          regionX = constants[1];
                        }

                        if (regionW > (getAnimation()).images[constants[1]].getHeight()) {
                          regionW = constants[1];
                        }

                        if (regionX + regionY > (getAnimation()).images[constants[1]].getWidth()) {
                          regionY = (getAnimation()).images[constants[1]].getWidth() - regionX;
                        }

                        if (regionW + regionH > (getAnimation()).images[constants[1]].getHeight()) {
                          regionH = (getAnimation()).images[constants[1]].getHeight() - regionW;
                        }

                        // The part's own flip flag picks the starting transform; when facing
                        // equals constants[0] that transform is inverted and dx is moved by
                        // regionY so the part mirrors about posX.
                        int shit2 = (arr2.flipFlags[r]== constants[0]) ? constants[18] : constants[1];

                        if (facing == constants[0]) {
                          if (shit2 == constants[18]) {
                            shit2 = constants[1];
                            dx += regionY;
                          } else {
                            shit2 = constants[18];
                            dx = -(dx + regionY);
                          }
                        }

                        // This path draws at posY plus the part offset, so these monsters do not
                        // take the bob offset applied to y.
                        canvas.drawRegion((getAnimation()).images[constants[1]],
                            regionX, regionW, regionY, regionH, shit2, posX + dx, posY +
                            dy, constants[1]);
                      }
                    }
                  } catch (Exception ignored) {}

                  // Runs after the part loop even if drawing a part threw, since that exception is
                  // caught just above.
                  drawReversed(canvas);
                    }
                    }
                } else if (kind == constants[3] && state != constants[8]) {
                    canvas.drawRegion((spr.images)[animFrame], constants[1], constants[1],
                            ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                            ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                            shit, posX, y, StateTable.columns);
                } else {
                    canvas.drawRegion((spr.images)[animFrame], constants[1], constants[1],
                            ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                            ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                            shit, posX, y, StateTable.columns);
                }

                // An exception in any sprite path above jumps past this call into the empty catch,
                // so the tag is skipped but the bar and overlays below are still drawn.
                drawTag(canvas, posX, y, constants[1]);
            } catch (Exception ignored) {
            }
            int yy = y;

            // The health bar appears only for the monster that Unit.getInstance().animation
            // equals, and not while state equals constants[0], the state reset sets.
            if (Unit.getInstance().animation != null && (Unit.getInstance()).animation.equals(this) && state != constants[0]) {
              int max, dis, widfix, HEIGHT;

              if (aggressive) {
                // Raising max to health keeps the percentage at 100 or below when health exceeds
                // maxHealth.
                if ((max = maxHealth) < health) {
                  max = health;
                }

                // Integer percentage with a long product, so large health values cannot overflow;
                // for example health 45 of max 60 gives 75.
                dis = (int)(health * 100L / max);

                widfix = frameWidth;
                HEIGHT = constants[45];

                // In this branch aggressive is true, so the taller height and the wider bar of
                // widfix plus widfix divided by constants[18] always apply here.
                if (grade == constants[0] || grade == constants[18] || grade == constants[12] || aggressive) {
                  HEIGHT = constants[44];
                  widfix = widfix + widfix / constants[18];
                }

                widfix += 2;

                // Turns the percentage into a pixel width by scaling with constants[9]; the floor
                // of constants[18] keeps a sliver of the bar visible at very low health.
                dis = widfix * dis / constants[9];

                if (dis < constants[18]) {
                  dis = constants[18];
                }

                // These two kinds have the bar and labels lifted by constants[52] through yy.
                if (kind == constants[73] || kind == constants[79]) {
                  yy = y - constants[52];
                }

                // These two kinds show a sprite frame in place of the drawn bar.
                if (kind == constants[57] || kind == constants[85]) {
                  SpriteCache.drawFrame(canvas, constants[124], posX, yy - frameHeight, constants[1],
                      constants[125]);
                }
                else {
                  // Three passes: a full-width background, the filled part of width dis in the
                  // getStage colour, then an outline over the full width, all left-aligned so the
                  // bar is centred on posX.
                  canvas.setColor(constants[123]);
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);

                  canvas.setColor(getStage());
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], dis, HEIGHT);

                  canvas.setColor(constants[1]);
                  canvas.drawRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);
                }

              } else {

                if ((max = maxHealth) < health) {
                  max = health;
                }

                dis = (int)(health * 100L / max);

                widfix = frameWidth;
                // Non-aggressive kinds above constants[56] start from frameWidth divided by
                // constants[18], giving a narrower bar than smaller kind numbers.
                if (kind > constants[56]) {
                  widfix = frameWidth / constants[18];
                }
                HEIGHT = constants[45];

                // Unlike the aggressive branch, only grades constants[0], constants[18] and
                // constants[12] get the taller, wider bar here.
                if (grade == constants[0] || grade == constants[18] || grade == constants[12] || aggressive) {
                  HEIGHT = constants[44];
                  widfix = widfix + widfix / constants[18];
                }

                widfix += 2;

                dis = widfix * dis / constants[9];

                if (dis < constants[18]) {
                  dis = constants[18];
                }

                if (kind == constants[73] || kind == constants[79]) {
                  yy = y - constants[52];
                }

                if (kind == constants[57] || kind == constants[85]) {
                  SpriteCache.drawFrame(canvas, constants[124], posX, yy - frameHeight, constants[1],
                      constants[125]);
                } else {
                  canvas.setColor(constants[123]);
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);

                  canvas.setColor(getStage());
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], dis, HEIGHT);

                  canvas.setColor(constants[1]);
                  canvas.drawRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);
                }
              }
              // Grades constants[0] and constants[18] use fontTitle and grade constants[12] uses
              // fontMenu; any other positive grade draws no label but still moves the marker up by
              // constants[128].
              if (grade > 0) {
                if (grade == constants[0]) {
                  BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                } else if (grade == constants[18]) {
                  BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                } else if (grade == constants[12]) {
                  BitmapFont.fontMenu.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                }
                if (showMarker) SpriteCache.drawFrame(canvas, constants[127], posX, yy -
                    frameHeight - constants[128], constants[1], constants[125]);
              } else if (showMarker) {
                SpriteCache.drawFrame(canvas, constants[127], posX, yy - frameHeight -
                    constants[53], constants[1], constants[125]);
              }
            } else if (grade > 0) {
              // Monsters without a bar place the label from y rather than yy, at constants[52]
              // above the frame top.
              if (grade == constants[0]) {
                BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              } else if (grade == constants[18]) {
                BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              } else if (grade == constants[12]) {
                BitmapFont.fontMenu.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              }
              if (showMarker) SpriteCache.drawFrame(canvas, constants[127], posX, y -
                  frameHeight - constants[129], constants[1], constants[125]);
            } else if (showMarker) {
              SpriteCache.drawFrame(canvas, constants[127], posX, y - frameHeight -
                  constants[17], constants[1], constants[125]);
            }

            // Alternates between two frames depending on whether frameCounter divides evenly by
            // constants[18], making the overlay flicker.
            if (airborne) {
              if (GameScreen.frameCounter % constants[18] == 0) {
                SpriteCache.drawFrame(canvas, constants[130], posX, y - frameHeight /
                    constants[18], constants[1], constants[12]);
              } else {
                SpriteCache.drawFrame(canvas, constants[131], posX, y - frameHeight /
                    constants[18], constants[1], constants[12]);
              }
            }

            if (blockedLeft) {
              SpriteCache.drawFrame(canvas, constants[132], posX, y, constants[1],
                  constants[125]);
            }

            if (blockedRight) {
              // Cycles three flame frames, two counter residues each, over a period of
              // constants[44]; residues outside the tested pairs draw no flame on that frame.
              int flammis = GameScreen.frameCounter % constants[44];

              if (flammis == 0 || flammis == constants[0]) {
                SpriteCache.drawFrame(canvas, constants[135], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              } else if (flammis == constants[18] || flammis == constants[12]) {
                SpriteCache.drawFrame(canvas, constants[134], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              } else if (flammis == constants[45] || flammis == constants[17]) {
                SpriteCache.drawFrame(canvas, constants[133], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              }
            }

            if (circleEffect) {
              // Plays frames constants[136] to constants[139] in turn at four points around the
              // sprite, one point per group of four residues of frameCounter modulo constants[49];
              // residues not matched draw nothing.
              int flammis = GameScreen.frameCounter % constants[49];

              if (flammis == 0) {
                SpriteCache.drawFrame(canvas, constants[136], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[0]) {
                SpriteCache.drawFrame(canvas, constants[137], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[18]) {
                SpriteCache.drawFrame(canvas, constants[138], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[12]) {
                SpriteCache.drawFrame(canvas, constants[139], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              }
              else if (flammis == constants[45]) {
                SpriteCache.drawFrame(canvas, constants[136], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[17]) {
                SpriteCache.drawFrame(canvas, constants[137], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[44]) {
                SpriteCache.drawFrame(canvas, constants[138], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[46]) {
                SpriteCache.drawFrame(canvas, constants[139], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              }
              else if (flammis == constants[8]) {
                SpriteCache.drawFrame(canvas, constants[136], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[16]) {
                SpriteCache.drawFrame(canvas, constants[137], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[43]) {
                SpriteCache.drawFrame(canvas, constants[138], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[140]) {
                SpriteCache.drawFrame(canvas, constants[139], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              }

              else if (flammis == constants[54]) {
                SpriteCache.drawFrame(canvas, constants[136], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[111]) {
                SpriteCache.drawFrame(canvas, constants[137], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[118]) {
                SpriteCache.drawFrame(canvas, constants[138], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[53]) {
                SpriteCache.drawFrame(canvas, constants[139], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              }
            }
          }
    }

    /**
     * Sets health to constants[1] and stamps resetTime, which starts the timed shrinking in render
     * for kinds constants[13] and constants[14].
     */
    public final void reset() {
        health = constants[1];
        resetTime = System.currentTimeMillis();

        // When a cell is set only enabledFlag changes; state, timer, baseSpeed and cooldown keep
        // their old values.
        if (cell != null) {
            enabledFlag = (constants[0] != 0);
            return;
        }
        enabledFlag = (constants[0] != 0);

        health = constants[1];
        state = constants[0];
        timer = constants[112];
        // The negated facing shifted left by constants[18], so baseSpeed always has the opposite
        // sign to facing.
        baseSpeed = -facing << constants[18];
        cooldown = constants[1];
    }
}
