/*
 * Groups three static helpers with a RuntimeException whose message is built by String.format.
 * upsertEntry finds or creates an EntityState in a WorldView's entityStates deque, keyed by four
 * coordinates, and then overwrites its other attributes. sendRequest runs two readiness checks
 * before calling RequestSender.send. toCp1252Byte converts one char to a Windows-1252 byte. Each
 * helper catches any RuntimeException and throws whatever ExceptionWrapper.wrap returns for it and
 * a fixed label.
 */
package unnamed;

public class FormattedException extends RuntimeException {

    public static final String EMPTY_STRING = "";
    static final int FLAG_FIVE = 5;
    public static final int FLAG_73 = 73;
    static ArchiveReader cache;

    /**
     * Only scaleX, originY, sizeX and originX are matched. The other arguments are written onto
     * the entity that is found or made, so a repeat call with the same four keys updates that
     * entry and adds no duplicate. checkCode matters only when it equals -105389404, which makes
     * the guard branches throw.
     */
    static void upsertEntry(WorldView world, int scaleX, int originY, int sizeX, int originX, int tag, int scaleY, int offsetY, int flags, String names[], int speed, int count, int checkCode) {
        try {
            IntrusiveDeque entries = world.entityStates;
            EntityState entity = null;
            // This is a linear scan using the deque's cursor. Each stored field is multiplied by
            // its own constant before the comparison, because the fields are kept in scaled form.
            // The break keeps the first match when several entries share the same keys.
            for (EntityState candidate = (EntityState)entries.beginCursor(); candidate != null; candidate = (EntityState)entries.nextCursor()) {
                if(checkCode == -105389404) throw new IllegalStateException();
                if(candidate.scaleX * 1498803255 == scaleX) {
                    if(checkCode == -105389404) throw new IllegalStateException();
                    if(originY == candidate.originY * -1851770009) {
                        if(checkCode == -105389404) throw new IllegalStateException();
                        if(sizeX == candidate.sizeX * -1540718645 && candidate.originX * 1817906715 == originX) {
                            entity = candidate;
                            break;
                        }
                    }
                }
            }

            if(entity == null)  {
                if(checkCode == -105389404) throw new IllegalStateException();
                // With no match, the new entity gets the four key fields, each through its own
                // multiplier, plus a fixed level. It is passed to WorldEntities.attach and only
                // then appended, so the scan above finds it on the next call.
                entity = new EntityState();
                entity.scaleX = scaleX * 2087815559;
                entity.originX = originX * -1907811309;
                entity.originY = originY * -326913961;
                entity.sizeX = sizeX * 1380855267;
                entity.level = 1659528933;
                WorldEntities.attach(world, entity, -1271495181);
                entries.addLast(entity);
            }
            // This runs for found and new entities alike and replaces earlier values. Flags and
            // names are set through EntityState's static setters, not by direct field writes.
            entity.tag = tag * 465988323;
            entity.scaleY = scaleY * 545356673;
            entity.offsetY = offsetY * -1340207271;
            entity.speed = speed * -332437719;
            entity.count = count * -504309603;
            EntityState.setFlagsOf(entity, flags, 550618085);
            EntityState.setNamesOf(entity, names, -991731536);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oj.dx(" + ')');
        }
    }

    /**
     * Returns -1 without sending when client.requestsBlocked is set or Animation.isReady rejects
     * the channel and timeout. Otherwise it returns RequestSender.send's result, passing the
     * shared client.requestContext and every argument except checkCode. In the -1 branches the
     * guard throws unless checkCode is exactly -1151427448.
     */
    static final int sendRequest(String url, String token, int timeout, int retries, int flags, int mode, int priority, boolean secure, int channel, int checkCode) {
        try {
            if(client.requestsBlocked) {
                if(checkCode != -1151427448) throw new IllegalStateException();
                return -1;
            }
            if(!Animation.isReady(channel, timeout, -1445643312)) {
                if(checkCode != -1151427448) throw new IllegalStateException();
                return -1;
            }
            
            return RequestSender.send(client.requestContext, url, token, timeout, retries, flags, mode, priority, secure, channel, (byte)-53);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oj.fa(" + ')');
        }
    }

    /**
     * The message is formatted right away, so a format string that does not fit args throws
     * IllegalFormatException from this constructor.
     */
    public FormattedException(String format, Object args[]) {
        super(String.format(format, args));
    }

    // Maps a character to its Windows-1252 byte, or '?' when it has none.
    public static byte toCp1252Byte(char c, int checkCode) {
        // Code points 1 to 127 come back unchanged. U+00A0 to U+00FF return their low byte, which
        // is negative as a Java byte, so U+00E9 gives -23. The chain below maps single characters
        // into the 0x80 to 0x9F block; for example U+20AC gives -128, which is 0x80. NUL and
        // U+0080 to U+009F match no branch and fall through to 63, the code of '?'.
        try {
            if(c > '\0') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                if(c < '\u0080')
                    return (byte)c;
                if(checkCode == 1800813272) throw new IllegalStateException();
            }
            if(c >= '\u00A0') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                if(c <= '\u00FF') {
                    if(checkCode == 1800813272) throw new IllegalStateException();
                    return (byte)c;
                }
            }
            // No branch returns -127, -115, -113, -112 or -99, and the range checks above return
            // only 1 to 127 or -96 to -1, so no input produces those five bytes.
            if('\u20AC' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -128;
            }
            if('\u201A' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -126;
            }
            if(c == '\u0192')
                return -125;
            if('\u201E' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -124;
            }
            if(c == '\u2026') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -123;
            }
            if('\u2020' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -122;
            }
            if(c == '\u2021') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -121;
            }
            if(c == '\u02C6') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -120;
            }
            if('\u2030' == c)
                return -119;
            if(c == '\u0160') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -118;
            }
            if('\u2039' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -117;
            }
            if('\u0152' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -116;
            }
            if('\u017D' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -114;
            }
            if(c == '\u2018') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -111;
            }
            if(c == '\u2019') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -110;
            }
            if('\u201C' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -109;
            }
            if(c == '\u201D') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -108;
            }
            if('\u2022' == c)
                return -107;
            if('\u2013' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -106;
            }
            if(c == '\u2014')
                return -105;
            if(c == '\u02DC') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -104;
            }
            if(c == '\u2122') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -103;
            }
            if('\u0161' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -102;
            }
            if('\u203A' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -101;
            }
            if('\u0153' == c) {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -100;
            }
            if(c == '\u017E') {
                if(checkCode == 1800813272) throw new IllegalStateException();
                return -98;
            }
            if(c == '\u0178')
                return -97;
            else
                return 63;
        } catch(RuntimeException e) {
            // A guard exception thrown when checkCode is 1800813272 also lands here and is
            // rethrown wrapped.
            throw ExceptionWrapper.wrap(e, "oj.aq(" + ')');
        }
    }
}
