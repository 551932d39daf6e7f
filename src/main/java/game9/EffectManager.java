package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class EffectManager {
    public static SyncVector queuedList = new SyncVector();
}
