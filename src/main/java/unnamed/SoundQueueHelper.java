/*
 * Static helpers: one turns an encoded plane into a coarser level, the other compares two OfferKey
 * values through RenderFlags2.
 */
package unnamed;

public interface SoundQueueHelper extends BaseInterface {
    static int scaledLevel(Coordinates coordinates) {
        return coordinates.plane * -187121437 >> 7;
    }

	 static int compareItems(RenderFlags2 renderFlags2, Object first,
	                                Object second) {    
		 if(renderFlags2 == null){
		        renderFlags2.process(first);
		  }
	   return renderFlags2.compare((OfferKey) first, (OfferKey) second, (short) 21910);
	 }
	}
