package unnamed;

/**
 * The buffer a music track loops through; MusicTrack holds one and no member is read yet.
 */
public class AudioBuffer {
}
