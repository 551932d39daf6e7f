/*
 * Shows wrapped text in a framed box along the bottom of the screen, with up to three UiElements
 * placed beneath it. layout must run before paint: it fills lines, positions the elements and sets
 * height and showFrame, which paint then reads. show lays out the default text and makes this
 * panel the current popup, and update counts timer down and clears input when it runs out. All
 * layout values come from numbers, which the static block packs from a decoded string.
 */
package game21;

public final class TextPanel extends Widget {
        /**
         * Box height in screen units, set by layout.
         */
        private int height;
        /**
         * Countdown read by update; zero or below leaves it idle.
         */
        public int timer;
        private static String numbersSource;
        String[] lines;
        private static int opaqueValue;
        public boolean showFrame;
        private int margin;
        private static int[] numbers;

        static {
                // initStrings must run first, since decodeNumbers reads numbersSource.
                initStrings();
                decodeNumbers();
        }

        public TextPanel() {
                this.margin = numbers[0];
                // Screens no wider than numbers[1] get the smaller inset numbers[2].
                if (GameScreen.screenWidth <= numbers[1]) {
                        this.margin = numbers[2];
                }
        }

        @Override
        public final void paint(ScaledGraphics g) {
                if (opaqueValue != opaqueValue) {
                }
                // The box sits numbers[14] above the screen bottom; its width is the screen less
                // margin shifted left by numbers[3].
                int top = GameScreen.screenHeight - height - numbers[14];
                FrameRenderer.drawFramedBox(margin, top, 
                        GameScreen.screenWidth - (margin << numbers[3]), height, g);
                // Centres the block of lines in the box by dividing the spare height by
                // numbers[5], then raises it by numbers[5].
                int y = top + (height - lines.length * BitmapFont.fontWide.getHeight()) / numbers[5] - numbers[5];
                // With a banner the text drops 8 units and the banner is drawn numbers[15] above
                // it.
                if (showFrame) {
                        y += 8;
                        GameScreen.drawBanner(GameScreen.cellWidth, y - numbers[15], g, numbers[11] != 0);
                }
                // Lines start at index numbers[11] and step down one font height each, at the
                // cell-width inset.
                for (int i = numbers[11]; i < lines.length; i++) {
                        BitmapFont.fontWide.drawString(g, lines[i], 
                                GameScreen.cellWidth, y, numbers[5]);
                        y += BitmapFont.fontWide.getHeight();
                }
                // Widget's own painting runs after the box and text.
                super.paint(g);
        }

        private static void initStrings() {
                if (opaqueValue != opaqueValue) {
                }
                numbersSource = decodeString(new byte[]{});
        }

        public final void layout(String text, UiElement lower, UiElement upper, UiElement center) {
                if (opaqueValue != opaqueValue) {
                }
                // Wrap width is the box width less numbers[4].
                lines = BitmapFont.fontWide.wrapToArray(
                        text, GameScreen.screenWidth - ((margin << numbers[3]) + numbers[4]));
                this.lower = lower;
                this.upper = upper;
                this.center = center;
                // With an upper element, all three share the row numbers[7] above the screen
                // bottom at fixed offsets from the centre; without it, lower and center take other
                // offsets. Null elements are skipped.
                if (upper != null) {
                        upper.x = GameScreen.screenWidth / numbers[5] - numbers[6];
                        upper.y = GameScreen.screenHeight - numbers[7];
                        if (lower != null) {
                                lower.x = GameScreen.screenWidth / numbers[5] - numbers[8];
                                lower.y = GameScreen.screenHeight - numbers[7];
                        }
                        if (center != null) {
                                center.x = GameScreen.screenWidth / numbers[5] + numbers[9];
                                center.y = GameScreen.screenHeight - numbers[7];
                        }
                } else {
                        if (lower != null) {
                                lower.x = GameScreen.screenWidth / numbers[5] - numbers[10];
                                lower.y = GameScreen.screenHeight - numbers[7];
                        }
                        if (center != null) {
                                center.x = GameScreen.screenWidth / numbers[5] + numbers[2];
                                center.y = GameScreen.screenHeight - numbers[7];
                        }
                }
                // showFrame is reset on every call, so setting it only has effect after layout.
                showFrame = numbers[11] != 0;
                height = numbers[10];
                // Height stays at numbers[10] for short text and grows with the line count once it
                // reaches numbers[12].
                if (lines.length >= numbers[12]) {
                        height = lines.length * BitmapFont.fontWide.getHeight() + numbers[13];
                }
        }

        @Override
        public final void update() {
                if (opaqueValue != opaqueValue) {
                }
                // Each tick takes numbers[3] off a positive timer; when it lands exactly on
                // numbers[3], inputs are cleared and timer is set to numbers[11].
                if (timer > 0) {
                        timer -= numbers[3];
                        if (timer == numbers[3]) {
                                GameScreen.clearInputs();
                                timer = numbers[11];
                        }
                }
                // Widget's update runs every tick, whatever the timer holds.
                super.update();
        }

        // Packs every four chars of the decoded string into one int
        private static void decodeNumbers() {
                if (opaqueValue != opaqueValue) {
                }
                String source = numbersSource;
                // Trailing chars past a multiple of four are dropped; chars 0x01, 0x02, 0x03, 0x04
                // pack to 0x01020304.
                int length = source.length() / 4;
                numbers = new int[length];
                for (int index = 0; index < length; index++) {
                        numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
                }
        }

        public final void show() {
                if (opaqueValue != opaqueValue) {
                }
                // Lays out with no elements, replacing any earlier lines and element links.
                layout(StringTable.defaultText, null, null, null);
                GameScreen.currentPopup = this;
        }

        // Decodes the bytes with the key; the last two bytes hold a checksum of the result
        private static String decodeString(byte[] bytes) {
                if (opaqueValue != opaqueValue) {
                }
                // Uses ParticleField's scheme: XOR with k*13 and key byte (k*7+3)&15, subtract key
                // byte k&15, then check the big-endian 16-bit trailer built as hash*31+byte per
                // step; a mismatch or an encoding failure gives an empty string.
                int length = bytes.length - 2;
                byte[] decoded = new byte[length];
                byte[] key = {};
                for (int k = 0; k < length; k++) {
                        decoded[k] = (byte) ((bytes[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255);
                }
                int hash = 0;
                for (int j = 0; j < length; j++) {
                        hash = hash * 31 + (decoded[j] & 255) & 65535;
                }
                if (hash != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
                        return "";
                }
                try {
                        return new String(decoded, 0, length, "UTF-8");
                } catch (Exception e) {
                        return "";
                }
        }
}
