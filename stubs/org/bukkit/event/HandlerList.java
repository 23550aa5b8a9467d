// Stand-in for the Bukkit API: takes a listener off the plugin manager.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().listeners.remove(listener);
    }
}
