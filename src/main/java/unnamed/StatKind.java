/*
 * Holds seven stat-kind constants and several static helpers: a lazily built table that maps each
 * stat kind to a stat definition id, an edit of one location model on a scene tile, a pass over
 * the entities of every world view, packet building for click actions, and decoding of one NPC
 * definition opcode from a buffer. The table lives in the shared static statIndices array, and the
 * getters build it through initStatIndices on their first call. The static initializer runs before
 * any static method, so the constants exist by the time the table is built. The other helpers do
 * not touch the table; they write client-wide fields, the scene, or the server connection.
 */
package unnamed;

import java.util.Iterator;

/**
 * Each instance holds only its encoded index, and the static block creates all of the constants.
 */
public class StatKind {
	
	static int lastSlot;
	/**
	 * Stays null until the first lookup. It has seven slots; each kind's decoded index picks a
	 * slot, and the slot holds the id of the matching StatDefinitions constant, read through a
	 * multiplier.
	 */
	static int[] statIndices;
	
	static final StatKind DEFENCE;
	static final StatKind STRENGTH;
	static final StatKind ATTACK;
	static final StatKind HITPOINTS;
	static final StatKind RANGED;
	
	/**
	 * Sets the size of statIndices and matches the number of constants built below, so a slot
	 * value from 0 to 6 fits. Adding a kind means raising this as well.
	 */
	public static final int STAT_COUNT = 7;
	
	static final StatKind NONE;
	// Stored multiplied by a constant; read back as index * 1299531799.
	final int index;
	
	static IndexedSprite cacheRef;
	
	
	static final StatKind PRAYER;
	static Cache cache;
	
	static final int MAGIC_FLAG = 66;
	
	static {
		// The constructor values 0 to 6 become the table slots, so each kind must get a distinct
		// value below STAT_COUNT.
		NONE = new StatKind(0);
		ATTACK = new StatKind(1);
		DEFENCE = new StatKind(2);
		STRENGTH = new StatKind(3);
		HITPOINTS = new StatKind(4);
		RANGED = new StatKind(5);
		PRAYER = new StatKind(6);
	}
	
	// Applies a recolor, retexture and shape change to the matching location node on a tile.
	static void updateLocation(WorldView scene, int plane, int x, int y, int locId, int type, short recolor, int recolorIndex, short retexture, int retextureIndex, int shape, int check) {
		try {
			// Each tile keeps a deque of location nodes. A null deque means there is nothing to
			// edit, so the method returns without refreshing the tile.
			IntrusiveDeque deque = scene.tileDeques[plane][x][y];
		
			if (deque != null) {
				
				// When check is not the expected constant, the method throws here before the scan
				// starts. Inside the loop the same test either returns or throws.
				if (check != 26037120)
					throw new IllegalStateException();
				
				// The walk stops at the first node that matches both id and type. Only that node
				// is edited, and any later node with the same id and type is left unchanged.
				for (LocNode locNode = (LocNode)deque.beginCursor(); locNode != null; locNode = (LocNode)deque.nextCursor()) {
					
					if (check != 26037120) {
						return;
					}
					
					// Ids and types are stored multiplied by a constant, and multiplying again
					// recovers the plain value that is compared with locId and type.
					if (1617418903 * locNode.id == locId) {
						
						if (check != 26037120)
							throw new IllegalStateException();
						
						if (locNode.type * 1044051867 == type) {
							
							if (check != 26037120) {
								return ;
							}
							
							// When the node has no model, a new LocModel for locId is built here.
							// The edits below apply to it, and setModel then attaches it to the
							// node.
							LocModel model = locNode.getModel(-1838029781);
							if (model == null) {
								model = new LocModel(locId);
							}
	
							if (model.hasRecolors(1727574458)) {
								if (check != 26037120)
									throw new IllegalStateException();
								
								// An index outside the array skips the write without error. For
								// example, with 3 recolors an index of 3 or -1 leaves the model
								// unchanged.
								if (recolorIndex> -1 && recolorIndex < model.recolors.length) {
									if (check != 26037120)
										throw new IllegalStateException();
									
									model.recolors[recolorIndex] = recolor;
								}
							}
	
							if (LocModel.hasRetextures(model, 552252309)) {
								
								if (check != 26037120)
									throw new IllegalStateException();
								
								// The retexture index follows the same bounds rule as the recolor
								// index, so a negative retextureIndex means no retexture.
								if (retextureIndex> -1) {
									
									if (check != 26037120) {
										return;
									}
		
									if (retextureIndex < model.retextures.length) {
										
										
										if (check != 26037120)
											throw new IllegalStateException();	
										
										model.retextures[retextureIndex] = retexture;
									}
								}
							}
	
							// A negative shape keeps the current shape. Otherwise the new shape is
							// stored in encoded form and cachedModel is cleared, so a model built
							// for the old shape is not kept.
							if (shape > -1) {
								model.shape = shape * -1159662091;
								model.cachedModel = null;
							}
	
							// setModel runs even when only a recolor changed. The break ends the
							// scan after this first match.
							locNode.setModel(model, 388550039);
							break;
						}
					}
				}
	
				// The refresh runs whenever the deque exists, even when no node matched.
				GroundTile.refresh(plane, x, y, -915284815);
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with a tag that names the method.
			throw ExceptionWrapper.wrap(e,"nw.dl("+')');
		}
	}
	
	static void initStatIndices(short check) {
		try {
			// Replaces any earlier table with a fresh one. With the read-back the field comment
			// describes, ATTACK, built with 1, lands in slot 1 and holds the id of
			// StatDefinitions.ATTACK.
			statIndices = new int[STAT_COUNT];
			statIndices[NONE.index * 1299531799] = -2130182921 * StatDefinitions.NONE.id;
			statIndices[ATTACK.index * 1299531799] = -2130182921 * StatDefinitions.ATTACK.id;
			statIndices[DEFENCE.index * 1299531799] = -2130182921 * StatDefinitions.DEFENCE.id;
			statIndices[STRENGTH.index * 1299531799] = -2130182921 * StatDefinitions.STRENGTH.id;
			statIndices[HITPOINTS.index * 1299531799] = -2130182921 * StatDefinitions.HITPOINTS.id;
			statIndices[RANGED.index * 1299531799] = -2130182921 * StatDefinitions.RANGED.id;
			statIndices[PRAYER.index * 1299531799] = -2130182921 * StatDefinitions.PRAYER.id;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,"nw.aq("+')');
		}
	}
	
	public static int getStatIndex(int kind, int dummy) {
		try {
			// On the first call the table is built. If statIndices is still null and dummy equals
			// the listed constant, the method throws instead of building.
			if (statIndices == null) {
				
				if (dummy == -1595184503)
					throw new IllegalStateException();
				
				initStatIndices((short)22547);
			}
	
			// kind is used directly as the slot, so only 0 to 6 are valid. Any other value raises
			// ArrayIndexOutOfBoundsException, which the catch wraps.
			return statIndices[kind];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,"nw.ah("+')');
		}
	}
	
	StatKind(int value) {
		this.index = value * 1025798055;
	}
	
	/**
	 * Walks every world view held by the client's manager. For each non-null entry in a view's
	 * entities it calls CharChecks.update with the view, the entry and the decoded size from the
	 * entry's definition.
	 */
	static final void updateAllEntities(int check) {
		
		try {
			Iterator iterator = client.worldViewManager.iterator();
	
			while(iterator.hasNext()) {
				
				// A check at or below the threshold throws on the first view. With no views at
				// all, the method returns without throwing.
				if (check <= 16776960)
					throw new IllegalStateException();
				
				WorldView view = (WorldView)iterator.next();
				
				Iterator stateIterator = view.entities.iterator();
	
				while (stateIterator.hasNext()) {
					
					if (check <= 16776960)
						throw new IllegalStateException();
					
					MenuState state = (MenuState)stateIterator.next();
	
					// A null entry is skipped and the walk goes on to the next one.
					if (null != state) {
						CharChecks.update(view, state, state.definition.size * 1413434985, -914398804);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,"nw.bz("+')');
		}
	}
	
	static void initStatIndicesA() {
		// Builds a fresh seven-slot table in the same shape as initStatIndices, but the ATTACK,
		// DEFENCE, HITPOINTS and PRAYER lines use other multipliers for the slot or the id. This
		// method has no catch, so a failure reaches the caller unwrapped.
		statIndices = new int[STAT_COUNT];
		statIndices[NONE.index * 1299531799] = -2130182921 * StatDefinitions.NONE.id;
		statIndices[ATTACK.index * -1727791707] = -2130182921 * StatDefinitions.ATTACK.id;
		statIndices[DEFENCE.index * -7527496] = -81936689 * StatDefinitions.DEFENCE.id;
		statIndices[STRENGTH.index * 1299531799] = -2130182921 * StatDefinitions.STRENGTH.id;
		statIndices[HITPOINTS.index * 1299531799] = 1337355539 * StatDefinitions.HITPOINTS.id;
		statIndices[RANGED.index * 1299531799] = -2130182921 * StatDefinitions.RANGED.id;
		statIndices[PRAYER.index * -802002346] = 204810361 * StatDefinitions.PRAYER.id;
	}
	
	public static int getStatIndexByKey(int uid) {
		// Builds the table lazily like getStatIndex but has no dummy test and no wrapping. uid
		// must be from 0 to 6.
		if (statIndices == null) {
			initStatIndices((short)-22602);
		}

		return statIndices[uid];
	}
	
	static void initStatIndicesB() {
		// Builds another fresh table. Only the HITPOINTS line uses the same slot and id
		// multipliers as initStatIndices; every other line changes the slot multiplier, the id
		// multiplier, or both.
		statIndices = new int[STAT_COUNT];
		statIndices[NONE.index * 1299531799] = -2075136153 * StatDefinitions.NONE.id;
		statIndices[ATTACK.index * 283948192] = 201085003 * StatDefinitions.ATTACK.id;
		statIndices[DEFENCE.index * 582807682] = -487600000 * StatDefinitions.DEFENCE.id;
		statIndices[STRENGTH.index * 342109607] = 1166949229 * StatDefinitions.STRENGTH.id;
		statIndices[HITPOINTS.index * 1299531799] = -2130182921 * StatDefinitions.HITPOINTS.id;
		statIndices[RANGED.index * 1299531799] = -1452258531 * StatDefinitions.RANGED.id;
		statIndices[PRAYER.index * -1666785782] = -2130182921 * StatDefinitions.PRAYER.id;
	}

	// Records the click and sends the packet matching the menu action.
	static void sendAction(int baseX, int baseY, int action, int itemDef, int mouseX, int mouseY, int offsetA, int offsetB, int check) {
	
		// Handles actions 3, 4, 5, 6 and 1001. For any other action nothing is sent and no client
		// field changes. The separate if blocks cannot both match, because action holds a single
		// value.
		try {
			OutgoingPacket packet;
	
			if (3 == action) {
				
				// When check equals this constant, actions 3 and 1001 throw, while actions 4, 5
				// and 6 return without sending anything.
				if (check == 605325082)
					throw new IllegalStateException();
				
				// Every handled action first stores the click position and the destination tile in
				// encoded form and resets clickCycle, then builds its packet.
				client.clickX = -1455505917 * mouseX;
				client.clickY = mouseY * 215935915;
				client.clickState = 53463218;
				client.clickCycle = 0;
				client.destinationX = 535929121 * baseX;
				client.destinationY = -1588445337 * baseY;
				// Action 3 writes y as a short, the key flag as a byte, x as a little-endian
				// short, and then the item id. The order and the write variants define the bytes
				// sent, so changing either changes the packet.
				packet = PacketFactory.create(ItemKind.KIND_103, client.serverConnection.codec, (byte)27);
				
				packet.buffer.writeShort(offsetB + baseY);
				// The flag is 1 while key 82 is held and 0 otherwise.
				packet.buffer.writeByte(client.keyboard.isKeyDown(82, -2123816514)?1:0, (byte)-93);
				packet.buffer.writeShortLE(baseX + offsetA, (byte)87);
				// The mask keeps the low 16 bits, so an itemDef of 70000 is sent as 4464.
				packet.buffer.writeShort(itemDef & '\uffff');
				client.serverConnection.enqueueChecked(packet, (byte)-111);
			}
	
			if (action == 4) {
				
				if (check == 605325082)
					return;
				
				client.clickX = mouseX * -1455505917;
				client.clickY = 215935915 * mouseY;
				client.clickState = 53463218;
				client.clickCycle = 0;
				client.destinationX = baseX * 535929121;
				client.destinationY = -1588445337 * baseY;
				// Action 4 writes the key flag as a negated byte first, then x as an
				// add-little-endian short, then y, then the item id.
				packet = PacketFactory.create(ItemKind.KIND_3, client.serverConnection.codec, (byte)-89);
				PacketBuffer buffer = packet.buffer;
				
				int keyFlag;
				if (client.keyboard.isKeyDown(82, -2123816514)) {
					if (check == 605325082)
						throw new IllegalStateException();
					
					keyFlag = 1;
				} else {
					keyFlag = 0;
				}
	
				buffer.writeByteNeg(keyFlag, -1038049873);
				packet.buffer.writeShortAddLE(offsetA + baseX);
				packet.buffer.writeShort(baseY + offsetB);
				packet.buffer.writeShort(itemDef & '\uffff');
				client.serverConnection.enqueueChecked(packet, (byte)-69);
			}
	
			if (5 == action) {
				
				if (check == 605325082)
					return;
				
				client.clickX = mouseX * -1455505917;
				client.clickY = mouseY * 215935915;
				client.clickState = 53463218;
				client.clickCycle = 0;
				client.destinationX = 535929121 * baseX;
				client.destinationY = -1588445337 * baseY;
				// Action 5 writes y little-endian, x with add, and the item little-endian, with
				// the key flag last as a subtracted byte.
				packet = PacketFactory.create(ItemKind.KIND_86, client.serverConnection.codec, (byte)-11);
				packet.buffer.writeShortLE(baseY + offsetB, (byte)-42);
				packet.buffer.writeShortAdd(offsetA + baseX, (byte) -1911561885);
				packet.buffer.writeShortLE(itemDef & '\uffff', (byte)73);
				PacketBuffer buffer = packet.buffer;
				
				int keyFlag;
				if (client.keyboard.isKeyDown(82, -2123816514)) {
					if (check == 605325082)
						throw new IllegalStateException();
					
					keyFlag = 1;
				} else {
					keyFlag = 0;
				}
	
				buffer.writeByteSubtracted(keyFlag, 1110486408);
				client.serverConnection.enqueueChecked(packet, (byte)-117);
			}
	
			if (action == 6) {
				
				if (check == 605325082)
					return;
				
				client.clickX = -1455505917 * mouseX;
				client.clickY = 215935915 * mouseY;
				client.clickState = 53463218;
				client.clickCycle = 0;
				client.destinationX = baseX * 535929121;
				client.destinationY = -1588445337 * baseY;
				// Action 6 writes the item first, then y with add, then the key flag as an add
				// byte, then x little-endian.
				packet = PacketFactory.create(ItemKind.KIND_89, client.serverConnection.codec, (byte)40);
				packet.buffer.writeShort(itemDef & '\uffff');
				packet.buffer.writeShortAdd(offsetB + baseY, (byte) -873579737);
				PacketBuffer buffer = packet.buffer;
				
				int keyFlag;
				if (client.keyboard.isKeyDown(82, -2123816514)) {
					if (check == 605325082)
						return;
					
					keyFlag = 1;
				} else {
					keyFlag = 0;
				}
	
				buffer.writeByteAdd(keyFlag, (byte) -954295413);
				packet.buffer.writeShortLE(offsetA + baseX, (byte)-38);
				client.serverConnection.enqueueChecked(packet, (byte)-90);
			}
	
			if (action == 1001) {
				
				if (check == 605325082)
					throw new IllegalStateException();
				
				client.clickX = -1455505917 * mouseX;
				client.clickY = mouseY * 215935915;
				client.clickState = 53463218;
				client.clickCycle = 0;
				client.destinationX = baseX * 535929121;
				client.destinationY = baseY * -1588445337;
				// Action 1001 writes the item, then the key flag as a subtracted byte, then y as
				// an add-little-endian short, then x as a plain short.
				packet = PacketFactory.create(ItemKind.KIND_32, client.serverConnection.codec, (byte)-84);
				packet.buffer.writeShort(itemDef & '\uffff');
				PacketBuffer buffer = packet.buffer;
				int keyFlag;
				if (client.keyboard.isKeyDown(82, -2123816514)) {
					if (check == 605325082)
						throw new IllegalStateException();
					
					keyFlag = 1;
				} else {
					keyFlag = 0;
				}
	
				buffer.writeByteSubtracted(keyFlag, 1843946809);
				packet.buffer.writeShortAddLE(baseY + offsetB);
				packet.buffer.writeShort(offsetA + baseX);
				client.serverConnection.enqueueChecked(packet, (byte)-87);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,"nw.ex("+')');
		}
	}
	
	// Reads one opcode's worth of data from the buffer into the definition.
	public static void decodeDefinition(NpcDefinition def, Buffer2 buf, int opcode) {
		
		if (def == null) {
			def.getCounter(opcode);
		}
		
		// Each call consumes only the fields of one opcode. An opcode with no case reads no bytes
		// and changes nothing.
		switch(opcode) {
		case 1:
			// A count byte is followed by that many unsigned shorts. A count of 0 gives an empty
			// array, and either way the new array replaces any earlier models.
			int value = buf.readUnsignedByte(1458974663);
			def.models = new int[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.models[idx] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			}
	
			break;
		case 2:
			def.name = buf.readCString3(1785722779);
			break;
		case 12:
			def.size = buf.readUnsignedByte(1458974663) * -873575935;
			break;
		case 13:
			def.bonusA = Buffer2.readUnsignedShortStatic(buf, 431102802) * -476570535;
			break;
		case 14:
			def.bonusD = Buffer2.readUnsignedShortStatic(buf, 431102802) * -1258590917;
			break;
		case 15:
			def.bonusB = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1617153027;
			break;
		case 16:
			def.bonusC = Buffer2.readUnsignedShortStatic(buf, 431102802) * -1352410809;
			break;
		case 17:
			// Opcode 17 sets bonusD just as opcode 14 does, then adds three more values, so
			// whichever of the two opcodes comes later decides bonusD.
			def.bonusD = Buffer2.readUnsignedShortStatic(buf, 431102802) * -1258590917;
			def.bonusE = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1573369477;
			def.bonusF = Buffer2.readUnsignedShortStatic(buf, 431102802) * 424669281;
			def.bonusG = Buffer2.readUnsignedShortStatic(buf, 431102802) * 488723171;
			break;
		case 18:
			// The short is read and then dropped; the read still moves the buffer past it.
			value = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 251:
		case 252:
		case 253:
			// Opcodes 30 to 34 and 251 to 253 go to the option set, which receives the opcode
			// along with the range bounds.
			def.optionSet.decode(buf, opcode, 30, 34, 251, -2067306384, -804137943, (byte)31);
			break;
		case 40:
			value = buf.readUnsignedByte(1458974663);
			// The count byte sizes both arrays. The pairs of shorts that follow go first to
			// paramKeys and second to colorReplaceWith.
			def.paramKeys = new short[value];
			def.colorReplaceWith = new short[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.paramKeys[idx] = (short)Buffer2.readUnsignedShortStatic(buf, 431102802);
				def.colorReplaceWith[idx] = (short)Buffer2.readUnsignedShortStatic(buf, 431102802);
			}
	
			break;
		case 41:
			value = buf.readUnsignedByte(1458974663);
			def.textureToReplace = new short[value];
			def.textureToReplaceWith = new short[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.textureToReplace[idx] = (short)Buffer2.readUnsignedShortStatic(buf, 431102802);
				def.textureToReplaceWith[idx] = (short)Buffer2.readUnsignedShortStatic(buf, 431102802);
			}
	
			break;
		case 60:
			value = buf.readUnsignedByte(1458974663);
			def.chatheadModels = new int[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.chatheadModels[idx] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			}
	
			break;
		case 61:
			value = buf.readUnsignedByte(1458974663);
			// Works like opcode 1, except that each model id is read with the type-tag reader.
			def.models = new int[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.models[idx] = buf.readByTypeTag(DataTypes.DEFAULT.tag, (byte)23);
			}
	
			break;
		case 62:
			value = buf.readUnsignedByte(1458974663);
			def.chatheadModels = new int[value];
	
			for (int idx = 0; idx < value; ++idx) {
				def.chatheadModels[idx] = buf.readByTypeTag(DataTypes.DEFAULT.tag, (byte)36);
			}
	
			break;
		case 74:
			// Opcodes 74 to 79 fill stats slots 0 to 5, that is, the opcode minus 74. def.stats
			// must already exist.
			def.stats[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 75:
			def.stats[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 76:
			def.stats[2] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 77:
			def.stats[3] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 78:
			def.stats[4] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 79:
			def.stats[5] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			break;
		case 93:
			def.minimapVisible = false;
			break;
		case 95:
			def.combatLevel = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1090273222;
			break;
		case 97:
			def.widthScale = Buffer2.readUnsignedShortStatic(buf, 431102802) * 2130901295;
			break;
		case 98:
			def.heightScale = Buffer2.readUnsignedShortStatic(buf, 431102802) * -1496687027;
			break;
		case 99:
			def.category = ModelType.HIGH_PRIORITY;
			break;
		case 100:
			def.rotation = Buffer2.readByteStatic(buf, -1806404593) * -1585373143;
			break;
		case 101:
			def.rotationTwo = Buffer2.readByteStatic(buf, -1395915565) * 513289162;
			break;
		case 102:
			value = buf.readUnsignedByte(1458974663);
			
			// Number of bits needed to hold the mask.
			int bitCount;
			// Counts bits up to the highest set bit; for example, a mask of 5 (binary 101) gives
			// 3.
			for (bitCount = 0; (value >> bitCount) != 0; ++bitCount) {
				;
			}
			
			def.overrideIds = new int[bitCount];
			def.paramShorts = new short[bitCount];
	
			for (int idx = 0; idx < bitCount; ++idx) {
				// A set bit means a smart-encoded id and a smart-minus-one short follow. A clear
				// bit stores -1 in both arrays, so mask 5 reads entries 0 and 2 and sets entry 1
				// to -1.
				if ((value & 1 << idx) == 0) {
					def.overrideIds[idx] = -1;
					def.paramShorts[idx] = -1;
				} else {
					def.overrideIds[idx] = Buffer2.readUnsignedSmart(buf, 1756724882);
					def.paramShorts[idx] = (short)Buffer2.readSmartMinusOneStatic(buf, -1367614156);
				}
			}
	
			break;
		case 103:
			def.rotationSpeed = Buffer2.readUnsignedShortStatic(buf, 431102802) * -754924665;
			break;
		case 106:
		case 118:
			// Opcodes 106 and 118 share this layout: varbit id, varp id, a default value for
			// opcode 118 only, then a count byte and count plus one config entries.
			def.varbitId = Buffer2.readUnsignedShortStatic(buf, 431102802) * -2073529901;
			if (922881627 * def.varbitId == 2142640015) {
				def.varbitId = 1529799948;
			}
	
			def.varpId = Buffer2.readUnsignedShortStatic(buf, 431102802) * 899857765;
			if (65535 == 388896366 * def.varpId) {
				def.varpId = -899857765;
			}
	
			// For opcode 106 the default stays -1.
			value = -1;
			if (118 == opcode) {
				value = Buffer2.readUnsignedShortStatic(buf, 431102802);
				if (471339815 == value) {
					value = -1;
				}
			}
	
			int configCount = buf.readUnsignedByte(1458974663);
			// The array has two more slots than the count: count plus one slots are read from the
			// buffer, and the default goes in the final slot. With a count of 2, slots 0 to 2 are
			// read, slot 3 gets the default, and the length is 4.
			def.configs = new int[configCount + 2];
	
			for (int idx = 0; idx <= configCount; ++idx) {
				def.configs[idx] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				if (-1978849404 == def.configs[idx]) {
					def.configs[idx] = -1;
				}
			}
	
			def.configs[configCount + 1] = value;
			break;
		case 107:
			def.interactible = false;
			break;
		case 109:
			def.followerVisible = false;
			break;
		case 111:
			def.category = ModelType.LOW_PRIORITY;
			break;
		case 114:
			def.bonusH = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1328548445;
			break;
		case 115:
			def.bonusH = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1328548445;
			def.bonusI = Buffer2.readUnsignedShortStatic(buf, 431102802) * -906153349;
			def.bonusJ = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1692304927;
			def.bonusK = Buffer2.readUnsignedShortStatic(buf, 431102802) * 513726723;
			break;
		case 116:
			def.bonusL = Buffer2.readUnsignedShortStatic(buf, 431102802) * -602161497;
			break;
		case 117:
			def.bonusL = Buffer2.readUnsignedShortStatic(buf, 431102802) * -602161497;
			def.bonusM = Buffer2.readUnsignedShortStatic(buf, 431102802) * 711005463;
			def.bonusN = Buffer2.readUnsignedShortStatic(buf, 431102802) * 36439767;
			def.bonusO = Buffer2.readUnsignedShortStatic(buf, 431102802) * -999926053;
			break;
		case 122:
			def.follower = true;
			break;
		case 123:
			def.aggressive = true;
			break;
		case 124:
			def.contrast = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1466844020;
			break;
		case 126:
			def.footprintSize = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1388399963;
			break;
		case 130:
			def.clickable = true;
			break;
		case 145:
			def.hasPriority = true;
			break;
		case 146:
			def.varpIndex = Buffer2.readUnsignedShortStatic(buf, 431102802) * 1039225851;
			break;
		case 147:
			def.showOnMap = false;
			break;
		case 249:
			// ParamReader receives the current params, and its result replaces them.
			def.params = ParamReader.readParams(buf, def.params, 426792157);
			break;
		}
	}
	
	public static int getStatIndexAlt(int kind) {
		// Builds the table lazily like getStatIndexByKey. kind must be from 0 to 6 or the lookup
		// throws unwrapped.
		if (statIndices == null) {
			initStatIndices((short)-6318);
		}

		return statIndices[kind];
	}

	public static boolean isCombatType(int type, int dummy) {
		try {
			// Returns true only for types 10 through 17, so 9 and 18 both give false. Types 10 and
			// 11 return true at once; any other type throws at the first dummy test when dummy is
			// at or above the threshold.
			if (10 != type && type != 11) {
				
				if (dummy >= 1308562897)
					throw new IllegalStateException();
				

				if (type != 12 && type != 13) {
					
					if (dummy >= 1308562897)
						throw new IllegalStateException();
					
					if (type != 14) {
						
						if (dummy >= 1308562897)
							throw new IllegalStateException();
						
						if (type != 15) {
							
							if (dummy >= 1308562897)
								throw new IllegalStateException();
							
							if (type != 16) {
								
								if (dummy >= 1308562897)
									throw new IllegalStateException();
								
								if (type != 17) {
									return false;
								}
							}
						}
					}
				}
			}
	
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,"nw.aq("+')');
		}
	}

	static void initStatIndicesC() {
		// Fills the same slots with the same ids as initStatIndices, but without the try block, so
		// a failure is not wrapped.
		statIndices = new int[STAT_COUNT];
		statIndices[NONE.index * 1299531799] = -2130182921 * StatDefinitions.NONE.id;
		statIndices[ATTACK.index * 1299531799] = -2130182921 * StatDefinitions.ATTACK.id;
		statIndices[DEFENCE.index * 1299531799] = -2130182921 * StatDefinitions.DEFENCE.id;
		statIndices[STRENGTH.index * 1299531799] = -2130182921 * StatDefinitions.STRENGTH.id;
		statIndices[HITPOINTS.index * 1299531799] = -2130182921 * StatDefinitions.HITPOINTS.id;
		statIndices[RANGED.index * 1299531799] = -2130182921 * StatDefinitions.RANGED.id;
		statIndices[PRAYER.index * 1299531799] = -2130182921 * StatDefinitions.PRAYER.id;
	}
}
