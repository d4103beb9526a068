/*
 * Two static VarStore slots, null until assigned; nothing here sets them.
 */
package unnamed;

/**
 * The two variable stores whose pending changes CacheSource.flushPending writes out.
 */
public class PendingQueues {

	static VarStore primary;

	static VarStore secondary;
}
