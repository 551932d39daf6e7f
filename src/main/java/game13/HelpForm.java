package game13;

public class HelpForm {
// GEN-BEGIN

// GEN-END
}
