// Stand-in for the Bukkit API: the static facade of the server stand-in (Server), not a real server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return Server.pluginManager;
    }

    public static CommandSender getConsoleSender() {
        return Server.console;
    }

    public static Player getPlayer(String name) {
        return Server.players.get(name);
    }
}
