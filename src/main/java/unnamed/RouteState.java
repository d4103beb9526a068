/*
 * Mutable state for one route search: position fields, cost and depth counters, a visited flag,
 * and the pathX and pathY lists. Everything starts at zero, empty or false, except capacity and
 * limit, which start at 1024.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class RouteState {

	public int tileX;
	public int tileY;
	public int depth;
	public List pathX;
	public int limit;
	public List pathY;
	public int cost;
	public int startX;
	public int capacity;
	public int steps;
	public boolean visited;

	public RouteState() {
		this.visited = false;
		this.startX = 0;
		this.tileX = 0;
		this.tileY = 0;
		this.depth = 0;
		this.cost = 0;
		this.capacity = 1024;
		this.limit = 1024;
		this.pathX = new ArrayList();
		this.pathY = new ArrayList();
		this.steps = 0;
	}
}
