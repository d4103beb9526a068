/*
 * A mutable counter with one public field, usage, that SampleMixer both adds to and resets.
 */
package unnamed;

/**
 * A source that several mixer nodes can draw from at once. SampleMixer charges each node's
 * readCount to usage while it walks the graph, so siblings sharing one source wait for a later
 * generation, and resets it to 0 before each walk.
 */
public class Channel {
	public int usage;
}
