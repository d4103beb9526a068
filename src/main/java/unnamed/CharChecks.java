/*
 * Advances actors by one client cycle. update and linkEntity choose the turn speed and call step.
 * step moves the actor with forcedMove or walk, turns it with turn, picks a movement sequence from
 * the move's direction relative to the drawn facing, and then steps the movement, main and spot
 * animations. The steps share the actor's position and facings, so their order inside step
 * matters. Most actor fields are stored scaled and are read and written through their multipliers.
 * The class also holds the static lighting grid of the scene being built.
 */
package unnamed;

import java.util.Iterator;

/**
 * The light level at each tile corner of the scene terrain being built (4 planes of 105 by 105),
 * and the per-cycle step of the scene's actors: update steps an NPC, linkEntity a player. Each
 * step moves the actor (a forced movement, else its walk queue), turns it towards the direction
 * it should face, picks its movement sequence and steps its sequence, its movement animation and
 * its spot animations by one client cycle.
 *
 * Positions are local units, 128 to a tile, and an actor of size n stands at the centre of its
 * n by n square. Directions are 0 to 2047, with the angle of each step direction taken from
 * client.directionAngles (the codes of Clock.addStep); they grow towards the actor's left.
 */
public class CharChecks {

	static byte[][][] tileLighting;

	/**
	 * How many direction units a player turns in a cycle. A player has no definition to give it,
	 * so it takes the turn speed that an NPC definition has when it names none.
	 */
	static final int PLAYER_TURN_SPEED = 32;

	/**
	 * Local units covered in a cycle on a crawled, a walked and a run step: a walked tile takes 32
	 * cycles, and a run step (two tiles in one step for players, two one-tile steps for NPCs) covers
	 * its tiles in the same time.
	 */
	static final int CRAWL_SPEED = 2;

	static final int WALK_SPEED = 4;

	static final int RUN_SPEED = 8;

	/**
	 * A queued tile further than this, in local units on either axis, is not walked to: the actor
	 * is put on it at once.
	 */
	static final int MAX_STEP_DISTANCE = 256;

	/**
	 * One cycle of an NPC of the world view; size is the side of its square in tiles (its
	 * definition's size). It turns at its definition's turn speed, and not at all when that is 0.
	 */
	static final void update(WorldView view, MenuState npc, int size, int guard) {
		// With a stored turn speed of 0, turn returns at once, so the NPC keeps its drawn
		// direction.
		step(view, npc, size, npc.turnSpeed * 571563593);
	}

	/**
	 * One cycle of a player of the world view; size is the side of its square in tiles (the
	 * callers pass 1).
	 */
	static final void linkEntity(WorldView view, ClientPlayer player, int size, int guard) {
		// At 32 units a cycle, a half turn of 1024 takes a player 32 cycles.
		step(view, player, size, PLAYER_TURN_SPEED);
	}

	/**
	 * The step itself, in this order: move, take a facing that waited for the walk queue, turn,
	 * pick the movement sequence, step the animations. The view is the one the actor's local
	 * positions belong to.
	 */
	static void step(WorldView view, Clock actor, int size, int turnSpeed) {
		// The old position is read before moving, so movedX and movedY measure only this cycle's
		// movement.
		int oldX = actor.localX * 222126483;
		int oldY = actor.localY * 1232115851;
		MenuContext moveType;
		// A non-zero end cycle means a forced movement is under way; forcedMove clears it at the
		// end cycle, and from the next cycle the actor walks its queue again.
		if (actor.walkSpeed * -593468171 != 0) {
			moveType = forcedMove(actor, size);
		} else {
			moveType = walk(actor, size);
		}

		int movedX = actor.localX * 222126483 - oldX;
		int movedY = actor.localY * 1232115851 - oldY;
		// An actor that stayed where it was counts as not moving, so the turn or idle sequence is
		// picked below. This covers a walk held back by a sequence and a forced move with nothing
		// left to cover.
		if (movedX == 0 && movedY == 0) {
			moveType = null;
		}

		// This check comes after the move, so onUpdateFinished also runs on the cycle in which a
		// forced movement ends.
		if (actor.walkSpeed * -593468171 == 0) {
			actor.onUpdateFinished();
		}

		// Turning happens before the sequence is picked, because the turn's sign picks a turn
		// sequence and the walk's side is measured from the new drawn direction.
		int turn = turn(actor, turnSpeed);
		int movement;
		if (moveType != null) {
			// The drawn direction is read after turn has changed it.
			int facing = actor.currentOrientation * -1701584523;
			// The & 2047 keeps the relative direction in 0 to 2047. For example, a move at 100
			// while facing 300 gives 1848, which counts as forward.
			movement = movementSequence(actor, moveType, directionAngle(movedX, movedY) - facing & 2047);
		} else if (turn > 0 && actor.turnLeftSequence * -899226457 != -1) {
			movement = actor.turnLeftSequence * -899226457;
		} else if (turn < 0 && actor.turnRightSequence * 2016437219 != -1) {
			movement = actor.turnRightSequence * 2016437219;
		} else {
			movement = actor.idleSequence * 1104680723;
		}

		// A newly chosen sequence is set from its start. An unchanged one steps one cycle, and bit
		// 2 of step's result is what triggers the restart here and the reset below.
		if (movement != actor.movementSequence) {
			actor.movementSequence = movement;
			actor.movementAnimation.setSequence(movement, 0);
		} else if ((actor.movementAnimation.step(1, null) & 2) != 0) {
			// A movement sequence plays round and round.
			Counter.restart(actor.movementAnimation, 0);
		}

		// The main sequence waits out its delay before it steps, and it is reset once step sets
		// bit 2.
		if (actor.sequence.isActive(0)) {
			if (actor.animationDelay * 1416991767 > 0) {
				actor.animationDelay -= 342156199;
			} else if ((actor.sequence.step(1, null) & 2) != 0) {
				actor.resetSequence(0);
			}
		}

		// Spot animations step last, each on its own delay and frame timing.
		stepSpotAnimations(actor);
	}

	/**
	 * A forced movement: until its start cycle (walkFlags) the actor goes to the start tile
	 * (targetX, targetY), arriving at that cycle; until its end cycle (walkSpeed) it moves evenly
	 * to the end tile (pathEndX, pathEndY); at the end cycle it stands on the end tile with an empty
	 * walk queue and the movement is over. All along it faces effect. Returns how it moved: a walk.
	 */
	static MenuContext forcedMove(Clock actor, int size) {
		// All three times are absolute client cycles, so the movement follows the clock rather
		// than counting calls.
		int now = client.cycle * -41736171;
		int start = actor.walkFlags * 1027175111;
		int end = actor.walkSpeed * -593468171;
		// Tile to local units: tile * 128 plus half the actor's square. For example, tile 10 gives
		// 1344 for size 1 and 1408 for size 2.
		int startX = (actor.targetX * -1090643259 << 7) + (size << 6);
		int startY = (actor.targetY * 374614307 << 7) + (size << 6);
		int endTileX = actor.pathEndX * 103410819;
		int endTileY = actor.pathEndY * 1888512895;
		int endX = (endTileX << 7) + (size << 6);
		int endY = (endTileY << 7) + (size << 6);
		int x = actor.localX * 222126483;
		int y = actor.localY * 1232115851;
		// In this branch start - now is at least 1, so the division is defined.
		if (now < start) {
			// Each cycle covers the share of the remaining distance left for it, so the actor
			// lands on the start tile exactly when one cycle is left. For example, 10 units over 3
			// cycles go 3, then 3, then 4.
			x += (startX - x) / (start - now);
			y += (startY - y) / (start - now);
		} else if (now < end) {
			// This branch is reached only when start <= now < end, so end - start is positive. The
			// position comes from elapsed time, not from adding steps, so rounding never builds
			// up; halfway through, the actor stands halfway.
			x = startX + (endX - startX) * (now - start) / (end - start);
			y = startY + (endY - startY) * (now - start) / (end - start);
		} else {
			x = endX;
			y = endY;
			// The end tile is recorded as path entry 0 while the queue length drops to 0.
			actor.pathX[0] = endTileX;
			actor.pathY[0] = endTileY;
			actor.pathLength = 0;
			actor.spotFlags2 = 0;
			actor.walkFlags = 0;
			// Clearing the end cycle ends the forced movement, so from the next cycle step walks
			// the queue again.
			actor.walkSpeed = 0;
		}

		actor.localX = x * -592059237;
		actor.localY = y * -1335816413;
		// While forced, the actor faces effect masked into 0 to 2047, whatever way it moves.
		actor.orientation = (actor.effect * 269721015 & 2047) * -851162479;
		return MenuContext.WALK;
	}

	/**
	 * Moves the actor towards the oldest queued tile (pathX/pathY[pathLength - 1]) at the speed of
	 * that step's move type, faster while more than two steps wait, and faces it the way it goes.
	 * A teleport step, or a tile too far off, is taken at once. A step reached leaves the queue.
	 * While the actor plays a sequence, it walks only the steps that were queued when the sequence
	 * started (animationStep counts them down); a later step ends a sequence of mode 1 (as a walk
	 * click does) and waits for any other. Returns the step's move type, null when the actor did
	 * not walk.
	 */
	static MenuContext walk(Clock actor, int size) {
		// With an empty queue, the actor does not walk.
		if (actor.pathLength == 0) {
			return null;
		}

		// The actor is held only while the sequence is active, its delay is over, and none of the
		// steps queued before it are left.
		if (actor.sequence.isActive(0) && actor.animationDelay * 1416991767 <= 0 && actor.animationStep * -2103288121 <= 0) {
			// A sequence of mode 1 is reset so that walking goes on; any other mode keeps the
			// actor standing this cycle.
			if (actor.sequence.getAnimation((byte) 0).mode * 12535225 != 1) {
				return null;
			}

			actor.resetSequence(0);
		}

		// The last filled entry is the oldest step.
		int index = actor.pathLength - 1;
		int targetX = (actor.pathX[index] << 7) + (size << 6);
		int targetY = (actor.pathY[index] << 7) + (size << 6);
		MenuContext type = actor.moveTypes[index];
		int x = actor.localX * 222126483;
		int y = actor.localY * 1232115851;
		int dx = targetX - x;
		int dy = targetY - y;
		MenuContext moved = null;
		// A teleport, or a target more than 256 units off on either axis, is a snap; moved stays
		// null, so no walk sequence plays for it.
		if (type == MenuContext.TELEPORT || Math.abs(dx) > MAX_STEP_DISTANCE || Math.abs(dy) > MAX_STEP_DISTANCE) {
			x = targetX;
			y = targetY;
		} else if (dx != 0 || dy != 0) {
			// A step with no move type goes at walking speed.
			int speed = type == MenuContext.RUN ? RUN_SPEED : (type == MenuContext.CRAWL ? CRAWL_SPEED : WALK_SPEED);
			// Catching up: with 4 steps queued, a walk moves 4 * 3 = 12 units a cycle; with 2 or
			// fewer queued, the speed is not raised.
			if (actor.pathLength > 2) {
				speed *= actor.pathLength - 1;
			}

			// The actor faces the step's direction only when it really moves; a snap leaves its
			// facing as it was.
			actor.orientation = directionAngle(dx, dy) * -851162479;
			// Each axis is clamped on its own, so a diagonal step moves the full speed on both
			// axes, and a remaining distance of 3 at speed 4 lands exactly on the target.
			x += Math.max(-speed, Math.min(speed, dx));
			y += Math.max(-speed, Math.min(speed, dy));
			// A missing move type counts as a walk.
			moved = type == null ? MenuContext.WALK : type;
		}

		actor.localX = x * -592059237;
		actor.localY = y * -1335816413;
		// Reaching the target removes that step from the queue, and spotFlags2 gets the new length
		// in stored form.
		if (x == targetX && y == targetY) {
			--actor.pathLength;
			actor.spotFlags2 = actor.pathLength * 1714361093;
			// This counts down the steps that may still be walked while a sequence plays.
			if (actor.animationStep * -2103288121 > 0) {
				actor.animationStep -= -1784741129;
			}
		}

		// Null here means the actor snapped or was already on its target.
		return moved;
	}

	/**
	 * Turns the drawn direction (currentOrientation) by at most turnSpeed towards the direction
	 * the actor should face (orientation), the shorter way round. Returns 1 for a turn to the left
	 * (growing direction), -1 for one to the right, 0 when it did not turn.
	 */
	static int turn(Clock actor, int turnSpeed) {
		int current = actor.currentOrientation * -1701584523;
		// delta is how far left the target direction lies. For example, drawn at 2000 with a
		// target of 100, (100 - 2000) & 2047 gives 148, so the actor turns left.
		int delta = actor.orientation * -698829199 - current & 2047;
		if (turnSpeed <= 0 || delta == 0) {
			return 0;
		}

		int turn;
		// Below 1024 the left way is shorter; exactly 1024, a half turn, goes right.
		if (delta < 1024) {
			current += Math.min(turnSpeed, delta);
			turn = 1;
		} else {
			// For example, a delta of 2000 turns right by at most 48, the remaining distance that
			// way.
			current -= Math.min(turnSpeed, 2048 - delta);
			turn = -1;
		}

		// The mask wraps the direction, so 2040 + 32 becomes 24.
		actor.currentOrientation = (current & 2047) * -863820067;
		return turn;
	}

	/**
	 * The direction of a move by (dx, dy), from the signs of the two parts.
	 */
	static int directionAngle(int dx, int dy) {
		int code;
		// The signs give eight codes: dy < 0 gives 0 to 2, dy == 0 gives 3 or 4, and dy > 0 gives
		// 5 to 7. A zero move maps to code 4, but the callers here pass only real moves.
		if (dy < 0) {
			code = dx < 0 ? 0 : (dx == 0 ? 1 : 2);
		} else if (dy == 0) {
			code = dx < 0 ? 3 : 4;
		} else {
			code = dx < 0 ? 5 : (dx == 0 ? 6 : 7);
		}

		// The angle of each code comes from the shared table, so this method fixes only which code
		// a move gets.
		return client.directionAngles[code];
	}

	/**
	 * The movement sequence for a move of the given type in a direction relative to the way the
	 * actor is drawn facing: forward within an eighth of a turn, back within an eighth of the
	 * opposite way, else left or right. A run or crawl sequence the actor lacks falls back to the
	 * walk sequence of that side, and a side the actor has no walk sequence for to walking forward.
	 */
	static int movementSequence(Clock actor, MenuContext type, int relative) {
		// Sides are 0 forward (256 or less, or 1792 or more), 1 left (257 to 767), 2 back (768 to
		// 1280) and 3 right (1281 to 1791). For example, a relative direction of 512 picks the
		// left sequence.
		int side = relative <= 256 || relative >= 1792 ? 0 : (relative < 768 ? 1 : (relative <= 1280 ? 2 : 3));
		int[] walk = { actor.walkSequence * 629519385, actor.walkLeftSequence * 1062158441, actor.walkBackSequence * -1747418119,
				actor.walkRightSequence * -919620913 };
		int id = -1;
		if (type == MenuContext.RUN) {
			id = new int[] { actor.runSequence * 1606781299, actor.runLeftSequence * -380731385, actor.runBackSequence * -1192385959,
					actor.runRightSequence * -1314986697 }[side];
		} else if (type == MenuContext.CRAWL) {
			id = new int[] { actor.crawlSequence * -1991741367, actor.crawlLeftSequence * 848757969, actor.crawlBackSequence * -1518340261,
					actor.crawlRightSequence * 680403501 }[side];
		}

		// -1 marks a missing sequence, so a run or crawl the actor lacks falls back to its walk
		// sequence for that side.
		if (id == -1) {
			id = walk[side];
		}

		// If even the side's walk sequence is missing, the forward walk is used, and that may
		// itself be -1.
		return id == -1 ? walk[0] : id;
	}

	/**
	 * Each spot animation waits out its delay, then runs through the frames of its graphic's
	 * sequence, one cycle at a time; it goes once its last frame is over. A graphic with no
	 * sequence, or one not loaded yet, stays as it is.
	 */
	static void stepSpotAnimations(Clock actor) {
		for (Iterator iterator = actor.spotAnims.iterator(); iterator.hasNext();) {
			AnimationFrame spot = (AnimationFrame) iterator.next();
			// A delay of n keeps the spot animation still for n cycles; frames start counting on
			// the cycle after it reaches 0.
			if (spot.delay > 0) {
				--spot.delay;
				continue;
			}

			// The graphic and its sequence are looked up on every cycle, so a sequence that is not
			// loaded yet is picked up once it is.
			GraphicDefinition graphic = ObjectDefinitionLoader.loadCachedDefinition(spot.id, (byte) 2);
			int sequenceId = graphic.sequenceId * -64478907;
			// A graphic with sequence id -1 has no sequence.
			Animation animation = sequenceId == -1 ? null : ModelBase.getDefinition(sequenceId, -68207368);
			if (animation == null || animation.frameLengths == null) {
				continue;
			}

			++spot.cycle;
			// A frame length below 1 counts as 1, so the loop always moves on, and leftover cycles
			// carry into the next frame. For example, lengths 3 and 2 give frame 1 with cycle 1
			// after 4 cycles, and the removal below after 6.
			while (spot.frame < animation.frameLengths.length && spot.cycle > Math.max(1, animation.frameLengths[spot.frame])) {
				spot.cycle -= Math.max(1, animation.frameLengths[spot.frame]);
				++spot.frame;
			}

			// The animation is removed on the first cycle past its last frame.
			if (spot.frame >= animation.frameLengths.length) {
				spot.unlink();
			}
		}
	}
}
