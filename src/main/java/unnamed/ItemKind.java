/*
 * Holds a table of item kinds, each built from an integer id and a default size, where the number
 * in a constant's name equals the id passed to it. The constructor stores both values multiplied
 * by fixed constants rather than as given. Static helpers load config definitions through a cache
 * that falls back to archive file group 5. Other helpers pack two ints into one key and copy or
 * scale fields on other types.
 */
package unnamed;

public class ItemKind implements StaticHelpers {

	/**
	 * Sizes in this table run from -2 up to 26, and ids are not declared in numeric order, so find
	 * a kind by its name rather than by its position.
	 */
	public static final ItemKind KIND_45 = new ItemKind(45, 3);
	static final ItemKind KIND_1 = new ItemKind(1, 2);
	public static final ItemKind KIND_2 = new ItemKind(2, 26);
	public static final ItemKind KIND_3 = new ItemKind(3, 7);
	static final ItemKind KIND_4 = new ItemKind(4, 1);
	public static final ItemKind KIND_20 = new ItemKind(20, 0);
	public static final ItemKind KIND_6 = new ItemKind(6, -1);
	public static final ItemKind KIND_12 = new ItemKind(12, -1);
	public static final ItemKind KIND_110 = new ItemKind(110, 3);
	public static final ItemKind KIND_9 = new ItemKind(9, 4);
	public static final ItemKind KIND_10 = new ItemKind(10, 5);
	public static final ItemKind KIND_13 = new ItemKind(13, 3);
	public static final ItemKind KIND_76 = new ItemKind(76, 15);
	public static final ItemKind KIND_44 = new ItemKind(44, -1);
	public static final ItemKind KIND_14 = new ItemKind(14, 7);
	public static final ItemKind KIND_15 = new ItemKind(15, 8);
	public static final ItemKind KIND_16 = new ItemKind(16, 15);
	public static final ItemKind KIND_17 = new ItemKind(17, 1);
	public static final ItemKind KIND_63 = new ItemKind(63, -1);
	public static final ItemKind KIND_105 = new ItemKind(105, 10);
	public static final ItemKind KIND_70 = new ItemKind(70, 2);
	public static final ItemKind KIND_21 = new ItemKind(21, 4);
	static final ItemKind KIND_22 = new ItemKind(22, 6);
	public static final ItemKind KIND_23 = new ItemKind(23, 3);
	public static final ItemKind KIND_24 = new ItemKind(24, 3);
	public static final ItemKind KIND_107 = new ItemKind(107, 7);
	public static final ItemKind KIND_8 = new ItemKind(8, 7);
	public static final ItemKind KIND_27 = new ItemKind(27, 6);
	public static final ItemKind KIND_28 = new ItemKind(28, -1);
	public static final ItemKind KIND_29 = new ItemKind(29, 11);
	public static final ItemKind KIND_30 = new ItemKind(30, 0);
	public static final ItemKind KIND_31 = new ItemKind(31, 10);
	public static final ItemKind KIND_32 = new ItemKind(32, 7);
	public static final ItemKind KIND_111 = new ItemKind(111, 4);
	public static final ItemKind KIND_34 = new ItemKind(34, -1);
	public static final ItemKind KIND_51 = new ItemKind(51, 2);
	static final ItemKind KIND_5 = new ItemKind(5, 7);
	public static final ItemKind KIND_37 = new ItemKind(37, 8);
	public static final ItemKind KIND_56 = new ItemKind(56, 11);
	public static final ItemKind KIND_38 = new ItemKind(38, 3);
	public static final ItemKind KIND_102 = new ItemKind(102, 22);
	public static final ItemKind KIND_86 = new ItemKind(86, 7);
	public static final ItemKind KIND_42 = new ItemKind(42, -2);
	public static final ItemKind KIND_43 = new ItemKind(43, 8);
	public static final ItemKind KIND_35 = new ItemKind(35, 3);
	public static final ItemKind KIND_19 = new ItemKind(19, 4);
	public static final ItemKind KIND_72 = new ItemKind(72, 11);
	public static final ItemKind KIND_47 = new ItemKind(47, 2);
	public static final ItemKind KIND_97 = new ItemKind(97, 3);
	public static final ItemKind KIND_48 = new ItemKind(48, 16);
	public static final ItemKind KIND_50 = new ItemKind(50, -1);
	
	static final ItemKind KIND_57 = new ItemKind(57, -1);
	public static final ItemKind KIND_46 = new ItemKind(46, 4);
	public static final ItemKind KIND_53 = new ItemKind(53, -1);
	public static final ItemKind KIND_54 = new ItemKind(54, 3);
	public static final ItemKind KIND_55 = new ItemKind(55, 7);
	public static final ItemKind KIND_62 = new ItemKind(62, 3);
	static final ItemKind KIND_108 = new ItemKind(108, -1);
	public static final ItemKind KIND_58 = new ItemKind(58, -1);
	public static final ItemKind KIND_59 = new ItemKind(59, 11);
	public static final ItemKind KIND_39 = new ItemKind(39, 0);
	public static final ItemKind KIND_61 = new ItemKind(61, -1);
	public static final ItemKind KIND_25 = new ItemKind(25, 15);
	public static final ItemKind KIND_40 = new ItemKind(40, 3);
	public static final ItemKind KIND_36 = new ItemKind(36, 8);
	public static final ItemKind KIND_65 = new ItemKind(65, 1);
	public static final ItemKind KIND_66 = new ItemKind(66, -1);
	public static final ItemKind KIND_67 = new ItemKind(67, 8);
	public static final ItemKind KIND_84 = new ItemKind(84, 4);
	public static final ItemKind KIND_69 = new ItemKind(69, 3);
	/**
	 * Holds the constructor's id times -223335879, wrapped to 32 bits, not the id itself; compare
	 * it only with values computed the same way.
	 */
	final int typeId;
	public static final ItemKind KIND_26 = new ItemKind(26, -1);
	public static final ItemKind KIND_71 = new ItemKind(71, 0);
	public static final ItemKind KIND_73 = new ItemKind(73, -1);
	public static final ItemKind KIND_74 = new ItemKind(74, 3);
	public static final ItemKind KIND_75 = new ItemKind(75, 4);
	public static final ItemKind KIND_80 = new ItemKind(80, 4);
	public static final ItemKind KIND_77 = new ItemKind(77, -2);
	public static final ItemKind KIND_78 = new ItemKind(78, -1);
	public static final ItemKind KIND_79 = new ItemKind(79, -2);
	public static final ItemKind KIND_115 = new ItemKind(115, 7);
	public static final ItemKind KIND_81 = new ItemKind(81, 9);
	public static final ItemKind KIND_82 = new ItemKind(82, -1);
	public static final ItemKind KIND_83 = new ItemKind(83, 18);
	public static final ItemKind KIND_64 = new ItemKind(64, 3);
	public static final ItemKind KIND_85 = new ItemKind(85, 3);
	public static final ItemKind KIND_68 = new ItemKind(68, -1);
	public static final ItemKind KIND_87 = new ItemKind(87, 0);
	public static final ItemKind KIND_49 = new ItemKind(49, 3);
	public static final ItemKind KIND_89 = new ItemKind(89, 7);
	public static final ItemKind KIND_90 = new ItemKind(90, -2);
	public static final ItemKind KIND_91 = new ItemKind(91, 4);
	public static final ItemKind KIND_92 = new ItemKind(92, 3);
	public static final ItemKind KIND_93 = new ItemKind(93, -1);
	public static final ItemKind KIND_94 = new ItemKind(94, 8);
	public static final ItemKind KIND_95 = new ItemKind(95, 1);
	public static final ItemKind KIND_96 = new ItemKind(96, 8);
	public static final ItemKind KIND_18 = new ItemKind(18, -1);
	public static final ItemKind KIND_98 = new ItemKind(98, 1);
	public static final ItemKind KIND_99 = new ItemKind(99, 15);
	public static final ItemKind KIND_100 = new ItemKind(100, 11);
	public static final ItemKind KIND_101 = new ItemKind(101, 8);
	public static final ItemKind KIND_7 = new ItemKind(7, -1);
	public static final ItemKind KIND_103 = new ItemKind(103, 7);
	public static final ItemKind KIND_104 = new ItemKind(104, 9);
	public static final ItemKind KIND_0 = new ItemKind(0, 8);
	public static final ItemKind KIND_109 = new ItemKind(109, 4);
	public static final ItemKind KIND_88 = new ItemKind(88, 3);
	public static final ItemKind KIND_33 = new ItemKind(33, 2);
	public static final ItemKind KIND_112 = new ItemKind(112, 4);
	public static final ItemKind KIND_113 = new ItemKind(113, 7);
	public static final ItemKind KIND_114 = new ItemKind(114, 6);
	public static final ItemKind KIND_41 = new ItemKind(41, 3);
	public static final ItemKind KIND_116 = new ItemKind(116, 11);
	public static final ItemKind KIND_106 = new ItemKind(106, 8);
	public static final ItemKind KIND_52 = new ItemKind(52, 2);
	public static final ItemKind KIND_60 = new ItemKind(60, 8);
	public static final ItemKind KIND_11 = new ItemKind(11, -1);
	/**
	 * Adds a name to the ignore list: the name's length byte, then the name. Byte-sized.
	 */
	public static final ItemKind KIND_REQUEST_ADD = new ItemKind(117, -1);
	/**
	 * Holds size times 1532791185, wrapped to 32 bits: a size of 0 stays 0, while a size of -1 is
	 * stored as -1532791185.
	 */
	final int defaultSize;

	/**
	 * Package-private, so kinds come only from this class's constants or from same-package code;
	 * both arguments are scaled before storage and are not range-checked.
	 */
	ItemKind(int id, int size) {
		this.typeId = -223335879 * id;
		this.defaultSize = size * 1532791185;
	}

	/**
	 * Overwrites the source's stateB with the shared Defaults.target value, replacing whatever it
	 * held.
	 */
	public static void resetTarget(CacheSource source) {
		if (source == null) {
			source.clearBAlt();
		}

		source.stateB = Defaults.target;
	}
	
	/**
	 * Returns the cached definition for id. On a miss it reads file id from archive group 5,
	 * decodes it into a new definition and caches the result. A hit requires check to equal
	 * -56658680 or an IllegalStateException is raised; the miss path ignores check.
	 */
	public static ConfigDefinition loadDefinition(int id, int check) {
		try {
			ConfigDefinition definition = (ConfigDefinition) ConfigDefinition.cache.get(id);
			if (definition != null) {
				if (check != -56658680) {
					throw new IllegalStateException();
				} else {
					return definition;
				}
			} else {
				byte[] data = ConfigDefinition.archive.getFile(5, id, 409847397);
				definition = new ConfigDefinition();
				// When the archive has no data for this id, the definition keeps its constructor
				// defaults, and that empty definition is still cached below, so later calls return
				// it without rereading the archive.
				if (null != data) {
					definition.decodeAll(new Buffer2(data), -1561269056);
				}

				// Caching before the return lets a later call for this id take the hit branch
				// above.
				ConfigDefinition.cache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException e) {
			// Any runtime failure, including a failed cast if the cache holds another type under
			// this id, is rethrown wrapped with a fixed location tag.
			throw ExceptionWrapper.wrap(e, "iq.aq(" + ')');
		}
	}

	/**
	 * Despite the name, returns the definition's rotation field multiplied by 576715639 in wrapped
	 * int arithmetic.
	 */
	public static int getCount(WorldEntityDefinition definition) {
		if (definition == null) {
			definition.buildBoundsB();
		}

		return 576715639 * definition.rotation;
	}

	/**
	 * Places high in bits 8 and up and adds low, so packKey(3, 5, x) gives 3 * 256 + 5 = 773. Low
	 * is not masked: a low of 300 gives 3 * 256 + 300 = 1068, the same as packKey(4, 44, x). Keep
	 * low in 0 to 255 for distinct keys; check is ignored.
	 */
	public static int packKey(int high, int low, int check) {
		try {
			return low + (high << 8);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iq.aq(" + ')');
		}
	}

}
