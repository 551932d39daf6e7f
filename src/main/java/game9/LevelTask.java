package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class LevelTask extends BaseTask {
    public LevelTask(int a0) { }
    public LevelTask() { }
}
