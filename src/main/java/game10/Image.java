package game10;

public class Image {
// GEN-BEGIN

// GEN-END
}
