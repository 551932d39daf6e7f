package game10;

public class Screen2 {
// GEN-BEGIN

// GEN-END
}
