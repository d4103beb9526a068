package unnamed;

/**
 * Holds the size of the script machine's long stack (RenderUtil.longStack).
 */
public class ScriptTimers {

   /**
    * Stored form: the real size is longStackSize * -2019452009; a push is += 12751911.
    */
   public static int longStackSize = 0;
}
