package game23;

public class Shape {
// GEN-BEGIN

// GEN-END
}
