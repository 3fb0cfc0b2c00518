// Stand-in for the Bukkit API: the game modes the plug-in reads.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, SPECTATOR
}
