/*
 * Holds one tint and whether it applies; setTint replaces all four values at once.
 */
package unnamed;

/**
 * A colour an actor's model is tinted towards for a while: hue, saturation and lightness, and how
 * strongly (amount, 0 for none).
 */
public class ColorOverride {

   int hue;
   int saturation;
   int lightness;
   int amount;

   void setTint(int hue, int saturation, int lightness, int amount) {
      this.hue = hue;
      this.saturation = saturation;
      this.lightness = lightness;
      this.amount = amount;
   }

   boolean isActive() {
      // Any non-zero amount counts as active, including a negative one.
      return this.amount != 0;
   }
}
