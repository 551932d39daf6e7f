package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Session {
    public int seqId;
    public int state;
    public int ackState;
}
