/*
 * Holds a record of an integer file id and a name, written through BufferWriter.writeRecord and
 * read back from a Buffer2 as an int followed by a C string, alongside static helpers. The helpers
 * format an int in a radix with an optional plus sign, check that a file and the group its header
 * names both exist, parse an optional int from marker-delimited blocks, fill a shared entry list,
 * and draw a marker at a scene position. Most helpers catch any RuntimeException and rethrow
 * whatever ExceptionWrapper.wrap returns for it, tagged with a short string.
 */
package unnamed;

// Record of a file id and name that can be written to and read from a buffer
public class CacheFileRecord extends BufferEntry {

    final CacheStore cacheStore;

    int fileId;

    /**
     * Stays null until one of the read methods runs, so writing a record that was never read
     * passes a null name to writeRecord.
     */
    String fileName = null;

    static BufferWriter sharedWriter;

    static final String MAIN_FILE_NAME;

    static final int HASH_PRIME;

    static final int CHUNK_SIZE;

    CacheFileRecord(CacheStore cacheStore) {
        super();
        this.cacheStore = cacheStore;
    }

    // Formats value in the given radix; when signed is set a non-negative value gets a leading '+'
    static String formatInt(int value, int radix, boolean signed, int check) {
        try {
            // A radix outside 2 to 36 falls through to the IllegalArgumentException carrying the
            // radix as text, which the catch then wraps.
            if(radix >= 2) {
                if(check <= -2118782323) {
                    throw new IllegalStateException();
                }
                if(radix <= 36) {
                    if(signed) {
                        if(check <= -2118782323) {
                            throw new IllegalStateException();
                        }
                        // Negative values, and every value when signed is false, go to
                        // Integer.toString, which already puts '-' before negatives.
                        if(value >= 0) {
                            // Length starts at 2, for the sign and the last digit, and the loop
                            // adds one per further digit; for example 255 in radix 16 gives 255/16
                            // = 15, then 15/16 = 0, so the length is 3.
                            int length = 2;

                            for(int rest = value / radix; rest != 0; ++length) {
                                if(check <= -2118782323) {
                                    throw new IllegalStateException();
                                }
                                rest /= radix;
                            }

                            char[] chars = new char[length];
                            chars[0] = 43;

                            // Digits are filled from the right by repeated division; 255 in radix
                            // 16 puts 15 at index 2 and 15 at index 1, giving "+ff".
                            for(int index = length - 1; index > 0; --index) {
                                int previous = value;
                                value /= radix;
                                int digit = previous - radix * value;
                                if(digit >= 10) {
                                    if(check <= -2118782323) {
                                        throw new IllegalStateException();
                                    }
                                    // Digits of 10 and up map to lowercase letters, 10 becoming
                                    // 'a'.
                                    chars[index] = (char)(digit + 87);
                                } else {
                                    chars[index] = (char)(digit + 48);
                                }
                            }

                            return new String(chars);
                        }
                        if(check <= -2118782323) {
                            throw new IllegalStateException();
                        }
                    }
                    return Integer.toString(value, radix);
                }
                if(check <= -2118782323) {
                    throw new IllegalStateException();
                }
            }
            throw new IllegalArgumentException("" + radix);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.af()");
        }
    }

    // Checks that a file exists in source and that the group named in its header exists in target
    static boolean hasLinkedFile(Archive source, Archive target, int packedId, int check) {
        try {
            // packedId holds the group in its top 16 bits and the file in its bottom 16, so
            // 0x00030005 asks for group 3, file 5.
            byte[] data = source.getFile(packedId >> 16 & 65535, packedId & 65535, (byte)0);
            if(data == null) {
                return false;
            } else {
                // Bytes 1 and 2 form a big-endian group id, so 0x01 then 0x02 gives 258; data
                // shorter than three bytes throws ArrayIndexOutOfBoundsException, which the catch
                // wraps.
                int groupId = data[2] & 255 | (data[1] & 255) << 8;
                // Only file 0 of that group in target is looked up.
                byte[] linked = target.getFile(groupId, 0, (byte)0);
                if(linked != null) {
                    if(check >= 1395219550) {
                        throw new IllegalStateException();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.ah()");
        }
    }

    /**
     * Fills ChatState2.entries from CacheSource.provider only when the list is null or empty, and
     * sets client.entriesLoaded to whether the provider gave a result; a non-empty list leaves
     * both untouched.
     */
    static void loadEntries(byte check) {
        try {
            if(ChatState2.entries != null && !ChatState2.entries.isEmpty()) {
                if(check != 127) {
                    ;
                }
            } else {
                // The provider is asked twice, with 114 to test for a result and with 37 for the
                // list that is stored.
                if(CacheSource.provider.fetch((byte)114) != null) {
                    if(check != 127) {
                        throw new IllegalStateException();
                    }
                    ChatState2.entries = CacheSource.provider.fetch((byte)37);
                    client.refreshEntries(-1);
                    client.entriesLoaded = true;
                } else {
                    client.entriesLoaded = false;
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.aj()");
        }
    }

    // Reads an optional int from blocks that start with 0 and end with 255; a final 255 ends the list
    static Integer readOptionalInt(Buffer2 buffer, short check) {
        try {
            int value = 0;
            boolean found = false;

            while(true) {
                // Each outer pass needs a 0 byte opening a block; any other byte except 255
                // throws.
                int marker = buffer.readUnsignedByte(1458974663);
                if(marker == 255) {
                    if(check != 3185) {
                        throw new IllegalStateException();
                    }

                    Integer result;
                    // With no entry in any block the result is null, not zero.
                    if(found) {
                        if(check != 3185) {
                            throw new IllegalStateException();
                        }
                        result = Integer.valueOf(value);
                    } else {
                        result = null;
                    }

                    return result;
                }

                if(0 != marker) {
                    throw new IllegalStateException("");
                }

                while(true) {
                    // A 255 byte closes the current block and returns to the outer loop for the
                    // next marker.
                    if(255 == buffer.readUnsignedByte(1458974663)) {
                        if(check != 3185) {
                            throw new IllegalStateException();
                        }
                        break;
                    }

                    // When the byte is not 255 the position is adjusted before the short is read,
                    // and that short must be 0.
                    buffer.position -= 1044177923;
                    if(Buffer2.readUnsignedShortStatic(buffer, 431102802) != 0) {
                        if(check != 3185) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException("");
                    }

                    // Only one value may appear across all blocks; a second entry throws even when
                    // it sits in a later block.
                    if(found) {
                        throw new IllegalStateException("");
                    }

                    value = Buffer2.readIntStatic(buffer, -814835757);
                    found = true;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.aq()");
        }
    }

    public static void assignValue(HeldValueHolder holder, HeldValue value) {
        if(holder != null) {
            holder.reset();
        }
        holder.value = value;
    }

    static final void drawMarkerAt(WorldView scene, int x, int y, int drawX, int drawY, int markerSize, MapIcon bitmap, RenderOptions options, int check) {
        try {
            // The coordinates are copied into ints before returnToPool, so later lines never read
            // the returned vector.
            Vec3 position = StatDelta.getDrawable(scene, x, y, -972175389);
            int positionX = (int)position.x;
            int positionZ = (int)position.z;
            position.returnToPool(-38910404);
            // Each position axis and each region base term is divided by 32 on its own, with
            // integer division truncating each toward zero before the subtraction.
            MarkerRenderer.drawMarker(drawX, drawY, positionX / 32 - -1859810731 * client.regionBaseX / 32, positionZ / 32 - -1462430951 * client.regionBaseY / 32, markerSize, bitmap, options, -996345869);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.ad()");
        }
    }

    static {
        MAIN_FILE_NAME = "main_file_cache.dat2";
        HASH_PRIME = 503;
        CHUNK_SIZE = 64;
    }

    /**
     * The three write methods differ only in the last byte passed to writeRecord; each multiplies
     * fileId by the same constant first.
     */
    @Override
    void write(BufferWriter writer, int check) {
        try {
            writer.writeRecord(fileId * -363945121, fileName, (byte)-95);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.ah()");
        }
    }

    @Override
    void writePlain(BufferWriter writer) {
        writer.writeRecord(fileId * -363945121, fileName, (byte)-42);
    }

    @Override
    void writeAlternate(BufferWriter writer) {
        writer.writeRecord(-363945121 * fileId, fileName, (byte)-99);
    }

    @Override
    void read(Buffer2 buffer, int check) {
        try {
            // The layout is an int followed by a C string; read, readPlain and readAlternate all
            // read it in this order.
            fileId = Buffer2.readIntStatic(buffer, -464497974) * -1611892577;
            fileName = buffer.readCString3(47048977);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iw.aq()");
        }
    }

    @Override
    void readPlain(Buffer2 buffer) {
        // Same layout and order as read, without the exception wrapping.
        fileId = Buffer2.readIntStatic(buffer, -1138168342) * -1611892577;
        fileName = buffer.readCString3(1301671621);
    }

    @Override
    void readAlternate(Buffer2 buffer) {
        fileId = Buffer2.readIntStatic(buffer, -1529911004) * -1611892577;
        fileName = buffer.readCString3(556090971);
    }
}
