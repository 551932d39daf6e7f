package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Downloader {
    public void run() { }
    public Downloader(int a0, boolean a1) { }
    public Downloader() { }
}
