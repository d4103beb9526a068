/*
 * Stand-in for the host program, which loads this client and takes its events: it prints each
 * event that the client posts, with what the event's getters hand back.
 */
package standin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.hooks.Callbacks;

public class PrintingCallbacks implements Callbacks {
	private final PrintStream out;

	private final List<Object> deferred = new ArrayList<>();

	public PrintingCallbacks(PrintStream out) {
		this.out = out;
	}

	@Override
	public void post(Object event) {
		this.out.println("event " + describe(event));
	}

	@Override
	public synchronized void postDeferred(Object event) {
		this.deferred.add(event);
	}

	@Override
	public void drawInterface(int groupId) {
		this.out.println("drawInterface " + groupId);
	}

	@Override
	public void interfaceReleased(int groupId) {
		this.out.println("interfaceReleased " + groupId);
	}

	/** Posts the events deferred during the cycle that has just ended. */
	public void tick() {
		List<Object> events;
		synchronized (this) {
			events = new ArrayList<>(this.deferred);
			this.deferred.clear();
		}

		for (Object event : events) {
			this.post(event);
		}
	}

	/** The event's class and the values of its public getters. */
	static String describe(Object event) {
		StringBuilder text = new StringBuilder(event.getClass().getSimpleName()).append(" {");
		String separator = "";
		for (Method method : event.getClass().getMethods()) {
			String name = method.getName();
			if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
					&& method.getDeclaringClass() == event.getClass()
					&& (name.startsWith("get") || name.startsWith("is"))) {
				Object value;
				try {
					value = method.invoke(event);
				} catch (ReflectiveOperationException e) {
					value = e.getCause();
				}

				text.append(separator).append(name).append('=').append(value);
				separator = ", ";
			}
		}

		return text.append('}').toString();
	}
}
