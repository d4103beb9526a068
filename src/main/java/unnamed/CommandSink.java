/*
 * Holds three FIFO queues of script events and one queue of clicks. Producers choose the queue by
 * which method they call, and the per-frame pass drains the queues in a fixed priority order.
 * Queued clicks are dropped, all of them or only the hover ones, when a widget in front takes or
 * hides the mouse.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * The widget script events queued by the input pass, and the clicks queued for the widgets that
 * take raw clicks (types 11 and 12). SceneRenderer.processWidgetUpdates runs the primary, then the
 * secondary, then the tertiary queue, and then hands each click on.
 */
public class CommandSink {

	/** Events that must run first in a frame, such as a mouse leaving a widget. */
	public final IntrusiveDeque primary = new IntrusiveDeque();

	/** Ordinary events. */
	public final IntrusiveDeque secondary = new IntrusiveDeque();

	/** Timer events, run last. */
	public final IntrusiveDeque tertiary = new IntrusiveDeque();

	/**
	 * Click markers in arrival order. ArrayDeque rejects null, so a null marker cannot be queued.
	 */
	final ArrayDeque<ClickMarker> clicks = new ArrayDeque<>();

	/**
	 * send and submit both append to secondary; the guard argument plays no part.
	 */
	public void send(DrawCommand command, int guard) {
		this.secondary.addLast(command);
	}

	public void submit(DrawCommand command) {
		this.secondary.addLast(command);
	}

	public void sendUrgent(DrawCommand command, int guard) {
		this.primary.addLast(command);
	}

	public void sendBack(DrawCommand command, int guard) {
		this.tertiary.addLast(command);
	}

	public void addMarker(ClickMarker marker, int guard) {
		this.clicks.addLast(marker);
	}

	/**
	 * Each poll method takes the head off its queue, so an event runs once.
	 */
	public DrawCommand pollPrimary(int guard) {
		return (DrawCommand) this.primary.pollFirst();
	}

	public DrawCommand pollSecondary(byte guard) {
		return (DrawCommand) this.secondary.pollFirst();
	}

	public static DrawCommand pollTertiary(CommandSink sink, int guard) {
		return (DrawCommand) sink.tertiary.pollFirst();
	}

	public ClickMarker pollAction(int guard) {
		// Null when no click is queued, as ArrayDeque.pollFirst gives.
		return this.clicks.pollFirst();
	}

	/**
	 * A clickable widget in front takes the click: the clicks queued so far this pass, for the
	 * widgets behind it, are dropped.
	 */
	public static void flushSink(CommandSink sink, int guard) {
		sink.clicks.clear();
	}

	/**
	 * A widget in front that only tracks the mouse hides it from the widgets behind: their queued
	 * hover clicks (action 1) are dropped, their presses stay.
	 */
	public void markHovered(int guard) {
		for (Iterator<ClickMarker> it = this.clicks.iterator(); it.hasNext();) {
			// action is kept in stored form; the multiplication gives back the action code that is
			// compared with 1. Removing through the iterator keeps the iteration valid while
			// entries are dropped.
			if (it.next().action * -436988543 == 1) {
				it.remove();
			}
		}
	}
}
