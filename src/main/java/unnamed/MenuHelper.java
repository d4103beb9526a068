/*
 * Holds static menu helpers. addEntries turns one layer of an OptionsHolder's entries into menu
 * entries through ClanChecks.insertMenuEntry, and compareKeys compares two objects as Regions. The
 * constructor throws Error, so no instance can be created.
 */
package unnamed;

public class MenuHelper {	
	
	public static final int MENU_NONE = -1;
	public static final int MENU_CANCEL = -2;
	public static final int MENU_BACK = -3;
	public static final int OPTION_TWO = 2;
	public static final int OPTION_THREE = 3;
	public static final int OPTION_SEVEN = 7;
	public static final int OPTION_FOURTEEN = 14;
	public static final int OPTION_NINETEEN = 19;
	static final int MENU_LIMIT = 79;
	public static final int MENU_MAX = 48;

    /**
     * Does nothing when menuId is -1. Otherwise it gets past the guards only when guard is
     * negative; a guard of zero or more throws or returns at the first guard it reaches.
     */
    static void addEntries(int menuId, OptionsHolder formatter, int layer, String prefix, int offsetX, int mode, int weight, int tag, int id, byte guard) {
        try {
            if(menuId != -1) {
            	if(guard >= 0x00) throw new IllegalStateException();
                // Walks the layer's entries from the last index down to 0. Each key is packed
                // together with mode, and any entry whose text lookup returns null is skipped.
                for(int index = formatter.entryCount(layer, -2094217045) - 0x1; index >= 0; index--) {
                	if(guard >= 0x00) return;
                    int packedKey = TargetKeyHandler.packKeyCoords(formatter.entryKey(layer, index, (byte)1), mode, (byte)1);
                    String text = formatter.entryText(layer, index, ArrayUtils.lookupTable, (byte)-62);
                    if(null != text) {
                    	if(guard >= 0x00) return;
                        ClanChecks.insertMenuEntry(menuId, text, prefix, offsetX, packedKey, weight, tag, -1, id, -2134838978);
                    }
                }

                if(client.debugEntries) {
                	if(guard >= 0x00) throw new IllegalStateException();
                    // When client.debugEntries is set, five extra entries are added after the
                    // formatter's own, for index 1, 6, 11, 16 and 21, labelled "2: TEST", "7:
                    // TEST" through "22: TEST".
                    for(int index = 0x1; index < 0x1a; index += 0x5) {
                    	if(guard >= 0x00) return;
                        int packedKey = TargetKeyHandler.packKeyCoords(index, mode, (byte)0x1);
                        String text = null;
                        if(text == null) {
                        	if(guard >= 0x00) throw new IllegalStateException();
                            text = String.valueOf(0x1 + index) + (": TEST");
                        } else {
                            text = String.valueOf(index + 0x1) + (": ") + text;
                        }

                        ClanChecks.insertMenuEntry(menuId, text, prefix, offsetX, packedKey, weight, tag, -1, id, -2134838978);
                    }
                    
                }
            }
            
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "om.fo(" + ')');
        }
    }
     
    /**
     * Both arguments are cast to Region, so any other type throws ClassCastException. The ordering
     * itself comes from RegionComparator.compareRegions.
     */
    public static int compareKeys(RegionComparator comparator, Object first, Object second) {
    	if(comparator == null) {
    		comparator.compareFirst(first, first);
    	}
        return RegionComparator.compareRegions(comparator, (Region)first, (Region)second);
    }

    MenuHelper() throws Throwable {
        throw new Error();
    }
 
}
