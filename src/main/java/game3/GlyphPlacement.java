/*
 * Computes a glyph's drawing offset and anchor from a tower's template group and level, taking the
 * values from World's per-level tables.
 */
package game3;

import java.util.Vector;

public final class GlyphPlacement {
	int anchor;
	int offsetX;
	int offsetY;
	private static int[] m_dis;

	private static String dotsText;

	static {
		// dotsText must be decoded before initDots reads it.
		initDotsText();
		initDots();
	}

	public GlyphPlacement(Unit2 tower) {
		// Groups are tested in the order B, A, then template one, so a tower matching several
		// takes the first. level must be a valid index into the chosen tables and into
		// anchorByLevel.
		if (tower.isTemplateGroupB()) {
			offsetX = World.groupBOffsetX[tower.level];
			offsetY = World.groupBOffsetY[tower.level];
		} else if (tower.isTemplateGroupA()) {
			offsetX = World.groupAOffsetX[tower.level];
			offsetY = World.groupAOffsetY[tower.level];
		} else if (tower.isTemplateOne()) {
			offsetX = World.templateOneOffsetX[tower.level];
			offsetY = World.templateOneOffsetY[tower.level];
		} else {
			// Towers in no group use the first unpacked constant for both offsets.
			offsetX = m_dis[0];
			offsetY = m_dis[0];
		}
		anchor = World.anchorByLevel[tower.level];
	}

	private static void initDotsText() {
		dotsText = shuffle(new byte[] { -114, -70, 69, 8, 0, 0 });
	}

	private static void initDots() {
		Vector r = new Vector();
		String s = dotsText;
		int i = 0;
		// Four characters make one big-endian int; leftover characters fewer than four are
		// ignored.
		while (i + 3 < s.length()) {
			int v = s.charAt(i) << 24 | s.charAt(i + 1) << 16
					| s.charAt(i + 2) << 8 | s.charAt(i + 3);
			r.addElement(new Integer(v));
			i += 4;
		}
		m_dis = new int[r.size()];
		for (i = 0; i < m_dis.length; i++) {
			m_dis[i] = ((Integer) r.elementAt(i)).intValue();
		}
	}

	private static String shuffle(byte[] enc) {
		int len = enc.length - 2;
		byte[] dec = new byte[len];

		byte[] key = {};

		for (int i = 0; i < len; i++) {
			dec[i] = ((byte) ((enc[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
		}

		int check = 0;
		for (int i = 0; i < len; i++) {
			check = check * 31 + (dec[i] & 0xFF) & 0xFFFF;
		}
		if (check != ((enc[len] & 0xFF) << 8 | enc[(len + 1)] & 0xFF)) {
			return ""; //$NON-NLS-1$
		}
		try {
			return new String(dec, 0, len, "UTF-8"); //$NON-NLS-1$
		} catch (Exception e) {
		}
		return ""; //$NON-NLS-1$
	}
}
