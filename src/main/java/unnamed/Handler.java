/*
 * Declares three one-argument callbacks, accept, process and dispatch, alongside static helpers
 * that test grid flags, return the active world view, store a fixed state value, or read one array
 * element by index.
 */
package unnamed;

public interface Handler {
	
	static boolean checkFlags(Grid3D grid3D, int x, int y, int z, int plane) {
		return grid3D.testFlags(grid3D.flagData, x, y, z, plane);
	}

	static WorldView getPrimary(WorldViewManager wvm) {
		return wvm.activeWorldView;
	}

	void accept(Object object);
	
	static void resetCounter(FriendsManager fm) {
		if (fm == null) {
			fm.isFriendLimitHit();
		}
		fm.state = 1545099865;
	}
	
	void process(Object object);
	
	static void touch(ObjectDefinition2 objectDef2) {
		if (objectDef2 == null) {
			objectDef2.isInteractive();
		}
	}

	static int getElement(WorldMapLayerGrid wmlg, int index) {
		return wmlg.values[index];
	}
	
	void dispatch(Object object);
}
