package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ConnectionListener {
    public void handlePacket(StreamPacket p0) {
        
    }
    public void onDisconnect() {
        
    }
}
