// Stand-in for the Bukkit API: a player online on the server stand-in; each join makes a new one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;

    public Player(String name) {
        this.name = name;
    }

    /** The offline-mode UUID, made from the name, so it stays the same across joins and restarts. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    @Override
    public void sendMessage(String message) {
        Server.show("[" + name + "] " + message);
    }

    /** A player has every permission when op. */
    @Override
    public boolean hasPermission(String permission) {
        return Server.isOp(name);
    }
}
