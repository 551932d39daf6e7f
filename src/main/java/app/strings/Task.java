package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public abstract class Task {
    public static Sprite3 activeTarget;
    public int app;
    public static Vector bullets;
    public static Vector candidates;
    public int channel;
    public boolean clock;
    public static Sprite3 currentTarget;
    public static Sprite3 cursor;
    public int defaultFrame;
    public int goalX;
    public int goalY;
    public static Sprite3 hovered;
    public static long lastRefresh;
    public int moveFlag;
    public int moveOption;
    public int phaseT;
    public static Vector selected;
    public static Vector selection;
    public long startExp;
    public int startTicks;
    public long startedAt;
    public int targetMap;
    public static Vector units;
    public int zone;
    public void advanceTo(int p0, int p1) {
        
    }
    public void approach(Unit p0, long p1) {
        
    }
    public void changeChannel(int p0) {
        
    }
    public void changeMap(int p0, int p1, int p2, int p3) {
        
    }
    public static void clearSelection() {
        
    }
    public void configure(int p0, int p1, int p2, int p3) {
        
    }
    public void enterPhase(boolean p0) {
        
    }
    public static Creature findCreatureAt(int p0, int p1) {
        return null;
    }
    public static void finish() {
        
    }
    public void finish(boolean p0) {
        
    }
    public void handleDeath(boolean p0) {
        
    }
    public void interact(int p0, int p1) {
        
    }
    public static boolean isActive() {
        return false;
    }
    public boolean isBusy() {
        return false;
    }
    public boolean isDone(Unit p0) {
        return false;
    }
    public boolean isForUnit(Unit p0) {
        return false;
    }
    public boolean isInterrupted(Unit p0) {
        return false;
    }
    public static boolean isPlayerDead() {
        return false;
    }
    public void moveTo(int p0, int p1) {
        
    }
    public void moveTo(byte p0, int p1, int p2, int p3) {
        
    }
    public void moveToward(int p0, int p1, int p2, int p3) {
        
    }
    public void names(String p0) {
        
    }
    public void navigateTo(int p0, int p1, int p2, int p3) {
        
    }
    public static void notifyRemoved(Creature p0) {
        
    }
    public void onArrived() {
        
    }
    public void refreshState() {
        
    }
    public static void register(Creature p0) {
        
    }
    public void resetState() {
        
    }
    public void retry() {
        
    }
    public void runPending() {
        
    }
    public void schedule(int p0, int p1, int p2, int p3) {
        
    }
    public static void setActive(boolean p0) {
        
    }
    public void setBusy(boolean p0) {
        
    }
    public void setMode(int p0) {
        
    }
    public void setRunning(boolean p0) {
        
    }
    public void setTarget(Creature p0) {
        
    }
    public boolean shouldStop(Unit p0) {
        return false;
    }
    public void travelTo(int p0, int p1, int p2, int p3) {
        
    }
}
