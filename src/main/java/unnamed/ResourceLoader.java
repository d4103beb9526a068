/*
 * Downloads numbered resources over one SocketStream. Callers queue requests keyed by (groupId <<
 * 16) + fileId as urgent or prefetch, and a pump method called again and again sends 4-byte
 * request messages, reads framed responses, checks each payload's CRC32 and hands it to
 * Cache.storeEntry. Once sent, urgent entries move from priorityQueue to activeCache and prefetch
 * entries move from pendingRequests/pendingCache to waitingCache; completion unlinks them. Each
 * new stream puts every sent-but-unfinished entry back in the queues so it is asked for again, and
 * the response for key 16711935 is kept in completedBuffer and fanned out to registered listener
 * caches. Counters are never used raw: each is compared after multiplying by one fixed constant
 * and changed by fixed steps, so a field's read constant and step constants must be edited
 * together.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

public class ResourceLoader {
    /**
     * Stepped by -720971821 on each CRC mismatch and set back to 0 once a payload passes its
     * check, so it tracks consecutive bad payloads.
     */
    public int failCount = 0;
    /**
     * Entry whose response is being received. It is null between responses, which tells the read
     * loop that the next 8 bytes are a new response header.
     */
    MarkerRenderer current;
    final static int PRIORITY_LEVEL = 2;

    /**
     * Same length as the literal 512 the read loops use to split a payload into blocks; changing
     * this constant alone changes nothing.
     */
    static final int BLOCK_SIZE = 512;
    /**
     * Set while a header is parsed: true when the entry was found in activeCache, false when it
     * came from waitingCache. It decides which outstanding counter drops on completion and is
     * passed on to Cache.storeEntry.
     */
    boolean primary;
    /**
     * Stepped on every IOException that drops the stream, and cleared together with failCount
     * after a payload passes its CRC.
     */
    public int ioErrors = 0;
    /**
     * Null means disconnected: the pump methods then return false and the send methods write
     * nothing.
     */
    SocketStream stream;

    /**
     * Time without incoming bytes. Each pump adds the clamped elapsed time, a read pass that finds
     * bytes sets it to 0, and once it reads above 30000 the pump drops the stream as if it had
     * failed.
     */
    int idleTicks = 0;
    final static int PRIORITY_NONE = 0;
    /**
     * Urgent entries not yet sent, keyed by (groupId << 16) + fileId. The pump takes them with
     * firstNodeReset while fewer than 200 urgent requests are outstanding.
     */
    HashTable3 priorityQueue;

    /**
     * Key index of prefetch entries still waiting to be sent. The same entries sit in
     * pendingRequests, and that list decides the order in which they go out.
     */
    HashTable3 pendingCache;
    /**
     * Number of entries in priorityQueue, compared after multiplying by 48321251. Queuing an entry
     * adds 546603723 and sending one subtracts it.
     */
    int highBudget;
    /**
     * Urgent requests sent and not yet completed, compared through -614332961. The urgent send
     * loop stops while this reads 200 or more.
     */
    int highCount;

    /**
     * Send order for prefetch entries. The pump always sends first() next, and new prefetch
     * entries enter with insertFirst.
     */
    LinkedQueue pendingRequests;
    /**
     * Listener index bound raised by non-urgent caches. Urgent caches without checkCrc must
     * register at an index above it.
     */
    int highMark;
    /**
     * Number of prefetch entries waiting to be sent, compared through 1986518895. Queuing
     * subtracts 1460641905 and sending subtracts -1460641905.
     */
    int lowBudget;

    /**
     * Prefetch requests already sent and awaiting a response. A response header is matched here
     * only when activeCache has no entry for its key.
     */
    HashTable3 waitingCache;
    /**
     * Prefetch requests outstanding, compared through 307447113 and held below 200 by the prefetch
     * send loop.
     */
    int lowCount;
    /**
     * Listener index bound lowered by urgent caches without checkCrc. Non-urgent caches must
     * register below it.
     */
    int lowMark;
    /**
     * Urgent requests already sent. A response header is looked up here first, so an urgent entry
     * wins over a prefetch entry for the same key.
     */
    HashTable3 activeCache;
    /**
     * Eight-byte staging buffer for either a response header or the one marker byte that precedes
     * each later 512-byte block. Its position survives across pump calls, so a header split
     * between two reads is completed on the next call.
     */
    Buffer2 smallBuffer;
    /**
     * Buffer for the current payload: 5 locally written bytes (type flag and length), then the
     * bytes read from the stream up to payloadEnd, then current.mode bytes at the end that are
     * never filled.
     */
    Buffer2 resourceBuffer;
    /**
     * Clock reading from the last pump or connect, stored scaled. Each pump measures elapsed time
     * against it.
     */
    long lastTime;
    /**
     * One checksum object reused for every payload; it is reset before each check.
     */
    CRC32 crc;
    /**
     * The completed response for key 16711935. Listeners registered later are served from it at
     * once instead of requesting it again.
     */
    Buffer2 completedBuffer;
    /**
     * Listener caches by index 0..255. They are filled while the key 16711935 response is still
     * missing, and all of them are called back when it completes.
     */
    Cache[] listeners;
    static final int CHUNK_LIMIT = 1;
    /**
     * Bytes of the current 512-byte block received so far, read through 801729023. A reading of 0
     * at a block boundary makes the loop fetch a single marker byte before more data.
     */
    int blockProgress;
    /**
     * Every received byte is XORed with this value, and 0 turns the step off. After a CRC mismatch
     * a random nonzero value is chosen, and the next connect announces it.
     */
    byte xorKey;

    /**
     * Moves the transfer one step and returns true when idle or still progressing, false when
     * there is no stream or the stream was just dropped. The order is fixed: timeout check, urgent
     * sends, prefetch sends, then up to 100 read passes that each consume what is available. All
     * progress lives in fields, so one response may span many calls.
     */
    public boolean pumpRequests() {
        long now = Clock.now((short) -9519);
        int elapsed = (int)(now - lastTime * -8042353610417806745L);
        lastTime = now * -8476571302349334185L;
        // The elapsed time is clamped to 200, so a long pause between calls adds at most 200
        // towards the 30000 idle limit.
        if(elapsed > 200)
            elapsed = 200;
        idleTicks += elapsed * 5950751;
        // Nothing queued and nothing outstanding: report success without touching the stream, even
        // when it is null.
        if(0 == 307447113 * lowCount && 0 == -614332961 * highCount && lowBudget * 1986518895 == 0 && highBudget * 48321251 == 0)
            return true;
        if(null == stream)
            return false;
        try {
            // A stream silent past the idle limit is treated like a read error; the catch below
            // closes and forgets it.
            if(-1229164833 * idleTicks > 30000)
                throw new IOException();
            // Urgent sends: while under 200 outstanding and the queue is not empty, write [1,
            // 24-bit key], move the entry to activeCache, and shift one unit from highBudget to
            // highCount.
            while(-614332961 * highCount < 200 && highBudget * 48321251 > 0) {
                // Relies on highBudget matching the queue size; an empty queue at this point would
                // give a null entry.
                MarkerRenderer entry = (MarkerRenderer)priorityQueue.firstNodeReset();
                Buffer2 header = new Buffer2(4);
                header.writeByte(1, -640637100);
                // The 24-bit key holds the group in its top 8 bits and the file in its low 16. For
                // example, group 2 and file 300 give 131072 + 300 = 131372.
                header.write24((int) entry.hash, (byte) 61);
                stream.write(header.data, 0, 4, (byte) 125);
                // activeCache is where the read loop finds this entry when its response header
                // arrives.
                CacheLinker.insert(activeCache, entry, entry.hash);
                highBudget -= 546603723;
                highCount -= 1876691425;
            }
            // Prefetch sends use opcode 0 and take entries in pendingRequests order; each entry
            // leaves the list and is indexed in waitingCache.
            while(lowCount * 307447113 < 200 && lowBudget * 1986518895 > 0) {
                MarkerRenderer entry = (MarkerRenderer)pendingRequests.first();
                Buffer2 header = new Buffer2(4);
                header.writeByte(0, -1386004178);
                header.write24((int) entry.hash, (byte) 17);
                stream.write(header.data, 0, 4, (byte) 91);
                // Unlinking the entry from the list before indexing it in waitingCache keeps
                // first() from returning the same entry on the next turn of the loop.
                NodeLink2.unlink(entry);
                CacheLinker.insert(waitingCache, entry, entry.hash);
                lowBudget -= -1460641905;
                lowCount += 1965079801;
            }
            // At most 100 read passes per call, so one call cannot spin forever on a busy stream.
            // Each pass handles one header, one marker byte or one stretch of block data.
            for(int pass = 0; pass < 100; pass++) {
                int available = stream.available((byte) -12);
                // A negative count is treated as the end of the stream.
                if(available < 0)
                    throw new IOException();
                // No bytes right now: keep all partial state and wait for the next call.
                if(0 == available)
                    return true;
                idleTicks = 0;
                // want picks the step: 8 bytes for a new header when no entry is current, 1 marker
                // byte at a block boundary, or 0 for payload data.
                int want = 0;
                if(current == null)
                    want = 8;
                else if(801729023 * blockProgress == 0)
                    want = 1;
                if(want > 0) {
                    // Only the missing bytes are requested. For example, with 5 of 8 header bytes
                    // already held and 10 bytes available, chunk is 3.
                    int chunk = want - -288102741 * smallBuffer.position;
                    if(chunk > available)
                        chunk = available;
                    stream.read(smallBuffer.data, smallBuffer.position * -288102741, chunk, 1997010840);
                    // The bytes are unmasked in place before any field is parsed.
                    if(0 != xorKey) {
                        for(int k = 0; k < chunk; k++)
                            smallBuffer.data[smallBuffer.position * -288102741 + k] ^= xorKey;
                    }
                    smallBuffer.position += 1044177923 * chunk;
                    // Header or marker still incomplete; the partial bytes stay in smallBuffer
                    // until the next call.
                    if(-288102741 * smallBuffer.position < want)
                        return true;
                    if(current == null) {
                        // Rewind and parse the 8 header bytes: group (1 byte), file (2), type flag
                        // (1) and length (4).
                        smallBuffer.position = 0;
                        int groupId = smallBuffer.readUnsignedByte(1458974663);
                        int fileId = Buffer2.readUnsignedShortStatic(smallBuffer, 431102802);
                        int typeFlag = smallBuffer.readUnsignedByte(1458974663);
                        int payloadLength = Buffer2.readIntStatic(smallBuffer, -629478262);
                        // Rejects negative lengths and lengths so large that adding the header
                        // size (at most 9) and the entry's byte-sized mode would overflow the int
                        // buffer size.
                        if(payloadLength < 0 || payloadLength > Integer.MAX_VALUE - 9 - Byte.MAX_VALUE)
                            throw new IOException();
                        // Same key formula as enqueue; for example, group 3 and file 7 give 196608
                        // + 7 = 196615.
                        long key = (groupId << 16) + fileId;
                        MarkerRenderer entry = (MarkerRenderer) GroupNode.find(activeCache, key);
                        primary = true;
                        if(entry == null) {
                            entry = (MarkerRenderer) GroupNode.find(waitingCache, key);
                            primary = false;
                        }
                        // A response for a key that was never requested cannot be placed, so it is
                        // handled like an I/O error and drops the stream.
                        if(entry == null)
                            throw new IOException();
                        // A type flag of 0 means 5 header bytes, any other value 9. For example,
                        // length 1000 with flag 1 and mode 2 gives a 1011-byte buffer whose last 2
                        // bytes are never filled.
                        int headerSize = 0 == typeFlag ? 5 : 9;
                        current = entry;
                        resourceBuffer = new Buffer2(payloadLength + headerSize + current.mode);
                        // These 5 bytes are written locally, so the CRC below covers the flag and
                        // length as well as the data read after them.
                        resourceBuffer.writeByte(typeFlag, 131775373);
                        resourceBuffer.writeInt(payloadLength, 369176363);
                        blockProgress = 1117040632;
                        // Clear smallBuffer so the next marker byte or header is collected from
                        // its start.
                        smallBuffer.position = 0;
                    } else if(0 == 801729023 * blockProgress) {
                        // At a block boundary the single byte must be -1 for the payload to
                        // continue. Any other byte drops current while smallBuffer.position stays
                        // at 1, so the next pass reads 7 more bytes and that byte becomes the
                        // first byte of a new header.
                        if(-1 == smallBuffer.data[0]) {
                            // Set to the same amount one data byte adds, so the marker byte counts
                            // towards the 512-byte block.
                            blockProgress = -934111745;
                            smallBuffer.position = 0;
                        } else
                            current = null;
                    }
                } else {
                    // payloadEnd leaves out the trailing mode bytes; only bytes before it are
                    // filled, checked and stored.
                    int payloadEnd = resourceBuffer.data.length - current.mode;
                    // Read up to whichever is smallest: the end of the current 512-byte block, the
                    // end of the payload, or the bytes available. For example, 300 bytes into a
                    // block with 1000 payload bytes left and 50 available, count is 50.
                    int count = 512 - blockProgress * 801729023;
                    if(count > payloadEnd - resourceBuffer.position * -288102741)
                        count = payloadEnd - -288102741 * resourceBuffer.position;
                    if(count > available)
                        count = available;
                    stream.read(resourceBuffer.data, resourceBuffer.position * -288102741, count, 1937050258);
                    if(0 != xorKey) {
                        for(int k = 0; k < count; k++)
                            resourceBuffer.data[k + -288102741 * resourceBuffer.position] ^= xorKey;
                    }
                    resourceBuffer.position += count * 1044177923;
                    blockProgress += count * -934111745;
                    // Payload complete.
                    if(resourceBuffer.position * -288102741 == payloadEnd) {
                        // Key 16711935 is (255 << 16) + 255. This response is neither CRC-checked
                        // nor stored; it is kept and offered to every registered listener.
                        if(16711935L == current.hash) {
                            completedBuffer = resourceBuffer;
                            for(int k = 0; k < 256; k++) {
                                Cache cache = listeners[k];
                                if(cache != null)
                                    dispatchListenerStatic(this, cache, k, -1935535398);
                            }
                        } else {
                            // The expected checksum is the entry's slot, which enqueue stores
                            // through multiplier 1548652619 and which is read back here through
                            // -284640925.
                            crc.reset();
                            crc.update(resourceBuffer.data, 0, payloadEnd);
                            // A bad CRC drops the connection but leaves the entry in its hash
                            // table, so the next connect re-queues and requests it again under a
                            // fresh XOR key.
                            if((int) crc.getValue() != current.slot * -284640925) {
                                try {
                                    stream.close(-81949410);
                                } catch(Exception e) {
                                    /* empty */
                                }
                                failCount -= 720971821;
                                stream = null;
                                // Math.random() * 255 + 1 lies in [1, 256), so the cast gives
                                // 1..255 and the key is never 0.
                                xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }
                            failCount = 0;
                            ioErrors = 0;
                            // Passes the file id (low 16 bits of the key), whether the group bits
                            // equal 255, and primary. The whole buffer goes over, including its 5
                            // local header bytes and the trailing mode bytes.
                            Cache.storeEntry(current.handler, (int) (current.hash & 0xffffL), resourceBuffer.data, (current.hash & 0xff0000L) == 16711680L, primary, 2140242621);
                        }
                        // Once the entry is out of its hash table, a later request for the same
                        // key is treated as new.
                        current.unlinkSelf();
                        // Frees one outstanding slot in the matching counter, so the next send
                        // loop can issue another request.
                        if(primary)
                            highCount -= -1876691425;
                        else
                            lowCount -= 1965079801;
                        blockProgress = 0;
                        current = null;
                        resourceBuffer = null;
                    } else {
                        // Block not yet full because the available bytes ran out; wait for more.
                        if(512 != 801729023 * blockProgress)
                            return true;
                        // Block boundary reached: the next pass reads one marker byte.
                        blockProgress = 0;
                    }
                }
            }
            return true;
        } catch(IOException e) {
            try {
                stream.close(-1999457073);
            } catch(Exception closeError) {
                /* empty */
            }
            ioErrors += 2093735613;
            stream = null;
            return false;
        }
    }

    /**
     * Counts outstanding plus queued requests: urgent adds highCount and highBudget, prefetch adds
     * lowBudget and lowCount. For example, 3 sent and 5 queued urgent requests with only urgent
     * set gives 8.
     */
    public static int countRequests(ResourceLoader loader, boolean urgent, boolean prefetch) {
        if(loader == null)
            loader.pumpAllRequests();
        int count = 0;
        if(urgent)
            count += -614332961 * loader.highCount + 48321251 * loader.highBudget;
        if(prefetch)
            count += loader.lowBudget * 1986518895 + 307447113 * loader.lowCount;
        return count;
    }

    /**
     * Same transfer step as pumpRequests with a guard argument: passing 646897779 as i throws
     * IllegalStateException at the first check reached, and any RuntimeException leaves wrapped by
     * ExceptionWrapper.
     */
    public boolean pumpRequestsStrict(int i) {
        try {
            long now = Clock.now((short) -28217);
            int elapsed = (int)(now - lastTime * -8042353610417806745L);
            lastTime = now * -8476571302349334185L;
            if(elapsed > 200) {
                if(i == 646897779)
                    throw new IllegalStateException();
                elapsed = 200;
            }
            idleTicks += elapsed * 5950751;
            // The idle test is split into nested checks; true comes back early only when all four
            // counters read 0.
            if(0 == 307447113 * lowCount) {
                if(i == 646897779)
                    throw new IllegalStateException();
                if(0 == -614332961 * highCount) {
                    if(i == 646897779)
                        throw new IllegalStateException();
                    if(lowBudget * 1986518895 == 0 && highBudget * 48321251 == 0) {
                        if(i == 646897779)
                            throw new IllegalStateException();
                        return true;
                    }
                }
            }
            if(null == stream)
                return false;
            try {
                // Idle timeout, raised as IOException so the inner catch closes the stream.
                if(-1229164833 * idleTicks > 30000) {
                    if(i == 646897779)
                        throw new IllegalStateException();
                    throw new IOException();
                }
                // Urgent send loop, identical in effect to the one in pumpRequests: opcode 1, then
                // the entry moves to activeCache.
                while(-614332961 * highCount < 200 && highBudget * 48321251 > 0) {
                    if(i == 646897779)
                        throw new IllegalStateException();
                    MarkerRenderer entry = (MarkerRenderer)priorityQueue.firstNodeReset();
                    Buffer2 header = new Buffer2(4);
                    header.writeByte(1, -1519670156);
                    header.write24((int) entry.hash, (byte) -17);
                    stream.write(header.data, 0, 4, (byte) 21);
                    CacheLinker.insert(activeCache, entry, entry.hash);
                    highBudget -= 546603723;
                    highCount -= 1876691425;
                }
                // Prefetch send loop: opcode 0, list order, then the entry moves to waitingCache.
                while(lowCount * 307447113 < 200 && lowBudget * 1986518895 > 0) {
                    if(i == 646897779)
                        throw new IllegalStateException();
                    MarkerRenderer entry = (MarkerRenderer)pendingRequests.first();
                    Buffer2 header = new Buffer2(4);
                    header.writeByte(0, -1973597326);
                    header.write24((int) entry.hash, (byte) 7);
                    stream.write(header.data, 0, 4, (byte) 76);
                    NodeLink2.unlink(entry);
                    CacheLinker.insert(waitingCache, entry, entry.hash);
                    lowBudget -= -1460641905;
                    lowCount += 1965079801;
                }
                // Read passes, with the same 100-pass cap and the same three steps chosen by
                // current and blockProgress.
                for(int pass = 0; pass < 100; pass++) {
                    int available = stream.available((byte) -102);
                    if(available < 0) {
                        if(i == 646897779)
                            throw new IllegalStateException();
                        throw new IOException();
                    }
                    if(0 == available)
                        return true;
                    idleTicks = 0;
                    int want = 0;
                    if(current == null)
                        want = 8;
                    else if(801729023 * blockProgress == 0) {
                        if(i == 646897779)
                            throw new IllegalStateException();
                        want = 1;
                    }
                    if(want > 0) {
                        if(i == 646897779)
                            throw new IllegalStateException();
                        int chunk = want - -288102741 * smallBuffer.position;
                        if(chunk > available)
                            chunk = available;
                        stream.read(smallBuffer.data, smallBuffer.position * -288102741, chunk, 2022347018);
                        if(0 != xorKey) {
                            for(int k = 0; k < chunk; k++) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                smallBuffer.data[smallBuffer.position * -288102741 + k] ^= xorKey;
                            }
                        }
                        smallBuffer.position += 1044177923 * chunk;
                        // A partial header or marker waits in smallBuffer for the next call.
                        if(-288102741 * smallBuffer.position < want) {
                            if(i == 646897779)
                                throw new IllegalStateException();
                            return true;
                        }
                        if(current == null) {
                            smallBuffer.position = 0;
                            int groupId = smallBuffer.readUnsignedByte(1458974663);
                            int fileId = Buffer2.readUnsignedShortStatic(smallBuffer, 431102802);
                            int typeFlag = smallBuffer.readUnsignedByte(1458974663);
                            int payloadLength = Buffer2.readIntStatic(smallBuffer, -385343207);
                            if(payloadLength < 0 || payloadLength > Integer.MAX_VALUE - 9 - Byte.MAX_VALUE)
                                throw new IOException();
                            long key = (groupId << 16) + fileId;
                            // Urgent match first, then prefetch; primary records which one
                            // matched.
                            MarkerRenderer entry = (MarkerRenderer) GroupNode.find(activeCache, key);
                            primary = true;
                            if(entry == null) {
                                entry = (MarkerRenderer) GroupNode.find(waitingCache, key);
                                primary = false;
                            }
                            if(entry == null) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                throw new IOException();
                            }
                            int headerSize;
                            if(0 == typeFlag) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                headerSize = 5;
                            } else
                                headerSize = 9;
                            // headerSizeCopy only carries the chosen 5 or 9 into the buffer size.
                            int headerSizeCopy = headerSize;
                            current = entry;
                            resourceBuffer = new Buffer2(payloadLength + headerSizeCopy + current.mode);
                            resourceBuffer.writeByte(typeFlag, -1224911219);
                            resourceBuffer.writeInt(payloadLength, 369176363);
                            blockProgress = 1117040632;
                            smallBuffer.position = 0;
                        } else if(0 == 801729023 * blockProgress) {
                            if(i == 646897779)
                                throw new IllegalStateException();
                            // Marker byte -1 continues the payload; anything else drops current.
                            if(-1 == smallBuffer.data[0]) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                blockProgress = -934111745;
                                smallBuffer.position = 0;
                            } else
                                current = null;
                        }
                    } else {
                        int payloadEnd = resourceBuffer.data.length - current.mode;
                        int count = 512 - blockProgress * 801729023;
                        if(count > payloadEnd - resourceBuffer.position * -288102741) {
                            if(i == 646897779)
                                throw new IllegalStateException();
                            count = payloadEnd - -288102741 * resourceBuffer.position;
                        }
                        if(count > available)
                            count = available;
                        stream.read(resourceBuffer.data, resourceBuffer.position * -288102741, count, 2016413510);
                        if(0 != xorKey) {
                            if(i == 646897779)
                                throw new IllegalStateException();
                            for(int k = 0; k < count; k++) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                resourceBuffer.data[k + -288102741 * resourceBuffer.position] ^= xorKey;
                            }
                        }
                        resourceBuffer.position += count * 1044177923;
                        blockProgress += count * -934111745;
                        // Payload complete: the 16711935 response is dispatched, any other is
                        // CRC-checked and stored.
                        if(resourceBuffer.position * -288102741 == payloadEnd) {
                            if(i == 646897779)
                                throw new IllegalStateException();
                            if(16711935L == current.hash) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                completedBuffer = resourceBuffer;
                                for(int k = 0; k < 256; k++) {
                                    if(i == 646897779)
                                        throw new IllegalStateException();
                                    Cache cache = listeners[k];
                                    if(cache != null) {
                                        if(i == 646897779)
                                            throw new IllegalStateException();
                                        dispatchListenerStatic(this, cache, k, -1935535398);
                                    }
                                }
                            } else {
                                crc.reset();
                                crc.update(resourceBuffer.data, 0, payloadEnd);
                                // A checksum mismatch closes the stream, counts a failure and
                                // picks a new nonzero XOR key.
                                if((int) crc.getValue() != current.slot * -284640925) {
                                    if(i == 646897779)
                                        throw new IllegalStateException();
                                    try {
                                        stream.close(1249357724);
                                    } catch(Exception e) {
                                        /* empty */
                                    }
                                    failCount -= 720971821;
                                    stream = null;
                                    xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                    return false;
                                }
                                failCount = 0;
                                ioErrors = 0;
                                Cache.storeEntry(current.handler, (int) (current.hash & 0xffffL), resourceBuffer.data,(current.hash & 0xff0000L) == 16711680L, primary, -99372094);
                            }
                            current.unlinkSelf();
                            if(primary) {
                                if(i == 646897779)
                                    throw new IllegalStateException();
                                highCount -= -1876691425;
                            } else
                                lowCount -= 1965079801;
                            blockProgress = 0;
                            current = null;
                            resourceBuffer = null;
                        } else {
                            if(512 != 801729023 * blockProgress)
                                return true;
                            if(i == 646897779)
                                throw new IllegalStateException();
                            blockProgress = 0;
                        }
                    }
                }
                return true;
            } catch(IOException e) {
                try {
                    stream.close(-1146149087);
                } catch(Exception closeError) {
                    /* empty */
                }
                ioErrors += 2093735613;
                stream = null;
                return false;
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.aq(" + ')');
        }
    }

    /**
     * Same sum as countRequests; when urgent is set, an i of 215 or more throws before counting.
     */
    public int countQueued(boolean urgent, boolean prefetch, short i) {
        try {
            int count = 0;
            if(urgent) {
                if(i >= 215)
                    throw new IllegalStateException();
                count += -614332961 * highCount + 48321251 * highBudget;
            }
            if(prefetch)
                count += lowBudget * 1986518895 + 307447113 * lowCount;
            return count;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.ad(" + ')');
        }
    }

    /**
     * Switches to a new stream: closes any old one, sends the status message, clears partial read
     * state, and re-queues everything sent but not finished so the new stream requests it again.
     */
    public void attachStream(SocketStream stream, boolean urgent, byte i) {
        try {
            if(this.stream != null) {
                try {
                    this.stream.close(-755307686);
                } catch(Exception e) {
                    /* empty */
                }
                this.stream = null;
            }
            this.stream = stream;
            sendHeader(urgent, 303807924);
            // A partial header, marker or payload from the old stream is meaningless on the new
            // one.
            smallBuffer.position = 0;
            current = null;
            resourceBuffer = null;
            blockProgress = 0;
            // Every activeCache entry goes back into priorityQueue; per entry highBudget rises by
            // one unit and highCount falls by one.
            for(;;) {
                MarkerRenderer entry = (MarkerRenderer)activeCache.firstNodeReset();
                if(null == entry)
                    break;
                CacheLinker.insert(priorityQueue, entry, entry.hash);
                highBudget += 546603723;
                highCount -= -1876691425;
            }
            // An i of 3 throws here, after urgent entries have moved but before the prefetch ones.
            if(i == 3)
                throw new IllegalStateException();
            // Every waitingCache entry goes back onto pendingRequests via add and into
            // pendingCache; per entry lowBudget gains one unit and lowCount loses one.
            for(;;) {
                MarkerRenderer other = (MarkerRenderer)waitingCache.firstNodeReset();
                if(other == null)
                    break;
                pendingRequests.add(other);
                CacheLinker.insert(pendingCache, other, other.hash);
                lowBudget -= 1460641905;
                lowCount -= 1965079801;
            }
            if(i == 3)
                throw new IllegalStateException();
            // With a nonzero key, the 4-byte message [4, key, 0, 0] announces it; a failed write
            // drops the new stream at once.
            if(0 != xorKey) {
                if(i == 3)
                    throw new IllegalStateException();
                try {
                    Buffer2 header = new Buffer2(4);
                    header.writeByte(4, -1261959027);
                    header.writeByte(xorKey, -249485072);
                    header.writeShortBE(0, (byte) 78);
                    this.stream.write(header.data, 0, 4, (byte) 102);
                } catch(IOException e) {
                    try {
                        this.stream.close(791366381);
                    } catch(Exception closeError) {
                        /* empty */
                    }
                    ioErrors += 2093735613;
                    this.stream = null;
                }
            }
            // Restart the idle count and the clock so time spent switching is not counted.
            idleTicks = 0;
            lastTime = Clock.now((short) -16739) * -8476571302349334185L;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.ae(" + ')');
        }
    }

    /**
     * Progress for a key: 0 unless it is the current download, otherwise resourceBuffer.position
     * scaled by 1505343712, divided by the payload end, plus 1.
     */
    public static int getBlockProgress(ResourceLoader loader, int groupId, int fileId) {
        if(loader == null)
            loader.pumpRequestsFast();
        if(loader.current != null && ((MarkerRenderer)loader.current).hash == fileId + (groupId << 16))
            return 1505343712 * loader.resourceBuffer.position / (loader.resourceBuffer.data.length - loader.current.mode) + 1;
        return 0;
    }

    /**
     * Thin wrapper over the locked enqueue, passing a fixed guard value.
     */
    public void requestResource(Cache cache, int groupId, int fileId, int slot, byte mode, boolean urgent) {
        enqueue(cache, groupId, fileId, slot, mode, urgent, (short)30240);
    }

    /**
     * Closes and clears the stream and ignores close failures. Queue state is untouched, so a
     * later connect re-queues sent entries.
     */
    public static void closeStream(ResourceLoader loader) {
        if(null != loader.stream) {
            try {
                loader.stream.close(-504752772);
            } catch(Exception e) {
                /* empty */
            }
            loader.stream = null;
        }
    }

    /**
     * Adds one request under the loader's lock unless the key is already known. A key queued or
     * sent as urgent is ignored, a pending prefetch key is promoted when the new request is
     * urgent, a prefetch request for a key already sent is dropped, and any other request makes a
     * new entry.
     */
    void enqueue(Cache cache, int groupId, int fileId, int slot, byte mode, boolean urgent, short i) {
        synchronized(this) {
            boolean isUrgent = urgent;
            byte entryMode = mode;
            int entrySlot = slot;
            int file = fileId;
            int group = groupId;
            Cache owner = cache;
            ResourceLoader loader = this;
            // guard is always 30240, so none of the checks against 2047 below ever throws and the
            // parameter i has no effect.
            int guard = 30240;
            try {
                long key = (group << 16) + file;
                // Already queued or already sent as urgent: nothing to do, whatever urgent says.
                if(null != (MarkerRenderer)GroupNode.find(loader.priorityQueue, key))
                    return;
                if(null != (MarkerRenderer)GroupNode.find(loader.activeCache, key)) {
                    if(guard <= 2047)
                        throw new IllegalStateException();
                    return;
                }
                MarkerRenderer entry
                    = (MarkerRenderer)GroupNode.find(loader.pendingCache, key);
                // Promotion takes the entry off the prefetch list, puts it into priorityQueue, and
                // shifts one unit from lowBudget to highBudget. A repeated prefetch request leaves
                // the entry where it is.
                if(entry != null) {
                    if(guard > 2047 && isUrgent) {
                        if(guard <= 2047)
                            throw new IllegalStateException();
                        NodeLink2.unlink(entry);
                        CacheLinker.insert(loader.priorityQueue, entry, key);
                        loader.lowBudget -= -1460641905;
                        loader.highBudget += 546603723;
                    }
                } else {
                    if(!isUrgent) {
                        if(guard <= 2047)
                            throw new IllegalStateException();
                        // A prefetch request for a key already sent as prefetch is dropped. An
                        // urgent request skips this test and gets its own new entry in
                        // priorityQueue.
                        if((MarkerRenderer)GroupNode.find(loader.waitingCache, key) != null)
                            return;
                    }
                    // slot holds the expected CRC, stored scaled, and mode is the count of
                    // trailing bytes reserved in the download buffer.
                    MarkerRenderer newEntry = new MarkerRenderer();
                    newEntry.handler = owner;
                    newEntry.slot = entrySlot * 1548652619;
                    newEntry.mode = entryMode;
                    if(isUrgent) {
                        if(guard <= 2047)
                            throw new IllegalStateException();
                        CacheLinker.insert(loader.priorityQueue, newEntry, key);
                        loader.highBudget += 546603723;
                    } else {
                        // New prefetch entries are listed and key-indexed together, which the
                        // pump's removal steps depend on.
                        loader.pendingRequests.insertFirst(newEntry);
                        CacheLinker.insert(loader.pendingCache, newEntry, key);
                        loader.lowBudget -= 1460641905;
                    }
                }
            } catch(RuntimeException e) {
                throw ExceptionWrapper.wrap(e,"uk.ap(" + ')');
            }
        }
    }

    /**
     * Static copy of enqueue without the lock or guard, with the same rules for duplicates and
     * promotion.
     */
    public static void enqueueStatic(ResourceLoader loader, Cache cache, int groupId, int fileId, int slot, byte mode, boolean urgent) {
        if(loader == null)
            loader.evictFromPendingCache(groupId, groupId);
        long key = (groupId << 16) + fileId;
        if(null != (MarkerRenderer)GroupNode.find(loader.priorityQueue, key))
            return;
        if(null != (MarkerRenderer)GroupNode.find(loader.activeCache, key))
            return;
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(loader.pendingCache, key);
        if(entry != null) {
            if(urgent) {
                NodeLink2.unlink(entry);
                CacheLinker.insert(loader.priorityQueue, entry, key);
                loader.lowBudget -= -1460641905;
                loader.highBudget += 546603723;
            }
        } else {
            if(!urgent && (MarkerRenderer)GroupNode.find(loader.waitingCache, key) != null)
                return;
            MarkerRenderer nentry = new MarkerRenderer();
            nentry.handler = cache;
            nentry.slot = slot * 1548652619;
            nentry.mode = mode;
            if(urgent) {
                CacheLinker.insert(loader.priorityQueue, nentry, key);
                loader.highBudget += 546603723;
            } else {
                loader.pendingRequests.insertFirst(nentry);
                CacheLinker.insert(loader.pendingCache, nentry, key);
                loader.lowBudget -= 1460641905;
            }
        }
    }

    /**
     * With a stream present, an i of 423692425 or less throws IllegalStateException before
     * anything is closed; otherwise the stream is closed and cleared.
     */
    public static void resetStreamStatic(ResourceLoader loader, int i) {
        if(loader == null) {
            loader.closeConnection(i);
            return;
        }
        try {
            if(null != loader.stream) {
                if(i <= 423692425)
                    throw new IllegalStateException();
                try {
                    loader.stream.close(-589480874);
                } catch(Exception e) {
                    /* empty */
                }
                loader.stream = null;
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.af(" + ')');
        }
    }

    /**
     * The urgent part matches countRequests; the prefetch part uses its own multipliers.
     */
    public static int countPendingWeighted(ResourceLoader loader, boolean urgent, boolean prefetch) {
        if(loader == null)
            loader.pumpRequestsFast();
        int count = 0;
        if(urgent)
            count += -614332961 * loader.highCount + 48321251 * loader.highBudget;
        if(prefetch)
            count += loader.lowBudget * 973202015 + 1999999698 * loader.lowCount;
        return count;
    }

    /**
     * Sends the 4-byte status message [2 or 3, 0, 0, 0], using 2 when urgent and 3 otherwise. A
     * failed write closes and clears the stream.
     */
    public static void writeStatus(ResourceLoader loader, boolean urgent) {
        if(null == loader.stream)
            return;
        try {
            Buffer2 header = new Buffer2(4);
            header.writeByte(urgent ? 2 : 3, -944939368);
            header.write24(0, (byte) -89);
            loader.stream.write(header.data, 0, 4, (byte) 6);
        } catch(IOException e) {
            try {
                loader.stream.close(-971700536);
            } catch(Exception closeError) {
                /* empty */
            }
            loader.ioErrors += 938469671;
            loader.stream = null;
        }
    }

    /**
     * Instance form of getBlockProgress with a guard: while a download is in progress, an i of
     * 1051708949 or less throws.
     */
    int getCurrentProgress(int groupId, int fileId, int i) {
        try {
            long key = fileId + (groupId << 16);
            if(current != null) {
                if(i <= 1051708949)
                    throw new IllegalStateException();
                if(((MarkerRenderer)current).hash == key)
                    return 1542599713 * resourceBuffer.position / (resourceBuffer.data.length - current.mode) + 1;
                if(i <= 1051708949)
                    throw new IllegalStateException();
            }
            return 0;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.ai(" + ')');
        }
    }

    /**
     * Static form of pumpRequests acting on loader's fields, with the same steps and return
     * values.
     */
    public static boolean pumpRequestsStatic(ResourceLoader loader) {
        if(loader == null)
            loader.pumpAllRequests();
        long now = Clock.now((short) -29695);
        int elapsed = (int)(now - loader.lastTime * -8042353610417806745L);
        loader.lastTime = now * -8476571302349334185L;
        if(elapsed > 200)
            elapsed = 200;
        loader.idleTicks += elapsed * 5950751;
        if(0 == 307447113 * loader.lowCount && 0 == -614332961 * loader.highCount && loader.lowBudget * 1986518895 == 0 && loader.highBudget * 48321251 == 0)
            return true;
        if(null == loader.stream)
            return false;
        try {
            // Idle timeout handled like a read error.
            if(-1229164833 * loader.idleTicks > 30000)
                throw new IOException();
            while(-614332961 * loader.highCount < 200 && loader.highBudget * 48321251 > 0) {
                MarkerRenderer entry = (MarkerRenderer)loader.priorityQueue.firstNodeReset();
                Buffer2 header = new Buffer2(4);
                header.writeByte(1, -70450021);
                header.write24((int) entry.hash, (byte) 9);
                loader.stream.write(header.data, 0, 4, (byte) 116);
                CacheLinker.insert(loader.activeCache, entry, entry.hash);
                loader.highBudget -= 546603723;
                loader.highCount -= 1876691425;
            }
            // Prefetch sends stop at 200 outstanding or when nothing is pending.
            while(loader.lowCount * 307447113 < 200 && loader.lowBudget * 1986518895 > 0) {
                MarkerRenderer entry = (MarkerRenderer)loader.pendingRequests.first();
                Buffer2 header = new Buffer2(4);
                header.writeByte(0, -1194896704);
                header.write24((int) entry.hash, (byte) -105);
                loader.stream.write(header.data, 0, 4, (byte) 32);
                NodeLink2.unlink(entry);
                CacheLinker.insert(loader.waitingCache, entry, entry.hash);
                loader.lowBudget -= -1460641905;
                loader.lowCount += 1965079801;
            }
            // Up to 100 passes, returning true as soon as no bytes are available.
            for(int pass = 0; pass < 100; pass++) {
                int available = loader.stream.available((byte) -97);
                if(available < 0)
                    throw new IOException();
                if(0 == available)
                    return true;
                loader.idleTicks = 0;
                int want = 0;
                if(loader.current == null)
                    want = 8;
                else if(801729023 * loader.blockProgress == 0)
                    want = 1;
                if(want > 0) {
                    int chunk = want - -288102741 * loader.smallBuffer.position;
                    if(chunk > available)
                        chunk = available;
                    loader.stream.read(loader.smallBuffer.data, loader.smallBuffer.position * -288102741, chunk, 2003366318);
                    if(0 != loader.xorKey) {
                        for(int k = 0; k < chunk; k++)
                            loader.smallBuffer.data[loader.smallBuffer.position * -288102741 + k] ^= loader.xorKey;
                    }
                    loader.smallBuffer.position += 1044177923 * chunk;
                    if(-288102741 * loader.smallBuffer.position < want)
                        return true;
                    if(loader.current == null) {
                        loader.smallBuffer.position = 0;
                        int groupId = loader.smallBuffer.readUnsignedByte(1458974663);
                        int fileId = Buffer2.readUnsignedShortStatic(loader.smallBuffer, 431102802);
                        int typeFlag = loader.smallBuffer.readUnsignedByte(1458974663);
                        int payloadLength = Buffer2.readIntStatic(loader.smallBuffer, -1585079382);
                        if(payloadLength < 0 || payloadLength > Integer.MAX_VALUE - 9 - Byte.MAX_VALUE)
                            throw new IOException();
                        long key = (groupId << 16) + fileId;
                        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(loader.activeCache, key);
                        loader.primary = true;
                        if(entry == null) {
                            entry = (MarkerRenderer)GroupNode.find(loader.waitingCache, key);
                            loader.primary = false;
                        }
                        if(entry == null)
                            throw new IOException();
                        // A type flag of 0 gives a 5-byte header, anything else 9.
                        int headerSize = 0 == typeFlag ? 5 : 9;
                        loader.current = entry;
                        loader.resourceBuffer = new Buffer2(payloadLength + headerSize + loader.current.mode);
                        loader.resourceBuffer.writeByte(typeFlag, -521931408);
                        loader.resourceBuffer.writeInt(payloadLength, 369176363);
                        loader.blockProgress = 1117040632;
                        loader.smallBuffer.position = 0;
                    } else if(0 == 801729023 * loader.blockProgress) {
                        // Marker byte -1 continues the payload; any other byte starts a new
                        // header.
                        if(-1 == loader.smallBuffer.data[0]) {
                            loader.blockProgress = -934111745;
                            loader.smallBuffer.position = 0;
                        } else
                            loader.current = null;
                    }
                } else {
                    int payloadEnd = loader.resourceBuffer.data.length - loader.current.mode;
                    int count = 512 - loader.blockProgress * 801729023;
                    if(count > payloadEnd - loader.resourceBuffer.position * -288102741)
                        count = payloadEnd - -288102741 * loader.resourceBuffer.position;
                    if(count > available)
                        count = available;
                    loader.stream.read(loader.resourceBuffer.data, loader.resourceBuffer.position * -288102741, count, 1963407955);
                    if(0 != loader.xorKey) {
                        for(int k = 0; k < count; k++)
                            loader.resourceBuffer.data[k + -288102741 * loader.resourceBuffer.position] ^= loader.xorKey;
                    }
                    loader.resourceBuffer.position += count * 1044177923;
                    loader.blockProgress += count * -934111745;
                    if(loader.resourceBuffer.position * -288102741 == payloadEnd) {
                        if(16711935L == loader.current.hash) {
                            loader.completedBuffer = loader.resourceBuffer;
                            for(int k = 0; k < 256; k++) {
                                Cache cache = loader.listeners[k];
                                if(cache != null)
                                    dispatchListenerStatic(loader, cache, k, -1935535398);
                            }
                        } else {
                            loader.crc.reset();
                            loader.crc.update(loader.resourceBuffer.data, 0, payloadEnd);
                            // CRC mismatch: drop the stream and choose a nonzero XOR key for the
                            // next connect.
                            if((int) loader.crc.getValue() != loader.current.slot * -284640925) {
                                try {
                                    loader.stream.close(432790989);
                                } catch(Exception e) {
                                    /* empty */
                                }
                                loader.failCount -= 720971821;
                                loader.stream = null;
                                loader.xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }
                            loader.failCount = 0;
                            loader.ioErrors = 0;
                            Cache.storeEntry(loader.current.handler, (int) (loader.current.hash & 0xffffL), loader.resourceBuffer.data, (loader.current.hash & 0xff0000L) == 16711680L, loader.primary, -246508400);
                        }
                        // Completion frees the entry's key and one outstanding slot.
                        loader.current.unlinkSelf();
                        if(loader.primary)
                            loader.highCount -= -1876691425;
                        else
                            loader.lowCount -= 1965079801;
                        loader.blockProgress = 0;
                        loader.current = null;
                        loader.resourceBuffer = null;
                    } else {
                        if(512 != 801729023 * loader.blockProgress)
                            return true;
                        loader.blockProgress = 0;
                    }
                }
            }
            return true;
        } catch(IOException e) {
            try {
                loader.stream.close(997456669);
            } catch(Exception closeError) {
                /* empty */
            }
            loader.ioErrors += 2093735613;
            loader.stream = null;
            return false;
        }
    }

    /**
     * Looks up a pending prefetch entry and passes it to pendingRequests.add. Keys that are not
     * pending are ignored, and the entry stays in pendingCache.
     */
    void removeFromPending(int groupId, int fileId) {
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, fileId + (groupId << 16));
        if(null == entry)
            return;
        pendingRequests.add(entry);
    }

    /**
     * Another copy of pumpRequests with the same behaviour, so a change to the transfer steps has
     * to be made in every copy.
     */
    public boolean pumpRequestsFast() {
        long now = Clock.now((short) -5654);
        int elapsed = (int)(now - lastTime * -8042353610417806745L);
        lastTime = now * -8476571302349334185L;
        if(elapsed > 200)
            elapsed = 200;
        idleTicks += elapsed * 5950751;
        if(0 == 307447113 * lowCount && 0 == -614332961 * highCount && lowBudget * 1986518895 == 0 && highBudget * 48321251 == 0)
            return true;
        if(null == stream)
            return false;
        try {
            // Idle limit reached: drop the stream through the catch below.
            if(-1229164833 * idleTicks > 30000)
                throw new IOException();
            // Urgent requests are sent before prefetch ones in every call.
            while(-614332961 * highCount < 200 && highBudget * 48321251 > 0) {
                MarkerRenderer entry = (MarkerRenderer)priorityQueue.firstNodeReset();
                Buffer2 header = new Buffer2(4);
                header.writeByte(1, -1784559904);
                header.write24((int) entry.hash, (byte) 42);
                stream.write(header.data, 0, 4, (byte) 51);
                CacheLinker.insert(activeCache, entry, entry.hash);
                highBudget -= 546603723;
                highCount -= 1876691425;
            }
            while(lowCount * 307447113 < 200 && lowBudget * 1986518895 > 0) {
                MarkerRenderer entry = (MarkerRenderer)pendingRequests.first();
                Buffer2 header = new Buffer2(4);
                header.writeByte(0, 3361644);
                header.write24((int) entry.hash, (byte) -36);
                stream.write(header.data, 0, 4, (byte) 41);
                NodeLink2.unlink(entry);
                CacheLinker.insert(waitingCache, entry, entry.hash);
                lowBudget -= -1460641905;
                lowCount += 1965079801;
            }
            for(int pass = 0; pass < 100; pass++) {
                int available = stream.available((byte) -66);
                if(available < 0)
                    throw new IOException();
                if(0 == available)
                    return true;
                idleTicks = 0;
                int want = 0;
                if(current == null)
                    want = 8;
                else if(801729023 * blockProgress == 0)
                    want = 1;
                if(want > 0) {
                    int chunk = want - -288102741 * smallBuffer.position;
                    if(chunk > available)
                        chunk = available;
                    stream.read(smallBuffer.data, smallBuffer.position * -288102741, chunk, 1951546650);
                    if(0 != xorKey) {
                        for(int k = 0; k < chunk; k++)
                            smallBuffer.data[smallBuffer.position * -288102741 + k] ^= xorKey;
                    }
                    smallBuffer.position += 1044177923 * chunk;
                    if(-288102741 * smallBuffer.position < want)
                        return true;
                    if(current == null) {
                        smallBuffer.position = 0;
                        int groupId = smallBuffer.readUnsignedByte(1458974663);
                        int fileId = Buffer2.readUnsignedShortStatic(smallBuffer, 431102802);
                        int typeFlag = smallBuffer.readUnsignedByte(1458974663);
                        int payloadLength = Buffer2.readIntStatic(smallBuffer, -1319636065);
                        // Length bound keeps the buffer size from overflowing int.
                        if(payloadLength < 0 || payloadLength > Integer.MAX_VALUE - 9 - Byte.MAX_VALUE)
                            throw new IOException();
                        long key = (groupId << 16) + fileId;
                        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(activeCache, key);
                        primary = true;
                        if(entry == null) {
                            entry = (MarkerRenderer)GroupNode.find(waitingCache, key);
                            primary = false;
                        }
                        // An unmatched key drops the stream.
                        if(entry == null)
                            throw new IOException();
                        int headerSize = 0 == typeFlag ? 5 : 9;
                        current = entry;
                        resourceBuffer = new Buffer2(payloadLength + headerSize + current.mode);
                        resourceBuffer.writeByte(typeFlag, -1518585689);
                        resourceBuffer.writeInt(payloadLength, 369176363);
                        blockProgress = 1117040632;
                        smallBuffer.position = 0;
                    } else if(0 == 801729023 * blockProgress) {
                        // -1 continues the current payload; any other byte abandons it.
                        if(-1 == smallBuffer.data[0]) {
                            blockProgress = -934111745;
                            smallBuffer.position = 0;
                        } else
                            current = null;
                    }
                } else {
                    int payloadEnd = resourceBuffer.data.length - current.mode;
                    int count = 512 - blockProgress * 801729023;
                    if(count > payloadEnd - resourceBuffer.position * -288102741)
                        count = payloadEnd - -288102741 * resourceBuffer.position;
                    if(count > available)
                        count = available;
                    stream.read(resourceBuffer.data, resourceBuffer.position * -288102741, count, 2068202897);
                    if(0 != xorKey) {
                        for(int k = 0; k < count; k++)
                            resourceBuffer.data[k + -288102741 * resourceBuffer.position] ^= xorKey;
                    }
                    resourceBuffer.position += count * 1044177923;
                    blockProgress += count * -934111745;
                    if(resourceBuffer.position * -288102741 == payloadEnd) {
                        if(16711935L == current.hash) {
                            completedBuffer = resourceBuffer;
                            for(int k = 0; k < 256; k++) {
                                Cache cache = listeners[k];
                                if(cache != null)
                                    dispatchListenerStatic(this, cache, k, -1935535398);
                            }
                        } else {
                            crc.reset();
                            crc.update(resourceBuffer.data, 0, payloadEnd);
                            // A checksum mismatch returns false after dropping the stream.
                            if((int) crc.getValue() != current.slot * -284640925) {
                                try {
                                    stream.close(-1211124151);
                                } catch(Exception e) {
                                    /* empty */
                                }
                                failCount -= 720971821;
                                stream = null;
                                xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }
                            failCount = 0;
                            ioErrors = 0;
                            Cache.storeEntry(current.handler, (int) (current.hash & 0xffffL), resourceBuffer.data, (current.hash & 0xff0000L) == 16711680L, primary, 304186787);
                        }
                        current.unlinkSelf();
                        if(primary)
                            highCount -= -1876691425;
                        else
                            lowCount -= 1965079801;
                        blockProgress = 0;
                        current = null;
                        resourceBuffer = null;
                    } else {
                        // Partial block: wait for more bytes.
                        if(512 != 801729023 * blockProgress)
                            return true;
                        blockProgress = 0;
                    }
                }
            }
            return true;
        } catch(IOException e) {
            try {
                stream.close(153011573);
            } catch(Exception closeError) {
                /* empty */
            }
            ioErrors += 2093735613;
            stream = null;
            return false;
        }
    }

    /**
     * Unlocked copy of enqueue's rules: ignore keys queued or sent as urgent, promote a pending
     * prefetch key on an urgent request, ignore a repeated prefetch of a key already sent,
     * otherwise create the entry.
     */
    void enqueueLow(Cache cache, int groupId, int fileId, int slot, byte mode, boolean urgent) {
        long key = (groupId << 16) + fileId;
        if(null != (MarkerRenderer)GroupNode.find(priorityQueue, key))
            return;
        if(null != (MarkerRenderer)GroupNode.find(activeCache, key))
            return;
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, key);
        if(entry != null) {
            if(urgent) {
                NodeLink2.unlink(entry);
                CacheLinker.insert(priorityQueue, entry, key);
                lowBudget -= -1460641905;
                highBudget += 546603723;
            }
        } else {
            if(!urgent && (MarkerRenderer)GroupNode.find(waitingCache, key) != null)
                return;
            MarkerRenderer nentry = new MarkerRenderer();
            nentry.handler = cache;
            nentry.slot = slot * 1548652619;
            nentry.mode = mode;
            if(urgent) {
                CacheLinker.insert(priorityQueue, nentry, key);
                highBudget += 546603723;
            } else {
                pendingRequests.insertFirst(nentry);
                CacheLinker.insert(pendingCache, nentry, key);
                lowBudget -= 1460641905;
            }
        }
    }

    /**
     * Same message as writeStatus; a failed write adds a different step to ioErrors.
     */
    public void sendStatus(boolean urgent) {
        if(null == stream)
            return;
        try {
            Buffer2 header = new Buffer2(4);
            header.writeByte(urgent ? 2 : 3, -1176276936);
            header.write24(0, (byte) -18);
            stream.write(header.data, 0, 4, (byte) 16);
        } catch(IOException e) {
            try {
                stream.close(25744198);
            } catch(Exception closeError) {
                /* empty */
            }
            ioErrors += 907903916;
            stream = null;
        }
    }

    /**
     * Same switching sequence as attachStream, without the guard argument or exception wrapping.
     */
    public void reconnect(SocketStream stream, boolean urgent) {
        if(this.stream != null) {
            try {
                this.stream.close(1960810562);
            } catch(Exception e) {
                /* empty */
            }
            this.stream = null;
        }
        this.stream = stream;
        sendHeader(urgent, 303807924);
        smallBuffer.position = 0;
        current = null;
        resourceBuffer = null;
        blockProgress = 0;
        // Sent urgent requests go back to priorityQueue, so the next pump's urgent loop resends
        // them before any prefetch.
        for(;;) {
            MarkerRenderer entry = (MarkerRenderer)activeCache.firstNodeReset();
            if(null == entry)
                break;
            CacheLinker.insert(priorityQueue, entry, entry.hash);
            highBudget += 546603723;
            highCount -= -1876691425;
        }
        // Sent prefetch requests go back onto the list and into pendingCache, to be resent in list
        // order.
        for(;;) {
            MarkerRenderer other = (MarkerRenderer)waitingCache.firstNodeReset();
            if(other == null)
                break;
            pendingRequests.add(other);
            CacheLinker.insert(pendingCache, other, other.hash);
            lowBudget -= 1460641905;
            lowCount -= 1965079801;
        }
        // A nonzero XOR key is announced to the new stream right after the status message.
        if(0 != xorKey) {
            try {
                Buffer2 header = new Buffer2(4);
                header.writeByte(4, -521554453);
                header.writeByte(xorKey, -469919434);
                header.writeShortBE(0, (byte) -3);
                this.stream.write(header.data, 0, 4, (byte) 89);
            } catch(IOException e) {
                try {
                    this.stream.close(-926471294);
                } catch(Exception closeError) {
                    /* empty */
                }
                ioErrors += 2093735613;
                this.stream = null;
            }
        }
        // The idle timer and clock start fresh for the new stream.
        idleTicks = 0;
        lastTime = Clock.now((short) -16385) * -8476571302349334185L;
    }

    /**
     * Starts disconnected with empty queues: 4096-bucket hash tables for the queues, 32 buckets
     * for activeCache, an 8-byte staging buffer, 256 listener slots and no XOR key. highMark and
     * lowMark start at fixed scaled values that bound the first listener registrations.
     */
    public ResourceLoader() {
        priorityQueue = new HashTable3(4096);
        highBudget = 0;
        highCount = 0;
        pendingRequests = new LinkedQueue();
        pendingCache = new HashTable3(4096);
        waitingCache = new HashTable3(4096);
        lowBudget = 0;
        lowCount = 0;
        activeCache = new HashTable3(32);
        smallBuffer = new Buffer2(8);
        blockProgress = 0;
        crc = new CRC32();
        listeners = new Cache[256];
        highMark = -1231747075;
        lowMark = 650846689;
        xorKey = 0;
    }

    /**
     * A third copy of the connect sequence, with the same steps and order.
     */
    public void connectStream(SocketStream stream, boolean urgent) {
        if(this.stream != null) {
            try {
                this.stream.close(-567100616);
            } catch(Exception e) {
                /* empty */
            }
            this.stream = null;
        }
        this.stream = stream;
        sendHeader(urgent, 303807924);
        smallBuffer.position = 0;
        current = null;
        resourceBuffer = null;
        blockProgress = 0;
        for(;;) {
            MarkerRenderer entry = (MarkerRenderer)activeCache.firstNodeReset();
            if(null == entry)
                break;
            CacheLinker.insert(priorityQueue, entry, entry.hash);
            highBudget += 546603723;
            highCount -= -1876691425;
        }
        for(;;) {
            MarkerRenderer other = (MarkerRenderer)waitingCache.firstNodeReset();
            if(other == null)
                break;
            pendingRequests.add(other);
            CacheLinker.insert(pendingCache, other, other.hash);
            lowBudget -= 1460641905;
            lowCount -= 1965079801;
        }
        if(0 != xorKey) {
            try {
                Buffer2 header = new Buffer2(4);
                header.writeByte(4, -1523272137);
                header.writeByte(xorKey, -156446525);
                header.writeShortBE(0, (byte) -28);
                this.stream.write(header.data, 0, 4, (byte) 37);
            } catch(IOException e) {
                try {
                    this.stream.close(1453912047);
                } catch(Exception closeError) {
                    /* empty */
                }
                ioErrors += 2093735613;
                this.stream = null;
            }
        }
        idleTicks = 0;
        lastTime = Clock.now((short) -10605) * -8476571302349334185L;
    }

    /**
     * Registers a cache as listener at index. Urgent caches without checkCrc need an index above
     * highMark and pull lowMark down to it; non-urgent caches need an index below lowMark and push
     * highMark up to it. For example, after a non-urgent cache at 4, an urgent one at 4 throws
     * while one at 9 is accepted. If completedBuffer is present the cache is served now; otherwise
     * a request for file 255 of group ItemType.TYPE_255.value * 1248972653 is queued and the cache
     * waits in listeners[index].
     */
    public static void registerListenerStatic(ResourceLoader loader, Cache cache, int index, int i) {
        if(loader == null) {
            loader.dispatchOrRegister(cache, index, index);
            return;
        }
        try {
            if(cache.urgent) {
                if(i == -905181130)
                    throw new IllegalStateException();
                if(!cache.checkCrc) {
                    if(i == -905181130)
                        throw new IllegalStateException();
                    if(index <= -1995869525 * loader.highMark) {
                        if(i == -905181130)
                            throw new IllegalStateException();
                        throw new RuntimeException("");
                    }
                    if(index < -268878113 * loader.lowMark) {
                        if(i == -905181130)
                            throw new IllegalStateException();
                        loader.lowMark = 187825439 * index;
                    }
                }
            } else {
                // With i equal to -905181130, a non-urgent index at or above lowMark returns
                // quietly instead of throwing.
                if(index >= -268878113 * loader.lowMark) {
                    if(i == -905181130)
                        return;
                    throw new RuntimeException("");
                }
                if(index > -1995869525 * loader.highMark) {
                    if(i == -905181130)
                        throw new IllegalStateException();
                    loader.highMark = 1231747075 * index;
                }
            }
            if(null != loader.completedBuffer) {
                if(i == -905181130)
                    throw new IllegalStateException();
                dispatchListenerStatic(loader, cache, index, -1935535398);
            } else {
                // enqueue's duplicate check means many registrations still produce a single
                // request.
                loader.enqueue(null, ItemType.TYPE_255.value * 1248972653, 255, 0, (byte) 0, true, (short)10848);
                loader.listeners[index] = cache;
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.az(" + ')');
        }
    }

    /**
     * Same sum as countRequests.
     */
    public static int countActive(ResourceLoader loader, boolean urgent, boolean prefetch) {
        if(loader == null)
            loader.sendStatus(urgent);
        int count = 0;
        if(urgent)
            count += -614332961 * loader.highCount + 48321251 * loader.highBudget;
        if(prefetch)
            count += loader.lowBudget * 1986518895 + 307447113 * loader.lowCount;
        return count;
    }

    /**
     * Unlocked instance form of the registration rules in registerListenerStatic, without the
     * guard argument.
     */
    void dispatchListener(Cache cache, int index) {
        if(cache.urgent) {
            if(!cache.checkCrc) {
                if(index <= -1995869525 * highMark)
                    throw new RuntimeException("");
                if(index < -268878113 * lowMark)
                    lowMark = 187825439 * index;
            }
        } else {
            if(index >= -268878113 * lowMark)
                throw new RuntimeException("");
            if(index > -1995869525 * highMark)
                highMark = 1231747075 * index;
        }
        // Immediate dispatch when the response is already held; otherwise the cache waits in its
        // slot until the pump completes that response.
        if(null != completedBuffer)
            dispatchListenerStatic(this, cache, index, -1935535398);
        else {
            enqueue(null, ItemType.TYPE_255.value * 1248972653, 255, 0, (byte) 0, true, (short)9520);
            listeners[index] = cache;
        }
    }

    /**
     * Reads listener record index from completedBuffer: 8 bytes at offset index * 8 + 5, skipping
     * the 5 local header bytes. For example, index 3 reads bytes 29..36 as two ints.
     */
    void readBlockFor(Cache cache, int index) {
        int offset = index * 8 + 5;
        int hi = 0;
        int lo = 0;
        // A record past the end of the buffer reads as hi = lo = 0.
        if(offset <= completedBuffer.data.length - 8) {
            completedBuffer.position = offset * 1044177923;
            hi = Buffer2.readIntStatic(completedBuffer, -2021362077);
            lo = Buffer2.readIntStatic(completedBuffer, -645962282);
        }
        // An all-zero record resets an urgent cache's arrays and is an error for any other cache;
        // a nonzero record goes to requestLoad.
        if(0 == hi && lo == 0) {
            if(cache.urgent)
                cache.resetArrays((byte) 1);
            else
                throw new RuntimeException("");
        } else
            cache.requestLoad(hi, lo, (byte) -107);
    }

    /**
     * Same registration rules and dispatch as dispatchListener.
     */
    void registerListenerLate(Cache cache, int index) {
        if(cache.urgent) {
            if(!cache.checkCrc) {
                if(index <= -1995869525 * highMark)
                    throw new RuntimeException("");
                if(index < -268878113 * lowMark)
                    lowMark = 187825439 * index;
            }
        } else {
            if(index >= -268878113 * lowMark)
                throw new RuntimeException("");
            if(index > -1995869525 * highMark)
                highMark = 1231747075 * index;
        }
        if(null != completedBuffer)
            dispatchListenerStatic(this, cache, index, -1935535398);
        else {
            enqueue(null, ItemType.TYPE_255.value * 1248972653, 255, 0, (byte) 0, true, (short)24049);
            listeners[index] = cache;
        }
    }

    /**
     * Static record reader used by the pumps and registration, with the same result as
     * readBlockFor plus a guard: an i other than -1935535398 returns or throws. Every shown caller
     * passes -1935535398.
     */
    public static void dispatchListenerStatic(ResourceLoader loader, Cache cache, int index, int i) {
        if(loader == null) {
            loader.readBlockStatic(cache, index, index);
            return;
        }
        try {
            int offset = index * 8 + 5;
            int hi = 0;
            int lo = 0;
            // For example, a 2053-byte buffer holds 256 records, and index 255 gives offset 2045,
            // exactly length - 8, the last record that fits.
            if(offset <= loader.completedBuffer.data.length - 8) {
                if(i != -1935535398)
                    return;
                loader.completedBuffer.position = offset * 1044177923;
                hi = Buffer2.readIntStatic(loader.completedBuffer, -642636925);
                lo = Buffer2.readIntStatic(loader.completedBuffer, -1299407201);
            }
            // hi 0 with a nonzero lo still reaches requestLoad; only both zero takes the
            // reset-or-throw branch.
            if(0 == hi) {
                if(i != -1935535398)
                    throw new IllegalStateException();
                if(lo == 0) {
                    if(i != -1935535398)
                        throw new IllegalStateException();
                    if(cache.urgent)
                        cache.resetArrays((byte) 25);
                    else
                        throw new RuntimeException("");
                    return;
                }
            }
            cache.requestLoad(hi, lo, (byte) -49);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.aj(" + ')');
        }
    }

    /**
     * Another unlocked copy of enqueue's rules for duplicates and promotion.
     */
    void enqueueNormal(Cache cache, int groupId, int fileId, int slot, byte mode, boolean urgent) {
        long key = (groupId << 16) + fileId;
        if(null != (MarkerRenderer)GroupNode.find(priorityQueue, key))
            return;
        if(null != (MarkerRenderer)GroupNode.find(activeCache, key))
            return;
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, key);
        if(entry != null) {
            if(urgent) {
                NodeLink2.unlink(entry);
                CacheLinker.insert(priorityQueue, entry, key);
                lowBudget -= -1460641905;
                highBudget += 546603723;
            }
        } else {
            if(!urgent && (MarkerRenderer)GroupNode.find(waitingCache, key) != null)
                return;
            MarkerRenderer nentry = new MarkerRenderer();
            nentry.handler = cache;
            nentry.slot = slot * 1548652619;
            nentry.mode = mode;
            if(urgent) {
                CacheLinker.insert(priorityQueue, nentry, key);
                highBudget += 546603723;
            } else {
                pendingRequests.insertFirst(nentry);
                CacheLinker.insert(pendingCache, nentry, key);
                lowBudget -= 1460641905;
            }
        }
    }

    /**
     * Same record lookup and outcome as readBlockFor.
     */
    void readBlockAlt(Cache cache, int index) {
        int offset = index * 8 + 5;
        int hi = 0;
        int lo = 0;
        if(offset <= completedBuffer.data.length - 8) {
            completedBuffer.position = offset * 1044177923;
            hi = Buffer2.readIntStatic(completedBuffer, -1185396749);
            lo = Buffer2.readIntStatic(completedBuffer, -1987151368);
        }
        if(0 == hi && lo == 0) {
            if(cache.urgent)
                cache.resetArrays((byte) 74);
            else
                throw new RuntimeException("");
        } else
            cache.requestLoad(hi, lo, (byte) -26);
    }

    /**
     * Same as removeFromPending: a pending entry is passed to pendingRequests.add, and other keys
     * are ignored.
     */
    void evictFromPendingCache(int groupId, int fileId) {
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, fileId + (groupId << 16));
        if(null == entry)
            return;
        pendingRequests.add(entry);
    }

    /**
     * Same as removeFromPending.
     */
    void evictFromPendingCacheAlt(int groupId, int fileId) {
        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, fileId + (groupId << 16));
        if(null == entry)
            return;
        pendingRequests.add(entry);
    }

    /**
     * Sends the status message at the start of each connect, and writes nothing when there is no
     * stream. An i other than 303807924 throws when there is no stream or when urgent is true;
     * every shown caller passes 303807924.
     */
    public void sendHeader(boolean urgent, int i) {
        try {
            if(null == stream) {
                if(i != 303807924)
                    throw new IllegalStateException();
            } else {
                try {
                    Buffer2 header = new Buffer2(4);
                    int req;
                    if(urgent) {
                        if(i != 303807924)
                            throw new IllegalStateException();
                        req = 2;
                    } else
                        req = 3;
                    header.writeByte(req, -1234502082);
                    header.write24(0, (byte) -15);
                    stream.write(header.data, 0, 4, (byte) 28);
                } catch(IOException e) {
                    try {
                        stream.close(103821325);
                    } catch(Exception closeError) {
                        /* empty */
                    }
                    // A failed write closes the stream and leaves it null, which the connect
                    // methods then carry on with.
                    ioErrors += 2093735613;
                    stream = null;
                }
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.ah(" + ')');
        }
    }

    /**
     * A fourth copy of the registration rules and dispatch.
     */
    void registerListenerNext(Cache cache, int index) {
        if(cache.urgent) {
            if(!cache.checkCrc) {
                if(index <= -1995869525 * highMark)
                    throw new RuntimeException("");
                if(index < -268878113 * lowMark)
                    lowMark = 187825439 * index;
            }
        } else {
            if(index >= -268878113 * lowMark)
                throw new RuntimeException("");
            if(index > -1995869525 * highMark)
                highMark = 1231747075 * index;
        }
        if(null != completedBuffer)
            dispatchListenerStatic(this, cache, index, -1935535398);
        else {
            enqueue(null, ItemType.TYPE_255.value * 1248972653, 255, 0, (byte) 0, true, (short)6296);
            listeners[index] = cache;
        }
    }

    /**
     * Registration shaped like registerListenerStatic: an index check chosen by cache.urgent and
     * checkCrc, then either dispatch through dispatchListenerStatic or an urgent enqueue with the
     * cache stored in listeners[index].
     */
    void dispatchOrRegister(Cache cache, int index, int i) {
        try {
            if(cache.urgent) {
                if(i == -905181130)
                    throw new IllegalStateException();
                if(!cache.checkCrc) {
                    if(i == -905181130)
                        throw new IllegalStateException();
                    if(index <= -1995869525 * lowBudget) {
                        if(i == -905181130)
                            throw new IllegalStateException();
                        throw new RuntimeException("");
                    }
                    if(index < -268878113 * highBudget) {
                        if(i == -905181130)
                            throw new IllegalStateException();
                        lowMark = 187825439 * index;
                    }
                }
            } else {
                if(index >= -268878113 * idleTicks) {
                    if(i == -905181130)
                        return;
                    throw new RuntimeException("");
                }
                if(index > -1995869525 * lowCount) {
                    if(i == -905181130)
                        throw new IllegalStateException();
                    highMark = 1231747075 * index;
                }
            }
            if(null != resourceBuffer) {
                if(i == -905181130)
                    throw new IllegalStateException();
                dispatchListenerStatic(this, cache, index, -1935535398);
            } else {
                enqueue(null, ItemType.TYPE_255.value * 1248972653, 255, 0, (byte) 0, true, (short)10848);
                listeners[index] = cache;
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.az(" + ')');
        }
    }

    /**
     * Instance form of dispatchListenerStatic that reads this loader's completedBuffer, with the
     * same guard on i.
     */
    void readBlockStatic(Cache cache, int index, int i) {
        try {
            int offset = index * 8 + 5;
            int hi = 0;
            int lo = 0;
            if(offset <= completedBuffer.data.length - 8) {
                if(i != -1935535398)
                    return;
                completedBuffer.position = offset * 1044177923;
                hi = Buffer2.readIntStatic(completedBuffer, -642636925);
                lo = Buffer2.readIntStatic(completedBuffer, -1299407201);
            }
            if(0 == hi) {
                if(i != -1935535398)
                    throw new IllegalStateException();
                if(lo == 0) {
                    if(i != -1935535398)
                        throw new IllegalStateException();
                    if(cache.urgent)
                        cache.resetArrays((byte) 25);
                    else
                        throw new RuntimeException("");
                    return;
                }
            }
            cache.requestLoad(hi, lo, (byte) -49);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.aj(" + ')');
        }
    }

    /**
     * Same as closeStream.
     */
    public static void disconnectStream(ResourceLoader loader) {
        if(null != loader.stream) {
            try {
                loader.stream.close(-1940712565);
            } catch(Exception e) {
                /* empty */
            }
            loader.stream = null;
        }
    }

    /**
     * Under the loader's lock, moves a pending prefetch entry with
     * pendingRequests.insertBeforeTail; keys that are not pending are ignored. guard is always 28,
     * so the check never throws.
     */
    void touchEntry(int groupId, int fileId, byte i) {
        synchronized(this) {
            int file = fileId;
            int group = groupId;
            ResourceLoader loader = this;
            int guard = 28;
            try {
                MarkerRenderer entry
                    = ((MarkerRenderer)
                       GroupNode.find(loader.pendingCache,
                                      file + (group << 16)));
                if(null == entry) {
                    if(guard <= 1)
                        throw new IllegalStateException();
                } else
                    loader.pendingRequests.insertBeforeTail(entry);
            } catch(RuntimeException e) {
                throw ExceptionWrapper.wrap(e, "uk.aa(" + ')');
            }
        }
    }

    /**
     * Instance form of resetStreamStatic, with the same guard on i.
     */
    public void closeConnection(int i) {
        try {
            if(null != stream) {
                if(i <= 423692425)
                    throw new IllegalStateException();
                try {
                    stream.close(-589480874);
                } catch(Exception e) {
                    /* empty */
                }
                stream = null;
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrap(e,"uk.af(" + ')');
        }
    }

    /**
     * Locked like touchEntry, but re-links the entry with pendingRequests.add instead of
     * insertBeforeTail.
     */
    public static void touchEntryStatic(ResourceLoader loader, int groupId, int fileId, byte i) {
        if(loader == null)
            loader.touchEntry(groupId, groupId, i);
        synchronized(loader) {
            int file = fileId;
            int group = groupId;
            ResourceLoader target = loader;
            int guard = 28;
            try {
                MarkerRenderer entry
                    = ((MarkerRenderer)
                       GroupNode.find(target.pendingCache,
                                      file + (group << 16)));
                if(null == entry) {
                    if(guard <= 1)
                        throw new IllegalStateException();
                } else
                    target.pendingRequests.add(entry);
            } catch(RuntimeException e) {
                throw ExceptionWrapper.wrap(e, "uk.aa(" + ')');
            }
        }
    }

    /**
     * Follows the outline of pumpRequests (clock step, two send loops, capped read passes,
     * completion handling) using its own fields and constants, and returns true when idle or
     * waiting and false when the stream is missing or dropped.
     */
    public boolean pumpAllRequests() {
        long now = Clock.now((short) -5654);
        int elapsed = (int)(now - lastTime * -8042353610417806745L);
        lastTime = now * -8476571302349334185L;
        if(elapsed > 200)
            elapsed = 200;
        highBudget = lowBudget + elapsed * -1931835575;
        if(0 == 886309116 * blockProgress && 0 == -614332961 * idleTicks && lowBudget * 1986518895 == 0 && idleTicks * -1368056588 == 0)
            return true;
        // No stream: false, as in the other pump methods.
        if(null == stream)
            return false;
        try {
            if(-1229164833 * lowMark > 30000)
                throw new IOException();
            while(1947912191 * lowMark < 646287074 && highBudget * 48321251 > 0) {
                MarkerRenderer entry = (MarkerRenderer)activeCache.nextNodeFromIter();
                Buffer2 header = new Buffer2(4);
                header.writeSmart(1, -1784559904);
                header.write24((int) entry.hash, (byte) 42);
                stream.write(header.data, 0, 4, (byte) 51);
                CacheLinker.insert(activeCache, entry, entry.hash);
                lowMark = highBudget - 735271608;
                lowBudget = highMark - 1876691425;
            }
            while(highBudget * 307447113 < -1796167805 && highMark * 569741355 > 0) {
                MarkerRenderer entry = (MarkerRenderer)pendingRequests.first();
                Buffer2 header = new Buffer2(4);
                header.writeByte(0, 3361644);
                header.writeByteAdd((int) entry.hash, (byte) -36);
                stream.write(header.data, 0, 4, (byte) 41);
                NodeLink2.unlink(entry);
                CacheLinker.insert(activeCache, entry, entry.hash);
                highMark = idleTicks + 1460641905;
                lowBudget = highMark - 1824063936;
            }
            for(int pass = 0; pass < 1529450068; pass++) {
                int pending = stream.available((byte) -66);
                if(pending < 0)
                    throw new IOException();
                // No bytes available: true, with partial state kept.
                if(0 == pending)
                    return true;
                lowBudget = 0;
                int want = 0;
                if(current == null)
                    want = 8;
                else if(801729023 * highCount == 0)
                    want = 1;
                if(want > 0) {
                    int chunk = want - -288102741 * smallBuffer.position;
                    if(chunk > pending)
                        chunk = pending;
                    stream.read(smallBuffer.data, smallBuffer.position * -288102741, chunk, 1951546650);
                    if(0 != xorKey) {
                        for(int k = 0; k < chunk; k++)
                            smallBuffer.data[smallBuffer.position * -288102741 + k] ^= xorKey;
                    }
                    smallBuffer.position += 1044177923 * chunk;
                    if(-288102741 * smallBuffer.position < want)
                        return true;
                    if(current == null) {
                        completedBuffer.position = 0;
                        int groupId = smallBuffer.readVarInt(1458974663);
                        int fileId = Buffer2.readUnsignedShortStatic(resourceBuffer, 431102802);
                        int typeFlag = resourceBuffer.readSigned24Alt2(1458974663);
                        int payloadLength = Buffer2.readIntStatic(completedBuffer, -1319636065);
                        if(payloadLength < 0 || payloadLength > Integer.MAX_VALUE - 9 - Byte.MAX_VALUE)
                            throw new IOException();
                        long key = (groupId << 16) + fileId;
                        MarkerRenderer entry = (MarkerRenderer)GroupNode.find(pendingCache, key);
                        primary = true;
                        if(entry == null) {
                            entry = (MarkerRenderer)GroupNode.find(pendingCache, key);
                            primary = false;
                        }
                        if(entry == null)
                            throw new IOException();
                        int headerSize = 0 == typeFlag ? 5 : 9;
                        current = entry;
                        completedBuffer = new Buffer2(payloadLength + headerSize + current.mode);
                        completedBuffer.writeByteComplement2(typeFlag);
                        smallBuffer.writeIntLE(payloadLength, 369176363);
                        highBudget = 399134472;
                        resourceBuffer.position = 0;
                    } else if(0 == -1411552210 * highCount) {
                        if(-1 == smallBuffer.data[0]) {
                            lowBudget = -1475947496;
                            smallBuffer.position = 0;
                        } else
                            current = null;
                    }
                } else {
                    int payloadEnd = completedBuffer.data.length - current.mode;
                    int count = 1399503712 - highCount * 801729023;
                    if(count > payloadEnd - resourceBuffer.position * 342912919)
                        count = payloadEnd - -903156302 * completedBuffer.position;
                    if(count > pending)
                        count = pending;
                    stream.read(completedBuffer.data, completedBuffer.position * -276862687, count, 2068202897);
                    if(0 != xorKey) {
                        for(int k = 0; k < count; k++)
                            smallBuffer.data[k + -288102741 * smallBuffer.position] ^= xorKey;
                    }
                    resourceBuffer.position += count * 1044177923;
                    lowCount = lowBudget + count * -38921711;
                    if(smallBuffer.position * -1390982043 == payloadEnd) {
                        if(16711935L == current.hash) {
                            resourceBuffer = completedBuffer;
                            for(int k = 0; k < 256; k++) {
                                Cache cache = listeners[k];
                                if(cache != null)
                                    dispatchListenerStatic(this, cache, k, -1935535398);
                            }
                        } else {
                            crc.reset();
                            crc.update(resourceBuffer.data, 0, payloadEnd);
                            // A checksum mismatch drops the stream and picks a new nonzero XOR
                            // key, as in the other pumps.
                            if((int) crc.getValue() != current.slot * -284640925) {
                                try {
                                    stream.close(-1211124151);
                                } catch(Exception e) {
                                    /* empty */
                                }
                                failCount -= 720971821;
                                stream = null;
                                xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }
                            ioErrors = 0;
                            failCount = 0;
                            Cache.storeEntry(current.handler, (int) (current.hash & 0xffffL), resourceBuffer.data, (current.hash & 0xff0000L) == 16711680L, primary, 304186787);
                        }
                        current.removeFromList();
                        if(primary)
                            highMark -= 1756016520;
                        else
                            idleTicks = highCount - 1965079801;
                        blockProgress = 0;
                        current = null;
                        resourceBuffer = null;
                    } else {
                        if(1141648763 != 89725474 * lowBudget)
                            return true;
                        lowMark = 0;
                    }
                }
            }
            return true;
        } catch(IOException e) {
            try {
                stream.close(153011573);
            } catch(Exception closeError) {
                /* empty */
            }
            ioErrors = failCount + 2093735613;
            stream = null;
            return false;
        }
    }
}
