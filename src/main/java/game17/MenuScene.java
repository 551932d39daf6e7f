package game17;

public class MenuScene {
    public Object controller;
    public static MenuScene instance;
}
