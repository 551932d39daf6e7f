package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameScene {
    public static SyncVector groundItems = new SyncVector();
}
