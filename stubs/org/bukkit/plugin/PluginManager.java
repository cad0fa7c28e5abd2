// Stand-in for the Bukkit API's PluginManager: takes each @EventHandler method of a listener, and hands
// an event to the handlers whose parameter type is exactly the event's class, in registration order,
// skipping ignoreCancelled handlers once the event is cancelled.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Listener listener, Method method, boolean ignoreCancelled) {
	}

	private final Map<Class<?>, List<Handler>> handlers = new HashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>())
						.add(new Handler(listener, method, annotation.ignoreCancelled()));
			}
		}
	}

	/** A handler that throws is reported, and the others still run. */
	public void callEvent(Event event) {
		for (Handler handler : handlers.getOrDefault(event.getClass(), List.of())) {
			if (handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
				continue;
			}
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
