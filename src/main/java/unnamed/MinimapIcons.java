/*
 * Centres a sprite on a point given relative to the middle of the minimap.
 */
package unnamed;

/**
 * Draws a dot sprite on the minimap: (x, y) is the dot's offset from the minimap's centre in
 * minimap pixels (y grows north), and (screenX, screenY) the minimap's top-left corner on screen.
 */
public class MinimapIcons {

   static void draw(int plane, int screenX, int x, int y, int screenY, MapSprite sprite, RenderOptions options, byte guard) {
      int centreX = screenX + options.width * 356143105 / 2;
      int centreY = screenY + options.height * -1605141067 / 2;
      // y is subtracted because screen y grows downward. With screenX 0 and width 150 the centre
      // is at 75, so a 4-pixel-wide sprite at x 10 is drawn from 83.
      sprite.draw(centreX + x - sprite.width / 2, centreY - y - sprite.height / 2, sprite.width, sprite.height);
   }
}
