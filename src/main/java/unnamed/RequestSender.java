/*
 * Keeps the menu as parallel arrays indexed by entry, filled in the order entries are added, and
 * turns each pass's input into actions. handleInput first runs the overlay's queued ops. On a
 * press it finds the tile under the pointer with tileAt and adds that tile's NPC and loc entries
 * through addSceneEntries. On a left press it then picks one action: an overlay op, the top menu
 * entry through run, a targeted op on the tile, or a walk. No method here lowers count.
 */
package unnamed;

import java.awt.Polygon;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;

/**
 * The store of the right-click menu's entries, in the order they were added: each entry's option
 * and target text, its opcode and arguments, the item id (-1 for none), whether it is a shift
 * entry, and the entry it belongs under (-1 for a top-level entry). At most capacity entries are
 * kept; further ones are refused.
 *
 * A pass with a press adds the entries of the NPCs and locs on the tile under the pointer (an
 * NPC's options by their opcodes 9 to 13, a loc's 3, 4, 5, 6 and 1001; the NPC's index or the
 * loc's id in the first argument, the tile in the second and third, the world view's id in the
 * fourth). A left click runs the widget op under the pointer, else the top entry, else walks to
 * the tile, or uses the selected targeted op on it where its target mask allows a tile; a right
 * click leaves the menu as it is.
 */
public class RequestSender {

	static final int capacity = 500;

	/**
	 * All ten arrays share one index: the slot number that add returns.
	 */
	final String[] options = new String[capacity];

	final String[] targets = new String[capacity];

	final int[] opcodes = new int[capacity];

	final int[] firstArgs = new int[capacity];

	final int[] secondArgs = new int[capacity];

	final int[] thirdArgs = new int[capacity];

	final int[] fourthArgs = new int[capacity];

	final int[] itemIds = new int[capacity];

	final boolean[] shift = new boolean[capacity];

	final int[] parents = new int[capacity];

	/**
	 * The number of entries in use; slots from count onwards are not part of the menu.
	 */
	int count;

	/**
	 * Adds a top-level entry and returns its index, or -1 when the menu is full.
	 */
	static int send(RequestSender menu, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, boolean shift, int fourthArg, byte guard) {
		// shift is passed on as given, while addSubEntry always stores false for it.
		return menu.add(-1, option, target, opcode, firstArg, secondArg, thirdArg, itemId, shift, fourthArg);
	}

	/**
	 * Adds an entry under the entry at parent and returns its index, or -1 when the menu is full.
	 */
	static int addSubEntry(RequestSender menu, int parent, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, int fourthArg, int guard) {
		return menu.add(parent, option, target, opcode, firstArg, secondArg, thirdArg, itemId, false, fourthArg);
	}

	int add(int parent, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, boolean shift, int fourthArg) {
		// When the menu is full nothing is written and count stays at capacity.
		if (this.count >= capacity) {
			return -1;
		}

		// Post-increment: the new entry takes the old count as its index, so the first entry gets
		// 0.
		int index = this.count++;
		this.parents[index] = parent;
		this.options[index] = option;
		this.targets[index] = target;
		this.opcodes[index] = opcode;
		this.firstArgs[index] = firstArg;
		this.secondArgs[index] = secondArg;
		this.thirdArgs[index] = thirdArg;
		this.itemIds[index] = itemId;
		this.shift[index] = shift;
		this.fourthArgs[index] = fourthArg;
		return index;
	}

	/**
	 * The bit of a targeted op's target mask (the widget flags' bits 3 to 13, which
	 * ItemType.extractBits takes) that lets it be used on a tile: flags bit 11, the first of them
	 * past the op bits (1 to 10).
	 */
	static final int TILE_TARGET = 1 << 8;

	/**
	 * The loc op that runs each of a loc's five options.
	 */
	static final int[] LOC_OPS = {3, 4, 5, 6, 1001};

	/**
	 * The entry that a left click runs: the top-level entry added last, where an entry pushed down
	 * by 2000 gives way to any other; -1 for none.
	 */
	int top() {
		int top = -1;
		for (int index = 0; index < this.count; index++) {
			// A later top-level entry replaces the current top, unless it is pushed down (opcode
			// 2000 or more) and the current one is not. E.g. opcodes 3, 2003, 9 in that order give
			// index 2 (op 9), and 3, 9, 2003 give index 1 (op 9); sub-entries are never chosen.
			if (this.parents[index] == -1 && (top == -1 || this.opcodes[index] < 2000 || this.opcodes[top] >= 2000)) {
				top = index;
			}
		}

		return top;
	}

	/**
	 * Sends the entry's op through its sender: the NPC ops 9 to 13, the loc ops 3 to 6 and 1001.
	 */
	void run(int index, int mouseX, int mouseY) {
		// The remainder strips the push-down, so a lowered entry still runs its own op; e.g. 2009
		// runs NPC op 9.
		int opcode = this.opcodes[index] % 2000;
		// The fourth argument holds the world view's id; when that view is gone the entry does
		// nothing.
		WorldView view = WorldView.byId(this.fourthArgs[index]);
		if (view == null) {
			return;
		}

		if (opcode >= 9 && opcode <= 13) {
			// NPC ops go out with the view's NPC table and the NPC index taken from the first
			// argument.
			AmbientSound.sendMenuAction(new WidgetGroup(view.entities), mouseX, mouseY, opcode, this.firstArgs[index], mouseX, mouseY, (byte) 1);
		} else {
			// Loc ops send the local tile from the second and third arguments, together with the
			// view's base tile read from its stored form.
			StatKind.sendAction(this.secondArgs[index], this.thirdArgs[index], opcode, this.firstArgs[index], mouseX, mouseY, view.baseX * 1129685275,
					view.baseY * -1011578259, 0);
		}
	}

	/**
	 * The tile of the view under the canvas point, as the host api's Perspective projects the
	 * tiles, or null. Where the outlines of several tiles hold the point (on steep ground), it is
	 * the one whose centre is nearest the camera: the one in front.
	 */
	static int[] tileAt(client game, WorldView view, int mouseX, int mouseY) {
		int plane = view.plane * -634207825;
		int[] nearest = null;
		long nearestDistance = Long.MAX_VALUE;
		// One projection per tile of the view on every call, which is why handleInput calls this
		// only on a press.
		for (int x = 0; x < view.width * 465364039; x++) {
			for (int y = 0; y < view.height * -74768297; y++) {
				// Each tile is projected at its centre as a 1 by 1 area on the view's current
				// plane.
				Polygon tile = Perspective.getCanvasTileAreaPoly(game, new LocalPoint(x * 128 + 64, y * 128 + 64, view.id * -982008075), 1, 1, plane, 0);
				if (tile != null && tile.contains(mouseX, mouseY)) {
					// Squared distances are enough to compare, so no square root is taken.
					long dx = x * 128 + 64 - game.getCameraX();
					long dy = y * 128 + 64 - game.getCameraY();
					long dz = view.compute(x * 128 + 64, y * 128 + 64, plane, 0) - game.getCameraZ();
					// The strict less-than keeps the first tile found when two are equally near.
					if (dx * dx + dy * dy + dz * dz < nearestDistance) {
						nearest = new int[] {x, y};
						nearestDistance = dx * dx + dy * dy + dz * dz;
					}
				}
			}
		}

		return nearest;
	}

	/**
	 * Adds the options of the NPCs that stand on the tile and of the locs on it.
	 */
	static void addSceneEntries(WorldView view, int x, int y) {
		// The view id is decoded once and goes into every entry's fourth argument, so run can find
		// the view again.
		int viewId = view.id * -982008075;
		ClientPlayer local = PlayerList.localPlayer;
		// With no local player, the combat level passed on is 0.
		int localLevel = local == null ? 0 : local.combatLevel * -1141296441;
		for (HashedListNode node = view.entities.firstNode(); node != null; node = HashTable3.nextNode(view.entities)) {
			MenuState npc = (MenuState) node;
			int size = npc.size * 807998031;
			// The NPC's local position is its centre. Subtracting half its size in local units and
			// shifting by 7 (dividing by 128) gives its lowest tile on each axis; e.g. a size 2
			// NPC at local x 704 gives (704 - 128) >> 7 = 4, covering tiles 4 and 5.
			int npcX = (npc.localX * 222126483 - size * 64) >> 7;
			int npcY = (npc.localY * 1232115851 - size * 64) >> 7;
			// An NPC with a form table offers its current form, and nothing when that is -1.
			NpcDefinition definition = npc.definition != null && npc.definition.configs != null ? npc.definition.resolveTransform(1798571806) : npc.definition;
			// The tile must lie inside the NPC's size-by-size footprint.
			if (definition != null && x >= npcX && x < npcX + size && y >= npcY && y < npcY + size) {
				String name = npc.label != null ? npc.label : definition.name;
				// The cast keeps the low 32 bits of the node hash as the NPC's index.
				int index = (int) npc.hash;
				SceneRenderer.addWidgetMenuEntries(0, definition, localLevel, false, npc, name, index, x, y, viewId, (byte) 8);
				SceneRenderer.addWidgetMenuEntries(0, definition, localLevel, true, npc, name, index, x, y, viewId, (byte) 8);
			}
		}

		int plane = view.plane * -634207825;
		SceneGraph scene = view.scene;
		// The tile's decoration, wall and object slots are each checked in turn, and a zero tag is
		// skipped.
		for (long tag : new long[] {scene.getDecorationTag(plane, x, y), scene.getWallTag(plane, x, y), scene.getObjectTag(plane, x, y)}) {
			if (tag == 0) {
				continue;
			}

			int id = WorldView.getIdFromTag(tag);
			AmbientSoundDef loc = ObjectDefinitionCache.get(id, (byte) 0);
			// Slots run from 4 down to 0, so slot 0's entry is the last of this loc's to be added;
			// slot 4 maps to op 1001.
			for (int slot = 4; slot >= 0; --slot) {
				// A null option adds nothing for that slot.
				String option = loc.options.getOption(slot, null, (byte) 0);
				if (option != null) {
					MenuHelper.addEntries(FormattedException.sendRequest(option, loc.name, LOC_OPS[slot], id, x, y, -1, false, viewId, -1151427448), loc.options, slot,
							loc.name, LOC_OPS[slot], id, x, y, viewId, (byte) -113);
				}
			}
		}
	}

	/**
	 * After the interface pass: runs the fired ops, the drop that ended and the op kept by the
	 * press of a drag let go unmoved, adds the entries of the tile under the pointer when a
	 * button was pressed over the game view, and carries out a left press (the pass's mouse). A
	 * press that may start a drag only keeps the op under it. Only a press reads the menu:
	 * without one, the tile is not looked for, which would project every tile of the view each
	 * cycle.
	 */
	static void handleInput(client game, OverlayRenderer overlay, ClipRect mouse) {
		for (OverlayRenderer.Entry op : overlay.firedOps) {
			overlay.run(op, game.interfaces);
		}

		// The drop is sent once and then cleared, so a later pass does not send it again.
		if (overlay.dropSource != null) {
			SampleLoop.sendTradeOffer(overlay.dropSource, overlay.dropTarget, (short) 0);
			overlay.dropSource = null;
			overlay.dropTarget = null;
		}

		// A drag let go unmoved is a click where it was pressed, on the widget under the press.
		if (overlay.clickX != -1) {
			if (overlay.pressedOp != null) {
				overlay.run(overlay.pressedOp, game.interfaces);
			}

			overlay.pressedOp = null;
			overlay.clickX = -1;
			overlay.clickY = -1;
		}

		int mouseX = mouse.getX1(0);
		int mouseY = mouse.getY1((byte) 0);
		WorldView view = GameContext.worldView;
		int[] tile = null;
		// The tile is looked for only when a button is down (mode not 0), the overlay menu is
		// empty, the pointer is over the game view or there is no game view, and x is not
		// negative.
		if (mouse.getMode(0) != 0 && overlay.menu.isEmpty() && (overlay.overView || game.gameView() == null) && mouseX >= 0) {
			tile = tileAt(game, view, mouseX, mouseY);
			if (tile != null) {
				addSceneEntries(view, tile[0], tile[1]);
			}
		}

		// overView and dragPressed are cleared every pass, so the interface pass must set them
		// again. dragPressed is copied first so that the press handling below still sees it.
		overlay.overView = false;
		boolean dragPressed = overlay.dragPressed;
		overlay.dragPressed = false;
		// Only a left press (mode 1) goes on; any other press has only had the tile's entries
		// added.
		if (mouse.getMode(0) != 1) {
			return;
		}

		RequestSender menu = client.requestContext;
		OverlayRenderer.Entry selection = overlay.selection;
		// Order of precedence: a press that may start a drag only records the overlay's top op.
		// Otherwise the overlay menu wins, then the scene menu's top entry, then a targeted op on
		// the tile, then a walk.
		if (dragPressed) {
			overlay.pressedOp = overlay.top();
		} else if (!overlay.menu.isEmpty()) {
			overlay.run(overlay.top(), game.interfaces);
		} else if (menu.top() != -1) {
			menu.run(menu.top(), mouseX, mouseY);
		} else if (tile != null && selection != null && (overlay.selectionMask & TILE_TARGET) != 0) {
			// The targeted op takes world coordinates, the view's base plus the local tile; the
			// selection is cleared afterwards.
			ComparatorChain.sendPlayerUpdate(view.baseX * 1129685275 + tile[0], view.baseY * -1011578259 + tile[1], selection.widgetId, false, 0);
			overlay.clearOverlay(0);
		} else if (tile != null && PlayerList.localPlayer != null) {
			// A walk sends the click and also starts the local player's routed walk to the
			// view-local tile.
			RenderContext.sendTileClick(tile[0], tile[1], 0, 0, 0);
			PlayerList.localPlayer.handleClickWalk(view, tile[0], tile[1], MenuContext.ROUTED);
		}
	}
}
