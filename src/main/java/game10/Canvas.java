package game10;

public class Canvas {
// GEN-BEGIN

// GEN-END
}
