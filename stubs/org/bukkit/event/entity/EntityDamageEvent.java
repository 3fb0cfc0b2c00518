// Stand-in for the Bukkit API: an entity takes damage; on the server stand-in, always a player.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    public EntityDamageEvent(Player player) {
        super(player);
    }

    public Object getEntity() {
        return getPlayer();
    }
}
