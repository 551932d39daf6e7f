/*
 * Shows a global map in two views chosen by 区域地图模式: a region view that draws MapRenderer.mapImage
 * with dots for actors, targeted units, marked tiles, path nodes and the local player, and a node
 * view that draws a background image with named nodes placed by the 节点X表 and 节点Y表 coordinate
 * tables. The static initializer decodes a string table and then the packed int table constants,
 * which nearly every other method reads, so it must finish before the node tables or any instance
 * exist. show frees map tiles, sprite sheets and font images, loads the map images and calls 恢复摄像机
 * to set scroll limits and the cursor; onLeave reloads what show freed. handleInput moves the
 * cursor by keys or pointer, eases the camera toward a target and calls 更新选择, and render draws the
 * active view through the camera offset. Most state is static, so it is shared by the single
 * instance from getInstance.
 */
package game7;

import javax.microedition.lcdui.Image;

// ============================================================================
// 全球地图屏：区域地图视图与节点地图视图
// ============================================================================
public final class GameScreen2 extends MenuScreen3 implements EventListener {

    // 恒为 0，仅用于恒假的检查
    private static int 守卫值;
    /**
     * Decoded int table read by nearly every method; decodeConstants fills it from
     * packedTableData, four characters per entry.
     */
    private static int[] constants;
    /**
     * Result of decoding the large byte array in 初始化字符串表; only decodeConstants reads it.
     */
    private static String packedTableData;

    /**
     * Pointer position from the previous drag step; the next step subtracts it to get the movement
     * and then overwrites it.
     */
    private int 上次指针X;
    private int 上次指针Y;
    // 拖动地图中
    private boolean 模数常量 = constants[0] != 0;
    // 区域地图（true）或节点地图（false）
    private boolean 区域地图模式;
    /**
     * Upper bound for 光标X on key moves in handleInput; 恢复摄像机 sets it and has already taken the
     * constants[13] margin off it.
     */
    private int 视图X;
    private int 视图Y;
    // 区域地图图像的绘制位置
    private int 绝对X;
    private int 绝对Y;

    /**
     * Largest camera scroll in X. handleInput clamps both the camera and the drag target to
     * 0..最大滚动X, and 恢复摄像机 never leaves it below 0.
     */
    private static int 最大滚动X;
    private static int 最大滚动Y;
    // 节点地图的偏移
    private static int 地图偏移X;
    /**
     * Both offsets are added to every 节点X表 and 节点Y表 entry when nodes are compared with the cursor,
     * positioned or drawn. show recomputes them only when the screen exceeds the background in
     * that dimension; otherwise the previous value stays.
     */
    private static int 地图偏移Y;

    // 光标位置
    private static int 光标X;
    /**
     * The cursor is held in map coordinates, the same space that the camera translation in render
     * maps onto the screen; camera targets are the cursor minus half the screen.
     */
    private static int 光标Y;

    // 节点选择状态
    private static int 选中节点;
    /**
     * Selection from the previous 更新选择 call; when it equals the new selection a node request is
     * sent. constants[4] means no selection here and in 选中节点.
     */
    private static int 上次选中节点;
    /**
     * Nearest node index fetched from GameState on every handleInput call; a negative value means
     * none, and render checks for that before indexing the tables.
     */
    private static int 当前节点索引;
    /**
     * Counter advanced on each handleInput call and wrapped back to constants[0] once it passes
     * constants[29].
     */
    private static int 静态动画帧;

    // 摄像机平滑移动
    private static int 静态加速度X;
    /**
     * Per-call step toward the target in fixed point: the remaining distance shifted left by
     * constants[17].
     */
    private static int 静态加速度Y;
    /**
     * Carry accumulator for X: the step is added, the part right-shifted by constants[30] moves
     * the camera, and the mask constants[31] keeps the rest for the next call. 静态上次指针X plays the
     * same role for Y.
     */
    private static int 静态方向常量;
    private static int 静态上次指针X;
    /**
     * Where the camera should end up. Key moves and 恢复摄像机 set it to the cursor minus half the
     * screen; dragging moves it directly.
     */
    private static int 静态相机目标X;
    private static int 静态相机目标Y;
    /**
     * Scroll offset that render actually applies; handleInput eases it toward the target and snaps
     * it to the target while dragging.
     */
    private static int 静态相机X;
    private static int 静态相机Y;

    // 背景图像尺寸
    private static int 静态加速度X方向常量;
    /**
     * Measured once when the images load in show, then compared with the screen size to choose the
     * node offsets and the anchor used to draw the background.
     */
    private static int 背景图像高度;

    // 节点坐标表 X/Y
    private static int[] 节点X表;
    private static int[] 节点Y表;

    /**
     * Loaded lazily in show while null. onLeave clears this and 标记图像, so the next show reloads all
     * three images.
     */
    private static Image 背景图像;
    /**
     * Marker drawn for marked tiles, track entries, the nearest node and the header corner.
     */
    private static Image 标记图像;
    private static Image 光标图像;

    /**
     * These strings are decoded at class load by 初始化字符串表: the background, marker and cursor image
     * paths, the left soft-key label, and the prefix drawn before the selected node number.
     */
    private static String 静态素材路径;
    private static String 轨迹图像文件名;
    private static String 静态遮挡会话数据;
    private static String 遮挡会话数据;
    private static String 静态padding;

    /**
     * Single screen object created on the first getInstance call.
     */
    private static GameScreen2 实例;

    static {
        // Order matters here: the string table sets packedTableData, decodeConstants turns it into
        // constants, and the offsets and node tables below all index constants, so these two calls
        // must come first.
        初始化字符串表();
        decodeConstants();

        // Leaving this null makes the first show load the images.
        背景图像 = null;
        // The offsets start at constants[0] until show computes them from the screen and
        // background sizes.
        地图偏移X = constants[0];
        地图偏移Y = constants[0];
        // 节点坐标表
        节点X表 = 构建节点X表();
        // Both tables have constants[38] entries and use the same indices, so a node's X and Y sit
        // at the same position in the two arrays.
        节点Y表 = 构建节点Y表();
    }

    /**
     * Fills an array of constants[38] entries at indices that are themselves read from constants;
     * indices never assigned keep Java's default 0. An entry holding constants[17] in both this
     * table and the Y table is what render treats as a node without a map position: it gets no HUD
     * bar and no fallback label. If two index constants coincide, the later assignment wins.
     */
    private static int[] 构建节点X表() {
        int[] n = new int[constants[38]];
        n[constants[0]] = constants[17];
        n[constants[17]] = constants[39];
        n[constants[5]] = constants[40];
        n[constants[18]] = constants[41];
        n[constants[30]] = constants[42];
        n[constants[21]] = constants[43];
        n[constants[32]] = constants[44];
        n[constants[45]] = constants[46];
        n[constants[19]] = constants[39];
        n[constants[47]] = constants[48];
        n[constants[13]] = constants[49];
        n[constants[50]] = constants[51];
        n[constants[9]] = constants[52];
        n[constants[53]] = constants[54];
        n[constants[37]] = constants[55];
        n[constants[31]] = constants[56];
        n[constants[57]] = constants[58];
        n[constants[24]] = constants[59];
        n[constants[28]] = constants[60];
        n[constants[61]] = constants[62];
        n[constants[6]] = constants[63];
        n[constants[64]] = constants[65];
        n[constants[66]] = constants[67];
        n[constants[68]] = constants[69];
        n[constants[70]] = constants[71];
        n[constants[72]] = constants[73];
        n[constants[8]] = constants[74];
        n[constants[75]] = constants[76];
        n[constants[77]] = constants[46];
        n[constants[78]] = constants[79];
        n[constants[27]] = constants[80];
        n[constants[69]] = constants[81];
        n[constants[82]] = constants[83];
        n[constants[84]] = constants[85];
        n[constants[86]] = constants[60];
        n[constants[35]] = constants[12];
        n[constants[87]] = constants[88];
        n[constants[89]] = constants[90];
        n[constants[91]] = constants[92];
        n[constants[93]] = constants[94];
        n[constants[7]] = constants[95];
        n[constants[96]] = constants[97];
        n[constants[98]] = constants[99];
        n[constants[100]] = constants[101];
        n[constants[102]] = constants[103];
        n[constants[104]] = constants[105];
        n[constants[106]] = constants[86];
        n[constants[107]] = constants[108];
        n[constants[109]] = constants[7];
        n[constants[110]] = constants[111];
        n[constants[112]] = constants[67];
        n[constants[113]] = constants[114];
        n[constants[108]] = constants[115];
        n[constants[116]] = constants[117];
        n[constants[118]] = constants[119];
        n[constants[73]] = constants[120];
        n[constants[121]] = constants[17];
        n[constants[122]] = constants[123];
        n[constants[124]] = constants[125];
        n[constants[67]] = constants[126];
        n[constants[127]] = constants[128];
        n[constants[129]] = constants[130];
        n[constants[94]] = constants[131];
        n[constants[132]] = constants[68];
        n[constants[133]] = constants[63];
        n[constants[134]] = constants[135];
        n[constants[136]] = constants[137];
        n[constants[138]] = constants[139];
        n[constants[140]] = constants[54];
        n[constants[141]] = constants[6];
        n[constants[142]] = constants[106];
        n[constants[131]] = constants[142];
        n[constants[143]] = constants[111];
        n[constants[144]] = constants[5];
        // From here on every listed index gets constants[17]; 构建节点Y表 assigns the same value to the
        // same indices, so these entries carry the no-position marker.
        n[constants[145]] = constants[17];
        n[constants[146]] = constants[17];
        n[constants[147]] = constants[17];
        n[constants[148]] = constants[17];
        n[constants[111]] = constants[17];
        n[constants[149]] = constants[17];
        n[constants[150]] = constants[17];
        n[constants[74]] = constants[17];
        n[constants[114]] = constants[17];
        n[constants[151]] = constants[17];
        n[constants[152]] = constants[17];
        n[constants[153]] = constants[17];
        n[constants[154]] = constants[17];
        n[constants[155]] = constants[17];
        n[constants[36]] = constants[17];
        n[constants[156]] = constants[17];
        n[constants[65]] = constants[17];
        n[constants[157]] = constants[17];
        n[constants[95]] = constants[17];
        n[constants[158]] = constants[17];
        n[constants[159]] = constants[17];
        n[constants[160]] = constants[17];
        n[constants[161]] = constants[17];
        n[constants[162]] = constants[17];
        n[constants[163]] = constants[17];
        n[constants[99]] = constants[17];
        n[constants[25]] = constants[17];
        n[constants[164]] = constants[17];
        n[constants[165]] = constants[17];
        n[constants[166]] = constants[17];
        n[constants[167]] = constants[17];
        n[constants[168]] = constants[17];
        n[constants[169]] = constants[17];
        n[constants[170]] = constants[17];
        n[constants[171]] = constants[17];
        n[constants[172]] = constants[17];
        n[constants[173]] = constants[17];
        n[constants[76]] = constants[17];
        n[constants[174]] = constants[17];
        n[constants[175]] = constants[17];
        n[constants[115]] = constants[17];
        n[constants[176]] = constants[17];
        n[constants[63]] = constants[17];
        n[constants[97]] = constants[17];
        n[constants[177]] = constants[17];
        n[constants[178]] = constants[17];
        n[constants[179]] = constants[17];
        n[constants[180]] = constants[17];
        n[constants[181]] = constants[17];
        n[constants[182]] = constants[17];
        n[constants[183]] = constants[17];
        n[constants[44]] = constants[17];
        n[constants[135]] = constants[17];
        n[constants[184]] = constants[17];
        n[constants[185]] = constants[17];
        n[constants[186]] = constants[17];
        n[constants[187]] = constants[17];
        n[constants[188]] = constants[17];
        n[constants[189]] = constants[17];
        n[constants[190]] = constants[17];
        n[constants[101]] = constants[17];
        n[constants[191]] = constants[17];
        n[constants[192]] = constants[17];
        n[constants[193]] = constants[17];
        n[constants[194]] = constants[17];
        n[constants[195]] = constants[17];
        n[constants[40]] = constants[17];
        n[constants[196]] = constants[17];
        n[constants[120]] = constants[17];
        n[constants[197]] = constants[17];
        n[constants[198]] = constants[17];
        n[constants[199]] = constants[17];
        n[constants[200]] = constants[17];
        n[constants[128]] = constants[17];
        n[constants[46]] = constants[17];
        n[constants[201]] = constants[17];
        n[constants[202]] = constants[17];
        n[constants[203]] = constants[17];
        n[constants[204]] = constants[17];
        n[constants[205]] = constants[17];
        n[constants[103]] = constants[17];
        n[constants[206]] = constants[17];
        n[constants[39]] = constants[17];
        n[constants[207]] = constants[17];
        n[constants[119]] = constants[17];
        n[constants[208]] = constants[17];
        n[constants[34]] = constants[17];
        n[constants[209]] = constants[17];
        n[constants[210]] = constants[17];
        n[constants[211]] = constants[17];
        n[constants[212]] = constants[17];
        n[constants[213]] = constants[17];
        n[constants[214]] = constants[17];
        n[constants[215]] = constants[17];
        n[constants[216]] = constants[17];
        n[constants[217]] = constants[17];
        n[constants[218]] = constants[17];
        n[constants[219]] = constants[17];
        n[constants[220]] = constants[17];
        n[constants[48]] = constants[17];
        n[constants[41]] = constants[17];
        n[constants[105]] = constants[17];
        n[constants[221]] = constants[17];
        n[constants[222]] = constants[17];
        n[constants[223]] = constants[17];
        n[constants[117]] = constants[17];
        n[constants[224]] = constants[17];
        n[constants[225]] = constants[17];
        n[constants[226]] = constants[17];
        n[constants[227]] = constants[17];
        n[constants[228]] = constants[17];
        n[constants[229]] = constants[17];
        n[constants[230]] = constants[17];
        n[constants[79]] = constants[17];
        n[constants[231]] = constants[17];
        n[constants[232]] = constants[17];
        n[constants[233]] = constants[17];
        n[constants[234]] = constants[17];
        n[constants[235]] = constants[17];
        return n;
    }

    /**
     * Same shape and same indices as 构建节点X表, giving each node's Y coordinate; the two tables are
     * always read together.
     */
    private static int[] 构建节点Y表() {
        int[] x = new int[constants[38]];
        x[constants[0]] = constants[17];
        x[constants[17]] = constants[140];
        x[constants[5]] = constants[146];
        x[constants[18]] = constants[36];
        x[constants[30]] = constants[150];
        x[constants[21]] = constants[170];
        x[constants[32]] = constants[155];
        x[constants[45]] = constants[115];
        x[constants[19]] = constants[192];
        x[constants[47]] = constants[34];
        x[constants[13]] = constants[216];
        x[constants[50]] = constants[42];
        x[constants[9]] = constants[236];
        x[constants[53]] = constants[80];
        x[constants[37]] = constants[237];
        x[constants[31]] = constants[238];
        x[constants[57]] = constants[239];
        x[constants[24]] = constants[240];
        x[constants[28]] = constants[241];
        x[constants[61]] = constants[242];
        x[constants[6]] = constants[76];
        x[constants[64]] = constants[114];
        x[constants[66]] = constants[149];
        x[constants[68]] = constants[67];
        x[constants[70]] = constants[216];
        x[constants[72]] = constants[84];
        x[constants[8]] = constants[77];
        x[constants[75]] = constants[86];
        x[constants[77]] = constants[104];
        x[constants[78]] = constants[6];
        x[constants[27]] = constants[118];
        x[constants[69]] = constants[102];
        x[constants[82]] = constants[61];
        x[constants[84]] = constants[7];
        x[constants[86]] = constants[127];
        x[constants[35]] = constants[25];
        x[constants[87]] = constants[105];
        x[constants[89]] = constants[213];
        x[constants[91]] = constants[101];
        x[constants[93]] = constants[225];
        x[constants[7]] = constants[49];
        x[constants[96]] = constants[243];
        x[constants[98]] = constants[244];
        x[constants[100]] = constants[245];
        x[constants[102]] = constants[80];
        x[constants[104]] = constants[244];
        x[constants[106]] = constants[43];
        x[constants[107]] = constants[246];
        x[constants[109]] = constants[247];
        x[constants[110]] = constants[248];
        x[constants[112]] = constants[249];
        x[constants[113]] = constants[250];
        x[constants[108]] = constants[251];
        x[constants[116]] = constants[252];
        x[constants[118]] = constants[71];
        x[constants[73]] = constants[248];
        x[constants[121]] = constants[5];
        x[constants[122]] = constants[253];
        x[constants[124]] = constants[254];
        x[constants[67]] = constants[195];
        x[constants[127]] = constants[57];
        x[constants[129]] = constants[28];
        x[constants[94]] = constants[243];
        x[constants[132]] = constants[255];
        x[constants[133]] = constants[256];
        x[constants[134]] = constants[230];
        x[constants[136]] = constants[179];
        x[constants[138]] = constants[178];
        x[constants[140]] = constants[191];
        x[constants[141]] = constants[170];
        x[constants[142]] = constants[44];
        x[constants[131]] = constants[135];
        x[constants[143]] = constants[46];
        x[constants[144]] = constants[18];
        // These indices match the bulk constants[17] block in the X table, completing the
        // no-position marker for those nodes.
        x[constants[145]] = constants[17];
        x[constants[146]] = constants[17];
        x[constants[147]] = constants[17];
        x[constants[148]] = constants[17];
        x[constants[111]] = constants[17];
        x[constants[149]] = constants[17];
        x[constants[150]] = constants[17];
        x[constants[74]] = constants[17];
        x[constants[114]] = constants[17];
        x[constants[151]] = constants[17];
        x[constants[152]] = constants[17];
        x[constants[153]] = constants[17];
        x[constants[154]] = constants[17];
        x[constants[155]] = constants[17];
        x[constants[36]] = constants[17];
        x[constants[156]] = constants[17];
        x[constants[65]] = constants[17];
        x[constants[157]] = constants[17];
        x[constants[95]] = constants[17];
        x[constants[158]] = constants[17];
        x[constants[159]] = constants[17];
        x[constants[160]] = constants[17];
        x[constants[161]] = constants[17];
        x[constants[162]] = constants[17];
        x[constants[163]] = constants[17];
        x[constants[99]] = constants[17];
        x[constants[25]] = constants[17];
        x[constants[164]] = constants[17];
        x[constants[165]] = constants[17];
        x[constants[166]] = constants[17];
        x[constants[167]] = constants[17];
        x[constants[168]] = constants[17];
        x[constants[169]] = constants[17];
        x[constants[170]] = constants[17];
        x[constants[171]] = constants[17];
        x[constants[172]] = constants[17];
        x[constants[173]] = constants[17];
        x[constants[76]] = constants[17];
        x[constants[174]] = constants[17];
        x[constants[175]] = constants[17];
        x[constants[115]] = constants[17];
        x[constants[176]] = constants[17];
        x[constants[63]] = constants[17];
        x[constants[97]] = constants[17];
        x[constants[177]] = constants[17];
        x[constants[178]] = constants[17];
        x[constants[179]] = constants[17];
        x[constants[180]] = constants[17];
        x[constants[181]] = constants[17];
        x[constants[182]] = constants[17];
        x[constants[183]] = constants[17];
        x[constants[44]] = constants[17];
        x[constants[135]] = constants[17];
        x[constants[184]] = constants[17];
        x[constants[185]] = constants[17];
        x[constants[186]] = constants[17];
        x[constants[187]] = constants[17];
        x[constants[188]] = constants[17];
        x[constants[189]] = constants[17];
        x[constants[190]] = constants[17];
        x[constants[101]] = constants[17];
        x[constants[191]] = constants[17];
        x[constants[192]] = constants[17];
        x[constants[193]] = constants[17];
        x[constants[194]] = constants[17];
        x[constants[195]] = constants[17];
        x[constants[40]] = constants[17];
        x[constants[196]] = constants[17];
        x[constants[120]] = constants[17];
        x[constants[197]] = constants[17];
        x[constants[198]] = constants[17];
        x[constants[199]] = constants[17];
        x[constants[200]] = constants[17];
        x[constants[128]] = constants[17];
        x[constants[46]] = constants[17];
        x[constants[201]] = constants[17];
        x[constants[202]] = constants[17];
        x[constants[203]] = constants[17];
        x[constants[204]] = constants[17];
        x[constants[205]] = constants[17];
        x[constants[103]] = constants[17];
        x[constants[206]] = constants[17];
        x[constants[39]] = constants[17];
        x[constants[207]] = constants[17];
        x[constants[119]] = constants[17];
        x[constants[208]] = constants[17];
        x[constants[34]] = constants[17];
        x[constants[209]] = constants[17];
        x[constants[210]] = constants[17];
        x[constants[211]] = constants[17];
        x[constants[212]] = constants[17];
        x[constants[213]] = constants[17];
        x[constants[214]] = constants[17];
        x[constants[215]] = constants[17];
        x[constants[216]] = constants[17];
        x[constants[217]] = constants[17];
        x[constants[218]] = constants[17];
        x[constants[219]] = constants[17];
        x[constants[220]] = constants[17];
        x[constants[48]] = constants[17];
        x[constants[41]] = constants[17];
        x[constants[105]] = constants[17];
        x[constants[221]] = constants[17];
        x[constants[222]] = constants[17];
        x[constants[223]] = constants[17];
        x[constants[117]] = constants[17];
        x[constants[224]] = constants[17];
        x[constants[225]] = constants[17];
        x[constants[226]] = constants[17];
        x[constants[227]] = constants[17];
        x[constants[228]] = constants[17];
        x[constants[229]] = constants[17];
        x[constants[230]] = constants[17];
        x[constants[79]] = constants[17];
        x[constants[231]] = constants[17];
        x[constants[232]] = constants[17];
        x[constants[233]] = constants[17];
        x[constants[234]] = constants[17];
        x[constants[235]] = constants[17];
        return x;
    }

    /**
     * Builds the three soft keys with this screen as their listener and ids constants[1] to
     * constants[3], and starts the selection history at the no-selection value. The static
     * initializer has run by now, since constants is read here.
     */
    public GameScreen2() {
        this.rightButton = new Sprite(StringTable.homeText, this, constants[1], null);
        this.topButton = new Sprite(StringTable.backText, this, constants[2], null);
        this.leftButton = new Sprite(静态遮挡会话数据, this, constants[3], null);
        上次选中节点 = constants[4];
    }

    /**
     * 光标靠近节点时选中该节点；连续两次选中同一节点则发送请求。
     */
    private static void 更新选择() {
        // Scans the nodes in index order and takes the first whose X and Y both lie strictly
        // within constants[13] of the cursor once the map offsets are added; marker entries are
        // not skipped. The previous selection is saved first, so two consecutive calls that land
        // on the same node send a request and reset both fields, and the next request then needs a
        // fresh pair. Example: cursor at (105, 50) and a node at (100, 48) with zero offsets give
        // distances 5 and 2, so it is selected when constants[13] exceeds 5.
        if (守卫值 != 守卫值) {
        }
        上次选中节点 = 选中节点;
        // Cleared before the scan so that a miss leaves no selection.
        选中节点 = constants[4];
        for (int i1 = constants[0]; i1 < 节点X表.length; i1++) {
            if (TrigTables.abs(光标X - (节点X表[i1] + 地图偏移X)) < constants[13]
                    && TrigTables.abs(光标Y - (节点Y表[i1] + 地图偏移Y)) < constants[13]) {
                选中节点 = i1;
                // Requires a real previous selection, so an empty history never counts as a
                // repeat.
                if (上次选中节点 != constants[4] && 上次选中节点 == 选中节点) {
                    // 连续两次选择 → 触发请求
                    (PacketSender.getInstance()).sendNodeRequest(选中节点);
                    上次选中节点 = constants[4];
                    选中节点 = constants[4];
                    return;
                }
                return;
            }
        }
    }

    /**
     * Each call first runs the base class input, then advances the frame counter, eases the
     * camera, applies key cursor moves, refreshes the nearest node, handles pointer drag and tap,
     * and lays out the soft keys on wide touch screens.
     */
    @Override
    public final void handleInput() {
        if (守卫值 != 守卫值) {
        }
        super.handleInput();
        if ((静态动画帧 = 静态动画帧 + constants[17]) > constants[29]) {
            静态动画帧 = constants[0];
        }

        // Easing runs only while the camera and target differ. Java precedence makes the step
        // (target - camera) << constants[17], so it grows with the distance and the camera slows
        // as it nears the target. While the target lies outside 0..max scroll, clamping holds the
        // camera at the bound and this block runs on every call.
        if (静态相机X != 静态相机目标X || 静态相机Y != 静态相机目标Y) {
            静态加速度X = 静态相机目标X - 静态相机X << constants[17];
            静态加速度Y = 静态相机目标Y - 静态相机Y << constants[17];
            静态方向常量 += 静态加速度X;
            静态相机X += 静态方向常量 >> constants[30];
            // The mask keeps the low bits as carry, so small steps add up over several calls
            // instead of being lost to the shift.
            静态方向常量 &= constants[31];
            // Y uses 静态上次指针X as its carry accumulator.
            静态上次指针X += 静态加速度Y;
            静态相机Y += 静态上次指针X >> constants[30];
            静态上次指针X &= constants[31];
            // Clamped after each move so the view never scrolls past the range set in 恢复摄像机.
            if (静态相机X < 0) {
                静态相机X = constants[0];
            }
            if (静态相机X > 最大滚动X) {
                静态相机X = 最大滚动X;
            }
            if (静态相机Y < 0) {
                静态相机Y = constants[0];
            }
            if (静态相机Y > 最大滚动Y) {
                静态相机Y = 最大滚动Y;
            }
        }

        // Set when any key moved the cursor; only then is the target recentred and the selection
        // rechecked.
        boolean flag = constants[0] != 0;

        // Each of the four keyReleased slots moves the cursor by constants[30] along one axis:
        // this one decreases Y, the next ones increase Y, decrease X and increase X. Lower bounds
        // sit constants[13] before the map offset; upper bounds are 视图X and 视图Y from 恢复摄像机.
        if (MainGameCanvas.keyReleased[constants[5]]) {
            if ((光标Y -= constants[30]) < 地图偏移Y - constants[13]) {
                光标Y = 地图偏移Y - constants[13];
            }
            flag = constants[17] != 0;
        }
        if (MainGameCanvas.keyReleased[constants[19]]) {
            if ((光标Y += constants[30]) > 视图Y) {
                光标Y = 视图Y;
            }
            flag = constants[17] != 0;
        }
        if (MainGameCanvas.keyReleased[constants[30]]) {
            if ((光标X -= constants[30]) < 地图偏移X - constants[13]) {
                光标X = 地图偏移X - constants[13];
            }
            flag = constants[17] != 0;
        }
        if (MainGameCanvas.keyReleased[constants[32]]) {
            if ((光标X += constants[30]) > 视图X) {
                光标X = 视图X;
            }
            flag = constants[17] != 0;
        }

        if (flag) {
            // The target is the cursor minus half the screen so that easing centres the cursor;
            // the target itself is not clamped here, only the camera in the easing block.
            静态相机目标X = 光标X - MainGameCanvas.halfWidth;
            静态相机目标Y = 光标Y - MainGameCanvas.halfHeight;
            更新选择();
        }

        GameState.getInstance();
        // Refreshed every call before render reads it.
        当前节点索引 = GameState.getNearestNodeIndex();

        // 指针拖拽地图
        if (MainGameCanvas.tapCandidate && MainGameCanvas.pointerY < MainGameCanvas.screenHeight - MenuScreen3.offsetY) {
            // A new press above the bottom strip (screenHeight - offsetY) starts a drag:
            // tapCandidate is cleared, the drag flag set, and the press position stored as the
            // first reference point.
            MainGameCanvas.tapCandidate = (constants[0] != 0);
            模数常量 = (constants[17] != 0);
            上次指针X = MainGameCanvas.pointerX;
            上次指针Y = MainGameCanvas.pointerY;
        } else if (MainGameCanvas.pointerDown && 模数常量) {
            // While held, the target moves opposite to the pointer delta so the map follows the
            // finger; it is clamped and the camera snapped to it, bypassing easing. Example: the
            // pointer moves from x 120 to x 100, so the target grows by 20.
            静态相机目标X -= MainGameCanvas.pointerX - 上次指针X;
            静态相机目标Y -= MainGameCanvas.pointerY - 上次指针Y;
            if (静态相机目标X < 0) {
                静态相机目标X = constants[0];
            }
            if (静态相机目标Y < 0) {
                静态相机目标Y = constants[0];
            }
            if (静态相机目标X > 最大滚动X) {
                静态相机目标X = 最大滚动X;
            }
            if (静态相机目标Y > 最大滚动Y) {
                静态相机目标Y = 最大滚动Y;
            }
            静态相机X = 静态相机目标X;
            静态相机Y = 静态相机目标Y;
            上次指针X = MainGameCanvas.pointerX;
            上次指针Y = MainGameCanvas.pointerY;
        }

        if (MainGameCanvas.pointerReleased) {
            // The movement from the press start is measured as start minus current. It is signed,
            // so only a move of constants[13] or more to the left or up rejects the tap; otherwise
            // the cursor goes to the press point in map coordinates (camera plus touch start minus
            // constants[19]) and selection is rerun.
            int i1 = MainGameCanvas.touchStartX - MainGameCanvas.pointerX;
            int j1 = MainGameCanvas.touchStartY - MainGameCanvas.pointerY;
            if (i1 < constants[13] && j1 < constants[13]) {
                光标X = 静态相机X + MainGameCanvas.touchStartX - constants[19];
                光标Y = 静态相机Y + MainGameCanvas.touchStartY - constants[19];
                更新选择();
            }
            // The drag ends and the release flag is consumed so that the next call does not handle
            // it again.
            模数常量 = (constants[0] != 0);
            MainGameCanvas.pointerReleased = (constants[0] != 0);
        }

        // 触屏且屏幕足够宽时软键居中排列
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constants[33]) {
            // The soft keys are centred around half the screen width on one row constants[8] above
            // the bottom; leftButton is null in region mode, hence the checks.
            if (leftButton != null) {
                leftButton.posX = MainGameCanvas.screenWidth / constants[5] - constants[34];
            }
            topButton.posX = MainGameCanvas.screenWidth / constants[5] - constants[35];
            rightButton.posX = MainGameCanvas.screenWidth / constants[5] + constants[36];
            topButton.posY = rightButton.posY = MainGameCanvas.screenHeight - constants[8];
            if (leftButton != null) {
                leftButton.posY = topButton.posY;
            }
        }
    }

    /**
     * 按当前视图重新计算滚动范围、光标与摄像机位置
     */
    private void 恢复摄像机() {
        // Called from show and on a view switch. Region mode drops the left soft key and node mode
        // recreates it. The map image is centred: 绝对X = (screen width - image width) /
        // constants[5], clamped at 0, and 绝对Y also leaves constants[6] of screen height out.
        // Mode-specific limits and the cursor start follow, then the camera is reset.
        if (守卫值 != 守卫值) {
        }
        if (区域地图模式) {
            leftButton = null;
        } else {
            leftButton = new Sprite(静态遮挡会话数据, this, constants[3], null);
        }

        int mapWidth = ScaledGraphics.getImageWidth(MapRenderer.mapImage);
        绝对X = (MainGameCanvas.screenWidth - mapWidth) / constants[5];
        绝对Y = (MainGameCanvas.screenHeight - constants[6] - ScaledGraphics.getImageHeight(MapRenderer.mapImage)) / constants[5];
        if (绝对X < 0) {
            绝对X = constants[0];
        }
        if (绝对Y < 0) {
            绝对Y = constants[0];
        }

        if (区域地图模式) {
            // Region view: the scroll range is the image size plus a margin minus the screen. The
            // cursor bounds are the image size plus the margin, but never less than the screen
            // (height less constants[8]).
            最大滚动X = mapWidth + constants[6] - MainGameCanvas.screenWidth;
            最大滚动Y = ScaledGraphics.getImageHeight(MapRenderer.mapImage) + constants[7] - MainGameCanvas.screenHeight;
            视图X = mapWidth + constants[6];
            视图Y = ScaledGraphics.getImageHeight(MapRenderer.mapImage) + constants[7];
            if (视图Y < MainGameCanvas.screenHeight - constants[8]) {
                视图Y = MainGameCanvas.screenHeight - constants[8];
            }
            if (视图X < MainGameCanvas.screenWidth) {
                视图X = MainGameCanvas.screenWidth;
            }
            // The cursor starts at the local player's position divided by constants[9], the same
            // divisor render uses for every dot on the region map.
            光标X = 绝对X + (Actor.getLocalPlayer()).x / constants[9];
            光标Y = 绝对Y + (Actor.getLocalPlayer()).y / constants[9];
        } else {
            // Node view: scrolling uses the fixed extent constants[10]. The cursor starts on the
            // node at MapRenderer.animationPhase, which must be a valid table index because it is
            // not range-checked here.
            最大滚动X = constants[10] - MainGameCanvas.screenWidth;
            最大滚动Y = constants[10] - MainGameCanvas.screenHeight;
            光标X = 节点X表[MapRenderer.animationPhase] + 地图偏移X;
            光标Y = 节点Y表[MapRenderer.animationPhase] + 地图偏移Y;
            视图X = constants[11] + 地图偏移X;
            视图Y = constants[12] + 地图偏移Y;
        }

        // Both modes shrink the cursor bounds by constants[13], the same margin render translates
        // by.
        视图X -= constants[13];
        视图Y -= constants[13];
        // A screen larger than the content gives a negative range, which is raised to 0.
        if (最大滚动X < 0) {
            最大滚动X = constants[0];
        }
        if (最大滚动Y < 0) {
            最大滚动Y = constants[0];
        }

        // The camera restarts at the origin while the target is the centred cursor, so easing in
        // handleInput glides from the top-left corner to the cursor.
        静态相机Y = constants[0];
        静态相机X = constants[0];
        静态相机目标Y = constants[0];
        静态相机目标X = constants[0];
        静态相机目标X = 光标X - MainGameCanvas.halfWidth;
        静态相机目标Y = 光标Y - MainGameCanvas.halfHeight;
    }

    /**
     * Frees the tile image and sprite sheets before loading the map images, rebuilds the soft
     * keys, measures the background, computes the node offsets, sets up the camera and selection,
     * then releases every font image and requests collection; onLeave undoes this.
     */
    @Override
    public final void show() {
        if (守卫值 != 守卫值) {
        }
        super.show();
        // 释放动画与图块图片
        SpriteCache.clearSheets();
        MapRenderer.releaseTileImage();

        // 重建软键
        rightButton = new Sprite(StringTable.homeText, this, constants[1], null);
        topButton = new Sprite(StringTable.backText, this, constants[2], null);
        leftButton = new Sprite(静态遮挡会话数据, this, constants[3], null);
        // Only when null, which means on the first show or after onLeave.
        if (背景图像 == null) {
            背景图像 = MainGameCanvas.loadImage(静态素材路径);
            标记图像 = MainGameCanvas.loadImage(轨迹图像文件名);
            光标图像 = MainGameCanvas.loadImage(遮挡会话数据);
            静态加速度X方向常量 = ScaledGraphics.getImageWidth(背景图像);
            背景图像高度 = ScaledGraphics.getImageHeight(背景图像);
        }
        if (MainGameCanvas.screenWidth > 静态加速度X方向常量) {
            // The offsets centre the background on screens wider or taller than it; X also shifts
            // left by constants[9]. They must be set before 恢复摄像机 and 更新选择, which add them to node
            // coordinates.
            地图偏移X = MainGameCanvas.halfWidth - 静态加速度X方向常量 / constants[5] - constants[9];
        }
        if (MainGameCanvas.screenHeight > 背景图像高度) {
            地图偏移Y = MainGameCanvas.halfHeight - 背景图像高度 / constants[5];
        }

        // This call also decides whether the left soft key survives: region mode discards the one
        // just built.
        恢复摄像机();
        // Rechecks selection at the new cursor. The history is reset only after this call, so the
        // history from before still takes part in it.
        更新选择();
        // 释放 BitmapFont 行图片缓存
        BitmapFont.fontR.releaseImage();
        BitmapFont.fontT.releaseImage();
        BitmapFont.fontQ.releaseImage();
        BitmapFont.fontS.releaseImage();
        BitmapFont.fontS.releaseImage();
        BitmapFont.fontP.releaseImage();
        BitmapFont.fontG.releaseImage();
        BitmapFont.fontM.releaseImage();
        BitmapFont.fontH.releaseImage();
        BitmapFont.fontN.releaseImage();
        BitmapFont.fontL.releaseImage();
        BitmapFont.fontB.releaseImage();
        BitmapFont.fontD.releaseImage();
        BitmapFont.defaultFont.releaseImage();
        BitmapFont.fontF.releaseImage();
        System.gc();
        上次选中节点 = constants[4];
        MapRenderer.itemType = MapRenderer.animationPhase;
    }

    /**
     * Clears to colour constants[0], then shifts by the constants[13] margin and by minus the
     * camera, so later drawing uses map coordinates. drewTrackList becomes true when a marked tile
     * or the nearest-node label is drawn, and it picks what the common footer draws.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (守卫值 != 守卫值) {
        }
        boolean drewTrackList = constants[0] != 0;
        g.setColor(constants[0]);
        g.fillRect(constants[0], constants[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        g.translate(constants[13], constants[13]);
        g.translate(-静态相机X, -静态相机Y);
        if (区域地图模式) {
            // 区域地图
            g.drawImage(MapRenderer.mapImage, 绝对X, 绝对Y, constants[0]);
            // 按楼层着色的角色点
            int i1;
            // Actor dots use world position divided by constants[9]. The colour depends on the
            // layer relative to the local player's floorLevel: more than constants[5] below, more
            // than constants[5] above, or within that band.
            for (i1 = constants[0]; i1 < GameState.actors.size(); i1++) {
                Actor3 worldobject = (Actor3) GameState.actors.elementAt(i1);
                int k1 = worldobject.posX / constants[9];
                int i2 = worldobject.posY / constants[9];
                if (worldobject.layer < (Actor.getLocalPlayer()).floorLevel - constants[5]) {
                    g.setColor(constants[14]);
                } else if (worldobject.layer > (Actor.getLocalPlayer()).floorLevel + constants[5]) {
                    g.setColor(constants[15]);
                } else {
                    g.setColor(constants[16]);
                }
                g.fillRect(绝对X + k1 - constants[17], 绝对Y + i2 - constants[17], constants[18], constants[18]);
            }
            // 有目标的单位（闪烁）
            for (i1 = constants[0]; i1 < GameState.units.size(); i1++) {
                Unit combatunit = (Unit) GameState.units.elementAt(i1);
                // Units without a target, or targeting the local player, are skipped. Others mark
                // their target's position only while frameCounter % constants[13] is below
                // constants[19], which makes the mark blink; each mark is an outer square
                // constants[21] wide with an inner one constants[18] wide.
                if (combatunit.target == null || combatunit.target == Actor.getLocalPlayer()) {
                    continue;
                }
                int j2 = combatunit.target.x / constants[9];
                int k2 = combatunit.target.y / constants[9];
                if (MainGameCanvas.frameCounter % constants[13] < constants[19]) {
                    g.setColor(constants[20]);
                    g.fillRect(绝对X + j2 - constants[5], 绝对Y + k2 - constants[5], constants[21], constants[21]);
                    g.setColor(constants[22]);
                    g.fillRect(绝对X + j2 - constants[17], 绝对Y + k2 - constants[17], constants[18], constants[18]);
                }
            }
            GameState.getInstance();
            GameState.sortEntities();
            // Each marked tile gets the same two-square dot plus the marker image, and sets
            // drewTrackList so the header is drawn instead of the player name.
            for (i1 = constants[0]; i1 < GameState.tiles.size(); i1++) {
                Point marked = (Point) GameState.tiles.elementAt(i1);
                int l2 = marked.x / constants[9];
                int k3 = marked.y / constants[9];
                g.setColor(constants[20]);
                g.fillRect(绝对X + l2 - constants[5], 绝对Y + k3 - constants[5], constants[21], constants[21]);
                g.setColor(constants[22]);
                g.fillRect(绝对X + l2 - constants[17], 绝对Y + k3 - constants[17], constants[18], constants[18]);
                g.drawImage(标记图像, 绝对X + l2, 绝对Y + k3, constants[18]);
                drewTrackList = constants[17] != 0;
            }
            // 路径节点
            for (i1 = constants[0]; i1 < MapRenderer.pathNodes.size(); i1 = (byte) (i1 + constants[17])) {
                Bounds rectangle = (Bounds) MapRenderer.pathNodes.elementAt(i1);
                // Path-node dots are placed at (x + width) / constants[5] / constants[9] and
                // likewise for Y, and blink on the same frame rule in other colours.
                int j3 = (rectangle.x + rectangle.width) / constants[5] / constants[9];
                int l3 = (rectangle.y + rectangle.height) / constants[5] / constants[9];
                if (MainGameCanvas.frameCounter % constants[13] < constants[19]) {
                    g.setColor(constants[0]);
                    g.fillRect(绝对X + j3 - constants[5], 绝对Y + l3 - constants[5], constants[21], constants[21]);
                    g.setColor(constants[20]);
                    g.fillRect(绝对X + j3 - constants[17], 绝对Y + l3 - constants[17], constants[18], constants[18]);
                }
            }
            // 本地玩家
            int px = (Actor.getLocalPlayer()).x / constants[9];
            int py = (Actor.getLocalPlayer()).y / constants[9];
            g.setColor(constants[20]);
            g.fillRect(绝对X + px - constants[5], 绝对Y + py - constants[5], constants[21], constants[21]);
            if (MainGameCanvas.frameCounter % constants[13] > constants[21]) {
                g.setColor(constants[23]);
                g.fillRect(绝对X + px - constants[17], 绝对Y + py - constants[17], constants[18], constants[18]);
            }
            // The cursor image is drawn constants[5] to the left of the cursor.
            g.drawImage(光标图像, 光标X - constants[5], 光标Y, constants[0]);
            // The base class draws here with the camera translation still applied, unlike the node
            // branch, which resets it first.
            super.render(g);
            // The player name at the bottom is shown only when no tile was marked.
            if (!drewTrackList) {
                BitmapFont.fontI.drawString(g, MapRenderer.playerName, constants[13], MainGameCanvas.screenHeight - constants[24], constants[0]);
            }
        } else {
            // 节点地图
            int i2;
            // Background placement depends on which screen dimensions exceed the image: centred on
            // both, on X only, on Y only, or at the origin, with the anchor taken from
            // LookupTables.
            if (MainGameCanvas.screenWidth > 静态加速度X方向常量 && MainGameCanvas.screenHeight > 背景图像高度) {
                g.drawImage(背景图像, MainGameCanvas.halfWidth, MainGameCanvas.halfHeight, LookupTables.zeroState);
            } else if (MainGameCanvas.screenWidth > 静态加速度X方向常量) {
                g.drawImage(背景图像, MainGameCanvas.halfWidth, constants[0], LookupTables.rowCount);
            } else if (MainGameCanvas.screenHeight > 背景图像高度) {
                g.drawImage(背景图像, constants[0], MainGameCanvas.halfHeight, LookupTables.maxState);
            } else {
                g.drawImage(背景图像, constants[0], constants[0], constants[0]);
            }
            // Labels are drawn only when animationPhase indexes textLines; the node tables are
            // indexed with the same value, so they need at least as many entries.
            if (MapRenderer.animationPhase < MapRenderer.textLines.length && MapRenderer.animationPhase >= 0) {
                int j2 = constants[0];
                // A node whose X and Y both equal constants[17] has no position, so it gets no HUD
                // bar and its alignment stays constants[0].
                if (节点X表[MapRenderer.animationPhase] != constants[17]
                        || 节点Y表[MapRenderer.animationPhase] != constants[17]) {
                    // Alignment comes from the node's X: left of constants[25] gives constants[0],
                    // right of constants[26] gives constants[17], otherwise constants[5]; the same
                    // rule recurs for the other labels.
                    j2 = 节点X表[MapRenderer.animationPhase] < constants[25] ? constants[0]
                            : 节点X表[MapRenderer.animationPhase] > constants[26] ? constants[17] : constants[5];
                    MainGameCanvas.drawHudBar(节点X表[MapRenderer.animationPhase] + 地图偏移X, 节点Y表[MapRenderer.animationPhase] + 地图偏移Y, g, constants[0] != 0);
                }
                // Holds the Y of the label already drawn, without the map offset, for the overlap
                // check below; constants[0] when none was drawn.
                int labelY = constants[0];
                // The nearest node gets its name in fontI, raised constants[6] above it, plus the
                // marker, and sets drewTrackList; otherwise the animationPhase node gets a fontJ
                // label if it has a position.
                if (当前节点索引 >= 0) {
                    int align = 节点X表[当前节点索引] < constants[25] ? constants[0]
                            : 节点X表[当前节点索引] > constants[26] ? constants[17] : constants[5];
                    BitmapFont.fontI.drawShadowed(g, MapRenderer.textLines[当前节点索引],
                            节点X表[当前节点索引] + 地图偏移X, 节点Y表[当前节点索引] + 地图偏移Y - constants[6], align, BitmapFont.fontK);
                    g.drawImage(标记图像, 节点X表[当前节点索引] + 地图偏移X, 节点Y表[当前节点索引] + 地图偏移Y, constants[18]);
                    drewTrackList = constants[17] != 0;
                    labelY = 节点Y表[当前节点索引] - constants[6];
                } else if (节点X表[MapRenderer.animationPhase] != constants[17]
                        || 节点Y表[MapRenderer.animationPhase] != constants[17]) {
                    labelY = 节点Y表[MapRenderer.animationPhase] - constants[6];
                    BitmapFont.fontJ.drawShadowed(g, MapRenderer.textLines[MapRenderer.animationPhase],
                            节点X表[MapRenderer.animationPhase] + 地图偏移X, 节点Y表[MapRenderer.animationPhase] + 地图偏移Y - constants[6], j2, BitmapFont.fontK);
                }
                // Each entry in the player's trackL marks the node at its depth, skipped when
                // depth falls outside the table.
                for (int k3 = constants[0]; k3 < (Actor.getLocalPlayer()).trackL.size(); k3++) {
                    RecordInfo aa = (RecordInfo) (Actor.getLocalPlayer()).trackL.elementAt(k3);
                    if (aa.depth >= 0 && aa.depth < 节点X表.length) {
                        g.drawImage(标记图像, 节点X表[aa.depth] + 地图偏移X, 节点Y表[aa.depth] + 地图偏移Y, constants[18]);
                    }
                }
                // The selected node's label is drawn only when it differs from the node already
                // labelled, which is the animationPhase node when there is no nearest node and the
                // nearest node otherwise.
                if (选中节点 >= 0 && (当前节点索引 < 0 && MapRenderer.animationPhase != 选中节点 || 当前节点索引 >= 0 && 选中节点 != 当前节点索引)) {
                    j2 = 节点X表[选中节点] < constants[25] ? constants[0]
                            : 节点X表[选中节点] > constants[26] ? constants[17] : constants[5];
                    i2 = 节点X表[选中节点];
                    int j3 = 节点Y表[选中节点] - constants[6];
                    // 避免与上一个标签重叠
                    if (j3 > labelY && j3 - labelY < constants[27]) {
                        j3 += 40;
                    }
                    if (j3 < labelY && labelY - j3 < constants[6]) {
                        j3 -= 5;
                    }
                    BitmapFont.fontJ.drawShadowed(g, MapRenderer.textLines[选中节点], i2 + 地图偏移X, j3 + 地图偏移Y, j2, BitmapFont.fontK);
                }
            }
            g.drawImage(光标图像, 光标X - constants[5], 光标Y, constants[0]);
            // Resets the translation to the origin so the base class draws in screen coordinates.
            g.translate(-g.getOriginX(), -g.getOriginY());
            super.render(g);
        }

        // Only indices above 0 get their number shown; lx puts the line lower when the header is
        // also drawn.
        if (选中节点 > 0) {
            int lx = drewTrackList ? constants[28] : constants[21];
            BitmapFont.fontJ.drawShadowed(g, new StringBuilder(静态padding).append(选中节点).toString(),
                    constants[21], lx, constants[0], BitmapFont.fontK);
        }
        // The header is the marker image in the corner with the version text beside it.
        if (drewTrackList) {
            g.drawImage(标记图像, constants[13], constants[13], constants[18]);
            BitmapFont.fontI.drawString(g, StringTable.versionText, constants[6], constants[21], constants[0]);
        }
    }

    /**
     * Reverses show: drops the background and marker images, requests collection, then reloads the
     * tileset, sprite sheets and the font images that show released. 光标图像 is kept, but show
     * reloads it along with the others.
     */
    @Override
    public final void onLeave() {
        if (守卫值 != 守卫值) {
        }
        super.onLeave();
        背景图像 = null;
        标记图像 = null;
        // Collection is requested before the reloads so the dropped images can be reclaimed before
        // the tileset and sheets take memory.
        System.gc();

        // 重载图块与动画
        MapRenderer.loadTileset();
        SpriteCache.loadSheets();

        // 重载 BitmapFont 行图片
        BitmapFont.fontR.loadImage();
        BitmapFont.fontT.loadImage();
        BitmapFont.fontQ.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontP.loadImage();
        BitmapFont.fontG.loadImage();
        BitmapFont.fontM.loadImage();
        BitmapFont.fontH.loadImage();
        BitmapFont.fontN.loadImage();
        BitmapFont.fontL.loadImage();
        BitmapFont.fontB.loadImage();
        BitmapFont.fontD.loadImage();
        BitmapFont.defaultFont.loadImage();
        BitmapFont.fontF.loadImage();
    }

    // ---- 单例 ----
    public static GameScreen2 getInstance() {
        // Creates the screen on the first call and returns the same object on later calls; most of
        // its state is static, so it is shared either way.
        if (守卫值 != 守卫值) {
        }
        if (实例 == null) {
            实例 = new GameScreen2();
        }
        return 实例;
    }

    /**
     * 初始化字符串表
     */
    private static void 初始化字符串表() {
        // Decodes each string field with 解码字符串. The last call sets packedTableData, which
        // decodeConstants reads right after this in the static block, so this must run first.
        if (守卫值 != 守卫值) {
        }
        静态遮挡会话数据 = 解码字符串(new byte[]{});
        静态素材路径 = 解码字符串(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        轨迹图像文件名 = 解码字符串(new byte[]{});
        遮挡会话数据 = 解码字符串(new byte[]{});
        静态padding = 解码字符串(new byte[]{});
        byte[] abyte0 = {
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
        packedTableData = 解码字符串(abyte0);
    }

    /**
     * 解码字符串；末两字节为校验和，不符时返回 ""。
     */
    private static String 解码字符串(byte[] data) {
        // All bytes except the last two form the payload. Payload byte i is XORed with (i*13)&255
        // and with the key byte at (i*7+3)&15, then the key byte at i&15 is subtracted, all modulo
        // 256; for i = 2 that is 26, key index 1 for the XOR and key index 2 for the subtraction.
        // A 16-bit checksum over the decoded bytes is then compared with the trailing two bytes
        // read big-endian.
        if (守卫值 != 守卫值) {
        }
        int j = data.length - 2;
        byte[] abyte1 = new byte[j];
        byte[] key = {};
        for (int i1 = 0; i1 < j; i1++) {
            // Precedence groups the index as (i1*7+3)&15, and the subtraction happens before the
            // final &255.
            abyte1[i1] = (byte) (((data[i1] & 255) ^ (i1 * 13 & 255) ^ (key[i1 * 7 + 3 & 15] & 255))
                    - (key[i1 & 15] & 255) & 255);
        }
        int j1 = 0;
        for (int k1 = 0; k1 < j; k1++) {
            // j1 = (j1*31 + b) & 0xFFFF. Example: decoded bytes 65 and 66 give 65, then 65*31+66 =
            // 2081 (0x0821), so the trailer must be 0x08, 0x21.
            j1 = j1 * 31 + (abyte1[k1] & 255) & '\uffff';
        }

        if (j1 != ((data[j] & 255) << 8 | data[j + 1] & 255)) {
            return "";
        }
        try {
            // The payload is read as UTF-8, and any exception during decoding also yields an empty
            // string.
            return new String(abyte1, 0, j, "UTF-8");
        } catch (Exception _ex) {
            return "";
        }
    }

    /**
     * Packs every four characters into one int, big-endian: the first lands in bits 24–31 and the
     * fourth in bits 0–7. Example: 0x00, 0x00, 0x01, 0x2C gives 300. Characters after the last
     * full group of four are ignored. Each character must be at most 0xFF, because the shifted
     * values are ORed and a larger one would spill into its neighbour's bits.
     */
    private static void decodeConstants() {
        if (守卫值 != 守卫值) {
        }
        String packed = packedTableData;
        int count = packed.length() / 4;
        constants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            constants[idx] = (((packed.charAt(idx * 4) << 24)
                    | (packed.charAt(idx * 4 + 1) << 16)
                    | (packed.charAt(idx * 4 + 2) << 8)
                    | packed.charAt(idx * 4 + 3)));
        }
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if (守卫值 != 守卫值) {
        }
        // Handles listener events by id.
        switch (i) {
            case 1000:
                // When the local player has no health left or its actionState equals
                // constants[37], this screen takes GameState's topButton and health is set to
                // constants[0]; in every case GameState is shown next.
                if ((Actor.getLocalPlayer()).health <= 0 || (Actor.getLocalPlayer()).actionState == constants[37]) {
                    topButton = GameState.getInstance().topButton;
                    (Actor.getLocalPlayer()).health = constants[0];
                }
                GameState.getInstance().show();
                return;
            case 1001:
                // Leaving node mode sets the flag from the low bit of constants[17], and leaving
                // region mode from the low bit of constants[0]; 恢复摄像机 then recomputes the limits
                // and cursor for the new view.
                区域地图模式 = !区域地图模式 ? (constants[17] & 1) != 0 : (constants[0] & 1) != 0;
                恢复摄像机();
                return;
            case 14004:
                // Starts a thread running GcTask with the current selection; the selection itself
                // is not cleared here.
                new Thread(new GcTask(选中节点)).start();
                break;
            default:
                break;
        }
    }
}
