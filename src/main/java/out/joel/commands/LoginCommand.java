/*
 * Handles the login command for registered players. It reads players.yml on every call and checks
 * the single argument against the stored Passwort entry. On a match it moves the player from
 * JoinProcess.process to JoinProcess.logged and sets flight by game mode.
 */
package out.joel.commands;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import out.joel.listener.JoinProcess;
import out.joel.main.Main;

public class LoginCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			
			Player p = (Player) sender;
			File file = new File("plugins//VerifySystem//players.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			// A missing Registriert entry reads as false, so players without a record get the
			// register hint instead.
			if (cfg.getBoolean(p.getUniqueId() + ".Registriert")) {
				// Players already in JoinProcess.logged are stopped here, before any password
				// check.
				if (!JoinProcess.logged.contains(p)) {
					if(args.length == 1) {
						if (args[0].equalsIgnoreCase(cfg.getString(p.getUniqueId() + ".Passwort"))) {
							JoinProcess.process.remove(p);
							JoinProcess.logged.add(p);
							p.sendMessage(Main.prefix + "Viel Spaß auf dem §eServer!");
							// Flight stays allowed only in creative or spectator mode; in survival
							// or adventure it is switched off.
							if(p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) {
								p.setAllowFlight(true);
							}
							else {
								p.setAllowFlight(false);
							}
						} else {
							p.sendMessage(Main.prefix + "Das eingegebene §ePasswort§7 ist §cfalsch");
							p.sendMessage(Main.prefix + "Solltest du dein §ePasswort §7vergessen haben "+"§7Benutze§e /pwvergessen");
						}
					}
					else {
						p.sendMessage(Main.prefix+"Benutze §e/login <PASSWORT>");
					}
				} else {
					p.sendMessage(Main.prefix + "Du bist bereits §aeingeloggt");
				}
			} else {
				p.sendMessage(Main.prefix + "Du musst dich erstmal §eregistrieren");
				p.sendMessage(Main.prefix + "§e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
			}
		} else {
			sender.sendMessage(Main.nocons);
		}
		// Returning true on every path stops Bukkit from also printing the command's usage text.
		return true;
	}

}
