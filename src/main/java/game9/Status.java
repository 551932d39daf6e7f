package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Status {
    public int mode;
    public int request;
    public int response;
    public void setPhase(int phase) {
        this.mode = phase;
    }
}
