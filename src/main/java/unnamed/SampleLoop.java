/*
 * Keeps a bounded history of input samples from a background loop. While running is true, every 50
 * ms the loop takes lock and, if count times 1876695133 is below 500, copies ClientState2's mouse
 * x, mouse y and a long value, each times a constant, into that slot of three parallel arrays. It
 * then adds 851999733 to count. run, sample, sampleSensors and runSampler all contain this same
 * loop, so any code reading the arrays must hold the same lock. Unrelated static helpers save
 * preferences, set login fields, look up records and send a trade packet.
 */
package unnamed;

import javax.net.ssl.HandshakeCompletedListener;

public class SampleLoop implements Runnable {

    /**
     * Its product with 1876695133 is the slot written next and is tested against 500; each stored
     * sample adds 851999733.
     */
    int count;

    /**
     * indices, intValues and longValues are parallel: one sample fills the same slot in all three.
     */
    int[] indices;
    int[] intValues;
    long[] longValues;
    /**
     * Monitor shared by the sampler and any reader of count and the three arrays.
     */
    Object lock;
    /**
     * The loop exits at its next check after this becomes false; a sleeping loop finishes its 50
     * ms wait first.
     */
    boolean running = true;
    static Cache cacheGroup;

    public static void runSampler(SampleLoop sampler) {
        if (sampler == null) {
            sampler.sampleSensors();
        }
        while (sampler.running) {
            synchronized (sampler.lock) {
                // Once the product reaches 500, each pass only sleeps, so no slot beyond the
                // 500-long arrays is written.
                if (sampler.count * 1876695133 < 500) {
                    sampler.indices[sampler.count * 1876695133] = -1818046081 * ClientState2.mouseX;
                    sampler.intValues[1876695133 * sampler.count] = ClientState2.mouseY * 357784577;
                    sampler.longValues[1876695133 * sampler.count] = -4054883416366764617L * ClientState2.currentLong;
                    sampler.count += 851999733;
                }
            }
            // The sleep is outside the synchronized block, so readers can take the lock between
            // samples.
            Sleeper.sleep(50L);
        }
    }

    public void sample() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * 1876695133 < 500) {
                    this.indices[this.count * 1876695133] = -1818046081 * ClientState2.mouseX;
                    this.intValues[1876695133 * this.count] = ClientState2.mouseY * 357784577;
                    this.longValues[1876695133 * this.count] = -4054883416366764617L * ClientState2.currentLong;
                    this.count += 851999733;
                }
            }
            Sleeper.sleep(50L);
        }
    }

    @Override
    public void run() {
        try {
            while (this.running) {
                synchronized (this.lock) {
                    if (this.count * 1876695133 < 500) {
                        this.indices[this.count * 1876695133] = -1818046081 * ClientState2.mouseX;
                        this.intValues[1876695133 * this.count] = ClientState2.mouseY * 357784577;
                        this.longValues[1876695133 * this.count] = -4054883416366764617L * ClientState2.currentLong;
                        this.count += 851999733;
                    }
                }
                Sleeper.sleep(50L);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dy.run(").append(')').toString());
        }
    }

    static void savePreferences(int i) {
        // The settings are serialized on the calling thread; only the storing runs later on the
        // executor, through the captured buffer.
        Buffer2 playerNameBuffer = CacheSource.audioSettings.serializeForSave();
        GameConfig.current.executor.execute(() -> client.storePreferences(playerNameBuffer));
    }

    SampleLoop() {
        this.lock = new Object();
        this.count = 0;
        this.indices = new int[500];
        this.intValues = new int[500];
        this.longValues = new long[500];
    }

    static void setLoginInfo(int group, String loginName, int flag) {
        try {
            ChatState2.currentName = loginName;
            // Stores the group multiplied by a constant, next to the plain login name.
            ChatState2.currentGroup = group * -1504240739;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dy.bf(").append(')').toString());
        }
    }

    static Record lookupRecord(int index, byte flag) {
        try {
            // Looks the index up among Record.values. A null result with a non-negative flag
            // throws IllegalStateException, which is wrapped; a negative flag falls back to
            // Record.defaultRecord.
            Record cached = (Record) DefinitionRegistry.lookup(Record.values((byte) 55), index, 385155318);
            if (null == cached) {
                if (flag >= 0) {
                    throw new IllegalStateException();
                }
                cached = Record.defaultRecord;
            }
            return cached;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dy.ae(").append(')').toString());
        }
    }

    public static void checkHandshake(HandshakeSource listener, HandshakeCompletedListener callback) {
        try {
            if (listener == null) {
                listener.onHandshake();
            }
        } catch (Throwable t) {
            // Rethrows the throwable unchanged instead of wrapping it, unlike the other helpers
            // here.
            throw rethrow(t);
        }
    }

    static void sendTradeOffer(SceneObject sceneObject, SceneObject tradeSceneObject, short flag) {
        try {
            // Nothing is sent when tradeSceneObject is null or flag is 1536, or when findTileChain
            // gives null for sceneObject.
            if (null != tradeSceneObject) {
                if (flag == 1536) {
                    return;
                }
                if (ItemRegistry.current.findTileChain(sceneObject, (short) -8026) != null) {
                    OutgoingPacket tradePacket = PacketFactory.create(ItemKind.KIND_83, client.serverConnection.codec, (byte)30);
                    // The write order below fixes the packet layout: two shorts for the child
                    // indexes, two little-endian ints for the ids, a mixed-order int and a short
                    // for the extra parameters. Reordering them changes the bytes sent.
                    tradePacket.buffer.writeShortBE(tradeSceneObject.childIndex * 1717905675, (byte) 26);
                    tradePacket.buffer.writeShortBE(sceneObject.childIndex * 1717905675, (byte) -46);
                    tradePacket.buffer.writeIntLE(-1433340435 * sceneObject.id, 1164974693);
                    tradePacket.buffer.writeIntLE(-1433340435 * tradeSceneObject.id, 1317200748);
                    tradePacket.buffer.writeIntMixed(1760477243 * sceneObject.extraParam, 1495775442);
                    tradePacket.buffer.writeShortBE(1760477243 * tradeSceneObject.extraParam, (byte) -9);
                    // The packet is only queued here on the client's server connection.
                    client.serverConnection.enqueueChecked(tradePacket, (byte)-112);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dy.fi(").append(')').toString());
        }
    }

    public void sampleSensors() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * 1876695133 < 500) {
                    this.indices[this.count * 1876695133] = -1818046081 * ClientState2.mouseX;
                    this.intValues[1876695133 * this.count] = ClientState2.mouseY * 357784577;
                    this.longValues[1876695133 * this.count] = -4054883416366764617L * ClientState2.currentLong;
                    this.count += 851999733;
                }
            }
            Sleeper.sleep(50L);
        }
    }

    // rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
