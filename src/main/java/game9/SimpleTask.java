package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class SimpleTask extends BaseTask {
    public void run() { }
}
