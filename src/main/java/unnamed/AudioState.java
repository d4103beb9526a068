/*
 * A single static field, null until assigned.
 */
package unnamed;

/**
 * The queue of area sounds that zone packets add to; the client makes it with its sound source.
 */
public class AudioState {

   static SoundQueue areaSounds;
}
