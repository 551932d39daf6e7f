/*
 * Draws and animates a tile-based actor whose look comes from a TileSpec picked from the static
 * tileSpecs table. tick latches an overlay sequence from World.seqDefs when the local player's
 * state and slot, or the cursor cell, match the spec's kind. The sequence stays until
 * resetAnimations clears every actor in World.tileActors. render either draws one fixed frame for
 * a few special kinds or assembles three parts from World.cellGrids, posed by Player.frameTable,
 * then plays the overlay and a name label. All constants come from decodedInts, built once in the
 * static block.
 */
package game18;

public final class TileActor extends Player {
   /**
    * Indexed by the constructor's last argument; it must be filled before any TileActor is built.
    */
   public static TileSpec[] tileSpecs;
   public TileSpec tileSpec;

   static {
      // Order matters: initDecodedInts reads encodedText, and the later field declarations have no
      // initializers, so these values are kept.
      initEncodedText();
      initDecodedInts();
   }

   public TileActor(int actor, int actorType, int posX, int posY, int challenge) {
      this.posX = posX;
      this.posY = posY;
      this.actorType = actorType;
      // The spec is looked up once here; an index outside tileSpecs throws
      // ArrayIndexOutOfBoundsException.
      this.tileSpec = tileSpecs[challenge];
   }

   @Override
   public final void tick() {
      if (guard != guard) {
      }

      // Runs only while no sequence is latched, so a chosen overlay stays until resetAnimations
      // sets seqDef back to null.
      if (this.seqDef == null) {
         // Lookup table from the local player's behavior slot to a tile kind; slots that are not
         // set read as zero.
         byte[] player = new byte[decodedInts[2]];
         player[decodedInts[0]] = (byte)decodedInts[1];
         player[decodedInts[3]] = (byte)decodedInts[4];
         player[decodedInts[5]] = (byte)decodedInts[4];
         player[decodedInts[6]] = (byte)decodedInts[7];
         player[decodedInts[8]] = (byte)decodedInts[7];
         player[decodedInts[9]] = (byte)decodedInts[10];
         player[decodedInts[11]] = (byte)decodedInts[10];
         byte[] challenge = player;
         // Slot path: it applies when the local player's stateCode lies in the inclusive range
         // decodedInts[4] to decodedInts[7], and the slot is positive and maps to this spec's
         // kind. behavior.slot must be below the table length.
         if (Player.getLocalPlayer().stateCode >= decodedInts[4] && Player.getLocalPlayer().stateCode <= decodedInts[7] && Player.getLocalPlayer().behavior.slot > 0 && challenge[Player.getLocalPlayer().behavior.slot] == this.tileSpec.kind) {
            if (Player.getLocalPlayer().animator != null) {
               // With an animator, a sequence is latched only once its frame plus decodedInts[3]
               // equals its frame count; otherwise nothing is set and the test repeats next tick.
               // Without an animator, decodedInts[13] is used at once.
               if (Player.getLocalPlayer().animator != null && Player.getLocalPlayer().animator.frame + decodedInts[3] == Player.getLocalPlayer().animator.frames.length) {
                  this.seqDef = World.seqDefs[decodedInts[12]];
                  this.animCounter2 = decodedInts[0];
               }
            } else {
               this.seqDef = World.seqDefs[decodedInts[13]];
               this.animCounter2 = decodedInts[0];
            }
         } else {
            // Cursor path: the cell byte from getCursorY is compared with the spec's kind in place
            // of the slot table.
            World.getCursorX();
            byte cell = World.getCursorY();
            if (Player.getLocalPlayer().animator == null && cell == this.tileSpec.kind) {
               this.seqDef = World.seqDefs[decodedInts[13]];
               this.animCounter2 = decodedInts[0];
            } else if (Player.getLocalPlayer().animator != null && cell == this.tileSpec.kind) {
               // Same frame test as the slot path, but a mismatch falls back to decodedInts[13]
               // instead of waiting, so a matching cell always latches a sequence here.
               if (Player.getLocalPlayer().animator.frame + decodedInts[3] == Player.getLocalPlayer().animator.frames.length) {
                  this.seqDef = World.seqDefs[decodedInts[12]];
               } else {
                  this.seqDef = World.seqDefs[decodedInts[13]];
               }

               this.animCounter2 = decodedInts[0];
            }
         }
      }

      super.tick();
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (guard != guard) {
      }

      // Off-screen actors and those of actorType decodedInts[14] draw nothing. Team 0 uses the
      // tile drawing below; other teams fall back to Player.render.
      if (this.isOnScreen()) {
         if (this.actorType != decodedInts[14]) {
            if (this.team == 0) {
               // A null spec on team 0 draws nothing at all.
               if (this.tileSpec != null) {
                  if (this.tileSpec.kind == decodedInts[15]) {
                     // The marker frame decodedInts[16] above the actor is drawn only when this
                     // actor equals the local player's stats target.
                     if (Player.getLocalPlayer().stats != null && Player.getLocalPlayer().stats.equals(this)) {
                        SpriteCache2.drawFrameSimple(graphics, decodedInts[16], this.posX, this.posY - this.baseHeight - decodedInts[3], decodedInts[0], decodedInts[17]);
                     }

                     SpriteCache2.drawFrameSimple(graphics, decodedInts[18], this.posX, this.posY, decodedInts[0], decodedInts[17]);
                     // This kind also labels itself with TileMap.musicTrack as text, placed a font
                     // line height plus two decoded offsets above posY.
                     BitmapFont.labelFont.drawString(graphics, String.valueOf(TileMap.musicTrack), this.posX, this.posY - decodedInts[7] - decodedInts[5] - BitmapFont.tipFont.getLineHeight(), decodedInts[5]);
                  } else if (this.tileSpec.kind == decodedInts[19]) {
                     if (Player.getLocalPlayer().stats != null && Player.getLocalPlayer().stats.equals(this)) {
                        SpriteCache2.drawFrameSimple(graphics, decodedInts[16], this.posX, this.posY - this.baseHeight - decodedInts[3], decodedInts[0], decodedInts[17]);
                     }

                     SpriteCache2.drawFrameSimple(graphics, decodedInts[20], this.posX, this.posY, decodedInts[0], decodedInts[17]);
                  } else if (this.tileSpec.kind == decodedInts[21]) {
                     if (Player.getLocalPlayer().stats != null && Player.getLocalPlayer().stats.equals(this)) {
                        SpriteCache2.drawFrameSimple(graphics, decodedInts[16], this.posX, this.posY - this.baseHeight - decodedInts[3], decodedInts[0], decodedInts[17]);
                     }

                     SpriteCache2.drawFrameSimple(graphics, decodedInts[22], this.posX, this.posY, decodedInts[0], decodedInts[17]);
                  } else {
                     // General case: three body parts, each drawn from the cell grid chosen by one
                     // of the spec's part indices.
                     CellGrid firstGrid = World.cellGrids[this.tileSpec.firstPartIndex];
                     CellGrid secondGrid = World.cellGrids[this.tileSpec.secondPartIndex];
                     CellGrid thirdGrid = World.cellGrids[this.tileSpec.thirdPartIndex];
                     // For each part, the row frameTable[actionPhase][p], with p taken from
                     // decodedInts[0], [3] or [5], gives a cell index, an x offset and a y offset.
                     // The cell then adds pivotZ to x and moveBudget to y.
                     if (this.direction == decodedInts[3]) {
                        SpriteCache2.drawFrameSimple(graphics, firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].frameIndex, this.posX + Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[3]] + firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[5]] + firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].moveBudget, decodedInts[0], decodedInts[0]);
                        SpriteCache2.drawFrameSimple(graphics, secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].frameIndex, this.posX + Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[3]] + secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[5]] + secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].moveBudget, decodedInts[0], decodedInts[0]);
                        SpriteCache2.drawFrameSimple(graphics, thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].frameIndex, this.posX + Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[3]] + thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[5]] + thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].moveBudget, decodedInts[0], decodedInts[0]);
                     } else {
                        // In the other direction the x offsets and pivotZ are subtracted instead
                        // of added, and each frame is drawn with the trailing arguments
                        // decodedInts[5] and decodedInts[23]; y is computed the same way.
                        SpriteCache2.drawFrameSimple(graphics, firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].frameIndex, this.posX - Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[3]] - firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[5]] + firstGrid.cells[Player.frameTable[this.actionPhase][decodedInts[0]][decodedInts[0]]].moveBudget, decodedInts[5], decodedInts[23]);
                        SpriteCache2.drawFrameSimple(graphics, secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].frameIndex, this.posX - Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[3]] - secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[5]] + secondGrid.cells[Player.frameTable[this.actionPhase][decodedInts[3]][decodedInts[0]]].moveBudget, decodedInts[5], decodedInts[23]);
                        SpriteCache2.drawFrameSimple(graphics, thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].frameIndex, this.posX - Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[3]] - thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].pivotZ, this.posY - Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[5]] + thirdGrid.cells[Player.frameTable[this.actionPhase][decodedInts[5]][decodedInts[0]]].moveBudget, decodedInts[5], decodedInts[23]);
                     }

                     // Needs both a latched sequence and a non-negative counter. After
                     // resetAnimations seqDef is null, so nothing plays until tick latches a new
                     // sequence, which also resets the counter.
                     if (this.animCounter2 >= 0 && this.seqDef != null && this.team == 0) {
                        SpriteCache2.drawFrameSimple(graphics, this.seqDef.frames[this.animCounter2].imageId, this.posX + this.seqDef.frames[this.animCounter2].offsetX, this.posY + this.seqDef.frames[this.animCounter2].offsetY, decodedInts[0], decodedInts[6]);
                        // The counter advances by decodedInts[3] only on every decodedInts[5]th
                        // canvas frame and wraps to decodedInts[0] after the last frame, so
                        // overlay speed follows the render rate, not tick.
                        if (MainGameCanvas.frameCounter % decodedInts[5] == 0) {
                           this.animCounter2 += decodedInts[3];
                           if (this.animCounter2 >= this.seqDef.frames.length) {
                              this.animCounter2 = decodedInts[0];
                           }
                        }
                     }

                     // The selected actor's label is raised by decodedInts[2] and also gets the
                     // marker frame. Other actors use decodedInts[6]. Both are measured above
                     // baseHeight plus a font line.
                     if (Player.getLocalPlayer().stats != null && Player.getLocalPlayer().stats.equals(this)) {
                        BitmapFont.scoreFont.drawStringShadowed(graphics, this.tileSpec.imageName, this.posX, this.posY - this.baseHeight - BitmapFont.tipFont.getLineHeight() - decodedInts[2], decodedInts[5], BitmapFont.hudFont);
                        SpriteCache2.drawFrameSimple(graphics, decodedInts[16], this.posX, this.posY - this.baseHeight - decodedInts[5], decodedInts[0], decodedInts[17]);
                     } else {
                        BitmapFont.scoreFont.drawStringShadowed(graphics, this.tileSpec.imageName, this.posX, this.posY - this.baseHeight - decodedInts[6] - BitmapFont.tipFont.getLineHeight(), decodedInts[5], BitmapFont.hudFont);
                     }
                  }

               }
            } else {
               super.render(graphics);
            }
         }
      }
   }

   public static void resetAnimations() {
      if (guard != guard) {
      }

      // Each element of World.tileActors is cast to TileActor, so the list must hold only these.
      // Clearing seqDef lets the next tick choose a sequence again.
      for(int index = decodedInts[0]; index < World.tileActors.size(); ++index) {
         Player actor = (TileActor)World.tileActors.elementAt(index);
         actor.seqDef = null;
         actor.animCounter2 = decodedInts[1];
      }

   }

   // never differs from itself, so the checks on it are always false
   private static int guard;
   private static String encodedText;
   private static int[] decodedInts;

   private static void initDecodedInts() {
      if (guard != guard) {
      }

      String encoded = encodedText;
      int numInts = encoded.length() / 4;
      decodedInts = new int[numInts];

      for(int i = 0; i < numInts; ++i) {
         // Four chars make one int, big-endian: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. Chars
         // past the last full group of four are ignored.
         decodedInts[i] = encoded.charAt(i * 4) << 24
                        | encoded.charAt(i * 4 + 1) << 16
                        | encoded.charAt(i * 4 + 2) << 8
                        | encoded.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      int len = encoded.length - 2;
      byte[] data = new byte[len];
      byte[] key = new byte[]{0, 48, -100, 124, 31, -116, -100, 111, 37, -39, 111, -116, 81, 0, 2, 121};
      int i = 0;

      int checksum;
      for(checksum = 0; checksum < len; ++checksum) {
         // Each byte is XORed with a counter that grows by 13 and with one key byte, then reduced
         // by a second key byte, all mod 256. Position 0 uses key[3] and key[0]; position 1 uses
         // key[10] and key[1].
         data[checksum] = (byte)((encoded[checksum] & 255 ^ i & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
         i += 13;
      }

      checksum = 0;

      for(i = 0; i < len; ++i) {
         // This is a 16-bit rolling hash, times 31 plus each byte: bytes 1 and 2 give 1, then 33.
         // A mismatch with the trailing big-endian pair yields an empty string, as does a decoding
         // exception.
         checksum = checksum * 31 + (data[i] & 255) & '\uffff';
      }

      if (checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(data, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEncodedText() {
      if (guard != guard) {
      }

      // Decoded once per class load; the decoded text's length fixes how many entries decodedInts
      // gets.
      byte[] encoded = new byte[]{124, 82, -74, 126, -81, -106, 17, 106, 12, 113, 105, -60, -94, -85, 56, 18, -84, -126, 70, -81, 98, 1, -126, 76, -111, 0, -28, -47, 82, 123, 8, -66, -36, -14, 22, 100, -78, -15, 114, -105, -95, 80, -108, -66, 2, 75, -40, -74, 12, 34, 38, 48, -62, -95, 34, 121, 113, -96, 68, 58, 50, 27, -88, -22, 60, 18, -10, -53, 18, -111, 17, -74, -27, -16, 116, 67, -63, -21, 120, 47, 72, 66, -122, 110, 3, 65, -62, 0, -60, -64, 36, 19, -81, -69, 72, -1, 95, 58, 86, 94, 114, 25, 90, -63};
      encodedText = decodeString(encoded);
   }
}
