package game3;

public class Pacer {
    public static void pause2s() { }  // TaskRunner.java:239
    public static void wakeFlaggedB() { }  // TaskRunner.java:192
}
