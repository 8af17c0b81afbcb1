// Stand-in for the Bukkit API's plug-in manager: installed plug-ins, and events handed to @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins;
	private final List<Listener> listeners = new ArrayList<>();

	public PluginManager(Map<String, JavaPlugin> plugins) {
		this.plugins = plugins;
	}

	public JavaPlugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		this.listeners.add(listener);
	}

	public void callEvent(Object event) throws Exception {
		for (Listener listener : this.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) {
					// Every @EventHandler method gets the event whatever type it takes; Bukkit
					// calls only matching handlers.
					method.invoke(listener, event);
				}
			}
		}
	}
}
