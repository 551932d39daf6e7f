package game18;

public class ImageLoader {
}
