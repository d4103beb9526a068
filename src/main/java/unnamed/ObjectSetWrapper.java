/*
 * Presents the actors of a WorldView as an IndexedObjectSet of their WorldView objects, mapping
 * each actor to its view on direct lookup and lazily during iteration through Guava's
 * Iterators.transform.
 */
package unnamed;

import com.google.common.collect.Iterators;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

class ObjectSetWrapper implements IndexedObjectSet {

	public final WorldView source;

	@Override
	public WorldView byIndex(int index) {
		Actor actor = (Actor) this.source.actors.get(index);
		// An index with no actor yields null rather than an exception.
		return null == actor ? null : actor.view;
	}

	@Override
	public Iterator iterator() {
		return Iterators.transform(this.source.actors.iterator(), (actor) -> {
			return ((Actor) actor).view;
		});
	}

	public ObjectSetWrapper(WorldView source) {
		this.source = source;
	}
}
