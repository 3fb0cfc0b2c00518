/*
 * Holds every joining player in a pending state and blocks their actions while they stay in it. On
 * join the player is added to the static process list and players.yml is read; an unregistered
 * player gets a Registriert=false entry and their name saved and is asked to register, while a
 * registered one is asked to log in. While a player is in process, their movement, damage, block
 * placing and breaking, item drops, bed entry and interactions are cancelled. Quitting removes the
 * player from both lists, which are public static so any class can read or change them.
 */
package out.joel.listener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

import out.joel.main.Main;

public class JoinProcess implements Listener {
    /**
     * Every handler here checks membership in this list. Join adds without a duplicate check, and
     * quit removes only one occurrence.
     */
    public static ArrayList<Player> process = new ArrayList<Player>();
    /**
     * In this file it is only ever cleared, on quit.
     */
    public static ArrayList<Player> logged = new ArrayList<Player>();


    @EventHandler
    public void handlePlayerJoin(PlayerJoinEvent e) {
        // Re-read from disk on each join, so changes saved elsewhere are seen.
        File file = new File("plugins//VerifySystem//players.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        Player p = e.getPlayer();

        // Added before the registration check, so registered players are also restricted until
        // they leave the list.
        process.add(p);

        // getBoolean gives false for a missing key, so new players and players stored as false
        // both go to the else branch, which writes false again and refreshes the stored name.
        if (cfg.getBoolean(p.getUniqueId() + ".Registriert")) {
            p.sendMessage(Main.prefix + "Benutze §e/login <PASSWORT>");
        } else {
            cfg.set(p.getUniqueId() + ".Registriert", false);
            cfg.set(p.getUniqueId() + ".Name", p.getName());
            try {
                // A failed save is only printed; the player still gets the register prompt.
                cfg.save(file);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            p.sendMessage(Main.prefix + "Bitte registriere dich mit dem Command");
            p.sendMessage(Main.prefix + "§e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
        }


    }

    @EventHandler
    public void handleQuit(PlayerQuitEvent e) {
        // Clearing both lists keeps the Player object from staying in either after it disconnects.
        process.remove(e.getPlayer());
        logged.remove(e.getPlayer());
    }

    @EventHandler
    public void handleMove(PlayerMoveEvent e) {

        final Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
            p.setAllowFlight(true);
            // toggles the event's cancel state on the following ticks
            new BukkitRunnable() {
                // Countdown trace: the first run sees 1, sets cancelled to false and drops to 0;
                // the second sees 0, sets it to true and drops to -1, which cancels the task after
                // two runs.
                int seconds = 1;
                @Override
                public void run() {
                    switch (seconds){
                        case 0: e.setCancelled(true);
                            break;
                        case 1: e.setCancelled(false);
                            break;
                    }
                    seconds--;
                    if (seconds < 0) {
                        cancel();
                    }
                }
            }.runTaskTimer(Main.plugin, 0, 1);
        }
    }

    @EventHandler
    public void handleDamage(EntityDamageEvent e) {
        // Only players can be in process; other entities take damage as normal.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (process.contains(p)) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void handlePlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void handleBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void handleDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void handleBedEnter(PlayerBedEnterEvent e) {
        Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (process.contains(p)) {
            e.setCancelled(true);
        }
    }
}
