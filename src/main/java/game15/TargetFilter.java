package game15;

import javax.microedition.lcdui.*;

public class TargetFilter {

	// An actor the protection settings keep from being attacked (SettingsForm8, as AutoPilot checks).
	public static boolean isExcluded(Actor actor) {
		return SettingsForm8.accepts(actor);
	}
}
