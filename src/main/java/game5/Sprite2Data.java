package game5;

public class Sprite2Data {
}
