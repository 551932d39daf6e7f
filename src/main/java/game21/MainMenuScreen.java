/*
 * Runs the game's account screen. It builds up to four text input fields from screen metrics and
 * from an int table parsed when the class loads. Each frame it ticks and eases them, moves focus
 * with keys or taps, and paints them with placeholder labels or, while a popup is open, a rotating
 * wrapped hint. Menu items created with this object as their callback send numeric codes back to
 * handle, which checks the field texts and passes them to PacketSender, RMS or GameScreen dialogs.
 * The extended flag decides whether the third and fourth fields take part in ticking, key routing
 * and painting.
 */
package game21;

import javax.microedition.lcdui.Image;

/**
 * 主菜单屏幕
 * 包含账号输入框和菜单项
 * 触屏与非触屏设备使用不同的菜单布局
 */
public final class MainMenuScreen extends MenuScreen3 implements Callback {
    /** 弹跳动画相关变量 */
    private int scrollSpeed;              // 速度增量
    /**
     * Bounce state for update: velocityY is the current step size, offsetY19 the accumulated
     * offset, direction the sign applied to both, and scrollSpeed the per-frame change in
     * velocity.
     */
    private int velocityY;                // 垂直速度（用于弹跳效果）
    /**
     * Only update reads and writes this, and nothing in this class draws with it.
     */
    private int offsetY19;                // Y轴偏移
    private int direction;                // 移动方向
    /**
     * Running y cursor used while laying out the fields; each field after the first adds
     * constants[22] to it, so after construction it holds the fourth field's y.
     */
    private int baseY;                    // 输入框基础Y坐标
    /** 当前提示文本索引 */
    private int frameIndex;               
    /** 文本换行显示数组 */
    private String[] wrappedLines;        
    /** 输入框相关变量 */
    private int targetY;                  // 目标Y坐标（动画目标）
    /**
     * Eased toward targetY by update; show and resetState put it back to constants[0] so the slide
     * starts again each time the screen appears.
     */
    private int displayY;                 // 当前显示Y坐标
    /**
     * Despite the name this is a width: every field gets it, and the constructor clamps it between
     * constants[16] and constants[17].
     */
    private int startX;                   // 输入框宽度
    /** 菜单项选择 */
    private int selectedIndex;            // 当前选中的输入框索引
    /** 菜单项 */
    private UiElement idleState;        
    /**
     * runState is shown on the up item only on non-touch devices in normal mode while
     * selectedIndex equals constants[2]; its text is swapped between runLabel and altRunLabel by
     * the mirrored flag.
     */
    private UiElement runState;        
    /**
     * Used as the right item on touch devices and as the up item on key devices while extended
     * mode is on.
     */
    private UiElement jumpState;        
    /**
     * Left soft-key item; show, resetState and the constructor each replace it with a new element,
     * so code that compares against an older reference will not match.
     */
    private UiElement fallState;       
    /** 扩展菜单模式（显示全部四个输入框） */
    private boolean extended = constants[1] != 0;  
    /** 镜像显示模式 */
    private boolean mirrored = constants[1] != 0;    
    /** 登录/注册输入框 */
    private TextInputField nameField;     // 用户名输入框
    /**
     * Its text is sent as the second value of sendTriString and must match confirmField's text
     * before the registration prompt appears.
     */
    private TextInputField passwordField; // 密码输入框
    private TextInputField confirmField;  // 确认密码输入框（仅扩展模式）
    /**
     * Its text, even when empty, is the third value of sendTriString; on registration a non-empty
     * value switches to the greeting dialog instead of the register prompt.
     */
    private TextInputField codeField;     // 第四个输入框（仅扩展模式）
    /** 临时存储的用户名 */
    private String pendingName;           
    /** 主菜单单例实例 */
    private static MainMenuScreen instance;
    /** 菜单上方绘制的图片 */
    public static Image backgroundImage;  
    /**
     * Public static flag that nothing in this class reads or writes.
     */
    public static boolean debugMode;      

    /**
     * 构造主菜单屏幕
     * 初始化所有UI组件和动画效果
     */
    public MainMenuScreen() {
        // These starting values feed the bounce and hint rotation in update. A frameIndex below
        // zero turns hint rotation off for the life of this screen.
        frameIndex = constants[6];
        scrollSpeed = constants[2];
        velocityY = constants[1];
        offsetY19 = constants[7];
        direction = constants[4];
        pendingName = "";
        // getInstance returns whichever screen was built last, because each construction
        // overwrites this static.
        instance = this;

        // Next, the background view mode is picked from currentTimeMillis modulo 9, which gives 0
        // to 8. If it equals constants[8] or constants[9], it is replaced by constants[10].
        extended = (constants[1] != 0);
        
        // 随机选取背景类型
        if ((TileMap.viewMode = (byte) (System.currentTimeMillis() % 9L))
                == constants[8] || TileMap.viewMode == constants[9])
            TileMap.viewMode = (byte) constants[10];

        // World's timer is restarted here, and update later wraps it back to this same
        // constants[11] value.
        World.setEnabled(constants[4] != 0);
        World.timer = constants[11];

        // 根据屏幕高度设置输入框位置
        if (GameScreen.screenHeight > constants[12])
            targetY = GameScreen.cellHeight - constants[13];
        else
            targetY = GameScreen.cellHeight - constants[14];
        displayY = constants[0];

        // The width is the screen width less a margin, then clamped. For example, with bounds 100
        // and 160, a 240 px screen minus a 60 px margin gives 180, which is cut to 160. If the
        // lower bound were larger than the upper one, the upper bound would win because it is
        // checked last.
        startX = GameScreen.screenWidth - constants[15];
        if (startX < constants[16])
            startX = constants[16];
        if (startX > constants[17])
            startX = constants[17];

        // The first field sits constants[8] above the cell centre less the title height; on
        // screens no taller than constants[18] it is pinned to constants[19] instead.
        baseY = GameScreen.cellHeight - MenuScreen3.titleY - constants[8];
        if (GameScreen.screenHeight <= constants[18])
            baseY = constants[19];

        // 初始化登录输入框
        nameField = new TextInputField();
        nameField.title = StringTable.userLabel;
        // All four fields share this x, so the tap boxes in handleInput and the labels in paint
        // line up in one column.
        nameField.x = GameScreen.cellWidth - constants[19] - constants[20];
        nameField.y = baseY;
        nameField.width = startX;
        nameField.height = MenuScreen3.titleY + constants[2];
        nameField.active = (constants[4] != 0);
        // The mode passed to setMode is constants[21] for the name and code fields and
        // constants[2] for the two password fields, so the pairs are set up differently.
        nameField.setMode(constants[21]);

        // 设置系统引用
        TextInputField.midlet = GameMidlet.instance;
        TextInputField.canvas = GameCanvas.current;

        // 初始化密码输入框
        this.passwordField = new TextInputField();
        this.passwordField.title = StringTable.passwordLabel;
        this.passwordField.x = GameScreen.cellWidth - constants[19] - constants[20];
        // The compound assignment moves the shared cursor down one step, so password, confirm and
        // code each sit constants[22] below the field before.
        this.passwordField.y = baseY += constants[22];
        this.passwordField.width = startX;
        this.passwordField.height = MenuScreen3.titleY + constants[2];
        this.passwordField.active = (constants[1] != 0);
        this.passwordField.setMode(constants[2]);

        // 初始化确认密码输入框（扩展模式）
        this.confirmField = new TextInputField();
        this.confirmField.title = StringTable.confirmLabel;
        this.confirmField.x = GameScreen.cellWidth - constants[19] - constants[20];
        this.confirmField.y = baseY += constants[22];
        this.confirmField.width = startX;
        this.confirmField.height = MenuScreen3.titleY + constants[2];
        this.confirmField.active = (constants[1] != 0);
        this.confirmField.setMode(constants[2]);

        // 初始化第四个输入框（扩展模式）
        this.codeField = new TextInputField();
        this.codeField.title = codeHint;
        this.codeField.x = GameScreen.cellWidth - constants[19] - constants[20];
        this.codeField.y = baseY += constants[22];
        this.codeField.width = startX;
        this.codeField.height = MenuScreen3.titleY + constants[2];
        this.codeField.active = (constants[1] != 0);
        this.codeField.setMode(constants[21]);

        mirrored = (constants[4] != 0);

        // 从存储中读取保存的用户名和密码
        if (MainMenuScreen2.playerName != null) {
            // A stored name that begins with emptyMarker clears both fields. Any other stored name
            // fills the name field and the stored tag fills the password field. If nothing is
            // stored, the fields keep whatever setText calls set up.
            if (MainMenuScreen2.playerName.startsWith(emptyMarker)) {
                // 以该前缀开头时清空输入框
                this.nameField.setText("");
                this.passwordField.setText("");
            } else {
                // 填充保存的凭据
                this.nameField.setText(MainMenuScreen2.playerName);
                this.passwordField.setText(MainMenuScreen2.playerTag);
            }
        }

        // 设置默认选中索引
        selectedIndex = constants[1];
        
        // 创建菜单项
        idleState = new UiElement(StringTable.startLabel, this, constants[23], null);
        runState = new UiElement(StringTable.runLabel, this, constants[24], null);
        jumpState = new UiElement(StringTable.jumpLabel, this, constants[25], null);
        // This element is not kept in any field, so nothing in this class can refer to it later.
        new UiElement(StringTable.fallLabel, this, constants[26], null);
        
        // Normal mode gets fallLabel with code constants[3], and extended mode gets extendedLabel
        // with code constants[5]; both become the left soft key.
        if (!extended) {
            // 普通菜单模式
            this.fallState = new UiElement(StringTable.fallLabel, this, constants[3], null);
            super.leftItem = fallState;
        } else {
            // 扩展菜单模式
            this.fallState = new UiElement(StringTable.extendedLabel, this, constants[5], null);
            super.leftItem = fallState;
        }
        
        // 根据触屏标志和屏幕宽度设置菜单项
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants[27]) {
            // 触屏模式
            this.upItem = null;
            // Touch screens at least constants[27] wide have no up item and put the start item on
            // the right soft key. They return before the key-device line below, which would put
            // the name field's repeater there instead.
            super.rightItem = idleState;
            return;
        }
        // 非触屏模式
        this.upItem = idleState;
        // Key devices show the start item on the up key and the name field's repeater on the right
        // key, so the right key starts editing the first field.
        super.rightItem = nameField.repeater;
    }
    
    /** 配置常量数组（解密后读取） */
    private static int[] constants;
    
    // 加密的字符串数据
    private static String constantData;
    
    // 解密后的字符串
    private static String titleText;
    /**
     * The strings below are filled once by initStrings when the class loads, and each is left
     * empty if its data fails the checksum check in decodeString.
     */
    private static String codeHint;
    private static String emptyMarker;
    private static String soundKey;
    private static String codeLabel;
    private static String requestUrl;
    private static String flagKey;
    private static String resetLeftLabel;
    private static String firstOptionLabel;
    private static String secondOptionLabel;
    private static String registerPrompt;
    private static String linkUrl;
    private static String sessionKey;
    private static String confirmPrompt;
    public static String title;
    private static int guardValue;
    
    /**
     * 类静态初始化块
     * 解密所有字符串常量
     */
    static {
        // The order of these calls matters: initConstants reads constantData, which only
        // initStrings sets. The static block finishes before any constructor reads constants[],
        // including the instance field initializers for extended and mirrored.
        initStrings();
        initConstants();
        title = titleText;
    }
    
    /**
     * 解密方法
     * 使用自定义算法解密字符串
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        
        // The last two input bytes hold a big-endian 16-bit checksum and are not part of the text,
        // so length is the input size minus two.
        int length = data.length - 2; // 减去末尾的校验字节
        byte[] result = new byte[length];
        byte[] keyTable = new byte[] { }; // 密钥表
        
        // 解密算法：使用XOR和密钥表
        for (int i = 0; i < length; i++) {
            int temp = data[i] & 0xFF;
            // Each byte is XORed with (i*13)&0xFF and with a key byte picked by (i*7+3)&15, then
            // has the key byte at i&15 subtracted. For example, at i = 2 the mask is 26, the XOR
            // key index is 1 and the subtracted index is 2. Only the low 8 bits of the result are
            // kept.
            int index1 = (i * 13) & 0xFF;
            int index2 = (i * 7 + 3) & 0x0F;
            int index3 = i & 0x0F;
            int decrypted = (temp ^ index1 ^ (keyTable[index2] & 0xFF)) - (keyTable[index3] & 0xFF);
            result[i] = (byte) (decrypted & 0xFF);
        }
        
        // 计算校验和验证数据完整性
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is a base-31 rolling hash kept to 16 bits. For example, bytes 1 then 2
            // give 1 and then 1*31+2 = 33.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read from the two trailing bytes, high byte first. If it does not
        // match, the method returns an empty string rather than text that failed the check.
        int storedChecksum = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        
        // 校验失败返回空字符串
        if (checksum != storedChecksum)
            return "";
            
        try {
            // The checked bytes are read as UTF-8. If the conversion throws, the result is also an
            // empty string, so callers never receive null from this method.
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    
    /**
     * 显示屏幕
     * 初始化所有显示状态
     */
    @Override
    public final void show() {
        if (guardValue != guardValue) {
        }
        
        // 初始化会话密钥
        if (RMS.read(sessionKey) == null) {
            RMS.write(sessionKey, MainMenuScreen2.buildSessionKey());
        }
        
        // Putting displayY back to constants[0] makes the fields slide toward targetY again each
        // time the screen is shown.
        displayY = constants[0];
        extended = (constants[1] != 0);
        
        // 设置背景类型
        World.viewHeight = GameScreen.screenHeight;
        // When the current background type equals constants[2], constants[1] is used instead.
        // Otherwise the random view mode chosen in the constructor is used. This is set before
        // super.show runs.
        if (GameScreen.bgType == constants[2]) {
            GameScreen.setBackgroundType(constants[1]);
        } else {
            GameScreen.setBackgroundType(TileMap.viewMode);
        }
        
        super.show();
        
        // 清理待处理的操作
        if (World.pendingAction != null) {
            World.pendingAction = null;
        }
        
        // 重建聊天面板
        if (GameScreen.chatPanel != null) {
            // The chat panel is replaced only if one already exists, so a null panel stays null.
            GameScreen.chatPanel = new MenuScreen();
        }
        
        GameScreen.isLowMemory = (constants[1] != 0);
        
        // 创建左键菜单项
        this.fallState = new UiElement(StringTable.fallLabel, this, constants[3], null);
        super.leftItem = fallState;
        
        // 清空待处理事件
        World.pendingEvents.removeAllElements();
    }
    
    /**
     * 隐藏方法
     */
    @Override
    public final void onHide() {
        if (guardValue != guardValue) {
        }
        super.onHide();
    }
    


    

     /**
      * Each call decodes its own byte array in place; titleText must be set before the static
      * block copies it into title.
      */
     private static void initStrings() {
        if (guardValue != guardValue) {
        }
        
        // 初始化所有加密字符串
        sessionKey = decodeString(new byte[] { });
        resetLeftLabel = decodeString(new byte[] { });
        codeHint = decodeString(new byte[] { });
        emptyMarker = decodeString(new byte[] { });
        soundKey = decodeString(new byte[] { });
        codeLabel = decodeString(new byte[] { });
        requestUrl = decodeString(new byte[] { });
        flagKey = decodeString(new byte[] { 51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12 });
        firstOptionLabel = decodeString(new byte[] { });
        secondOptionLabel = decodeString(new byte[] { });
        registerPrompt = decodeString(new byte[] { -51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108 });
        linkUrl = decodeString(new byte[] { 55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106 });
        confirmPrompt = decodeString(new byte[] { });
        titleText = decodeString(new byte[] { });
        constantData = decodeString(new byte[] { 74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28, 95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9, -18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74, -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26, 10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42, -97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6, 123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125, -6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23, -101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106, 26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58, -81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20, 127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79, 79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89, -38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119, -17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10, -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105, 104, 24, -117, -124, 5, -58, 123, 96 });
    }

    /**
     * 初始化常量数组
     * 从字符串中解析出整数常量
     */
    private static void initConstants() {
        if (guardValue != guardValue) {
        }
        
        // constantData is read four chars at a time, so any trailing chars past a multiple of four
        // are ignored.
        String constStr = constantData;
        int count = constStr.length() / 4;
        constants = new int[count];

        // Each int puts the four chars together high to low. For chars in 0 to 255 this is
        // big-endian, so the chars 0, 0, 1, 2 give 258.
        for (int i = 0; i < count; i++) {
            // 每4个字符组成一个整数
            constants[i] = ((constStr.charAt(i * 4) << 24) |
                    (constStr.charAt(i * 4 + 1) << 16) |
                    (constStr.charAt(i * 4 + 2) << 8) |
                    constStr.charAt(i * 4 + 3));
        }
    }
    



    
    /**
     * 更新方法 - 每帧调用
     * 处理动画效果和状态更新
     */
    @Override
    public final void update() {
        if (guardValue != guardValue) {
        }
        
        // 更新计时器
        World.timer += constants[4];
        if (World.timer > GameScreen.screenWidth * constants[21] + constants[11]) {
            World.timer = constants[11];
        }
        
        // 更新输入框
        nameField.tick();
        passwordField.tick();
        if (extended) {
            confirmField.tick();
            codeField.tick();
        }
        
        // 输入框位置平滑移动动画
        if (targetY != displayY) {
            // Each frame the gap is shifted right by constants[4]. For example, with a shift of 1
            // and displayY going from 0 to 100, the value runs 50, 75, 87 and so on, closing half
            // of what is left each time.
            displayY += (targetY - displayY) >> constants[4];
        }
        
        // 更新菜单项
        if (GameScreen.hasPointerEvents) {
            // The up and right items are recomputed every frame from the touch flag, extended mode
            // and selectedIndex, so any value set elsewhere only lasts until the next update.
            this.upItem = null;
            if (extended) {
                super.rightItem = this.jumpState;
            } else {
                super.rightItem = this.idleState;
            }
        } else if (extended) {
            this.upItem = this.jumpState;
        } else if (selectedIndex == constants[2]) {
            this.upItem = this.runState;
            
            // The run item's text follows the mirrored flag, which handleInput and handle code
            // 2001 can change.
            if (mirrored) {
                this.upItem.text = StringTable.altRunLabel;
            } else {
                this.upItem.text = StringTable.runLabel;
            }
        } else {
            this.upItem = this.idleState;
        }
        
        // 弹跳动画
        if (velocityY >= 0) {
            // The offset moves by direction times velocity, then the velocity changes by direction
            // times scrollSpeed. Direction flips when the velocity reaches zero or the offset goes
            // above zero. The second flip also takes away constants[2] steps of speed, so each
            // bounce is smaller.
            offsetY19 += (direction * velocityY);
            velocityY += (direction * scrollSpeed);
            // velocityY changes only inside this block, so once it drops below zero the bounce
            // stops for good.
            if (velocityY <= 0) {
                direction = -direction; // 反转方向
            }
            if (offsetY19 > 0) {
                direction = -direction;
                velocityY -= (constants[2] * scrollSpeed);
            }
        }
        
        // 定期切换提示文本
        if (frameIndex >= 0) {
            // The hint moves on each time frameCounter is a multiple of constants[11]. Past the
            // end of loadingFrames it goes back to constants[1]. The wrapped lines are rebuilt
            // only when the hint changes, so wrappedLines stays null until the first change, and
            // paint checks for that.
            if (GameScreen.frameCounter % constants[11] == 0) {
                frameIndex += constants[4];
                if (frameIndex >= StringTable.loadingFrames.length) {
                    frameIndex = constants[1];
                }
                wrappedLines = BitmapFont.fontAlt.wrapToArray(
                    StringTable.loadingFrames[frameIndex], 
                    GameScreen.screenWidth - constants[28]);
            }
        }
    }
    
    /**
     * 处理输入方法
     * 处理键盘和触屏输入
     */
    @Override
    public final void handleInput() {
        if (guardValue != guardValue) {
        }
        
        // The key at index constants[2] moves the selection back and the one at constants[40]
        // moves it forward. Going below 0 wraps to constants[21], and going above constants[21]
        // wraps to constants[1].
        if (GameScreen.keyLatched[constants[2]]) {
            selectedIndex -= constants[4];
            if (selectedIndex < 0) {
                selectedIndex = constants[21];
            }
        } else if (GameScreen.keyLatched[constants[40]]) {
            selectedIndex += constants[4];
            if (selectedIndex > constants[21]) {
                selectedIndex = constants[1];
            }
        }
        
        // Only a key move brings the active flags and the right soft key in line with
        // selectedIndex. The selected field's repeater becomes the right item, and the keys are
        // cleared so the same press does not move the selection twice.
        if (GameScreen.keyLatched[constants[2]] || GameScreen.keyLatched[constants[40]]) {
            GameScreen.clearKeys();
            
            // 根据选中索引激活对应输入框
            if (selectedIndex == constants[4]) {
                nameField.active = (constants[1] != 0);
                passwordField.active = (constants[4] != 0);
                confirmField.active = (constants[1] != 0);
                codeField.active = (constants[1] != 0);
                super.rightItem = this.passwordField.repeater;
            } else if (selectedIndex == 0) {
                nameField.active = (constants[4] != 0);
                passwordField.active = (constants[1] != 0);
                confirmField.active = (constants[1] != 0);
                codeField.active = (constants[1] != 0);
                super.rightItem = this.nameField.repeater;
            } else {
                nameField.active = (constants[1] != 0);
                passwordField.active = (constants[1] != 0);
                // When extended mode is off, the third and fourth positions leave all active flags
                // unchanged, so focus stays on the field that last had it.
                if (extended) {
                    if (selectedIndex == constants[2]) {
                        confirmField.active = (constants[4] != 0);
                        codeField.active = (constants[1] != 0);
                        super.rightItem = this.confirmField.repeater;
                    } else if (selectedIndex == constants[21]) {
                        codeField.active = (constants[4] != 0);
                        confirmField.active = (constants[1] != 0);
                        super.rightItem = this.codeField.repeater;
                    }
                }
            }
        }
        
        // 处理触屏点击
        if (GameScreen.isPointerDown) {
            // 检测点击用户名输入框
            if (GameScreen.isPointerInBox(nameField.x, nameField.y, nameField.width, nameField.height)) {
                // A tap inside a field only sets selectedIndex; active flags and the right item
                // change here only through the key branch above.
                selectedIndex = constants[1];
            } 
            // 检测点击密码输入框
            else if (GameScreen.isPointerInBox(passwordField.x, passwordField.y, passwordField.width, passwordField.height)) {
                selectedIndex = constants[4];
            } else {
                // 扩展模式下的额外输入框检测
                if (extended) {
                    // 检测点击确认密码输入框
                    if (GameScreen.isPointerInBox(confirmField.x, confirmField.y, confirmField.width, confirmField.height)) {
                        selectedIndex = constants[2];
                    } 
                    // 检测点击第四个输入框
                    else if (GameScreen.isPointerInBox(codeField.x, codeField.y, codeField.width, codeField.height)) {
                        selectedIndex = constants[21];
                    }
                } 
                // 检测点击切换按钮
                else if (GameScreen.isPointerInBox(
                    nameField.x - constants[19],
                    GameScreen.cellHeight + constants[28],
                    constants[13],
                    constants[19])) {
                    // The toggle sets mirrored from the low bit of constants[4] when it was false,
                    // and from the low bit of constants[1] when it was true.
                    mirrored = (!mirrored ? (constants[4] & 1) != 0 : (constants[1] & 1) != 0);
                }
                // 最后统一设置选中索引
                selectedIndex = constants[2];
            }
        }
        
        // The menu's own input handling runs after the field logic. The keys are then cleared so
        // nothing latched this frame is read again in the next one.
        super.handleInput();
        GameScreen.clearKeys();
    }

    /**
     * 绘制方法
     * 渲染主菜单界面
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        
        // 清屏
        g.setColor(constants[1]);
        // The whole screen is filled with colour constants[1] before anything else is drawn, so
        // leftovers from the last frame are covered.
        g.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        
        // 计算图片Y位置
        int titleY = nameField.y - constants[29];
        if (GameScreen.screenHeight <= constants[30])
            titleY += 5;
        
        // Fields and labels are drawn only when no popup is open. Otherwise the wrapped hint lines
        // from update are drawn in their place.
        if (GameScreen.currentPopup == null) {
            // 绘制输入框边框
            if (extended) {
                // Both frames start at the same point; the extended one uses height constants[34]
                // and the normal one constants[35], to cover the extra fields.
                FrameRenderer.drawFramedBox(
                    GameScreen.cellWidth - constants[31],
                    nameField.y - constants[32],
                    constants[33],
                    constants[34],
                    g
                );
            } else {
                FrameRenderer.drawFramedBox(
                    GameScreen.cellWidth - constants[31],
                    nameField.y - constants[32],
                    constants[33],
                    constants[35],
                    g
                );
            }
            
            // 绘制图片
            if (GameScreen.screenHeight > constants[18] && backgroundImage != null) {
                // The image is drawn only on screens taller than constants[18] and only once a
                // caller has set it, anchored at the cell centre with anchor constants[21].
                g.drawImage(backgroundImage, GameScreen.cellWidth, titleY - constants[2], constants[21]);
            }

            // 绘制输入框
            nameField.paint(g);
            passwordField.paint(g);
            if (extended) {
                confirmField.paint(g);
                codeField.paint(g);
            }
            
            // The clip is reset to the full screen after the fields paint, so the labels drawn
            // next can appear anywhere.
            g.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
            
            // 根据屏幕宽度绘制标签
            if (GameScreen.screenWidth > constants[12]) {
                // 绘制用户名标签
                if (nameField.getText().equals("")) {
                    // A placeholder is drawn only while its field is empty. The outline font marks
                    // the active field and the header font marks the others.
                    if (!nameField.active) {
                        BitmapFont.fontHeader.drawString(g, 
                            StringTable.userLabel, 
                            nameField.x + constants[8], 
                            nameField.y + constants[36], 
                            constants[1]);
                    } else {
                        BitmapFont.fontOutline.drawString(g, 
                            StringTable.userLabel, 
                            nameField.x + constants[8], 
                            nameField.y + constants[36], 
                            constants[1]);
                    }
                }
                
                // 绘制密码标签
                if (passwordField.getText().equals("")) {
                    if (!passwordField.active) {
                        BitmapFont.fontHeader.drawString(g, 
                            StringTable.passwordLabel, 
                            passwordField.x + constants[8], 
                            passwordField.y + constants[36], 
                            constants[1]);
                    } else {
                        BitmapFont.fontOutline.drawString(g, 
                            StringTable.passwordLabel, 
                            passwordField.x + constants[8], 
                            passwordField.y + constants[36], 
                            constants[1]);
                    }
                }
                
                // 扩展模式的额外标签
                if (extended) {
                    // 确认密码标签
                    if (confirmField.getText().equals("")) {
                        if (!confirmField.active) {
                            // The confirm placeholder is drawn as two pieces, the prefix at offset
                            // constants[8] and the password label at offset constants[37], with
                            // the same font choice as the other fields.
                            BitmapFont.fontHeader.drawString(g, 
                                StringTable.confirmLabelPrefix, 
                                confirmField.x + constants[8], 
                                confirmField.y + constants[36], 
                                constants[1]);
                            BitmapFont.fontHeader.drawString(g, 
                                StringTable.passwordLabel, 
                                confirmField.x + constants[37], 
                                confirmField.y + constants[36], 
                                constants[1]);
                        } else {
                            BitmapFont.fontOutline.drawString(g, 
                                StringTable.confirmLabelPrefix, 
                                confirmField.x + constants[8], 
                                confirmField.y + constants[36], 
                                constants[1]);
                            BitmapFont.fontOutline.drawString(g, 
                                StringTable.passwordLabel, 
                                confirmField.x + constants[37], 
                                confirmField.y + constants[36], 
                                constants[1]);
                        }
                    }
                    
                    // 第四个输入框标签
                    if (codeField.getText().equals("")) {
                        if (!codeField.active) {
                            // The code field's label uses constants[8] as its vertical offset, not
                            // the constants[36] used for the other fields.
                            BitmapFont.fontHeader.drawString(g, 
                                codeLabel, 
                                codeField.x + constants[8], 
                                codeField.y + constants[8], 
                                constants[1]);
                        } else {
                            BitmapFont.fontOutline.drawString(g, 
                                codeLabel, 
                                codeField.x + constants[8], 
                                codeField.y + constants[8], 
                                constants[1]);
                        }
                    }
                }
            } else {
                // 窄屏模式的简化标签
                if (nameField.getText().equals("")) {
                    // On narrow screens the hints go to the left of each field at constants[22]
                    // and always use the header font, whatever the active state.
                    BitmapFont.fontHeader.drawString(g, 
                        StringTable.userHint, 
                        nameField.x - constants[22], 
                        nameField.y + constants[36], 
                        constants[1]);
                }
                
                if (passwordField.getText().equals("")) {
                    BitmapFont.fontHeader.drawString(g, 
                        StringTable.passwordHint, 
                        passwordField.x - constants[22], 
                        passwordField.y + constants[36], 
                        constants[1]);
                }
                
                if (extended) {
                    // In narrow extended mode the confirm and code hints are drawn every frame,
                    // even when those fields have text.
                    BitmapFont.fontHeader.drawString(g, 
                        StringTable.confirmHint, 
                        confirmField.x - constants[22], 
                        confirmField.y - constants[4], 
                        constants[1]);
                    BitmapFont.fontHeader.drawString(g, 
                        StringTable.passwordHint, 
                        confirmField.x - constants[22], 
                        confirmField.y + constants[38], 
                        constants[1]);
                    BitmapFont.fontHeader.drawString(g, 
                        codeLabel, 
                        codeField.x - constants[22], 
                        codeField.y + constants[8], 
                        constants[1]);
                }
            }
        } else {
            // 有弹窗时显示提示文本
            if (wrappedLines != null) {
                // The hint lines are centred at screenWidth/constants[2], start just above the
                // first field, and are spaced constants[39] apart.
                for (int i = constants[1]; i < wrappedLines.length; i++) {
                    BitmapFont.fontAlt.drawShadowed(g, 
                        wrappedLines[i], 
                        GameScreen.screenWidth / constants[2],
                        nameField.y - constants[32] + i * constants[39],
                        constants[2],
                        BitmapFont.fontOutline);
                }
            }
        }
        // The base menu is painted last, so soft keys and menu items appear on top of this
        // screen's drawing.
        super.paint(g);
    }
    
    /**
     * 获取实例方法
     * 返回主菜单单例
     */
    public static MainMenuScreen getInstance() {
        if (guardValue != guardValue) {
        }
        // Returns the screen built most recently, or null if none has been built yet.
        return instance;
    }
    
    /**
     * 重置状态方法
     * 重置主菜单状态，参数reset未使用
     */
    public final void resetState(boolean reset) {
        if (guardValue != guardValue) {
        }
        
        // This differs from show in several ways. It turns extended on from constants[4], leaves
        // the session key and pending events alone, and puts resetLeftLabel with code constants[5]
        // on the left key.
        extended = (constants[4] != 0);
        displayY = constants[0];
        
        // 设置背景类型
        World.viewHeight = GameScreen.screenHeight;
        if (GameScreen.bgType == constants[2]) {
            GameScreen.setBackgroundType(constants[1]);
        } else {
            GameScreen.setBackgroundType(TileMap.viewMode);
        }
        
        // The background type is chosen before super.show, in the same order as in show.
        super.show();
        
        // 清理待处理操作
        if (World.pendingAction != null) {
            World.pendingAction = null;
        }
        
        // 重建聊天面板
        if (GameScreen.chatPanel != null) {
            GameScreen.chatPanel = new MenuScreen();
        }
        
        GameScreen.isLowMemory = (constants[1] != 0);
        
        // 创建左键菜单项
        this.fallState = new UiElement(resetLeftLabel, this, constants[5], null);
        super.leftItem = fallState;
    }
    
    /**
     * 私有方法：提交账号
     * 发送账号请求到服务器
     */
    private void submitAccount(String command) {
        if (guardValue != guardValue) {
        }
        
        // The status text comes from recordValues[constants[1]]. The connecting and waiting
        // dialogs and the platform info all come before sendLogin, which is itself sent before the
        // three strings.
        GameMidlet.statusText = GameMidlet.recordValues[constants[1]];
        GameScreen.showConfirmDialog(StringTable.connectingMsg);
        
        GameScreen.sendPlatformInfo(constants[21]);
        
        GameScreen.showConfirmDialog(StringTable.waitingMsg);
        
        PacketSender.getInstance().sendLogin();
        
        // 发送账号信息（用户名、密码、第四个输入框内容）
        PacketSender.getInstance().sendTriString(
            command, 
            passwordField.getText(), 
            codeField.getText());
    }
    
    /**
     * 私有方法：设置选项
     * 更新标志并保存到记录
     */
    private static void setSoundEnabled(boolean enabled) {
        if (guardValue != guardValue) {
        }
        
        // The choice is kept in GameScreen.isLowMemory and saved under soundKey as constants[4]
        // for true and constants[2] for false, not as 1 or 0.
        GameScreen.isLowMemory = enabled;

        // 保存设置到记录
        RMS.writeInt(
            soundKey, 
            enabled ? constants[4] : constants[2]);
    }
    
    /**
     * 处理回调事件
     * 处理各种菜单项和按钮事件
     * 
     * @param code 事件代码
     * @param param 事件参数
     */
    @Override
    public final void handle(int code, Object param) {
        if (guardValue != guardValue) {
        }
        
        // Every menu item on this screen calls back here with its code; codes not listed do
        // nothing.
        switch (code) {
            case 1002: // 扩展菜单
                // Extended mode starts with only the name field active and its repeater on the
                // right key; the new left item sends constants[41].
                extended = (constants[4] != 0);
                confirmField.active = (constants[1] != 0);
                codeField.active = (constants[1] != 0);
                passwordField.active = (constants[1] != 0);
                nameField.active = (constants[4] != 0);
                super.rightItem = nameField.repeater;
                super.leftItem = new UiElement(StringTable.extendedLabel, this, constants[41], null);
                break;
                
            case 1003: // 打开链接
                try {
                    // Any exception from platformRequest is ignored, so a failed request leaves
                    // the screen as it is.
                    GameMidlet.instance.platformRequest(requestUrl);
                } catch (Exception e) {
                }
                break;
                
            case 1004: // 弹出菜单列表
                SyncVector guestItems = new SyncVector();
                // On key devices the stored flag picks the first entry. A value equal to
                // constants[4] offers sign-in, and anything else offers register. Cases 10041 and
                // 10042 write this flag.
                int saveFlag = RMS.readInt(flagKey);

                if (!GameScreen.hasPointerEvents) {
                    if (saveFlag == constants[4]) {
                        guestItems.addElement(new UiElement(StringTable.signInLabel, this, constants[42], null));
                    } else {
                        guestItems.addElement(new UiElement(StringTable.registerLabel, this, constants[43], null));
                    }
                }

                guestItems.addElement(new UiElement(StringTable.optionsLabel, this, constants[44], null));
                // The credits entry is added only while this screen is the current scene.
                if (GameScreen.currentScene == this) {
                    guestItems.addElement(new UiElement(StringTable.creditsLabel, this, constants[45], null));
                }

                GameScreen.chatPanel.setItems(guestItems);
                break;
                
            case 1005: // 显示确认对话框
                GameScreen.showDialogWithActions(
                    StringTable.leaveMessage, 
                    new UiElement(firstOptionLabel, this, constants[46], null),
                    new UiElement(secondOptionLabel, this, constants[47], null));
                break;
                
            case 1006: // 退出游戏确认
                GameScreen.showDialogWithActions(
                    StringTable.quitMessage, 
                    new UiElement(StringTable.yesLabel, this, constants[48], null),
                    new UiElement(StringTable.noLabel, GameScreen.getInstance(), constants[49], null));
                break;
                
            case 1009: // 清空所有数据
                RMS.clearAll();
                break;
                
            case 2000: // 返回主菜单
                // The typed name and password are copied to MainMenuScreen2 only when both are
                // non-empty, before the main menu is shown.
                if (!this.nameField.getText().equals("") && !passwordField.getText().equals("")) {
                    MainMenuScreen2.pendingName = this.nameField.getText();
                    MainMenuScreen2.pendingTag = passwordField.getText();
                }
                GameScreen.mainMenu.show();
                break;
                
            case 2001: // 切换镜像模式
                if (mirrored) {
                    mirrored = (constants[1] != 0);
                } else {
                    mirrored = (constants[4] != 0);
                }
                break;
                
            case 2002: // 提交注册
                // The checks run in order and only the first failure is reported: empty name, then
                // any character rejected by isEditableChar, then empty password, empty confirm, a
                // name shorter than constants[8], and a confirm that does not match.
                if (this.nameField.getText().equals("")) {
                    GameScreen.showMessage(StringTable.nameEmptyMsg);
                } else {
                    char[] nameChars = this.nameField.getText().toCharArray();
                    
                    // 验证用户名字符合法性
                    for (int i = constants[1]; i < nameChars.length; i++) {
                        if (!TextInputField.isEditableChar(nameChars[i])) {
                            GameScreen.showMessage(StringTable.nameInvalidMsg);
                            // This return leaves handle at once, so no later check runs once an
                            // invalid character is found.
                            return;
                        }
                    }
                    
                    if (passwordField.getText().equals("")) {
                        GameScreen.showMessage(StringTable.passwordEmptyMsg);
                    } else if (confirmField.getText().equals("")) {
                        GameScreen.showMessage(StringTable.confirmEmptyMsg);
                    } else if (confirmField.getText().equals("")) {
                        // 空操作
                    } else if (this.nameField.getText().length() < constants[8]) {
                        GameScreen.showMessage(StringTable.nameShortMsg);
                    } else if (!passwordField.getText().equals(confirmField.getText())) {
                        GameScreen.showMessage(StringTable.passwordMismatchMsg);
                    } else if (!codeField.getText().equals("")) {
                        // 第四个输入框非空，显示确认对话框
                        GameScreen.dialogScreen.layout(
                            StringTable.greetingParts[constants[1]] + " " + this.nameField.getText() + ", " 
                                + StringTable.greetingParts[constants[4]], 
                            new UiElement(StringTable.yesLabel, this, constants[50], null),
                            null,
                            new UiElement(StringTable.noLabel, GameScreen.instance, constants[49], null));
                        GameScreen.currentPopup = GameScreen.dialogScreen;
                    } else {
                        // 显示注册确认
                        GameScreen.showDialogWithActions(
                            registerPrompt, 
                            new UiElement(StringTable.registerOk, this, constants[51], null),
                            new UiElement(StringTable.noLabel, GameScreen.instance, constants[49], null));
                    }
                }
                break;
                
            case 2003: // 打开链接
                GameMidlet.openUrl(linkUrl);
                break;
                
            case 2004: // 显示名称输入提示
                GameScreen.nameInput.show(
                    StringTable.enterNameMsg, 
                    new UiElement(StringTable.startLabel, this, constants[52], null),
                    constants[1]);
                break;
                
            case 2005: // 显示确认对话框
                GameScreen.showDialogWithActions(
                    confirmPrompt, 
                    new UiElement(StringTable.startLabel, this, constants[53], null),
                    new UiElement(StringTable.noLabel, GameScreen.instance, constants[49], null));
                break;
                
            case 3000: // 关闭选项并清除输入
                // Both option codes save the setting and then clear pending input, so the key that
                // picked the option is not handled again.
                setSoundEnabled(constants[1] != 0);
                GameScreen.clearInputs();
                break;
                
            case 3001: // 开启选项并清除输入
                setSoundEnabled(constants[4] != 0);
                GameScreen.clearInputs();
                break;
                
            case 4000: // 提交账号
                // Codes 4000 and 4001 do the same thing and both send the name field's text as the
                // command.
                submitAccount(this.nameField.getText());
                break;
                
            case 4001: // 提交账号
                submitAccount(this.nameField.getText());
                break;
                
            case 10021: // 恢复普通菜单模式
                // Leaves extended mode, gives focus back to the name field and puts back the left
                // item kept in fallState.
                extended = (constants[1] != 0);
                confirmField.active = (constants[1] != 0);
                passwordField.active = (constants[1] != 0);
                nameField.active = (constants[4] != 0);
                super.rightItem = nameField.repeater;
                super.leftItem = fallState;
                break;
                
            case 10041: // 保存标志并提示
                // Codes 10041 and 10042 store constants[1] or constants[4] under flagKey, which
                // case 1004 checks against constants[4].
                RMS.writeInt(flagKey, constants[1]);
                GameScreen.showDialogWithData(
                    StringTable.savedMessage, 
                    constants[54],
                    null);
                break;
                
            case 10042: // 保存标志并提示
                RMS.writeInt(flagKey, constants[4]);
                GameScreen.showDialogWithData(
                    StringTable.savedMessage, 
                    constants[54],
                    null);
                break;
                
            case 10061: // 保存设置并退出
                GameScreen.clearInputs();
                // The setting is saved before notifyDestroyed, so it is written before the app
                // exits.
                OptionsScreen.saveSetting(constants[6]);
                GameMidlet.instance.notifyDestroyed();
                break;
                
            case 20041: // 确认输入名称
                // The name is read before clearInputs runs, so it is captured before the input is
                // cleared.
                this.pendingName = GameScreen.nameInput.optionBox.getText().toString();
                GameScreen.clearInputs();
                if (this.pendingName.equals("")) {
                    GameScreen.showMessage(StringTable.nameEmptyMsg);
                } else {
                    // 显示账号确认提示
                    GameScreen.showDialogWithActions(
                        StringTable.accountPrompt, 
                        new UiElement(StringTable.confirmAccountLabel, this, constants[55], null),
                        new UiElement(StringTable.noLabel, this, constants[56], null));
                }
                break;
                
            case 20051: // 启动过渡
                World.currentTransition().show();
                break;
                
            case 20052: // 打开链接
                GameMidlet.openUrl(linkUrl);
                break;
                
            case 200421: // 发送命令
                GameScreen.clearInputs();
                // The name chosen in case 20041 is taken from pendingName, which stays set, so
                // case 200422 can still show it afterwards.
                String pendingCmd = this.pendingName;
                
                GameMidlet.statusText = GameMidlet.recordValues[constants[1]];
                GameScreen.showConfirmDialog(StringTable.connectingMsg);
                
                // This path passes constants[4] to sendPlatformInfo, where submitAccount passes
                // constants[21], and it sends a single command rather than the three strings.
                GameScreen.sendPlatformInfo(constants[4]);
                
                GameScreen.showConfirmDialog(StringTable.welcomeMsg);
                
                PacketSender.getInstance().sendCommand(pendingCmd);
                break;
                
            case 200422: // 显示提示
                GameScreen.showMessage(StringTable.joinKey(StringTable.accountPrefix, this.pendingName));
                break;
        }

    }
    
    /**
     * 处理按键输入
     * 将按键事件传递给当前激活的输入框
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        if (guardValue != guardValue) {
        }
        
        // 将按键事件传递给激活的输入框
        if (nameField.active) {
            nameField.handleKey(keyCode);
        } else if (passwordField.active) {
            passwordField.handleKey(keyCode);
        } else if (extended && confirmField.active) {
            confirmField.handleKey(keyCode);
        } else if (extended && codeField.active) {
            codeField.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }
}
