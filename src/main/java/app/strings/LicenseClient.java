package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class LicenseClient {
    public static String statusDetail;
    public static String token;
}
