package unnamed;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Task {
    private SyncVector particles;
    private static String waveImagePath;
    private int count;
    private static TileStrip bubbleSprite;
    private static int[] numbers;
    private static Image bubbleImage;
    private static Image waveImage;
    private byte kind = (byte) ParticleEffect.numbers[0];
    private static String bubbleImagePath;
    private static int opaque;
    private static TileStrip waveSprite;
    private static String numbersText;

    static {
        ParticleEffect.initStrings();
        ParticleEffect.initNumbers();
        new PagerScroller();
        waveImage = GameCanvas.loadImage(waveImagePath);
        bubbleImage = GameCanvas.loadImage(bubbleImagePath);
    }

    public ParticleEffect(byte type, boolean unused, int count) {
        this.count = numbers[0];
        particles = new SyncVector();
        kind = type;
        this.count = count;

        switch (type) {
            case 1:
                count = numbers[1];
                this.count = count;
                if (bubbleSprite == null) {
                    bubbleSprite = new TileStrip(bubbleImage, numbers[2], numbers[1]);
                }
                break;
            case 3:
                if (waveSprite == null) {
                    waveSprite = new TileStrip(waveImage, numbers[3], numbers[3]);
                }
                break;
        }

        for (int i = numbers[0]; i < count; ++i) {
            Position textEffect = new Position((Game.scrollX - numbers[4] + FastTrig.randomBelow((GameCanvas.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1], (Game.scrollY - numbers[4] + FastTrig.randomBelow(GameCanvas.screenHeight / numbers[3]) * numbers[3]) * numbers[1]);
            if (type == numbers[6]) {
                textEffect.height = FastTrig.randomBelow(numbers[6]);
            } else {
                textEffect.height = FastTrig.randomBelow(numbers[7]);
            }

            textEffect.stride = numbers[2] + (FastTrig.randomBelow(numbers[6]) << numbers[8]);
            textEffect.width = FastTrig.randomRange(numbers[9], numbers[10]);
            textEffect.capacity = FastTrig.randomBelow(textEffect.stride);
            particles.addElement(textEffect);
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String str = numbersText;
        int len = str.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; ++i) {
            numbers[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] enc) {
        if (opaque != opaque) {
        }
        byte[] key = {};

        int length = enc.length - 2;
        byte[] dec = new byte[length];

        for (int i = 0; i < length; ++i) {
            dec[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(7 * i + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }

        if (checksum != ((enc[length] & 0xFF) << 8 | (enc[length + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(dec, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void update() {
        if (opaque != opaque) {
        }
        switch (kind) {
            case 1:
                ParticleEffect self1 = this;
                for (int i = numbers[0]; i < self1.count; ++i) {
                    Position textEffect = (Position) self1.particles.elementAt(i);
                    Position pt = textEffect;
                    textEffect.y += numbers[1];
                    pt.x += pt.width * numbers[1];
                    pt.capacity += numbers[10];

                    if (pt.capacity >= pt.stride) {
                        pt.capacity = numbers[0];
                    }

                    if ((pt.y / numbers[1]) > Game.scrollY + GameCanvas.screenHeight - (numbers[6] - pt.height) * numbers[5] || (pt.x / numbers[1]) < (Game.scrollX - GameCanvas.halfWidth) || (pt.x / numbers[1]) > (Game.scrollX + GameCanvas.screenWidth + GameCanvas.halfWidth)) {
                        if (pt.y / numbers[1] > numbers[14]) {
                            int x = (pt.x / numbers[1]) + Game.scrollX;
                            int y = (pt.y / numbers[1]) + Game.scrollY;
                            Position tm = new Position(x, y);
                            tm.stride = numbers[12];
                            FastTrig.randomBelow(numbers[7]);
                            new ClockedTask(self1, tm, x, y);
                        }
                        self1.resetParticle(pt);
                    }
                }
                break;
            case 3:
                ParticleEffect self2 = this;
                for (int i = numbers[0]; i < self2.count; ++i) {
                    Position textEffect = (Position) self2.particles.elementAt(i);
                    Position pt = textEffect;
                    textEffect.y += (pt.height + numbers[10]) * numbers[3];
                    pt.x += (pt.height + numbers[10]) << numbers[10];

                    if ((pt.y / numbers[1]) > Game.scrollY + GameCanvas.screenHeight - (numbers[6] - pt.height) * numbers[15]) {
                        self2.resetParticle(pt);
                    }

                    int posX = Game.scrollX * (numbers[8] - pt.height) * numbers[4] / numbers[13];
                    if ((pt.x / numbers[1]) + posX < Game.scrollX - numbers[1]) {
                        pt.x += (GameCanvas.screenWidth + numbers[4]) * numbers[1];
                    }
                    if ((pt.x / numbers[1]) + posX > Game.scrollX + GameCanvas.screenWidth + numbers[1]) {
                        pt.x -= (GameCanvas.screenWidth + numbers[4]) * numbers[1];
                    }
                }
                break;
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(numbers[0], numbers[11], GameCanvas.screenWidth, numbers[12] + GameCanvas.screenHeight);

        switch (kind) {
            case 1:
                ParticleEffect self = this;
                for (int i = numbers[0]; i < self.count; ++i) {
                    Position pt = (Position) self.particles.elementAt(i);
                    bubbleSprite.drawFrame(pt.capacity / (pt.stride / numbers[7]), (pt.x / numbers[1]) - Game.scrollX, (pt.y / numbers[1]) - Game.scrollY, numbers[0], numbers[6], g);
                }
                break;
            case 3:
                for (int i = numbers[0]; i < count; ++i) {
                    Position pt = (Position) particles.elementAt(i);
                    if (pt.height > 0) {
                        Game.refreshView();
                        if (PagerScroller.current == null) {
                            PagerScroller.current = new PagerScroller();
                        }
                        int posX = PagerScroller.current.posY * (numbers[8] - pt.height) * numbers[4] / numbers[13] - Game.scrollX;
                        waveSprite.drawFrame(pt.height, posX + (pt.x / numbers[1]), (pt.y / numbers[1]) - Game.scrollY, numbers[8], numbers[0], g);
                    }
                }
                break;
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        waveImagePath = decodeString(new byte[]{});
        bubbleImagePath = decodeString(new byte[]{});
        numbersText = decodeString(new byte[]{});
    }

    private void resetParticle(Position pt) {
        if (opaque != opaque) {
        }
        pt.x = (Game.scrollX - numbers[4] + FastTrig.randomBelow((GameCanvas.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1];
        pt.y = (Game.scrollY - GameCanvas.halfHeight + FastTrig.randomBelow(GameCanvas.screenHeight / numbers[3]) * numbers[3]) * numbers[1];
        if (kind == numbers[6]) {
            pt.height = FastTrig.randomBelow(numbers[6]);
        } else {
            pt.height = FastTrig.randomBelow(numbers[7]);
        }
    }
}
