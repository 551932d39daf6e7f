package game13;

public class Screen2 {
// GEN-BEGIN

// GEN-END
}
