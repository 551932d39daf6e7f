package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class BaseCanvas {
    public boolean active;
    public Object activeDialog;
    public MapScene activeScene;
    public boolean altLayout;
    public boolean animDone;
    public MapScene backNav;
    public boolean compact;
    public boolean compactMode;
    public boolean connecting;
    public MapScene currentScreen;
    public MapScene emptyScreen;
    public int frameImageHeight;
    public int frameImageWidth;
    public Image[] frameImages;
    public int frameTick;
    public boolean hintsEnabled;
    public TextPopup inputDialog;
    public boolean[] keyDown;
    public boolean[] keyHeld;
    public boolean[] keyStates;
    public boolean[] keysPressed;
    public boolean largeLayout;
    public MapScene layer;
    public boolean loaded;
    public boolean looping;
    public boolean lowGraphics;
    public MapScene mainMenu;
    public ListMenu menu;
    public ListMenu menuList;
    public int overlayVisible;
    public Object pendingState;
    public boolean pointerActive;
    public boolean pointerConfirmed;
    public boolean pointerDragged;
    public boolean pointerEvent;
    public int pointerHeld;
    public boolean pointerReleased;
    public boolean ready;
    public boolean redraw;
    public int releaseX;
    public int releaseY;
    public Object savedState;
    public boolean scrollActive;
    public MapScene storedScreen;
    public QueueWorker taskQueue;
    public int textMode;
    public boolean touchEnabled;
    public boolean touchMode;
    public boolean touchScreen;
    public boolean waiting;
    public SpriteData walkSprite;
    public void closeInput() {}
    public boolean containsPointer(int p0, int p1, int p2, int p3) { return false; }
    public void drawWorld(ScaledGraphics p0) {}
    public boolean isPointerInside(int p0, int p1, int p2, int p3) { return false; }
    public boolean isPointerIn(int p0, int p1, int p2, int p3) { return false; }
    public boolean isTouchInRect(int p0, int p1, int p2, int p3) { return false; }
    public boolean isTouched(int p0, int p1, int p2, int p3) { return false; }
    public boolean pointerInRect(int p0, int p1, int p2, int p3) { return false; }
    public void refresh() {}
    public void resetKeys() {}
    public void showLoadingPopup(String p0) {}
    public void showMainMenu() {}
    public void showNotice(String p0) {}
}
