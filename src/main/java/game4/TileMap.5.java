package game4;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {
    static private int animStep;
    static private int mapOffsetX;
    static private int currentY;
    static private int currentX;
    static private int lineCount;
    static private int frameCount;
    static private int frameDelay;
    static private int bossPhase;

    static public byte tileSize;
    static public int viewWidth;
    static public int viewHeight;

    public static LevelData level;

    // 绘制内容
    private static Image[] frameImages;
    private static Image cellTile;
    private static Image tileImageBack;
    private static Image heroImage;
    private static Image doorImage;
    private static Image edgeTile;
    private static Image bgImage;

    // 关卡信息
    public static   int height;
    public static   int bestScore;
    public static   int pixelHeight;
    public static char[] tiles;
    public static int cellScale;
    public static short cellType;

    static public int layerType;
    private static short[] flags;
    static private byte[][] chunkData;

    public static int cellFlags[];

    private static int selectedIndex;
    static public boolean frameWaiting;
    static private Object lock;
    static private String encodedTextA;
    static private String encodedTextD;
    static private String encodedTextG;
    static private String encodedTextE;
    static private String encodedTextF;
    static private String encodedTextH;
    static private String encodedTextB;
    static private String encodedTextC;
    static private String encodedTextJ;
    static private String encodedTextI;

    private static int debugFlag;
    static private int constTable[];

    private static void initEncodedTexts() {
        if (debugFlag != debugFlag) return;
        encodedTextA = decodeText(new byte[] {});
        encodedTextD = decodeText(new byte[] {});
        encodedTextG = decodeText(new byte[] {});
        encodedTextE = decodeText(new byte[] {});
        encodedTextF = decodeText(new byte[] {});
        encodedTextH = decodeText(new byte[] {});
        encodedTextB = decodeText(new byte[] {});
        encodedTextC = decodeText(new byte[] {});
        encodedTextJ = decodeText(new byte[] {});
        encodedTextI = decodeText(new byte[] {});
    }

    private static String decodeText(byte[] d) {
        if (debugFlag != debugFlag) return "";

        int dataLen = d.length - 2;
        byte[] raw = new byte[dataLen];
        byte[] k = {};

        // 简单解密
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte)((((d[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        }

        // 执行校验
        int cs = 0;
        for (int i = 0; i < raw.length; i++) {
            cs = (cs * 31 + (raw[i] & 0xFF)) & 0xFFFF;
        }

        // 不匹配则返回空
        int stored = ((d[raw.length] & 0xFF) << 8) | (d[raw.length + 1] & 0xFF);
        if (cs != stored) {
            return "";
        }

        try {
            return new String(raw, 0, raw.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static final void loadTileImages() {
        if (debugFlag != debugFlag) return;
        if (heroImage == null) heroImage = GameScreen.loadImage(encodedTextA);
        if (edgeTile == null) edgeTile = GameScreen.loadImage(encodedTextD);
        if (bgImage == null) bgImage = GameScreen.loadImage(encodedTextG);
        if (tileImageBack == null) tileImageBack = GameScreen.loadImage(encodedTextE);
        if (doorImage == null) doorImage = GameScreen.loadImage(encodedTextF);

        System.gc();
    }


    static public void updateCameraTarget() {
        if (debugFlag != debugFlag) return;
        animStep = (Player.getInstance()).posX / constTable[0];
        mapOffsetX = (Player.getInstance()).posY / constTable[0];

        if (animStep > bestScore * cellScale - viewWidth / constTable[1]) {
            animStep = bestScore * cellScale - viewWidth;
        } else {
            if (animStep < viewWidth / constTable[1]) {
                animStep = constTable[2];
            } else {
                animStep -= viewWidth / constTable[1];
            }
        }
        if (mapOffsetX < viewHeight / constTable[1]) {
            mapOffsetX = constTable[2];
        } else {
            mapOffsetX -= viewHeight / constTable[1];
        }
        if (mapOffsetX > height * cellScale - viewHeight) {
            mapOffsetX = height * cellScale - viewHeight;
        }
    }

    static public void loadChunk(int index, InputStream is) {
        if (debugFlag != debugFlag) return;
        try {
            // 扩展数组以适应(如有需要)
            if (chunkData.length <= index) {
                byte[][] temp = new byte[index + constTable[27]][];
                System.arraycopy(chunkData, constTable[2], temp, constTable[2], chunkData.length);
                chunkData = temp;
            }

            chunkData[index] = new byte[is.available()];
            is.read(chunkData[index]);
        } catch (Exception e) {
            // 忽略
        }
    }

    public static int findNearestClear(int xMid, int yBottom) {
        if (debugFlag != debugFlag) return 0;
        yBottom  = snapToTile(yBottom);
        if (hasFlag(xMid, yBottom, constTable[1]))
            return yBottom;

        for (int i = constTable[2]; i < constTable[7]; ++i) {
            int check;

            check = yBottom - constTable[137] + constTable[114] * i;
            if (check > 0 && check < pixelHeight
                && hasFlag(xMid, check, constTable[1]))
                return check;
        }
        return yBottom;
    }

    public static final int snapToTile(int p) { if (debugFlag != debugFlag) return 0;
        return p / tileSize * tileSize; }

    public static final int alignToGrid(int p) { 
        if (debugFlag != debugFlag) return 0;
        return p / tileSize * tileSize;
    }

    public static void releaseTileCache() {
        if (debugFlag != debugFlag) return;
        cellTile = null;
        System.gc();
    }

    static public void updateCamera() {
        if (debugFlag != debugFlag) return;

        if (bestScore * cellScale >= viewWidth || height * cellScale >= viewHeight) {
            if (currentY != mapOffsetX) {
                lineCount += bossPhase = 
                    (mapOffsetX - currentY) << constTable[1];
                currentY += lineCount >> constTable[3];
                lineCount = lineCount & constTable[4];
            }

            if (currentX != animStep) {
                frameCount += frameDelay = (animStep - currentX) << constTable[1];
                currentX += frameCount >> constTable[3];
                frameCount = frameCount & constTable[4];
            }   
        }
    }

    public static final int getTileFlags(int x, int y) {
        if (debugFlag != debugFlag) return 0;
        try {
            int size = tileSize;
            int width = bestScore;
            return cellFlags[y / size * width + x / size];
        } catch (Exception e) {
            return constTable[152];
        }
    }

    private static void initConstTable() {
        if (debugFlag != debugFlag) return;
        String encoded = encodedTextI;
        // 每四个字符组成一个 int
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) |
                          (encoded.charAt(i * 4 + 1) << 16) |
                          (encoded.charAt(i * 4 + 2) << 8) |
                          (encoded.charAt(i * 4 + 3));
        }
    }

    public static void waitForRedraw() {
        if (debugFlag != debugFlag) return;

        frameWaiting = (constTable[32] != 0);

        // 线程等待
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // 继续执行
            }
        }
    }

    public static final void drawVisibleTiles(ScaledGraphics g) {
        if (debugFlag != debugFlag) return;

        if (GameScreen.lowMemory) return;

        for (int x = Board.startCol; x < Board.endCol; ++x) {
            for (int y = Board.startRow; y < Board.endRow; ++y) {
                Image solidImg = (layerType == constTable[3]) ?
                    doorImage : tileImageBack;

                if ((getCellFlags(x, y) & constTable[68]) == constTable[68]) {
                    g.drawImage(heroImage, x, y, constTable[2]);
                }

                if ((getCellFlags(x, y) & constTable[31]) == constTable[31]) {
                    g.drawRegion(solidImg, constTable[2],
                        (GameScreen.frameCounter % constTable[8] >> constTable[1]) * constTable[114],
                        constTable[114], constTable[114],
                        constTable[2],
                        x * tileSize, y * tileSize, constTable[2]);
                }

                if ((getCellFlags(x, y) & constTable[71]) == constTable[71]) {
                    int idx = tiles[y * bestScore + x] - constTable[32];
                    g.drawRegion(cellTile, constTable[2],
                            idx * tileSize, constTable[114], constTable[114],
                            constTable[2],
                            x * tileSize, y * tileSize, constTable[2]);
                }
            }
        }

        // 出口
        if (layerType != constTable[3] && GameScreen.hasPointerEvents
            && GameScreen.gameThreadStarted
            && Board.endRow >= height - constTable[1]) {
            for (int x = Board.startCol; x < Board.endCol; ++x) {
                int row      = height - constTable[1];
                int drawnIdx = tiles[row * bestScore + x] - constTable[32];

                final int exitHardness = constTable[29];
                if ((getCellFlags(x, row) & exitHardness) == exitHardness) {
                    for (int z = constTable[32]; z <= constTable[3]; ++z) {
                        g.drawRegion(edgeTile, constTable[2],
                            constTable[114] * (GameScreen.frameCounter % constTable[3]),
                            constTable[114], constTable[114], constTable[2],
                            x * tileSize,
                            (row + z) * tileSize, constTable[2]);
                    }
                } else {
                    if (cellType == constTable[31]) selectedIndex = constTable[89];

                    if ((getCellFlags(x, row) & constTable[1]) == constTable[1]
                        || (getCellFlags(x, row) & constTable[31]) == constTable[31]) {
                        drawnIdx = selectedIndex;
                    }
                    if (drawnIdx < 0) continue;

                    for (int z = constTable[32]; z <= constTable[3]; ++z) {
                        g.drawRegion(cellTile, constTable[2],
                            drawnIdx * tileSize,
                            constTable[114], constTable[114], constTable[2],
                            x * tileSize,
                            (row + z) * tileSize, constTable[2]);
                    }
                }
            }
        }
    }

}
