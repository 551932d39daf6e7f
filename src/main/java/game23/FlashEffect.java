package game23;

public class FlashEffect {
    public int baseX;
    public int baseY;
    public boolean blinking;
    public SkillInfo data;
    public int duration;
    public SkillInfo info;
    public int layer;
    public SkillInfo level;
    public long startTime;
    public int getRangeX() { return baseX;
    }
    public int getRangeY() { return baseY;
    }
    public boolean isCoolingDown() { return System.currentTimeMillis() - startTime < duration;
    }
}
