package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Constants {
    public static int[] backgroundColors;
    public static int[][] layerImageIds;
}
