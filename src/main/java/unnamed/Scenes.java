/*
 * A single static slot holding whichever world view was set last; every zone packet applied after
 * that acts on it.
 */
package unnamed;

/**
 * The world view that the zone packets address: the packet that opens a zone update sets it,
 * together with the zone's tile origin (ZoneState.zoneX, ZoneTracker.zoneY), and
 * PacketDispatcher.dispatchOpcode applies each zone packet to it.
 */
public class Scenes {

   static WorldView current;
}
