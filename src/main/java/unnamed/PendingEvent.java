/*
 * Wraps a host event in a queue node.
 */
package unnamed;

/**
 * An event for the host held back until the packets of a cycle are applied:
 * PacketDispatcher.flushPending posts each queued event, in order, and takes it off the queue.
 */
public class PendingEvent extends NodeLink2 {

   static final LinkedQueue queue = new LinkedQueue();

   final Object event;

   PendingEvent(Object event) {
      this.event = event;
   }

   void process(int guard) {
      // The node is unlinked before the post, so it has left the queue even if posting throws.
      NodeLink2.unlink(this);
      ClientHolder.client.getCallbacks().post(this.event);
   }
}
