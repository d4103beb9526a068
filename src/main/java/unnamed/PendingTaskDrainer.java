/*
 * Drains a priority queue of ObjectDefinitionLoader tasks held by a JingleData instance, running
 * each task's loader until the queue is empty or the shared cancel flag is set. The queue lock
 * covers only the empty check and the removal, and loading runs outside it. Two static helpers are
 * also kept here: one tests whether an opcode falls in a fixed set, and one counts the UTF-8 bytes
 * of a string.
 */
package unnamed;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class PendingTaskDrainer implements Callable {
    public static final int MAX_PENDING = 28;

    /**
     * Supplied by the creator and checked before each removal, so setting it stops the drain after
     * the current load finishes.
     */
    final AtomicBoolean cancelled;
    final JingleData this$0;
    static int activeTasks;
    static final int DEFAULT_PRIORITY = 65;
    static Vec2[] taskPool;

    /**
     * Returns true for 14, 15, and 44 through 51 inclusive, and false for anything else. For
     * example, 47 gives true and 52 gives false.
     */
    static final boolean isValidOpcode(int i,byte guard)
    {
        try {
            if (i != 14) {
                if (guard != 0)
                    throw new IllegalStateException();
                if (15 != i) {
                    if (guard != 0)
                        throw new IllegalStateException();
                    if (i >= 44) {
                        if (guard != 0)
                            throw new IllegalStateException();
                        if (i <= 51) {
                            if (guard != 0)
                                throw new IllegalStateException();
                            return true;
                        }
                    }
                    return false;
                }
            }
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
                .append("lz.ah(").append(')').toString());
        }
    }

    @Override
    public Object call()
    {
        try {
            PriorityQueue taskQueue = this$0.taskQueue;
            while (true) {
                ObjectDefinitionLoader task = null;
                // The empty check and the removal share one lock. PriorityQueue.remove throws on
                // an empty queue, so a second thread must not take the last task between them.
                // Releasing the lock before load lets other threads add or take tasks while a load
                // runs.
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty() || cancelled.get())
                        return null;
                    task = (ObjectDefinitionLoader) taskQueue.remove();
                }
                task.loader.load(-2077584729);
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                new StringBuilder().append("lz.call(").append(')')
                    .toString());
        }
    }

    /**
     * Runs the same loop as call, without the exception wrapping.
     */
    public Object drainQueue() {
        PriorityQueue queue = this$0.taskQueue;
        while (true) {
            ObjectDefinitionLoader task = null;
            synchronized (queue) {
                if (queue.isEmpty() || cancelled.get())
                    return null;
                task = (ObjectDefinitionLoader) queue.remove();
            }
            task.loader.load(-2143675712);
        }
    }

    PendingTaskDrainer(JingleData jinglemidi, AtomicBoolean flag) {
	this$0 = jinglemidi;
	cancelled = flag;
    }

    /**
     * Counts 1 byte for chars up to 0x7F, 2 for chars up to 0x7FF and 3 for any other char. For
     * example, "aé€" gives 1 + 2 + 3 = 6. Each half of a surrogate pair counts 3, so a pair counts
     * 6.
     */
    public static int utf8Length(CharSequence charsequence, byte i) {
        try {
            int length = charsequence.length();
            int byteCount = 0;
            for (int index = 0; index < length; index++) {
                char c = charsequence.charAt(index);
                if (c <= '\u007f')
                    byteCount++;
                else if (c <= '\u07ff') {
                    if (i >= 3)
                        throw new IllegalStateException();
                    byteCount += 2;
                } else
                    byteCount += 3;
            }
            return byteCount;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
                .append("lz.aq(").append(')').toString());
        }
    }
}
