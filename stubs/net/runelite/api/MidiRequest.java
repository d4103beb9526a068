/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A request to play a music track or a jingle. */
public interface MidiRequest {
	int getArchiveId();

	boolean isJingle();
}
