/*
 * Finds routes on a square grid centred on a start tile. It floods outward breadth-first from the
 * start until a Target accepts a tile, then walks back along per-cell direction flags to produce a
 * short list of turning points. The cost grid, flag grid and ring-buffer queue all live in an
 * Updater, which every search reads through getters, so a search and the walk-back after it must
 * share one Updater with no other search run in between. findPath picks a one-tile, two-by-two or
 * general size-by-size search by actor size, each testing footprint edges with SceneTile.blocked.
 * Several near-identical searches exist side by side. Unrelated helpers sit alongside: a multi-key
 * quicksort over Node2, a cached ScriptContext lookup, a two-pair product and a Direction list.
 */
package unnamed;

public class PathFinder {

	public static final int defaultSize = 44;
	static final int minFlag = 4;
	/**
	 * Holds the single Updater that findPathAt, findPathShort, findPathAlt and
	 * findPathStaticSimple hand to findPath. It stays null until initRegions, resetRegions or
	 * initRegionsDefault runs, so one of those must be called before any of those wrappers. Each
	 * of the three replaces the array with a fresh one-element array, dropping any earlier
	 * Updater.
	 */
	Updater[] regions;

	/**
	 * Computes a route and writes its turning points into outX/outY. It returns how many points
	 * were written, 0 when the chosen end tile is the start itself, or -1 when nothing suitable
	 * was found. Despite the parameter names, (destX, destY) is where the search begins. Every
	 * search floods outward from it, and the flag walk-back ends there.
	 */
	int findPath(int destX, int destY, int size,
			Target target, SceneTile scene,
			boolean nearest, int[] outX, int[] outY,
			Updater updater, int guard) {
		// Any RuntimeException from the search or the walk-back, for example an index outside the
		// grid, is rethrown wrapped by ExceptionWrapper with a fixed location tag.
		try {
			// The Updater is reset before the search writes into it. Every search treats a flag of
			// 0 as an unvisited cell and enqueues only such cells, so whatever the reset leaves
			// must read as 0 for the flood to spread.
			Updater.reset(updater, 1922916284);
			int width = Updater.getWidth(updater, (byte) -93);
			int height = Updater.getHeight(updater, 50009961);
			// costs and flags are indexed [x][y] in grid-local coordinates. They are the very
			// arrays the search fills, so reading them after the search returns sees its results.
			int[][] costs = Updater.getCosts(updater, 1127232080);
			int[][] flags = updater.getFlags((byte) 12);
			// queueX/queueY are the search's ring-buffer queue. Once the search has returned, they
			// are reused below as scratch space for the turning points, overwriting whatever the
			// queue held.
			int[] queueX = updater.getQueueX(-1137295941);
			int[] queueY = updater.getQueueY(-507659216);

			boolean reached;
			// Size picks the search: 1 uses the single-tile search, 2 the two-by-two search, and
			// any other value the general size-by-size flood in floodSearch.
			if (1 == size) {
				// Every guard check in this method throws IllegalStateException when guard is
				// -998035210 or higher. The wrappers in this file pass -1010689676, -2115921408,
				// -1841426632 or -2059713206, all below that, so for them none of these checks
				// fires.
				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				// searchFrontier throws at its checks unless its mode byte is 1, which is what is
				// passed here.
				reached = searchFrontier(destX, destY, target, scene, updater, (byte) 1);
			} else if (size == 2) {
				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				// searchLarge throws at its checks when its mode byte is 4 or less; 82 passes.
				reached = searchLarge(this, destX, destY, target, scene, updater, (byte) 82);
			} else {
				// floodSearch throws at its checks unless its mode byte is 1.
				reached = floodSearch(this, destX, destY, size, target, scene, updater, (byte) 1);
			}

			// This origin equals the one the search computed from the same start, width and
			// height, so grid-local indexes here and in the search agree. Example: width 64 and
			// destX 3200 give originX 3168, so tile x 3205 sits in column 37.
			int originX = destX - (width >> 1);
			int originY = destY - (height >> 1);
			// The walk-back starts from the coordinates the Updater reports. Every search hands
			// markPath the tile it stopped on: the accepted tile on success, otherwise the last
			// tile it dequeued.
			int curX = Updater.getStartX(updater, 1558610917);
			int curY = updater.getStartY(-896987445);

			// The target was not reached. Either fail at once or, when nearest is set, choose a
			// fallback end tile from cells the search did reach.
			if (!reached) {
				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				if (!nearest) {
					return -1;
				}

				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				// pick the reachable tile closest to the target area within the radius
				int bestDist = Integer.MAX_VALUE;
				// bestCost breaks ties between candidates at the same distance. The cell with the
				// lower stored cost, meaning fewer steps from the start, wins.
				int bestCost = Integer.MAX_VALUE;
				// The scan box is anchored on the target's (tx, ty) corner, not its centre, and
				// covers tx-10..tx+10 by ty-10..ty+10, 21 by 21 tiles. For a target 3 wide, the
				// box reaches 10 tiles before its near edge but only 8 past its far edge at tx+2.
				int radius = 10;
				// tx, ty, tw and th are the target's x, y, width and height fields, each
				// multiplied by a fixed constant. All the distance arithmetic below uses these
				// products.
				int tx = 1687154985 * target.x;
				int ty = target.y * -191842201;
				int tw = -765523699 * target.width;
				int th = target.height * 1758730041;

				for (int tileX = tx - radius; tileX <= radius + tx; tileX++) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					for (int tileY = ty - radius; tileY <= radius + ty; tileY++) {
						if (guard >= -998035210) {
							throw new IllegalStateException();
						}
						// Convert the world tile to grid-local cell indexes. The four bound checks
						// that follow skip tiles falling outside the grid on any side before the
						// cost array is touched.
						int cellX = tileX - originX;
						int cellY = tileY - originY;
						if (cellX >= 0) {
							if (guard >= -998035210) {
								throw new IllegalStateException();
							}
							if (cellY >= 0) {
								if (guard >= -998035210) {
									throw new IllegalStateException();
								}
								if (cellX < width) {
									if (guard >= -998035210) {
										throw new IllegalStateException();
									}
									if (cellY < height) {
										if (guard >= -998035210) {
											throw new IllegalStateException();
										}
										// Only cells with a stored cost below 100 are candidates.
										// The search writes 0 at the start and one more per step,
										// so any cell it reached within 99 steps passes this test.
										if (costs[cellX][cellY] < 100) {
											if (guard >= -998035210) {
												throw new IllegalStateException();
											}
											// ox is the horizontal gap from the tile to the target
											// span tx..tx+tw-1. It is zero when the tile lies
											// inside that span, otherwise the distance to the
											// nearer edge. Example: tx 10 and tw 2 give the span
											// 10..11. tileX 14 gives ox 3, and tileX 7 also gives
											// ox 3.
											int ox = 0;
											if (tileX < tx) {
												if (guard >= -998035210) {
													throw new IllegalStateException();
												}
												ox = tx - tileX;
											} else if (tileX > tx + tw - 1) {
												if (guard >= -998035210) {
													throw new IllegalStateException();
												}
												ox = tileX - (tx + tw - 1);
											}

											// oy is the same gap measured vertically against
											// ty..ty+th-1.
											int oy = 0;
											if (tileY < ty) {
												oy = ty - tileY;
											} else if (tileY > ty + th - 1) {
												oy = tileY - (th + ty - 1);
											}

											// Squared Euclidean distance to the target rectangle,
											// so candidates compare without a square root.
											// Example: ox 3 and oy 1 give 10, and a tile inside
											// the rectangle gives 0.
											int dist = oy * oy + ox * ox;
											// A farther tile is skipped. An equally distant tile
											// replaces the best only with a strictly lower cost,
											// so among equal distance and equal cost the first one
											// scanned is kept: lowest tileX, then lowest tileY.
											if (dist >= bestDist) {
												if (guard >= -998035210) {
													throw new IllegalStateException();
												}
												if (dist != bestDist || costs[cellX][cellY] >= bestCost) {
													continue;
												}
												if (guard >= -998035210) {
													throw new IllegalStateException();
												}
											}
											// Record the new best and make it the end tile the
											// walk-back starts from.
											bestDist = dist;
											bestCost = costs[cellX][cellY];
											curX = tileX;
											curY = tileY;
										}
									}
								}
							}
						}
					}
				}

				// No cell in the box passed the bounds and cost tests, so there is no fallback and
				// the call fails with -1.
				if (bestDist == Integer.MAX_VALUE) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					return -1;
				}
			}

			// When the end tile is the start itself, the single point is written to index 0 and 0
			// is returned. Callers see one filled entry but a count of 0.
			if (curX == destX) {
				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				if (destY == curY) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					outX[0] = curX;
					outY[0] = curY;
					return 0;
				}
			}

			// walk back along the direction flags, recording each turn
			int pathLen = 0;
			// The end tile is always the first stored entry. pathLen counts entries written into
			// the scratch arrays.
			queueX[pathLen] = curX;
			queueY[pathLen++] = curY;
			int lastDir;
			// dir holds the current cell's flag and lastDir the flag in force at the last stored
			// point. Starting them equal keeps the end tile from being stored twice.
			int dir = lastDir = flags[curX - originX][curY - originY];

			while (true) {
				if (destX == curX) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					// Stop once back at the start, before its flag is used as a step. The start
					// cell's flag only marks it visited.
					if (curY == destY) {
						break;
					}
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
				}

				// A change of flag means the route turns here, so the current tile is stored as a
				// waypoint. Straight runs add no entries, which keeps the output short.
				if (lastDir != dir) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					lastDir = dir;
					queueX[pathLen] = curX;
					queueY[pathLen++] = curY;
				}

				// Flag bits give the step back toward the start: 2 is +x, 8 is -x, 1 is +y and 4
				// is -y. Diagonal flags combine one x bit with one y bit; for example 12 = 8|4
				// steps -x and -y. At most one x step and one y step are taken per pass.
				if ((dir & 2) != 0) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					curX++;
				} else if (0 != (dir & 8)) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					curX--;
				}

				if ((dir & 1) != 0) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					curY++;
				} else if ((dir & 4) != 0) {
					if (guard >= -998035210) {
						throw new IllegalStateException();
					}
					curY--;
				}

				// Each cell the search reached was flagged from an already visited neighbour, so
				// following flags from any reached cell leads back to the start. The end tile must
				// therefore be a cell the search flagged.
				dir = flags[curX - originX][curY - originY];
			}

			// Copy the stored points in reverse, so the output runs from the turn nearest the
			// start toward the end tile, stopping once outX is full. Example: an end tile two
			// steps east of the start along flag-8 cells stores only itself, so outX[0] is that
			// tile and 1 is returned.
			int k = 0;
			while (pathLen-- > 0) {
				// outY must be at least as long as outX, since only outX.length bounds the copy.
				// With outX of length 1 and three stored points, only the point nearest the start
				// is written.
				outX[k] = queueX[pathLen];
				outY[k++] = queueY[pathLen];
				if (k < outX.length) {
					continue;
				}
				if (guard >= -998035210) {
					throw new IllegalStateException();
				}
				break;
			}

			// k is the number of waypoints written, between 1 and outX.length here.
			return k;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ae(" + ')');
		}
	}

	/**
	 * Breadth-first search for an actor covering a size-by-size block whose smallest-x, smallest-y
	 * corner is the tile being expanded. It starts from (startX, startY) at the grid centre. Each
	 * tile is enqueued once, with a cost one above its parent's and a flag pointing back to the
	 * parent. It returns true when target.reached accepts a dequeued tile, false when the queue
	 * empties, and passes the stopping tile to markPath either way. The Updater must be reset
	 * first, and mode must be 1.
	 */
	public static boolean floodSearch(PathFinder finder, int startX, int startY, int size,
											Target target, SceneTile scene, Updater updater, byte mode) {
		if (finder == null) {
			finder.searchRouteBytes(startX, startX, startX, target, scene, updater, mode);
		}

		try {
			// Every array comes from the updater, so the results stay there for findPath's
			// walk-back after this returns.
			int width = Updater.getWidth(updater, (byte) -73);
			int height = Updater.getHeight(updater, -302776864);
			int[][] costs = Updater.getCosts(updater, 1531384060);
			int[][] flags = updater.getFlags((byte) 12);
			int[] queueX = updater.getQueueX(-1137295941);
			int[] queueY = updater.getQueueY(-507659216);
			// head and tail advance by adding one and masking, making the queue a ring of
			// queueMask+1 slots when queueMask is one less than a power of two. Those slots must
			// fit inside queueX and queueY.
			int queueMask = updater.getQueueMask(-1175367977);

			int curX = startX;
			int curY = startY;
			// The start sits in the centre cell, so the grid reaches half its width and height out
			// in each direction. Example: width 104 gives halfWidth 52, with the start in column
			// 52.
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			int originX = startX - halfWidth;
			int originY = startY - halfHeight;
			// A nonzero flag keeps the start from being enqueued again. Its cost of 0 makes every
			// other cost equal to that tile's step count from the start.
			flags[halfWidth][halfHeight] = 99;
			costs[halfWidth][halfHeight] = 0;
			int tail = 0;
			int head = 0;
			// The queue now holds only the start: tail is 1 and head is 0.
			queueX[tail] = curX;
			queueY[tail++] = curY;

			l1:
			while (head != tail) {
				// Callers in this file pass mode 1, so these checks never throw for them.
				if (mode != 1) {
					throw new IllegalStateException();
				}

				curX = queueX[head];
				curY = queueY[head];
				// Pop the oldest entry; the mask wraps head back to 0 past the last slot.
				head = head + 1 & queueMask;
				// localX/localY index the Updater grids. sceneX/sceneY are the same tile relative
				// to the scene's offset, the coordinates blocked is given.
				int localX = curX - originX;
				int localY = curY - originY;
				int sceneX = curX - scene.getOffsetX(-655228939);
				int sceneY = curY - scene.getOffsetY(1475753197);

				// The target is tested at dequeue time. Because the order is breadth-first, the
				// first accepted tile is one with the fewest steps from the start.
				if (target.reached(size, curX, curY, scene, -2135302443)) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					Updater.markPath(updater, curX, curY, 65280);
					return true;
				}

				// nextCost is written for every neighbour enqueued from this tile.
				int nextCost = costs[localX][localY] + 1;

				// West move: the new left column sceneX-1 must be free on every row the footprint
				// covers, sceneY through sceneY+size-1. The two end rows are tested first, then
				// the loop tests the rows between. Example: size 3 tests (sceneX-1, sceneY) and
				// (sceneX-1, sceneY+2), then (sceneX-1, sceneY+1).
				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX - 1][localY] != 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -728215372)) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX - 1, size + sceneY - 1, 1076101432, -1618874245)) {
						// The loop covers rows 1..size-2. Reaching k == size-1 means none of them
						// was blocked, so the move is enqueued.
						int k = 1;
						while (true) {
							if (k >= size - 1) {
								queueX[tail] = curX - 1;
								queueY[tail] = curY;
								tail = 1 + tail & queueMask;
								// Flag 2 tells the walk-back to step +x to return to this tile's
								// parent.
								flags[localX - 1][localY] = 2;
								costs[localX - 1][localY] = nextCost;
								break;
							}
							if (mode != 1) {
								throw new IllegalStateException();
							}
							if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -1945151319)) {
								break;
							}
							k++;
						}
					} else if (mode != 1) {
						throw new IllegalStateException();
					}
				}

				// East move: localX < width - size keeps the shifted footprint inside the grid.
				// The new right column is sceneX+size, tested at both ends and then between.
				if (localX < width - size) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[1 + localX][localY] == 0) {
						if (SceneTile.blocked(scene, size + sceneX, sceneY, 1076101507, -1616278880)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, size + sceneX, sceneY + size - 1, 1076101600, -2068563065)) {
							int k = 1;
							while (true) {
								if (k >= size - 1) {
									queueX[tail] = 1 + curX;
									queueY[tail] = curY;
									tail = 1 + tail & queueMask;
									// Flag 8 points back with a -x step.
									flags[localX + 1][localY] = 8;
									costs[1 + localX][localY] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, size + sceneX, k + sceneY, 1076101603, -675180039)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						}
					}
				}

				// North move: tests row sceneY-1 from sceneX to sceneX+size-1, with both ends
				// first and then the loop over the tiles between.
				if (localY > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX][localY - 1] != 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -2034000184)) {
						if (!SceneTile.blocked(scene, sceneX + size - 1, sceneY - 1, 1076101507, -754342215)) {
							int k = 1;
							while (true) {
								if (k >= size - 1) {
									queueX[tail] = curX;
									queueY[tail] = curY - 1;
									tail = 1 + tail & queueMask;
									// Flag 1 points back with a +y step.
									flags[localX][localY - 1] = 1;
									costs[localX][localY - 1] = nextCost;
									break;
								}
								if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -838731538)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// The labelled block lets a blocked middle tile drop only the south move, through
				// break l5, and carry on to the diagonal moves for this same tile.
				l5:
				{
					// South move: tests row sceneY+size. localY < height - size keeps the
					// footprint inside the grid.
					if (localY < height - size && flags[localX][localY + 1] == 0) {
						if (SceneTile.blocked(scene, sceneX, sceneY + size, 1076101432, -815114189)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX + size - 1, sceneY + size, 1076101600, -1354507486)) {
							for (int k = 1; k < size - 1; k++) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, k + sceneX, sceneY + size, 1076101624, -92504854)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break l5;
								}
							}
							queueX[tail] = curX;
							queueY[tail] = curY + 1;
							tail = 1 + tail & queueMask;
							// Flag 4 points back with a -y step.
							flags[localX][localY + 1] = 4;
							costs[localX][1 + localY] = nextCost;
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// North-west diagonal: only the corner (sceneX-1, sceneY-1) is tested up front.
				// For k from 1 to size-1, the loop then tests the tile k along the new left column
				// and the tile k along the new top row. Example: size 3 tests (sceneX-1, sceneY)
				// and (sceneX, sceneY-1), then (sceneX-1, sceneY+1) and (sceneX+1, sceneY-1).
				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}

					if (localY > 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (flags[localX - 1][localY - 1] != 0) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -207512070)) {
							int k = 1;
							while (true) {
								// Diagonal loops run up to size rather than size-1, because only
								// the corner was tested beforehand. The far ends of the new row
								// and column fall inside the loop.
								if (k >= size) {
									queueX[tail] = curX - 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & queueMask;
									// Flag 3 = 2|1 steps +x and +y back to the parent.
									flags[localX - 1][localY - 1] = 3;
									costs[localX - 1][localY - 1] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, sceneX - 1, k + (sceneY - 1), 1076101438, -1170112173)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								if (SceneTile.blocked(scene, k + (sceneX - 1), sceneY - 1, 1076101519, -1519335822)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// North-east diagonal: tests the corner (sceneX+size, sceneY-1), then for each k
				// the tile (sceneX+size, sceneY-1+k) on the new right column and the tile
				// (sceneX+k, sceneY-1) on the new top row.
				if (localX < width - size && localY > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (0 == flags[localX + 1][localY - 1]) {
						if (!SceneTile.blocked(scene, size + sceneX, sceneY - 1, 1076101507, -1830797523)) {
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX + 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & queueMask;
									// Flag 9 = 8|1 steps -x and +y back to the parent.
									flags[1 + localX][localY - 1] = 9;
									costs[localX + 1][localY - 1] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, sceneX + size, sceneY - 1 + k, 1076101603, -1656303723)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -1217854335)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// South-west diagonal: tests the corner (sceneX-1, sceneY+size), then (sceneX-1,
				// sceneY+k) on the new left column and (sceneX-1+k, sceneY+size) on the new bottom
				// row.
				if (localX > 0 && localY < height - size && flags[localX - 1][1 + localY] == 0) {
					if (!SceneTile.blocked(scene, sceneX - 1, size + sceneY, 1076101432, -993874389)) {
						int k = 1;
						while (true) {
							if (k >= size) {
								queueX[tail] = curX - 1;
								queueY[tail] = 1 + curY;
								tail = 1 + tail & queueMask;
								// Flag 6 = 2|4 steps +x and -y back to the parent.
								flags[localX - 1][1 + localY] = 6;
								costs[localX - 1][localY + 1] = nextCost;
								break;
							}
							if (mode != 1) {
								throw new IllegalStateException();
							}
							if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -164975842)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								break;
							}
							if (SceneTile.blocked(scene, sceneX - 1 + k, sceneY + size, 1076101624, -1028830414)) {
								break;
							}
							k++;
						}
					}
				}

				// South-east is the last neighbour. A visited or blocked cell therefore just
				// continues the outer loop with the next dequeued tile, and continue l1 from the
				// inner loop does the same.
				if (localX < width - size) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY < height - size) {
						if (0 != flags[1 + localX][localY + 1]) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							continue;
						}
						// Tests the corner (sceneX+size, sceneY+size) first, then for k from 1 to
						// size-1 both the new bottom row and the new right column.
						if (SceneTile.blocked(scene, sceneX + size, sceneY + size, 1076101600, -1572906623)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							continue;
						}
						for (int k = 1; k < size; k++) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							if (SceneTile.blocked(scene, k + sceneX, size + sceneY, 1076101624, -1175257336)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								continue l1;
							}
							if (SceneTile.blocked(scene, sceneX + size, sceneY + k, 1076101603, -1385434010)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								continue l1;
							}
						}
						queueX[tail] = curX + 1;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						// Flag 12 = 8|4 steps -x and -y back to the parent.
						flags[1 + localX][localY + 1] = 12;
						costs[1 + localX][1 + localY] = nextCost;
					}
				}
			}

			// The queue emptied without a match. curX/curY still hold the last dequeued tile,
			// which markPath receives, and false is returned.
			Updater.markPath(updater, curX, curY, 65280);
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ap(" + ')');
		}
	}

	/**
	 * Runs findPath on the Updater in regions[0], passing a fixed guard below findPath's
	 * threshold. regions must have been set up by one of the init methods.
	 */
	public int findPathAt(int destX, int destY, int size,
								   Target target, SceneTile scene,
								   boolean nearest, int[] outX, int[] outY, int guard) {
		try {
			return findPath(destX, destY, size, target, scene, nearest, outX, outY, regions[0], -1010689676);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ah(" + ')');
		}
	}

	/**
	 * Sorts nodes[lo..hi] in place, both bounds inclusive, with a Hoare-style quicksort over up to
	 * four keys taken in order. keys[k] picks the field (2 distance, 1 rank, 3 a flag read through
	 * hasFlag, anything else weight), and orders[k] its direction (1 ascending, 0 descending). The
	 * first key whose values differ decides, and nodes equal on all four compare equal.
	 */
	static void quickSort(Node2[] nodes, int lo, int hi, int[] keys, int[] orders, int guard) {
		try {
			// An empty or one-element range (lo >= hi) is left alone, which ends the recursion.
			if (lo < hi) {
				int left = lo - 1;
				int right = hi + 1;
				// The middle element becomes the pivot and is swapped to lo. The pivot reference
				// is kept, so later swaps never change what is compared against. On the first pass
				// the right scan stops at lo at the latest, since the pivot compares equal to
				// itself there.
				int mid = (lo + hi) / 2;
				Node2 pivot = nodes[mid];
				nodes[mid] = nodes[lo];
				nodes[lo] = pivot;

				while (left < right) {
					// Every guard check in this method returns or throws when guard is -626117233
					// or higher. The recursive calls pass -1721044808 and -2097038266, both below
					// that.
					if (guard >= -626117233) {
						throw new IllegalStateException();
					}
					int moreLeft = 1;
					do {
						// Right scan: move right downward until an element no longer belongs after
						// the pivot. moreLeft stays 1 only while the scanned element sorts
						// strictly after the pivot on the deciding key.
						right--;
						int k = 0;
						while (k < 4) {
							if (guard >= -626117233) {
								return;
							}
							int va;
							int vb;
							// Each field is multiplied by a fixed constant before comparing. va is
							// the scanned node's value and vb the pivot's.
							if (2 == keys[k]) {
								if (guard >= -626117233) {
									return;
								}
								va = 1860693911 * nodes[right].distance;
								vb = pivot.distance * 1860693911;
							} else if (keys[k] == 1) {
								if (guard >= -626117233) {
									throw new IllegalStateException();
								}
								va = nodes[right].rank * -1577918565;
								vb = -1577918565 * pivot.rank;
								// In ascending order a rank of -1 becomes 2001, so such nodes sort
								// after ranks below 2001. In descending order -1 stays and is
								// below any non-negative rank, so such nodes sort last either way.
								if (-1 == va) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									if (orders[k] == 1) {
										if (guard >= -626117233) {
											throw new IllegalStateException();
										}
										va = 2001;
									}
								}
								if (vb == -1) {
									if (guard >= -626117233) {
										return;
									}
									if (orders[k] == 1) {
										if (guard >= -626117233) {
											return;
										}
										vb = 2001;
									}
								}
							} else if (3 == keys[k]) {
								if (guard >= -626117233) {
									throw new IllegalStateException();
								}
								// The flag key compares as 1 when set and 0 when not, so ascending
								// puts unset nodes first.
								va = nodes[right].hasFlag(2052961056) ? 1 : 0;
								int flagB;
								if (pivot.hasFlag(1947180548)) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									flagB = 1;
								} else {
									flagB = 0;
								}
								vb = flagB;
							} else {
								va = nodes[right].weight * -1629157461;
								vb = pivot.weight * -1629157461;
							}

							// Equal values move on to the next key. When the fourth key is also
							// equal the scan stops, so elements equal to the pivot halt both
							// scans, as Hoare partitioning needs to keep the parts balanced.
							if (va == vb) {
								if (3 == k) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									moreLeft = 0;
								}
								k++;
							} else {
								// In ascending order a larger element already belongs right of the
								// pivot, so the scan goes on; in descending order a smaller one
								// does. Example: ascending on distance with pivot 5, an element
								// with 8 is passed over and one with 3 stops the scan.
								if (1 == orders[k]) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									if (va > vb) {
										if (guard >= -626117233) {
											throw new IllegalStateException();
										}
										break;
									}
								}
								if (orders[k] == 0) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									if (va < vb) {
										if (guard >= -626117233) {
											return;
										}
										break;
									}
								}
								// Any other difference stops the scan, including an orders value
								// other than 0 or 1.
								moreLeft = 0;
								break;
							}
						}
					} while (moreLeft != 0);

					if (guard >= -626117233) {
						throw new IllegalStateException();
					}
					int moreRight = 1;
					do {
						// Left scan, mirroring the right scan: moreRight stays 1 while the scanned
						// element sorts strictly before the pivot, and all-equal stops it.
						left++;
						int k = 0;
						while (k < 4) {
							if (guard >= -626117233) {
								return;
							}
							int vb;
							int va;
							if (2 == keys[k]) {
								if (guard >= -626117233) {
									throw new IllegalStateException();
								}
								va = nodes[left].distance * 1860693911;
								vb = pivot.distance * 1860693911;
							} else if (1 == keys[k]) {
								va = -1577918565 * nodes[left].rank;
								vb = -1577918565 * pivot.rank;
								if (-1 == va) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									if (1 == orders[k]) {
										if (guard >= -626117233) {
											return;
										}
										va = 2001;
									}
								}
								if (vb == -1) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									if (orders[k] == 1) {
										if (guard >= -626117233) {
											throw new IllegalStateException();
										}
										vb = 2001;
									}
								}
							} else if (keys[k] == 3) {
								if (guard >= -626117233) {
									throw new IllegalStateException();
								}
								int flagA;
								if (nodes[left].hasFlag(424075284)) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									flagA = 1;
								} else {
									flagA = 0;
								}
								va = flagA;
								int flagB;
								if (pivot.hasFlag(1353955030)) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
									flagB = 1;
								} else {
									flagB = 0;
								}
								vb = flagB;
							} else {
								va = -1629157461 * nodes[left].weight;
								vb = pivot.weight * -1629157461;
							}

							if (va == vb) {
								if (guard >= -626117233) {
									return;
								}
								if (k == 3) {
									moreRight = 0;
								}
								k++;
							} else {
								// In ascending order a smaller element belongs left of the pivot,
								// so the scan continues; in descending order a larger one does.
								if (1 == orders[k] && va < vb) {
									if (guard >= -626117233) {
										throw new IllegalStateException();
									}
								} else {
									if (orders[k] == 0) {
										if (guard >= -626117233) {
											throw new IllegalStateException();
										}
										if (va > vb) {
											if (guard >= -626117233) {
												throw new IllegalStateException();
											}
											break;
										}
									}
									moreRight = 0;
								}
								break;
							}
						}
					} while (moreRight != 0);

					if (guard >= -626117233) {
						throw new IllegalStateException();
					}
					// Both scans stopped on misplaced elements, so they swap. Once the indexes
					// meet or cross, right marks the end of the left part.
					if (left < right) {
						Node2 tmp = nodes[left];
						nodes[left] = nodes[right];
						nodes[right] = tmp;
					}
				}

				// Recurse on lo..right and right+1..hi. Every element of the first part sorts no
				// later than any element of the second.
				quickSort(nodes, lo, right, keys, orders, -1721044808);
				quickSort(nodes, 1 + right, hi, keys, orders, -2097038266);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ae(" + ')');
		}
	}

	public static void clearCache(int guard) {
		try {
			// Empties the shared DebugFlags.cachedFiles collection; any RuntimeException is
			// rethrown wrapped with a location tag.
			DebugFlags.cachedFiles.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ae(" + ')');
		}
	}

	/**
	 * Breadth-first search for a one-tile actor over eight neighbours, starting from (startX,
	 * startY) at the grid centre. It returns true when target.reached(1, ...) accepts a dequeued
	 * tile and false when the queue empties, handing the stopping tile to markPath either way. It
	 * uses the Updater's grids and queue like the other searches and needs the same prior reset.
	 */
	public static boolean searchWave(PathFinder finder, int startX, int startY, Target target,
											  SceneTile scene, Updater updater) {
		if (finder == null) {
			finder.expandSearchLarge(startX, startX, startX, target, scene, updater);
		}

		int width = Updater.getWidth(updater, (byte) -74);
		int height = Updater.getHeight(updater, -426098734);
		int[][] costs = Updater.getCosts(updater, 404729728);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(1078547482);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		// Any nonzero value marks the start visited; only flag 0 cells get enqueued.
		flags[halfWidth][halfHeight] = -1632614014;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(-543783591);
			int sceneY = curY - scene.getOffsetY(432621780);
			// Tested at dequeue time, so the first accepted tile is one with the fewest steps from
			// the start.
			if (target.reached(1, curX, curY, scene, 1348380127)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];
			// Orthogonal moves need only the destination tile free. The bounds use width - 1 and
			// height - 1 because the footprint is a single tile.
			if (localX > 0 && 0 == flags[localX - 1][localY] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1001283354)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			if (localX < width - 1 && 0 == flags[1 + localX][localY] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1091986529)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, -683419781, -2065486347)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 1 && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -552227478)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// A diagonal step needs the diagonal tile and both orthogonal tiles beside it free, so
			// the route never slips between two blocked tiles. Example: moving to (x-1, y-1) also
			// requires (x-1, y) and (x, y-1).
			if (localX > 0 && (localY > 0 && 0 == flags[localX - 1][localY - 1] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -61290898) &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, -1255863494, -215606188) &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1835031512))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			// North-east needs (x+1, y-1), (x+1, y) and (x, y-1) free; flag 9 steps back -x and
			// +y.
			if (localX < width - 1 && localY > 0 && (0 == flags[1 + localX][localY - 1] && (
					!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1188862940, -693502793) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1829669751, -94760720)) &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -148499362))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX + 1][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			// South-west needs (x-1, y+1), (x-1, y) and (x, y+1) free; flag 6 steps back +x and
			// -y.
			if (localX > 0 && localY < height - 1 &&
					0 == flags[localX - 1][1 + localY] &&
					(!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 420620089, -787886562) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY, 901334483, -136226298)) && !SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -1575561855)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][localY + 1] = nextCost;
			}

			// South-east needs (x+1, y+1), (x+1, y) and (x, y+1) free; flag 12 steps back -x and
			// -y.
			if (localX < width - 1 && (localY < height - 1 && flags[1 + localX][localY + 1] == 0
					&& (!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, 2071381290, -195769662)
					&& !SceneTile.blocked(scene, sceneX + 1, sceneY, 1759289250, -1197242569)) && !SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -753619737))) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[localX + 1][localY + 1] = nextCost;
			}
		}

		// The queue ran dry: the last dequeued tile goes to markPath and false is returned.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Single-tile breadth-first search that findPath uses when size is 1. It follows searchWave's
	 * eight-neighbour rules, throws IllegalStateException at its checks unless mode is 1, and
	 * rethrows any RuntimeException wrapped with a location tag.
	 */
	final boolean searchFrontier(int startX, int startY, Target target, SceneTile scene, Updater updater, byte mode) {
		try {
			int width = Updater.getWidth(updater, (byte) -62);
			int height = Updater.getHeight(updater, 1468706057);
			int[][] costs = Updater.getCosts(updater, 1760672030);
			int[][] flags = updater.getFlags((byte) 12);
			int[] queueX = updater.getQueueX(-1137295941);
			int[] queueY = updater.getQueueY(-507659216);
			int queueMask = updater.getQueueMask(2106145131);
			int curX = startX;
			int curY = startY;
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			int originX = startX - halfWidth;
			int originY = startY - halfHeight;
			// Mark the centre start cell visited with a nonzero flag and cost 0, then enqueue it
			// as the only entry.
			flags[halfWidth][halfHeight] = 99;
			costs[halfWidth][halfHeight] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;

			while (tail != head) {
				curX = queueX[head];
				curY = queueY[head];
				head = head + 1 & queueMask;
				int localX = curX - originX;
				int localY = curY - originY;
				int sceneX = curX - scene.getOffsetX(71709098);
				int sceneY = curY - scene.getOffsetY(1909749686);

				// Tested at dequeue time, so the first accepted tile has the fewest steps;
				// markPath gets that tile.
				if (target.reached(1, curX, curY, scene, 285532024)) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					Updater.markPath(updater, curX, curY, 65280);
					return true;
				}

				// Every neighbour enqueued from this tile costs one more step.
				int nextCost = 1 + costs[localX][localY];

				// West needs only (sceneX-1, sceneY) free; the enqueued cell gets flag 2, meaning
				// step +x back.
				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (0 == flags[localX - 1][localY]) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -609942534)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX - 1;
							queueY[tail] = curY;
							tail = 1 + tail & queueMask;
							flags[localX - 1][localY] = 2;
							costs[localX - 1][localY] = nextCost;
						}
					}
				}

				// East needs (sceneX+1, sceneY) free and localX below width - 1; flag 8 steps back
				// -x.
				if (localX < width - 1) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (0 == flags[1 + localX][localY]) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1425274556)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							queueX[tail] = 1 + curX;
							queueY[tail] = curY;
							tail = 1 + tail & queueMask;
							flags[1 + localX][localY] = 8;
							costs[localX + 1][localY] = nextCost;
						}
					}
				}

				// North needs (sceneX, sceneY-1) free; flag 1 steps back +y.
				if (localY > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX][localY - 1] == 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -268764081)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX;
							queueY[tail] = curY - 1;
							tail = tail + 1 & queueMask;
							flags[localX][localY - 1] = 1;
							costs[localX][localY - 1] = nextCost;
						}
					}
				}

				// South needs (sceneX, sceneY+1) free; flag 4 steps back -y.
				if (localY < height - 1) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX][localY + 1] == 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -1138864990)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX;
							queueY[tail] = 1 + curY;
							tail = 1 + tail & queueMask;
							flags[localX][localY + 1] = 4;
							costs[localX][localY + 1] = nextCost;
						}
					}
				}

				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (0 == flags[localX - 1][localY - 1]) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							// A diagonal needs the diagonal tile and both side tiles free, so a
							// route cannot cut between two blocked tiles. North-west tests (x-1,
							// y-1), (x-1, y) and (x, y-1).
							if (!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -1742989076) &&
									!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1863364286) &&
									!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1050133408)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}

								queueX[tail] = curX - 1;
								queueY[tail] = curY - 1;
								tail = tail + 1 & queueMask;
								flags[localX - 1][localY - 1] = 3;
								costs[localX - 1][localY - 1] = nextCost;
							}
						}
					}
				}

				if (localX < width - 1) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (0 == flags[1 + localX][localY - 1]) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							// North-east tests (x+1, y-1), (x+1, y) and (x, y-1), in that order.
							if (!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -1602526305)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -313583367)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									if (!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -757592228)) {
										if (mode != 1) {
											throw new IllegalStateException();
										}
										queueX[tail] = 1 + curX;
										queueY[tail] = curY - 1;
										tail = 1 + tail & queueMask;
										flags[localX + 1][localY - 1] = 9;
										costs[localX + 1][localY - 1] = nextCost;
									}
								}
							}
						}
					}
				}

				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY < height - 1) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (0 == flags[localX - 1][1 + localY]) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							// South-west tests (x-1, y+1), (x-1, y) and (x, y+1).
							if (!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -1393573162)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -2097946738)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									if (!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -376012127)) {
										if (mode != 1) {
											throw new IllegalStateException();
										}
										queueX[tail] = curX - 1;
										queueY[tail] = 1 + curY;
										tail = 1 + tail & queueMask;
										flags[localX - 1][1 + localY] = 6;
										costs[localX - 1][localY + 1] = nextCost;
									}
								}
							}
						}
					}
				}

				if (localX < width - 1) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY < height - 1) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (flags[1 + localX][localY + 1] == 0) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							// South-east tests (x+1, y+1), (x+1, y) and (x, y+1).
							if (!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, 1076101600, -589554933)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1858581538)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									if (!SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -227942966)) {
										if (mode != 1) {
											throw new IllegalStateException();
										}
										queueX[tail] = curX + 1;
										queueY[tail] = curY + 1;
										tail = 1 + tail & queueMask;
										flags[1 + localX][1 + localY] = 12;
										costs[localX + 1][localY + 1] = nextCost;
									}
								}
							}
						}
					}
				}
			}

			// The queue emptied without a match; the last dequeued tile goes to markPath and false
			// is returned.
			Updater.markPath(updater, curX, curY, 65280);
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.az(" + ')');
		}
	}

	/**
	 * Runs findPath on regions[0] with a fixed guard below its threshold. regions must already be
	 * set up.
	 */
	public int findPathShort(int destX, int destY, int size, Target target, SceneTile scene,
									  boolean nearest, int[] outX, int[] outY) {
		return findPath(destX, destY, size, target, scene, nearest, outX, outY, regions[0], -2115921408);
	}

	/**
	 * Replaces regions with one Updater built from MapSize.SIZE_32's regionSize and viewSize, each
	 * multiplied by a fixed constant.
	 */
	public void initRegions() {
		regions = new Updater[1];
		MapSize size = MapSize.SIZE_32;
		regions[0] = new Updater(size.regionSize * -1371622827, -326711227 * size.viewSize);
	}

	/**
	 * Single-tile, eight-neighbour breadth-first search with the same rules and side effects as
	 * searchWave, but without mode checks or exception wrapping.
	 */
	final boolean expandSearch(int startX, int startY, Target target, SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) 1);
		int height = Updater.getHeight(updater, 188889537);
		int[][] costs = Updater.getCosts(updater, 1649525972);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(-297816206);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		// Any nonzero value serves to mark the start visited.
		flags[halfWidth][halfHeight] = 1435277000;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(1962406649);
			int sceneY = curY - scene.getOffsetY(535581470);

			// Tested at dequeue time; the first accepted tile goes to markPath.
			if (target.reached(1, curX, curY, scene, 1108380869)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];

			if (localX > 0 && 0 == flags[localX - 1][localY] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -439220522)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			if (localX < width - 1 && 0 == flags[1 + localX][localY] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1674401201)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -872265375)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 1 && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -1933749141)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// The north-west test is split over two conditions. Together they still need the
			// diagonal tile and both side tiles free.
			if (localX > 0 && localY > 0 &&
					(0 == flags[localX - 1][localY - 1] &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 945948345, -2012843656))) {
				if (!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1558959905) &&
						!SceneTile.blocked(scene, sceneX, sceneY - 1, -977364620, -272303129)) {
					queueX[tail] = curX - 1;
					queueY[tail] = curY - 1;
					tail = tail + 1 & queueMask;
					flags[localX - 1][localY - 1] = 3;
					costs[localX - 1][localY - 1] = nextCost;
				}
			}

			if (localX < width - 1 && localY > 0 && 0 == flags[1 + localX][localY - 1] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, -1112282020, -1794013908) &&
					(!SceneTile.blocked(scene, sceneX + 1, sceneY, -1498384311, -54699433) &&
							!SceneTile.blocked(scene, sceneX, sceneY - 1, 486823762, -978478992))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX + 1][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			if (localX > 0 && localY < height - 1 &&
					(0 == flags[localX - 1][1 + localY] &&
							!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, -667581730, -955243601) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -563774933)) && !SceneTile.blocked(scene, sceneX, 1 + sceneY, 1070247282, -1578984833)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][localY + 1] = nextCost;
			}

			if (localX < width - 1 && (localY < height - 1 &&
					flags[1 + localX][localY + 1] == 0 &&
					(!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, -817060311, -536382952) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -799176714)) &&
					!SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -1629324877))) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[localX + 1][localY + 1] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Runs findPath on regions[0] with a fixed guard below its threshold. regions must already be
	 * set up.
	 */
	public int findPathAlt(int destX, int destY, int size,
									Target target, SceneTile scene,
									boolean nearest, int[] outX, int[] outY) {
		return findPath(destX, destY, size, target, scene, nearest, outX, outY, regions[0], -1841426632);
	}

	/**
	 * Builds a route like findPath, but without guard checks or exception wrapping: reset, search
	 * by size, optional nearest-tile fallback, then the flag walk-back into outX/outY. It returns
	 * the waypoint count, 0 when the end tile is the start, or -1 on failure.
	 */
	int findPathInternal(int destX, int destY, int size, Target target,
								  SceneTile scene, boolean nearest, int[] outX, int[] outY,
								  Updater updater) {
		// The reset must come first, since the searches enqueue only cells whose flag reads 0.
		Updater.reset(updater, -16472995);
		int width = Updater.getWidth(updater, (byte) -98);
		int height = Updater.getHeight(updater, 1380514219);
		int[][] costs = Updater.getCosts(updater, -143751559);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);

		boolean reached;
		if (1 == size) {
			reached = searchFrontier(destX, destY, target, scene, updater, (byte) 1);
		} else if (size == 2) {
			// searchLarge needs a mode above 4; 28 qualifies.
			reached = searchLarge(this, destX, destY, target, scene, updater, (byte) 28);
		} else {
			reached = floodSearch(this, destX, destY, size, target, scene, updater, (byte) 1);
		}

		// Same origin the search derived from this start, so grid-local indexes match.
		int originX = destX - (width >> 1);
		int originY = destY - (height >> 1);
		int curX = Updater.getStartX(updater, 1260217131);
		int curY = updater.getStartY(1205251834);

		// Without a match, fail unless nearest is set, and in that case pick the closest reachable
		// cell near the target.
		if (!reached) {
			if (!nearest) {
				return -1;
			}

			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			// A 21 by 21 box anchored on the target's (tx, ty) corner, exactly as in findPath.
			int radius = 10;
			int tx = 1687154985 * target.x;
			int ty = target.y * -191842201;
			int tw = -765523699 * target.width;
			int th = target.height * 1758730041;

			for (int tileX = tx - radius; tileX <= radius + tx; tileX++) {
				for (int tileY = ty - radius; tileY <= radius + ty; tileY++) {
					int cellX = tileX - originX;
					int cellY = tileY - originY;
					if (cellX >= 0) {
						if (cellY >= 0) {
							if (cellX < width) {
								if (cellY < height) {
									// Only cells reached within 99 steps count as candidates.
									if (costs[cellX][cellY] < 100) {
										int ox = 0;
										if (tileX < tx) {
											ox = tx - tileX;
										} else if (tileX > tx + tw - 1) {
											ox = tileX - (tx + tw - 1);
										}

										int oy = 0;
										if (tileY < ty) {
											oy = ty - tileY;
										} else if (tileY > ty + th - 1) {
											oy = tileY - (th + ty - 1);
										}

										// Squared distance to the target rectangle. Example: a
										// tile 2 left of it and 1 below it gives 4 + 1 = 5.
										int dist = oy * oy + ox * ox;
										// A strictly closer tile always wins. An equally close one
										// wins only with a strictly lower cost, so the first
										// scanned among exact ties is kept.
										if (dist < bestDist) {
											bestDist = dist;
											bestCost = costs[cellX][cellY];
											curX = tileX;
											curY = tileY;
										} else if (dist == bestDist && costs[cellX][cellY] < bestCost) {
											bestDist = dist;
											bestCost = costs[cellX][cellY];
											curX = tileX;
											curY = tileY;
										}
									}
								}
							}
						}
					}
				}
			}

			// No cell qualified, so there is no fallback.
			if (bestDist == Integer.MAX_VALUE) {
				return -1;
			}
		}

		// An end tile equal to the start yields one written point and a return value of 0.
		if (curX == destX && destY == curY) {
			outX[0] = curX;
			outY[0] = curY;
			return 0;
		}

		int pathLen = 0;
		queueX[pathLen] = curX;
		queueY[pathLen++] = curY;
		int lastDir;
		int dir = lastDir = flags[curX - originX][curY - originY];

		// Walk flags from the end tile back to the start, storing a point whenever the flag
		// changes; the start's own flag is never used as a step.
		while (destX != curX || curY != destY) {
			if (lastDir != dir) {
				lastDir = dir;
				queueX[pathLen] = curX;
				queueY[pathLen++] = curY;
			}

			// Bits 2 and 8 step x by +1 and -1, and bits 1 and 4 step y by +1 and -1.
			if ((dir & 2) != 0) {
				curX++;
			} else if (0 != (dir & 8)) {
				curX--;
			}

			if ((dir & 1) != 0) {
				curY++;
			} else if ((dir & 4) != 0) {
				curY--;
			}

			dir = flags[curX - originX][curY - originY];
		}

		// Reverse into outX/outY so the output begins near the start, stopping once outX is full;
		// outY must be at least as long.
		int k = 0;
		while (pathLen-- > 0) {
			outX[k] = queueX[pathLen];
			outY[k++] = queueY[pathLen];
			if (k >= outX.length) {
				break;
			}
		}

		return k;
	}

	/**
	 * Stops the sequence the clock (an actor) plays. clock must not be null.
	 */
	public static void flushState(Clock clock, int guard) {
		// guard is passed on to resetSequence unchanged.
		clock.resetSequence(guard);
	}

	/**
	 * Another single-tile, eight-neighbour breadth-first search with searchWave's rules. The start
	 * gets a different nonzero marker, which only marks it visited.
	 */
	final boolean expandFrontier(int startX, int startY, Target target, SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) -70);
		int height = Updater.getHeight(updater, 370390160);
		int[][] costs = Updater.getCosts(updater, 602010181);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(486285552);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 330317167;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(1745136033);
			int sceneY = curY - scene.getOffsetY(-1812564839);

			// Tested at dequeue time; the first accepted tile goes to markPath.
			if (target.reached(1, curX, curY, scene, 1630745696)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];

			if (localX > 0 && 0 == flags[localX - 1][localY] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -624038999)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			if (localX < width - 1 && 0 == flags[1 + localX][localY] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -849662253)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -45260763)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 1 && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -148858169)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// North-west needs (x-1, y-1), (x-1, y) and (x, y-1) free, so no corner is cut.
			if (localX > 0 && localY > 0 && 0 == flags[localX - 1][localY - 1] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, -1771819822, -1894218625) &&
					(!SceneTile.blocked(scene, sceneX - 1, sceneY, -137441990, -1462305283) &&
							!SceneTile.blocked(scene, sceneX, sceneY - 1, -1550599338, -1976413183))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			if (localX < width - 1 && localY > 0 && 0 == flags[1 + localX][localY - 1] &&
					(!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -1543260848) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, -344288745, -1472902194) &&
							!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1695207402))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX + 1][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			if (localX > 0 && localY < height - 1 &&
					0 == flags[localX - 1][1 + localY] &&
					(!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -2000002544) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1846358825))
					&& !SceneTile.blocked(scene, sceneX, 1 + sceneY, -1773660005, -965768131)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][localY + 1] = nextCost;
			}

			if (localX < width - 1 && (localY < height - 1 &&
					flags[1 + localX][localY + 1] == 0 &&
					(!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, 1076101600, -1851389576) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -784667650)))
					&& !SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -1948046798)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[localX + 1][localY + 1] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Breadth-first search for a two-by-two actor whose footprint covers sceneX..sceneX+1 and
	 * sceneY..sceneY+1. target.reached is asked with size 2. Queue, flag and cost handling match
	 * the other searches, with no mode check.
	 */
	final boolean expandSearchWide(int startX, int startY, Target target,
											SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) -96);
		int height = Updater.getHeight(updater, -283502408);
		int[][] costs = Updater.getCosts(updater, -1294928912);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(455637762);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(-682919680);
			int sceneY = curY - scene.getOffsetY(-1328646513);

			if (target.reached(2, curX, curY, scene, 1663892323)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];

			// West needs both tiles of the new left column free: (sceneX-1, sceneY) and (sceneX-1,
			// sceneY+1).
			if (localX > 0 && flags[localX - 1][localY] == 0 && (
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -1739762842) &&
							!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -623240986))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			// East: localX < width - 2 keeps the footprint in the grid. The new right column
			// sceneX+2 must be free on both rows.
			if (localX < width - 2 && flags[localX + 1][localY] == 0 &&
					(!SceneTile.blocked(scene, 2 + sceneX, sceneY, 1076101507, -756198668) &&
							!SceneTile.blocked(scene, 2 + sceneX, sceneY + 1, 1076101600, -58805480))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			// North needs (sceneX, sceneY-1) and (sceneX+1, sceneY-1) free.
			if (localY > 0 && 0 == flags[localX][localY - 1] &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -2142290133)
					&& !SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -1182889502)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			// South: the new bottom row sceneY+2 must be free at sceneX and sceneX+1.
			if (localY < height - 2 && 0 == flags[localX][localY + 1] &&
					!SceneTile.blocked(scene, sceneX, sceneY + 2, 1076101432, -310675974) &&
					!SceneTile.blocked(scene, 1 + sceneX, 2 + sceneY, 1076101600, -1563726389)) {
				queueX[tail] = curX;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// North-west needs the three tiles along the new left column and top row: (sceneX-1,
			// sceneY), (sceneX-1, sceneY-1) and (sceneX, sceneY-1).
			if (localX > 0 && (localY > 0 && 0 == flags[localX - 1][localY - 1]) &&
					(!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101438, -1585057549) &&
							(!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -524315010) &&
									!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101519, -1779271364)))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			// North-east needs (sceneX+1, sceneY-1), (sceneX+2, sceneY-1) and (sceneX+2, sceneY).
			if (localX < width - 2 && localY > 0 && 0 == flags[1 + localX][localY - 1] &&
					!SceneTile.blocked(scene, 1 + sceneX, sceneY - 1, 1076101519, -849751364) &&
					(!SceneTile.blocked(scene, sceneX + 2, sceneY - 1, 1076101507, -1512476796) &&
							!SceneTile.blocked(scene, sceneX + 2, sceneY, 1076101603, -888973562))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[1 + localX][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			// South-west needs (sceneX-1, sceneY+1), (sceneX-1, sceneY+2) and (sceneX, sceneY+2).
			if (localX > 0 && localY < height - 2 &&
					0 == flags[localX - 1][localY + 1] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY + 1, 1076101438, -1849473631)
					&& !SceneTile.blocked(scene, sceneX - 1, sceneY + 2, 1076101432, -882220993) &&
					!SceneTile.blocked(scene, sceneX, 2 + sceneY, 1076101624, -47816283)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][1 + localY] = nextCost;
			}

			// South-east needs (sceneX+1, sceneY+2), (sceneX+2, sceneY+2) and (sceneX+2,
			// sceneY+1).
			if (localX < width - 2 && localY < height - 2 && 0 == flags[1 + localX][1 + localY] &&
					!SceneTile.blocked(scene, 1 + sceneX, sceneY + 2, 1076101624, -803482437) &&
					!SceneTile.blocked(scene, sceneX + 2, 2 + sceneY, 1076101600, -2013704042) &&
					!SceneTile.blocked(scene, 2 + sceneX, 1 + sceneY, 1076101603, -870878015)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[1 + localX][1 + localY] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath and false is returned.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Two-by-two breadth-first search that findPath uses when size is 2. It makes the same tile
	 * tests as expandSearchWide, throws IllegalStateException at its checks whenever mode is 4 or
	 * less, and rethrows any RuntimeException wrapped with a location tag.
	 */
	public static boolean searchLarge(PathFinder finder, int startX, int startY, Target target,
												SceneTile scene, Updater updater, byte mode) {
		if (finder == null) {
			finder.searchLargeBytes(startX, startX, target, scene, updater, mode);
		}

		try {
			int width = Updater.getWidth(updater, (byte) -50);
			int height = Updater.getHeight(updater, -239142629);
			int[][] costs = Updater.getCosts(updater, -1878582240);
			int[][] flags = updater.getFlags((byte) 12);
			int[] queueX = updater.getQueueX(-1137295941);
			int[] queueY = updater.getQueueY(-507659216);
			int queueMask = updater.getQueueMask(106271190);

			int curX = startX;
			int curY = startY;
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			int originX = startX - halfWidth;
			int originY = startY - halfHeight;
			// Start cell: nonzero visited marker and cost 0, enqueued as the only entry.
			flags[halfWidth][halfHeight] = 99;
			costs[halfWidth][halfHeight] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;

			while (tail != head) {
				// Callers in this file pass 82, 28 or 46, all above 4, so these checks do not fire
				// for them.
				if (mode <= 4) {
					throw new IllegalStateException();
				}

				curX = queueX[head];
				curY = queueY[head];
				head = head + 1 & queueMask;
				int localX = curX - originX;
				int localY = curY - originY;
				int sceneX = curX - scene.getOffsetX(-572833416);
				int sceneY = curY - scene.getOffsetY(1192991029);

				// The footprint is tested with size 2 at dequeue time; the first accepted tile
				// goes to markPath.
				if (target.reached(2, curX, curY, scene, -1792109119)) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					Updater.markPath(updater, curX, curY, 65280);
					return true;
				}

				int nextCost = 1 + costs[localX][localY];

				// West: the move is enqueued only in the final else, once both tiles of column
				// sceneX-1 have tested free.
				if (localX > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (flags[localX - 1][localY] != 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -2040727789)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -1347100423)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][localY] = 2;
						costs[localX - 1][localY] = nextCost;
					}
				}

				// East: column sceneX+2 on rows sceneY and sceneY+1, with the footprint kept
				// inside width - 2.
				if (localX < width - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (flags[localX + 1][localY] != 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, 2 + sceneX, sceneY, 1076101507, -743715973)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, 2 + sceneX, sceneY + 1, 1076101600, -1127828371)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = 1 + curX;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[1 + localX][localY] = 8;
						costs[localX + 1][localY] = nextCost;
					}
				}

				// North: row sceneY-1 at sceneX and sceneX+1.
				if (localY > 0) {
					if (0 != flags[localX][localY - 1]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -403704941)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -518491467)) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY - 1] = 1;
						costs[localX][localY - 1] = nextCost;
					}
				}

				// South: row sceneY+2 at sceneX and sceneX+1.
				if (localY < height - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 != flags[localX][localY + 1]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX, sceneY + 2, 1076101432, -1258828629)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, 1 + sceneX, 2 + sceneY, 1076101600, -1038129242)) {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY + 1] = 4;
						costs[localX][localY + 1] = nextCost;
					}
				}

				// North-west: (sceneX-1, sceneY), then the corner (sceneX-1, sceneY-1), then
				// (sceneX, sceneY-1); any blocked tile drops the move.
				if (localX > 0 && localY > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 == flags[localX - 1][localY - 1]) {
						if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101438, -1146907581)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -205521145)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101519, -2147254476)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else {
							queueX[tail] = curX - 1;
							queueY[tail] = curY - 1;
							tail = tail + 1 & queueMask;
							flags[localX - 1][localY - 1] = 3;
							costs[localX - 1][localY - 1] = nextCost;
						}
					}
				}

				// North-east: (sceneX+1, sceneY-1), (sceneX+2, sceneY-1) and (sceneX+2, sceneY);
				// flag 9 steps back -x and +y.
				if (localX < width - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						if (0 == flags[1 + localX][localY - 1]) {
							if (SceneTile.blocked(scene, 1 + sceneX, sceneY - 1, 1076101519, -220464092)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else if (SceneTile.blocked(scene, sceneX + 2, sceneY - 1, 1076101507, -657613950)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else if (SceneTile.blocked(scene, sceneX + 2, sceneY, 1076101603, -1721716566)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else {
								queueX[tail] = 1 + curX;
								queueY[tail] = curY - 1;
								tail = tail + 1 & queueMask;
								flags[1 + localX][localY - 1] = 9;
								costs[localX + 1][localY - 1] = nextCost;
							}
						}
					}
				}

				// South-west: (sceneX-1, sceneY+1), (sceneX-1, sceneY+2) and (sceneX, sceneY+2);
				// flag 6 steps back +x and -y.
				if (localX > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (localY < height - 2) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						if (0 != flags[localX - 1][localY + 1]) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX - 1, sceneY + 1, 1076101438, -2137468122)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX - 1, sceneY + 2, 1076101432, -253227264)) {
							if (SceneTile.blocked(scene, sceneX, 2 + sceneY, 1076101624, -1267153014)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else {
								queueX[tail] = curX - 1;
								queueY[tail] = 1 + curY;
								tail = 1 + tail & queueMask;
								flags[localX - 1][1 + localY] = 6;
								costs[localX - 1][localY + 1] = nextCost;
							}
						}
					}
				}

				// South-east is the last neighbour, so each failing test simply continues with the
				// next dequeued tile.
				if (localX < width - 2 && localY < height - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 != flags[1 + localX][1 + localY]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, 1 + sceneX, sceneY + 2, 1076101624, -1886567336)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, sceneX + 2, 2 + sceneY, 1076101600, -1474832634)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, 2 + sceneX, 1 + sceneY, 1076101603, -240556200)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					queueX[tail] = curX + 1;
					queueY[tail] = curY + 1;
					tail = 1 + tail & queueMask;
					flags[1 + localX][1 + localY] = 12;
					costs[1 + localX][1 + localY] = nextCost;
				}
			}

			// No match: the last dequeued tile goes to markPath and false is returned.
			Updater.markPath(updater, curX, curY, 65280);
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.aj(" + ')');
		}
	}

	/**
	 * Sets up regions exactly as initRegions does, with any RuntimeException rethrown wrapped with
	 * a location tag.
	 */
	public void resetRegions(int guard) {
		try {
			regions = new Updater[1];
			MapSize size = MapSize.SIZE_32;
			regions[0] = new Updater(size.regionSize * -1371622827, -326711227 * size.viewSize);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.aq(" + ')');
		}
	}

	/**
	 * General size-by-size breadth-first search with the same edge and diagonal tests as
	 * floodSearch, written as compact conditions and without mode checks or exception wrapping.
	 */
	final boolean expandSearchLarge(int startX, int startY, int size, Target target,
											 SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) -99);
		int height = Updater.getHeight(updater, 615580219);
		int[][] costs = Updater.getCosts(updater, 923084403);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(-2065242189);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		l1:
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(-467861737);
			int sceneY = curY - scene.getOffsetY(734532548);

			// target.reached is asked with the actor's size at dequeue time.
			if (target.reached(size, curX, curY, scene, -1607299952)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = costs[localX][localY] + 1;

			// West: both ends of column sceneX-1 are tested in the condition, then rows 1..size-2
			// in the loop. For size 2 the loop tests nothing, since k starts equal to size-1.
			if (localX > 0 && flags[localX - 1][localY] == 0 && (!SceneTile.blocked(scene, sceneX - 1, sceneY, -148802255, -745759209) &&
					!SceneTile.blocked(scene, sceneX - 1, size + sceneY - 1, -23825045, -1156839457))) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][localY] = 2;
						costs[localX - 1][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, -1858134065, -921219932)) {
						break;
					}
					k++;
				}
			}

			// East: both ends of column sceneX+size, then the rows between; localX < width - size
			// keeps the footprint inside the grid.
			if (localX < width - size && flags[1 + localX][localY] == 0 &&
					!SceneTile.blocked(scene, size + sceneX, sceneY, -920633370, -41713486) &&
					!SceneTile.blocked(scene, size + sceneX, sceneY + size - 1, 1076101600, -1751878131)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = 1 + curX;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX + 1][localY] = 8;
						costs[1 + localX][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, size + sceneX, k + sceneY, 1076101603, -542420802)) {
						break;
					}
					k++;
				}
			}

			// North: both ends of row sceneY-1, then the tiles between.
			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, -1594944753, -488947723) &&
					!SceneTile.blocked(scene, sceneX + size - 1, sceneY - 1, 1076101507, -256638000)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY - 1] = 1;
						costs[localX][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, -654373146, -20783126)) {
						break;
					}
					k++;
				}
			}

			// South: both ends of row sceneY+size, then the tiles between.
			if (localY < height - size && flags[localX][localY + 1] == 0 &&
					(!SceneTile.blocked(scene, sceneX, sceneY + size, -210433430, -1997423944)
							&& !SceneTile.blocked(scene, sceneX + size - 1, sceneY + size, 1076101600, -389452734))) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY + 1] = 4;
						costs[localX][1 + localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, k + sceneX, sceneY + size, -65694602, -807032881)) {
						break;
					}
					k++;
				}
			}

			// North-west: the corner (sceneX-1, sceneY-1) first. For k from 1 to size-1, the loop
			// tests the new left column and top row together, and either one blocked drops the
			// move.
			if (localX > 0 && (localY > 0 && flags[localX - 1][localY - 1] == 0) &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -549235508)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[localX - 1][localY - 1] = 3;
						costs[localX - 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + (sceneY - 1), 1076101438, -1314886745)
							|| SceneTile.blocked(scene, k + (sceneX - 1), sceneY - 1, 1076101519, -862638783)) {
						break;
					}
					k++;
				}
			}

			// North-east: the corner (sceneX+size, sceneY-1), then the right column and top row
			// for k from 1 to size-1.
			if (localX < width - size && localY > 0 && 0 == flags[localX + 1][localY - 1] &&
					!SceneTile.blocked(scene, size + sceneX, sceneY - 1, 1076101507, -132882420)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX + 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[1 + localX][localY - 1] = 9;
						costs[localX + 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + size, sceneY - 1 + k, 1076101603, -1045318234)
							|| SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -389343179)) {
						break;
					}
					k++;
				}
			}

			// South-west: the corner (sceneX-1, sceneY+size), then the left column and bottom row.
			if (localX > 0 && localY < height - size &&
					flags[localX - 1][1 + localY] == 0 &&
					!SceneTile.blocked(scene, sceneX - 1, size + sceneY, 129168837, -123396651)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = 1 + curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][1 + localY] = 6;
						costs[localX - 1][localY + 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, -1868310608, -2108668492)
							|| SceneTile.blocked(scene, sceneX - 1 + k, sceneY + size, -558449028, -221427243)) {
						break;
					}
					k++;
				}
			}

			// South-east is last: after the corner (sceneX+size, sceneY+size) tests free, any
			// blocked bottom-row or right-column tile continues with the next dequeued tile.
			if (localX < width - size && localY < height - size && 0 == flags[1 + localX][localY + 1] &&
					!SceneTile.blocked(scene, sceneX + size, sceneY + size, 1076101600, -1834284993)) {
				for (int k = 1; k < size; k++) {
					if (SceneTile.blocked(scene, k + sceneX, size + sceneY, 1076101624, -647291088)
							|| SceneTile.blocked(scene, sceneX + size, sceneY + k, 1076101603, -1659384148)) {
						continue l1;
					}
				}

				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY + 1] = 12;
				costs[1 + localX][1 + localY] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath and false is returned.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Another general size-by-size breadth-first search, matching expandSearchLarge's tests tile
	 * for tile, without mode checks or exception wrapping.
	 */
	final boolean expandSearchSized(int startX, int startY, int size, Target target,
											 SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) -103);
		int height = Updater.getHeight(updater, -266849975);
		int[][] costs = Updater.getCosts(updater, -1757248375);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(198430475);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		// Start in the centre cell, marked visited with cost 0.
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		l1:
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(1218070641);
			int sceneY = curY - scene.getOffsetY(1122801528);

			if (target.reached(size, curX, curY, scene, -339492221)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = costs[localX][localY] + 1;

			// West: ends of column sceneX-1 in the condition, middle rows in the loop; a blocked
			// middle tile breaks out without enqueuing.
			if (localX > 0 && (flags[localX - 1][localY] == 0 && !SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -2127204737))
					&& !SceneTile.blocked(scene, sceneX - 1, size + sceneY - 1, 1076101432, -1872781056)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][localY] = 2;
						costs[localX - 1][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -799359923)) {
						break;
					}
					k++;
				}
			}

			if (localX < width - size && (flags[1 + localX][localY] == 0 && (!SceneTile.blocked(scene, size + sceneX, sceneY, 1076101507, -1454750124)
					&& !SceneTile.blocked(scene, size + sceneX, sceneY + size - 1, 1076101600, -2140093684)))) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = 1 + curX;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX + 1][localY] = 8;
						costs[1 + localX][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, size + sceneX, k + sceneY, 1076101603, -1973910935)) {
						break;
					}
					k++;
				}
			}

			if (localY > 0 && (flags[localX][localY - 1] == 0 && (!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -1460609641)
					&& !SceneTile.blocked(scene, sceneX + size - 1, sceneY - 1, 1076101507, -2075066698)))) {

				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY - 1] = 1;
						costs[localX][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -518099616)) {
						break;
					}
					k++;
				}
			}


			if (localY < height - size && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY + size, 1076101432, -425159259)
					&& !SceneTile.blocked(scene, sceneX + size - 1, sceneY + size, 1076101600, -428110047)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY + 1] = 4;
						costs[localX][1 + localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, k + sceneX, sceneY + size, 1076101624, -284818855)) {
						break;
					}
					k++;
				}
			}

			// North-west: corner first, then for k up to size-1 the left column and top row; the
			// loop bound is size because only the corner was pre-tested.
			if (localX > 0 && localY > 0 && (flags[localX - 1][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -904274542))) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[localX - 1][localY - 1] = 3;
						costs[localX - 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + (sceneY - 1), 1076101438, -429998374)
							|| SceneTile.blocked(scene, k + (sceneX - 1), sceneY - 1, 1076101519, -961123667)) {
						break;
					}
					k++;
				}
			}

			if (localX < width - size && localY > 0 &&
					0 == flags[localX + 1][localY - 1] &&
					!SceneTile.blocked(scene, size + sceneX, sceneY - 1, 1076101507, -2000594544)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX + 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[1 + localX][localY - 1] = 9;
						costs[localX + 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + size, sceneY - 1 + k, 1076101603, -28553213)
							|| SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -1682429296)) {
						break;
					}
					k++;
				}
			}

			if (localX > 0 && localY < height - size && flags[localX - 1][1 + localY] ==
					0 && !SceneTile.blocked(scene, sceneX - 1, size + sceneY, 1076101432, -1142945259)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = 1 + curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][1 + localY] = 6;
						costs[localX - 1][localY + 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -720220303) ||
							SceneTile.blocked(scene, sceneX - 1 + k, sceneY + size, 1076101624, -1855712343)) {
						break;
					}
					k++;
				}
			}

			// South-east: corner (sceneX+size, sceneY+size), then the loop over the bottom row and
			// right column; continue l1 moves on to the next dequeued tile.
			if (localX < width - size && localY < height - size &&
					0 == flags[1 + localX][localY + 1] &&
					!SceneTile.blocked(scene, sceneX + size, sceneY + size, 1076101600, -959345756)) {
				for (int k = 1; k < size; k++) {
					if (SceneTile.blocked(scene, k + sceneX, size + sceneY, 1076101624, -865684917)
							|| SceneTile.blocked(scene, sceneX + size, sceneY + k, 1076101603, -1606392435)) {
						continue l1;
					}
				}

				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY + 1] = 12;
				costs[1 + localX][1 + localY] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Single-tile, eight-neighbour breadth-first search following searchWave's rules: orthogonal
	 * moves need one free tile, and diagonal moves need three.
	 */
	final boolean expandSearchDiag(int startX, int startY, Target target, SceneTile scene, Updater updater) {
		int width = Updater.getWidth(updater, (byte) -116);
		int height = Updater.getHeight(updater, 520303244);
		int[][] costs = Updater.getCosts(updater, -1709983090);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(575212155);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(1191080497);
			int sceneY = curY - scene.getOffsetY(777301022);

			// Tested at dequeue time; the first accepted tile goes to markPath.
			if (target.reached(1, curX, curY, scene, -1842973610)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];
			if (localX > 0 && (0 == flags[localX - 1][localY] && !SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -233060384))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			if (localX < width - 1 && 0 == flags[1 + localX][localY] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1164912244)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1142082060)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 1 && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -705074843)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// North-west needs (x-1, y-1), (x-1, y) and (x, y-1) all free.
			if (localX > 0 && localY > 0 &&
					(0 == flags[localX - 1][localY - 1] && !SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -1427851077)) &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1165784125) &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1223367379)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			if (localX < width - 1 && localY > 0 &&
					(0 == flags[1 + localX][localY - 1] &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -464058845) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1400156809) &&
							!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -364808046))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX + 1][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			if (localX > 0 && localY < height - 1 &&
					(0 == flags[localX - 1][1 + localY] && !SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -1518186212) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -503874595)) &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -583804323)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][localY + 1] = nextCost;
			}

			if (localX < width - 1 &&
					(localY < height - 1 && flags[1 + localX][localY + 1] == 0) &&
					(!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, 1076101600, -400886850) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -2011891364)) &&
					!SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -354122336)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[localX + 1][localY + 1] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Returns v0*v1 + w0*w1, the dot product of the pairs (w0, v0) and (w1, v1). Example: w0 2, v0
	 * 3, w1 4 and v1 5 give 15 + 8 = 23.
	 */
	static final float blend(float w0, float v0, float w1, float v1, byte mode) {
		try {
			return v1 * v0 + w0 * w1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.az(" + ')');
		}
	}

	/**
	 * Sets up regions exactly as initRegions does.
	 */
	public void initRegionsDefault() {
		regions = new Updater[1];
		MapSize size = MapSize.SIZE_32;
		regions[0] = new Updater(size.regionSize * -1371622827, -326711227 * size.viewSize);
	}

	/**
	 * Returns a new five-element array holding Direction.DIR_0 through DIR_4 in that order, a
	 * fresh array on each call.
	 */
	static Direction[] directions(int guard) {
		try {
			return new Direction[]{
					Direction.DIR_0,
					Direction.DIR_1,
					Direction.DIR_2,
					Direction.DIR_3,
					Direction.DIR_4,
			};
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.aq(" + ')');
		}
	}

	/**
	 * Two-by-two breadth-first search with the same tile tests as expandSearchWide: each move
	 * needs every tile of the footprint's new row or column free, and each diagonal its three
	 * leading tiles.
	 */
	public static boolean searchFrontierLarge(PathFinder finder, int startX, int startY, Target target,
											  SceneTile scene, Updater updater) {
		if (finder == null) {
			finder.initRegionsDefault();
		}

		int width = Updater.getWidth(updater, (byte) -6);
		int height = Updater.getHeight(updater, 815939448);
		int[][] costs = Updater.getCosts(updater, 787582410);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(739661898);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		// Any nonzero value marks the start visited.
		flags[halfWidth][halfHeight] = 1141713155;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(1281008553);
			int sceneY = curY - scene.getOffsetY(1814508547);

			// The footprint is tested with size 2 at dequeue time; the first accepted tile goes to
			// markPath.
			if (target.reached(2, curX, curY, scene, -2018346160)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];

			if (localX > 0 && flags[localX - 1][localY] == 0 && (!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -223421804)
					&& !SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 584991110, -1002489529))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			// East keeps the footprint inside width - 2 and tests column sceneX+2 on both rows.
			if (localX < width - 2 && (flags[localX + 1][localY] == 0 &&
					(!SceneTile.blocked(scene, 2 + sceneX, sceneY, -456861522, -910403733) &&
							!SceneTile.blocked(scene, 2 + sceneX, sceneY + 1, 1076101600, -522083563)))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && 0 == flags[localX][localY - 1] &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, -211895295, -1852596300) &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 21536042, -1913445873)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 2 && 0 == flags[localX][localY + 1] &&
					!SceneTile.blocked(scene, sceneX, sceneY + 2, 1076101432, -1384861693) &&
					!SceneTile.blocked(scene, 1 + sceneX, 2 + sceneY, 1192936911, -856368908)) {
				queueX[tail] = curX;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			if (localX > 0 && localY > 0 && 0 == flags[localX - 1][localY - 1] &&
					(!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101438, -1865904121) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 260955621, -639891874)) && !SceneTile.blocked(scene, sceneX, sceneY - 1, 713091195, -67829756)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			if (localX < width - 2 && localY > 0 &&
					0 == flags[1 + localX][localY - 1] &&
					(!SceneTile.blocked(scene, 1 + sceneX, sceneY - 1, -1830580804, -907564111) &&
							!SceneTile.blocked(scene, sceneX + 2, sceneY - 1, -55968479, -1213093084)) &&
					!SceneTile.blocked(scene, sceneX + 2, sceneY, -766934821, -782176633)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[1 + localX][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			if (localX > 0 && localY < height - 2 && (
					0 == flags[localX - 1][localY + 1] &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY + 1, 1076101438, -702284454) &&
							!SceneTile.blocked(scene, sceneX - 1, sceneY + 2, -1306097263, -233146871)) &&
					!SceneTile.blocked(scene, sceneX, 2 + sceneY, 1076101624, -132448293)) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][1 + localY] = nextCost;
			}

			// South-east needs (sceneX+1, sceneY+2), (sceneX+2, sceneY+2) and (sceneX+2,
			// sceneY+1).
			if (localX < width - 2 && localY < height - 2 && 0 == flags[1 + localX][1 + localY] &&
					!SceneTile.blocked(scene, 1 + sceneX, sceneY + 2, 1955218300, -1322448199) &&
					!SceneTile.blocked(scene, sceneX + 2, 2 + sceneY, 1273995970, -941446799) &&
					!SceneTile.blocked(scene, 2 + sceneX, 1 + sceneY, 870771180, -8767707)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[1 + localX][1 + localY] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * Static form of findPathInternal that takes the PathFinder explicitly, with the same reset,
	 * size dispatch, nearest-tile fallback and walk-back. Size 1 calls finder.searchFrontier, so
	 * finder must be non-null there.
	 */
	public static int findPathStatic(PathFinder finder, int destX, int destY, int size, Target target,
											  SceneTile scene, boolean nearest, int[] outX, int[] outY, Updater updater) {
		if (finder == null) {
			finder.expandSearch(destX, destX, target, scene, updater);
		}

		// Reset first, since the searches enqueue only cells whose flag reads 0.
		Updater.reset(updater, 467348786);
		int width = Updater.getWidth(updater, (byte) -82);
		int height = Updater.getHeight(updater, -195569144);
		int[][] costs = Updater.getCosts(updater, -34623775);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);

		boolean reached;
		if (1 == size) {
			reached = finder.searchFrontier(destX, destY, target, scene, updater, (byte) 1);
		} else if (size == 2) {
			// searchLarge needs a mode above 4; 46 qualifies.
			reached = searchLarge(finder, destX, destY, target, scene, updater, (byte) 46);
		} else {
			reached = floodSearch(finder, destX, destY, size, target, scene, updater, (byte) 1);
		}

		int originX = destX - (width >> 1);
		int originY = destY - (height >> 1);
		int curX = Updater.getStartX(updater, 1976356988);
		int curY = updater.getStartY(507119492);

		if (!reached) {
			if (!nearest) {
				return -1;
			}

			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int radius = 10;
			int tx = 1687154985 * target.x;
			int ty = target.y * -191842201;
			int tw = -765523699 * target.width;
			int th = target.height * 1758730041;

			for (int tileX = tx - radius; tileX <= radius + tx; tileX++) {
				for (int tileY = ty - radius; tileY <= radius + ty; tileY++) {
					int cellX = tileX - originX;
					int cellY = tileY - originY;
					// The grid bounds and the cost limit of 100 are combined into one test;
					// candidates are otherwise chosen as in findPath.
					if (cellX >= 0 && cellY >= 0 && cellX < width && cellY < height && costs[cellX][cellY] < 100) {
						int ox = 0;
						if (tileX < tx) {
							ox = tx - tileX;
						} else if (tileX > tx + tw - 1) {
							ox = tileX - (tx + tw - 1);
						}

						int oy = 0;
						if (tileY < ty) {
							oy = ty - tileY;
						} else if (tileY > ty + th - 1) {
							oy = tileY - (th + ty - 1);
						}

						int dist = oy * oy + ox * ox;
						// A closer tile wins, and an equal-distance tile wins only with a strictly
						// lower cost.
						if (dist < bestDist) {
							bestDist = dist;
							bestCost = costs[cellX][cellY];
							curX = tileX;
							curY = tileY;
						} else if (dist == bestDist && costs[cellX][cellY] < bestCost) {
							bestDist = dist;
							bestCost = costs[cellX][cellY];
							curX = tileX;
							curY = tileY;
						}
					}
				}
			}

			if (bestDist == Integer.MAX_VALUE) {
				return -1;
			}
		}

		// An end tile equal to the start yields one written point and a return value of 0.
		if (curX == destX && curY == destY) {
			outX[0] = curX;
			outY[0] = curY;
			return 0;
		} else {
			int pathLen = 0;
			queueX[pathLen] = curX;
			queueY[pathLen++] = curY;
			int lastDir;
			int dir = lastDir = flags[curX - originX][curY - originY];

			// Follow flags back to the start, storing a point at each change of flag.
			while (destX != curX || curY != destY) {
				if (lastDir != dir) {
					lastDir = dir;
					queueX[pathLen] = curX;
					queueY[pathLen++] = curY;
				}

				if ((dir & 2) != 0) {
					curX++;
				} else if (0 != (dir & 8)) {
					curX--;
				}

				if ((dir & 1) != 0) {
					curY++;
				} else if ((dir & 4) != 0) {
					curY--;
				}

				dir = flags[curX - originX][curY - originY];
			}

			// Reverse the stored points into outX/outY, stopping once outX is full; outY must be
			// at least as long.
			int k = 0;
			while (pathLen-- > 0) {
				outX[k] = queueX[pathLen];
				outY[k++] = queueY[pathLen];
				if (k >= outX.length) {
					break;
				}
			}
			return k;
		}
	}

	/**
	 * Returns the ScriptContext for id from ScriptContext.cache. On a miss it decodes the bytes
	 * from Archives.files and caches the result, and it returns null when the archive yields no
	 * data.
	 */
	static ScriptContext getCachedItem(int id, byte mode) {
		try {
			ScriptContext context = (ScriptContext) ScriptContext.cache.get(id);
			if (context != null) {
				// A cache hit throws IllegalStateException when mode is 4.
				if (mode == 4) {
					throw new IllegalStateException();
				} else {
					return context;
				}
			} else {
				// The archive is asked for file 0 under id.
				byte[] data = Archives.files.getFile(id, 0, 409847397);
				// A missing file returns null without caching anything, so a later call asks the
				// archive again.
				if (data == null) {
					return null;
				}
				ScriptContext decoded = ScriptDecoder.decode(data, (byte) -57);
				// put takes the decoded value first and the id key second; later calls with this
				// id are then served from the cache.
				ScriptContext.cache.put(decoded, id);
				return decoded;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.aq(" + ')');
		}
	}

	/**
	 * Single-tile, eight-neighbour breadth-first search with searchWave's rules, leaving its
	 * results in the Updater's grids.
	 */
	public static boolean searchWaveBig(PathFinder finder, int startX, int startY, Target target,
												 SceneTile scene, Updater updater) {
		if (finder == null) {
			finder.expandFrontier(startX, startX, target, scene, updater);
		}

		int width = Updater.getWidth(updater, (byte) -79);
		int height = Updater.getHeight(updater, 180671238);
		int[][] costs = Updater.getCosts(updater, 126102722);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(1553802145);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		while (tail != head) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(42075625);
			int sceneY = curY - scene.getOffsetY(1752996502);

			// Tested at dequeue time; the first accepted tile goes to markPath.
			if (target.reached(1, curX, curY, scene, 1478351303)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = 1 + costs[localX][localY];

			if (localX > 0 && 0 == flags[localX - 1][localY] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1131523494)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][localY] = 2;
				costs[localX - 1][localY] = nextCost;
			}

			if (localX < width - 1 && 0 == flags[1 + localX][localY] &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -2144292210)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY] = 8;
				costs[localX + 1][localY] = nextCost;
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1372162381)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX][localY - 1] = 1;
				costs[localX][localY - 1] = nextCost;
			}

			if (localY < height - 1 && flags[localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -490197073)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX][localY + 1] = 4;
				costs[localX][localY + 1] = nextCost;
			}

			// North-west needs the diagonal tile and both side tiles free.
			if (localX > 0 && (localY > 0 && 0 == flags[localX - 1][localY - 1] &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -1572700125) &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1125577209)) &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -1242735378)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & queueMask;
				flags[localX - 1][localY - 1] = 3;
				costs[localX - 1][localY - 1] = nextCost;
			}

			if (localX < width - 1 && localY > 0 && (
					0 == flags[1 + localX][localY - 1] &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -1232494298) &&
							!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -1128713395)) &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101378, -194884493)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY - 1] = 9;
				costs[localX + 1][localY - 1] = nextCost;
			}

			if (localX > 0 && localY < height - 1 && 0 == flags[localX - 1][1 + localY] &&
					!SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -1909896017) &&
					(!SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101384, -1239653564) &&
							!SceneTile.blocked(scene, sceneX, 1 + sceneY, 1076101408, -602982114))) {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & queueMask;
				flags[localX - 1][1 + localY] = 6;
				costs[localX - 1][localY + 1] = nextCost;
			}

			if (localX < width - 1 && (localY < height - 1 && flags[1 + localX][localY + 1] == 0 &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY + 1, 1076101600, -1863511287) &&
					!SceneTile.blocked(scene, sceneX + 1, sceneY, 1076101504, -746020062)) &&
					!SceneTile.blocked(scene, sceneX, sceneY + 1, 1076101408, -1203776050)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][1 + localY] = 12;
				costs[localX + 1][localY + 1] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	public static int findPathStaticSimple(PathFinder finder, int destX, int destY, int size,
													 Target target, SceneTile scene, boolean nearest,
													 int[] outX, int[] outY) {
		// finder must be non-null with regions set up, since its findPath runs on
		// finder.regions[0] with a guard below the threshold.
		return finder.findPath(destX, destY, size, target, scene, nearest, outX, outY, finder.regions[0], -2059713206);
	}

	/**
	 * Two-by-two breadth-first search that makes searchLarge's tile tests in the same order. It
	 * throws IllegalStateException at its checks whenever mode is 4 or less and rethrows any
	 * RuntimeException wrapped with a location tag.
	 */
	final boolean searchLargeBytes(int startX, int startY, Target target, SceneTile scene, Updater updater, byte mode) {
		try {
			int width = Updater.getWidth(updater, (byte) -50);
			int height = Updater.getHeight(updater, -239142629);
			int[][] costs = Updater.getCosts(updater, -1878582240);
			int[][] flags = updater.getFlags((byte) 12);
			int[] queueX = updater.getQueueX(-1137295941);
			int[] queueY = updater.getQueueY(-507659216);
			int queueMask = updater.getQueueMask(106271190);

			int curX = startX;
			int curY = startY;
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			int originX = startX - halfWidth;
			int originY = startY - halfHeight;
			flags[halfWidth][halfHeight] = 99;
			costs[halfWidth][halfHeight] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;

			while (tail != head) {
				if (mode <= 4) {
					throw new IllegalStateException();
				}

				curX = queueX[head];
				curY = queueY[head];
				head = head + 1 & queueMask;
				int localX = curX - originX;
				int localY = curY - originY;
				int sceneX = curX - scene.getOffsetX(-572833416);
				int sceneY = curY - scene.getOffsetY(1192991029);

				// Tested with size 2 at dequeue time; the first accepted tile goes to markPath.
				if (target.reached(2, curX, curY, scene, -1792109119)) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					Updater.markPath(updater, curX, curY, 65280);
					return true;
				}

				int nextCost = 1 + costs[localX][localY];

				// West: enqueued only once both tiles of column sceneX-1 are free.
				if (localX > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (flags[localX - 1][localY] != 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -2040727789)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, 1 + sceneY, 1076101432, -1347100423)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][localY] = 2;
						costs[localX - 1][localY] = nextCost;
					}
				}

				if (localX < width - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (flags[localX + 1][localY] != 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, 2 + sceneX, sceneY, 1076101507, -743715973)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, 2 + sceneX, sceneY + 1, 1076101600, -1127828371)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = 1 + curX;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[1 + localX][localY] = 8;
						costs[localX + 1][localY] = nextCost;
					}
				}

				if (localY > 0) {
					if (0 != flags[localX][localY - 1]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -403704941)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX + 1, sceneY - 1, 1076101507, -518491467)) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY - 1] = 1;
						costs[localX][localY - 1] = nextCost;
					}
				}

				if (localY < height - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 != flags[localX][localY + 1]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX, sceneY + 2, 1076101432, -1258828629)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, 1 + sceneX, 2 + sceneY, 1076101600, -1038129242)) {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY + 1] = 4;
						costs[localX][localY + 1] = nextCost;
					}
				}

				// North-west: (sceneX-1, sceneY), the corner (sceneX-1, sceneY-1) and (sceneX,
				// sceneY-1) must all be free.
				if (localX > 0 && localY > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 == flags[localX - 1][localY - 1]) {
						if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101438, -1146907581)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -205521145)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101519, -2147254476)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else {
							queueX[tail] = curX - 1;
							queueY[tail] = curY - 1;
							tail = tail + 1 & queueMask;
							flags[localX - 1][localY - 1] = 3;
							costs[localX - 1][localY - 1] = nextCost;
						}
					}
				}

				if (localX < width - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						if (0 == flags[1 + localX][localY - 1]) {
							if (SceneTile.blocked(scene, 1 + sceneX, sceneY - 1, 1076101519, -220464092)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else if (SceneTile.blocked(scene, sceneX + 2, sceneY - 1, 1076101507, -657613950)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else if (SceneTile.blocked(scene, sceneX + 2, sceneY, 1076101603, -1721716566)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else {
								queueX[tail] = 1 + curX;
								queueY[tail] = curY - 1;
								tail = tail + 1 & queueMask;
								flags[1 + localX][localY - 1] = 9;
								costs[localX + 1][localY - 1] = nextCost;
							}
						}
					}
				}

				if (localX > 0) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (localY < height - 2) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						if (0 != flags[localX - 1][localY + 1]) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (SceneTile.blocked(scene, sceneX - 1, sceneY + 1, 1076101438, -2137468122)) {
							if (mode <= 4) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX - 1, sceneY + 2, 1076101432, -253227264)) {
							if (SceneTile.blocked(scene, sceneX, 2 + sceneY, 1076101624, -1267153014)) {
								if (mode <= 4) {
									throw new IllegalStateException();
								}
							} else {
								queueX[tail] = curX - 1;
								queueY[tail] = 1 + curY;
								tail = 1 + tail & queueMask;
								flags[localX - 1][1 + localY] = 6;
								costs[localX - 1][localY + 1] = nextCost;
							}
						}
					}
				}

				// South-east is last, so each failing test continues with the next dequeued tile.
				if (localX < width - 2 && localY < height - 2) {
					if (mode <= 4) {
						throw new IllegalStateException();
					}
					if (0 != flags[1 + localX][1 + localY]) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, 1 + sceneX, sceneY + 2, 1076101624, -1886567336)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, sceneX + 2, 2 + sceneY, 1076101600, -1474832634)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					if (SceneTile.blocked(scene, 2 + sceneX, 1 + sceneY, 1076101603, -240556200)) {
						if (mode <= 4) {
							throw new IllegalStateException();
						}
						continue;
					}
					queueX[tail] = curX + 1;
					queueY[tail] = curY + 1;
					tail = 1 + tail & queueMask;
					flags[1 + localX][1 + localY] = 12;
					costs[1 + localX][1 + localY] = nextCost;
				}
			}

			// No match: the last dequeued tile goes to markPath.
			Updater.markPath(updater, curX, curY, 65280);
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.aj(" + ')');
		}
	}

	/**
	 * General size-by-size breadth-first search with the same move tests as expandSearchLarge.
	 * Straight moves test both ends of the new edge and then the tiles between; diagonals test the
	 * corner and then the leading row and column up to size-1.
	 */
	public static boolean searchRoute(PathFinder finder, int startX, int startY, int size,
											   Target target, SceneTile scene, Updater updater) {
		if (finder == null) {
			finder.initRegionsDefault();
		}

		int width = Updater.getWidth(updater, (byte) -103);
		int height = Updater.getHeight(updater, 696939222);
		int[][] costs = Updater.getCosts(updater, -1745724573);
		int[][] flags = updater.getFlags((byte) 12);
		int[] queueX = updater.getQueueX(-1137295941);
		int[] queueY = updater.getQueueY(-507659216);
		int queueMask = updater.getQueueMask(-1870083335);
		int curX = startX;
		int curY = startY;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int originX = startX - halfWidth;
		int originY = startY - halfHeight;
		flags[halfWidth][halfHeight] = 99;
		costs[halfWidth][halfHeight] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;

		l1:
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & queueMask;
			int localX = curX - originX;
			int localY = curY - originY;
			int sceneX = curX - scene.getOffsetX(693295429);
			int sceneY = curY - scene.getOffsetY(-416601457);

			// target.reached is asked with the actor's size at dequeue time.
			if (target.reached(size, curX, curY, scene, -220139923)) {
				Updater.markPath(updater, curX, curY, 65280);
				return true;
			}

			int nextCost = costs[localX][localY] + 1;

			// West: ends of column sceneX-1 in the condition, then the middle rows; any blocked
			// row drops the move.
			if (localX > 0 && flags[localX - 1][localY] == 0 && !SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -2056228148)
					&& !SceneTile.blocked(scene, sceneX - 1, size + sceneY - 1, 1076101432, -1071127760)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][localY] = 2;
						costs[localX - 1][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -718390583)) {
						break;
					}
					k++;
				}
			}

			if (localX < width - size && flags[1 + localX][localY] == 0 &&
					!SceneTile.blocked(scene, size + sceneX, sceneY, 1076101507, -1962932900) &&
					!SceneTile.blocked(scene, size + sceneX, sceneY + size - 1, 1076101600, -1074665750)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = 1 + curX;
						queueY[tail] = curY;
						tail = 1 + tail & queueMask;
						flags[localX + 1][localY] = 8;
						costs[1 + localX][localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, size + sceneX, k + sceneY, 1076101603, -436288479)) {
						break;
					}
					k++;
				}
			}

			if (localY > 0 && flags[localX][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -2097216225) &&
					!SceneTile.blocked(scene, sceneX + size - 1, sceneY - 1, 1076101507, -946782779)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY - 1] = 1;
						costs[localX][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -964095514)) {
						break;
					}
					k++;
				}
			}

			if (localY < height - size && flags[localX][localY + 1] == 0 &&
					(!SceneTile.blocked(scene, sceneX, sceneY + size, 1076101432, -119451642)
							&& !SceneTile.blocked(scene, sceneX + size - 1, sceneY + size, 1076101600, -1994022258))) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[localX][localY + 1] = 4;
						costs[localX][1 + localY] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, k + sceneX, sceneY + size, 1076101624, -402442055)) {
						break;
					}
					k++;
				}
			}

			// North-west: corner first, then the left column and top row for k from 1 to size-1.
			if (localX > 0 && localY > 0 && flags[localX - 1][localY - 1] == 0 &&
					!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -1240217564)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[localX - 1][localY - 1] = 3;
						costs[localX - 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + (sceneY - 1), 1076101438, -1922270714)
							|| SceneTile.blocked(scene, k + (sceneX - 1), sceneY - 1, 1076101519, -1678990978)) {
						break;
					}
					k++;
				}
			}

			if (localX < width - size && localY > 0 &&
					(0 == flags[localX + 1][localY - 1] &&
							!SceneTile.blocked(scene, size + sceneX, sceneY - 1, 1076101507, -720019862))) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX + 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & queueMask;
						flags[1 + localX][localY - 1] = 9;
						costs[localX + 1][localY - 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX + size, sceneY - 1 + k, 1076101603, -2055846367) ||
							SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -1666944322)) {
						break;
					}
					k++;
				}
			}

			if (localX > 0 && localY < height - size && flags[localX - 1][1 + localY] == 0
					&& !SceneTile.blocked(scene, sceneX - 1, size + sceneY, 1076101432, -1834631871)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = 1 + curY;
						tail = 1 + tail & queueMask;
						flags[localX - 1][1 + localY] = 6;
						costs[localX - 1][localY + 1] = nextCost;
						break;
					}
					if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -1255708316)
							|| SceneTile.blocked(scene, sceneX - 1 + k, sceneY + size, 1076101624, -645432705)) {
						break;
					}
					k++;
				}
			}

			// South-east: corner, then the bottom row and right column; a blocked tile continues
			// with the next dequeued tile.
			if (localX < width - size && localY < height - size && 0 == flags[1 + localX][localY + 1]
					&& !SceneTile.blocked(scene, sceneX + size, sceneY + size, 1076101600, -729520905)) {
				for (int k = 1; k < size; k++) {
					if (SceneTile.blocked(scene, k + sceneX, size + sceneY, 1076101624, -1150449344) ||
							SceneTile.blocked(scene, sceneX + size, sceneY + k, 1076101603, -1327757512)) {
						continue l1;
					}
				}

				queueX[tail] = curX + 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & queueMask;
				flags[1 + localX][localY + 1] = 12;
				costs[1 + localX][1 + localY] = nextCost;
			}
		}

		// No match: the last dequeued tile goes to markPath.
		Updater.markPath(updater, curX, curY, 65280);
		return false;
	}

	/**
	 * General size-by-size breadth-first search laid out like floodSearch, with the same edge and
	 * diagonal tests. It throws IllegalStateException at its checks unless mode is 1 and rethrows
	 * any RuntimeException wrapped with a location tag.
	 */
	final boolean searchRouteBytes(int startX, int startY, int size, Target target,
										 SceneTile scene, Updater updater, byte mode) {
		try {
			int width = Updater.getWidth(updater, (byte) -73);
			int height = Updater.getHeight(updater, -302776864);
			int[][] costs = Updater.getCosts(updater, 1531384060);
			int[][] flags = updater.getFlags((byte) 12);
			int[] queueX = updater.getQueueY(-1137295941);
			int[] queueY = updater.getQueueX(-507659216);
			int queueMask = updater.getQueueMask(-1175367977);
			int curX = startX;
			int curY = startY;
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			int originX = startX - halfWidth;
			int originY = startY - halfHeight;
			flags[halfWidth][halfHeight] = 99;
			costs[halfWidth][halfHeight] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;

			l1:
			while (head != tail) {
				if (mode != 1) {
					throw new IllegalStateException();
				}

				curX = queueX[head];
				curY = queueY[head];
				head = head + 1 & queueMask;
				int localX = curX - originX;
				int localY = curY - originY;
				int sceneX = curX - scene.getOffsetY(-655228939);
				int sceneY = curY - scene.getOffsetX(1475753197);

				// target.reached is asked with the actor's size at dequeue time, and the first
				// accepted tile goes to markPath.
				if (target.reached(size, curX, curY, scene, -2135302443)) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					Updater.markPath(updater, curX, curY, 65280);
					return true;
				}

				int nextCost = costs[localX][localY] + 1;

				// West: ends of the new left column first, then the middle rows; reaching k ==
				// size-1 enqueues the move with flag 2.
				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX - 1][localY] != 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (SceneTile.blocked(scene, sceneX - 1, sceneY, 1076101390, -728215372)) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX - 1, size + sceneY - 1, 1076101432, -1618874245)) {
						int k = 1;
						while (true) {
							if (k >= size - 1) {
								queueX[tail] = curX - 1;
								queueY[tail] = curY;
								tail = 1 + tail & queueMask;
								flags[localX - 1][localY] = 2;
								costs[localX - 1][localY] = nextCost;
								break;
							}
							if (mode != 1) {
								throw new IllegalStateException();
							}
							if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -1945151319)) {
								break;
							}
							k++;
						}
					} else if (mode != 1) {
						throw new IllegalStateException();
					}
				}

				if (localX < width - size) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[1 + localX][localY] == 0) {
						if (SceneTile.blocked(scene, size + sceneX, sceneY, 1076101507, -1616278880)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, size + sceneX, sceneY + size - 1, 1076101600, -2068563065)) {
							int k = 1;
							while (true) {
								if (k >= size - 1) {
									queueX[tail] = 1 + curX;
									queueY[tail] = curY;
									tail = 1 + tail & queueMask;
									flags[localX + 1][localY] = 8;
									costs[1 + localX][localY] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, size + sceneX, k + sceneY, 1076101603, -675180039)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						}
					}
				}

				if (localY > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (flags[localX][localY - 1] != 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
					} else if (!SceneTile.blocked(scene, sceneX, sceneY - 1, 1076101390, -2034000184)) {
						if (!SceneTile.blocked(scene, sceneX + size - 1, sceneY - 1, 1076101507, -754342215)) {
							int k = 1;
							while (true) {
								if (k >= size - 1) {
									queueX[tail] = curX;
									queueY[tail] = curY - 1;
									tail = 1 + tail & queueMask;
									flags[localX][localY - 1] = 1;
									costs[localX][localY - 1] = nextCost;
									break;
								}
								if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -838731538)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// The labelled block lets a blocked middle tile drop only the south move and carry
				// on to the diagonals.
				l5:
				{
					if (localY < height - size && flags[localX][localY + 1] == 0) {
						if (SceneTile.blocked(scene, sceneX, sceneY + size, 1076101432, -815114189)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX + size - 1, sceneY + size, 1076101600, -1354507486)) {
							for (int k = 1; k < size - 1; k++) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, k + sceneX, sceneY + size, 1076101624, -92504854)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break l5;
								}
							}
							queueX[tail] = curX;
							queueY[tail] = curY + 1;
							tail = 1 + tail & queueMask;
							flags[localX][localY + 1] = 4;
							costs[localX][1 + localY] = nextCost;
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				// North-west: corner first, then the left column and top row for k from 1 to
				// size-1.
				if (localX > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}

					if (localY > 0) {
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (flags[localX - 1][localY - 1] != 0) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
						} else if (!SceneTile.blocked(scene, sceneX - 1, sceneY - 1, 1076101390, -207512070)) {
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX - 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & queueMask;
									flags[localX - 1][localY - 1] = 3;
									costs[localX - 1][localY - 1] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, sceneX - 1, k + (sceneY - 1), 1076101438, -1170112173)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								if (SceneTile.blocked(scene, k + (sceneX - 1), sceneY - 1, 1076101519, -1519335822)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				if (localX < width - size && localY > 0) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (0 == flags[localX + 1][localY - 1]) {
						if (!SceneTile.blocked(scene, size + sceneX, sceneY - 1, 1076101507, -1830797523)) {
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX + 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & queueMask;
									flags[1 + localX][localY - 1] = 9;
									costs[localX + 1][localY - 1] = nextCost;
									break;
								}
								if (mode != 1) {
									throw new IllegalStateException();
								}
								if (SceneTile.blocked(scene, sceneX + size, sceneY - 1 + k, 1076101603, -1656303723)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								if (SceneTile.blocked(scene, sceneX + k, sceneY - 1, 1076101519, -1217854335)) {
									if (mode != 1) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (mode != 1) {
							throw new IllegalStateException();
						}
					}
				}

				if (localX > 0 && localY < height - size && flags[localX - 1][1 + localY] == 0
						&& !SceneTile.blocked(scene, sceneX - 1, size + sceneY, 1076101432, -993874389)) {
					int k = 1;
					while (true) {
						if (k >= size) {
							queueX[tail] = curX - 1;
							queueY[tail] = 1 + curY;
							tail = 1 + tail & queueMask;
							flags[localX - 1][1 + localY] = 6;
							costs[localX - 1][localY + 1] = nextCost;
							break;
						}
						if (mode != 1) {
							throw new IllegalStateException();
						}
						if (SceneTile.blocked(scene, sceneX - 1, k + sceneY, 1076101438, -164975842)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							break;
						}
						if (SceneTile.blocked(scene, sceneX - 1 + k, sceneY + size, 1076101624, -1028830414)) {
							break;
						}
						k++;
					}
				}

				// South-east is the last neighbour, so continue and continue l1 just move on to
				// the next dequeued tile.
				if (localX < width - size) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					if (localY < height - size) {
						if (0 != flags[1 + localX][localY + 1]) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							continue;
						}
						if (SceneTile.blocked(scene, sceneX + size, sceneY + size, 1076101600, -1572906623)) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							continue;
						}
						for (int k = 1; k < size; k++) {
							if (mode != 1) {
								throw new IllegalStateException();
							}
							if (SceneTile.blocked(scene, k + sceneX, size + sceneY, 1076101624, -1175257336)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								continue l1;
							}
							if (SceneTile.blocked(scene, sceneX + size, sceneY + k, 1076101603, -1385434010)) {
								if (mode != 1) {
									throw new IllegalStateException();
								}
								continue l1;
							}
						}
						queueX[tail] = curX + 1;
						queueY[tail] = curY + 1;
						tail = 1 + tail & queueMask;
						flags[1 + localX][localY + 1] = 12;
						costs[1 + localX][1 + localY] = nextCost;
					}
				}
			}

			// No match: the last dequeued tile goes to markPath and false is returned.
			Updater.markPath(updater, curX, curY, 65280);
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gw.ap(" + ')');
		}
	}
}
