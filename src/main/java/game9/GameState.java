package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameState {
    public static byte currentNode;
    public static boolean optionEnabled;
    public static int firstOption;
    public static int secondOption;
    public static int optionState;
    public static boolean arrayOptionEnabled;
    public static int[] arrayValues;
    public static int volatileTick;
    public static boolean noImages;
    public static int frameTime;
    public static boolean touchSupported;
    public static boolean pointerFirstHalf;
    public static int volume;
}
