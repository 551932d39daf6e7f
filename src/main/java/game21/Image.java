package game21;

public class Image {
}
