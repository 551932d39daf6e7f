/*
 * Runs a menu screen: on activation it loads a stage, sizes and places a bordered panel, and
 * builds two menu buttons. Each frame, paint draws the background, a title banner and a column of
 * option rows, while handleInput moves the highlight or, on a touch inside the rows, sends a
 * command to accept. One command id in accept wipes stored records and game data and restarts from
 * a picked level. Layout numbers and indices come from the constants array, which the static
 * initializer builds from the decoded encodedTable, so strings must be decoded before the table is
 * built.
 */
package game19;

/**
 * 타이틀 배너와 세로 방향 메뉴 목록을 화면 중앙에 그리는 메뉴 화면.
 *
 * <p> {@link MenuScreen3}을 상속하며, 상단·우측 메뉴 버튼을 사용한다.
 */
public final class MenuScreen extends MenuScreen3 implements Listener {

    /** 인코딩된 문자열 테이블에서 복원한 정수 상수 배열. */
    private static int[] constants;

    /** 메뉴 패널 경계 사각형의 너비(픽셀). */
    private int itemWidth;

    /** 메뉴 패널 경계 사각형의 왼쪽 위 X 좌표(픽셀). */
    private int originX;

    /** 메뉴 패널 경계 사각형의 왼쪽 위 Y 좌표(픽셀). */
    private int originY;

    /** 현재 강조(선택)된 메뉴 항목의 인덱스. */
    private int selectedIndex = constants[0];

    /** 메뉴 패널 경계 사각형의 높이(픽셀). */
    private int itemHeight;

    /**
     * Reset to zero at the start of every method in this class whenever it holds another value;
     * nothing here reads it otherwise.
     */
    private static int opaqueFlag;

    /** 레코드 스토어의 이름. */
    private static String recordStoreName;

    /**
     * Decoded text whose characters initIntTable packs into constants; it must be set before
     * initIntTable runs.
     */
    private static String encodedTable;

    // The holders whose static members this screen reads.
    private static MainCanvas canvas;
    private static BorderRenderer border;
    private static EncodedStrings strings;
    private static BitmapFont fonts;
    private static World world;
    private static TileMap map;
    private static MainMenu mainMenu;

    static {
        // Order matters: initStrings fills encodedTable, which initIntTable reads, and constants
        // must exist before any instance is made because selectedIndex is initialised from it.
        initStrings();
        initIntTable();
    }

    private static void initIntTable() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        String encoded = encodedTable;
        // Four characters make one int, high-order first; characters past the last full group of
        // four are ignored, so a 10-character table yields 2 ints.
        int byteCount = encoded.length() / 4;
        constants = new int[byteCount];
        for (int i = 0; i < byteCount; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    /** 스크롤 오프셋을 전진시키고, 상한을 넘으면 처음 값으로 되돌린다. */
    @Override
    public final void onShow() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        World w = world;
        // The shared scroll position advances one step each time the screen is shown and wraps
        // back to its start value once it passes screenWidth times a table factor plus that start
        // value.
        w.scrollPos += constants[6];
        if (w.scrollPos > (canvas.screenWidth * constants[32]) + constants[7]) {
            w.scrollPos = constants[7];
        }
        super.onShow();
    }

    /** 스테이지 로드, 패널 크기·위치 계산, 상단·우측 메뉴 버튼 생성 등 활성 시 초기화를 수행한다. */
    @Override
    public final void activate() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // The world's view height follows the full screen height before the stage is loaded.
        world.viewHeight = canvas.screenHeight;
        // One stage id forces a fixed stage; otherwise the stage comes from map.typeCode, which is
        // read here before it is redrawn below.
        if (canvas.stageId == constants[1]) {
            canvas.loadStage(constants[2]);
        } else {
            canvas.loadStage(map.typeCode);
        }
        super.activate();
        if (world.pendingDialog != null) {
            world.pendingDialog = null;
        }
        // Milliseconds modulo 9 gives a type code from 0 to 8, and two table values are mapped to
        // a third. The load above has already used the previous code, so the new one only affects
        // later readers.
        map.typeCode = (byte) (System.currentTimeMillis() % 9L);
        if (map.typeCode == constants[3] || map.typeCode == constants[4]) {
            map.typeCode = (byte) constants[5];
        }
        // Paused state follows whether constants[6] is non-zero, and scrollPos restarts at the
        // same start value that onShow wraps to.
        world.setPaused(constants[6] != 0);
        world.scrollPos = constants[7];
        itemWidth = constants[8];
        itemHeight = constants[9];
        // Narrow or short screens get the alternate panel size; width is tested for equality and
        // height as an upper bound.
        if (canvas.screenWidth == constants[10] || canvas.screenHeight <= constants[11]) {
            itemWidth = constants[12];
            itemHeight = constants[13];
        }
        // Screen and panel sizes are divided by the same table value separately, so each quotient
        // truncates on its own: with a divisor of 2, a width of 241 and a panel of 100 give 120 -
        // 50 = 70.
        originX = (canvas.screenWidth / constants[1]) - (itemWidth / constants[1]);
        originY = (canvas.screenHeight / constants[1]) - (itemHeight / constants[1]);
        // Short screens lift the panel by a further table offset.
        if (canvas.screenHeight <= constants[14]) {
            originY -= constants[15];
        }
        // Without pointer events the top button shows the continue label, and with them its label
        // is empty. Its command goes to this screen's accept, while the right button reports to
        // canvas.instance.
        topItem = new MenuButton(!canvas.hasPointerEvents ? strings.continueLabel : "",
                this, constants[16], null);
        rightItem = new MenuButton(strings.quitLabel, canvas.instance, constants[17], null);
        selectedIndex = constants[0];
        // Key-only devices start with a different highlighted row than touch devices.
        if (!canvas.hasPointerEvents) {
            selectedIndex = constants[2];
        }
        // On wide touch screens both buttons move to either side of a point derived from the
        // screen width and share one Y offset up from the bottom edge.
        if (canvas.hasPointerEvents && canvas.screenWidth >= constants[18]) {
            topItem.posX = (canvas.screenWidth / constants[1]) - constants[19];
            rightItem.posX = (canvas.screenWidth / constants[1]) + constants[20];
            topItem.posY = rightItem.posY = canvas.screenHeight - constants[21];
        }
    }

    /**
     * 배경 위에 타이틀 배너와 메뉴 패널을 그린다.
     * 선택된 메뉴 항목은 강조색으로 다시 칠한다.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // The whole screen is filled with a table colour before the background is painted over it.
        g.setColor(constants[2]);
        g.fillRect(constants[2], constants[2], canvas.screenWidth, canvas.screenHeight);
        canvas.paintBackground(g);
        int x = originX;
        int y = originY;
        int w = itemWidth;
        int h = itemHeight;
        border.drawFrame(x, y, w, h, g);
        g.setColor(border.borderWidth);
        // The banner is sized from the bold font's width of titleText plus padding. It is filled
        // in borderWidth's colour and then outlined in the focus colour with identical geometry.
        g.fillRoundRect(canvas.halfScreenWidth - (fonts.fontBold.getTextWidth(strings.titleText) / constants[1]) - constants[22], y + constants[23], fonts.fontBold.getTextWidth(strings.titleText) + constants[24], constants[25], constants[4], constants[4]);
        g.setColor(border.focusColor);
        g.drawRoundRect(canvas.halfScreenWidth - (fonts.fontBold.getTextWidth(strings.titleText) / constants[1]) - constants[22], y + constants[23], fonts.fontBold.getTextWidth(strings.titleText) + constants[24], constants[25], constants[4], constants[4]);
        // Title text is drawn at halfScreenWidth with a table anchor value.
        fonts.fontBold.drawText(g, strings.titleText, canvas.halfScreenWidth, y + constants[22], constants[1]);
        String[] opts = strings.menuItems;
        int yBase = originY + constants[26];
        // Row i sits at yBase plus i times the row pitch constants[19]. Every row is filled and
        // outlined, then the selected row is painted again in the focus colour.
        for (int i = constants[2]; i < opts.length; i++) {
            g.setColor(border.borderWidth);
            g.fillRect(originX + constants[15], yBase + (i * constants[19]), itemWidth - constants[27], constants[28]);
            g.setColor(constants[29]);
            g.drawRect(originX + constants[15], yBase + (i * constants[19]), itemWidth - constants[27], constants[28]);
            if (i == selectedIndex) {
                g.setColor(border.focusColor);
                g.fillRect(originX + constants[15], yBase + (i * constants[19]), itemWidth - constants[27], constants[28]);
                g.setColor(constants[30]);
                g.drawRect(originX + constants[15], yBase + (i * constants[19]), itemWidth - constants[27], constants[28]);
            }
            // Each label is placed at originX plus itemWidth divided by a table value, with the
            // same value passed as anchor.
            fonts.fontSmall.drawText(g, opts[i], originX + (itemWidth / constants[1]), yBase + (i * constants[19]) + constants[31], constants[1]);
        }
        // The base class paints after the menu and the side icons are drawn last, so both appear
        // on top of it.
        super.paint(g);
        border.drawSideIcons(g, leftItem, topItem, rightItem);
    }

    /** 이동키 누름 시 선택 항목을 토글하고, 포인터로 항목을 누르면 선택을 확정한다. */
    @Override
    public final void handleInput() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // Any of four key flags flips the highlight: index 0 becomes constants[6], and any other
        // index becomes constants[2].
        if (canvas.keyDownFlags[constants[1]]
                || canvas.keyDownFlags[constants[5]]
                || canvas.keyDownFlags[constants[4]]
                || canvas.keyDownFlags[constants[31]]) {
            selectedIndex = selectedIndex == 0 ? constants[6]
                    : constants[2];
        }
        // A held pointer inside the rows' area picks a row only when tapCandidate is set, by
        // dividing the distance below the area top by the row pitch, so 2.5 pitches down gives row
        // 2. The accept call follows whether or not the row changed.
        if (canvas.pointerHeld && canvas.isTouchIn(originX + constants[15],
                originY + constants[33], itemWidth - constants[15], constants[34])) {
            if (canvas.tapCandidate) {
                selectedIndex = (canvas.pointerY - (originY + constants[33])) / constants[19];
            }
            accept(constants[16], null);
        }
        super.handleInput();
        // Key states are cleared only after super.handleInput, so the base class sees the same
        // presses as this method.
        canvas.clearKeyStates();
    }

    /**
     * 메뉴 명령을 처리한다.
     *
     * @param cid  1000이면 데이터를 초기화하고 메인 메뉴로 돌아간다.
     * @param data 사용되지 않음.
     */
    @Override
    public final void accept(int cid, Object data) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // Any command other than 1000 is ignored.
        switch (cid) {
            default:
                return;
            case 1000:
                // Stored records and game data are reset before a level is picked and the current
                // screen is reactivated, so both of those steps see the reset data.
                canvas.activePanel = null;
                RMS.clear();
                canvas.initGameData();
                mainMenu.pickLevel(constants[2]);
                canvas.currentScreen.activate();
                return;
        }
    }

    /** 레코드 스토어에 정수 값을 쓴다. */
    public static void storeInt(int value) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        // Writes go to the store whose name was decoded when the class loaded.
        RMS.writeInt(recordStoreName, value);
    }

    /** 현재 레코드 스토어가 담은 레코드 개수를 반환한다. */
    public static int getRecordCount() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        return RMS.size(recordStoreName);
    }

    /**
     * Treats the last two bytes as a big-endian checksum and the rest as payload. Payload byte i
     * is XORed with (i*13)&0xff and with keys[(i*7+3)&15], then keys[i&15] is subtracted modulo
     * 256; for i = 2 that means XOR with keys[1] and subtraction of keys[2]. The result is
     * returned as UTF-8 text only if its checksum matches, otherwise the empty string is returned,
     * as it is when UTF-8 decoding throws.
     */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != 0) opaqueFlag = 0;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keys = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ keys[i * 7 + 3 & 0xf] & 0xff) - (keys[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The checksum is crc*31 plus the byte, kept to 16 bits, so payload bytes 1 then 2 give 1
        // and then 33.
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (out[i] & 255)) & 65535;
        }
        if (crc != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs first in the static initializer, since initIntTable depends on encodedTable.
     */
    private static void initStrings() {
        if (opaqueFlag != 0) opaqueFlag = 0;
        recordStoreName = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{35, 65, -57, -127,
                -15, -112, 40, 121, -53, 102, 24, 43, -86, -1,
                75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56,
                -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6,
                -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33,
                -40, -40, 123, -10, 104, -33, 58, 79, -37, 38,
                70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10,
                -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120,
                70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42,
                -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26,
                41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61,
                20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70});
    }
}
