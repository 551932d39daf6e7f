package game14;

public class ImageLoader {
}
