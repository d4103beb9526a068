/*
 * Stand-in for the host program, which loads this client and takes its events: it prints each
 * event that the client posts, with what the event's getters hand back.
 */
package standin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import net.runelite.api.hooks.Callbacks;

public class PrintingCallbacks implements Callbacks {
	private final PrintStream out;

	public PrintingCallbacks(PrintStream out) {
		this.out = out;
	}

	@Override
	public void post(Object event) {
		this.out.println("event " + describe(event));
	}

	/**
	 * The host would handle a deferred event after the client's cycle; printing it at once keeps
	 * the order in which the client posted it.
	 */
	@Override
	public void postDeferred(Object event) {
		this.out.println("deferred event " + describe(event));
	}

	@Override
	public void drawInterface(int groupId) {
		this.out.println("drawInterface " + groupId);
	}

	@Override
	public void interfaceReleased(int groupId) {
		this.out.println("interfaceReleased " + groupId);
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
