package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class Target2 {
    public int baseHeight;
    public int baseWidth;
    public int blinking;
    public int duration;
    public Object skill;
    public int startTime;
}
