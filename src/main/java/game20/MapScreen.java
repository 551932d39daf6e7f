/*
 * Shows a scrollable map screen in two modes: an indoor mode that draws the current tile map with
 * mobs, units, marked actors, events and the local player as coloured squares, and an outdoor mode
 * that draws a background image with labelled nodes from nodeX/nodeY. handleInput moves a cursor
 * (targetX/targetY) with keys or taps, sets a requested scroll (deltaX/deltaY) that centres the
 * cursor, and eases the applied scroll toward it each frame. selectNearestNode picks the node
 * under the cursor and sends it when the same node is picked twice in a row. onShow frees tile,
 * sheet and font images, loads the map images, sets the origin and calls initView, and onExit
 * reloads what onShow freed. Most state is static and shared through the instance from
 * getInstance, and the static initializer must fill constants58 first, since the constructor, the
 * node arrays and every other method read it.
 */
package game20;

import javax.microedition.lcdui.Image;

/**
 * Fields are mostly static, so images, layout and selection persist between showings of the one
 * shared instance; as a Callback2 it passes itself to each MenuItem it creates.
 */
public final class MapScreen extends BattleScreen implements Callback2 {

    /**
     * Cursor position in map coordinates, before the scroll is subtracted; key moves change it in
     * steps of constants58[30], and a tap sets it to scroll plus the press point.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Requested scroll, normally the cursor minus MainCanvas.centerX/centerY so the cursor sits at
     * screen centre; handleInput eases scrollX/scrollY toward it, while drags change it directly.
     */
    private static int deltaX;
    private static int deltaY;
    /**
     * Scroll actually applied: draw translates by -scrollX/-scrollY, and handleInput keeps it
     * within 0..maxScrollX and 0..maxScrollY while easing.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Gap between requested and applied scroll for this frame, shifted left by constants58[17];
     * only used inside the easing step of handleInput.
     */
    private static int stepX;
    private static int stepY;
    /**
     * Easing accumulators: each frame the step is added, the value shifted right by
     * constants58[30] moves the scroll, and the rest is masked with constants58[31] and carried
     * into the next frame.
     */
    private static int velX;
    private static int velY;
    /**
     * Gates the drag branch of handleInput: it is set from constants58[17] when a move starts in
     * the map area and reset from constants58[0] on every release.
     */
    private boolean autoScroll;
    /**
     * Pointer position at the previous drag frame, so each frame scrolls only by the movement
     * since then.
     */
    private int savedX;
    private int savedY;

    /**
     * Top-left of the indoor map image in map coordinates, centred on screen by initView and
     * pinned at 0 when the image is larger than the screen.
     */
    private int viewX;
    private int viewY;

    /**
     * Filled once by initStrings in the static initializer; the three image names are passed to
     * MainCanvas.loadImage in onShow, and secondaryLabel titles the secondary menu item.
     */
    private static String secondaryLabel;
    private static String backgroundName;
    private static String markerName;
    private static String cursorImageName;

    /**
     * Shared by all showings; onShow loads all three when backgroundImage is null, and onExit
     * clears backgroundImage and markerImage so the next onShow loads them again.
     */
    private static Image backgroundImage;
    private static Image markerImage;
    private static Image shadowImage;

    /**
     * Screen offset of the outdoor background; node positions in nodeX/nodeY are relative to it.
     * onShow recomputes each axis only when the screen is larger than the image on that axis,
     * otherwise the last value stays.
     */
    private static int originX;
    private static int originY;

    /**
     * Largest scroll on each axis; initView clamps it to at least 0, so a map that fits the screen
     * cannot scroll on that axis.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * Largest cursor position, set by initView for the current mode and then reduced there by
     * constants58[13].
     */
    private int maxX;
    private int maxY;

    /**
     * Node index read from World.getActiveNode every input frame; draw treats a negative value as
     * no active node.
     */
    private static int currentNode;
    /**
     * Node under the cursor as found by selectNearestNode, or constants58[4] when no node is
     * within range or after a pick was confirmed.
     */
    private static int selectedIndex;
    /**
     * Value selectedIndex had before the latest selectNearestNode call; a repeat of it confirms
     * the pick.
     */
    private static int lastSelected;

    /**
     * Text placed before selectedIndex in the location label drawn near the top of the screen.
     */
    private static String locationPrefix;
    /**
     * Size of backgroundImage as reported by ScaledGraphics, read once when the image is loaded;
     * it decides how the outdoor background is anchored and whether onShow recomputes
     * originX/originY.
     */
    private static int imageWidth;
    private static int imageHeight;

    /**
     * Node positions relative to originX/originY, using the same indexes as TileMap2.menuItems;
     * built in the static initializer, where slots whose x and y both equal constants58[17] are
     * placeholders that draw gives no cursor or label.
     */
    private static int[] nodeX;
    private static int[] nodeY;
    /**
     * Chooses the indoor tile-map view over the outdoor node map; changed by event 1001 and read
     * by initView and draw.
     */
    private boolean indoor;

    /**
     * Screen-local frame counter that handleInput advances and wraps; the blinking in draw uses
     * MainCanvas.frameCounter instead.
     */
    private static int frameCounter;

    /**
     * Integer table unpacked by initConstants62 from encodedTable; nearly every number in this
     * class is read from it by index, so its order must match the indexes used here.
     */
    private static int[] constants58;
    /**
     * The single screen created lazily by getInstance.
     */
    private static MapScreen instance;

    /**
     * Sets the label and image name strings and encodedTable through decodeString182; must run
     * before initConstants62, which reads encodedTable.
     */
    private static void initStrings()
    {
        secondaryLabel = decodeString182(new byte[0]);

        backgroundName = decodeString182(new byte[] { -35, 64, -113, 53, -29, -79, -108, 48, 0 });
        markerName = decodeString182(new byte[0]);
        cursorImageName = decodeString182(new byte[0]);

        locationPrefix = decodeString182(new byte[0]);

        byte[] mapStringData = {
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
            -98, 76, -111, -119, 8,
        };

        // The integer table is kept as one string; initConstants62 later splits it into ints four
        // chars at a time.
        encodedTable = decodeString182(mapStringData);
    }

    /**
     * Creates the three menu items, passing this screen and constants58[1], constants58[2] and
     * constants58[3], and sets lastSelected to the none-value; it relies on the static initializer
     * having filled constants58 already.
     */
    public MapScreen()
    {
        autoScroll = ((constants58[0] != 0) ? true : false);
        tertiaryTarget = new MenuItem(StringConstants.tertiaryLabel, this, constants58[1], null);
        primaryTarget = new MenuItem(StringConstants.primaryLabel, this, constants58[2], null);
        secondaryTarget = new MenuItem(secondaryLabel, this, constants58[3], null);

        lastSelected = constants58[4];
    }

    private static int guardValue;

    /**
     * Finds the first node whose absolute position (origin plus node offset) lies less than
     * constants58[13] from the cursor on both axes, a square test rather than a distance. If the
     * call before found the same node, the pick is sent through PacketSender and both selection
     * fields go back to constants58[4]. Any two consecutive calls that land on the same node
     * confirm it, whether they come from key moves, taps or onShow, so two small key steps inside
     * one node's box also send it.
     */
    private static void selectNearestNode()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        // Keep the previous result before it is overwritten; the confirmation test below compares
        // against it.
        lastSelected = selectedIndex;
        selectedIndex = constants58[4];
        // Scans in index order starting at constants58[0] and stops at the first hit, so where two
        // node boxes overlap the lower index wins; placeholder slots are not skipped here.
        for (int i = constants58[0]; i < nodeX.length; i++) {
            if (TrigMath.abs(targetX - (originX + nodeX[i])) < constants58[13]
                && TrigMath.abs(targetY - (originY + nodeY[i])) < constants58[13]) {
                selectedIndex = i;
                // picking the same node twice in a row confirms it
                if (lastSelected != constants58[4]
                    && lastSelected == selectedIndex) {
                    // Only a confirmed index is sent; afterwards both fields are reset so the next
                    // hit starts a new pair instead of confirming again.
                    PacketSender.getInstance().sendSelection(
                        selectedIndex);
                    lastSelected = constants58[4];
                    selectedIndex = constants58[4];
                    return;
                }
                break;
            }
        }
    }

    /**
     * Per-frame update: base input first, then the frame counter, scroll easing, key moves, touch
     * drags and taps, and finally menu item layout for wide touch screens. Key moves and taps both
     * end in selectNearestNode, while drags only move the view and leave the selection as it is.
     */
    @Override
    public final void handleInput()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        // The base screen handles its own input before the map reacts to the same key and pointer
        // state.
        super.handleInput();

        // Wraps to constants58[0] as soon as it exceeds constants58[29], so a counter that starts
        // in that range stays in it.
        frameCounter += constants58[17];
        if (frameCounter > constants58[29]) {
            frameCounter = constants58[0];
        }

        if (scrollX != deltaX || scrollY != deltaY) {
            // ease the view toward the requested scroll position
            stepX = deltaX - scrollX << constants58[17];
            stepY = deltaY - scrollY << constants58[17];

            velX += stepX;
            // The right shift keeps the sign, so a negative gap moves the scroll back toward
            // smaller values.
            scrollX += velX >> constants58[30];
            velX &= constants58[31];

            velY += stepY;
            scrollY += velY >> constants58[30];
            velY &= constants58[31];

            // Clamped after each easing step; deltaX/deltaY are not clamped here, so while a
            // request points past an edge the block keeps running and re-clamping every frame.
            if (scrollX < 0) {
                scrollX = constants58[0];
            }

            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }

            if (scrollY < 0) {
                scrollY = constants58[0];
            }

            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
        }

        // Set to constants58[17] by any direction key and only tested for non-zero below.
        int moved = constants58[0];

        // Keys are read independently, so two held keys combine into a diagonal move; index
        // constants58[5] moves toward smaller y, stopping constants58[13] before originY.
        if (MainCanvas.keyPressed[constants58[5]]) {
            targetY -= constants58[30];
            if (targetY < originY - constants58[13]) {
                targetY = originY - constants58[13];
            }
            moved = constants58[17];
        }

        // Index constants58[19] moves toward larger y, capped at maxY.
        if (MainCanvas.keyPressed[constants58[19]]) {
            targetY += constants58[30];
            if (targetY > maxY) {
                targetY = maxY;
            }
            moved = constants58[17];
        }

        // Index constants58[30] moves toward smaller x; the step size is the same entry
        // constants58[30].
        if (MainCanvas.keyPressed[constants58[30]]) {
            targetX -= constants58[30];
            if (targetX < originX - constants58[13]) {
                targetX = originX - constants58[13];
            }
            moved = constants58[17];
        }

        // Index constants58[32] moves toward larger x, capped at maxX.
        if (MainCanvas.keyPressed[constants58[32]]) {
            targetX += constants58[30];
            if (targetX > maxX) {
                targetX = maxX;
            }
            moved = constants58[17];
        }

        // After a key move the request recentres the cursor; the easing above follows over the
        // next frames and its clamp stops the view at the map edge.
        if (moved != 0) {
            deltaX = targetX - MainCanvas.centerX;
            deltaY = targetY - MainCanvas.centerY;
            selectNearestNode();
        }

        World.getInstance();
        // Refreshed every frame so draw labels whichever node World currently reports as active.
        currentNode = World.getActiveNode();

        // A move that ends above the bottom strip (screenHeight minus BattleScreen.offsetY) starts
        // a drag: touchMoved and autoScroll are assigned from constants58[0] and constants58[17]
        // and the pointer is recorded; moves in the strip are not handled here.
        if (MainCanvas.touchMoved
            && MainCanvas.pointerY < MainCanvas.screenHeight
            - BattleScreen.offsetY) {
            MainCanvas.touchMoved = ((constants58[0] != 0) ? true : false);
            autoScroll = ((constants58[17] != 0) ? true : false);
            savedX = MainCanvas.pointerX;
            savedY = MainCanvas.pointerY;
        } else if (MainCanvas.pointerDown && autoScroll) {

            // The view moves opposite to the finger: dragging 5 pixels right lowers deltaX by 5,
            // so the map content follows the finger.
            deltaX -= MainCanvas.pointerX - savedX;
            deltaY -= MainCanvas.pointerY - savedY;

            // Drags clamp the request themselves, because the easing block and its clamp do not
            // run once scroll equals delta.
            if (deltaX < 0) {
                deltaX = constants58[0];
            }
            if (deltaY < 0) {
                deltaY = constants58[0];
            }
            if (deltaX > maxScrollX) {
                deltaX = maxScrollX;
            }
            if (deltaY > maxScrollY) {
                deltaY = maxScrollY;
            }

            // The scroll jumps straight to the request, so dragging has no easing lag, and equal
            // values also keep the easing block idle next frame.
            scrollX = deltaX;
            scrollY = deltaY;

            // The current pointer becomes the base for the next frame's movement.
            savedX = MainCanvas.pointerX;
            savedY = MainCanvas.pointerY;
        }

        // A finished press is a tap when pressX minus pointerX and pressY minus pointerY are both
        // below constants58[13]; a tap converts the press point to map coordinates by adding the
        // scroll and subtracting constants58[19].
        if (MainCanvas.pointerHeld) {
            int dx = MainCanvas.pressX - MainCanvas.pointerX;
            int dy = MainCanvas.pressY - MainCanvas.pointerY;

            if (dx < constants58[13] && dy < constants58[13]) {
                targetX = scrollX + MainCanvas.pressX - constants58[19];
                targetY = scrollY + MainCanvas.pressY - constants58[19];
                selectNearestNode();
            }

            // Both flags are assigned from constants58[0] after every release, tap or not.
            autoScroll = ((constants58[0] != 0) ? true : false);
            MainCanvas.pointerHeld = ((constants58[0] != 0) ? true : false);
        }

        // On touch screens at least constants58[33] wide the menu items are placed around
        // screenWidth / constants58[5] on one row constants58[8] above the bottom; this runs every
        // frame, and secondaryTarget is null in indoor mode, hence the checks.
        if (MainCanvas.hasPointer
            && MainCanvas.screenWidth >= constants58[33]) {
            if (secondaryTarget != null) {
                secondaryTarget.x = MainCanvas.screenWidth / constants58[5]
                    - constants58[34];
            }
            primaryTarget.x = MainCanvas.screenWidth / constants58[5]
                - constants58[35];
            tertiaryTarget.x = MainCanvas.screenWidth / constants58[5]
                + constants58[36];
            tertiaryTarget.y = primaryTarget.y = MainCanvas.screenHeight
                - constants58[8];
            if (secondaryTarget != null) {
                secondaryTarget.y = primaryTarget.y;
            }
        }
    }

    /**
     * Rebuilds the layout for the current mode: which menu items exist, where the indoor image
     * sits, the scroll limits, the cursor limits, the starting cursor and the request that centres
     * it. onShow must set originX/originY first, since the outdoor cursor start and limits use
     * them.
     */
    private void initView()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        // Indoor mode has no secondary item and outdoor mode recreates it, so switching modes
        // through event 1001 removes and restores it.
        if (indoor) {
            secondaryTarget = null;
        } else {
            secondaryTarget = new MenuItem(secondaryLabel, this,
                constants58[3], null);
        }
        int imgWidth = ScaledGraphics
            .getImageWidth(TileMap2.mapImage);

        // Centres the map image, with constants58[6] taken off the height; a 100-wide image on a
        // 240-wide screen gives (240 - 100) / constants58[5].
        viewX = (MainCanvas.screenWidth - imgWidth) / constants58[5];
        viewY = (MainCanvas.screenHeight - constants58[6] - ScaledGraphics
            .getImageHeight(TileMap2.mapImage))
            / constants58[5];
        // An image larger than the screen gives a negative offset; it is pinned at 0 and scrolling
        // reveals the rest.
        if (viewX < 0) {
            viewX = constants58[0];
        }
        if (viewY < 0) {
            viewY = constants58[0];
        }

        if (indoor) {
            // Indoor limits come from the image size plus margins constants58[6] and
            // constants58[7]; a 300-wide image on a 240-wide screen can scroll up to 300 +
            // constants58[6] - 240.
            maxScrollX = imgWidth + constants58[6]
                - MainCanvas.screenWidth;
            maxScrollY = ScaledGraphics
                .getImageHeight(TileMap2.mapImage)
                + constants58[7] - MainCanvas.screenHeight;
            maxX = imgWidth + constants58[6];
            maxY = ScaledGraphics
                .getImageHeight(TileMap2.mapImage) + constants58[7];
            // The cursor range covers at least the visible area, so on a small map the cursor can
            // still reach the screen's right side and the strip above the menu row.
            if (maxY < MainCanvas.screenHeight
                - constants58[8]) {
                maxY = MainCanvas.screenHeight
                    - constants58[8];
            }
            if (maxX < MainCanvas.screenWidth) {
                maxX = MainCanvas.screenWidth;
            }
            // The cursor starts on the local player, whose tile coordinates are divided by
            // constants58[9] to get image pixels; draw uses the same divisor for every actor.
            targetX = viewX + (Actor
                .getLocalPlayer().tileX / constants58[9]);
            targetY = viewY + (Actor
                .getLocalPlayer().tileY / constants58[9]);
        } else {
            // Outdoor limits come from fixed sizes in the constant table, not from the background
            // image size.
            maxScrollX = constants58[10]
                - MainCanvas.screenWidth;
            maxScrollY = constants58[10]
                - MainCanvas.screenHeight;
            // The cursor starts on node TileMap2.cameraOffset, which indexes nodeX and nodeY
            // directly and so must lie within the node arrays.
            targetX = nodeX[TileMap2.cameraOffset]
                + originX;
            targetY = nodeY[TileMap2.cameraOffset]
                + originY;
            maxX = constants58[11] + originX;
            maxY = constants58[12] + originY;
        }

        // Both modes shrink the cursor range by constants58[13], the same margin the key clamps
        // use on the low side.
        maxX -= constants58[13];
        maxY -= constants58[13];
        // A map that fits the screen gives a negative limit; 0 turns scrolling off on that axis.
        if (maxScrollX < 0) {
            maxScrollX = constants58[0];
        }
        if (maxScrollY < 0) {
            maxScrollY = constants58[0];
        }
        // Scroll restarts at the top-left and the request is set to centre the cursor, so after
        // each initView the easing in handleInput slides the view over to the cursor.
        scrollY = constants58[0];
        scrollX = constants58[0];
        deltaY = constants58[0];
        deltaX = constants58[0];
        deltaX = targetX - MainCanvas.centerX;
        deltaY = targetY - MainCanvas.centerY;
    }

    /**
     * Prepares the screen: frees tile images, frame sheets and most font images, loads the map
     * images if needed, computes the outdoor origin, rebuilds the layout through initView and
     * picks the node under the starting cursor. onExit reloads what is freed here, so the two
     * calls must stay paired.
     */
    @Override
    public final void onShow()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        super.onShow();
        // The game view's sheets and tile images are released here and reloaded in onExit.
        ImageFrameCache.releaseSheets();
        TileMap2.releaseImages();
        // Menu items are rebuilt on every show; initView below drops the secondary one again in
        // indoor mode.
        tertiaryTarget = new MenuItem(StringConstants.tertiaryLabel, this, constants58[1], null);
        primaryTarget = new MenuItem(StringConstants.primaryLabel, this, constants58[2], null);
        secondaryTarget = new MenuItem(secondaryLabel, this, constants58[3], null);
        // backgroundImage doubles as the loaded flag; since onExit clears it, each new showing
        // loads all three images and rereads the image size.
        if (backgroundImage == null) {
            backgroundImage = MainCanvas.loadImage(backgroundName);
            markerImage = MainCanvas.loadImage(markerName);
            shadowImage = MainCanvas.loadImage(cursorImageName);
            imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
            imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }

        // When the screen is wider than the image, originX centres it with a further shift of
        // constants58[9]; otherwise originX keeps its last value.
        if (MainCanvas.screenWidth > imageWidth) {
            originX = MainCanvas.centerX - imageWidth
                / constants58[5] - constants58[9];
        }
        // The vertical origin centres the image only when the screen is taller than it, with no
        // extra shift.
        if (MainCanvas.screenHeight > imageHeight) {
            originY = MainCanvas.centerY - imageHeight
                / constants58[5];
        }
        // initView needs the origin just computed, and selectNearestNode needs the cursor that
        // initView places.
        initView();
        selectNearestNode();
        // fontSubtitle, fontCaption and fontLabel, which draw uses, are not in this list; onExit
        // reloads the same fonts unloaded here.
        BitmapFont.fontShadow.unloadImage();
        BitmapFont.fontCompact.unloadImage();
        BitmapFont.fontTiny.unloadImage();
        BitmapFont.fontHighlight
            .unloadImage();
        BitmapFont.fontHighlight
            .unloadImage();
        BitmapFont.fontOutline.unloadImage();
        BitmapFont.fontLarge.unloadImage();
        BitmapFont.fontSymbol.unloadImage();
        BitmapFont.fontHeading.unloadImage();
        BitmapFont.fontAccent.unloadImage();
        BitmapFont.fontDefault.unloadImage();
        BitmapFont.fontBold.unloadImage();
        BitmapFont.fontItalic.unloadImage();
        BitmapFont.fontRegular.unloadImage();
        BitmapFont.fontSmall.unloadImage();
        // Collect after dropping the references so the freed images can be reclaimed before the
        // map is drawn.
        System.gc();
        lastSelected = constants58[4];
        // Keeps TileMap2.spriteIndex in step with the camera node on each show.
        TileMap2.spriteIndex = TileMap2.cameraOffset;
    }

    /**
     * Draws the whole screen in map coordinates: it clears to colour constants58[0], shifts by
     * constants58[13] and by the scroll, draws the indoor or the outdoor map, then adds the
     * location label and the marker legend. selectedDrawn records whether a marker was drawn,
     * which moves the label and turns on the legend.
     */
    @Override
    public final void draw(ScaledGraphics g)
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        int selectedDrawn = constants58[0];
        g.setColor(constants58[0]);
        g.fillRect(constants58[0],
            constants58[0], MainCanvas.screenWidth,
            MainCanvas.screenHeight);
        g.translate(constants58[13],
            constants58[13]);
        // Until the translation is undone, a map point appears on screen at that point plus
        // constants58[13] minus the scroll.
        g.translate(-scrollX, -scrollY);

        if (indoor) {
            // Indoor: map image first, then squares in the order mobs, linked units, marked
            // actors, events and player, so later ones cover earlier ones.
            g.drawImage(TileMap2.mapImage, viewX,
                viewY, constants58[0]);

            for (int i = constants58[0]; i < World.mobs.size();
                i++) {
                Mob e = (Mob) World.mobs.elementAt(i);
                // Mob positions are divided by constants58[9], the same divisor as actor tiles, to
                // land on image pixels.
                int px = e.posX / constants58[9];
                int py = e.posY / constants58[9];

                // Colour by level: more than constants58[5] below the player uses constants58[14],
                // more than constants58[5] above uses constants58[15], and anything in between
                // uses constants58[16].
                if (e.level < Actor
                    .getLocalPlayer().level
                    - constants58[5]) {
                    g.setColor(constants58[14]);
                } else if (e.level > Actor
                    .getLocalPlayer().level
                    + constants58[5]) {
                    g.setColor(constants58[15]);
                } else {
                    g.setColor(constants58[16]);
                }

                g.fillRect(viewX + px - constants58[17],
                    viewY + py - constants58[17],
                    constants58[18], constants58[18]);
            }

            for (int i = constants58[0]; i < World.units.size();
                i++) {
                Unit unit = (Unit) World.units.elementAt(i);
                // Only units linked to an actor other than the local player are shown, and they
                // blink: drawn while MainCanvas.frameCounter % constants58[13] is below
                // constants58[19], as an outer square of size constants58[21] with an inner square
                // of size constants58[18].
                if (unit.link != null
                    && unit.link != Actor
                    .getLocalPlayer()) {
                    int px = unit.link.tileX
                        / constants58[9];
                    int py = unit.link.tileY
                        / constants58[9];
                    if (MainCanvas.frameCounter
                        % constants58[13] < constants58[19]) {
                        g.setColor(constants58[20]);
                        g.fillRect(viewX + px
                            - constants58[5], viewY
                            + py - constants58[5],
                            constants58[21],
                            constants58[21]);
                        g.setColor(constants58[22]);
                        g.fillRect(viewX + px
                            - constants58[17], viewY
                            + py - constants58[17],
                            constants58[18],
                            constants58[18]);
                    }
                }
            }

            World.getInstance();
            // World's marker list is refreshed before markedActors is read.
            World.updateMarkers();

            for (int i = constants58[0]; i < World.markedActors.size();
                i++) {
                // Entries must be AnimatedSprite or the cast throws; each gets a steady square and
                // the marker image, and drawing any of them sets selectedDrawn.
                Actor mob = (AnimatedSprite) World.markedActors
                    .elementAt(i);
                int px = mob.tileX / constants58[9];
                int py = mob.tileY / constants58[9];

                g.setColor(constants58[20]);
                g.fillRect(viewX + px - constants58[5],
                    viewY + py - constants58[5],
                    constants58[21],
                    constants58[21]);
                g.setColor(constants58[22]);
                g.fillRect(viewX + px - constants58[17],
                    viewY + py - constants58[17],
                    constants58[18],
                    constants58[18]);

                g.drawImage(markerImage, viewX + px,
                    viewY + py, constants58[18]);
                selectedDrawn = constants58[17];
            }

            // Event regions from TileMap2.eventList are drawn at (x + width) / constants58[5] and
            // (y + height) / constants58[5], divided by constants58[9], blinking in the same phase
            // as linked units.
            for (int i = constants58[0]; i < TileMap2.eventList
                .size(); i = (byte) (i + constants58[17])) {
                Bounds2 er = (Bounds2) TileMap2.eventList
                    .elementAt(i);
                int px = (er.x + er.width) / constants58[5]
                    / constants58[9];
                int py = (er.y + er.height) / constants58[5]
                    / constants58[9];

                if (MainCanvas.frameCounter
                    % constants58[13] < constants58[19]) {
                    g.setColor(constants58[0]);
                    g.fillRect(viewX + px - constants58[5],
                        viewY + py - constants58[5],
                        constants58[21],
                        constants58[21]);
                    g.setColor(constants58[20]);
                    g.fillRect(viewX + px
                        - constants58[17], viewY
                        + py - constants58[17],
                        constants58[18],
                        constants58[18]);
                }
            }

            // The player's outer square is always drawn, so the player stays visible while the
            // inner square blinks.
            int px = Actor
                .getLocalPlayer().tileX / constants58[9];
            int py = Actor
                .getLocalPlayer().tileY / constants58[9];

            g.setColor(constants58[20]);
            g.fillRect(viewX + px - constants58[5],
                viewY + py - constants58[5],
                constants58[21], constants58[21]);

            // The inner square shows only while MainCanvas.frameCounter % constants58[13] exceeds
            // constants58[21].
            if (MainCanvas.frameCounter
                % constants58[13] > constants58[21]) {
                g.setColor(constants58[23]);
                g.fillRect(viewX + px - constants58[17],
                    viewY + py - constants58[17],
                    constants58[18],
                    constants58[18]);
            }

            // Cursor image drawn at the cursor, shifted left by constants58[5]; the outdoor branch
            // draws it the same way.
            g.drawImage(shadowImage, targetX
                - constants58[5], targetY,
                constants58[0]);

            // In this branch the base screen draws with the map translation still applied, while
            // the outdoor branch undoes it first.
            super.draw(g);

            // The status message appears only when no marked actor was drawn.
            if (selectedDrawn == 0) {
                BitmapFont.fontSubtitle
                    .drawText(g, TileMap2.statusMessage,
                    constants58[13],
                    MainCanvas.screenHeight
                        - constants58[24], constants58[0]);
            }
        } else {
            // The background is centred on each axis where the screen is larger than it and placed
            // at 0 where it is not, using anchors from LookupTables.
            if (MainCanvas.screenWidth > imageWidth
                && MainCanvas.screenHeight > imageHeight) {
                g.drawImage(backgroundImage,
                    MainCanvas.centerX,
                    MainCanvas.centerY,
                    LookupTables.offsetB);
            } else if (MainCanvas.screenWidth > imageWidth) {
                g.drawImage(backgroundImage,
                    MainCanvas.centerX,
                    constants58[0],
                    LookupTables.outerSize);
            } else if (MainCanvas.screenHeight > imageHeight) {
                g.drawImage(backgroundImage,
                    constants58[0],
                    MainCanvas.centerY,
                    LookupTables.offsetC);
            } else {
                g.drawImage(backgroundImage,
                    constants58[0],
                    constants58[0],
                    constants58[0]);
            }

            // The node overlay needs a camera node within TileMap2.menuItems; outside that range
            // it is skipped, but the cursor image below is still drawn.
            if (TileMap2.cameraOffset < TileMap2.menuItems.length
                && TileMap2.cameraOffset >= 0) {
                int align = constants58[0];
                // Slots whose x and y both equal constants58[17] are the placeholders from the
                // static initializer and get no cursor.
                if (nodeX[TileMap2.cameraOffset] != constants58[17]
                    || nodeY[TileMap2.cameraOffset] != constants58[17]) {
                    // Label alignment by node x: left of constants58[25] uses constants58[0],
                    // right of constants58[26] uses constants58[17], and anything between uses
                    // constants58[5].
                    if (nodeX[TileMap2.cameraOffset] < constants58[25]) {
                        align = constants58[0];
                    } else if (nodeX[TileMap2.cameraOffset] > constants58[26]) {
                        align = constants58[17];
                    } else {
                        align = constants58[5];
                    }

                    // Draws the cursor at the camera node's absolute position, origin plus node
                    // offset.
                    MainCanvas.drawCursor(nodeX[TileMap2.cameraOffset]
                        + originX, originY
                        + nodeY[TileMap2.cameraOffset], g,
                        constants58[0] != 0);
                }

                // Y of the first label, relative to originY, so the selected node's label below
                // can be moved away from it.
                int highlightY = constants58[0];
                // An active node takes precedence: it gets a fontSubtitle label and the marker
                // image and counts as a drawn marker; otherwise a non-placeholder camera node gets
                // a fontCaption label.
                if (currentNode >= 0) {
                    if (nodeX[currentNode] < constants58[25]) {
                        align = constants58[0];
                    } else if (nodeX[currentNode] > constants58[26]) {
                        align = constants58[17];
                    } else {
                        align = constants58[5];
                    }

                    BitmapFont.fontSubtitle.drawTextOutlined(g,
                        TileMap2.menuItems[currentNode],
                        originX + nodeX[currentNode],
                        originY
                            + nodeY[currentNode]
                            - constants58[6],
                        align, BitmapFont.fontLabel);

                    g.drawImage(markerImage,
                        originX + nodeX[currentNode],
                        originY + nodeY[currentNode],
                        constants58[18]);
                    selectedDrawn = constants58[17];
                    highlightY = nodeY[currentNode]
                        - constants58[6];
                } else if (nodeX[TileMap2.cameraOffset] != constants58[17]
                    || nodeY[TileMap2.cameraOffset] != constants58[17]) {

                    highlightY = nodeY[TileMap2.cameraOffset]
                        - constants58[6];
                    BitmapFont.fontCaption.drawTextOutlined(g,
                        TileMap2.menuItems[TileMap2.cameraOffset],
                        originX + nodeX[TileMap2.cameraOffset],
                        ((nodeY[TileMap2.cameraOffset]
                            + originY) - constants58[6]),
                        align, BitmapFont.fontLabel);
                }

                // Each ItemInfo in the player's timerC list marks one node, using its width field
                // as the node index; values outside the node arrays are skipped.
                for (int i = constants58[0]; i < Actor
                    .getLocalPlayer().timerC.size(); i++) {
                    ItemInfo n = (ItemInfo) Actor
                        .getLocalPlayer().timerC
                        .elementAt(i);
                    if (n.width >= 0
                        && n.width < nodeX.length) {
                        g.drawImage(markerImage,
                            originX + nodeX[n.width],
                            originY
                                + nodeY[n.width],
                            constants58[18]);
                    }
                }

                // The cursor's node is labelled only when it differs from the node already
                // labelled, which is the camera node when no node is active and the active node
                // otherwise.
                if (selectedIndex >= 0
                    && (currentNode < 0
                    && TileMap2.cameraOffset != selectedIndex || currentNode >= 0
                    && selectedIndex != currentNode)) {

                    if (nodeX[selectedIndex] < constants58[25]) {
                        align = constants58[0];
                    } else if (nodeX[selectedIndex] > constants58[26]) {
                        align = constants58[17];
                    } else {
                        align = constants58[5];
                    }

                    int x = nodeX[selectedIndex];
                    int y = nodeY[selectedIndex]
                        - constants58[6];

                    // Keeps the labels apart: with highlightY at 50, a label at 55 moves to 95
                    // when constants58[27] exceeds 5, and a label at 45 moves to 40 when
                    // constants58[6] exceeds 5.
                    if (y > highlightY
                        && y - highlightY < constants58[27]) {
                        y += 40;
                    }
                    if (y < highlightY
                        && highlightY - y < constants58[6]) {
                        y -= 5;
                    }

                    BitmapFont.fontCaption.drawTextOutlined(g,
                        TileMap2.menuItems[selectedIndex],

                        originX + x, originY + y, align,
                        BitmapFont.fontLabel);

                }
            }

            g.drawImage(shadowImage, targetX
                - constants58[5], targetY,
                constants58[0]);

            // Undo all translation so the base screen draws in screen coordinates.
            g.translate(-g.getOffsetX(),
                -g.getOffsetY());

            super.draw(g);
        }

        // In both modes only positive indexes get the location label; when the legend is shown it
        // uses y constants58[21], so the label moves to constants58[28].
        if (selectedIndex > 0) {
            int labelY = (selectedDrawn != 0) ? (constants58[28])
                : (constants58[21]);
            BitmapFont.fontCaption.drawTextOutlined(g,
                new StringBuilder(locationPrefix).append(selectedIndex).toString(),
                constants58[21],
                labelY, constants58[0],
                BitmapFont.fontLabel);
        }

        if (selectedDrawn != 0) {
            g.drawImage(markerImage, constants58[13],
                constants58[13], constants58[18]);
            BitmapFont.fontSubtitle.drawText(g,
                StringConstants.markerLegend,
                constants58[6], constants58[21],
                constants58[0]);
        }
    }

    /**
     * Runs once from the static initializer after initStrings has set encodedTable, and nothing
     * may read constants58 before it; the length is divided by 4, so 1 to 3 trailing chars are
     * ignored.
     */
    private static void initConstants62()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        String s = encodedTable;
        int n = s.length() / 4;
        constants58 = new int[n];
        // every four chars of the table form one big-endian int
        for (int i = 0; i < n; i++) {
            // Chars 0, 0, 1, 2 give (0 << 24) | (0 << 16) | (1 << 8) | 2 = 258.
            constants58[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Packed integer table, set by initStrings and read only by initConstants62.
     */
    private static String encodedTable;

    static {
        // Order matters: the strings, encodedTable among them, come first, then the integer table,
        // then the node arrays, which are built entirely from constants58.
        initStrings();
        initConstants62();

        // The background starts unloaded so the first onShow loads the images, and the origin
        // starts at constants58[0] until onShow finds a screen larger than the image.
        backgroundImage = null;
        originX = constants58[0];
        originY = constants58[0];

        // Node x table of size constants58[38]: the first group gives each real node its x and the
        // second fills further slots with constants58[17]; a slot set in neither group keeps the
        // array default of 0.
        int[] xs = new int[constants58[38]];
        xs[constants58[0]] = constants58[17];
        xs[constants58[17]] = constants58[39];
        xs[constants58[5]] = constants58[40];
        xs[constants58[18]] = constants58[41];
        xs[constants58[30]] = constants58[42];
        xs[constants58[21]] = constants58[43];
        xs[constants58[32]] = constants58[44];
        xs[constants58[45]] = constants58[46];
        xs[constants58[19]] = constants58[39];
        xs[constants58[47]] = constants58[48];
        xs[constants58[13]] = constants58[49];
        xs[constants58[50]] = constants58[51];
        xs[constants58[9]] = constants58[52];
        xs[constants58[53]] = constants58[54];
        xs[constants58[37]] = constants58[55];
        xs[constants58[31]] = constants58[56];
        xs[constants58[57]] = constants58[58];
        xs[constants58[24]] = constants58[59];
        xs[constants58[28]] = constants58[60];
        xs[constants58[61]] = constants58[62];
        xs[constants58[6]] = constants58[63];
        xs[constants58[64]] = constants58[65];
        xs[constants58[66]] = constants58[67];
        xs[constants58[68]] = constants58[69];
        xs[constants58[70]] = constants58[71];
        xs[constants58[72]] = constants58[73];
        xs[constants58[8]] = constants58[74];
        xs[constants58[75]] = constants58[76];
        xs[constants58[77]] = constants58[46];
        xs[constants58[78]] = constants58[79];
        xs[constants58[27]] = constants58[80];
        xs[constants58[69]] = constants58[81];
        xs[constants58[82]] = constants58[83];
        xs[constants58[84]] = constants58[85];
        xs[constants58[86]] = constants58[60];
        xs[constants58[35]] = constants58[12];
        xs[constants58[87]] = constants58[88];
        xs[constants58[89]] = constants58[90];
        xs[constants58[91]] = constants58[92];
        xs[constants58[93]] = constants58[94];
        xs[constants58[7]] = constants58[95];
        xs[constants58[96]] = constants58[97];
        xs[constants58[98]] = constants58[99];
        xs[constants58[100]] = constants58[101];
        xs[constants58[102]] = constants58[103];
        xs[constants58[104]] = constants58[105];
        xs[constants58[106]] = constants58[86];
        xs[constants58[107]] = constants58[108];
        xs[constants58[109]] = constants58[7];
        xs[constants58[110]] = constants58[111];
        xs[constants58[112]] = constants58[67];
        xs[constants58[113]] = constants58[114];
        xs[constants58[108]] = constants58[115];
        xs[constants58[116]] = constants58[117];
        xs[constants58[118]] = constants58[119];
        xs[constants58[73]] = constants58[120];
        xs[constants58[121]] = constants58[17];
        xs[constants58[122]] = constants58[123];
        xs[constants58[124]] = constants58[125];
        xs[constants58[67]] = constants58[126];
        xs[constants58[127]] = constants58[128];
        xs[constants58[129]] = constants58[130];
        xs[constants58[94]] = constants58[131];
        xs[constants58[132]] = constants58[68];
        xs[constants58[133]] = constants58[63];
        xs[constants58[134]] = constants58[135];
        xs[constants58[136]] = constants58[137];
        xs[constants58[138]] = constants58[139];
        xs[constants58[140]] = constants58[54];
        xs[constants58[141]] = constants58[6];
        xs[constants58[142]] = constants58[106];
        xs[constants58[131]] = constants58[142];
        xs[constants58[143]] = constants58[111];
        xs[constants58[144]] = constants58[5];

        // Placeholder slots: x is set to constants58[17] here and y to the same value below, which
        // is the pair draw checks for.
        xs[constants58[145]] = constants58[17];
        xs[constants58[146]] = constants58[17];
        xs[constants58[147]] = constants58[17];
        xs[constants58[148]] = constants58[17];
        xs[constants58[111]] = constants58[17];
        xs[constants58[149]] = constants58[17];
        xs[constants58[150]] = constants58[17];
        xs[constants58[74]] = constants58[17];
        xs[constants58[114]] = constants58[17];
        xs[constants58[151]] = constants58[17];
        xs[constants58[152]] = constants58[17];
        xs[constants58[153]] = constants58[17];
        xs[constants58[154]] = constants58[17];
        xs[constants58[155]] = constants58[17];
        xs[constants58[36]] = constants58[17];
        xs[constants58[156]] = constants58[17];
        xs[constants58[65]] = constants58[17];
        xs[constants58[157]] = constants58[17];
        xs[constants58[95]] = constants58[17];
        xs[constants58[158]] = constants58[17];
        xs[constants58[159]] = constants58[17];
        xs[constants58[160]] = constants58[17];
        xs[constants58[161]] = constants58[17];
        xs[constants58[162]] = constants58[17];
        xs[constants58[163]] = constants58[17];
        xs[constants58[99]] = constants58[17];
        xs[constants58[25]] = constants58[17];
        xs[constants58[164]] = constants58[17];
        xs[constants58[165]] = constants58[17];
        xs[constants58[166]] = constants58[17];
        xs[constants58[167]] = constants58[17];
        xs[constants58[168]] = constants58[17];
        xs[constants58[169]] = constants58[17];
        xs[constants58[170]] = constants58[17];
        xs[constants58[171]] = constants58[17];
        xs[constants58[172]] = constants58[17];
        xs[constants58[173]] = constants58[17];
        xs[constants58[76]] = constants58[17];
        xs[constants58[174]] = constants58[17];
        xs[constants58[175]] = constants58[17];
        xs[constants58[115]] = constants58[17];
        xs[constants58[176]] = constants58[17];
        xs[constants58[63]] = constants58[17];
        xs[constants58[97]] = constants58[17];
        xs[constants58[177]] = constants58[17];
        xs[constants58[178]] = constants58[17];
        xs[constants58[179]] = constants58[17];
        xs[constants58[180]] = constants58[17];
        xs[constants58[181]] = constants58[17];
        xs[constants58[182]] = constants58[17];
        xs[constants58[183]] = constants58[17];
        xs[constants58[44]] = constants58[17];
        xs[constants58[135]] = constants58[17];
        xs[constants58[184]] = constants58[17];
        xs[constants58[185]] = constants58[17];
        xs[constants58[186]] = constants58[17];
        xs[constants58[187]] = constants58[17];
        xs[constants58[188]] = constants58[17];
        xs[constants58[189]] = constants58[17];
        xs[constants58[190]] = constants58[17];
        xs[constants58[101]] = constants58[17];
        xs[constants58[191]] = constants58[17];
        xs[constants58[192]] = constants58[17];
        xs[constants58[193]] = constants58[17];
        xs[constants58[194]] = constants58[17];
        xs[constants58[195]] = constants58[17];
        xs[constants58[40]] = constants58[17];
        xs[constants58[196]] = constants58[17];
        xs[constants58[120]] = constants58[17];
        xs[constants58[197]] = constants58[17];
        xs[constants58[198]] = constants58[17];
        xs[constants58[199]] = constants58[17];
        xs[constants58[200]] = constants58[17];
        xs[constants58[128]] = constants58[17];
        xs[constants58[46]] = constants58[17];
        xs[constants58[201]] = constants58[17];
        xs[constants58[202]] = constants58[17];
        xs[constants58[203]] = constants58[17];
        xs[constants58[204]] = constants58[17];
        xs[constants58[205]] = constants58[17];
        xs[constants58[103]] = constants58[17];
        xs[constants58[206]] = constants58[17];
        xs[constants58[39]] = constants58[17];
        xs[constants58[207]] = constants58[17];
        xs[constants58[119]] = constants58[17];
        xs[constants58[208]] = constants58[17];
        xs[constants58[34]] = constants58[17];
        xs[constants58[209]] = constants58[17];
        xs[constants58[210]] = constants58[17];
        xs[constants58[211]] = constants58[17];
        xs[constants58[212]] = constants58[17];
        xs[constants58[213]] = constants58[17];
        xs[constants58[214]] = constants58[17];
        xs[constants58[215]] = constants58[17];
        xs[constants58[216]] = constants58[17];
        xs[constants58[217]] = constants58[17];
        xs[constants58[218]] = constants58[17];
        xs[constants58[219]] = constants58[17];
        xs[constants58[220]] = constants58[17];
        xs[constants58[48]] = constants58[17];
        xs[constants58[41]] = constants58[17];
        xs[constants58[105]] = constants58[17];
        xs[constants58[221]] = constants58[17];
        xs[constants58[222]] = constants58[17];
        xs[constants58[223]] = constants58[17];
        xs[constants58[117]] = constants58[17];
        xs[constants58[224]] = constants58[17];
        xs[constants58[225]] = constants58[17];
        xs[constants58[226]] = constants58[17];
        xs[constants58[227]] = constants58[17];
        xs[constants58[228]] = constants58[17];
        xs[constants58[229]] = constants58[17];
        xs[constants58[230]] = constants58[17];
        xs[constants58[79]] = constants58[17];
        xs[constants58[231]] = constants58[17];
        xs[constants58[232]] = constants58[17];
        xs[constants58[233]] = constants58[17];
        xs[constants58[234]] = constants58[17];
        xs[constants58[235]] = constants58[17];
        // Assigned only after every slot is filled; the same indexes are used in ys, so node i is
        // at (nodeX[i], nodeY[i]).
        nodeX = xs;

        // Node y table with the same size, the same indexes and the same placeholder group as
        // nodeX.
        int[] ys = new int[constants58[38]];
        ys[constants58[0]] = constants58[17];
        ys[constants58[17]] = constants58[140];
        ys[constants58[5]] = constants58[146];
        ys[constants58[18]] = constants58[36];
        ys[constants58[30]] = constants58[150];
        ys[constants58[21]] = constants58[170];
        ys[constants58[32]] = constants58[155];
        ys[constants58[45]] = constants58[115];
        ys[constants58[19]] = constants58[192];
        ys[constants58[47]] = constants58[34];
        ys[constants58[13]] = constants58[216];
        ys[constants58[50]] = constants58[42];
        ys[constants58[9]] = constants58[236];
        ys[constants58[53]] = constants58[80];
        ys[constants58[37]] = constants58[237];
        ys[constants58[31]] = constants58[238];
        ys[constants58[57]] = constants58[239];
        ys[constants58[24]] = constants58[240];
        ys[constants58[28]] = constants58[241];
        ys[constants58[61]] = constants58[242];
        ys[constants58[6]] = constants58[76];
        ys[constants58[64]] = constants58[114];
        ys[constants58[66]] = constants58[149];
        ys[constants58[68]] = constants58[67];
        ys[constants58[70]] = constants58[216];
        ys[constants58[72]] = constants58[84];
        ys[constants58[8]] = constants58[77];
        ys[constants58[75]] = constants58[86];
        ys[constants58[77]] = constants58[104];
        ys[constants58[78]] = constants58[6];
        ys[constants58[27]] = constants58[118];
        ys[constants58[69]] = constants58[102];
        ys[constants58[82]] = constants58[61];
        ys[constants58[84]] = constants58[7];
        ys[constants58[86]] = constants58[127];
        ys[constants58[35]] = constants58[25];
        ys[constants58[87]] = constants58[105];
        ys[constants58[89]] = constants58[213];
        ys[constants58[91]] = constants58[101];
        ys[constants58[93]] = constants58[225];
        ys[constants58[7]] = constants58[49];
        ys[constants58[96]] = constants58[243];
        ys[constants58[98]] = constants58[244];
        ys[constants58[100]] = constants58[245];
        ys[constants58[102]] = constants58[80];
        ys[constants58[104]] = constants58[244];
        ys[constants58[106]] = constants58[43];
        ys[constants58[107]] = constants58[246];
        ys[constants58[109]] = constants58[247];
        ys[constants58[110]] = constants58[248];
        ys[constants58[112]] = constants58[249];
        ys[constants58[113]] = constants58[250];
        ys[constants58[108]] = constants58[251];
        ys[constants58[116]] = constants58[252];
        ys[constants58[118]] = constants58[71];
        ys[constants58[73]] = constants58[248];
        ys[constants58[121]] = constants58[5];
        ys[constants58[122]] = constants58[253];
        ys[constants58[124]] = constants58[254];
        ys[constants58[67]] = constants58[195];
        ys[constants58[127]] = constants58[57];
        ys[constants58[129]] = constants58[28];
        ys[constants58[94]] = constants58[243];
        ys[constants58[132]] = constants58[255];
        ys[constants58[133]] = constants58[256];
        ys[constants58[134]] = constants58[230];
        ys[constants58[136]] = constants58[179];
        ys[constants58[138]] = constants58[178];
        ys[constants58[140]] = constants58[191];
        ys[constants58[141]] = constants58[170];
        ys[constants58[142]] = constants58[44];
        ys[constants58[131]] = constants58[135];
        ys[constants58[143]] = constants58[46];
        ys[constants58[144]] = constants58[18];

        // Same placeholder slots as nodeX, so both coordinates of each equal constants58[17].
        ys[constants58[145]] = constants58[17];
        ys[constants58[146]] = constants58[17];
        ys[constants58[147]] = constants58[17];
        ys[constants58[148]] = constants58[17];
        ys[constants58[111]] = constants58[17];
        ys[constants58[149]] = constants58[17];
        ys[constants58[150]] = constants58[17];
        ys[constants58[74]] = constants58[17];
        ys[constants58[114]] = constants58[17];
        ys[constants58[151]] = constants58[17];
        ys[constants58[152]] = constants58[17];
        ys[constants58[153]] = constants58[17];
        ys[constants58[154]] = constants58[17];
        ys[constants58[155]] = constants58[17];
        ys[constants58[36]] = constants58[17];
        ys[constants58[156]] = constants58[17];
        ys[constants58[65]] = constants58[17];
        ys[constants58[157]] = constants58[17];
        ys[constants58[95]] = constants58[17];
        ys[constants58[158]] = constants58[17];
        ys[constants58[159]] = constants58[17];
        ys[constants58[160]] = constants58[17];
        ys[constants58[161]] = constants58[17];
        ys[constants58[162]] = constants58[17];
        ys[constants58[163]] = constants58[17];
        ys[constants58[99]] = constants58[17];
        ys[constants58[25]] = constants58[17];
        ys[constants58[164]] = constants58[17];
        ys[constants58[165]] = constants58[17];
        ys[constants58[166]] = constants58[17];
        ys[constants58[167]] = constants58[17];
        ys[constants58[168]] = constants58[17];
        ys[constants58[169]] = constants58[17];
        ys[constants58[170]] = constants58[17];
        ys[constants58[171]] = constants58[17];
        ys[constants58[172]] = constants58[17];
        ys[constants58[173]] = constants58[17];
        ys[constants58[76]] = constants58[17];
        ys[constants58[174]] = constants58[17];
        ys[constants58[175]] = constants58[17];
        ys[constants58[115]] = constants58[17];
        ys[constants58[176]] = constants58[17];
        ys[constants58[63]] = constants58[17];
        ys[constants58[97]] = constants58[17];
        ys[constants58[177]] = constants58[17];
        ys[constants58[178]] = constants58[17];
        ys[constants58[179]] = constants58[17];
        ys[constants58[180]] = constants58[17];
        ys[constants58[181]] = constants58[17];
        ys[constants58[182]] = constants58[17];
        ys[constants58[183]] = constants58[17];
        ys[constants58[44]] = constants58[17];
        ys[constants58[135]] = constants58[17];
        ys[constants58[184]] = constants58[17];
        ys[constants58[185]] = constants58[17];
        ys[constants58[186]] = constants58[17];
        ys[constants58[187]] = constants58[17];
        ys[constants58[188]] = constants58[17];
        ys[constants58[189]] = constants58[17];
        ys[constants58[190]] = constants58[17];
        ys[constants58[101]] = constants58[17];
        ys[constants58[191]] = constants58[17];
        ys[constants58[192]] = constants58[17];
        ys[constants58[193]] = constants58[17];
        ys[constants58[194]] = constants58[17];
        ys[constants58[195]] = constants58[17];
        ys[constants58[40]] = constants58[17];
        ys[constants58[196]] = constants58[17];
        ys[constants58[120]] = constants58[17];
        ys[constants58[197]] = constants58[17];
        ys[constants58[198]] = constants58[17];
        ys[constants58[199]] = constants58[17];
        ys[constants58[200]] = constants58[17];
        ys[constants58[128]] = constants58[17];
        ys[constants58[46]] = constants58[17];
        ys[constants58[201]] = constants58[17];
        ys[constants58[202]] = constants58[17];
        ys[constants58[203]] = constants58[17];
        ys[constants58[204]] = constants58[17];
        ys[constants58[205]] = constants58[17];
        ys[constants58[103]] = constants58[17];
        ys[constants58[206]] = constants58[17];
        ys[constants58[39]] = constants58[17];
        ys[constants58[207]] = constants58[17];
        ys[constants58[119]] = constants58[17];
        ys[constants58[208]] = constants58[17];
        ys[constants58[34]] = constants58[17];
        ys[constants58[209]] = constants58[17];
        ys[constants58[210]] = constants58[17];
        ys[constants58[211]] = constants58[17];
        ys[constants58[212]] = constants58[17];
        ys[constants58[213]] = constants58[17];
        ys[constants58[214]] = constants58[17];
        ys[constants58[215]] = constants58[17];
        ys[constants58[216]] = constants58[17];
        ys[constants58[217]] = constants58[17];
        ys[constants58[218]] = constants58[17];
        ys[constants58[219]] = constants58[17];
        ys[constants58[220]] = constants58[17];
        ys[constants58[48]] = constants58[17];
        ys[constants58[41]] = constants58[17];
        ys[constants58[105]] = constants58[17];
        ys[constants58[221]] = constants58[17];
        ys[constants58[222]] = constants58[17];
        ys[constants58[223]] = constants58[17];
        ys[constants58[117]] = constants58[17];
        ys[constants58[224]] = constants58[17];
        ys[constants58[225]] = constants58[17];
        ys[constants58[226]] = constants58[17];
        ys[constants58[227]] = constants58[17];
        ys[constants58[228]] = constants58[17];
        ys[constants58[229]] = constants58[17];
        ys[constants58[230]] = constants58[17];
        ys[constants58[79]] = constants58[17];
        ys[constants58[231]] = constants58[17];
        ys[constants58[232]] = constants58[17];
        ys[constants58[233]] = constants58[17];
        ys[constants58[234]] = constants58[17];
        ys[constants58[235]] = constants58[17];
        nodeY = ys;
    }

    /**
     * Turns a byte array into a string: every byte but the last two is unmasked with a position
     * mask and key bytes, a 16-bit rolling checksum of the result is compared with the last two
     * bytes, and the bytes are read as UTF-8. A checksum mismatch or a failed conversion returns
     * the empty string rather than partial text.
     */
    private static String decodeString182(byte[] s)
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        int n = s.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[] {};
        // Each output byte is XORed with the low byte of i * 13 and with key byte (i * 7 + 3) &
        // 0xF, then key byte i & 0xF is subtracted, so key indexes repeat every 16 positions.
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((s[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF));
            out[i] = (byte) ((out[i] - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < n; i++) {
            // Each step multiplies by 31, adds the byte and keeps 16 bits: for bytes 65 and 66 the
            // sum goes 65, then (65 * 31 + 66) & 0xFFFF = 2081.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, high byte first.
        int stored = ((s[n] & 0xFF) << 8) | (s[n + 1] & 0xFF);
        if (sum != stored) {
            return "";
        }
        try {
            // Any exception from the conversion also returns the empty string.
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Undoes onShow: drops the background and marker images, collects, then reloads tile images,
     * frame sheets and the fonts onShow unloaded. shadowImage stays referenced, but the next
     * onShow reloads it anyway because backgroundImage is null.
     */
    @Override
    public final void onExit()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        super.onExit();
        backgroundImage = null;
        markerImage = null;
        // Collect before reloading so memory held by the map images can be reused for the game
        // view's images.
        System.gc();
        TileMap2.loadImages();
        ImageFrameCache.loadSheets();
        BitmapFont.fontShadow
            .loadImage();
        BitmapFont.fontCompact
            .loadImage();
        BitmapFont.fontTiny.loadImage();
        BitmapFont.fontHighlight
            .loadImage();
        BitmapFont.fontHighlight
            .loadImage();
        BitmapFont.fontOutline
            .loadImage();
        BitmapFont.fontLarge.loadImage();
        BitmapFont.fontSymbol
            .loadImage();
        BitmapFont.fontHeading
            .loadImage();
        BitmapFont.fontAccent.loadImage();
        BitmapFont.fontDefault
            .loadImage();
        BitmapFont.fontBold.loadImage();
        BitmapFont.fontItalic
            .loadImage();
        BitmapFont.fontRegular
            .loadImage();
        BitmapFont.fontSmall
            .loadImage();
    }

    /**
     * Returns the single shared screen and creates it on first use; static initialization has
     * filled constants58 before the constructor runs.
     */
    public static MapScreen getInstance()
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    /**
     * Acts on numeric event types: 1000 hands control to the world screen, 1001 switches between
     * the indoor and outdoor views, and 14004 passes the current selection to a CleanupTask on a
     * new thread. Other types are ignored.
     */
    @Override
    public final void onEvent(int eventType, Object data)
    {
        int dummy = guardValue;
        if (dummy != guardValue) dummy = guardValue;
        switch (eventType) {
        case 1000:
            // When the player has no health left or is in action state constants58[37], the
            // world's returnTarget replaces primaryTarget and health is set to constants58[0]
            // before the world screen is shown.
            if (Actor.getLocalPlayer().health <= 0
                || Actor
                .getLocalPlayer().actionState == constants58[37]) {
                primaryTarget = World
                    .getInstance().returnTarget;
                Actor.getLocalPlayer().health = constants58[0];
            }
            // Every 1000 event shows the world screen, whether or not the player state was
            // changed.
            World.getInstance().onShow();
            break;
        case 1001:
            // When not indoor the new value is the low bit of constants58[17], and when indoor it
            // is the low bit of constants58[0]; initView then rebuilds the items, limits and
            // cursor for the new mode.
            indoor = (!indoor ? ((constants58[17]
                & 1) != 0) : ((constants58[0]
                & 1) != 0));
            initView();
            break;
        // The task gets selectedIndex as an int at this moment, so later changes to the selection
        // do not reach it; as the last case it needs no break.
        case 14004:
            (new Thread(new CleanupTask(selectedIndex)))
                .start();
        }
    }

}
