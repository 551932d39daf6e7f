package game5;

public class Image {
}
