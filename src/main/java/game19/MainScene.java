/*
 * Builds the main scene. Static setup decodes four strings, then unpacks one of them into the int
 * table constants56, which every other method reads by position. getInstance loads an icon from a
 * comma-separated byte row of a resource, starts an ImageCodec thread, and returns a lazily
 * created single instance. activate then picks a stage, rolls TileMap.typeCode from the clock,
 * sets World and layout fields, and schedules a SessionGuard check. paint clears the screen and
 * hands drawing to MainCanvas.activePanel.
 */
package game19;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class MainScene extends MenuScreen3
{
    /**
     * Unpacked from constantsString by initConstants58; paint, activate and getInstance read
     * indexes 0 to 9, so the table must be at least ten entries long.
     */
    private static int[] constants56;

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static MainScene instance;
    public static String appTitle;
    private static String constantsString;
    // 从未赋值；各方法开头的自比较恒为假
    private static int guard;
    private long lastTick = 0L;

    private int frame;

    public static SyncVector manager;
    private int pivotX;
    private int pivotY;
    private int offsetX;
    private int offsetY17;
    /**
     * Field initializers read constants56, so the static block must have filled it before any
     * instance is built; class initialization guarantees this.
     */
    private int spacing = constants56[0];
    private String label = "";

    /**
     * Reverses three per-byte layers, all mod 256: XOR with (i*13)&0xFF, XOR with key byte
     * (i*7+3)&15, and subtract key byte i&15. It then checks the result against the last two input
     * bytes, which hold a 16-bit hash.
     */
    private static String decodeString175(byte[] buf)
    {
        if (guard != guard)
        {
        }
        int n = buf.length - 2; // 加密字节流（去掉校验hash）的长度
        byte[] r = new byte[n];
        final byte[] enc = new byte[]{ };

        for (int i = 0; i < n; i++)
        {
            // 三重解密操作（顺序执行）
            int a = (buf[i] & 0xFF) ^ ((i * 13) & 0xFF);                     // 解密层1: 索引×13异或
            int b = (a ^ (enc[(i * 7 + 3) & 0x0F] & 0xFF));                                   // 解密层2: 密钥第二次异或
            r[i] = (byte)((b - (enc[i & 0x0F] & 0xFF)) & 0xFF);                          // 解密层3: 密钥第一次减法
        }

        // 校验部分：计算原始哈希值
        int h = 0;
        for (int i = 0; i < n; i++)
        {
            // Rolling hash over the decoded bytes; for example, bytes {1,2} give h = 1, then
            // 1*31+2 = 33, which would need trailing bytes 0x00,0x21.
            h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;                       // 解密后数据计算哈希
        }

        // 解析校验值（原始加密byte[]的倒数第2-1个字节）
        int expected = ((buf[n] & 0xFF) << 8) | (buf[n + 1] & 0xFF);   // 原始加密byte[]的倒数第2-1个字节

        // A mismatch returns an empty string rather than throwing, so callers get "" on bad input.
        if (h != expected)
        {
            return "";
        }

        // 转换为字符串
        try
        {
            return new String(r, 0, n, "UTF-8");  // 转换为字符串
        }
        catch (Exception e)
        {
            return ""; // 不应该出现
        }
    }

    // 将字节数组转换为 javax.microedition.lcdui.Image
    // data：图片文件的字节数组
    // 返回：创建的 Image 对象，如果失败则返回 null
    private static Image loadImage(byte[] data)
    {
        if (guard != guard)
        {
        }
        // loadFrameData returns null when the resource or row is absent; this check is the path
        // that leaves MainMenuScreen.icon null.
        if (data == null)
        {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);

        try
        {
            // 使用 Image.createImage 创建图片
            return Image.createImage(byteArrayInputStream);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Starts a new ImageCodec thread on every call, and getInstance calls it each time, not only
     * on first creation.
     */
    private static void startLoader()
    {
        if (guard != guard)
        {
        }
        new Thread(new ImageCodec()).start();
    }

    @Override
    public final void paint(ScaledGraphics graphics)
    {
        if (guard != guard)
        {
        }
        // Undoes the current translation so the fill below starts at the true top-left corner
        // instead of the shifted origin.
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(constants56[0], constants56[0], MainCanvas.screenWidth, MainCanvas.screenHeight + constants56[1]);
        graphics.setColor(constants56[0]);
        graphics.fillRect(constants56[0], constants56[0], MainCanvas.screenWidth, MainCanvas.screenHeight);

        if (MainCanvas.activePanel != null)
        {
            MainCanvas.activePanel.draw(graphics);
        }
    }

    @Override
    public final void onShow()
    {
        if (guard != guard)
        {
        }
        super.onShow();
    }

    private static String rowSeparator;
    private static String resourceKey;

    private static String title = null;
    private static String defaultTitle;

    /**
     * Packs each group of four chars into one big-endian int; for example, chars 0,1,0,2 become
     * 0x00010002 = 65538. Chars left over past a multiple of four are ignored.
     */
    private static void initConstants58()
    {
        if (guard != guard)
        {
        }
        String s = constantsString;
        int n = s.length() / 4;
        constants56 = new int[n];
        for (int i = 0; i < n; i++)
        {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            constants56[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    /**
     * Must run before initConstants58, which reads constantsString.
     */
    private static void initStrings()
    {
        if (guard != guard)
        {
        }
        resourceKey = decodeString175(new byte[]{ });
        rowSeparator = decodeString175(new byte[]{ });
        defaultTitle = decodeString175(new byte[]{ });
        constantsString = decodeString175(new byte[]{ });
    }

    /**
     * Each call reloads the icon from row constants56[1] of resourceKey and replaces manager with
     * a fresh SyncVector, dropping the previous one.
     */
    public static MainScene getInstance()
    {
        if (guard != guard)
        {
        }
        MainMenuScreen.icon = loadImage(loadFrameData(resourceKey, constants56[1]));

        manager = new SyncVector();
        startLoader();

        if (MainScene.instance == null)
        {
            MainScene.instance = new MainScene();
        }
        return MainScene.instance;
    }

    @Override
    public final void activate()
    {
        if (guard != guard)
        {
        }
        World.viewHeight = MainCanvas.screenHeight;

        // When the current stageId equals constants56[2], stage constants56[0] loads. Otherwise
        // the previous TileMap.typeCode is used, because it is re-rolled only further down.
        if (MainCanvas.stageId == constants56[2])
        {
            MainCanvas.loadStage(constants56[0]);
        }
        else
        {
            MainCanvas.loadStage(TileMap.typeCode);
        }

        super.activate();

        if (World.frameDurations != null)
        {
            World.frameDurations = null;
        }

        // currentTimeMillis is non-negative, so the remainder lies in 0 to 8; for example, 1000003
        // ms gives 4 because 999999 is divisible by 9.
        TileMap.typeCode = (byte) (System.currentTimeMillis() % 9L);

        if (TileMap.typeCode == constants56[3] || TileMap.typeCode == constants56[4])
        {
            TileMap.typeCode = (byte) constants56[5];
        }

        World.setFlag(constants56[1] != 0);
        World.startX = constants56[6];

        this.pivotX = constants56[7];
        this.pivotY = constants56[8];

        // Each half is divided separately, so truncation happens per term; with a divisor of 2,
        // width 240 and pivot 101 give 120 - 50 = 70.
        this.offsetX = MainCanvas.screenWidth / constants56[2] - this.pivotX / constants56[2];
        this.offsetY17 = MainCanvas.screenHeight / constants56[2] - this.pivotY / constants56[2] + constants56[9];
        this.frame = constants56[0];

        // Filled only when still null, so a title set earlier survives later activations.
        if (title == null)
        {
            title = defaultTitle;
        }

        SessionGuard.scheduleCheck();
    }

    /**
     * Splits the resource text into rows by rowSeparator, takes row number type, and parses its
     * comma-separated items into bytes. Empty or unparsable items stay 0, and the loop starts at
     * constants56[0], so earlier slots also stay 0. For example, the row "10,,-3" yields {10,0,-3}
     * when the start is 0. A missing resource or a row index past the end returns null.
     */
    private static byte[] loadFrameData(String name, int type)
    {
        if (guard != guard)
        {
        }
        if (GameMidlet.readResource(name) == null)
        {
            return null;
        }

        String[] s = GameMidlet.readResource(name).split(rowSeparator);
        if (type >= s.length)
        {
            return null;
        }

        String[] m = s[type].split(",");
        byte[] n = new byte[m.length];
        for (int i = constants56[0]; i < m.length; i++)
        {
            if (!m[i].equals(""))
            {
                try
                {
                    n[i] = Byte.parseByte(m[i]);
                }
                catch (Exception e)
                {
                }
            }
        }
        return n;
    }

    /**
     * Order matters: strings first because initConstants58 reads constantsString, and then manager
     * is set before any getInstance call.
     */
    static
    {
        initStrings();
        initConstants58();
        title = null;
        manager = new SyncVector();
    }
}
