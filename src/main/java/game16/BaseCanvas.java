package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public abstract class BaseCanvas extends Drawable {
    public static boolean active;
    public static Dialog activeDialog;
    public static MapScene activeScene;
    public static boolean altLayout;
    public static boolean animDone;
    public static boolean compact;
    public static boolean compactMode;
    public static boolean connecting;
    public static MapScene emptyScreen;
    public static int frameImageHeight;
    public static int frameImageWidth;
    public static Image[] frameImages;
    public static int frameTick;
    public static boolean hintsEnabled;
    public static boolean[] keyDown;
    public static boolean[] keyHeld;
    public static boolean[] keyStates;
    public static boolean[] keysPressed;
    public static boolean largeLayout;
    public static MapScene layer;
    public static boolean loaded;
    public static boolean looping;
    public static boolean lowGraphics;
    public static MapScene mainMenu;
    public static boolean overlayVisible;
    public static Object pendingState;
    public static boolean pointerActive;
    public static boolean pointerConfirmed;
    public static boolean pointerDragged;
    public static boolean pointerEvent;
    public static boolean pointerHeld;
    public static boolean pointerReleased;
    public static boolean ready;
    public static boolean redraw;
    public static int releaseX;
    public static int releaseY;
    public static Object savedState;
    public static boolean scrollActive;
    public static MapScene storedScreen;
    public static boolean textMode;
    public static boolean touchEnabled;
    public static boolean touchMode;
    public static boolean touchScreen;
    public static boolean waiting;
    public static SpriteData walkSprite;
    /** Closes the input screen: the game takes the keys again (GameScreen.clearInput). */
    public static void closeInput() {
        GameScreen.clearInput();
    }
    public static boolean containsPointer(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    /** Draws the game behind a menu (GameScreen.paintBackground). */
    public static void drawWorld(ScaledGraphics p0) {
        GameScreen.paintBackground(p0);
    }
    public static boolean isPointerInside(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    public static boolean isPointerIn(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    public static boolean isTouchInRect(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    public static boolean isTouched(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    public static boolean pointerInRect(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
    public static void refresh() {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.repaint();
        }
    }
    public static void resetKeys() {
        if (keyHeld != null) {
            for (int i = 0; i < keyHeld.length; i++) {
                keyHeld[i] = false;
            }
        }
        if (keyStates != null) {
            for (int i = 0; i < keyStates.length; i++) {
                keyStates[i] = false;
            }
        }
        if (keyDown != null) {
            for (int i = 0; i < keyDown.length; i++) {
                keyDown[i] = false;
            }
        }
        if (keysPressed != null) {
            for (int i = 0; i < keysPressed.length; i++) {
                keysPressed[i] = false;
            }
        }
    }
    /** A message with no button while something loads. */
    public static void showLoadingPopup(String message) {
        GameScreen.showWarning(message);
    }
    /** Shows the blocking wait message. */
    public static void showMainMenu() {
        GameScreen.showPopup(EncodedStrings.waitText);
    }
    public static void showNotice(String message) {
        GameScreen.showPopupSimple(message);
    }
}
