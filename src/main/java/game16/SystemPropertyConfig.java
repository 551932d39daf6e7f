package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/**
 * The launch settings the host passes as system properties (an account, its password and a server): the
 * saved-slots menu takes the account once and the list menu picks the first entry once. The property names,
 * the saved keys and the constants are hidden values, declared without them.
 */
public class SystemPropertyConfig {
    private static String propUser;
    private static String propPassword;
    private static String propServer;
    private static String settingUserKey;
    private static String settingPassKey;
    /** The constants (hidden values). */
    private static int[] intConstants = new int[0];
    private static boolean initDone;
    private static boolean configValid;
    private static String userName;
    private static String userPass;
    private static String selectedServer;
    private static boolean loginDone;
    private static boolean slotSearchDone;

    static {
        initDone = intConstants[1] != 0;
        configValid = intConstants[1] != 0;
        loginDone = intConstants[1] != 0;
        slotSearchDone = intConstants[1] != 0;
    }

    private static void loadSettings() {
        if (initDone) {
            return;
        }
        initDone = intConstants[0] != 0;
        try {
            userName = System.getProperty(propUser);
            userPass = System.getProperty(propPassword);
            selectedServer = System.getProperty(propServer);
        } catch (Throwable ignored) {
            userName = null;
        }
        configValid = userName != null && userName.length() > 0 && userPass != null
                ? (intConstants[0] & 1) != 0
                : (intConstants[1] & 1) != 0;
    }

    /** On the saved-slots menu: the account of the launch settings is taken once, its server chosen and the menu's action run. */
    public static void saveSessionConfig() {
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!configValid) {
            return;
        }
        if (GameMidlet.slotNames != null && GameMidlet.slotNames.length != 0 && GameScreen.saveMenu != null
                && GameMidlet.instance != null && GameScreen.activeScreen == GameScreen.saveMenu) {
            loginDone = intConstants[0] != 0;
            try {
                SaveSlotMenu.currentUser = userName;
                SaveSlotMenu.currentPassword = userPass;
                SaveSlotMenu.pendingUser = "";
                SaveSlotMenu.pendingPassword = "";
                RMS.saveString(settingUserKey, userName);
                RMS.saveString(settingPassKey, userPass);
                if (selectedServer != null && selectedServer.length() > 0 && GameMidlet.slotNames != null) {
                    for (int i = intConstants[1]; i < GameMidlet.slotNames.length; i++) {
                        if (GameMidlet.slotNames[i].equals(selectedServer)) {
                            SaveSlotMenu.selectSlot(i);
                            break;
                        }
                    }
                }
                GameScreen.saveMenu.onAction(intConstants[2], null);
            } catch (Throwable ignored) {
            }
        }
    }

    /** On the list menu, while the automatic play is off: the first filled entry is chosen once. */
    public static void selectFreeSlot() {
        if (slotSearchDone) {
            return;
        }
        loadSettings();
        if (!configValid) {
            return;
        }
        if (SessionManager.running) {
            return;
        }
        ListMenu2 menu = ListMenu2.getInstance();
        if (GameScreen.activeScreen != menu || menu.itemLabels == null) {
            return;
        }
        int first = intConstants[3];
        for (int i = intConstants[1]; i < menu.itemLabels.length; i++) {
            if (menu.itemLabels[i] != null) {
                first = i;
                break;
            }
        }
        slotSearchDone = intConstants[0] != 0;
        if (first < 0) {
            return;
        }
        try {
            menu.selectedIndex = first;
            menu.onAction(intConstants[4], null);
        } catch (Throwable ignored) {
        }
    }
}
