package game12;

import javax.microedition.lcdui.Image;

/**
 * The three menu items are built with this object as their consumer, so their presses arrive in
 * accept with their tags. Most state is static and therefore shared by every instance, while the
 * map origin, the cursor bounds, the view flag and the drag fields belong to the instance.
 */
public final class GameMapScreen extends MenuScreen3 implements IndexedConsumer {
    /**
     * Label for secondButton. Like the other strings here it comes from decodeString in the static
     * initializer, which returns an empty string when its checksum does not match.
     */
    private static String blankText;
    /**
     * Key given to GameView.loadImage in activate for backgroundImage; iconImageKey and
     * overlayImageKey feed iconImage and markerImage the same way.
     */
    private static String backgroundImageKey;
    private static String iconImageKey;
    private static String overlayImageKey;
    /**
     * Text that paint places in front of selectedIndex to form the selection label.
     */
    private static String selectionLabelPrefix;
    /**
     * Loaded only while null. hide sets it back to null, so the next activate reloads all three
     * images and measures imageWidth and imageHeight again.
     */
    private static Image backgroundImage;
    private static Image iconImage;
    /**
     * Drawn at the focus point as the cursor in both views; hide does not clear it.
     */
    private static Image markerImage;
    // Node positions on the background map; a node at (constantTable[17], constantTable[17]) has no map position.
    private static int[] nodeXs;
    /**
     * Y coordinates that pair with nodeXs by index. Both arrays have length constantTable[38], and
     * any index the static initializer does not assign keeps Java's default of zero.
     */
    private static int[] nodeYs;
    /**
     * Added to every node coordinate before drawing or hit testing. activate changes it only on an
     * axis where the screen is larger than the background image; on other axes it keeps its
     * earlier value.
     */
    private static int mapOffsetX;
    private static int mapOffsetY;
    /**
     * Top-left corner of AssetTable.mapImage in the alternate view. layoutMap centres the map when
     * it fits and clamps the origin when the map is larger than the screen.
     */
    private int screenOriginX;
    private int screenOriginY;
    /**
     * Largest scroll value on each axis. layoutMap clamps it, so a view smaller than the screen
     * gets a limit at the lower bound and cannot scroll on that axis.
     */
    private static int scrollLimitX;
    private static int scrollLimitY;
    /**
     * Upper bounds for the focus point on each axis, set by layoutMap and reduced there by
     * constantTable[13].
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Cursor position in map coordinates, before the scroll is applied. Keys, taps and layoutMap
     * move it, and updateSelection tests nodes against it.
     */
    private static int focusX;
    private static int focusY;
    /**
     * Scroll that paint applies. handleInput moves it toward targetScrollX and targetScrollY a
     * fraction at a time, or sets it straight to them during a drag.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Scroll the view is easing toward. It is normally the focus point minus half the screen, so
     * the cursor ends up centred.
     */
    private static int targetScrollX;
    private static int targetScrollY;
    /**
     * Per-tick step, recomputed each tick from the gap that remains, so the movement slows as the
     * scroll nears its target.
     */
    private static int velocityX;
    private static int velocityY;
    /**
     * Low bits of the accumulated step that did not add up to a whole pixel. They carry over to
     * the next tick, so even a small gap keeps closing.
     */
    private static int subPixelXRemainder;
    private static int subPixelYRemainder;
    /**
     * Node index from World.findHoveredNode; paint treats a negative value as no hovered node.
     */
    private static int hoveredNode;
    /**
     * The value selectedIndex had when the latest updateSelection began, used to spot a node
     * picked twice in a row. constantTable[4] stands for no pick.
     */
    private static int previousSelectedIndex;
    /**
     * Node under the focus after the latest updateSelection, or constantTable[4] when there is
     * none. paint draws its name only when it is at least zero and its number only when it is
     * above zero.
     */
    private static int selectedIndex;
    /**
     * Goes up by constantTable[17] each handleInput tick and wraps after it passes
     * constantTable[29].
     */
    private static int animationTick;
    /**
     * True from the start of a pointer drag until the touch ends. While it holds, pointer motion
     * scrolls the view.
     */
    private boolean autoScrolling;
    /**
     * Pointer x at the last drag step, with lastHeroY as the matching y, so each step applies only
     * the motion since the step before.
     */
    private int dragStartX;
    private int lastHeroY;
    /**
     * Chooses the view: false for the node map over the background image, true for the scaled
     * world map. The button with tag 1001 flips it.
     */
    private boolean alternateView;
    /**
     * Shared instance, created on first use by getInstance.
     */
    private static GameMapScreen instance;
    private static int opaqueFlag;
    /**
     * Integers unpacked from encodedTable by initConstantTable. Most numeric values in the class,
     * such as key indices, colours, sizes and offsets, are entries here, so the table must be
     * filled before any other static setup reads it.
     */
    private static int[] constantTable;
    /**
     * Text decoded from the byte table in initStrings; initConstantTable reads it four characters
     * per int.
     */
    private static String encodedTable;
    /**
     * Size of backgroundImage, measured once when it loads. activate and paint compare it with the
     * screen size to decide whether to centre the image on each axis.
     */
    private static int imageWidth;
    private static int imageHeight;

    // Selects the node under the focus; choosing the same node twice in a row sends it.
    private static void updateSelection() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Saving the old pick before the scan is what lets a second hit on the same node be
        // recognized. Resetting selectedIndex first means a scan that finds nothing leaves no
        // pick.
        previousSelectedIndex = selectedIndex;
        selectedIndex = constantTable[4];
        // Nodes are scanned in index order and the first one that matches wins, so where nodes
        // overlap the lower index is picked.
        for (int i = constantTable[0]; i < nodeXs.length; i++) {
            // The test is a square, not a circle: the TrigLookup.abs value of the focus offset
            // from the node, with mapOffset added to the node, must be under constantTable[13] on
            // both axes.
            if (TrigLookup.abs(focusX - (nodeXs[i] + mapOffsetX)) < constantTable[13] && TrigLookup.abs(focusY - (nodeYs[i] + mapOffsetY)) < constantTable[13]) {
                selectedIndex = i;

                // Sends only when the previous call also picked this node. The first hit after a
                // miss just records the pick.
                if (previousSelectedIndex != constantTable[4] && previousSelectedIndex == selectedIndex) {
                    NetSender.getInstance().sendSelection(selectedIndex);
                    // Clearing both fields after a send means the next hit on this node only
                    // records it again; the hit after that sends once more.
                    previousSelectedIndex = selectedIndex = constantTable[4];
                }

                break;
            }
        }
    }

    @Override
    public final void handleInput() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.handleInput();
        // Increments and wraps in one test: after the tick passes constantTable[29] it goes back
        // to constantTable[0].
        if ((animationTick += constantTable[17]) > constantTable[29]) {
            animationTick = constantTable[0];
        }
        // Easing runs only while the scroll and the target differ, so a settled view does no work
        // and leaves its remainders alone.
        if (scrollX != targetScrollX || scrollY != targetScrollY) {
            // The gap is scaled up by a left shift of constantTable[17] and added to the
            // remainder. The whole-pixel part, which is the remainder shifted right by
            // constantTable[30], goes into the scroll. Because the step comes from the gap on each
            // tick, the view moves fast when far from the target and slows near it.
            velocityX = (targetScrollX - scrollX) << constantTable[17];
            velocityY = (targetScrollY - scrollY) << constantTable[17];
            subPixelXRemainder += velocityX;
            scrollX += subPixelXRemainder >> constantTable[30];
            // Masking with constantTable[31] keeps the fractional part for the next tick instead
            // of dropping it.
            subPixelXRemainder &= constantTable[31];
            subPixelYRemainder += velocityY;
            scrollY += subPixelYRemainder >> constantTable[30];
            subPixelYRemainder &= constantTable[31];

            // The target set from the focus is not clamped, so the eased scroll is clamped here to
            // the range that ends at scrollLimitX and scrollLimitY.
            if (scrollX < 0) {
                scrollX = constantTable[0];
            }
            if (scrollX > scrollLimitX) {
                scrollX = scrollLimitX;
            }
            if (scrollY < 0) {
                scrollY = constantTable[0];
            }
            if (scrollY > scrollLimitY) {
                scrollY = scrollLimitY;
            }
        }
        // moved records whether any arrow key was held this tick. It starts from constantTable[0],
        // and each held key sets it from constantTable[17].
        boolean moved = constantTable[0] != 0;
        // GameView.keysDown is indexed by constantTable entries for the four directions. Each held
        // key moves the focus by constantTable[30] and clamps it: the lower bound is mapOffset
        // minus constantTable[13], and the upper bound is maxScrollX or maxScrollY from layoutMap.
        if (GameView.keysDown[constantTable[5]]) {
            if ((focusY -= constantTable[30]) < mapOffsetY - constantTable[13]) {
                focusY = mapOffsetY - constantTable[13];
            }
            moved = constantTable[17] != 0;
        }
        if (GameView.keysDown[constantTable[19]]) {
            if ((focusY += constantTable[30]) > maxScrollY) {
                focusY = maxScrollY;
            }
            moved = constantTable[17] != 0;
        }
        if (GameView.keysDown[constantTable[30]]) {
            if ((focusX -= constantTable[30]) < mapOffsetX - constantTable[13]) {
                focusX = mapOffsetX - constantTable[13];
            }
            moved = constantTable[17] != 0;
        }
        if (GameView.keysDown[constantTable[32]]) {
            if ((focusX += constantTable[30]) > maxScrollX) {
                focusX = maxScrollX;
            }
            moved = constantTable[17] != 0;
        }
        // Rescanning only when a key moved the cursor matters here. updateSelection sends on two
        // hits in a row, so calling it every tick while the cursor rests on a node would send
        // again and again.
        if (moved) {
            // The new target puts the focus at the screen centre. The easing branch moves the view
            // there over the next ticks and clamps it to the limits.
            targetScrollX = focusX - GameView.halfWidth;
            targetScrollY = focusY - GameView.halfHeight;
            updateSelection();
        }
        World.getScreen();
        // The hovered node is refreshed on every tick, and paint uses it to draw the hovered label
        // and icon.
        hoveredNode = World.findHoveredNode();
        // A drag that starts above the menu strip (screenHeight minus menuY) begins map scrolling,
        // and drags over the buttons are left to the menu. The dragged flag is cleared so this
        // start runs once per drag, and the pointer becomes the drag anchor.
        if (GameView.dragged && GameView.pointerY < GameView.screenHeight - menuY) {
            GameView.dragged = constantTable[0] != 0;
            autoScrolling = constantTable[17] != 0;
            dragStartX = GameView.pointerX;
            lastHeroY = GameView.pointerY;
        } else if (GameView.pointerDown && autoScrolling) {
            targetScrollX -= GameView.pointerX - dragStartX;
            targetScrollY -= GameView.pointerY - lastHeroY;

            // The drag target is clamped here because, unlike on the eased path, it is copied
            // straight into the scroll below.
            if (targetScrollX < 0) {
                targetScrollX = constantTable[0];
            }
            if (targetScrollY < 0) {
                targetScrollY = constantTable[0];
            }
            if (targetScrollX > scrollLimitX) {
                targetScrollX = scrollLimitX;
            }
            if (targetScrollY > scrollLimitY) {
                targetScrollY = scrollLimitY;
            }
            // Making the scroll equal to the target keeps the easing branch idle, so drag
            // scrolling has no lag.
            scrollY = targetScrollY;
            scrollX = targetScrollX;
            // Moving the anchor to the current pointer makes the next tick apply only new motion,
            // not the total since the drag began.
            dragStartX = GameView.pointerX;
            lastHeroY = GameView.pointerY;
        }
        // touchDown marks a finished touch and is handled once. Both it and autoScrolling are
        // cleared at the end, which also ends any drag.
        if (GameView.touchDown) {
            // A press whose start minus the current pointer is under constantTable[13] on both
            // axes counts as a pick. The focus moves to the pressed point in map coordinates,
            // which is the scroll plus the press position less constantTable[19], and the nodes
            // are scanned again.
            if (GameView.pressX - GameView.pointerX < constantTable[13] && GameView.pressY - GameView.pointerY < constantTable[13]) {
                focusX = scrollX + GameView.pressX - constantTable[19];
                focusY = scrollY + GameView.pressY - constantTable[19];
                updateSelection();
            }
            autoScrolling = constantTable[0] != 0;
            GameView.touchDown = constantTable[0] != 0;
        }
        // On layouts at least constantTable[33] wide, the buttons are placed around screenWidth
        // divided by constantTable[5] and near the bottom. secondButton is null in the alternate
        // view, which is why it is checked.
        if (GameView.layoutReady && GameView.screenWidth >= constantTable[33]) {
            if (secondButton != null) {
                secondButton.posX = GameView.screenWidth / constantTable[5] - constantTable[34];
            }
            firstButton.posX = GameView.screenWidth / constantTable[5] - constantTable[35];
            thirdButton.posX = GameView.screenWidth / constantTable[5] + constantTable[36];
            // All the buttons share one row, constantTable[8] above the bottom edge.
            firstButton.posY = thirdButton.posY = GameView.screenHeight - constantTable[8];
            if (secondButton != null) {
                secondButton.posY = firstButton.posY;
            }
        }
    }

    /**
     * Recomputes the bounds for the current view and restarts the scroll. It must run after
     * mapOffsetX and mapOffsetY are set, as it does in activate, because the node-map bounds and
     * focus use them. In the node view it also needs AssetTable.animState to be a valid index into
     * nodeXs and nodeYs.
     */
    private void layoutMap() {
        if (opaqueFlag != opaqueFlag) {
        }
        // The alternate view drops secondButton and the node view creates it again; handleInput
        // checks it for null before placing it.
        if (alternateView) {
            secondButton = null;
        } else {
            secondButton = new MenuItem(blankText, this, constantTable[3], null);
        }
        int mapWidth = ScaledGraphics.getImageWidth(AssetTable.mapImage);
        // The origin is the spare screen space divided by constantTable[5]. Vertically,
        // constantTable[6] is taken off the screen height first. A map larger than the screen
        // gives a negative origin, which is clamped below.
        screenOriginX = (GameView.screenWidth - mapWidth) / constantTable[5];
        screenOriginY = (GameView.screenHeight - constantTable[6] - ScaledGraphics.getImageHeight(AssetTable.mapImage)) / constantTable[5];

        if (screenOriginX < 0) {
            screenOriginX = constantTable[0];
        }
        if (screenOriginY < 0) {
            screenOriginY = constantTable[0];
        }
        // Alternate view: the scroll limits are the map size plus the margins constantTable[6] and
        // constantTable[7], minus the screen size.
        if (alternateView) {
            scrollLimitX = mapWidth + constantTable[6] - GameView.screenWidth;
            scrollLimitY = ScaledGraphics.getImageHeight(AssetTable.mapImage) + constantTable[7] - GameView.screenHeight;
            maxScrollX = mapWidth + constantTable[6];
            maxScrollY = ScaledGraphics.getImageHeight(AssetTable.mapImage) + constantTable[7];

            // In the alternate view the focus bounds are at least the screen width, and at least
            // the screen height minus the button row offset constantTable[8], so a small map still
            // lets the cursor cross the visible area.
            if (maxScrollY < GameView.screenHeight - constantTable[8]) {
                maxScrollY = GameView.screenHeight - constantTable[8];
            }
            if (maxScrollX < GameView.screenWidth) {
                maxScrollX = GameView.screenWidth;
            }
            // The cursor starts at the local player's position, scaled to map pixels by
            // constantTable[9], the same divisor paint uses for every world position.
            focusX = screenOriginX + Actor.getLocalPlayer().posX / constantTable[9];
            focusY = screenOriginY + Actor.getLocalPlayer().posY / constantTable[9];
        } else {
            // Node view: the limits are the fixed extent constantTable[10] minus the screen, and
            // the focus starts at the current node AssetTable.animState.
            scrollLimitX = constantTable[10] - GameView.screenWidth;
            scrollLimitY = constantTable[10] - GameView.screenHeight;
            focusX = nodeXs[AssetTable.animState] + mapOffsetX;
            focusY = nodeYs[AssetTable.animState] + mapOffsetY;
            // In the node view the focus bounds are the fixed extents constantTable[11] and
            // constantTable[12] plus the map offset.
            maxScrollX = constantTable[11] + mapOffsetX;
            maxScrollY = constantTable[12] + mapOffsetY;
        }
        // Both views pull the focus bounds in by constantTable[13], the same margin that
        // handleInput uses for the lower bounds.
        maxScrollX -= constantTable[13];
        maxScrollY -= constantTable[13];

        // When a view is smaller than the screen the limit would be negative; clamping it stops
        // scrolling on that axis.
        if (scrollLimitX < 0) {
            scrollLimitX = constantTable[0];
        }
        if (scrollLimitY < 0) {
            scrollLimitY = constantTable[0];
        }
        // The scroll restarts at the corner and the target is set to centre the focus, so the next
        // handleInput ticks ease the view from the corner to the cursor.
        scrollY = constantTable[0];
        scrollX = constantTable[0];
        targetScrollY = constantTable[0];
        targetScrollX = constantTable[0];
        targetScrollX = focusX - GameView.halfWidth;
        targetScrollY = focusY - GameView.halfHeight;
    }

    /**
     * Prepares the screen each time it is shown, and the order matters: the images and their sizes
     * are needed for mapOffset, mapOffset is needed for layoutMap, and the focus from layoutMap is
     * needed for updateSelection. hide undoes the memory changes made here.
     */
    @Override
    public final void activate() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.activate();
        // The sprite sheets and buffer released here, and the font sheets released below, are
        // loaded again by hide.
        SpriteCache.clearSheets();
        AssetTable.releaseBuffer();
        // The buttons are built fresh on each activation, with tags constantTable[1] to
        // constantTable[3] and this as consumer; layoutMap may then drop secondButton.
        thirdButton = new MenuItem(StringConstants.firstLabel, this, constantTable[1], null);
        firstButton = new MenuItem(StringConstants.secondLabel, this, constantTable[2], null);
        secondButton = new MenuItem(blankText, this, constantTable[3], null);

        // Only backgroundImage is tested. hide clears it, so after hide all three images and both
        // sizes are loaded together.
        if (backgroundImage == null) {
            backgroundImage = GameView.loadImage(backgroundImageKey);
            iconImage = GameView.loadImage(iconImageKey);
            markerImage = GameView.loadImage(overlayImageKey);
            imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
            imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }
        // On an axis where the screen is larger than the image, the offset centres the image, and
        // the x offset is moved further left by constantTable[9]. On an axis where the image is
        // larger, the offset keeps its previous value.
        if (GameView.screenWidth > imageWidth) {
            mapOffsetX = (GameView.halfWidth - imageWidth / constantTable[5]) - constantTable[9];
        }
        if (GameView.screenHeight > imageHeight) {
            mapOffsetY = GameView.halfHeight - imageHeight / constantTable[5];
        }
        // layoutMap places the focus, and updateSelection then picks whichever node lies under it.
        layoutMap();
        updateSelection();
        // The font sheets stay unloaded while the map is shown and memory is collected afterward;
        // hide loads the same list back.
        BitmapFont.fontItalic.unloadSheet();
        BitmapFont.fontBanner.unloadSheet();
        BitmapFont.fontShadow.unloadSheet();
        BitmapFont.fontMarquee.unloadSheet();
        BitmapFont.fontMarquee.unloadSheet();
        BitmapFont.fontOutline.unloadSheet();
        BitmapFont.fontDigits.unloadSheet();
        BitmapFont.fontNote.unloadSheet();
        BitmapFont.fontScore.unloadSheet();
        BitmapFont.fontTiny.unloadSheet();
        BitmapFont.fontInfo.unloadSheet();
        BitmapFont.fontMedium.unloadSheet();
        BitmapFont.fontLarge.unloadSheet();
        BitmapFont.fontSmall.unloadSheet();
        BitmapFont.fontHeader.unloadSheet();
        System.gc();
        // Only the previous pick is reset, not selectedIndex, so the node the scan above found
        // still counts as the first of the two hits needed to send.
        previousSelectedIndex = constantTable[4];
        AssetTable.speed = AssetTable.animState;
    }

    /**
     * Draws one frame. It clears the screen, shifts by the scroll, draws the chosen view with its
     * cursor and the menu, then draws the selection number and the hint. carried records whether a
     * piece or a hovered node was drawn this frame, and that changes the text at the top.
     */
    @Override
    public final void paint(ScaledGraphics screen) {
        if (opaqueFlag != opaqueFlag) {
        }
        boolean carried = false;
        // Fills the whole screen with colour constantTable[0] before anything else is drawn.
        screen.setColor(constantTable[0]);
        screen.fillRect(constantTable[0], constantTable[0], GameView.screenWidth, GameView.screenHeight);
        // Shifts by constantTable[13] and then by the negative scroll, so everything drawn next
        // uses map coordinates.
        screen.translate(constantTable[13], constantTable[13]);
        screen.translate(-scrollX, -scrollY);

        if (alternateView) {
            screen.drawImage(AssetTable.mapImage, screenOriginX, screenOriginY, constantTable[0]);
            // Each creature is a small square at its scaled position. Its colour depends on how
            // its team compares with the local player's localTeam: more than constantTable[5]
            // below, more than that above, or within that band.
            for (int j = constantTable[0]; j < World.creatures.size(); j++) {
                Creature creature = (Creature) World.creatures.elementAt(j);
                int mapX = creature.posX / constantTable[9];
                int mapY = creature.posY / constantTable[9];

                if (creature.team < Actor.getLocalPlayer().localTeam - constantTable[5]) {
                    screen.setColor(constantTable[14]);
                } else if (creature.team > Actor.getLocalPlayer().localTeam + constantTable[5]) {
                    screen.setColor(constantTable[15]);
                } else {
                    screen.setColor(constantTable[16]);
                }
                // Squares are centred on the point: they are offset by constantTable[17] and sized
                // constantTable[18]. The framed markers below add an outer square of size
                // constantTable[21], offset by constantTable[5].
                screen.fillRect(screenOriginX + mapX - constantTable[17], screenOriginY + mapY - constantTable[17], constantTable[18], constantTable[18]);
            }
            // A unit whose home is set and is not the local player marks that home with a framed
            // square that blinks. It is drawn only on frames where frameTick modulo
            // constantTable[13] is below constantTable[19].
            for (int j = constantTable[0]; j < World.units.size(); j++) {
                Unit unit = (Unit) World.units.elementAt(j);

                if (unit.home != null && unit.home != Actor.getLocalPlayer()) {
                    int mapX = unit.home.posX / constantTable[9];
                    int mapY = unit.home.posY / constantTable[9];

                    if (GameView.frameTick % constantTable[13] < constantTable[19]) {
                        screen.setColor(constantTable[20]);
                        screen.fillRect((screenOriginX + mapX) - constantTable[5], (screenOriginY + mapY) - constantTable[5], constantTable[21], constantTable[21]);
                        screen.setColor(constantTable[22]);
                        screen.fillRect((screenOriginX + mapX) - constantTable[17], (screenOriginY + mapY) - constantTable[17], constantTable[18], constantTable[18]);
                    }
                }
            }
            World.getScreen();
            World.refreshLayers();

            // Each piece gets a framed square and iconImage at its position, and any piece sets
            // carried, which later moves the selection label and shows the hint.
            for (int j = constantTable[0]; j < World.pieces.size(); j++) {
                Piece piece = (Piece) World.pieces.elementAt(j);
                int mapX = piece.posX / constantTable[9];
                int mapY = piece.posY / constantTable[9];

                screen.setColor(constantTable[20]);
                screen.fillRect((screenOriginX + mapX) - constantTable[5], (screenOriginY + mapY) - constantTable[5], constantTable[21], constantTable[21]);
                screen.setColor(constantTable[22]);
                screen.fillRect((screenOriginX + mapX) - constantTable[17], (screenOriginY + mapY) - constantTable[17], constantTable[18], constantTable[18]);
                screen.drawImage(iconImage, screenOriginX + mapX, screenOriginY + mapY, constantTable[18]);
                carried = constantTable[17] != 0;
            }
            // Each message Rect gets a blinking marker at a point taken from x plus width and y
            // plus height. These are divided by constantTable[5] and then by the map scale
            // constantTable[9].
            for (int j = constantTable[0]; j < AssetTable.messages.size(); j = (byte) (j + constantTable[17])) {
                Rect rect = (Rect) AssetTable.messages.elementAt(j);
                int mapX = (rect.x + rect.width) / constantTable[5];
                int mapY = (rect.y + rect.height) / constantTable[5];
                mapX /= constantTable[9];
                mapY /= constantTable[9];

                if (GameView.frameTick % constantTable[13] < constantTable[19]) {
                    screen.setColor(constantTable[0]);
                    screen.fillRect((screenOriginX + mapX) - constantTable[5], (screenOriginY + mapY) - constantTable[5], constantTable[21], constantTable[21]);
                    screen.setColor(constantTable[20]);
                    screen.fillRect((screenOriginX + mapX) - constantTable[17], (screenOriginY + mapY) - constantTable[17], constantTable[18], constantTable[18]);
                }
            }
            // The local player gets a framed square whose inner colour blinks. It shows on frames
            // where frameTick modulo constantTable[13] is above constantTable[21].
            int playerX = Actor.getLocalPlayer().posX / constantTable[9];
            int playerY = Actor.getLocalPlayer().posY / constantTable[9];

            screen.setColor(constantTable[20]);
            screen.fillRect((screenOriginX + playerX) - constantTable[5], (screenOriginY + playerY) - constantTable[5], constantTable[21], constantTable[21]);
            if (GameView.frameTick % constantTable[13] > constantTable[21]) {
                screen.setColor(constantTable[23]);
                screen.fillRect((screenOriginX + playerX) - constantTable[17], (screenOriginY + playerY) - constantTable[17], constantTable[18], constantTable[18]);
            }
            // The cursor image sits at the focus, moved left by constantTable[5]. It is drawn
            // before the menu, so the buttons cover it.
            screen.drawImage(markerImage, focusX - constantTable[5], focusY, constantTable[0]);
            super.paint(screen);

            // When there are no pieces, AssetTable.currentText is shown near the bottom edge in
            // place of the hint.
            if (!carried) {
                BitmapFont.fontLabel.drawString(screen, AssetTable.currentText, constantTable[13], GameView.screenHeight - constantTable[24], constantTable[0]);
            }
        } else {
            // The background is centred on each axis where the screen is larger than the image,
            // with a different StateTables anchor for each case, and drawn at the corner
            // otherwise. mapOffset in activate follows the same rule.
            if (GameView.screenWidth > imageWidth && GameView.screenHeight > imageHeight) {
                screen.drawImage(backgroundImage, GameView.halfWidth, GameView.halfHeight, StateTables.alphabetSize);
            } else if (GameView.screenWidth > imageWidth) {
                screen.drawImage(backgroundImage, GameView.halfWidth, constantTable[0], StateTables.tableRows);
            } else if (GameView.screenHeight > imageHeight) {
                screen.drawImage(backgroundImage, constantTable[0], GameView.halfHeight, StateTables.maxState);
            } else {
                screen.drawImage(backgroundImage, constantTable[0], constantTable[0], constantTable[0]);
            }
            // Node labels are drawn only while AssetTable.animState is a valid index into
            // AssetTable.names, and it indexes nodeXs and nodeYs in this block too.
            if (AssetTable.animState < AssetTable.names.length && AssetTable.animState >= 0) {
                int currentAnchor = constantTable[0];
                // The current node gets a spinner only if it has a map position. Its label anchor
                // depends on its x: below constantTable[25], above constantTable[26], or in
                // between.
                if (nodeXs[AssetTable.animState] != constantTable[17] || nodeYs[AssetTable.animState] != constantTable[17]) {
                    if (nodeXs[AssetTable.animState] < constantTable[25]) {
                        currentAnchor = constantTable[0];
                    } else if (nodeXs[AssetTable.animState] > constantTable[26]) {
                        currentAnchor = constantTable[17];
                    } else {
                        currentAnchor = constantTable[5];
                    }
                    GameView.paintSpinner(nodeXs[AssetTable.animState] + mapOffsetX, nodeYs[AssetTable.animState] + mapOffsetY, screen, constantTable[0] != 0);
                }
                // labelY holds the row of the label drawn first, the hovered node's or else the
                // current node's, so the selected node's label can be moved clear of it. With
                // neither drawn it stays at constantTable[0].
                int labelY = constantTable[0];
                // A hovered node takes precedence. Its name in fontLabel, its icon and the carried
                // flag replace the current node's label.
                if (hoveredNode >= 0) {
                    int hoverAnchor = constantTable[0];
                    if (nodeXs[hoveredNode] < constantTable[25]) {
                        hoverAnchor = constantTable[0];
                    } else if (nodeXs[hoveredNode] > constantTable[26]) {
                        hoverAnchor = constantTable[17];
                    } else {
                        hoverAnchor = constantTable[5];
                    }
                    BitmapFont.fontLabel.drawStringWithFont(screen, AssetTable.names[hoveredNode], nodeXs[hoveredNode] + mapOffsetX, nodeYs[hoveredNode] + mapOffsetY - constantTable[6], hoverAnchor, BitmapFont.fontError);
                    screen.drawImage(iconImage, nodeXs[hoveredNode] + mapOffsetX, nodeYs[hoveredNode] + mapOffsetY, constantTable[18]);
                    carried = constantTable[17] != 0;
                    labelY = nodeYs[hoveredNode] - constantTable[6];
                } else if (nodeXs[AssetTable.animState] != constantTable[17] || nodeYs[AssetTable.animState] != constantTable[17]) {
                    labelY = nodeYs[AssetTable.animState] - constantTable[6];
                    BitmapFont.fontHint.drawStringWithFont(screen, AssetTable.names[AssetTable.animState], nodeXs[AssetTable.animState] + mapOffsetX, nodeYs[AssetTable.animState] + mapOffsetY - constantTable[6], currentAnchor, BitmapFont.fontError);
                }
                // A carried item whose maxLength is a valid node index gets iconImage at that
                // node; items with other values are skipped.
                for (int k = constantTable[0]; k < Actor.getLocalPlayer().carriedItems.size(); k++) {
                    ItemInfo manifestRecord = (ItemInfo) Actor.getLocalPlayer().carriedItems.elementAt(k);
                    if (manifestRecord.maxLength >= 0 && manifestRecord.maxLength < nodeXs.length) {
                        screen.drawImage(iconImage, nodeXs[manifestRecord.maxLength] + mapOffsetX, nodeYs[manifestRecord.maxLength] + mapOffsetY, constantTable[18]);
                    }
                }
                // The selected node's label is drawn only when it differs from the label already
                // shown. With no hovered node that is the current node; otherwise it is the
                // hovered one.
                if (selectedIndex >= 0 && (hoveredNode < 0 && AssetTable.animState != selectedIndex || hoveredNode >= 0 && selectedIndex != hoveredNode)) {
                    int selectedAnchor = constantTable[0];
                    if (nodeXs[selectedIndex] < constantTable[25]) {
                        selectedAnchor = constantTable[0];
                    } else if (nodeXs[selectedIndex] > constantTable[26]) {
                        selectedAnchor = constantTable[17];
                    } else {
                        selectedAnchor = constantTable[5];
                    }
                    // The selected label starts constantTable[6] above its node, the same lift the
                    // other labels use. Both values are in node coordinates before mapOffsetY is
                    // added, so they compare directly.
                    int selectedX = nodeXs[selectedIndex];
                    int selectedY = nodeYs[selectedIndex] - constantTable[6];

                    // Move the label away when it would overlap the other label
                    if (selectedY > labelY && selectedY - labelY < constantTable[27]) {
                        // For example, with labelY at 100 and selectedY at 110, a gap of 10 under
                        // constantTable[27] puts the selected label at 150.
                        selectedY += 40;
                    }
                    // A label just above the other one, closer than constantTable[6], is lifted by
                    // 5 pixels.
                    if (selectedY < labelY && labelY - selectedY < constantTable[6]) {
                        selectedY -= 5;
                    }
                    BitmapFont.fontHint.drawStringWithFont(screen, AssetTable.names[selectedIndex], selectedX + mapOffsetX, selectedY + mapOffsetY, selectedAnchor, BitmapFont.fontError);
                }
            }
            // After the cursor is drawn in map coordinates, the current offset is subtracted to
            // undo the translation, so the menu and the text below are drawn in screen
            // coordinates.
            screen.drawImage(markerImage, focusX - constantTable[5], focusY, constantTable[0]);
            screen.translate(-screen.getOffsetX(), -screen.getOffsetY());
            super.paint(screen);
        }
        // The selection number shows for indices above zero. When carried is set it moves to row
        // constantTable[28], because the hint text uses row constantTable[21].
        if (selectedIndex > 0) {
            int labelTop = carried ? constantTable[28] : constantTable[21];
            BitmapFont.fontHint.drawStringWithFont(screen, selectionLabelPrefix + selectedIndex, constantTable[21], labelTop, constantTable[0], BitmapFont.fontError);
        }
        // The hint icon and StringConstants.hintText appear at the top left on frames where a
        // piece or a hovered node was drawn.
        if (carried) {
            screen.drawImage(iconImage, constantTable[13], constantTable[13], constantTable[18]);
            BitmapFont.fontLabel.drawString(screen, StringConstants.hintText, constantTable[6], constantTable[21], constantTable[0]);
        }
    }

    /**
     * activate builds the same three buttons again each time the screen is shown.
     */
    public GameMapScreen() {
        // No drag is active until handleInput sees one start above the menu strip.
        autoScrolling = constantTable[0] != 0;
        thirdButton = new MenuItem(StringConstants.firstLabel, this, constantTable[1], null);
        firstButton = new MenuItem(StringConstants.secondLabel, this, constantTable[2], null);
        secondButton = new MenuItem(blankText, this, constantTable[3], null);
        previousSelectedIndex = constantTable[4];
    }

    static {
        // The order here is required. initStrings fills encodedTable, initConstantTable unpacks
        // it, and only then can the strings and the node arrays, which index constantTable, be
        // built.
        initStrings();
        initConstantTable();
        // Each string is decoded from its own byte array, and decodeString reads the last two
        // bytes of that array as its checksum.
        blankText = decodeString(new byte[]{});
        backgroundImageKey = decodeString(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        iconImageKey = decodeString(new byte[]{});
        overlayImageKey = decodeString(new byte[]{});
        selectionLabelPrefix = decodeString(new byte[]{});
        // Null makes the first activate load the images.
        backgroundImage = null;

        // Both offsets start at constantTable[0] until activate centres the image.
        mapOffsetY = mapOffsetX = constantTable[0];
        {
            // Node x coordinates. The array size and every index and value come from
            // constantTable. Every entry assigned after the one at index constantTable[144] gets
            // constantTable[17], the value the note on nodeXs gives for no map position.
            int[] xs = new int[(constantTable[38])];
            // Index constantTable[0] gets constantTable[17] here and in nodeYs, so that node has
            // no map position.
            xs[constantTable[0]] = constantTable[17];
            xs[constantTable[17]] = constantTable[39];
            xs[constantTable[5]] = constantTable[40];
            xs[constantTable[18]] = constantTable[41];
            xs[constantTable[30]] = constantTable[42];
            xs[constantTable[21]] = constantTable[43];
            xs[constantTable[32]] = constantTable[44];
            xs[constantTable[45]] = constantTable[46];
            xs[constantTable[19]] = constantTable[39];
            xs[constantTable[47]] = constantTable[48];
            xs[constantTable[13]] = constantTable[49];
            xs[constantTable[50]] = constantTable[51];
            xs[constantTable[9]] = constantTable[52];
            xs[constantTable[53]] = constantTable[54];
            xs[constantTable[37]] = constantTable[55];
            xs[constantTable[31]] = constantTable[56];
            xs[constantTable[57]] = constantTable[58];
            xs[constantTable[24]] = constantTable[59];
            xs[constantTable[28]] = constantTable[60];
            xs[constantTable[61]] = constantTable[62];
            xs[constantTable[6]] = constantTable[63];
            xs[constantTable[64]] = constantTable[65];
            xs[constantTable[66]] = constantTable[67];
            xs[constantTable[68]] = constantTable[69];
            xs[constantTable[70]] = constantTable[71];
            xs[constantTable[72]] = constantTable[73];
            xs[constantTable[8]] = constantTable[74];
            xs[constantTable[75]] = constantTable[76];
            xs[constantTable[77]] = constantTable[46];
            xs[constantTable[78]] = constantTable[79];
            xs[constantTable[27]] = constantTable[80];
            xs[constantTable[69]] = constantTable[81];
            xs[constantTable[82]] = constantTable[83];
            xs[constantTable[84]] = constantTable[85];
            xs[constantTable[86]] = constantTable[60];
            xs[constantTable[35]] = constantTable[12];
            xs[constantTable[87]] = constantTable[88];
            xs[constantTable[89]] = constantTable[90];
            xs[constantTable[91]] = constantTable[92];
            xs[constantTable[93]] = constantTable[94];
            xs[constantTable[7]] = constantTable[95];
            xs[constantTable[96]] = constantTable[97];
            xs[constantTable[98]] = constantTable[99];
            xs[constantTable[100]] = constantTable[101];
            xs[constantTable[102]] = constantTable[103];
            xs[constantTable[104]] = constantTable[105];
            xs[constantTable[106]] = constantTable[86];
            xs[constantTable[107]] = constantTable[108];
            xs[constantTable[109]] = constantTable[7];
            xs[constantTable[110]] = constantTable[111];
            xs[constantTable[112]] = constantTable[67];
            xs[constantTable[113]] = constantTable[114];
            xs[constantTable[108]] = constantTable[115];
            xs[constantTable[116]] = constantTable[117];
            xs[constantTable[118]] = constantTable[119];
            xs[constantTable[73]] = constantTable[120];
            xs[constantTable[121]] = constantTable[17];
            xs[constantTable[122]] = constantTable[123];
            xs[constantTable[124]] = constantTable[125];
            xs[constantTable[67]] = constantTable[126];
            xs[constantTable[127]] = constantTable[128];
            xs[constantTable[129]] = constantTable[130];
            xs[constantTable[94]] = constantTable[131];
            xs[constantTable[132]] = constantTable[68];
            xs[constantTable[133]] = constantTable[63];
            xs[constantTable[134]] = constantTable[135];
            xs[constantTable[136]] = constantTable[137];
            xs[constantTable[138]] = constantTable[139];
            xs[constantTable[140]] = constantTable[54];
            xs[constantTable[141]] = constantTable[6];
            xs[constantTable[142]] = constantTable[106];
            xs[constantTable[131]] = constantTable[142];
            xs[constantTable[143]] = constantTable[111];
            xs[constantTable[144]] = constantTable[5];
            xs[constantTable[145]] = constantTable[17];
            xs[constantTable[146]] = constantTable[17];
            xs[constantTable[147]] = constantTable[17];
            xs[constantTable[148]] = constantTable[17];
            xs[constantTable[111]] = constantTable[17];
            xs[constantTable[149]] = constantTable[17];
            xs[constantTable[150]] = constantTable[17];
            xs[constantTable[74]] = constantTable[17];
            xs[constantTable[114]] = constantTable[17];
            xs[constantTable[151]] = constantTable[17];
            xs[constantTable[152]] = constantTable[17];
            xs[constantTable[153]] = constantTable[17];
            xs[constantTable[154]] = constantTable[17];
            xs[constantTable[155]] = constantTable[17];
            xs[constantTable[36]] = constantTable[17];
            xs[constantTable[156]] = constantTable[17];
            xs[constantTable[65]] = constantTable[17];
            xs[constantTable[157]] = constantTable[17];
            xs[constantTable[95]] = constantTable[17];
            xs[constantTable[158]] = constantTable[17];
            xs[constantTable[159]] = constantTable[17];
            xs[constantTable[160]] = constantTable[17];
            xs[constantTable[161]] = constantTable[17];
            xs[constantTable[162]] = constantTable[17];
            xs[constantTable[163]] = constantTable[17];
            xs[constantTable[99]] = constantTable[17];
            xs[constantTable[25]] = constantTable[17];
            xs[constantTable[164]] = constantTable[17];
            xs[constantTable[165]] = constantTable[17];
            xs[constantTable[166]] = constantTable[17];
            xs[constantTable[167]] = constantTable[17];
            xs[constantTable[168]] = constantTable[17];
            xs[constantTable[169]] = constantTable[17];
            xs[constantTable[170]] = constantTable[17];
            xs[constantTable[171]] = constantTable[17];
            xs[constantTable[172]] = constantTable[17];
            xs[constantTable[173]] = constantTable[17];
            xs[constantTable[76]] = constantTable[17];
            xs[constantTable[174]] = constantTable[17];
            xs[constantTable[175]] = constantTable[17];
            xs[constantTable[115]] = constantTable[17];
            xs[constantTable[176]] = constantTable[17];
            xs[constantTable[63]] = constantTable[17];
            xs[constantTable[97]] = constantTable[17];
            xs[constantTable[177]] = constantTable[17];
            xs[constantTable[178]] = constantTable[17];
            xs[constantTable[179]] = constantTable[17];
            xs[constantTable[180]] = constantTable[17];
            xs[constantTable[181]] = constantTable[17];
            xs[constantTable[182]] = constantTable[17];
            xs[constantTable[183]] = constantTable[17];
            xs[constantTable[44]] = constantTable[17];
            xs[constantTable[135]] = constantTable[17];
            xs[constantTable[184]] = constantTable[17];
            xs[constantTable[185]] = constantTable[17];
            xs[constantTable[186]] = constantTable[17];
            xs[constantTable[187]] = constantTable[17];
            xs[constantTable[188]] = constantTable[17];
            xs[constantTable[189]] = constantTable[17];
            xs[constantTable[190]] = constantTable[17];
            xs[constantTable[101]] = constantTable[17];
            xs[constantTable[191]] = constantTable[17];
            xs[constantTable[192]] = constantTable[17];
            xs[constantTable[193]] = constantTable[17];
            xs[constantTable[194]] = constantTable[17];
            xs[constantTable[195]] = constantTable[17];
            xs[constantTable[40]] = constantTable[17];
            xs[constantTable[196]] = constantTable[17];
            xs[constantTable[120]] = constantTable[17];
            xs[constantTable[197]] = constantTable[17];
            xs[constantTable[198]] = constantTable[17];
            xs[constantTable[199]] = constantTable[17];
            xs[constantTable[200]] = constantTable[17];
            xs[constantTable[128]] = constantTable[17];
            xs[constantTable[46]] = constantTable[17];
            xs[constantTable[201]] = constantTable[17];
            xs[constantTable[202]] = constantTable[17];
            xs[constantTable[203]] = constantTable[17];
            xs[constantTable[204]] = constantTable[17];
            xs[constantTable[205]] = constantTable[17];
            xs[constantTable[103]] = constantTable[17];
            xs[constantTable[206]] = constantTable[17];
            xs[constantTable[39]] = constantTable[17];
            xs[constantTable[207]] = constantTable[17];
            xs[constantTable[119]] = constantTable[17];
            xs[constantTable[208]] = constantTable[17];
            xs[constantTable[34]] = constantTable[17];
            xs[constantTable[209]] = constantTable[17];
            xs[constantTable[210]] = constantTable[17];
            xs[constantTable[211]] = constantTable[17];
            xs[constantTable[212]] = constantTable[17];
            xs[constantTable[213]] = constantTable[17];
            xs[constantTable[214]] = constantTable[17];
            xs[constantTable[215]] = constantTable[17];
            xs[constantTable[216]] = constantTable[17];
            xs[constantTable[217]] = constantTable[17];
            xs[constantTable[218]] = constantTable[17];
            xs[constantTable[219]] = constantTable[17];
            xs[constantTable[220]] = constantTable[17];
            xs[constantTable[48]] = constantTable[17];
            xs[constantTable[41]] = constantTable[17];
            xs[constantTable[105]] = constantTable[17];
            xs[constantTable[221]] = constantTable[17];
            xs[constantTable[222]] = constantTable[17];
            xs[constantTable[223]] = constantTable[17];
            xs[constantTable[117]] = constantTable[17];
            xs[constantTable[224]] = constantTable[17];
            xs[constantTable[225]] = constantTable[17];
            xs[constantTable[226]] = constantTable[17];
            xs[constantTable[227]] = constantTable[17];
            xs[constantTable[228]] = constantTable[17];
            xs[constantTable[229]] = constantTable[17];
            xs[constantTable[230]] = constantTable[17];
            xs[constantTable[79]] = constantTable[17];
            xs[constantTable[231]] = constantTable[17];
            xs[constantTable[232]] = constantTable[17];
            xs[constantTable[233]] = constantTable[17];
            xs[constantTable[234]] = constantTable[17];
            xs[constantTable[235]] = constantTable[17];
            nodeXs = xs;
        }
        {
            // Node y coordinates, filled in the same index order as nodeXs so that the two arrays
            // describe the same nodes. The same tail of indices gets constantTable[17].
            int[] ys = new int[constantTable[38]];
            ys[constantTable[0]] = constantTable[17];
            ys[constantTable[17]] = constantTable[140];
            ys[constantTable[5]] = constantTable[146];
            ys[constantTable[18]] = constantTable[36];
            ys[constantTable[30]] = constantTable[150];
            ys[constantTable[21]] = constantTable[170];
            ys[constantTable[32]] = constantTable[155];
            ys[constantTable[45]] = constantTable[115];
            ys[constantTable[19]] = constantTable[192];
            ys[constantTable[47]] = constantTable[34];
            ys[constantTable[13]] = constantTable[216];
            ys[constantTable[50]] = constantTable[42];
            ys[constantTable[9]] = constantTable[236];
            ys[constantTable[53]] = constantTable[80];
            ys[constantTable[37]] = constantTable[237];
            ys[constantTable[31]] = constantTable[238];
            ys[constantTable[57]] = constantTable[239];
            ys[constantTable[24]] = constantTable[240];
            ys[constantTable[28]] = constantTable[241];
            ys[constantTable[61]] = constantTable[242];
            ys[constantTable[6]] = constantTable[76];
            ys[constantTable[64]] = constantTable[114];
            ys[constantTable[66]] = constantTable[149];
            ys[constantTable[68]] = constantTable[67];
            ys[constantTable[70]] = constantTable[216];
            ys[constantTable[72]] = constantTable[84];
            ys[constantTable[8]] = constantTable[77];
            ys[constantTable[75]] = constantTable[86];
            ys[constantTable[77]] = constantTable[104];
            ys[constantTable[78]] = constantTable[6];
            ys[constantTable[27]] = constantTable[118];
            ys[constantTable[69]] = constantTable[102];
            ys[constantTable[82]] = constantTable[61];
            ys[constantTable[84]] = constantTable[7];
            ys[constantTable[86]] = constantTable[127];
            ys[constantTable[35]] = constantTable[25];
            ys[constantTable[87]] = constantTable[105];
            ys[constantTable[89]] = constantTable[213];
            ys[constantTable[91]] = constantTable[101];
            ys[constantTable[93]] = constantTable[225];
            ys[constantTable[7]] = constantTable[49];
            ys[constantTable[96]] = constantTable[243];
            ys[constantTable[98]] = constantTable[244];
            ys[constantTable[100]] = constantTable[245];
            ys[constantTable[102]] = constantTable[80];
            ys[constantTable[104]] = constantTable[244];
            ys[constantTable[106]] = constantTable[43];
            ys[constantTable[107]] = constantTable[246];
            ys[constantTable[109]] = constantTable[247];
            ys[constantTable[110]] = constantTable[248];
            ys[constantTable[112]] = constantTable[249];
            ys[constantTable[113]] = constantTable[250];
            ys[constantTable[108]] = constantTable[251];
            ys[constantTable[116]] = constantTable[252];
            ys[constantTable[118]] = constantTable[71];
            ys[constantTable[73]] = constantTable[248];
            ys[constantTable[121]] = constantTable[5];
            ys[constantTable[122]] = constantTable[253];
            ys[constantTable[124]] = constantTable[254];
            ys[constantTable[67]] = constantTable[195];
            ys[constantTable[127]] = constantTable[57];
            ys[constantTable[129]] = constantTable[28];
            ys[constantTable[94]] = constantTable[243];
            ys[constantTable[132]] = constantTable[255];
            ys[constantTable[133]] = constantTable[256];
            ys[constantTable[134]] = constantTable[230];
            ys[constantTable[136]] = constantTable[179];
            ys[constantTable[138]] = constantTable[178];
            ys[constantTable[140]] = constantTable[191];
            ys[constantTable[141]] = constantTable[170];
            ys[constantTable[142]] = constantTable[44];
            ys[constantTable[131]] = constantTable[135];
            ys[constantTable[143]] = constantTable[46];
            ys[constantTable[144]] = constantTable[18];
            ys[constantTable[145]] = constantTable[17];
            ys[constantTable[146]] = constantTable[17];
            ys[constantTable[147]] = constantTable[17];
            ys[constantTable[148]] = constantTable[17];
            ys[constantTable[111]] = constantTable[17];
            ys[constantTable[149]] = constantTable[17];
            ys[constantTable[150]] = constantTable[17];
            ys[constantTable[74]] = constantTable[17];
            ys[constantTable[114]] = constantTable[17];
            ys[constantTable[151]] = constantTable[17];
            ys[constantTable[152]] = constantTable[17];
            ys[constantTable[153]] = constantTable[17];
            ys[constantTable[154]] = constantTable[17];
            ys[constantTable[155]] = constantTable[17];
            ys[constantTable[36]] = constantTable[17];
            ys[constantTable[156]] = constantTable[17];
            ys[constantTable[65]] = constantTable[17];
            ys[constantTable[157]] = constantTable[17];
            ys[constantTable[95]] = constantTable[17];
            ys[constantTable[158]] = constantTable[17];
            ys[constantTable[159]] = constantTable[17];
            ys[constantTable[160]] = constantTable[17];
            ys[constantTable[161]] = constantTable[17];
            ys[constantTable[162]] = constantTable[17];
            ys[constantTable[163]] = constantTable[17];
            ys[constantTable[99]] = constantTable[17];
            ys[constantTable[25]] = constantTable[17];
            ys[constantTable[164]] = constantTable[17];
            ys[constantTable[165]] = constantTable[17];
            ys[constantTable[166]] = constantTable[17];
            ys[constantTable[167]] = constantTable[17];
            ys[constantTable[168]] = constantTable[17];
            ys[constantTable[169]] = constantTable[17];
            ys[constantTable[170]] = constantTable[17];
            ys[constantTable[171]] = constantTable[17];
            ys[constantTable[172]] = constantTable[17];
            ys[constantTable[173]] = constantTable[17];
            ys[constantTable[76]] = constantTable[17];
            ys[constantTable[174]] = constantTable[17];
            ys[constantTable[175]] = constantTable[17];
            ys[constantTable[115]] = constantTable[17];
            ys[constantTable[176]] = constantTable[17];
            ys[constantTable[63]] = constantTable[17];
            ys[constantTable[97]] = constantTable[17];
            ys[constantTable[177]] = constantTable[17];
            ys[constantTable[178]] = constantTable[17];
            ys[constantTable[179]] = constantTable[17];
            ys[constantTable[180]] = constantTable[17];
            ys[constantTable[181]] = constantTable[17];
            ys[constantTable[182]] = constantTable[17];
            ys[constantTable[183]] = constantTable[17];
            ys[constantTable[44]] = constantTable[17];
            ys[constantTable[135]] = constantTable[17];
            ys[constantTable[184]] = constantTable[17];
            ys[constantTable[185]] = constantTable[17];
            ys[constantTable[186]] = constantTable[17];
            ys[constantTable[187]] = constantTable[17];
            ys[constantTable[188]] = constantTable[17];
            ys[constantTable[189]] = constantTable[17];
            ys[constantTable[190]] = constantTable[17];
            ys[constantTable[101]] = constantTable[17];
            ys[constantTable[191]] = constantTable[17];
            ys[constantTable[192]] = constantTable[17];
            ys[constantTable[193]] = constantTable[17];
            ys[constantTable[194]] = constantTable[17];
            ys[constantTable[195]] = constantTable[17];
            ys[constantTable[40]] = constantTable[17];
            ys[constantTable[196]] = constantTable[17];
            ys[constantTable[120]] = constantTable[17];
            ys[constantTable[197]] = constantTable[17];
            ys[constantTable[198]] = constantTable[17];
            ys[constantTable[199]] = constantTable[17];
            ys[constantTable[200]] = constantTable[17];
            ys[constantTable[128]] = constantTable[17];
            ys[constantTable[46]] = constantTable[17];
            ys[constantTable[201]] = constantTable[17];
            ys[constantTable[202]] = constantTable[17];
            ys[constantTable[203]] = constantTable[17];
            ys[constantTable[204]] = constantTable[17];
            ys[constantTable[205]] = constantTable[17];
            ys[constantTable[103]] = constantTable[17];
            ys[constantTable[206]] = constantTable[17];
            ys[constantTable[39]] = constantTable[17];
            ys[constantTable[207]] = constantTable[17];
            ys[constantTable[119]] = constantTable[17];
            ys[constantTable[208]] = constantTable[17];
            ys[constantTable[34]] = constantTable[17];
            ys[constantTable[209]] = constantTable[17];
            ys[constantTable[210]] = constantTable[17];
            ys[constantTable[211]] = constantTable[17];
            ys[constantTable[212]] = constantTable[17];
            ys[constantTable[213]] = constantTable[17];
            ys[constantTable[214]] = constantTable[17];
            ys[constantTable[215]] = constantTable[17];
            ys[constantTable[216]] = constantTable[17];
            ys[constantTable[217]] = constantTable[17];
            ys[constantTable[218]] = constantTable[17];
            ys[constantTable[219]] = constantTable[17];
            ys[constantTable[220]] = constantTable[17];
            ys[constantTable[48]] = constantTable[17];
            ys[constantTable[41]] = constantTable[17];
            ys[constantTable[105]] = constantTable[17];
            ys[constantTable[221]] = constantTable[17];
            ys[constantTable[222]] = constantTable[17];
            ys[constantTable[223]] = constantTable[17];
            ys[constantTable[117]] = constantTable[17];
            ys[constantTable[224]] = constantTable[17];
            ys[constantTable[225]] = constantTable[17];
            ys[constantTable[226]] = constantTable[17];
            ys[constantTable[227]] = constantTable[17];
            ys[constantTable[228]] = constantTable[17];
            ys[constantTable[229]] = constantTable[17];
            ys[constantTable[230]] = constantTable[17];
            ys[constantTable[79]] = constantTable[17];
            ys[constantTable[231]] = constantTable[17];
            ys[constantTable[232]] = constantTable[17];
            ys[constantTable[233]] = constantTable[17];
            ys[constantTable[234]] = constantTable[17];
            ys[constantTable[235]] = constantTable[17];
            nodeYs = ys;
        }
    }

    /**
     * Returns the one shared instance and creates it on the first call. The static initializer has
     * run by then, so the constructor can read constantTable.
     */
    public static GameMapScreen getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (instance == null) {
            instance = new GameMapScreen();
        }
        return instance;
    }

    /**
     * Builds the byte table for encodedTable one entry at a time and decodes it once. Indices with
     * no assignment keep the default zero, and decodeString treats the last two bytes, at 1139 and
     * 1140, as the checksum.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        final byte[] chars = new byte[1141];
        chars[0] = 46;
        chars[1] = -71;
        chars[2] = 48;
        chars[3] = 3;
        chars[4] = 115;
        chars[5] = 35;
        chars[6] = 56;
        chars[7] = -77;
        chars[8] = 15;
        chars[9] = 41;
        chars[10] = 64;
        chars[11] = -105;
        chars[12] = -85;
        chars[13] = 98;
        chars[14] = -59;
        chars[15] = -53;
        chars[16] = 4;
        chars[17] = 47;
        chars[18] = -76;
        chars[19] = -112;
        chars[20] = 12;
        chars[21] = -74;
        chars[22] = 44;
        chars[23] = -61;
        chars[24] = 104;
        chars[25] = -44;
        chars[26] = -47;
        chars[27] = 74;
        chars[28] = -106;
        chars[29] = 27;
        chars[30] = -9;
        chars[31] = -101;
        chars[32] = -114;
        chars[33] = 25;
        chars[34] = -124;
        chars[35] = -29;
        chars[36] = -109;
        chars[37] = -125;
        chars[38] = 117;
        chars[39] = 78;
        chars[40] = 23;
        chars[41] = 73;
        chars[42] = 6;
        chars[43] = 58;
        chars[44] = -58;
        chars[45] = 43;
        chars[46] = 41;
        chars[47] = 107;
        chars[48] = 94;
        chars[49] = -50;
        chars[50] = 116;
        chars[51] = -77;
        chars[52] = -29;
        chars[53] = -44;
        chars[54] = 7;
        chars[55] = 126;
        chars[56] = -57;
        chars[57] = -70;
        chars[58] = -22;
        chars[59] = -22;
        chars[60] = -10;
        chars[61] = 123;
        chars[62] = 95;
        chars[63] = 59;
        chars[64] = 40;
        chars[65] = 87;
        chars[66] = 50;
        chars[67] = -7;
        chars[68] = 113;
        chars[69] = 77;
        chars[70] = -3;
        chars[71] = 115;
        chars[72] = -8;
        chars[73] = -23;
        chars[75] = -38;
        chars[76] = -21;
        chars[77] = 72;
        chars[78] = -58;
        chars[79] = -54;
        chars[80] = 62;
        chars[81] = -87;
        chars[83] = 19;
        chars[84] = 2;
        chars[85] = 51;
        chars[86] = 45;
        chars[87] = -34;
        chars[88] = 100;
        chars[89] = -39;
        chars[90] = 80;
        chars[91] = -118;
        chars[92] = 94;
        chars[93] = -37;
        chars[94] = -10;
        chars[95] = 26;
        chars[96] = -119;
        chars[97] = 24;
        chars[98] = -107;
        chars[99] = 100;
        chars[100] = 83;
        chars[101] = 67;
        chars[102] = 93;
        chars[103] = -111;
        chars[104] = 87;
        chars[105] = 9;
        chars[106] = -19;
        chars[107] = 59;
        chars[108] = -122;
        chars[109] = -21;
        chars[110] = -27;
        chars[111] = -85;
        chars[112] = -39;
        chars[113] = 72;
        chars[114] = -32;
        chars[115] = -13;
        chars[116] = -93;
        chars[117] = -92;
        chars[118] = -115;
        chars[119] = -66;
        chars[120] = 7;
        chars[121] = -43;
        chars[122] = -16;
        chars[123] = 42;
        chars[124] = -74;
        chars[125] = -4;
        chars[126] = -99;
        chars[127] = 123;
        chars[128] = -82;
        chars[129] = 57;
        chars[130] = 94;
        chars[131] = -125;
        chars[132] = -13;
        chars[133] = -93;
        chars[134] = 79;
        chars[135] = 110;
        chars[136] = -9;
        chars[137] = -64;
        chars[138] = 48;
        chars[139] = 26;
        chars[140] = -26;
        chars[141] = 75;
        chars[142] = 65;
        chars[143] = 75;
        chars[144] = 126;
        chars[145] = -23;
        chars[146] = 81;
        chars[147] = 83;
        chars[148] = -61;
        chars[149] = -13;
        chars[150] = -21;
        chars[151] = 30;
        chars[152] = -89;
        chars[153] = -102;
        chars[154] = -48;
        chars[155] = -54;
        chars[156] = 22;
        chars[157] = -101;
        chars[158] = 55;
        chars[159] = -69;
        chars[160] = 14;
        chars[161] = -103;
        chars[162] = 16;
        chars[163] = 64;
        chars[164] = 19;
        chars[165] = 3;
        chars[166] = 29;
        chars[167] = 102;
        chars[168] = -105;
        chars[169] = -55;
        chars[170] = 96;
        chars[171] = 72;
        chars[172] = 70;
        chars[173] = -85;
        chars[174] = -91;
        chars[175] = 22;
        chars[176] = 95;
        chars[177] = 73;
        chars[178] = 32;
        chars[179] = 51;
        chars[180] = 33;
        chars[181] = -17;
        chars[182] = 77;
        chars[183] = -2;
        chars[184] = 71;
        chars[185] = -5;
        chars[186] = -60;
        chars[187] = 106;
        chars[188] = 118;
        chars[189] = -5;
        chars[190] = -105;
        chars[191] = 105;
        chars[192] = -18;
        chars[193] = 121;
        chars[194] = -16;
        chars[195] = -128;
        chars[196] = 55;
        chars[197] = 99;
        chars[198] = 125;
        chars[199] = -82;
        chars[200] = 116;
        chars[201] = -28;
        chars[202] = -128;
        chars[203] = 90;
        chars[204] = -90;
        chars[205] = 118;
        chars[206] = 5;
        chars[207] = -117;
        chars[208] = -66;
        chars[209] = 32;
        chars[210] = -128;
        chars[211] = -109;
        chars[212] = -125;
        chars[213] = 117;
        chars[214] = -39;
        chars[215] = 94;
        chars[216] = -25;
        chars[217] = 89;
        chars[218] = 39;
        chars[219] = 10;
        chars[220] = -42;
        chars[221] = 91;
        chars[222] = 119;
        chars[223] = -120;
        chars[224] = 78;
        chars[225] = -39;
        chars[226] = 80;
        chars[227] = -32;
        chars[228] = 84;
        chars[229] = -61;
        chars[230] = -35;
        chars[231] = 14;
        chars[232] = -52;
        chars[233] = -119;
        chars[234] = 32;
        chars[235] = -6;
        chars[236] = -53;
        chars[237] = -28;
        chars[238] = 101;
        chars[239] = 43;
        chars[240] = 30;
        chars[241] = -52;
        chars[242] = 14;
        chars[243] = 115;
        chars[244] = 35;
        chars[245] = 19;
        chars[246] = 2;
        chars[247] = 62;
        chars[248] = -121;
        chars[249] = -6;
        chars[250] = 120;
        chars[251] = -86;
        chars[252] = 54;
        chars[253] = -70;
        chars[254] = -114;
        chars[255] = -5;
        chars[256] = 46;
        chars[257] = -66;
        chars[258] = 39;
        chars[259] = 3;
        chars[260] = 115;
        chars[261] = 35;
        chars[262] = -51;
        chars[263] = -18;
        chars[264] = 119;
        chars[265] = 42;
        chars[266] = -106;
        chars[267] = -102;
        chars[268] = 102;
        chars[269] = -54;
        chars[270] = 54;
        chars[271] = -53;
        chars[272] = -2;
        chars[273] = 110;
        chars[274] = 9;
        chars[275] = -45;
        chars[276] = 67;
        chars[277] = 115;
        chars[278] = -104;
        chars[279] = -98;
        chars[280] = 39;
        chars[281] = 26;
        chars[282] = 85;
        chars[283] = 74;
        chars[284] = -106;
        chars[285] = 27;
        chars[286] = 65;
        chars[287] = -101;
        chars[288] = -114;
        chars[289] = 25;
        chars[290] = -121;
        chars[291] = -29;
        chars[292] = -109;
        chars[293] = -125;
        chars[294] = 39;
        chars[295] = 78;
        chars[296] = 23;
        chars[297] = 73;
        chars[298] = 26;
        chars[299] = 58;
        chars[300] = -58;
        chars[301] = 43;
        chars[302] = -34;
        chars[303] = 107;
        chars[304] = 94;
        chars[305] = -55;
        chars[306] = 73;
        chars[307] = -77;
        chars[308] = -29;
        chars[309] = -45;
        chars[310] = 44;
        chars[311] = 126;
        chars[312] = -57;
        chars[313] = -71;
        chars[314] = -56;
        chars[315] = -22;
        chars[316] = -10;
        chars[317] = 123;
        chars[318] = 22;
        chars[319] = -1;
        chars[320] = 110;
        chars[321] = -7;
        chars[322] = 112;
        chars[323] = 106;
        chars[324] = 51;
        chars[325] = -29;
        chars[326] = -3;
        chars[327] = -25;
        chars[328] = -73;
        chars[329] = -23;
        chars[331] = 101;
        chars[332] = 38;
        chars[333] = -117;
        chars[334] = -123;
        chars[335] = 46;
        chars[336] = 62;
        chars[337] = -87;
        chars[339] = -28;
        chars[340] = 3;
        chars[341] = 51;
        chars[342] = 45;
        chars[343] = 58;
        chars[344] = 103;
        chars[345] = -39;
        chars[346] = 80;
        chars[347] = 105;
        chars[348] = 86;
        chars[349] = -37;
        chars[350] = -75;
        chars[351] = 37;
        chars[352] = -79;
        chars[353] = 89;
        chars[354] = -48;
        chars[355] = 35;
        chars[356] = 16;
        chars[357] = -2;
        chars[358] = 93;
        chars[359] = -114;
        chars[360] = 87;
        chars[361] = -60;
        chars[362] = -29;
        chars[363] = 122;
        chars[364] = -122;
        chars[365] = -21;
        chars[366] = 5;
        chars[367] = -85;
        chars[368] = -98;
        chars[369] = 14;
        chars[370] = -10;
        chars[371] = -13;
        chars[372] = -93;
        chars[373] = -109;
        chars[374] = 110;
        chars[375] = -66;
        chars[376] = 7;
        chars[377] = 122;
        chars[378] = 32;
        chars[379] = 42;
        chars[380] = -74;
        chars[381] = 59;
        chars[382] = -9;
        chars[383] = 123;
        chars[384] = -82;
        chars[385] = 57;
        chars[386] = 84;
        chars[387] = -125;
        chars[388] = -13;
        chars[389] = -92;
        chars[390] = 65;
        chars[391] = 110;
        chars[392] = -9;
        chars[393] = -87;
        chars[394] = 43;
        chars[395] = 26;
        chars[396] = -26;
        chars[397] = 74;
        chars[398] = -80;
        chars[399] = 75;
        chars[400] = 126;
        chars[401] = -23;
        chars[402] = -90;
        chars[403] = 83;
        chars[404] = -61;
        chars[405] = -12;
        chars[406] = 11;
        chars[407] = 30;
        chars[408] = -89;
        chars[409] = -103;
        chars[410] = -7;
        chars[411] = -54;
        chars[412] = 22;
        chars[413] = -101;
        chars[414] = -117;
        chars[415] = 27;
        chars[416] = 14;
        chars[417] = -103;
        chars[418] = -68;
        chars[419] = 99;
        chars[420] = 19;
        chars[421] = 3;
        chars[422] = -10;
        chars[423] = -50;
        chars[424] = -105;
        chars[425] = -55;
        chars[426] = -5;
        chars[427] = -70;
        chars[428] = 70;
        chars[429] = -85;
        chars[430] = 79;
        chars[431] = -21;
        chars[432] = -34;
        chars[433] = 73;
        chars[434] = -123;
        chars[435] = 51;
        chars[436] = 99;
        chars[437] = 83;
        chars[438] = -96;
        chars[439] = -2;
        chars[440] = 71;
        chars[441] = 57;
        chars[442] = -2;
        chars[443] = -32;
        chars[444] = 118;
        chars[445] = -5;
        chars[446] = -43;
        chars[447] = -17;
        chars[448] = -18;
        chars[449] = 121;
        chars[450] = -16;
        chars[451] = -127;
        chars[452] = 25;
        chars[453] = 99;
        chars[454] = 125;
        chars[455] = -82;
        chars[456] = -54;
        chars[457] = 105;
        chars[458] = -128;
        chars[459] = 90;
        chars[460] = 104;
        chars[461] = -72;
        chars[462] = 5;
        chars[463] = -117;
        chars[464] = -66;
        chars[465] = 27;
        chars[466] = -128;
        chars[467] = -109;
        chars[468] = -125;
        chars[469] = -30;
        chars[470] = -83;
        chars[471] = 94;
        chars[472] = -25;
        chars[473] = 5;
        chars[474] = -48;
        chars[475] = 10;
        chars[476] = -42;
        chars[477] = 107;
        chars[478] = 53;
        chars[479] = 91;
        chars[480] = 78;
        chars[481] = -18;
        chars[482] = 80;
        chars[483] = -93;
        chars[484] = -45;
        chars[485] = -79;
        chars[486] = -35;
        chars[487] = 14;
        chars[488] = -41;
        chars[489] = -37;
        chars[490] = 32;
        chars[491] = -6;
        chars[492] = 6;
        chars[493] = 92;
        chars[494] = 101;
        chars[495] = 43;
        chars[496] = 30;
        chars[497] = 95;
        chars[498] = 96;
        chars[499] = 115;
        chars[500] = 35;
        chars[501] = -123;
        chars[502] = 13;
        chars[503] = 62;
        chars[504] = -121;
        chars[505] = -90;
        chars[506] = 112;
        chars[507] = -86;
        chars[508] = 54;
        chars[509] = 125;
        chars[510] = -26;
        chars[511] = -5;
        chars[512] = 46;
        chars[513] = -71;
        chars[514] = -58;
        chars[515] = 3;
        chars[516] = 115;
        chars[517] = 35;
        chars[518] = 127;
        chars[519] = -120;
        chars[520] = 119;
        chars[521] = 41;
        chars[522] = 64;
        chars[523] = -44;
        chars[524] = -44;
        chars[525] = -53;
        chars[526] = -59;
        chars[527] = -53;
        chars[528] = 6;
        chars[529] = 105;
        chars[530] = -64;
        chars[531] = -45;
        chars[532] = -118;
        chars[533] = 115;
        chars[534] = 109;
        chars[535] = -98;
        chars[536] = 100;
        chars[537] = -32;
        chars[538] = -112;
        chars[539] = 74;
        chars[540] = -106;
        chars[541] = 37;
        chars[542] = -11;
        chars[543] = -101;
        chars[544] = -113;
        chars[545] = 60;
        chars[546] = -112;
        chars[547] = -29;
        chars[548] = -109;
        chars[549] = 70;
        chars[550] = -49;
        chars[551] = 78;
        chars[552] = 23;
        chars[553] = 73;
        chars[554] = 36;
        chars[555] = 58;
        chars[556] = -58;
        chars[557] = 43;
        chars[558] = 103;
        chars[559] = -58;
        chars[560] = 94;
        chars[561] = -55;
        chars[562] = -96;
        chars[563] = 118;
        chars[564] = -29;
        chars[565] = -45;
        chars[566] = -50;
        chars[567] = -119;
        chars[568] = -57;
        chars[569] = -71;
        chars[570] = 48;
        chars[571] = 35;
        chars[572] = -10;
        chars[573] = 123;
        chars[574] = 85;
        chars[575] = 122;
        chars[576] = 110;
        chars[577] = -7;
        chars[578] = 112;
        chars[579] = -125;
        chars[580] = 51;
        chars[581] = -29;
        chars[582] = -3;
        chars[583] = -19;
        chars[584] = -73;
        chars[585] = -23;
        chars[587] = 88;
        chars[588] = 38;
        chars[589] = -117;
        chars[590] = -123;
        chars[591] = 117;
        chars[592] = 62;
        chars[593] = -87;
        chars[594] = 3;
        chars[595] = 34;
        chars[596] = 3;
        chars[597] = 51;
        chars[598] = 45;
        chars[599] = 3;
        chars[600] = 103;
        chars[601] = -39;
        chars[602] = 95;
        chars[603] = 104;
        chars[604] = 86;
        chars[605] = -37;
        chars[606] = -75;
        chars[607] = -89;
        chars[608] = -50;
        chars[609] = 89;
        chars[610] = -48;
        chars[611] = -2;
        chars[612] = 83;
        chars[613] = 67;
        chars[614] = 93;
        chars[615] = 80;
        chars[616] = 87;
        chars[617] = 9;
        chars[618] = -96;
        chars[619] = -78;
        chars[620] = -122;
        chars[621] = -21;
        chars[622] = -27;
        chars[623] = -36;
        chars[624] = -98;
        chars[625] = 9;
        chars[626] = -32;
        chars[627] = 41;
        chars[628] = -93;
        chars[629] = -109;
        chars[630] = -115;
        chars[631] = 107;
        chars[632] = 7;
        chars[633] = 121;
        chars[634] = -16;
        chars[635] = -98;
        chars[636] = -74;
        chars[637] = 59;
        chars[638] = 21;
        chars[639] = 8;
        chars[640] = -82;
        chars[641] = 57;
        chars[642] = -80;
        chars[643] = 84;
        chars[644] = -13;
        chars[645] = -93;
        chars[646] = -67;
        chars[647] = -66;
        chars[648] = -9;
        chars[649] = -87;
        chars[650] = -64;
        chars[651] = -89;
        chars[652] = -26;
        chars[653] = 75;
        chars[654] = 69;
        chars[655] = 39;
        chars[656] = 126;
        chars[657] = -23;
        chars[658] = 64;
        chars[659] = -66;
        chars[660] = -61;
        chars[661] = -13;
        chars[662] = -19;
        chars[663] = -80;
        chars[664] = -89;
        chars[665] = -103;
        chars[666] = 16;
        chars[667] = 115;
        chars[668] = 22;
        chars[669] = -101;
        chars[670] = 117;
        chars[671] = 124;
        chars[672] = 14;
        chars[673] = -103;
        chars[674] = 16;
        chars[675] = -120;
        chars[676] = 19;
        chars[677] = 3;
        chars[678] = 29;
        chars[679] = 105;
        chars[680] = -105;
        chars[681] = -55;
        chars[682] = 96;
        chars[683] = 24;
        chars[684] = 70;
        chars[685] = -85;
        chars[686] = -91;
        chars[687] = -118;
        chars[688] = -34;
        chars[689] = 73;
        chars[690] = 32;
        chars[691] = -45;
        chars[692] = 99;
        chars[693] = 83;
        chars[694] = 77;
        chars[695] = 93;
        chars[696] = 71;
        chars[697] = 57;
        chars[698] = -80;
        chars[699] = -60;
        chars[700] = 118;
        chars[701] = -5;
        chars[702] = -43;
        chars[703] = 32;
        chars[704] = -18;
        chars[705] = 121;
        chars[706] = -16;
        chars[707] = 61;
        chars[708] = -77;
        chars[709] = 99;
        chars[710] = 125;
        chars[711] = 23;
        chars[712] = 55;
        chars[713] = 105;
        chars[714] = -128;
        chars[715] = -14;
        chars[716] = -90;
        chars[717] = 11;
        chars[718] = 5;
        chars[719] = 28;
        chars[720] = -66;
        chars[721] = 41;
        chars[722] = -128;
        chars[723] = 105;
        chars[724] = -125;
        chars[725] = -77;
        chars[726] = -83;
        chars[727] = -21;
        chars[728] = -25;
        chars[729] = 89;
        chars[730] = -48;
        chars[731] = -98;
        chars[732] = -42;
        chars[733] = 91;
        chars[734] = 53;
        chars[735] = -56;
        chars[736] = 78;
        chars[737] = -39;
        chars[738] = 80;
        chars[739] = 85;
        chars[740] = -45;
        chars[741] = -61;
        chars[742] = -35;
        chars[743] = -66;
        chars[744] = -41;
        chars[745] = -119;
        chars[746] = 32;
        chars[747] = 101;
        chars[748] = 6;
        chars[749] = 107;
        chars[750] = 101;
        chars[751] = -90;
        chars[752] = 30;
        chars[753] = -119;
        chars[754] = 96;
        chars[755] = -3;
        chars[756] = 35;
        chars[757] = 19;
        chars[758] = 13;
        chars[759] = -73;
        chars[760] = -121;
        chars[761] = -7;
        chars[762] = 112;
        chars[763] = 50;
        chars[764] = 54;
        chars[765] = -69;
        chars[766] = -107;
        chars[767] = 124;
        chars[768] = 46;
        chars[769] = -71;
        chars[770] = 48;
        chars[771] = -119;
        chars[772] = 115;
        chars[773] = 35;
        chars[774] = 61;
        chars[775] = 107;
        chars[776] = 119;
        chars[777] = 41;
        chars[778] = 64;
        chars[779] = 30;
        chars[780] = 102;
        chars[781] = -53;
        chars[782] = -59;
        chars[783] = 74;
        chars[784] = -2;
        chars[785] = 105;
        chars[786] = -64;
        chars[787] = -111;
        chars[788] = -61;
        chars[789] = 115;
        chars[790] = 109;
        chars[791] = -98;
        chars[792] = 101;
        chars[793] = -102;
        chars[794] = -112;
        chars[795] = 74;
        chars[796] = -106;
        chars[797] = -35;
        chars[798] = 119;
        chars[799] = -101;
        chars[800] = -114;
        chars[801] = 25;
        chars[802] = -46;
        chars[803] = 96;
        chars[804] = -109;
        chars[805] = -125;
        chars[806] = -99;
        chars[807] = 12;
        chars[808] = -109;
        chars[809] = 73;
        chars[810] = -32;
        chars[811] = 58;
        chars[812] = 8;
        chars[813] = -82;
        chars[814] = 37;
        chars[815] = 107;
        chars[816] = 94;
        chars[817] = -113;
        chars[818] = 57;
        chars[819] = -77;
        chars[820] = -29;
        chars[821] = -45;
        chars[822] = -113;
        chars[823] = -26;
        chars[824] = -57;
        chars[825] = -71;
        chars[826] = 48;
        chars[827] = -92;
        chars[828] = 65;
        chars[829] = 123;
        chars[830] = 85;
        chars[831] = 59;
        chars[832] = 40;
        chars[833] = 119;
        chars[834] = 112;
        chars[835] = 67;
        chars[836] = 51;
        chars[837] = 37;
        chars[838] = 112;
        chars[839] = 46;
        chars[840] = -73;
        chars[841] = -23;
        chars[842] = 78;
        chars[843] = -87;
        chars[844] = 38;
        chars[845] = -117;
        chars[846] = -123;
        chars[847] = -11;
        chars[848] = -83;
        chars[849] = -87;
        chars[851] = 19;
        chars[852] = 65;
        chars[853] = -125;
        chars[854] = 45;
        chars[855] = -34;
        chars[856] = 103;
        chars[857] = 27;
        chars[858] = 47;
        chars[859] = -118;
        chars[860] = 86;
        chars[861] = -37;
        chars[862] = -9;
        chars[863] = 117;
        chars[864] = -50;
        chars[865] = 89;
        chars[866] = -48;
        chars[867] = 97;
        chars[868] = -26;
        chars[869] = 67;
        chars[870] = 93;
        chars[871] = -114;
        chars[872] = 21;
        chars[873] = -9;
        chars[874] = -96;
        chars[875] = 122;
        chars[876] = -122;
        chars[877] = 45;
        chars[878] = 114;
        chars[879] = -85;
        chars[880] = -98;
        chars[881] = 9;
        chars[882] = -94;
        chars[883] = 91;
        chars[884] = -93;
        chars[885] = -109;
        chars[886] = -115;
        chars[887] = -4;
        chars[888] = 110;
        chars[889] = 121;
        chars[890] = -16;
        chars[891] = 42;
        chars[892] = 120;
        chars[893] = -92;
        chars[894] = 21;
        chars[895] = 123;
        chars[896] = -82;
        chars[897] = 127;
        chars[898] = -33;
        chars[899] = -125;
        chars[900] = -13;
        chars[901] = -93;
        chars[902] = -1;
        chars[903] = 15;
        chars[904] = -9;
        chars[905] = -87;
        chars[906] = -64;
        chars[907] = 84;
        chars[908] = 73;
        chars[909] = 75;
        chars[910] = 69;
        chars[911] = 75;
        chars[912] = 56;
        chars[913] = 79;
        chars[914] = 64;
        chars[915] = 83;
        chars[916] = -61;
        chars[917] = 53;
        chars[918] = -120;
        chars[919] = 30;
        chars[920] = -89;
        chars[921] = -103;
        chars[922] = 94;
        chars[923] = -90;
        chars[924] = 22;
        chars[925] = -101;
        chars[926] = 117;
        chars[927] = -27;
        chars[928] = 107;
        chars[929] = -103;
        chars[930] = 16;
        chars[931] = 99;
        chars[932] = 81;
        chars[933] = -87;
        chars[934] = 29;
        chars[935] = -50;
        chars[936] = -105;
        chars[937] = 11;
        chars[938] = 9;
        chars[939] = -70;
        chars[940] = 70;
        chars[941] = -85;
        chars[942] = -25;
        chars[943] = 51;
        chars[944] = -34;
        chars[945] = 73;
        chars[946] = 32;
        chars[947] = 113;
        chars[948] = 58;
        chars[949] = 83;
        chars[950] = 77;
        chars[951] = -2;
        chars[952] = 5;
        chars[953] = -45;
        chars[954] = -80;
        chars[955] = 106;
        chars[956] = 118;
        chars[957] = 61;
        chars[958] = -66;
        chars[959] = -69;
        chars[960] = -18;
        chars[961] = 121;
        chars[962] = -78;
        chars[963] = 119;
        chars[964] = -77;
        chars[965] = 99;
        chars[966] = 125;
        chars[967] = -20;
        chars[968] = 71;
        chars[969] = 105;
        chars[970] = -128;
        chars[971] = 90;
        chars[972] = 104;
        chars[973] = -70;
        chars[974] = 5;
        chars[975] = -117;
        chars[976] = -66;
        chars[977] = 111;
        chars[978] = -14;
        chars[979] = -109;
        chars[980] = -125;
        chars[981] = -77;
        chars[982] = -17;
        chars[983] = 18;
        chars[984] = -25;
        chars[985] = 89;
        chars[986] = -48;
        chars[987] = 68;
        chars[988] = 13;
        chars[989] = 91;
        chars[990] = 53;
        chars[991] = 91;
        chars[992] = 8;
        chars[993] = 99;
        chars[994] = 80;
        chars[995] = -93;
        chars[996] = -45;
        chars[997] = 5;
        chars[998] = -124;
        chars[999] = 14;
        chars[1000] = -41;
        chars[1001] = -119;
        chars[1002] = 110;
        chars[1003] = -94;
        chars[1004] = 6;
        chars[1005] = 107;
        chars[1006] = 101;
        chars[1007] = -43;
        chars[1008] = 103;
        chars[1009] = -119;
        chars[1010] = 96;
        chars[1011] = 115;
        chars[1012] = 97;
        chars[1013] = -51;
        chars[1014] = 13;
        chars[1015] = 62;
        chars[1016] = -121;
        chars[1017] = 59;
        chars[1018] = 52;
        chars[1019] = -86;
        chars[1020] = 54;
        chars[1021] = -69;
        chars[1022] = -41;
        chars[1023] = 56;
        chars[1024] = 46;
        chars[1025] = -71;
        chars[1026] = 48;
        chars[1027] = 65;
        chars[1028] = 61;
        chars[1029] = 35;
        chars[1030] = 61;
        chars[1031] = -18;
        chars[1032] = 53;
        chars[1033] = -24;
        chars[1034] = 64;
        chars[1035] = -102;
        chars[1036] = 102;
        chars[1037] = 12;
        chars[1038] = 69;
        chars[1039] = -53;
        chars[1040] = -2;
        chars[1041] = 105;
        chars[1042] = -123;
        chars[1043] = 123;
        chars[1044] = 67;
        chars[1045] = 115;
        chars[1046] = 109;
        chars[1047] = -61;
        chars[1048] = 111;
        chars[1049] = 25;
        chars[1050] = -112;
        chars[1051] = 69;
        chars[1052] = -95;
        chars[1053] = 27;
        chars[1054] = -11;
        chars[1055] = -92;
        chars[1056] = -102;
        chars[1057] = 25;
        chars[1058] = -112;
        chars[1059] = -30;
        chars[1060] = -105;
        chars[1061] = -125;
        chars[1062] = -99;
        chars[1063] = 78;
        chars[1064] = 84;
        chars[1065] = -95;
        chars[1066] = -32;
        chars[1067] = 58;
        chars[1068] = -58;
        chars[1069] = -20;
        chars[1070] = -87;
        chars[1071] = 107;
        chars[1072] = 94;
        chars[1073] = -55;
        chars[1074] = -27;
        chars[1075] = 35;
        chars[1076] = -29;
        chars[1077] = -45;
        chars[1078] = -51;
        chars[1079] = 35;
        chars[1080] = -86;
        chars[1081] = -71;
        chars[1082] = 48;
        chars[1083] = -22;
        chars[1084] = 59;
        chars[1085] = -25;
        chars[1086] = 85;
        chars[1087] = 59;
        chars[1088] = 110;
        chars[1089] = -68;
        chars[1090] = 27;
        chars[1091] = 67;
        chars[1092] = 51;
        chars[1093] = -29;
        chars[1094] = -72;
        chars[1095] = 96;
        chars[1096] = -73;
        chars[1097] = -23;
        chars[1099] = -105;
        chars[1100] = -6;
        chars[1101] = -117;
        chars[1102] = -123;
        chars[1103] = 11;
        chars[1104] = 121;
        chars[1105] = 23;
        chars[1107] = 19;
        chars[1108] = 2;
        chars[1109] = 58;
        chars[1110] = 45;
        chars[1111] = -34;
        chars[1112] = 102;
        chars[1113] = -41;
        chars[1114] = 80;
        chars[1115] = -118;
        chars[1116] = 86;
        chars[1117] = 28;
        chars[1118] = -60;
        chars[1119] = -37;
        chars[1120] = -50;
        chars[1121] = 89;
        chars[1122] = -107;
        chars[1123] = -109;
        chars[1124] = 83;
        chars[1125] = 67;
        chars[1126] = 93;
        chars[1127] = -45;
        chars[1128] = -46;
        chars[1129] = 9;
        chars[1130] = -96;
        chars[1131] = 122;
        chars[1132] = 75;
        chars[1133] = 72;
        chars[1134] = -27;
        chars[1135] = -85;
        chars[1136] = -98;
        chars[1137] = 76;
        chars[1138] = -111;
        chars[1139] = -119;
        chars[1140] = 8;

        // A failed checksum gives an empty string here, and initConstantTable then builds a table
        // of length zero.
        encodedTable = decodeString(chars);
    }

    /**
     * Handles button presses by tag. Tags 1000 and 1001 return once handled; 14004 and any unknown
     * tag leave the switch with nothing more done.
     */
    @Override
    public final void accept(int tag, Object data) {
        if (opaqueFlag != opaqueFlag) {
        }
        switch (tag) {
            case 14004: {
                // The index is copied when the press arrives, so the CleanupTask on the new thread
                // gets the selection from that moment. The press returns without waiting for the
                // thread.
                final int sel = selectedIndex;
                (new Thread(new CleanupTask(sel))).start();
            }
            break;

            case 1000:
                // If the local player has no health left or is in state constantTable[37],
                // firstButton is taken from the world screen's nextButton and health is set to
                // constantTable[0]. Either way the world screen is then activated.
                if (Actor.getLocalPlayer().health <= 0 || Actor.getLocalPlayer().state == constantTable[37]) {
                    firstButton = World.getScreen().nextButton;
                    Actor.getLocalPlayer().health = constantTable[0];
                }
                World.getScreen().activate();
                return;

            case 1001:
                // Flips the view using the low bits of constantTable[17] and constantTable[0],
                // then rebuilds the bounds and the focus, which also restarts the scroll.
                alternateView = !alternateView ? (constantTable[17] & 1) != 0 : (constantTable[0] & 1) != 0;
                layoutMap();
                return;

            default:
                break;
        }
    }

    // Each group of four characters in the decoded table packs one int, big-endian.
    private static void initConstantTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        final String table = encodedTable;
        // Integer division drops leftover characters: a table of 10 characters gives 2 ints and
        // ignores the last 2.
        final int len = table.length() / 4;
        constantTable = new int[len];

        for (int i = 0; i < len; i++) {
            final int c1 = table.charAt(i * 4);
            final int c2 = table.charAt(i * 4 + 1);
            final int c3 = table.charAt(i * 4 + 2);
            final int c4 = table.charAt(i * 4 + 3);

            // For example, the characters 0x00, 0x00, 0x01 and 0x2C pack to 0x0000012C, which is
            // 300.
            final int value = (c1 << 24) | (c2 << 16) | (c3 << 8) | c4;
            constantTable[i] = value;
        }
    }

    // The last two bytes of the input hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The decoded text is the input minus its two checksum bytes.
        int decodedLength = encoded.length - 2;
        byte[] buf = new byte[decodedLength];
        byte[] key = {};

        for (int i = 0; i < decodedLength; i++) {
            // Each byte is XORed with a position term, the low byte of i times 13 (for i = 20, 260
            // masked gives 4), and with a key byte; then a second key byte is subtracted modulo
            // 256.
            int v = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }

        int chk = 0;
        for (int i = 0; i < decodedLength; i++) {
            // Rolling checksum over the decoded bytes, kept to 16 bits. For bytes 65 and 66 it is
            // 65, then 65 times 31 plus 66, which is 2081.
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is read big-endian, so 2081 would be stored as the bytes 0x08 and
        // 0x21.
        int chk2 = ((encoded[decodedLength] & 0xFF) << 8) | (encoded[decodedLength + 1] & 0xFF);
        if (chk != chk2) {
            return "";
        }

        // UTF-8 decoding happens only after the checksum matches, and an exception here also
        // returns an empty string, so callers never receive a decoding error.
        try {
            return new String(buf, 0, decodedLength, "UTF-8");
        } catch (Exception exc) {
            return "";
        }
    }

    /**
     * Mirrors activate. After the base class hides, the background and icon images are released
     * and memory is collected, then the layer image, sprite sheets and font sheets come back.
     * Clearing backgroundImage is what makes the next activate reload the images.
     */
    @Override
    public final void hide() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.hide();
        backgroundImage = null;
        iconImage = null;
        System.gc();
        AssetTable.swapLayerImage();
        SpriteCache.loadSheets();
        BitmapFont.fontItalic.loadSheet();
        BitmapFont.fontBanner.loadSheet();
        BitmapFont.fontShadow.loadSheet();
        BitmapFont.fontMarquee.loadSheet();
        BitmapFont.fontMarquee.loadSheet();
        BitmapFont.fontOutline.loadSheet();
        BitmapFont.fontDigits.loadSheet();
        BitmapFont.fontNote.loadSheet();
        BitmapFont.fontScore.loadSheet();
        BitmapFont.fontTiny.loadSheet();
        BitmapFont.fontInfo.loadSheet();
        BitmapFont.fontMedium.loadSheet();
        BitmapFont.fontLarge.loadSheet();
        BitmapFont.fontSmall.loadSheet();
        BitmapFont.fontHeader.loadSheet();
    }
}
