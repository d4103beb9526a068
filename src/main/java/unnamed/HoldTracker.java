/*
 * Tracks a target and an anchor scene object, plus a hold counter. The update methods step the
 * counter up toward 50 while a target is set and back down toward 0 once it is cleared.
 * isTargetHeld, isAnchorHeld and isHeldOf report true only when the given node matches by
 * reference and the counter reads exactly 50. All five update methods share the same body, and
 * each call moves the counter by one stored step at most.
 */
package unnamed;

public class HoldTracker {
	SceneObject target;
	/**
	 * Stored scaled. The value compared with 50 and 0 is hold times -502065975, and each step adds
	 * or subtracts 1389970809 in stored form.
	 */
	int hold;
	static final long KEY = -3932672073523589310L;
	SceneObject anchor;

	HoldTracker() {
		this.hold = 0;
	}

	/**
	 * Reference match on anchor. A match with guard at or below -268336957 throws
	 * IllegalStateException, and the catch rewraps it.
	 */
	public boolean isAnchorChecked(SceneObject node, int guard) {
		try {
			if (node == this.anchor) {
				if (guard <= -268336957) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.ah(" + ')');
		}
	}

	public boolean isAnchor(SceneObject node) {
		return node == this.anchor;
	}

	public boolean isAnchorAlt(SceneObject node) {
		return node == this.anchor;
	}

	public static void setAnchorOf(HoldTracker tracker, SceneObject anchor, byte b) {
		if (null == tracker) {
			tracker.setAnchor(anchor, b);
			return;
		}
		try {
			tracker.anchor = anchor;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.ae(" + ')');
		}
	}

	/**
	 * Clears the anchor at the start of an interface pass; the pass sets it again on the component
	 * it finds.
	 */
	void reset(int guard) {
		this.anchor = null;
	}

	public void setAnchor(SceneObject anchor, byte b) {
		try {
			this.anchor = anchor;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.ae(" + ')');
		}
	}

	public void assignTargetChecked(SceneObject target, int i) {
		try {
			this.target = target;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.aj(" + ')');
		}
	}

	public void assignTarget(SceneObject target) {
		this.target = target;
	}

	public void assignTargetAlt(SceneObject node) {
		this.target = node;
	}

	/**
	 * With a target set, the counter rises while it reads below 50. Without one, it falls while it
	 * reads above 0. Replacing one target with another does not reset the counter, so it can
	 * already read 50 when the new target is checked.
	 */
	public void updateHoldFast() {
		if (null != this.target) {
			if (-502065975 * this.hold < 50) {
				this.hold += 1389970809;
			}
		} else if (hold * -502065975 > 0) {
			this.hold -= 1389970809;
		}

	}

	public void updateHold() {
		if (null != target) {
			if (-502065975 * hold < 50) {
				hold += 1389970809;
			}
		} else if (hold * -502065975 > 0) {
			hold -= 1389970809;
		}
	}

	public void updateHoldChecked(int state) {
		try {
			if (null != target) {
				if (-502065975 * hold < 50) {
					hold += 1389970809;
				}
			} else if (hold * -502065975 > 0) {
				hold -= 1389970809;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.aq(" + ')');
		}
	}

	/**
	 * Rewinds the model's animation to frame 0 and drops its animation target.
	 */
	public static void resetAnimation(Model model) {
		if (model == null) {
			model.reset();
			return;
		}
		model.animFrame = 0;
		model.animTarget = null;
	}

	public void updateHoldSlow() {
		if (null != this.target) {
			if (-502065975 * this.hold < 50) {
				this.hold += 1389970809;
			}
		} else if (hold * -502065975 > 0) {
			this.hold -= 1389970809;
		}

	}

	public void updateHoldTick() {
		if (null != target) {
			if (-502065975 * hold < 50) {
				hold += 1389970809;
			}
		} else if (hold * -502065975 > 0) {
			hold -= 1389970809;
		}
	}

	/**
	 * True only when node is the current target by reference and the counter reads exactly 50. A
	 * counter still climbing gives false even for the right node.
	 */
	public boolean isTargetHeld(SceneObject node) {
		return this.target == node && 50 == -502065975 * this.hold;
	}

	/**
	 * Checks the anchor, but the counter it reads follows the target. A match with guard at or
	 * above -898422240 throws before returning.
	 */
	public boolean isAnchorHeld(SceneObject node, int guard) {
		try {
			if (this.anchor == node && 50 == -502065975 * this.hold) {
				if (guard >= -898422240) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.az(" + ')');
		}
	}

	/**
	 * Static form that checks the target, not the anchor, and applies the same guard rule as
	 * isAnchorHeld.
	 */
	public static boolean isHeldOf(HoldTracker tracker, SceneObject node, int guard) {
		if (null == tracker) {
			return tracker.isAnchorHeld(node, guard);
		}
		try {
			if (tracker.target == node && 50 == -502065975 * tracker.hold) {
				if (guard >= -898422240) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ue.az(" + ')');
		}
	}

	public void updateHoldLimit() {
		if (null != target) {
			if (-502065975 * hold < 50) {
				hold += 1389970809;
			}
		} else if (hold * -502065975 > 0) {
			hold -= 1389970809;
		}
	}
}
