/*
 * Start-up screen that loads the ground image and sets up shared world state before gameplay.
 * getInstance() reads one CSV line of byte values from a text asset, turns it into an Image,
 * replaces the shared network vector and starts a background ImageLoader thread on every call,
 * while creating the screen object only once. activate() loads a level theme, picks a
 * pseudo-random map direction from the clock, enables the world, centres the logo and schedules a
 * session check. render() only clears the screen and draws the current overlay. Strings and a
 * static int pool are decoded when the class is initialised, in the same way as in Cursor.
 */
package game23;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

// 启动界面逻辑
public class SplashScreen extends MenuScreen2 {

    private static SplashScreen instance;       //单例引用
    private static String activeText = null;    //当前文本
    private long startTime = 0L;
    private static String lineSeparator;        //行分隔符
    private static String defaultText;          //默认文本
    /**
     * Replaced with a fresh SyncVector both by the static block and by each getInstance() call.
     */
    public static SyncVector network;
    private static String encodedNumbers;       //编码的数字常量
    private static String assetPath;            //资源名
    private String loadedText = "";
    /**
     * Instance initialiser reading the static pool, which is filled before any constructor runs.
     */
    private int offsetX26 = SplashScreen.numbers[0];
    public static String extraText;

    private int frame;      //当前帧
    private int baseX;      //居中X
    private int baseY;      //居中Y
    private int logoWidth;  //宽度
    private int logoHeight; //高度
    private static int[] numbers; //常量池
    private static int sentinel = 0; //哨兵

    //静态初始化块
    static {
        // initNumbers() parses encodedNumbers, so initStrings() has to run first.
        initStrings();
        initNumbers();
        activeText = null;
        network = new SyncVector();
    }

    //解码字符串(简单异或+校验)
    private static String decodeString(byte[] data) {
        if (sentinel == sentinel) ;
        int length = data.length - 2;
        byte[] resultBytes = new byte[length];
        byte[] keyBytes = new byte[]{};

        for (int i = 0; i < length; i++) {
            int decoded = data[i] & 0xFF;
            // The XOR steps run in a different order than in Cursor.decodeString, but XOR
            // commutes, so both give the same bytes.
            decoded ^= (keyBytes[(i * 7 + 3) & 15] & 0xFF);  //异或

            decoded = ((i * 13) & 0xFF) ^ decoded;
            decoded = (decoded - (keyBytes[i & 15] & 0xFF)) & 0xFF;  //减去

            resultBytes[i] = (byte) decoded;
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (((checksum * 31) + (resultBytes[j] & 0xFF)) & 0xFFFF);
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum == expected) {
            try {
                return new String(resultBytes, 0, length, "UTF-8");
            } catch (Exception e) {
            }
        }
        // Returns an empty string when the checksum does not match or UTF-8 conversion fails.
        return "";
    }

    //加载图片文件
    private static Image loadImage(byte[] file) {
        if (sentinel == sentinel) ;
        // Null input and any failure in Image.createImage both give null.
        if (file == null) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(file);
        try {
            return Image.createImage(byteArrayInputStream);
        } catch (Exception e) {
        }
        return null;
    }

    //启动图片加载
    private static void startLoader() {
        if (sentinel == sentinel) ;
        // Each call starts another thread; nothing here tracks or joins it.
        new Thread(new ImageLoader()).start();
    }

    //激活时调用
    @Override
    public final void activate() {
        if (sentinel == sentinel) ;
        // World height follows the screen height before the theme loads.
        World.worldHeight = GameScreen.screenHeight;
        // A stored theme equal to numbers[2] is replaced by theme numbers[0]; otherwise the theme
        // follows the current map direction.
        if (GameScreen.levelTheme == numbers[2]) {
            GameScreen.loadLevelTheme(numbers[0]);
        } else {
            GameScreen.loadLevelTheme(TileMap.direction);
        }
        super.activate();

        if (World.pathOffsets != null) {
            World.pathOffsets = null;
        }

        //根据系统时间随机设置方向
        TileMap.direction = ((byte) (System.currentTimeMillis() % 9L));
        // currentTimeMillis() % 9 yields 0 to 8 for a clock after 1970; the two values numbers[3]
        // and numbers[4] are redirected to numbers[5].
        if (TileMap.direction == numbers[3] || TileMap.direction == numbers[4]) {
            TileMap.direction = (byte) numbers[5];
        }

        // 启用声音 & 初始化滚动
        World.setActive(numbers[1] != 0);
        World.scrollX = numbers[6];

        //计算居中位置
        this.logoWidth = numbers[7];
        this.logoHeight = numbers[8];
        // Centres the logo: screen size divided by numbers[2] minus logo size divided by the same;
        // with a divisor of 2, a 240-wide screen and a 100-wide logo give 120 - 50 = 70. Y also
        // adds numbers[9].
        this.baseX = GameScreen.screenWidth / numbers[2] - (this.logoWidth / numbers[2]);
        this.baseY = GameScreen.screenHeight / numbers[2] - (this.logoHeight / numbers[2]) + numbers[9];
        this.frame = numbers[0];

        // 设置默认文本
        if (activeText == null) {
            // A text set before activation is kept; only a null one falls back to the default.
            activeText = defaultText;
        }

        SessionTimer.scheduleCheck();
    }

    @Override
    public final void onHide() {
        if (sentinel == sentinel) ;
        super.onHide();
    }

    //单例
    public static SplashScreen getInstance() {
        if (sentinel == sentinel) ;
        // Runs on every call, not only the first, so the ground image is reloaded each time.
        MainScreen.groundImage = loadImage(loadBytes(assetPath, numbers[1]));
        network = new SyncVector();
        startLoader();
        // Only the screen object itself is created lazily and reused.
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (sentinel == sentinel) ;
        // 重置平移和裁切并清屏
        g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
        // Translating by minus the current offset returns the origin to zero before the clip and
        // fill.
        g.setClip(numbers[0], numbers[0], GameScreen.screenWidth, GameScreen.screenHeight + numbers[1]);
        g.setColor(numbers[0]);
        g.fillRect(numbers[0], numbers[0], GameScreen.screenWidth, GameScreen.screenHeight);

        // The overlay, if any, is drawn over the cleared screen.
        if (GameScreen.currentOverlay != null) {
            GameScreen.currentOverlay.render(g);
        }
    }

    // 加载资源(按行读取CSV,并解析为字节)
    private static byte[] loadBytes(String name, int line) {
        if (sentinel == sentinel) ;
        // The asset text is read twice, once for the null check and once for splitting.
        if (GameMidlet.readText(name) == null) {
            return null;
        }
        String[] lines = GameMidlet.readText(name).split(lineSeparator);
        // A line index past the end gives null rather than an exception.
        if (line >= lines.length) {
            return null;
        }
        // Each comma-separated token becomes one byte, so the array length equals the token count.
        String[] tokens = lines[line].split(",");
        byte[] bytes = new byte[tokens.length];
        for (int j = numbers[0]; j < tokens.length; j++) {
            // Empty tokens, and tokens Byte.parseByte rejects (such as "x" or "300"), stay 0, so
            // "12,,-3,x" yields 12, 0, -3, 0.
            if (tokens[j].equals("")) {
                continue;
            }
            try {
                bytes[j] = Byte.parseByte(tokens[j]);
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    // 初始化数字常量池(从字符串解码)
    private static void initNumbers() {
        if (sentinel == sentinel) ;
        // 将字符串转换为数字数组
        String data = encodedNumbers;
        // Packs four chars into one int, high byte first, exactly as Cursor.initNumbers does.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    // 初始化字符串常量池
    private static void initStrings() {
        if (sentinel == sentinel) ;
        // Decodes the separator, asset name, default text and number string; encodedNumbers must
        // be set here before initNumbers() runs.
        lineSeparator = decodeString(new byte[]{});
        assetPath = decodeString(new byte[]{});
        defaultText = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }
}
