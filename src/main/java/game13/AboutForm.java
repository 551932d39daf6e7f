package game13;

public class AboutForm {
// GEN-BEGIN

// GEN-END
}
