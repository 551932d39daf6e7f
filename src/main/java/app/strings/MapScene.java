/*
 * Shows a scrollable map screen in one of two modes. The region mode draws a background image with
 * labelled nodes taken from the static nodeX/nodeY tables. The compact mode draws a minimap over
 * TileMap.backdrop, showing creatures, peers' targets, sprites, tile cells and the local player as
 * coloured squares. enter frees other screens' images and fonts, loads the map images, computes
 * centering offsets, then runs initLayout and selectNearestNode; release frees the map images and
 * reloads what enter freed. Each frame, handleInput moves a cursor (heroX/heroY) by keys or taps,
 * eases the camera toward a target that keeps the cursor centered, and selects the node under the
 * cursor; paint then draws everything shifted by the camera. Most state is static and is built at
 * class load from decoded strings and an int table, then shared through the single instance from
 * getInstance.
 */
package app.strings;

import javax.microedition.lcdui.Image;

/**
 * Receives button commands through accept as a Consumer and inherits input, paint and button
 * handling from MenuScreen4; every numeric value in the class is read from the constants table,
 * never written inline, except the command ids in accept and two offsets in paint.
 */
public final class MapScene extends MenuScreen4 implements Consumer {

   /**
    * Created lazily by getInstance and never cleared, so the same object is reused on every visit.
    */
   private static MapScene instance;
   /** The scene's own buttons: confirm, cancel and the blank one. */
   private ScreenItem okButton;
   private ScreenItem cancelButton;
   private ScreenItem hiddenButton;
   /**
    * Also acts as the loaded flag: enter loads the background, marker and cursor images only while
    * this is null, and release sets it back to null.
    */
   private static Image backgroundImage;
   private static Image markerImage;
   /**
    * Parallel tables of node positions in background-image coordinates; offsetX/offsetY are added
    * wherever they are compared with heroX/heroY or drawn, and an entry whose x and y both equal
    * constants[17] is treated by paint as having no position.
    */
   private static int[] nodeX;
   private static int[] nodeY;
   /**
    * Camera destination; camX/camY are eased toward it in handleInput and clamped there to the
    * range 0..maxCamX and 0..maxCamY.
    */
   private static int targetX;
   private static int targetY;
   private static int camX;
   private static int camY;
   /**
    * Upper bounds for the cursor, already reduced by the constants[13] margin in initLayout.
    */
   private int maxScrollX;
   private int maxScrollY;
   /**
    * Largest camera offset; initLayout never leaves it negative, so a map smaller than the screen
    * gives a camera fixed at 0.
    */
   private static int maxCamX;
   private static int maxCamY;
   /**
    * Cursor position in map coordinates before the camera shift; it drives node selection and
    * where the cursor image is drawn.
    */
   private static int heroX;
   private static int heroY;
   /**
    * Index of the node under the cursor, or constants[4] when there is none; paint labels it and
    * command 14004 passes it to TravelTask.
    */
   private static int focusIndex;
   /**
    * Pointer position at the previous drag step, so each frame scrolls by the movement since then
    * rather than since the press.
    */
   private int lastTouchX;
   private int lastTouchY;
   /**
    * True while a drag that began inside the map area is active; it is set on pointerMoved and
    * cleared when pointerHeld is handled.
    */
   private boolean followHero = constants[0] != 0;
   /**
    * Wraps back to constants[0] once it passes constants[29] in handleInput.
    */
   private static int frameCounter;
   /**
    * Focus found by the previous selectNearestNode call, or constants[4]; it lets that method see
    * the same node hit twice in a row.
    */
   private static int pendingIndex;
   /**
    * Refreshed every frame from Assets.nearestIndex; a negative value means none, and paint then
    * labels the current node instead.
    */
   private static int selectedIndex;
   /**
    * Backdrop origin in compact mode, centered on the screen above the bottom band and never
    * negative.
    */
   private int screenX;
   private int screenY;
   /**
    * Fixed-point camera step for the current frame; velFracX/velFracY carry the leftover fraction
    * into the next frame so slow movement is not lost.
    */
   private static int velX;
   private static int velY;
   private static int velFracX;
   private static int velFracY;
   /**
    * Size of backgroundImage, cached when the images are first loaded and used for the centering
    * and anchor choices.
    */
   private static int imageWidth;
   private static int imageHeight;
   /**
    * Shift that centers the background when the screen is larger than the image; it is zero from
    * static init until enter changes it.
    */
   private static int offsetX;
   private static int offsetY;
   private static int opaqueGuard;
   private static Image cursorImage;
   /**
    * Chooses the minimap mode; command 1001 flips it and initLayout rebuilds the bounds for the
    * new mode.
    */
   private boolean compact;
   /**
    * Decoded by initStrings and unpacked by initConstants; it is not read after that.
    */
   private static String encodedConstants;
   /**
    * Filled once by initConstants in the static initializer; every field initializer, constructor
    * and method depends on it being present.
    */
   private static int[] constants;
   /**
    * Text placed before the focus number that paint draws at the top left.
    */
   private static String focusPrefix;
   private static String backgroundPath;
   private static String cursorPath;
   private static String markerPath;
   private static String blankText;


   /**
    * Builds the three buttons; enter rebuilds them on each visit, so these serve only until the
    * first enter.
    */
   public MapScene() {
      this.okButton = new ScreenItem(StringTable.okLabel, this, constants[1], null);
      this.cancelButton = new ScreenItem(StringTable.cancelLabel, this, constants[2], null);
      this.hiddenButton = new ScreenItem(blankText, this, constants[3], null);
      // Starts with no pending node, so the first selectNearestNode call cannot send anything.
      pendingIndex = constants[4];
   }

   /**
    * Finds the first node, in table order, whose offset position lies within constants[13] of the
    * cursor on both axes and makes it the focus. If the same node was also the focus on the
    * previous call, it sends that index through MessageSender and clears both the focus and the
    * pending index.
    */
   private static void selectNearestNode() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }
      // Keeps the previous focus before it is reset, so the match below can compare against it.
      pendingIndex = focusIndex;
      focusIndex = constants[4];
      int startIndex = constants[0];


      // The scan stops at the first node that matches, even when a later node is closer; a node
      // whose coordinates are the constants[17] marker can still match if the cursor sits near
      // that point.
      for(int i = startIndex; i < nodeX.length; ++i) {
         // Box test with half-size constants[13]; the node is shifted by offsetX/offsetY to match
         // the coordinates heroX/heroY use.
         if(TrigTable.absValue(heroX - (nodeX[i] + offsetX)) < constants[13] && TrigTable.absValue(heroY - (nodeY[i] + offsetY)) < constants[13]) {
            focusIndex = i;
            // A second hit on the same node triggers the send; clearing both indices afterward
            // means a third call starts over instead of sending again.
            if(pendingIndex != constants[4] && pendingIndex == focusIndex) {
               MessageSender.getInstance().sendEquipByte(focusIndex);
               pendingIndex = constants[4];
               focusIndex = constants[4];
               return;
            }
            break;
         }
      }

   }

   @Override
   public final void handleInput() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // The base class handles its own input first; the camera and cursor logic below runs after
      // it on every frame.
      super.handleInput();
      // For example, if constants[17] were 1 and constants[29] were 100, the counter would count
      // 1..100, and on reaching 101 it would reset to constants[0].
      frameCounter += constants[17];
      if(frameCounter > constants[29]) {
         frameCounter = constants[0];
      }

      // Eases the camera. The gap to the target is shifted left by constants[17] and added to an
      // accumulator; the whole part (accumulator >> constants[30]) moves the camera, and the mask
      // constants[31] keeps the remainder. For instance, with shifts 1 and 4 and a mask of 15, a
      // gap of 10 gives 20: the camera moves by 1 and 4 is carried over, so the camera approaches
      // the target by a share of the gap each frame.
      if(camX != targetX || camY != targetY) {
         velX = targetX - camX << constants[17];
         velY = targetY - camY << constants[17];
         velFracX += velX;
         camX += velFracX >> constants[30];
         velFracX &= constants[31];
         velFracY += velY;
         camY += velFracY >> constants[30];
         velFracY &= constants[31];
         // The camera is clamped after each move, so a target outside 0..maxCam only pushes the
         // camera to the edge.
         if(camX < 0) {
            camX = constants[0];
         }

         if(camX > maxCamX) {
            camX = maxCamX;
         }

         if(camY < 0) {
            camY = constants[0];
         }

         if(camY > maxCamY) {
            camY = maxCamY;
         }
      }

      // No key has moved the cursor yet; each key branch below sets the flag to constants[17] !=
      // 0.
      boolean cursorMoved = constants[0] != 0;



      // Each of the four direction flags moves the cursor by constants[30] on its own axis; the
      // branches are independent, so two held keys move it diagonally.
      if(MainCanvas.keyPressedFlags[constants[5]]) {
         heroY -= constants[30];
         // The lower limit sits constants[13] before the image offset; the upper limits are the
         // maxScroll values from initLayout.
         if(heroY < offsetY - constants[13]) {
            heroY = offsetY - constants[13];
         }

         cursorMoved = constants[17] != 0;
      }



      if(MainCanvas.keyPressedFlags[constants[19]]) {
         heroY += constants[30];
         if(heroY > this.maxScrollY) {
            heroY = this.maxScrollY;
         }

         cursorMoved = constants[17] != 0;
      }



      if(MainCanvas.keyPressedFlags[constants[30]]) {
         heroX -= constants[30];
         if(heroX < offsetX - constants[13]) {
            heroX = offsetX - constants[13];
         }

         cursorMoved = constants[17] != 0;
      }



      if(MainCanvas.keyPressedFlags[constants[32]]) {
         heroX += constants[30];
         if(heroX > this.maxScrollX) {
            heroX = this.maxScrollX;
         }

         cursorMoved = constants[17] != 0;
      }



      // After keyboard movement the camera target is recentered on the cursor, and the cursor's
      // node is looked up again. The target itself is not clamped here; only the eased camera is.
      if(cursorMoved) {
         this.targetX = heroX - MainCanvas.halfWidth;
         this.targetY = heroY - MainCanvas.halfHeight;
         selectNearestNode();
      }

      // The lists are rebuilt before nearestIndex reads them.
      Assets.rebuildLists();
      selectedIndex = Assets.nearestIndex();
      // A drag can start only above the bottom strip of height MenuScreen4.yOffset, so touches on
      // the button row do not scroll the map.
      if(MainCanvas.pointerMoved && MainCanvas.pointerY < MainCanvas.screenHeight - MenuScreen4.yOffset) {
         MainCanvas.pointerMoved = constants[0] != 0;
         this.followHero = constants[17] != 0;
         this.lastTouchX = MainCanvas.pointerX;
         this.lastTouchY = MainCanvas.pointerY;
      } else if(MainCanvas.pointerDown && this.followHero) {
         this.targetX -= MainCanvas.pointerX - this.lastTouchX;
         this.targetY -= MainCanvas.pointerY - this.lastTouchY;
         if(this.targetX < 0) {
            this.targetX = constants[0];
         }

         if(this.targetY < 0) {
            this.targetY = constants[0];
         }

         if(this.targetX > maxCamX) {
            this.targetX = maxCamX;
         }

         if(this.targetY > maxCamY) {
            this.targetY = maxCamY;
         }

         camX = this.targetX;
         camY = this.targetY;
         this.lastTouchX = MainCanvas.pointerX;
         this.lastTouchY = MainCanvas.pointerY;
      }

      // Handles a completed press: when both signed differences between press and current pointer
      // position are below constants[13], the cursor jumps to the pressed point in map
      // coordinates, shifted back by constants[19], and the node there is selected.
      if(MainCanvas.pointerHeld) {
         int pressOffsetX = MainCanvas.pressX - MainCanvas.pointerX;
         int pressOffsetY = MainCanvas.pressY - MainCanvas.pointerY;
         if(pressOffsetX < constants[13] && pressOffsetY < constants[13]) {
            heroX = camX + MainCanvas.pressX - constants[19];
            heroY = camY + MainCanvas.pressY - constants[19];
            selectNearestNode();
         }

         // Ends any drag and consumes the flag, so a press is handled once.
         this.followHero = constants[0] != 0;
         MainCanvas.pointerHeld = constants[0] != 0;
      }

      // On touch screens at least constants[33] wide, the buttons are placed around the horizontal
      // center and all share one row constants[8] above the bottom edge; the hidden button is
      // skipped when compact mode has removed it.
      if(MainCanvas.touchEnabled && MainCanvas.screenWidth >= constants[33]) {
         if(this.hiddenButton != null) {
            this.hiddenButton.posX = MainCanvas.screenWidth / constants[5] - constants[34];
         }
         this.cancelButton.posX = MainCanvas.screenWidth / constants[5] - constants[35];
         this.okButton.posX = MainCanvas.screenWidth / constants[5] + constants[36];
         ScreenItem hiddenBtn = this.hiddenButton;
         ScreenItem cancelBtn = this.cancelButton;
         ScreenItem okBtn = this.okButton;

         int buttonY = MainCanvas.screenHeight - constants[8];
         okBtn.posY = buttonY;
         cancelBtn.posY = buttonY;
         if(hiddenBtn != null) {
            hiddenBtn.posY = buttonY;
         }
      }

   }

   /**
    * Sets up the hidden button, the backdrop origin, the camera and cursor bounds and the starting
    * cursor for the current mode. It must run after offsetX/offsetY are set, because the region
    * mode adds them.
    */
   private void initLayout() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // Compact mode has no third button; accept and handleInput both allow for hiddenButton being
      // null.
      if(this.compact) {
         this.hiddenButton = null;
      } else {
         this.hiddenButton = new ScreenItem(blankText, this, constants[3], null);
      }

      int bgWidth = ScaledGraphics.getImageWidth(TileMap.backdrop);
      // Centers the backdrop horizontally, and vertically above a bottom band of constants[6]; a
      // backdrop larger than the screen gives a negative value, which is clamped to 0 below.
      this.screenX = (MainCanvas.screenWidth - bgWidth) / constants[5];
      this.screenY = (MainCanvas.screenHeight - constants[6] - ScaledGraphics.getImageHeight(TileMap.backdrop)) / constants[5];
      if(this.screenX < 0) {
         this.screenX = constants[0];
      }

      if(this.screenY < 0) {
         this.screenY = constants[0];
      }

      // In compact mode, the camera can scroll the backdrop plus margins constants[6]/constants[7]
      // past the screen, and the cursor bounds are never smaller than the screen (height less
      // constants[8]). The cursor starts at the local player's position divided by the minimap
      // scale constants[9].
      if(this.compact) {
         maxCamX = bgWidth + constants[6] - MainCanvas.screenWidth;
         maxCamY = ScaledGraphics.getImageHeight(TileMap.backdrop) + constants[7] - MainCanvas.screenHeight;
         this.maxScrollX = bgWidth + constants[6];
         this.maxScrollY = ScaledGraphics.getImageHeight(TileMap.backdrop) + constants[7];
         if(this.maxScrollY < MainCanvas.screenHeight - constants[8]) {
            this.maxScrollY = MainCanvas.screenHeight - constants[8];
         }

         if(this.maxScrollX < MainCanvas.screenWidth) {
            this.maxScrollX = MainCanvas.screenWidth;
         }

         heroX = this.screenX + Unit.getLocalPlayer().posX / constants[9];
         heroY = this.screenY + Unit.getLocalPlayer().posY / constants[9];
      } else {
         maxCamX = constants[10] - MainCanvas.screenWidth;
         maxCamY = constants[10] - MainCanvas.screenHeight;
         heroX = nodeX[TileMap.bottomState] + offsetX;
         heroY = nodeY[TileMap.bottomState] + offsetY;
         this.maxScrollX = constants[11] + offsetX;
         this.maxScrollY = constants[12] + offsetY;
      }

      // Both modes keep the cursor constants[13] inside the far edge, matching the margin used at
      // the near edge in handleInput.
      this.maxScrollX -= constants[13];
      this.maxScrollY -= constants[13];
      // A map smaller than the screen gives a negative limit, so the camera is pinned at 0.
      if(maxCamX < 0) {
         maxCamX = constants[0];
      }

      if(maxCamY < 0) {
         maxCamY = constants[0];
      }

      // The camera restarts at the origin while the target is centered on the cursor, so the first
      // frames ease from the origin toward the cursor; the zero target is overwritten right away.
      camY = constants[0];
      camX = constants[0];
      this.targetY = constants[0];
      this.targetX = constants[0];
      this.targetX = heroX - MainCanvas.halfWidth;
      this.targetY = heroY - MainCanvas.halfHeight;
   }

   @Override
   public final void enter() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // Other screens' sprite sheets and tile images are freed before the map images load, so both
      // sets are never held at once; release reloads them.
      super.enter();
      SpriteCache.releaseSheets();
      TileMap.releaseImages();
      // The buttons are recreated on each entry; initLayout then drops the hidden one again if
      // compact mode is active.
      this.okButton = new ScreenItem(StringTable.okLabel, this, constants[1], null);
      this.cancelButton = new ScreenItem(StringTable.cancelLabel, this, constants[2], null);
      this.hiddenButton = new ScreenItem(blankText, this, constants[3], null);

      // The images load only when missing; release clears backgroundImage, so every entry after a
      // release reloads all three.
      if(backgroundImage == null) {
         backgroundImage = MainCanvas.loadImage(backgroundPath);
         markerImage = MainCanvas.loadImage(markerPath);
         cursorImage = MainCanvas.loadImage(cursorPath);
         imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
         imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
      }

      // An offset is updated only when the screen exceeds the image on that axis; otherwise the
      // previous value stays.
      if(MainCanvas.screenWidth > imageWidth) {
         offsetX = MainCanvas.halfWidth - imageWidth / constants[5] - constants[9];
      }

      if(MainCanvas.screenHeight > imageHeight) {
         offsetY = MainCanvas.halfHeight - imageHeight / constants[5];
      }

      // The order matters: the offsets are used by initLayout, and selectNearestNode reads the
      // heroX/heroY that initLayout sets.
      this.initLayout();
      selectNearestNode();
      // Font images are freed to make room for the map images; release reloads the same list in
      // the same order.
      BitmapFont.fontRegular.releaseImage();
      BitmapFont.fontTitle.releaseImage();
      BitmapFont.fontCaption.releaseImage();
      BitmapFont.fontSmall.releaseImage();
      BitmapFont.fontSmall.releaseImage();
      BitmapFont.fontPlain.releaseImage();
      BitmapFont.fontGlyphThree.releaseImage();
      BitmapFont.fontMono.releaseImage();
      BitmapFont.fontHeader.releaseImage();
      BitmapFont.fontNarrow.releaseImage();
      BitmapFont.fontLarge.releaseImage();
      BitmapFont.fontBold.releaseImage();
      BitmapFont.fontDigits.releaseImage();
      BitmapFont.fontEight.releaseImage();
      BitmapFont.fontFixed.releaseImage();
      System.gc();
      // Clears the pending node left by the call above, so the focus found on entry does not count
      // as the first of two hits.
      pendingIndex = constants[4];
      // Copies the current node index into TileMap.widthShort.
      TileMap.widthShort = TileMap.bottomState;
   }

   @Override
   public final void paint(ScaledGraphics gfx) {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      boolean usingFallback = constants[0] != 0;
      gfx.setColor(constants[0]);
      gfx.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
      gfx.translate(constants[13], constants[13]);
      gfx.translate(-camX, -camY);
      // Minimap mode: world positions are divided by constants[9] and drawn relative to the
      // backdrop origin.
      if(this.compact) {
         gfx.drawImage(TileMap.backdrop, this.screenX, this.screenY, constants[0]);

         int ai;
         Creature spr;
         int sx;
         int selfId;
         for(ai = constants[0]; ai < Assets.creatures.size(); ++ai) {
            spr = (Creature)Assets.creatures.elementAt(ai);
            // selfId holds the scaled x and sx the scaled y for each item in these loops.
            selfId = spr.posX / constants[9];
            sx = spr.posY / constants[9];
            // Creatures are coloured by lane relative to the local player's target lane: more than
            // constants[5] below, more than constants[5] above, or within that band.
            if(spr.lane < Unit.getLocalPlayer().targetLane - constants[5]) {
               gfx.setColor(constants[14]);
            } else if(spr.lane > Unit.getLocalPlayer().targetLane + constants[5]) {
               gfx.setColor(constants[15]);
            } else {
               gfx.setColor(constants[16]);
            }

            // Each square is constants[18] wide and starts constants[17] before the point, so it
            // sits around the scaled position.
            gfx.fillRect(this.screenX + selfId - constants[17], this.screenY + sx - constants[17], constants[18], constants[18]);
         }

         // Targets of peers, except the local player, blink: they are drawn only while
         // frameCounter modulo constants[13] is below constants[19], as a larger square with a
         // smaller one inside.
         for(ai = constants[0]; ai < Assets.peers.size(); ++ai) {
            Peer peer = (Peer)Assets.peers.elementAt(ai);
            if(peer.target != null && peer.target != Unit.getLocalPlayer()) {
               selfId = peer.target.posX / constants[9];
               sx = peer.target.posY / constants[9];
               if(MainCanvas.frameCounter % constants[13] < constants[19]) {
                  gfx.setColor(constants[20]);
                  gfx.fillRect(this.screenX + selfId - constants[5], this.screenY + sx - constants[5], constants[21], constants[21]);
                  gfx.setColor(constants[22]);
                  gfx.fillRect(this.screenX + selfId - constants[17], this.screenY + sx - constants[17], constants[18], constants[18]);
               }
            }
         }

         // The drawable lists are rebuilt and sorted before the sprites are read from them.
         Assets.rebuildLists();
         Assets.sortDrawables();

         for(ai = constants[0]; ai < Assets.sprites.size(); ++ai) {
            Sprite2 sprite = (Sprite2)Assets.sprites.elementAt(ai);
            selfId = sprite.posX / constants[9];
            sx = sprite.posY / constants[9];
            gfx.setColor(constants[20]);
            gfx.fillRect(this.screenX + selfId - constants[5], this.screenY + sx - constants[5], constants[21], constants[21]);
            gfx.setColor(constants[22]);
            gfx.fillRect(this.screenX + selfId - constants[17], this.screenY + sx - constants[17], constants[18], constants[18]);
            // Each sprite also gets the marker image; the flag then hides the bottom message and
            // shows the hint further down.
            gfx.drawImage(markerImage, this.screenX + selfId, this.screenY + sx, constants[18]);
            usingFallback = constants[17] != 0;
         }

         for(ai = constants[0]; ai < TileMap.cells.size(); ai = (byte)(ai + constants[17])) {
            Rect cell = (Rect)TileMap.cells.elementAt(ai);
            // A cell's point is (x+width) and (y+height) divided by constants[5], then scaled by
            // constants[9] like every other minimap point.
            selfId = (cell.x + cell.width) / constants[5] / constants[9];
            sx = (cell.y + cell.height) / constants[5] / constants[9];
            if(MainCanvas.frameCounter % constants[13] < constants[19]) {
               gfx.setColor(constants[0]);
               gfx.fillRect(this.screenX + selfId - constants[5], this.screenY + sx - constants[5], constants[21], constants[21]);
               gfx.setColor(constants[20]);
               gfx.fillRect(this.screenX + selfId - constants[17], this.screenY + sx - constants[17], constants[18], constants[18]);
            }
         }


         // The local player's outer square is always drawn; the inner square shows only while
         // frameCounter modulo constants[13] is above constants[21], so it blinks out of step with
         // the peers.
         selfId = Unit.getLocalPlayer().posX / constants[9];
         sx = Unit.getLocalPlayer().posY / constants[9];
         gfx.setColor(constants[20]);
         gfx.fillRect(this.screenX + selfId - constants[5], this.screenY + sx - constants[5], constants[21], constants[21]);
         if(MainCanvas.frameCounter % constants[13] > constants[21]) {
            gfx.setColor(constants[23]);
            gfx.fillRect(this.screenX + selfId - constants[17], this.screenY + sx - constants[17], constants[18], constants[18]);
         }
         gfx.drawImage(cursorImage, heroX - constants[5], heroY, constants[0]);
         // In this mode the camera translation is still in effect when the base class paints.
         super.paint(gfx);
         // The tile map's message appears only when no sprite marker was drawn.
         if(!usingFallback) {
            BitmapFont.fontItalic.drawText(gfx, TileMap.messageText, constants[13], MainCanvas.screenHeight - constants[24], constants[0]);
         }
      } else {
         // The background anchor depends on which screen dimensions exceed the image: both, width
         // only, height only, or neither, in which case it is drawn at the origin.
         if(MainCanvas.screenWidth > imageWidth && MainCanvas.screenHeight > imageHeight) {
            gfx.drawImage(backgroundImage, MainCanvas.halfWidth, MainCanvas.halfHeight, LookupTables.offsetD);
         } else if(MainCanvas.screenWidth > imageWidth) {
            gfx.drawImage(backgroundImage, MainCanvas.halfWidth, constants[0], LookupTables.rowCount);
         } else if(MainCanvas.screenHeight > imageHeight) {
            gfx.drawImage(backgroundImage, constants[0], MainCanvas.halfHeight, LookupTables.offsetE);
         } else {
            gfx.drawImage(backgroundImage, constants[0], constants[0], constants[0]);
         }

         // The range check protects the labelTable and node lookups that use bottomState below.
         if(TileMap.bottomState < TileMap.labelTable.length && TileMap.bottomState >= 0) {
            int anchor = constants[0];
            // A node whose coordinates are both constants[17] has no position, so it gets no HUD
            // and no anchor.
            if(nodeX[TileMap.bottomState] != constants[17] || nodeY[TileMap.bottomState] != constants[17]) {
               // Anchor choice by x: below constants[25] gives constants[0], above constants[26]
               // gives constants[17], anything else gives constants[5].
               anchor = nodeX[TileMap.bottomState] < constants[25]?constants[0]:(nodeX[TileMap.bottomState] > constants[26]?constants[17]:constants[5]);
               MainCanvas.drawHud(nodeX[TileMap.bottomState] + offsetX, nodeY[TileMap.bottomState] + offsetY, gfx, constants[0] != 0);
            }

            int labelY = constants[0];
            int i;
            // A selected node takes precedence: its label, its marker and the fallback flag.
            // Otherwise the current node is labelled with the larger font. labelY records where
            // that label sits, for the overlap check below.
            if(selectedIndex >= 0) {
               i = nodeX[selectedIndex] < constants[25]?constants[0]:(nodeX[selectedIndex] > constants[26]?constants[17]:constants[5]);
               BitmapFont.fontItalic.drawTextShadow(gfx, TileMap.labelTable[selectedIndex], nodeX[selectedIndex] + offsetX, nodeY[selectedIndex] + offsetY - constants[6], i, BitmapFont.fontKeys);
               gfx.drawImage(markerImage, nodeX[selectedIndex] + offsetX, nodeY[selectedIndex] + offsetY, constants[18]);
               usingFallback = constants[17] != 0;
               labelY = nodeY[selectedIndex] - constants[6];
            } else if(nodeX[TileMap.bottomState] != constants[17] || nodeY[TileMap.bottomState] != constants[17]) {
               labelY = nodeY[TileMap.bottomState] - constants[6];
               BitmapFont.fontJumbo.drawTextShadow(gfx, TileMap.labelTable[TileMap.bottomState], nodeX[TileMap.bottomState] + offsetX, nodeY[TileMap.bottomState] + offsetY - constants[6], anchor, BitmapFont.fontKeys);
            }

            FrameInfo frame;
            // Each track entry's maxValue is used as a node index and gets a marker only when it
            // falls inside nodeX.
            for(i = constants[0]; i < Unit.getLocalPlayer().trackL.size(); ++i) {
               frame = (FrameInfo)Unit.getLocalPlayer().trackL.elementAt(i);
               if(frame.maxValue >= 0 && frame.maxValue < nodeX.length) {
                  gfx.drawImage(markerImage, nodeX[frame.maxValue] + offsetX, nodeY[frame.maxValue] + offsetY, constants[18]);
               }
            }

            // The focus label is drawn only when it names a node other than the one already
            // labelled: the selected node if there is one, else the current node.
            if(focusIndex >= 0 && (selectedIndex < 0 && TileMap.bottomState != focusIndex || selectedIndex >= 0 && focusIndex != selectedIndex)) {
               i = nodeX[focusIndex] < constants[25]?constants[0]:(nodeX[focusIndex] > constants[26]?constants[17]:constants[5]);
               int drawX = nodeX[focusIndex];
               int drawY = nodeY[focusIndex] - constants[6];
               // Keeps the focus label clear of the other label: a label up to constants[27] below
               // it is pushed down 40, and one up to constants[6] above it is lifted 5. For
               // example, with labelY 100 and drawY 110, a constants[27] above 10 gives drawY 150.
               if(drawY > labelY && drawY - labelY < constants[27]) {
                  drawY += 40;
               }

               if(drawY < labelY && labelY - drawY < constants[6]) {
                  drawY -= 5;
               }

               BitmapFont.fontJumbo.drawTextShadow(gfx, TileMap.labelTable[focusIndex], drawX + offsetX, drawY + offsetY, i, BitmapFont.fontKeys);
            }
         }

         gfx.drawImage(cursorImage, heroX - constants[5], heroY, constants[0]);
         // The accumulated scaled translation is undone, so the base class paints in screen
         // coordinates in this mode.
         gfx.translate(-gfx.getScaledTranslateX(), -gfx.getScaledTranslateY());
         super.paint(gfx);
      }

      // The focus number is drawn only for indices above 0, so node 0 is never numbered; it drops
      // lower when the hint occupies the top.
      if(focusIndex > 0) {
         int textY = usingFallback?constants[28]:constants[21];
         BitmapFont.fontJumbo.drawTextShadow(gfx, new StringBuilder(focusPrefix).append(focusIndex).toString(), constants[21], textY, constants[0], BitmapFont.fontKeys);
      }

      // The hint and a marker at the top left appear once any marker was drawn on the map.
      if(usingFallback) {
         gfx.drawImage(markerImage, constants[13], constants[13], constants[18]);
         BitmapFont.fontItalic.drawText(gfx, StringTable.hintLabel, constants[6], constants[21], constants[0]);
      }

   }

   // Unpacks four chars per int
   private static void initConstants() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      String packed = encodedConstants;
      // Characters beyond the last full group of four are ignored. Each char must fit in 8 bits,
      // because a wider char would spill into the neighbouring byte's bits. For example, chars 0,
      // 0, 1, 44 give 256 + 44 = 300.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24
                 | packed.charAt(i * 4 + 1) << 16
                 | packed.charAt(i * 4 + 2) << 8
                 | packed.charAt(i * 4 + 3);
      }
   }


   /**
    * The input is the payload followed by a two-byte big-endian checksum, so data must hold at
    * least those two bytes; a shorter array makes the payload size negative.
    */
   private static String decodeString18(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // Payload without the trailing two-byte checksum
      int dataLen = data.length - 2;
      byte[] payload = new byte[dataLen];
      byte[] secret = new byte[]{};

      // Decode with key
      for(int j = 0; j < dataLen; ++j) {
         // Each byte is XORed with the low byte of j*13 and one key byte, then has another key
         // byte subtracted, keeping 8 bits; both key indices are masked with 15.
         payload[j] = (byte)((((data[j] & 255) ^ j * 13 & 255 ^ secret[j * 7 + 3 & 15] & 255) -
                 (secret[j & 15] & 255)) & 255);
      }

      // Checksum validation
      int checksum = 0;
      // The checksum is a rolling hash kept to 16 bits. For payload bytes 65 and 66 it is 65, then
      // 65*31 + 66 = 2081, which must match stored bytes 8 and 33 (8*256 + 33).
      for(int i = 0; i < dataLen; ++i) {
         checksum = (checksum * 31 + (payload[i] & 255)) & 0xFFFF;
      }

      int stored = ((data[dataLen] & 255) << 8) | (data[dataLen + 1] & 255);
      if(checksum != stored) {
         // A mismatch yields an empty string rather than an exception, so callers receive "" for a
         // bad table.
         return "";
      }

      try {
         // The payload is read as UTF-8; an encoding failure also gives "".
         return new String(payload, 0, dataLen, "UTF-8");
      } catch(Exception e) {
         return "";
      }
   }

   @Override
   public final void release() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // Undoes enter: the map images are dropped, then the tile set, sprite sheets and fonts that
      // enter freed are loaded again.
      super.release();
      // Clearing backgroundImage makes the next enter reload the images; cursorImage keeps its
      // reference, and enter replaces it on that reload.
      backgroundImage = null;
      markerImage = null;
      System.gc();
      TileMap.reloadTileSet();
      SpriteCache.loadSheets();
      BitmapFont.fontRegular.loadImage();
      BitmapFont.fontTitle.loadImage();
      BitmapFont.fontCaption.loadImage();
      BitmapFont.fontSmall.loadImage();
      BitmapFont.fontSmall.loadImage();
      BitmapFont.fontPlain.loadImage();
      BitmapFont.fontGlyphThree.loadImage();
      BitmapFont.fontMono.loadImage();
      BitmapFont.fontHeader.loadImage();
      BitmapFont.fontNarrow.loadImage();
      BitmapFont.fontLarge.loadImage();
      BitmapFont.fontBold.loadImage();
      BitmapFont.fontDigits.loadImage();
      BitmapFont.fontEight.loadImage();
      BitmapFont.fontFixed.loadImage();
   }

   /**
    * Lazy and unsynchronized; the first call constructs the instance, which needs the constants
    * table from the static initializer.
    */
   public static MapScene getInstance() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      if(instance == null) {
         instance = new MapScene();
      }

      return instance;
   }

   // Decodes the string constants of this class
   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      // Each string decodes on its own; all of them, including encodedConstants, must be set
      // before initConstants runs.
      blankText = decodeString18(new byte[]{});
      byte[] pathBytes = new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0};
      backgroundPath = decodeString18(pathBytes);
      markerPath = decodeString18(new byte[]{});
      cursorPath = decodeString18(new byte[]{});
      focusPrefix = decodeString18(new byte[]{});
      // This table decodes into encodedConstants, the source that initConstants unpacks into the
      // int table.
      byte[] packedBytes = new byte[]{
              46, -71, 48, 3, 115, 35, 56, -77, 15, 41, 64, -105, -85, 98, -59, -53,
              4, 47, -76, -112, 12, -74, 44, -61, 104, -44, -47, 74, -106, 27, -9, -101,
              -114, 25, -124, -29, -109, -125, 117, 78, 23, 73, 6, 58, -58, 43, 41, 107,
              94, -50, 116, -77, -29, -44, 7, 126, -57, -70, -22, -22, -10, 123, 95, 59,
              40, 87, 50, -7, 113, 77, -3, 115, -8, -23, 0, -38, -21, 72, -58, -54,
              62, -87, 0, 19, 2, 51, 45, -34, 100, -39, 80, -118, 94, -37, -10, 26,
              -119, 24, -107, 100, 83, 67, 93, -111, 87, 9, -19, 59, -122, -21, -27, -85,
              -39, 72, -32, -13, -93, -92, -115, -66, 7, -43, -16, 42, -74, -4, -99, 123,
              -82, 57, 94, -125, -13, -93, 79, 110, -9, -64, 48, 26, -26, 75, 65, 75,
              126, -23, 81, 83, -61, -13, -21, 30, -89, -102, -48, -54, 22, -101, 55, -69,
              14, -103, 16, 64, 19, 3, 29, 102, -105, -55, 96, 72, 70, -85, -91, 22,
              95, 73, 32, 51, 33, -17, 77, -2, 71, -5, -60, 106, 118, -5, -105, 105,
              -18, 121, -16, -128, 55, 99, 125, -82, 116, -28, -128, 90, -90, 118, 5, -117,
              -66, 32, -128, -109, -125, 117, -39, 94, -25, 89, 39, 10, -42, 91, 119, -120,
              78, -39, 80, -32, 84, -61, -35, 14, -52, -119, 32, -6, -53, -28, 101, 43,
              30, -52, 14, 115, 35, 19, 2, 62, -121, -6, 120, -86, 54, -70, -114, -5,
              46, -66, 39, 3, 115, 35, -51, -18, 119, 42, -106, -102, 102, -54, 54, -53,
              -2, 110, 9, -45, 67, 115, -104, -98, 39, 26, 85, 74, -106, 27, 65, -101,
              -114, 25, -121, -29, -109, -125, 39, 78, 23, 73, 26, 58, -58, 43, -34, 107,
              94, -55, 73, -77, -29, -45, 44, 126, -57, -71, -56, -22, -10, 123, 22, -1,
              110, -7, 112, 106, 51, -29, -3, -25, -73, -23, 0, 101, 38, -117, -123, 46,
              62, -87, 0, -28, 3, 51, 45, 58, 103, -39, 80, 105, 86, -37, -75, 37,
              -79, 89, -48, 35, 16, -2, 93, -114, 87, -60, -29, 122, -122, -21, 5, -85,
              -98, 14, -10, -13, -93, -109, 110, -66, 7, 122, 32, 42, -74, 59, -9, 123,
              -82, 57, 84, -125, -13, -92, 65, 110, -9, -87, 43, 26, -26, 74, -80, 75,
              126, -23, -90, 83, -61, -12, 11, 30, -89, -103, -7, -54, 22, -101, -117, 27,
              14, -103, -68, 99, 19, 3, -10, -50, -105, -55, -5, -70, 70, -85, 79, -21,
              -34, 73, -123, 51, 99, 83, -96, -2, 71, 57, -2, -32, 118, -5, -43, -17,
              -18, 121, -16, -127, 25, 99, 125, -82, -54, 105, -128, 90, 104, -72, 5, -117,
              -66, 27, -128, -109, -125, -30, -83, 94, -25, 5, -48, 10, -42, 107, 53, 91,
              78, -18, 80, -93, -45, -79, -35, 14, -41, -37, 32, -6, 6, 92, 101, 43,
              30, 95, 96, 115, 35, -123, 13, 62, -121, -90, 112, -86, 54, 125, -26, -5,
              46, -71, -58, 3, 115, 35, 127, -120, 119, 41, 64, -44, -44, -53, -59, -53,
              6, 105, -64, -45, -118, 115, 109, -98, 100, -32, -112, 74, -106, 37, -11, -101,
              -113, 60, -112, -29, -109, 70, -49, 78, 23, 73, 36, 58, -58, 43, 103, -58,
              94, -55, -96, 118, -29, -45, -50, -119, -57, -71, 48, 35, -10, 123, 85, 122,
              110, -7, 112, -125, 51, -29, -3, -19, -73, -23, 0, 88, 38, -117, -123, 117,
              62, -87, 3, 34, 3, 51, 45, 3, 103, -39, 95, 104, 86, -37, -75, -89,
              -50, 89, -48, -2, 83, 67, 93, 80, 87, 9, -96, -78, -122, -21, -27, -36,
              -98, 9, -32, 41, -93, -109, -115, 107, 7, 121, -16, -98, -74, 59, 21, 8,
              -82, 57, -80, 84, -13, -93, -67, -66, -9, -87, -64, -89, -26, 75, 69, 39,
              126, -23, 64, -66, -61, -13, -19, -80, -89, -103, 16, 115, 22, -101, 117, 124,
              14, -103, 16, -120, 19, 3, 29, 105, -105, -55, 96, 24, 70, -85, -91, -118,
              -34, 73, 32, -45, 99, 83, 77, 93, 71, 57, -80, -60, 118, -5, -43, 32,
              -18, 121, -16, 61, -77, 99, 125, 23, 55, 105, -128, -14, -90, 11, 5, 28,
              -66, 41, -128, 105, -125, -77, -83, -21, -25, 89, -48, -98, -42, 91, 53, -56,
              78, -39, 80, 85, -45, -61, -35, -66, -41, -119, 32, 101, 6, 107, 101, -90,
              30, -119, 96, -3, 35, 19, 13, -73, -121, -7, 112, 50, 54, -69, -107, 124,
              46, -71, 48, -119, 115, 35, 61, 107, 119, 41, 64, 30, 102, -53, -59, 74,
              -2, 105, -64, -111, -61, 115, 109, -98, 101, -102, -112, 74, -106, -35, 119, -101,
              -114, 25, -46, 96, -109, -125, -99, 12, -109, 73, -32, 58, 8, -82, 37, 107,
              94, -113, 57, -77, -29, -45, -113, -26, -57, -71, 48, -92, 65, 123, 85, 59,
              40, 119, 112, 67, 51, 37, 112, 46, -73, -23, 78, -87, 38, -117, -123, -11,
              -83, -87, 0, 19, 65, -125, 45, -34, 103, 27, 47, -118, 86, -37, -9, 117,
              -50, 89, -48, 97, -26, 67, 93, -114, 21, -9, -96, 122, -122, 45, 114, -85,
              -98, 9, -94, 91, -93, -109, -115, -4, 110, 121, -16, 42, 120, -92, 21, 123,
              -82, 127, -33, -125, -13, -93, -1, 15, -9, -87, -64, 84, 73, 75, 69, 75,
              56, 79, 64, 83, -61, 53, -120, 30, -89, -103, 94, -90, 22, -101, 117, -27,
              107, -103, 16, 99, 81, -87, 29, -50, -105, 11, 9, -70, 70, -85, -25, 51,
              -34, 73, 32, 113, 58, 83, 77, -2, 5, -45, -80, 106, 118, 61, -66, -69,
              -18, 121, -78, 119, -77, 99, 125, -20, 71, 105, -128, 90, 104, -70, 5, -117,
              -66, 111, -14, -109, -125, -77, -17, 18, -25, 89, -48, 68, 13, 91, 53, 91,
              8, 99, 80, -93, -45, 5, -124, 14, -41, -119, 110, -94, 6, 107, 101, -43,
              103, -119, 96, 115, 97, -51, 13, 62, -121, 59, 52, -86, 54, -69, -41, 56,
              46, -71, 48, 65, 61, 35, 61, -18, 53, -24, 64, -102, 102, 12, 69, -53,
              -2, 105, -123, 123, 67, 115, 109, -61, 111, 25, -112, 69, -95, 27, -11, -92,
              -102, 25, -112, -30, -105, -125, -99, 78, 84, -95, -32, 58, -58, -20, -87, 107,
              94, -55, -27, 35, -29, -45, -51, 35, -86, -71, 48, -22, 59, -25, 85, 59,
              110, -68, 27, 67, 51, -29, -72, 96, -73, -23, 0, -105, -6, -117, -123, 11,
              121, 23, 0, 19, 2, 58, 45, -34, 102, -41, 80, -118, 86, 28, -60, -37,
              -50, 89, -107, -109, 83, 67, 93, -45, -46, 9, -96, 122, 75, 72, -27, -85,
              -98, 76, -111, -119, 8};
      encodedConstants = decodeString18(packedBytes);
   }

   static {
      // The order is required: the strings supply encodedConstants, initConstants turns it into
      // the table, and every later line indexes that table.
      initStrings();
      initConstants();
      // Starting with no image makes the first enter load the map images.
      backgroundImage = null;
      offsetX = constants[0];
      offsetY = constants[0];
      // Both tables have constants[38] entries, and any index not assigned stays 0. Many entries
      // receive constants[17], the same x and y value that paint treats as "no position".
      nodeX = new int[constants[38]];
      nodeX[constants[0]] = constants[17];
      nodeX[constants[17]] = constants[39];
      nodeX[constants[5]] = constants[40];
      nodeX[constants[18]] = constants[41];
      nodeX[constants[30]] = constants[42];
      nodeX[constants[21]] = constants[43];
      nodeX[constants[32]] = constants[44];
      nodeX[constants[45]] = constants[46];
      nodeX[constants[19]] = constants[39];
      nodeX[constants[47]] = constants[48];
      nodeX[constants[13]] = constants[49];
      nodeX[constants[50]] = constants[51];
      nodeX[constants[9]] = constants[52];
      nodeX[constants[53]] = constants[54];
      nodeX[constants[37]] = constants[55];
      nodeX[constants[31]] = constants[56];
      nodeX[constants[57]] = constants[58];
      nodeX[constants[24]] = constants[59];
      nodeX[constants[28]] = constants[60];
      nodeX[constants[61]] = constants[62];
      nodeX[constants[6]] = constants[63];
      nodeX[constants[64]] = constants[65];
      nodeX[constants[66]] = constants[67];
      nodeX[constants[68]] = constants[69];
      nodeX[constants[70]] = constants[71];
      nodeX[constants[72]] = constants[73];
      nodeX[constants[8]] = constants[74];
      nodeX[constants[75]] = constants[76];
      nodeX[constants[77]] = constants[46];
      nodeX[constants[78]] = constants[79];
      nodeX[constants[27]] = constants[80];
      nodeX[constants[69]] = constants[81];
      nodeX[constants[82]] = constants[83];
      nodeX[constants[84]] = constants[85];
      nodeX[constants[86]] = constants[60];
      nodeX[constants[35]] = constants[12];
      nodeX[constants[87]] = constants[88];
      nodeX[constants[89]] = constants[90];
      nodeX[constants[91]] = constants[92];
      nodeX[constants[93]] = constants[94];
      nodeX[constants[7]] = constants[95];
      nodeX[constants[96]] = constants[97];
      nodeX[constants[98]] = constants[99];
      nodeX[constants[100]] = constants[101];
      nodeX[constants[102]] = constants[103];
      nodeX[constants[104]] = constants[105];
      nodeX[constants[106]] = constants[86];
      nodeX[constants[107]] = constants[108];
      nodeX[constants[109]] = constants[7];
      nodeX[constants[110]] = constants[111];
      nodeX[constants[112]] = constants[67];
      nodeX[constants[113]] = constants[114];
      nodeX[constants[108]] = constants[115];
      nodeX[constants[116]] = constants[117];
      nodeX[constants[118]] = constants[119];
      nodeX[constants[73]] = constants[120];
      nodeX[constants[121]] = constants[17];
      nodeX[constants[122]] = constants[123];
      nodeX[constants[124]] = constants[125];
      nodeX[constants[67]] = constants[126];
      nodeX[constants[127]] = constants[128];
      nodeX[constants[129]] = constants[130];
      nodeX[constants[94]] = constants[131];
      nodeX[constants[132]] = constants[68];
      nodeX[constants[133]] = constants[63];
      nodeX[constants[134]] = constants[135];
      nodeX[constants[136]] = constants[137];
      nodeX[constants[138]] = constants[139];
      nodeX[constants[140]] = constants[54];
      nodeX[constants[141]] = constants[6];
      nodeX[constants[142]] = constants[106];
      nodeX[constants[131]] = constants[142];
      nodeX[constants[143]] = constants[111];
      nodeX[constants[144]] = constants[5];
      nodeX[constants[145]] = constants[17];
      nodeX[constants[146]] = constants[17];
      nodeX[constants[147]] = constants[17];
      nodeX[constants[148]] = constants[17];
      nodeX[constants[111]] = constants[17];
      nodeX[constants[149]] = constants[17];
      nodeX[constants[150]] = constants[17];
      nodeX[constants[74]] = constants[17];
      nodeX[constants[114]] = constants[17];
      nodeX[constants[151]] = constants[17];
      nodeX[constants[152]] = constants[17];
      nodeX[constants[153]] = constants[17];
      nodeX[constants[154]] = constants[17];
      nodeX[constants[155]] = constants[17];
      nodeX[constants[36]] = constants[17];
      nodeX[constants[156]] = constants[17];
      nodeX[constants[65]] = constants[17];
      nodeX[constants[157]] = constants[17];
      nodeX[constants[95]] = constants[17];
      nodeX[constants[158]] = constants[17];
      nodeX[constants[159]] = constants[17];
      nodeX[constants[160]] = constants[17];
      nodeX[constants[161]] = constants[17];
      nodeX[constants[162]] = constants[17];
      nodeX[constants[163]] = constants[17];
      nodeX[constants[99]] = constants[17];
      nodeX[constants[25]] = constants[17];
      nodeX[constants[164]] = constants[17];
      nodeX[constants[165]] = constants[17];
      nodeX[constants[166]] = constants[17];
      nodeX[constants[167]] = constants[17];
      nodeX[constants[168]] = constants[17];
      nodeX[constants[169]] = constants[17];
      nodeX[constants[170]] = constants[17];
      nodeX[constants[171]] = constants[17];
      nodeX[constants[172]] = constants[17];
      nodeX[constants[173]] = constants[17];
      nodeX[constants[76]] = constants[17];
      nodeX[constants[174]] = constants[17];
      nodeX[constants[175]] = constants[17];
      nodeX[constants[115]] = constants[17];
      nodeX[constants[176]] = constants[17];
      nodeX[constants[63]] = constants[17];
      nodeX[constants[97]] = constants[17];
      nodeX[constants[177]] = constants[17];
      nodeX[constants[178]] = constants[17];
      nodeX[constants[179]] = constants[17];
      nodeX[constants[180]] = constants[17];
      nodeX[constants[181]] = constants[17];
      nodeX[constants[182]] = constants[17];
      nodeX[constants[183]] = constants[17];
      nodeX[constants[44]] = constants[17];
      nodeX[constants[135]] = constants[17];
      nodeX[constants[184]] = constants[17];
      nodeX[constants[185]] = constants[17];
      nodeX[constants[186]] = constants[17];
      nodeX[constants[187]] = constants[17];
      nodeX[constants[188]] = constants[17];
      nodeX[constants[189]] = constants[17];
      nodeX[constants[190]] = constants[17];
      nodeX[constants[101]] = constants[17];
      nodeX[constants[191]] = constants[17];
      nodeX[constants[192]] = constants[17];
      nodeX[constants[193]] = constants[17];
      nodeX[constants[194]] = constants[17];
      nodeX[constants[195]] = constants[17];
      nodeX[constants[40]] = constants[17];
      nodeX[constants[196]] = constants[17];
      nodeX[constants[120]] = constants[17];
      nodeX[constants[197]] = constants[17];
      nodeX[constants[198]] = constants[17];
      nodeX[constants[199]] = constants[17];
      nodeX[constants[200]] = constants[17];
      nodeX[constants[128]] = constants[17];
      nodeX[constants[46]] = constants[17];
      nodeX[constants[201]] = constants[17];
      nodeX[constants[202]] = constants[17];
      nodeX[constants[203]] = constants[17];
      nodeX[constants[204]] = constants[17];
      nodeX[constants[205]] = constants[17];
      nodeX[constants[103]] = constants[17];
      nodeX[constants[206]] = constants[17];
      nodeX[constants[39]] = constants[17];
      nodeX[constants[207]] = constants[17];
      nodeX[constants[119]] = constants[17];
      nodeX[constants[208]] = constants[17];
      nodeX[constants[34]] = constants[17];
      nodeX[constants[209]] = constants[17];
      nodeX[constants[210]] = constants[17];
      nodeX[constants[211]] = constants[17];
      nodeX[constants[212]] = constants[17];
      nodeX[constants[213]] = constants[17];
      nodeX[constants[214]] = constants[17];
      nodeX[constants[215]] = constants[17];
      nodeX[constants[216]] = constants[17];
      nodeX[constants[217]] = constants[17];
      nodeX[constants[218]] = constants[17];
      nodeX[constants[219]] = constants[17];
      nodeX[constants[220]] = constants[17];
      nodeX[constants[48]] = constants[17];
      nodeX[constants[41]] = constants[17];
      nodeX[constants[105]] = constants[17];
      nodeX[constants[221]] = constants[17];
      nodeX[constants[222]] = constants[17];
      nodeX[constants[223]] = constants[17];
      nodeX[constants[117]] = constants[17];
      nodeX[constants[224]] = constants[17];
      nodeX[constants[225]] = constants[17];
      nodeX[constants[226]] = constants[17];
      nodeX[constants[227]] = constants[17];
      nodeX[constants[228]] = constants[17];
      nodeX[constants[229]] = constants[17];
      nodeX[constants[230]] = constants[17];
      nodeX[constants[79]] = constants[17];
      nodeX[constants[231]] = constants[17];
      nodeX[constants[232]] = constants[17];
      nodeX[constants[233]] = constants[17];
      nodeX[constants[234]] = constants[17];
      nodeX[constants[235]] = constants[17];
      // nodeY is filled with the same index expressions as nodeX, so each index holds one x,y
      // pair.
      nodeY = new int[constants[38]];
      nodeY[constants[0]] = constants[17];
      nodeY[constants[17]] = constants[140];
      nodeY[constants[5]] = constants[146];
      nodeY[constants[18]] = constants[36];
      nodeY[constants[30]] = constants[150];
      nodeY[constants[21]] = constants[170];
      nodeY[constants[32]] = constants[155];
      nodeY[constants[45]] = constants[115];
      nodeY[constants[19]] = constants[192];
      nodeY[constants[47]] = constants[34];
      nodeY[constants[13]] = constants[216];
      nodeY[constants[50]] = constants[42];
      nodeY[constants[9]] = constants[236];
      nodeY[constants[53]] = constants[80];
      nodeY[constants[37]] = constants[237];
      nodeY[constants[31]] = constants[238];
      nodeY[constants[57]] = constants[239];
      nodeY[constants[24]] = constants[240];
      nodeY[constants[28]] = constants[241];
      nodeY[constants[61]] = constants[242];
      nodeY[constants[6]] = constants[76];
      nodeY[constants[64]] = constants[114];
      nodeY[constants[66]] = constants[149];
      nodeY[constants[68]] = constants[67];
      nodeY[constants[70]] = constants[216];
      nodeY[constants[72]] = constants[84];
      nodeY[constants[8]] = constants[77];
      nodeY[constants[75]] = constants[86];
      nodeY[constants[77]] = constants[104];
      nodeY[constants[78]] = constants[6];
      nodeY[constants[27]] = constants[118];
      nodeY[constants[69]] = constants[102];
      nodeY[constants[82]] = constants[61];
      nodeY[constants[84]] = constants[7];
      nodeY[constants[86]] = constants[127];
      nodeY[constants[35]] = constants[25];
      nodeY[constants[87]] = constants[105];
      nodeY[constants[89]] = constants[213];
      nodeY[constants[91]] = constants[101];
      nodeY[constants[93]] = constants[225];
      nodeY[constants[7]] = constants[49];
      nodeY[constants[96]] = constants[243];
      nodeY[constants[98]] = constants[244];
      nodeY[constants[100]] = constants[245];
      nodeY[constants[102]] = constants[80];
      nodeY[constants[104]] = constants[244];
      nodeY[constants[106]] = constants[43];
      nodeY[constants[107]] = constants[246];
      nodeY[constants[109]] = constants[247];
      nodeY[constants[110]] = constants[248];
      nodeY[constants[112]] = constants[249];
      nodeY[constants[113]] = constants[250];
      nodeY[constants[108]] = constants[251];
      nodeY[constants[116]] = constants[252];
      nodeY[constants[118]] = constants[71];
      nodeY[constants[73]] = constants[248];
      nodeY[constants[121]] = constants[5];
      nodeY[constants[122]] = constants[253];
      nodeY[constants[124]] = constants[254];
      nodeY[constants[67]] = constants[195];
      nodeY[constants[127]] = constants[57];
      nodeY[constants[129]] = constants[28];
      nodeY[constants[94]] = constants[243];
      nodeY[constants[132]] = constants[255];
      nodeY[constants[133]] = constants[256];
      nodeY[constants[134]] = constants[230];
      nodeY[constants[136]] = constants[179];
      nodeY[constants[138]] = constants[178];
      nodeY[constants[140]] = constants[191];
      nodeY[constants[141]] = constants[170];
      nodeY[constants[142]] = constants[44];
      nodeY[constants[131]] = constants[135];
      nodeY[constants[143]] = constants[46];
      nodeY[constants[144]] = constants[18];
      nodeY[constants[145]] = constants[17];
      nodeY[constants[146]] = constants[17];
      nodeY[constants[147]] = constants[17];
      nodeY[constants[148]] = constants[17];
      nodeY[constants[111]] = constants[17];
      nodeY[constants[149]] = constants[17];
      nodeY[constants[150]] = constants[17];
      nodeY[constants[74]] = constants[17];
      nodeY[constants[114]] = constants[17];
      nodeY[constants[151]] = constants[17];
      nodeY[constants[152]] = constants[17];
      nodeY[constants[153]] = constants[17];
      nodeY[constants[154]] = constants[17];
      nodeY[constants[155]] = constants[17];
      nodeY[constants[36]] = constants[17];
      nodeY[constants[156]] = constants[17];
      nodeY[constants[65]] = constants[17];
      nodeY[constants[157]] = constants[17];
      nodeY[constants[95]] = constants[17];
      nodeY[constants[158]] = constants[17];
      nodeY[constants[159]] = constants[17];
      nodeY[constants[160]] = constants[17];
      nodeY[constants[161]] = constants[17];
      nodeY[constants[162]] = constants[17];
      nodeY[constants[163]] = constants[17];
      nodeY[constants[99]] = constants[17];
      nodeY[constants[25]] = constants[17];
      nodeY[constants[164]] = constants[17];
      nodeY[constants[165]] = constants[17];
      nodeY[constants[166]] = constants[17];
      nodeY[constants[167]] = constants[17];
      nodeY[constants[168]] = constants[17];
      nodeY[constants[169]] = constants[17];
      nodeY[constants[170]] = constants[17];
      nodeY[constants[171]] = constants[17];
      nodeY[constants[172]] = constants[17];
      nodeY[constants[173]] = constants[17];
      nodeY[constants[76]] = constants[17];
      nodeY[constants[174]] = constants[17];
      nodeY[constants[175]] = constants[17];
      nodeY[constants[115]] = constants[17];
      nodeY[constants[176]] = constants[17];
      nodeY[constants[63]] = constants[17];
      nodeY[constants[97]] = constants[17];
      nodeY[constants[177]] = constants[17];
      nodeY[constants[178]] = constants[17];
      nodeY[constants[179]] = constants[17];
      nodeY[constants[180]] = constants[17];
      nodeY[constants[181]] = constants[17];
      nodeY[constants[182]] = constants[17];
      nodeY[constants[183]] = constants[17];
      nodeY[constants[44]] = constants[17];
      nodeY[constants[135]] = constants[17];
      nodeY[constants[184]] = constants[17];
      nodeY[constants[185]] = constants[17];
      nodeY[constants[186]] = constants[17];
      nodeY[constants[187]] = constants[17];
      nodeY[constants[188]] = constants[17];
      nodeY[constants[189]] = constants[17];
      nodeY[constants[190]] = constants[17];
      nodeY[constants[101]] = constants[17];
      nodeY[constants[191]] = constants[17];
      nodeY[constants[192]] = constants[17];
      nodeY[constants[193]] = constants[17];
      nodeY[constants[194]] = constants[17];
      nodeY[constants[195]] = constants[17];
      nodeY[constants[40]] = constants[17];
      nodeY[constants[196]] = constants[17];
      nodeY[constants[120]] = constants[17];
      nodeY[constants[197]] = constants[17];
      nodeY[constants[198]] = constants[17];
      nodeY[constants[199]] = constants[17];
      nodeY[constants[200]] = constants[17];
      nodeY[constants[128]] = constants[17];
      nodeY[constants[46]] = constants[17];
      nodeY[constants[201]] = constants[17];
      nodeY[constants[202]] = constants[17];
      nodeY[constants[203]] = constants[17];
      nodeY[constants[204]] = constants[17];
      nodeY[constants[205]] = constants[17];
      nodeY[constants[103]] = constants[17];
      nodeY[constants[206]] = constants[17];
      nodeY[constants[39]] = constants[17];
      nodeY[constants[207]] = constants[17];
      nodeY[constants[119]] = constants[17];
      nodeY[constants[208]] = constants[17];
      nodeY[constants[34]] = constants[17];
      nodeY[constants[209]] = constants[17];
      nodeY[constants[210]] = constants[17];
      nodeY[constants[211]] = constants[17];
      nodeY[constants[212]] = constants[17];
      nodeY[constants[213]] = constants[17];
      nodeY[constants[214]] = constants[17];
      nodeY[constants[215]] = constants[17];
      nodeY[constants[216]] = constants[17];
      nodeY[constants[217]] = constants[17];
      nodeY[constants[218]] = constants[17];
      nodeY[constants[219]] = constants[17];
      nodeY[constants[220]] = constants[17];
      nodeY[constants[48]] = constants[17];
      nodeY[constants[41]] = constants[17];
      nodeY[constants[105]] = constants[17];
      nodeY[constants[221]] = constants[17];
      nodeY[constants[222]] = constants[17];
      nodeY[constants[223]] = constants[17];
      nodeY[constants[117]] = constants[17];
      nodeY[constants[224]] = constants[17];
      nodeY[constants[225]] = constants[17];
      nodeY[constants[226]] = constants[17];
      nodeY[constants[227]] = constants[17];
      nodeY[constants[228]] = constants[17];
      nodeY[constants[229]] = constants[17];
      nodeY[constants[230]] = constants[17];
      nodeY[constants[79]] = constants[17];
      nodeY[constants[231]] = constants[17];
      nodeY[constants[232]] = constants[17];
      nodeY[constants[233]] = constants[17];
      nodeY[constants[234]] = constants[17];
      nodeY[constants[235]] = constants[17];
   }

   @Override
   public final void accept(int commandId, Object source) {
      if(opaqueGuard != opaqueGuard) {
         ;
      }

      switch(commandId) {
         case 1000:
            // When the local player has health2 at or below 0, or is in state constants[37],
            // cancelButton is replaced with the back button of the screen from
            // Assets.rebuildLists(), and health2 is reset to constants[0].
            if(Unit.getLocalPlayer().health2 <= 0 || Unit.getLocalPlayer().state == constants[37]) {
               this.cancelButton = Assets.rebuildLists().backButton;
               Unit.getLocalPlayer().health2 = constants[0];
            }

            // Enters the screen returned by Assets.rebuildLists(), which ends this scene's turn.
            Assets.rebuildLists().enter();
            return;
         case 1001:
            // Sets compact from the low bit of constants[0] or constants[17], depending on its
            // current value, then rebuilds the bounds and cursor for the new mode.
            this.compact = this.compact?(constants[0] & 1) != 0:(constants[17] & 1) != 0;
            this.initLayout();
            return;
         case 14004:
            (new Thread(new TravelTask(focusIndex))).start();
            break;
         default:
            break;
      }
   }

    // ---- members its callers use ----
    public ScreenItem backButton;
}
