package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class DetailForm extends lib.Form {
    public DetailForm() { super(""); }
}
