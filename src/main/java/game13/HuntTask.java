package game13;

public class HuntTask {
// GEN-BEGIN

// GEN-END
}
