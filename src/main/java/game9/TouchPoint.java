package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class TouchPoint {
    public TouchPoint(int a0, int a1) { }
    public TouchPoint() { }
}
