/*
 * Drives a short-lived effect held in World.objects, advanced by update and drawn by render each
 * frame. The three-argument constructor sets mode to constants[2]: one sprite rises to limitY,
 * then homes on a target Unit under a countdown and removes itself when close, expired or when the
 * target is null. The two-argument constructor sets mode to constants[3] and fills parallel xs, ys
 * and dirs arrays with particles that climb while swinging around baseX. Both modes animate by
 * alternating two frames on GameScreen.frameTick.
 */
package game14;

public final class Mover {
private int mode;
private int phase;private int x;private int y;
private int baseX;
private Unit target;
private int timer;
private int limitY;
/**
 * Parallel per-particle arrays of equal length, allocated only by the two-argument constructor, so
 * they stay null in the homing mode.
 */
private int[] xs;
private int[] ys;
private int[] dirs;
private static int opaqueFlag;
private static int[] constants;
private static String constantData;

    static {
        initStrings();
        init();
    }

public Mover(int baseX,int baseY,Unit target) {
this.x = baseX;
this.y = baseY;
this.baseX = baseX;
// Rising stops once y falls to this value, Trig.nextRandom(constants[0]) plus constants[1] above
// baseY.
this.limitY = baseY - (Trig.nextRandom(constants[0]) + constants[1]);
this.phase = constants[2];
this.mode = constants[2];
this.target = target;
}

public Mover(int baseX,int baseY) {
this.phase = constants[2];
this.mode = constants[3];
this.baseX = baseX;
this.limitY = baseY;
xs = new int[constants[4]];
ys = new int[constants[4]];
dirs = new int[constants[4]];
timer = constants[5];

for (int i = constants[6]; i < xs.length; i++) {
    int xOffset = Trig.randomRange(baseX - constants[1],baseX + constants[1]);
    int yOffset = baseY - constants[7];
    xs[i] = xOffset;
    ys[i] = yOffset;
    // Indices divisible by constants[3] start with direction constants[2], the rest with
    // constants[8].
    dirs[i] = (i % constants[3] == 0) ? constants[2] : constants[8];
}
}
public final void render(ScaledGraphics g) {
    if (opaqueFlag != opaqueFlag) {
    }
if(mode==constants[2]) {
// The frame choice flips as frameTick modulo constants[4] crosses constants[3], giving a two-frame
// animation.
if(GameScreen.frameTick % constants[4] > constants[3])
SpriteSheet2.drawFrameAt(g,constants[14],x,y,constants[6],constants[9]);
else
SpriteSheet2.drawFrameAt(g,constants[15],x,y,constants[6],constants[9]);
} else {
for (int i = constants[6]; i < xs.length; i++) {
if(GameScreen.frameTick % constants[4] > constants[3]) 
SpriteSheet2.drawFrameAt(g,constants[14],xs[i],ys[i],constants[6],constants[9]);
else
SpriteSheet2.drawFrameAt(g,constants[15],xs[i],ys[i],constants[6],constants[9]);
}
}
}

    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

public final void update() {
    if (opaqueFlag != opaqueFlag) {
    }
if(mode==constants[2]) {
if(target==null) {
World.objects.removeElement(this);
return;
}
if(phase==constants[2]) { // rising
if(y>limitY) {
y-=constants[3];
// Horizontal drift while rising follows the frame counter: constants[2] minus frameTick modulo
// constants[9].
x+= constants[2] - GameScreen.frameTick % constants[9];
}else{
phase=constants[3];
}
// Reset on every rising frame, so the homing countdown always starts from constants[10].
timer=constants[10];
return;
}
timer-=constants[2];
// Each update covers a fixed fraction of the remaining gap, e.g. a 100-unit gap with divisor 4
// moves 25; when near the target on either axis the divisor is constants[12], otherwise
// constants[7].
if(Trig.absolute(target.posX-x)<constants[11] || Trig.absolute(target.posY-y)<constants[11]) {
x+=(target.posX-x)/constants[12];
y+=(target.posY-y)/constants[12];
} else {
x+=(target.posX-x)/constants[7];
y+=(target.posY-y)/constants[7];
}
// After the countdown the sprite sticks to the target, raised by baseHeight over constants[3], and
// is removed only once timer drops below constants[13].
if(timer<0) {
x=target.posX;
y=target.posY - target.baseHeight / constants[3];
if(timer<constants[13]) World.objects.removeElement(this);
return;
}
if(Trig.absolute(target.posX-x)<constants[7] && Trig.absolute(target.posY-y)<constants[7]) {
World.objects.removeElement(this);
return;
}
} else if(mode==constants[3]) {
for(int i=constants[6];i<xs.length;i++) {
// Particles climb by frameTick modulo constants[4], so their speed varies from frame to frame.
ys[i]-=GameScreen.frameTick % constants[4];
if(dirs[i]==constants[8]) xs[i]-=constants[2];
else xs[i]+=constants[2];
if(xs[i]<=baseX-constants[1] ||xs[i]>=baseX+constants[1]) {
dirs[i]=-dirs[i];
}
if(ys[i]<0) {
// The loop does not stop here, so the remaining particles are still moved in the same update.
World.objects.removeElement(this);
}
}
}
}

    // Unpacks four characters per constant.
    private static void init() {
        if (opaqueFlag != opaqueFlag) {
        }
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        constantData = decode(new byte[]{});
    }
}
