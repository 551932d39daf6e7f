package game23;

public class FlashEffect {
// GEN-BEGIN
    public int baseX;
    public int baseY;
    public boolean blinking;
    public javax.microedition.lcdui.Image data;
    public int duration;
    public SkillInfo info;
    public int layer;
    public SkillInfo level;
    public long startTime;
    public int getRangeX() { return 0;
    }
    public int getRangeY() { return 0;
    }
    public int getX() { return 0;
    }
    public int getY() { return 0;
    }
    public boolean isCoolingDown() { return System.currentTimeMillis() - startTime < duration;
    }
// GEN-END
}
