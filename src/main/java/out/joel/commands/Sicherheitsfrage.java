/*
 * Collects the three security answers after registration. While a player is in
 * RegisterCommand.sicherheit, each chat message is cancelled and stored as Frage1, Frage2 or
 * Frage3, according to the stage list holding them. players.yml is reloaded and saved on every
 * message. The third answer also sets Registriert to true and removes the player from sicherheit
 * and JoinProcess.process. RegisterCommand puts the player into eins and sicherheit, so that call
 * must come first.
 */
package out.joel.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import out.joel.listener.JoinProcess;
import out.joel.main.Main;

public class Sicherheitsfrage implements Listener {

	public static ArrayList<Player> eins = new ArrayList<>();
	public static ArrayList<Player> zwei = new ArrayList<>();
	public static ArrayList<Player> drei = new ArrayList<>();

	@EventHandler
	public void handleChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Reloading per message keeps values written by the command classes in between when this
		// handler saves.
		File file = new File("plugins//VerifySystem//players.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (RegisterCommand.sicherheit.contains(p)) {
			e.setCancelled(true);
			if (eins.contains(p)) {
				String a = e.getMessage();
				cfg.set(p.getUniqueId() + ".Frage1", a);
				try {
					cfg.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				p.sendMessage(Main.prefix + "§cIn welchem Jahr wurdest du geboren?");
				p.sendMessage("");
				eins.remove(p);
				zwei.add(p);
			} else if (zwei.contains(p)) {
				String b = e.getMessage();
				cfg.set(p.getUniqueId() + ".Frage2", b);
				try {
					cfg.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				p.sendMessage(Main.prefix + "§cWie viele Geschwister hast du?");
				zwei.remove(p);
				drei.add(p);
			} else if (drei.contains(p)) {
				String c = e.getMessage();
				cfg.set(p.getUniqueId() + ".Frage3", c);
				cfg.set(p.getUniqueId()+".Registriert", true);
				try {
					cfg.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				drei.remove(p);
				RegisterCommand.sicherheit.remove(p);
				p.sendMessage(Main.prefix + "Deine §eRegistration §7war §aerfolgreich");
				p.sendMessage(Main.prefix + "Viel Spaß auf dem §eServer!");
				JoinProcess.process.remove(p);
			}
		}
	}

	/**
	 * Quitting clears the stage and sicherheit but not the saved answers or password, and
	 * Registriert stays unset if the third answer was not given.
	 */
	@EventHandler
	public void handleQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		eins.remove(p);
		zwei.remove(p);
		drei.remove(p);
		RegisterCommand.sicherheit.remove(p);
	}
}
