/*
 * Holds one typed value decoded from archive data: a type code, an int, long or string slot, and a
 * visibility flag. The lookup methods check a shared LruCache first. On a miss they fetch file 11
 * for the id from the static dataLoader, decode its opcode stream and cache the result. Decoding
 * reads opcodes until a 0 byte and gives each one to a reader that fills one field. getValue and
 * getParameter then return the slot picked by TypeMap.resolve of the type. Numeric fields are
 * stored multiplied by constants and rescaled by other constants on each read.
 */
package unnamed;

public class ObjectDefinition2 extends NodeLink2 {

    /**
     * Starts true and is cleared only by opcode 4.
     */
    boolean visible = true; 
    static final int TYPE_STRING = 7;
    static final int TYPE_LONG = 8;
    int type;
    static final int TYPE_INT = 24;
    static Archive dataLoader;
    public int intValue;
    public long longValue;
    public String stringValue;
    /**
     * Shared by every lookup variant and emptied by clearCache and clearAllCaches; entries are
     * stored and fetched by id.
     */
    static LruCache cache = new LruCache(64);
    public static final int TYPE_SIZE = 22;
    public static final int TYPE_MAX = 72;
    @Deprecated
    static final int TYPE_DEFAULT = 1;

    void readAll(Buffer2 buf) {
        while(true) {
            int opcode = buf.readUnsignedByte(1458974663);
            if(0 == opcode)
                break;
            
            readOpcode(buf, opcode, -1910700258);
        }
    }

	/**
	 * Static form of getParameter. When checkCode is 1178552019 or more, the string and long
	 * branches throw, but the int branch does not.
	 */
	public static Object getParam(ObjectDefinition2 def, int checkCode) {
		if(def == null) {
			return def.getParameter(checkCode);
		}
		try {
			if (isStringType(def, (byte) 88)) {
				if(checkCode >= 1178552019) throw new IllegalStateException();
				return def.stringValue;
			} else if (def.isLongType(87265835)) {
				if(checkCode >= 1178552019) throw new IllegalStateException();
				return def.longValue * -4806168766828682101L;
			} else {
				return def.intValue * -567242611;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ok.ad(" + ')');
		}
	}

    void postDecode(byte flag)
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "ok.az(" + ')');
        }
    }

    /**
     * Stops only at a 0 opcode byte, so the data must end with one. If checkCode is -135930475,
     * that final step throws instead of returning.
     */
    void decode(Buffer2 buf, int checkCode) {
		try {
			while (true) {
				int opcode = buf.readUnsignedByte(1458974663);
				if (0 == opcode) {
					if (checkCode == -135930475) throw new IllegalStateException();
					return;
				}
				
				this.readOpcode(buf, opcode, 426093039);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ok.aj(" + ')');
		}
	}

    /**
     * Opcode 1 reads a byte and decodes it with CharDecoder; it sets type to a fixed constant for
     * 's' and to 0 for anything else. Opcode 2 reads an int, 5 a string and 7 a long into their
     * slots. Opcode 4 reads nothing and clears visible. Any other opcode is ignored and consumes
     * no bytes, so its payload would be read as further opcodes. A checkCode of -1352574599 makes
     * the guarded branches throw.
     */
    void readOpcode(Buffer2 buf, int opcode, int checkCode) {
        try {
            if(opcode == 1) {
            	if(checkCode == -1352574599) throw new IllegalStateException();
                if('s' == CharDecoder.decodeChar(Buffer2.readByteStatic(buf, -1720174454), (byte) 0)) {
                	if(checkCode == -1352574599) throw new IllegalStateException();
                    type = -875146924;
                } else {
				  type = 0x00;
				}
            } else if(TYPE_LONG == opcode) {
            	if(checkCode == -1352574599) throw new IllegalStateException();
                type = buf.readUnsignedByte(1458974663) * -262918931;
            } else if(opcode == 2) {
            	if(checkCode == -1352574599) throw new IllegalStateException();
                intValue = Buffer2.readIntStatic(buf, -1994106926) * 1908650565;
            } else if(4 == opcode) {
                visible = false;
            } else if(opcode == 5) {
            	if(checkCode == -1352574599) throw new IllegalStateException();
                stringValue = buf.readCString3(358067330);
            } else if(7 == opcode) {
            	if(checkCode == -1352574599) throw new IllegalStateException();
                longValue = buf.readLong(-1881946655) * -8417965668617362653L;
            }
            
            return;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ok.ap(" + ')');
        }
    }

    /**
     * True when the type resolves to ElementType.STRING, the same test that isStringType,
     * isMembersType and isStackable use.
     */
    public boolean isMembers() {
        return TypeMap.resolve(type * -1042738971, (byte) -13) == ElementType.STRING;
    }

    public int getCount() {
        return intValue * -567242611;
    }

    public static void setDataLoader(Archive dataLoader) {
        ObjectDefinition2.dataLoader = dataLoader;
    }

    /**
     * On a miss a definition is created even when getFile returns null, so an unknown id yields a
     * default one (type 0, visible) that is cached like a real one. setDataLoader or setFileStore
     * must be called before the first miss.
     */
    public static ObjectDefinition2 lookup(int id) {
        ObjectDefinition2 cached = (ObjectDefinition2) cache.get(id);
        if(cached != null)
            return cached;
        
        byte[] data = dataLoader.getFile(11, id, 409847397);
        ObjectDefinition2 def = new ObjectDefinition2();
        if(data != null) {
            def.decode(new Buffer2(data), -1271552649);
        }
        
        def.postDecode((byte)-6);
        cache.put(def, id);
        return def;
    }

    public static void setFileStore(Archive dataLoader) {
        ObjectDefinition2.dataLoader = dataLoader;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * On a LONG match, any checkCode other than 87265835 throws, so the shown callers pass exactly
     * that value.
     */
    public boolean isLongType(int checkCode) {
		try {
			boolean result;
			if (TypeMap.resolve(-1042738971 * this.type, (byte) -104) == ElementType.LONG) {
				if (checkCode != 87265835) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ok.ai(" + ')');
		}
	}
	
	/**
	 * Returns whether the type resolves to STRING. On a match, checkCode 29 throws instead;
	 * getValue and getParameter pass -11 and 88.
	 */
	public static boolean isStringType(ObjectDefinition2 def, byte checkCode) {
		if(def == null) {
			def.isIntType(checkCode);
		}
		
		try {
			boolean result;
			if (TypeMap.resolve(def.type * -1042738971, (byte)-44) == ElementType.STRING) {
				if (checkCode == 29) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ok.aa(" + ')');
        }
    }

    /**
     * Checks the cache and loads exactly as lookup does; only the values passed to decode and
     * postDecode differ.
     */
    public static ObjectDefinition2 lookupFresh(int id) {
        ObjectDefinition2 def = (ObjectDefinition2) cache.get(id);
        if (def != null) {
            return def;
        } else {
            byte[] data = dataLoader.getFile(11, id, 409847397);
            def = new ObjectDefinition2();
            if (data != null) {
                def.decode(new Buffer2(data), 1098190166);
            }

            def.postDecode((byte) -99);
            cache.put(def, id);
            return def;
        }
    }

    public static boolean isMembersType(ObjectDefinition2 def) {
        return TypeMap.resolve(def.type * -1042738971, (byte)-114) == ElementType.STRING;
    }

    public static void clearCache() {
        cache.clear();
    }

    public static void clearAllCaches() {
        cache.clear();
    }

    ObjectDefinition2() {
    }

    public static ObjectDefinition2 loadDefinition(int id) {

        ObjectDefinition2 cached = (ObjectDefinition2) cache.get(id);
        if(cached != null)
            return cached;
        
        byte[] data = dataLoader.getFile(11, id, 409847397);
        ObjectDefinition2 def = new ObjectDefinition2();
        if(data != null) {
            def.decode(new Buffer2(data), -1379105111);
        }
        
        def.postDecode((byte)-16);
        cache.put(def, id);
        return def;
    }

    void reset() {
        
    }

    void readHeader(Buffer2 buf) {
        while(true) {
            int opcode = buf.readUnsignedByte(1458974663);
            if(0 == opcode)
                break;
            
            readOpcode(buf, opcode, 1096777667);
        }
    }

    /**
     * Unguarded copy of readOpcode's dispatch, with the same opcode meanings and the same skipping
     * of unknown opcodes.
     */
    void readOne(Buffer2 buf, int opcode) {
        if(opcode == 1) {
            if('s' == CharDecoder.decodeChar(Buffer2.readByteStatic(buf, -1701844950), (byte) 0)) {
                type = -875146924;
            } else {
			  type = 0x00;
			}
        } else if(TYPE_LONG == opcode) {
            type = buf.readUnsignedByte(1458974663) * -262918931;
        } else if(opcode == 2) {
            intValue = Buffer2.readIntStatic(buf, -1176449709) * 1908650565;
        } else if(4 == opcode) {
            visible = false;
        } else if(opcode == 5) {
            stringValue = buf.readCString3(1669004160);
        } else if(7 == opcode) {
            longValue = buf.readLong(-1881946655) * -8417965668617362653L;
        }
    }

    /**
     * Same dispatch as readOne.
     */
    void readOpcodeAlt(Buffer2 buf, int opcode) {
        if(opcode == 1) {
            if('s' == CharDecoder.decodeChar(Buffer2.readByteStatic(buf, -1601217270), (byte) 0)) {
                type = -875146924;
            } else {
			  type = 0x00;
			}
        } else if(TYPE_LONG == opcode) {
            type = buf.readUnsignedByte(1458974663) * -262918931;
        } else if(opcode == 2) {
            intValue = Buffer2.readIntStatic(buf, -1483884409) * 1908650565;
        } else if(4 == opcode) {
            visible = false;
        } else if(opcode == 5) {
            stringValue = buf.readCString3(561491099);
        } else if(7 == opcode) {
            longValue = buf.readLong(-1881946655) * -8417965668617362653L;
        }
    }

    public boolean isStackable() {
        return TypeMap.resolve(type * -1042738971, (byte) -89) == ElementType.STRING;
    }
    
    public boolean isInteractive() {
        return TypeMap.resolve(-1042738971 * type, (byte) -61) == ElementType.LONG;
    }

    public long getLongValue() {
        return longValue * -4806168766828682101L;
    }

    /**
     * STRING returns the string and LONG returns the rescaled long as a Long. Every other resolved
     * type returns the rescaled int as an Integer.
     */
    public Object getValue() {
        if (isStringType(this, (byte)-11)) {
            return stringValue;
        } else if (isLongType(87265835)) {
            return longValue * -4806168766828682101L;
        } else {
            return intValue * -567242611;
        }
    }

	/**
	 * Builds a new 17-element array on each call, in FIRST to SEVENTEENTH order, so a caller may
	 * change it without affecting others.
	 */
	public static MessageType[] getMessageTypes(byte checkCode) {
		try {
			return new MessageType[] { MessageType.FIRST, MessageType.SECOND, MessageType.THIRD, MessageType.FOURTH, MessageType.FIFTH, MessageType.SIXTH, MessageType.SEVENTH, MessageType.EIGHTH, MessageType.NINTH, MessageType.TENTH, MessageType.ELEVENTH, MessageType.TWELFTH, MessageType.THIRTEENTH,
					MessageType.FOURTEENTH, MessageType.FIFTEENTH, MessageType.SIXTEENTH, MessageType.SEVENTEENTH };
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ok.aq(" + ')');
		}
	}

    /**
     * The caller's array is stored as the TypedArray's data, and size and capacity are both set
     * from its length in scaled form. A null array throws on values.length and is rethrown
     * wrapped.
     */
    public static TypedArray wrapIntArray(int[] values, int checkCode) {
        try {
            TypedArray array = new TypedArray(ElementType.INT, true);
            array.intData = values;
            array.size = values.length * 1219995011;
            array.capacity = values.length * -1844569127;
            return array;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ok.am(" + ')');
        }
    }

    /**
     * Same pattern as isStringType but tests for INT; on a match, checkCode 29 throws.
     */
    public boolean isIntType(byte b) {
		try {
			boolean result;
			if (TypeMap.resolve(-1042738971 * this.type, (byte)-44) == ElementType.INT) {
				if (b == 29) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ok.aa(" + ')');
        }
    }

	/**
	 * Instance form of getParam. A checkCode of 1178552019 or more throws in the string and long
	 * branches.
	 */
	public Object getParameter(int checkCode) {
		try {
			if (isStringType(this, (byte) 88)) {
				if(checkCode >= 1178552019) throw new IllegalStateException();
				return this.stringValue;
			} else if (this.isLongType(87265835)) {
				if(checkCode >= 1178552019) throw new IllegalStateException();
				return this.longValue * -4806168766828682101L;
			} else {
				return this.intValue * -567242611;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ok.ad(" + ')');
		}
	}

}
