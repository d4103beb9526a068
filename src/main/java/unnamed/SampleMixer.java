/*
 * Mixes audio into an int buffer in 512-sample blocks, pulling data from a tree of AudioFilter
 * nodes rooted at the sink, and paces that work against Clock.now. The scheduling methods
 * (mixTick, mixSchedule, mixSchedulePaced) work out how many blocks to mix from the read and write
 * offsets and the capacity, and call mixBlock for each block. They then drop 512 samples at a time
 * through consumeBytes while the clock runs ahead of nextTickTime. mixBlock walks the filter tree
 * through eight bucket queues: buckets holds the heads and bucketTails the tails, and each node's
 * downstream field links them; all eight are emptied again before mixBlock returns. Most public
 * instance entry points are synchronized on the mixer, and the release methods take the mixer out
 * of the two-slot MixerRegistry and null buffer, after which each scheduling call returns at once.
 * A few static helpers (script opcodes, definition loading, pixel blending, status refresh) do not
 * touch mixer state.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class SampleMixer {
	/**
	 * Added to readOffset to form the fill target in the scheduling methods, and rewritten when
	 * that target is clamped or when the periodic check picks the smaller of pendingSwitch and
	 * idleCount.
	 */
	int writeOffset;
	/**
	 * The scheduling methods only read this, as the second term of the fill target.
	 */
	public int readOffset;
	/**
	 * Largest fill the scheduling code allows; mixTick writes the same bound as the literal 32768,
	 * and its clamp value 32256 is 32768 minus one 512-sample block.
	 */
	public static final int MAX_BUFFER = 32768;
	static final int SHIFT_DEPTH = 3;
	static final int SHIFT_WIDTH = 8;
	/**
	 * Set by the constructor, by the pause helpers and whenever capacity is replaced; the next
	 * periodic check only clears it and leaves writeOffset alone, so one adjustment is skipped
	 * after each such event.
	 */
	boolean paused;
	public static final int SAMPLE_RATE = 22050;
   /**
    * Shared rate value: mixBlock refills pendingSamples from it shifted right by four, and the
    * tick loops divide 512000 by it. A zero value makes that division throw, and the tick loop's
    * catch handles the exception.
    */
   public static int sampleRateScale;
	/**
	 * Shared by all registered mixers; the release methods shut it down and null it only when both
	 * registry slots are empty.
	 */
	public static ScheduledExecutorService executor;
	/**
	 * Bound on the samples gathered in one graph walk; mixBlock stops the walk as soon as the
	 * running total reaches it.
	 */
	int limitSamples = -308391840;
	/**
	 * Read through getCapacity and the length getters; replaced, with a fixed cap, when the fill
	 * target plus one block would not fit.
	 */
	public int capacity;
	/**
	 * Root of the filter tree; while it is null, mixBlock only clears the buffer and skips both
	 * the walk and the write.
	 */
	AudioFilter sink;
	/**
	 * Tail of each of the eight queues in buckets, so appending takes constant time; a null tail
	 * marks an empty queue.
	 */
	AudioFilter[] bucketTails;
	public static final int MAX_CHANNELS = 10;
	/**
	 * Target buffer handed to mixBlock; the release methods null it, after which each scheduling
	 * method returns immediately and clearPending starts clearing the pending queue.
	 */
	public int[] buffer;
	/**
	 * Starts at the construction time; the tick loops advance it one block period at a time, and
	 * mixBlock sets it to the current time after each block.
	 */
	long nextTickTime = Clock.now((short) -26660) * -5360925855528795009L;
	/**
	 * Zero when no pause is set; otherwise the time before which the scheduling methods return
	 * without work. Set to now plus 2000 after a failure or an idle check.
	 */
	long pauseUntil = 0L;
	/**
	 * Largest gap seen since the last periodic check between the previous pass's position and the
	 * current capacity; reset to zero at each check.
	 */
	int idleCount = 0;
	/**
	 * Holds the gap recorded at the previous check, so writeOffset can take the smaller of the
	 * last two gaps.
	 */
	int pendingSwitch = 0;
	/**
	 * Position reached by the last scheduling pass, compared with the capacity on the next pass.
	 */
	int lastPosition = 0;
	/**
	 * Time after which the next periodic check runs; moved to now plus 2000 each time the check
	 * runs.
	 */
	long nextCheckTime = 0L;
	public static final int BLOCK_SIZE = 512;
	/**
	 * Countdown between graph walks: each mixed or skipped block subtracts its count, a walk runs
	 * when the value reaches zero or less while a sink is set, and the value is clamped at zero
	 * afterwards.
	 */
	int pendingSamples;
	/**
	 * Heads of eight queues of filter nodes, chained through downstream and indexed by offset >>
	 * 5, so offsets 0 to 255 cover all eight.
	 */
	AudioFilter[] buckets;
	static boolean initialized;
	/**
	 * Number of registry slots; the release loops use the literal 2 as the same bound.
	 */
	static final int MIXER_SLOTS = 2;
	static Asset[] assets;
	static final int CHECK_VALUE = 79;
	/**
	 * Archive index that loadDefinition passes as the literal 11.
	 */
	static final int DEFINITION_ARCHIVE = 11;

		/**
		 * Returns capacity in the form the scheduling methods compare against; the argument is not
		 * read.
		 */
		protected int getCapacity(int ignored) throws Exception {
				try{
						return this.capacity * 867177463;
				} catch (RuntimeException runtimeexception) {
						// Each catch of this kind passes the RuntimeException and a short tag to
						// ExceptionWrapper.wrap and throws what that call returns; the same
						// pattern repeats throughout the class.
						throw ExceptionWrapper.wrap(runtimeexception, "ar.am(" + ')');
				}
		}

		/**
		 * Replaces the sink under the mixer lock, so it cannot change partway through a
		 * synchronized mixing pass; the int argument is not read.
		 */
		public final synchronized void setSinkChecked(AudioFilter sink, int ignored) {
				try{
						this.sink = sink;
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.ah(" + ')');
        }
    }

		/**
		 * One pacing pass. It returns early while pauseUntil holds and replaces capacity if the
		 * fill target would overflow it. It then mixes 512-sample blocks until bytesToMix reaches
		 * the target, runs the periodic idle check and drops blocks through consumeBytes while the
		 * clock is ahead. Every branch needs b to be positive; otherwise it throws
		 * IllegalStateException, except inside the mixing loop, where it simply returns.
		 */
		public final synchronized void mixTick(byte b) {
        try{
            int bytesToMix;
            int fillTarget;
            // A released mixer, with buffer null, does no work.
            if (null == this.buffer) {
                return;
            }

            long now = Clock.now((short) -16118);

            try{
                // A nonzero pauseUntil means a pause is set. Once now passes it, onTick gets the
                // capacity and the pause is cleared, but paused stays set so the next check skips
                // the writeOffset adjustment.
                if (this.pauseUntil * -2291498967825168251L != 0L) {
                    if (b > 0) {
                        if (now < -2291498967825168251L * pauseUntil) {
                            if (b > 0) {
                                return;
                            }
                        }
                    } else {
                        throw new IllegalStateException();
                    }

                    this.onTick(867177463 * this.capacity, -1401580109);
                    this.pauseUntil = 0L;
                    this.paused = true;
                }

                // bytesToMix starts at the capacity. The gap between the previous pass's position
                // and this value goes into idleCount only when it exceeds the largest gap so far.
                bytesToMix = this.getCapacity(1618379303);
                if (725443511 * this.lastPosition - bytesToMix > 2083834733 * this.idleCount) {
                    if (b > 0) {
                        this.idleCount = -891947419 * (this.lastPosition * 725443511 - bytesToMix);
                    } else {
                        throw new IllegalStateException();
                    }
                }

                // The fill target is writeOffset plus readOffset, limited to 32256 so that one
                // more 512-sample block still fits within 32768.
                fillTarget = this.writeOffset * -1383786433 + 1806944641 * this.readOffset;
                if (fillTarget + 512 > 32768) {
                    if (b > 0) {
                        fillTarget = 32256;
                    } else {
                        throw new IllegalStateException();
                    }
                }

                // When the target plus one block exceeds capacity, capacity takes a stepped value,
                // or a fixed replacement if that value passes 32768. Then onIdle and onTick run
                // and bytesToMix restarts at zero so the whole target is mixed. If the target
                // still overflows, it is pulled back to capacity minus 512 and writeOffset is
                // rewritten to match.
                if (fillTarget + 512 > this.capacity * 867177463) {
                    int newCapacity = this.capacity - 1166599168;
                    this.capacity = newCapacity * 867177463 > 32768 ? 1323532288 : newCapacity;
                    this.onIdle(-920209051);
                    this.onTick(this.capacity * 867177463, -1101056783);
                    bytesToMix = 0;
                    this.paused = true;
                    if (512 + fillTarget > 867177463 * this.capacity) {
                        if (b > 0) {
                            fillTarget = 867177463 * this.capacity - 512;
                        } else {
                            throw new IllegalStateException();
                        }

                        this.writeOffset = 942331839 * (fillTarget - 1806944641 * this.readOffset);
                    }
                }

                // Mixes whole 512-sample blocks, so bytesToMix can overshoot the target by up to
                // 511; a start of 0 and a target of 1000 mix two blocks and end at 1024.
                while (bytesToMix < fillTarget) {
                    if (b > 0) {
                        this.mixBlock(this.buffer, 512);
                        this.onBlockMixed();
                        bytesToMix += 512;
                    } else {
                        return;
                    }
                }

                // Runs at most once per 2000 of Clock time.
                if (now > this.nextCheckTime * 3302322512378931605L) {
                    if (b > 0) {
                        if (!this.paused) {
                            if (b > 0) {
                                // With no gap recorded either now or at the last check, the mixer
                                // counts as idle: onIdle runs and all work pauses until now plus
                                // 2000.
                                if (0 == this.idleCount * 2083834733) {
                                    if (b > 0) {
                                        if (this.pendingSwitch * 655123729 == 0) {
                                            if (b > 0) {
                                                this.onIdle(7345411);
                                                this.pauseUntil = -5809040890607603635L * (now + 2000L);
                                                return;
                                            } else {
                                                throw new IllegalStateException();
                                            }
                                        }
                                    } else {
                                        throw new IllegalStateException();
                                    }
                                }

                                // Otherwise writeOffset becomes the smaller of the last two gaps,
                                // and the current gap moves into pendingSwitch for the next check.
                                this.writeOffset = Math.min(this.pendingSwitch * 655123729, this.idleCount * 2083834733) * 942331839;
                                this.pendingSwitch = 2074988701 * this.idleCount;
                            } else {
                                throw new IllegalStateException();
                            }
                        } else {
                            // A paused mixer only has the flag cleared at this check, so
                            // writeOffset keeps its value for one more period.
                            this.paused = false;
                        }

                        this.idleCount = 0;
                        this.nextCheckTime = 186141599800220093L * (2000L + now);
                    } else {
                        throw new IllegalStateException();
                    }
                }

                // Kept for the gap comparison on the next pass.
                this.lastPosition = 255584775 * bytesToMix;
            } catch (Exception exception) {
                this.onIdle(-341026668);
                this.pauseUntil = (2000L + now) * -5809040890607603635L;
            }

            try{
                // If the clock has run more than 500000 past nextTickTime, now is pulled back to
                // nextTickTime, so the catch-up loop below does nothing instead of dropping a huge
                // backlog.
                if (now > this.nextTickTime * -1495911596066866305L + 500000L) {
                    if (b > 0) {
                        now = -1495911596066866305L * this.nextTickTime;
                    } else {
                        throw new IllegalStateException();
                    }
                }

                // Drops one 512-sample block through consumeBytes for each block period the clock
                // stays more than 5000 ahead; the value 119 passes consumeBytes's check that b
                // exceeds 82.
                while (now > this.nextTickTime * -1495911596066866305L + 5000L) {
                    if (b > 0) {
                        consumeBytes(this, 512, (byte) 119);
                        // Advances by 512000 divided by the rate value; with a value of 22050 the
                        // step is 512000 / 22050 = 23 under integer division.
                        this.nextTickTime += -5360925855528795009L * (512000 / (sampleRateScale * 1855473875));
                    } else {
                        throw new IllegalStateException();
                    }
                }
            } catch (Exception exception) {
                // Any failure here, including division by zero when the rate value is zero, sets
                // nextTickTime to the current time.
                this.nextTickTime = now * -5360925855528795009L;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.ae(" + ')');
        }
    }

		/**
		 * Sets paused and calls onStart; if onStart throws, onIdle runs and the mixer pauses for
		 * 2000 from the current clock. The int argument is not read.
		 */
		public final synchronized void pauseMix(int ignored) {
				try{
						this.paused = true;

						try {
								this.onStart((short) -2247);
						} catch (Exception exception) {
								this.onIdle(-254383490);
								this.pauseUntil = (Clock.now((short) -27759) + 2000L) * -5809040890607603635L;
						}
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.aj(" + ')');
        }
    }

		/**
		 * Passes the primary and secondary values read from StatusSource to StatusDisplay.refresh;
		 * the byte argument is not read.
		 */
		static final void refreshStatus(byte b) {
        try{
            StatusDisplay.instance.refresh(StatusSource.instance.readPrimary(2075068527), StatusSource.instance.readSecondary(-482256201), (byte) -46);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.gu(" + ')');
        }
    }

		/**
		 * Handles five script opcodes on the shared int stack, whose top index lives in
		 * GrandExchangeOfferImpl.lastOfferCount: 5504 pops two forced angles, 5505 and 5506 push
		 * them, 5530 pops a height and 5531 pushes it. Returns 1 for these and 2 otherwise; every
		 * opcode except 5506 and 5531 requires guard to match a fixed value, or
		 * IllegalStateException is thrown.
		 */
		static int executeOp(int opcode, ScriptContext context, boolean flag, int guard) {
        try{
            int second;
            int first;
            if (opcode == 5504) {
                if (guard != -1830424045) {
                    throw new IllegalStateException();
                }

                // Pops two entries: the index drops by two push steps (2134979978 is twice
                // 1067489989), then first and second are read from the new top and the slot above
                // it.
                GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
                first = RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845];
                second = RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845 + 1];
                // When angles are locked, the two popped values are discarded, but the opcode
                // still returns 1.
                if (!client.anglesLocked) {
                    if (guard != -1830424045) {
                        throw new IllegalStateException();
                    }

                    client.forcedAngleX = -2078936127 * first;
                    // applyAngles runs after X is set and before Y is.
                    client.applyAngles(-1);
                    client.forcedAngleY = 1274995309 * second;
                }

                return 1;
            } else if (5505 == opcode) {
                if (guard != -1830424045) {
                    throw new IllegalStateException();
                }

                // Push: the index rises by one step, and the value goes into the slot just below
                // it, which is the new top.
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1891900481 * client.forcedAngleX;
                return 1;
            } else if (5506 == opcode) {
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1878030181 * client.forcedAngleY;
                return 1;
            } else if (opcode == 5530) {
                if (guard != -1830424045) {
                    throw new IllegalStateException();
                }

                first = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                // Negative heights are clamped, so popping -5 stores 0.
                if (first < 0) {
                    if (guard != -1830424045) {
                        throw new IllegalStateException();
                    }

                    first = 0;
                }

                client.heightSetting = first * -1710755575;
                return 1;
            } else if (5531 == opcode) {
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1827073337 * client.heightSetting;
                return 1;
            } else {
                // Any other opcode leaves the stack untouched.
                return 2;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.bb(" + ')');
        }
    }

		/**
		 * Sets paused without calling onStart, unlike pauseMix.
		 */
		public static void markPaused(SampleMixer mixer) {
				if (mixer == null) {
						mixer.noop();
				} else {
						mixer.paused = true;
				}
    }

		/**
		 * Mixes count samples into samples. It clears the target, counts down pendingSamples and,
		 * when the countdown is used up and a sink is set, walks the filter tree to decide which
		 * nodes run this time; then the sink writes the block. Walks are therefore spaced by the
		 * rate value shifted right by four, not done on every call.
		 */
		final void mixBlock(int[] samples, int count) {
        int length = count;
        if (AudioConfig.stereo) {
            length = count << 1;
        }

        // Stereo buffers hold two ints per sample, so 512 samples clear 1024 ints.
        IntArrays.clear(samples, 0, length);
        this.pendingSamples -= -1962982527 * count;
        if (this.sink != null && 1961688193 * this.pendingSamples <= 0) {
            // Refills the countdown before the walk, so the next walk waits for that many further
            // samples.
            this.pendingSamples += (sampleRateScale * 1855473875 >> 4) * -1962982527;
            // Starts from a reset tree and seeds the queues with the sink, in the bucket given by
            // its getMaskLow value.
            resetNodeAndFlush(this.sink);
            this.enqueueBucket(this.sink, this.sink.getMaskLow(), 1302868026);
            int total = 0;
            // Bit i set means bucket i may still hold nodes to visit; all eight start set.
            int populationMask = 255;

            // Walk the buckets by priority until the sample budget is used up.
            int step;
            int bits;
            mixing:
            for (step = 7; 0 != populationMask; --step) {
                int generation;
                int slot;
                if (step < 0) {
                    slot = step & 3;
                    generation = -(step >> 2);
                } else {
                    slot = step;
                    generation = 0;
                }

                // 286331153 is 0x11111111, so bits takes slot, slot+4 and so on from
                // populationMask, and each shift by four moves to the next of those at one
                // generation higher. For step 3 this visits slot 3, then slot 7 at the next
                // generation.
                for (bits = populationMask >>> slot & 286331153; bits != 0; bits >>>= 4) {
                    if (0 != (bits & 1)) {
                        // The bucket's bit is cleared before the walk and set again only if a node
                        // in it is deferred.
                        populationMask &= ~(1 << slot);
                        AudioFilter prev = null;
                        AudioFilter node = this.buckets[slot];

                        while (null != node) {
                            Channel upstream = node.upstreamBuffer;
                            // A node whose upstream channel has already been used more than
                            // generation times stays queued for a later, higher-generation pass.
                            if (null != upstream && upstream.usage > generation) {
                                populationMask |= 1 << slot;
                                prev = node;
                                node = node.downstream;
                            } else {
                                node.running = true;
                                // Each node that runs adds its readCount to the total and to its
                                // upstream channel's usage, which is what defers later nodes
                                // sharing that channel.
                                int gathered = node.readCount();
                                total += gathered;
                                if (upstream != null) {
                                    upstream.usage += gathered;
                                }

                                // Once the total reaches limitSamples the whole walk stops; the
                                // queues are still emptied below.
                                if (total >= 516713515 * this.limitSamples) {
                                    break mixing;
                                }

                                // Children are queued at the parent's offset times their own
                                // getMaskLow, shifted right by 8: a parent at 200 and a child
                                // value of 128 give 25600 >> 8 = 100, which is bucket 3, reached
                                // by a later, lower step.
                                AudioFilter child = node.chain();
                                if (child != null) {
                                    int offset = node.offset;

                                    while (child != null) {
                                        this.enqueueBucket(child, offset * child.getMaskLow() >> 8, 1302868026);
                                        child = node.next();
                                    }
                                }

                                // Unlinks the node that ran and repairs the head or the tail; prev
                                // remains the last node kept, so when the removed node was the
                                // last one, the tail becomes prev, which is null if the bucket is
                                // now empty.
                                AudioFilter next = node.downstream;
                                node.downstream = null;
                                if (null == prev) {
                                    this.buckets[slot] = next;
                                } else {
                                    prev.downstream = next;
                                }

                                if (next == null) {
                                    this.bucketTails[slot] = prev;
                                }

                                node = next;
                            }
                        }
                    }

                    slot += 4;
                    ++generation;
                }
            }

            // Empties all eight queues and breaks every downstream link, including those of nodes
            // left behind by an early stop, so no chain carries over into the next walk.
            for (step = 0; step < 8; ++step) {
                AudioFilter chain = this.buckets[step];
                this.buckets[step] = this.bucketTails[step] = null;

                while (chain != null) {
                    AudioFilter next = chain.downstream;
                    chain.downstream = null;
                    chain = next;
                }
            }
        }

        // A count larger than the remainder leaves pendingSamples at zero, not below it.
        if (this.pendingSamples * 1961688193 < 0) {
            this.pendingSamples = 0;
        }

        if (this.sink != null) {
            // The sink writes count samples whether or not a walk ran in this call.
            this.sink.writeSamples(samples, 0, count);
        }

        // Because this is reset after each block, the tick loops drop blocks only when no block
        // has been mixed for more than 5000.
        this.nextTickTime = Clock.now((short) -15000) * -5360925855528795009L;
    }

		/**
		 * Appends node to the queue at offset >> 5 and stores offset on it; offsets outside 0 to
		 * 255 index past the eight buckets and fail. An empty queue takes the node only when mode
		 * equals the value mixBlock passes, while a non-empty queue takes it regardless of mode.
		 */
		final void enqueueBucket(AudioFilter node, int offset, int mode) {
        try{
            int index = offset >> 5;
            AudioFilter tail = this.bucketTails[index];
            if (tail == null) {
                if (mode != 1302868026) {
                    return;
                }

                this.buckets[index] = node;
            } else {
                tail.downstream = node;
            }

            this.bucketTails[index] = node;
            node.offset = offset;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.ad(" + ')');
        }
    }

		/**
		 * Starts paused, with eight empty queues and a zero countdown; buffer and sink start null,
		 * so scheduling does nothing until a buffer is set.
		 */
		public SampleMixer() {
				this.paused = true;
				this.pendingSamples = 0;
				this.buckets = new AudioFilter[8];
				this.bucketTails = new AudioFilter[8];
		}

		protected void onInit() {
		}

		/**
		 * Picks a palette colour using a masked part of index plus its top seven bits, scales it
		 * by count and shifts it right by eight, then hands it to target.drawPixel with alpha and
		 * the depth factor for weights[start].
		 */
		public static void blendPixels(Rasterizer target, int[] samples, float[] weights, int[] palette, int start, int count, int index, float alpha) {
				if (target == null) {
						target.fillDefault(samples, weights, start, start, start, start, alpha);
				} else {
						int pixel = palette[(index & 16256) + (index >>> 25)];
						target.drawPixel(samples, weights, start, ((pixel & 16711935) * count & -16711936) + ((pixel & '\uff00') * count & 1674790453) >> 8, alpha, Rasterizer.depthFactor(weights[start], alpha));
				}

    }

		/**
		 * Static form of mixBlock that takes the mixer as an argument and follows the same steps;
		 * any Throwable, checked or not, is thrown on unchanged through rethrow.
		 */
		public static void mixBlockFor(SampleMixer mixer, int[] samples, int count) {
        try {
            if (mixer == null) {
                mixer.onFlush();
            }

            int length = count;
            if (AudioConfig.stereo) {
                length = count << 1;
            }

            IntArrays.clear(samples, 0, length);
            mixer.pendingSamples -= -1962982527 * count;
            if (mixer.sink != null && 1961688193 * mixer.pendingSamples <= 0) {
                mixer.pendingSamples += (sampleRateScale * 1855473875 >> 4) * -1962982527;
                resetNodeAndFlush(mixer.sink);
                mixer.enqueueBucket(mixer.sink, mixer.sink.getMaskLow(), 1302868026);
                int total = 0;
                int populationMask = 255;

                int step;
                int bits;
                mixing:
                for (step = 7; 0 != populationMask; --step) {
                    int generation;
                    int slot;
                    if (step < 0) {
                        slot = step & 3;
                        generation = -(step >> 2);
                    } else {
                        slot = step;
                        generation = 0;
                    }

                    for (bits = populationMask >>> slot & 286331153; bits != 0; bits >>>= 4) {
                        if (0 != (bits & 1)) {
                            populationMask &= ~(1 << slot);
                            AudioFilter prev = null;
                            AudioFilter node = mixer.buckets[slot];

                            while (null != node) {
                                Channel upstream = node.upstreamBuffer;
                                if (null != upstream && upstream.usage > generation) {
                                    populationMask |= 1 << slot;
                                    prev = node;
                                    node = node.downstream;
                                } else {
                                    node.running = true;
                                    int gathered = node.readCount();
                                    total += gathered;
                                    if (upstream != null) {
                                        upstream.usage += gathered;
                                    }

                                    if (total >= 516713515 * mixer.limitSamples) {
                                        break mixing;
                                    }

                                    AudioFilter child = node.chain();
                                    if (child != null) {
                                        int offset = node.offset;

                                        while (child != null) {
                                            mixer.enqueueBucket(child, offset * child.getMaskLow() >> 8, 1302868026);
                                            child = node.next();
                                        }
                                    }

                                    AudioFilter next = node.downstream;
                                    node.downstream = null;
                                    if (null == prev) {
                                        mixer.buckets[slot] = next;
                                    } else {
                                        prev.downstream = next;
                                    }

                                    if (next == null) {
                                        mixer.bucketTails[slot] = prev;
                                    }

                                    node = next;
                                }
                            }
                        }

                        slot += 4;
                        ++generation;
                    }
                }

                for (step = 0; step < 8; ++step) {
                    AudioFilter chain = mixer.buckets[step];
                    mixer.buckets[step] = mixer.bucketTails[step] = null;

                    while (chain != null) {
                        AudioFilter next = chain.downstream;
                        chain.downstream = null;
                        chain = next;
                    }
                }
            }

            if (mixer.pendingSamples * 1961688193 < 0) {
                mixer.pendingSamples = 0;
            }

            if (mixer.sink != null) {
                mixer.sink.writeSamples(samples, 0, count);
            }

            mixer.nextTickTime = Clock.now((short) -22017) * -5360925855528795009L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

		protected void onFlush() throws Exception {
		}

		/**
		 * Called after each block the scheduling methods mix; its body is empty here.
		 */
		protected void onBlockMixed() throws Exception {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.as(" + ')');
        }
    }

		/**
		 * Static append to the queue at offset >> 5 with no mode check; offset must be in 0 to
		 * 255.
		 */
		public static void enqueueStatic(SampleMixer mixer, AudioFilter node, int offset) {
				if (mixer == null) {
						mixer.markPausedNow();
				} else {
						int index = offset >> 5;
						AudioFilter tail = mixer.bucketTails[index];
						if (tail == null) {
								mixer.buckets[index] = node;
						} else {
								tail.downstream = node;
						}

						mixer.bucketTails[index] = node;
						node.offset = offset;
				}
    }

		/**
		 * Called when capacity is replaced, on idle checks, after failures and on release; the
		 * body is empty and the argument is not read.
		 */
		protected void onIdle(int ignored) {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.ax(" + ')');
        }
    }

		/**
		 * Clears whichever of the two registry slots holds this mixer; if both slots end up empty,
		 * the shared executor is shut down and it and the registry are dropped. Then onIdle runs
		 * and buffer is nulled, which makes later scheduling calls return at once.
		 */
		public final synchronized void shutdown() {
        if (MixerRegistry.cache != null) {
            boolean idle = true;

            for (int i = 0; i < 2; ++i) {
                if (MixerRegistry.cache.mixers[i] == this) {
                    MixerRegistry.cache.mixers[i] = null;
                }

                // The check follows the clear, so a slot that held this mixer counts as empty.
                if (null != MixerRegistry.cache.mixers[i]) {
                    idle = false;
                }
            }

            if (idle) {
                executor.shutdownNow();
                executor = null;
                MixerRegistry.cache = null;
            }
        }

        this.onIdle(-2054026553);
        this.buffer = null;
    }

		/**
		 * Stops the node, zeroes its upstream channel's usage so the next walk does not defer on
		 * old counts, and resets each child the same way.
		 */
		static final void resetNodeAndFlush(AudioFilter node) {
        node.running = false;
        if (null != node.upstreamBuffer) {
            node.upstreamBuffer.usage = 0;
        }

        for (AudioFilter child = node.chain(); child != null; child = node.next()) {
            resetNodeAndFlush(child);
        }
    }

		/**
		 * Resets this node, then each child through resetNodeAndFlush.
		 */
		static final void resetNodeAndFlushB(AudioFilter node) {
        node.running = false;
        if (null != node.upstreamBuffer) {
            node.upstreamBuffer.usage = 0;
        }

        for (AudioFilter child = node.chain(); child != null; child = node.next()) {
            resetNodeAndFlush(child);
        }
    }

		/**
		 * Called by pauseMix and markPausedNow; an Exception from it makes them pause the mixer
		 * for 2000.
		 */
		protected void onStart(short s) throws Exception {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.aw(" + ')');
        }
    }

		/**
		 * Same reset as resetNodeAndFlushB.
		 */
		static final void resetNodeAndFlushC(AudioFilter node) {
        node.running = false;
        if (null != node.upstreamBuffer) {
            node.upstreamBuffer.usage = 0;
        }

        for (AudioFilter child = node.chain(); child != null; child = node.next()) {
            resetNodeAndFlush(child);
        }
    }

		/**
		 * Replaces the root filter under the mixer lock; a null root turns off walks and writes in
		 * mixBlock.
		 */
		public final synchronized void setSink(AudioFilter sink) {
        this.sink = sink;
    }

		/**
		 * Returns the cached definition for id, or fetches file id from archive 11, decodes it
		 * when bytes exist, runs postDecode and caches the result. A missing file still produces
		 * and caches a default definition, so later calls return it without fetching again. flag
		 * must be below a fixed bound on the cached path and before decoding, or
		 * IllegalStateException is thrown.
		 */
		public static ObjectDefinition2 loadDefinition(int id, int flag) {
        try {
            ObjectDefinition2 cached = (ObjectDefinition2) ObjectDefinition2.cache.get(id);
            if (cached != null) {
                if (flag >= -1057869240) {
                    throw new IllegalStateException();
                }
                return cached;
            }

            byte[] bytes = ObjectDefinition2.dataLoader.getFile(11, id, 409847397);
            ObjectDefinition2 def = new ObjectDefinition2();
            if (bytes != null) {
                if (flag >= -1057869240) {
                    throw new IllegalStateException();
                }
                def.decode(new Buffer2(bytes), 437806160);
            }

            // postDecode runs for decoded and default definitions alike.
            def.postDecode((byte) -107);
            ObjectDefinition2.cache.put(def, id);
            return def;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.ah(" + ')');
        }
    }

		/**
		 * Same as setSink.
		 */
		public final synchronized void setSinkA(AudioFilter sink) {
        this.sink = sink;
    }

		/**
		 * Same as setSink.
		 */
		public final synchronized void setSinkB(AudioFilter sink) {
        this.sink = sink;
    }

		/**
		 * Same pacing pass as mixTick without the byte guard: it honours pauseUntil, records the
		 * gap, derives and clamps the fill target, replaces capacity when needed, mixes blocks,
		 * runs the periodic check and drops blocks when the clock runs ahead.
		 */
		public final synchronized void mixSchedule() {
        if (null == this.buffer) {
            return;
        }

        long now = Clock.now((short) -18798);

        try {
            if (this.pauseUntil * -2291498967825168251L != 0L) {
                if (now < -2291498967825168251L * this.pauseUntil) {
                    return;
                }

                this.onTick(867177463 * this.capacity, -2130093598);
                this.pauseUntil = 0L;
                this.paused = true;
            }

            int bytesToMix = this.getCapacity(1276637000);
            if (725443511 * this.lastPosition - bytesToMix > 2083834733 * this.idleCount) {
                this.idleCount = 36493246 * (this.lastPosition * 725443511 - bytesToMix);
            }

            int fillTarget = this.writeOffset * -1383786433 + -1429889214 * this.readOffset;
            if (fillTarget - 1932187072 > 307597275) {
                fillTarget = 32256;
            }

            if (fillTarget + 512 > this.capacity * 867177463) {
                int newCapacity = this.capacity + 460112617;
                this.capacity = newCapacity * 674317136 > 576843575 ? 1323532288 : newCapacity;
                this.onIdle(-575212673);
                this.onTick(this.capacity * -1094457175, -1951914387);
                bytesToMix = 0;
                this.paused = true;
                if (-793463881 + fillTarget > 867177463 * this.capacity) {
                    fillTarget = 867177463 * this.capacity - 512;
                    this.writeOffset = -1239844119 * (fillTarget - 1806944641 * this.readOffset);
                }
            }

            while (bytesToMix < fillTarget) {
                this.mixBlock(this.buffer, 512);
                this.onBlockMixed();
                bytesToMix += 512;
            }

            if (now > this.nextCheckTime * 3302322512378931605L) {
                if (!this.paused) {
                    // Either recorded gap being nonzero leads to the writeOffset adjustment; both
                    // zero pauses the mixer.
                    if (0 != this.idleCount * -412758791 || this.pendingSwitch * 1310467193 != 0) {
                        this.writeOffset = Math.min(this.pendingSwitch * 655123729, this.idleCount * 436141528) * 942331839;
                        this.pendingSwitch = 2074988701 * this.idleCount;
                    } else {
                        this.onIdle(-1734253218);
                        this.pauseUntil = -5809040890607603635L * (now + 2000L);
                        return;
                    }
                } else {
                    this.paused = false;
                }

                this.idleCount = 0;
                this.nextCheckTime = 186141599800220093L * (2000L + now);
            }

            this.lastPosition = 255584775 * bytesToMix;
        } catch (Exception exception) {
            this.onIdle(-556897735);
            this.pauseUntil = (2000L + now) * -5809040890607603635L;
        }

        try {
            if (now > this.nextTickTime * -1495911596066866305L + 500000L) {
                now = -1495911596066866305L * this.nextTickTime;
            }

            while (now > this.nextTickTime * -1495911596066866305L + 5000L) {
                // The value 85 passes consumeBytes's check that b exceeds 82.
                consumeBytes(this, 512, (byte) 85);
                this.nextTickTime += -5360925855528795009L * (512000 / (sampleRateScale * -738351909));
            }
        } catch (Exception exception) {
            this.nextTickTime = now * -5360925855528795009L;
        }

    }

		protected void onSuspend() throws Exception {
		}

		/**
		 * Same as pauseMix, without the unread argument.
		 */
		public final synchronized void markPausedNow() {
				this.paused = true;

				try {
						this.onStart((short) -6554);
				} catch (Exception exception) {
						this.onIdle(-1459481526);
						this.pauseUntil = (Clock.now((short) -20014) + 2000L) * -5809040890607603635L;
				}

    }

		/**
		 * Same release sequence as shutdown.
		 */
		public final synchronized void stopAndRelease() {
        if (MixerRegistry.cache != null) {
            boolean idle = true;

            for (int i = 0; i < 2; ++i) {
                if (MixerRegistry.cache.mixers[i] == this) {
                    MixerRegistry.cache.mixers[i] = null;
                }

                if (null != MixerRegistry.cache.mixers[i]) {
                    idle = false;
                }
            }

            if (idle) {
                executor.shutdownNow();
                executor = null;
                MixerRegistry.cache = null;
            }
        }

        this.onIdle(67214776);
        this.buffer = null;
    }

		/**
		 * Skips count samples without mixing: counts down pendingSamples, clamped at zero, and
		 * advances the sink with skipTo.
		 */
		public static void skipSamples(SampleMixer mixer, int count) {
        try {
            if (mixer == null) {
                mixer.getCapacity(count);
            }

            mixer.pendingSamples -= count * -1962982527;
            if (1961688193 * mixer.pendingSamples < 0) {
                mixer.pendingSamples = 0;
            }

            if (mixer.sink != null) {
                mixer.sink.skipTo(count);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

		/**
		 * Same release sequence as shutdown.
		 */
		public final synchronized void releaseExecutor() {
        if (MixerRegistry.cache != null) {
            boolean idle = true;

            for (int i = 0; i < 2; ++i) {
                if (MixerRegistry.cache.mixers[i] == this) {
                    MixerRegistry.cache.mixers[i] = null;
                }

                if (null != MixerRegistry.cache.mixers[i]) {
                    idle = false;
                }
            }

            if (idle) {
                executor.shutdownNow();
                executor = null;
                MixerRegistry.cache = null;
            }
        }

        this.onIdle(-1230372946);
        this.buffer = null;
    }

		/**
		 * Moves past count samples without mixing; unlike consumeBytes it takes no guard argument.
		 */
		final void consumeSamples(int count) {
        this.pendingSamples -= count * -1962982527;
        if (1961688193 * this.pendingSamples < 0) {
            this.pendingSamples = 0;
        }

        if (this.sink != null) {
            this.sink.skipTo(count);
        }
    }

		/**
		 * Same as consumeSamples.
		 */
		final void consumeSamplesB(int count) {
        this.pendingSamples -= count * -1962982527;
        if (1961688193 * this.pendingSamples < 0) {
            this.pendingSamples = 0;
        }

        if (this.sink != null) {
            this.sink.skipTo(count);
        }
    }

		public void onChannel(int ignored) throws Exception {
		}

		/**
		 * Pacing pass with the same structure as mixSchedule; its capacity, clamp and rate-step
		 * expressions use their own constants.
		 */
		public final synchronized void mixSchedulePaced() {
        if (null == this.buffer) {
            return;
        }

        long now = Clock.now((short) -3353);

        try {
            if (this.pauseUntil * -2291498967825168251L != 0L) {
                if (now < -2291498967825168251L * this.pauseUntil) {
                    return;
                }

                this.onTick(867177463 * this.capacity, -1441592749);
                this.pauseUntil = 0L;
                this.paused = true;
            }

            int bytesToMix = this.getCapacity(1710813032);
            if (725443511 * this.lastPosition - bytesToMix > 2083834733 * this.idleCount) {
                this.idleCount = -451505709 * (this.lastPosition * 725443511 - bytesToMix);
            }

            int fillTarget = this.writeOffset * 369681363 + 1806944641 * this.readOffset;
            if (fillTarget + 2138110696 > -2006801873) {
                fillTarget = 32256;
            }

            if (fillTarget + 512 > this.capacity * -46668825) {
                int newCapacity = this.capacity + 1032909124;
                this.capacity = newCapacity * -1637381752 > -1597267629 ? 1018377936 : newCapacity;
                this.onIdle(-1706134963);
                this.onTick(this.capacity * 867177463, -1585183146);
                bytesToMix = 0;
                this.paused = true;
                if (46284045 + fillTarget > 867177463 * this.capacity) {
                    fillTarget = -733247981 * this.capacity - -1442577333;
                    this.writeOffset = 942331839 * (fillTarget - -1119982009 * this.readOffset);
                }
            }

            while (bytesToMix < fillTarget) {
                this.mixBlock(this.buffer, 512);
                this.onBlockMixed();
                bytesToMix += 512;
            }

            if (now > this.nextCheckTime * 3302322512378931605L) {
                if (!this.paused) {
                    if (0 != this.idleCount * 2083834733 || this.pendingSwitch * 655123729 != 0) {
                        this.writeOffset = Math.min(this.pendingSwitch * -1955126117, this.idleCount * -1233508717) * 942331839;
                        this.pendingSwitch = 1914165263 * this.idleCount;
                    } else {
                        this.onIdle(-1966384849);
                        this.pauseUntil = -5809040890607603635L * (now + 2000L);
                        return;
                    }
                } else {
                    this.paused = false;
                }

                this.idleCount = 0;
                this.nextCheckTime = 186141599800220093L * (2000L + now);
            }

            this.lastPosition = 419769421 * bytesToMix;
        } catch (Exception exception) {
            this.onIdle(-1764041671);
            this.pauseUntil = (2000L + now) * -5809040890607603635L;
        }

        try {
            if (now > this.nextTickTime * -1495911596066866305L + 500000L) {
                now = -1495911596066866305L * this.nextTickTime;
            }

            while (now > this.nextTickTime * -1495911596066866305L + 5000L) {
                // The value 114 passes consumeBytes's check that b exceeds 82.
                consumeBytes(this, 512, (byte) 114);
                this.nextTickTime += -5360925855528795009L * (-2040679835 / (sampleRateScale * -255201083));
            }
        } catch (Exception exception) {
            this.nextTickTime = now * -5360925855528795009L;
        }

    }

		public void onFrame(int ignored) throws Exception {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.af(" + ')');
        }
    }

		/**
		 * Same as setSink.
		 */
		public final synchronized void setSinkC(AudioFilter sink) {
        this.sink = sink;
    }

		protected void onPrepare() throws Exception {
		}

		/**
		 * Appends node to the queue at offset >> 5 with no mode check; offset must be in 0 to 255.
		 */
		final void enqueueNode(AudioFilter node, int offset) {
        int index = offset >> 5;
        AudioFilter tail = this.bucketTails[index];
        if (tail == null) {
            this.buckets[index] = node;
        } else {
            tail.downstream = node;
        }

        this.bucketTails[index] = node;
        node.offset = offset;
    }

		/**
		 * Same as enqueueNode.
		 */
		final void enqueueNodeB(AudioFilter node, int offset) {
        int index = offset >> 5;
        AudioFilter tail = this.bucketTails[index];
        if (tail == null) {
            this.buckets[index] = node;
        } else {
            tail.downstream = node;
        }

        this.bucketTails[index] = node;
        node.offset = offset;
    }

		public void onReset() throws Exception {
		}

		/**
		 * Static skip with the same effect as consumeSamples on the given mixer.
		 */
		public static void consumeFor(SampleMixer mixer, int count) {
        if (mixer == null) {
            mixer.consumeLevel(count);
        } else {
            mixer.pendingSamples -= count * -1962982527;
            if (1961688193 * mixer.pendingSamples < 0) {
                mixer.pendingSamples = 0;
            }

            if (mixer.sink != null) {
                mixer.sink.skipTo(count);
            }

        }
    }

		/**
		 * Only a released mixer, with buffer null, clears the shared pending queue, and it does so
		 * under the queue's own lock.
		 */
		public void clearPending() {
        if (this.buffer == null) {
            PendingQueue queue = AudioSystem.instance.getPendingQueue();
            synchronized(queue) {
                queue.entries().clear();
            }
        }

    }

		/**
		 * Static block mix with the same structure as mixBlockFor; its countdown step, starting
		 * bucket mask, slot mask and limit use their own constants.
		 */
		public static void mixBlockPaced(SampleMixer mixer, int[] samples, int count) {
        try {
            if (mixer == null) {
                mixer.getLengthB();
            }

            int length = count;
            if (AudioConfig.stereo) {
                length = count << 1;
            }

            IntArrays.clear(samples, 0, length);
            mixer.pendingSamples -= -1735029215 * count;
            if (mixer.sink != null && 1961688193 * mixer.pendingSamples <= 0) {
                mixer.pendingSamples += (sampleRateScale * -928862863 >> 4) * -285763592;
                resetNodeAndFlush(mixer.sink);
                mixer.enqueueBucket(mixer.sink, mixer.sink.getMaskLow(), 1302868026);
                int total = 0;
                int populationMask = -583872207;

                int step;
                int bits;
                mixing:
                for (step = 7; 0 != populationMask; --step) {
                    int generation;
                    int slot;
                    if (step < 0) {
                        slot = step & 3;
                        generation = -(step >> 2);
                    } else {
                        slot = step;
                        generation = 0;
                    }

                    for (bits = populationMask >>> slot & 130331664; bits != 0; bits >>>= 4) {
                        if (0 != (bits & 1)) {
                            populationMask &= ~(1 << slot);
                            AudioFilter prev = null;
                            AudioFilter node = mixer.buckets[slot];

                            while (null != node) {
                                Channel upstream = node.upstreamBuffer;
                                if (null != upstream && upstream.usage > generation) {
                                    populationMask |= 1 << slot;
                                    prev = node;
                                    node = node.downstream;
                                } else {
                                    node.running = true;
                                    int gathered = node.readCount();
                                    total += gathered;
                                    if (upstream != null) {
                                        upstream.usage += gathered;
                                    }

                                    if (total >= -1689137951 * mixer.limitSamples) {
                                        break mixing;
                                    }

                                    AudioFilter child = node.chain();
                                    if (child != null) {
                                        int offset = node.offset;

                                        while (child != null) {
                                            mixer.enqueueBucket(child, offset * child.getMaskLow() >> 8, 1302868026);
                                            child = node.next();
                                        }
                                    }

                                    AudioFilter next = node.downstream;
                                    node.downstream = null;
                                    if (null == prev) {
                                        mixer.buckets[slot] = next;
                                    } else {
                                        prev.downstream = next;
                                    }

                                    if (next == null) {
                                        mixer.bucketTails[slot] = prev;
                                    }

                                    node = next;
                                }
                            }
                        }

                        slot += 4;
                        ++generation;
                    }
                }

                for (step = 0; step < 8; ++step) {
                    AudioFilter chain = mixer.buckets[step];
                    mixer.buckets[step] = mixer.bucketTails[step] = null;

                    while (chain != null) {
                        AudioFilter next = chain.downstream;
                        chain.downstream = null;
                        chain = next;
                    }
                }
            }

            if (mixer.pendingSamples * 1859941932 < 0) {
                mixer.pendingSamples = 0;
            }

            if (mixer.sink != null) {
                mixer.sink.writeSamples(samples, 0, count);
            }

            mixer.nextTickTime = Clock.now((short) -18349) * -5360925855528795009L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

		public void onRelease() throws Exception {
		}

		protected int getPosition() throws Exception {
				return this.capacity * 1251375967;
		}

		/**
		 * Returns the same value as getCapacity.
		 */
		protected int getLength() throws Exception {
				return this.capacity * 867177463;
		}

		/**
		 * Returns the same value as getCapacity.
		 */
		protected int getLengthB() throws Exception {
				return this.capacity * 867177463;
		}

		/**
		 * Same as enqueueNode.
		 */
		final void enqueueNodeC(AudioFilter node, int offset) {
        int index = offset >> 5;
        AudioFilter tail = this.bucketTails[index];
        if (tail == null) {
            this.buckets[index] = node;
        } else {
            tail.downstream = node;
        }

        this.bucketTails[index] = node;
        node.offset = offset;
    }

		/**
		 * Block mix with the same steps as mixBlock.
		 */
		final void mixBlockLegacy(int[] samples, int count) {
        int length = count;
        if (AudioConfig.stereo) {
            length = count << 1;
        }

        IntArrays.clear(samples, 0, length);
        this.pendingSamples -= -1962982527 * count;
        if (this.sink != null && 1961688193 * this.pendingSamples <= 0) {
            this.pendingSamples += (sampleRateScale * 1855473875 >> 4) * -1962982527;
            resetNodeAndFlush(this.sink);
            this.enqueueBucket(this.sink, this.sink.getMaskLow(), 1302868026);
            int total = 0;
            int populationMask = 255;

            int step;
            int bits;
            mixing:
            for (step = 7; 0 != populationMask; --step) {
                int slot;
                int generation;
                if (step < 0) {
                    slot = step & 3;
                    generation = -(step >> 2);
                } else {
                    slot = step;
                    generation = 0;
                }

                for (bits = populationMask >>> slot & 286331153; bits != 0; bits >>>= 4) {
                    if (0 != (bits & 1)) {
                        populationMask &= ~(1 << slot);
                        AudioFilter prev = null;
                        AudioFilter node = this.buckets[slot];

                        while (null != node) {
                            Channel upstream = node.upstreamBuffer;
                            if (null != upstream && upstream.usage > generation) {
                                populationMask |= 1 << slot;
                                prev = node;
                                node = node.downstream;
                            } else {
                                node.running = true;
                                int gathered = node.readCount();
                                total += gathered;
                                if (upstream != null) {
                                    upstream.usage += gathered;
                                }

                                if (total >= 516713515 * this.limitSamples) {
                                    break mixing;
                                }

                                AudioFilter child = node.chain();
                                if (child != null) {
                                    int offset = node.offset;

                                    while (child != null) {
                                        this.enqueueBucket(child, offset * child.getMaskLow() >> 8, 1302868026);
                                        child = node.next();
                                    }
                                }

                                AudioFilter next = node.downstream;
                                node.downstream = null;
                                if (null == prev) {
                                    this.buckets[slot] = next;
                                } else {
                                    prev.downstream = next;
                                }

                                if (next == null) {
                                    this.bucketTails[slot] = prev;
                                }

                                node = next;
                            }
                        }
                    }

                    slot += 4;
                    ++generation;
                }
            }

            for (step = 0; step < 8; ++step) {
                AudioFilter chain = this.buckets[step];
                this.buckets[step] = this.bucketTails[step] = null;

                while (chain != null) {
                    AudioFilter next = chain.downstream;
                    chain.downstream = null;
                    chain = next;
                }
            }
        }

        if (this.pendingSamples * 1961688193 < 0) {
            this.pendingSamples = 0;
        }

        if (this.sink != null) {
            this.sink.writeSamples(samples, 0, count);
        }

        this.nextTickTime = Clock.now((short) -17441) * -5360925855528795009L;
    }

		protected void onDetach() {
		}

		/**
		 * Called with the capacity when a pause ends or capacity is replaced; its body is empty.
		 */
		public void onTick(int ignored, int ignored2) throws Exception {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.ab(" + ')');
        }
    }

		protected void onDestroy() throws Exception {
		}

		/**
		 * Sets paused on the given mixer; the int is not read.
		 */
		public static void setPlaying(SampleMixer mixer, int ignored) {
        if (mixer == null) {
            mixer.onSkip(ignored);
        } else {
            try{
                mixer.paused = true;
            } catch (RuntimeException runtimeexception) {
                throw ExceptionWrapper.wrap(runtimeexception, "ar.az(" + ')');
            }
        }
    }

		protected void onResume() throws Exception {
		}

		public void onVolume(int ignored) throws Exception {
		}

		/**
		 * Release sequence of shutdown with a guard: ignored must exceed a fixed bound, or
		 * IllegalStateException is thrown before any slot is cleared.
		 */
		public final synchronized void stopChecked(int ignored) {
        try{
            if (MixerRegistry.cache != null) {
                if (ignored <= -1464101143) {
                    throw new IllegalStateException();
                }

                boolean idle = true;

                for (int i = 0; i < 2; ++i) {
                    if (ignored <= -1464101143) {
                        throw new IllegalStateException();
                    }

                    if (MixerRegistry.cache.mixers[i] == this) {
                        if (ignored <= -1464101143) {
                            throw new IllegalStateException();
                        }

                        MixerRegistry.cache.mixers[i] = null;
                    }

                    if (null != MixerRegistry.cache.mixers[i]) {
                        if (ignored <= -1464101143) {
                            return;
                        }

                        idle = false;
                    }
                }

                if (idle) {
                    executor.shutdownNow();
                    executor = null;
                    MixerRegistry.cache = null;
                }
            }

            this.onIdle(-2052150017);
            this.buffer = null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.ap(" + ')');
        }
    }

		protected void onResumeAlt() throws Exception {
		}

		/**
		 * Counts pendingSamples down by count, clamped at zero, and skips the sink by count. b
		 * must exceed 82 whenever the clamp or the sink skip happens, or IllegalStateException is
		 * thrown; the scheduling methods pass 119, 85 and 114.
		 */
		public static void consumeBytes(SampleMixer mixer, int count, byte b) {
				if (mixer == null) {
						mixer.consumeBytesChecked(count, b);
				} else {
						try{
								mixer.pendingSamples -= count * -1962982527;
								if (1961688193 * mixer.pendingSamples < 0) {
										if (b <= 82) {
												throw new IllegalStateException();
										}

										mixer.pendingSamples = 0;
								}

								if (mixer.sink != null) {
										if (b <= 82) {
												throw new IllegalStateException();
										}

										mixer.sink.skipTo(count);
								}
						} catch (RuntimeException runtimeexception) {
								throw ExceptionWrapper.wrap(runtimeexception, "ar.aa(" + ')');
            }
        }
    }

		static final void resetNodeAndFlushD(AudioFilter node) {
        node.running = false;
        if (null != node.upstreamBuffer) {
            node.upstreamBuffer.usage = 0;
        }

        for (AudioFilter child = node.chain(); child != null; child = node.next()) {
            resetNodeAndFlush(child);
        }
    }

		/**
		 * Copies levels[i] into source.target.level; an i outside levels throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static void setLevel(LevelTable source, int i) {
        source.target.level = source.levels[i] * -1902233077;
    }

		protected void onAttach() {
		}

		public final void onSkip(int ignored) {
				try{
				} catch (RuntimeException runtimeexception) {
						throw ExceptionWrapper.wrap(runtimeexception, "ar.ax(" + ')');
        }
    }

		public final void noop() {
		}

		/**
		 * Sets pendingSamples from idleCount less count, zeroes lastPosition when pendingSwitch is
		 * negative, and seeks the sink by count.
		 */
		final void consumeLevel(int count) {
        this.pendingSamples = this.idleCount - count * -1962982527;
        if (1961688193 * this.pendingSwitch < 0) {
            this.lastPosition = 0;
        }

        if (this.sink != null) {
            this.sink.seekSamples(count);
        }
    }

		/**
		 * Sets pendingSamples from writeOffset less count, zeroes lastPosition when idleCount is
		 * negative and skips the sink by count; b must exceed 82 on each of those two branches.
		 */
		final void consumeBytesChecked(int count, byte b) {
        try {
            this.pendingSamples = this.writeOffset - count * -1962982527;
            if (1961688193 * this.idleCount < 0) {
                if (b <= 82) {
                    throw new IllegalStateException();
                }

                this.lastPosition = 0;
            }

            if (this.sink != null) {
                if (b <= 82) {
                    throw new IllegalStateException();
                }

                this.sink.skipTo(count);
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "ar.aa(" + ')');
        }
    }

		// Rethrows any throwable, checked or not, without declaring it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				// The cast to T is unchecked, and T is inferred as RuntimeException at each throw
				// rethrow(...) site, so checked exceptions pass through without a throws clause;
				// the return type only lets callers write throw.
				throw (T) thrown;
		}
}
