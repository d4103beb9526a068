/*
 * Holds fixed client limits, colors and sizes, plus small static helpers: a scale factor of 2 or 1
 * taken from client.doubleScale, field reads from Clock and IdEntry, and Buffer2 string decoding.
 * Runtime failures in the helpers that catch them are rethrown through ExceptionWrapper.wrap with
 * a tag string.
 */
package unnamed;

public class ClientConfig {

   static final int LIMIT = 100;

   static final int COLOR_A = 16776960;

   static final int COLOR_B = 65535;

   static final int COLOR_C = 16748608;

   static final int TIMEOUT = 60;

   public static final int MAX_VIEW = 300;

   public static final int ICON_COUNT = 39;

   static final boolean DEBUG = false;

   static final int MAX_ALPHA = 253;

   static final int BASE_SIZE = 100;

   public static final int ICON_SIZE = 25;

   /**
    * Always throws, so no instance can be created and only the static members are used.
    */
   ClientConfig() throws Throwable {
      throw new Error();
   }

   /**
    * Gives 2 when client.doubleScale is on and 1 otherwise; with doubleScale on, a check of 2 or
    * less throws IllegalStateException.
    */
   static int getScaleFactor(byte check) {
      try {
         int factor;
         if (client.doubleScale) {
            if (check <= 2) {
               throw new IllegalStateException();
            }
            factor = 2;
         } else {
            factor = 1;
         }
         return factor;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cv.bm(").append(')').toString());
      }
   }

   public static int getIndex(Clock clock) {
      return clock.interacting;
   }

   public static int getIdValue(IdEntry entry) {
      return -507871781 * entry.id;
   }

   /**
    * check is ignored; decoding is left to TileEntity.decodeString with a limit argument of 32767.
    */
   public static String readString(Buffer2 buffer, int check) {
      try {
         return TileEntity.decodeString(buffer, 32767, -1434297172);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("cv.ah(").append(')').toString());
      }
   }
}
