package game3;

final class OverlayState extends OverlayBase {
   OverlayState(Context context, Config3 rowHeight, int loc1, int loc2) {
   }
}
