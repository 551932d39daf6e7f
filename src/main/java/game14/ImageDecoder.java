package game14;

public class ImageDecoder {
}
