/*
 * Registers a player by storing a password in players.yml once both arguments match exactly. Most
 * players get only the password saved and start the security-question flow: they are added to
 * Sicherheitsfrage.eins and to sicherheit. Sicherheitsfrage then sets Registriert after the third
 * answer. Players listed in Bestaetigen.neu are marked Registriert at once, skip the questions and
 * leave JoinProcess.process.
 */
package out.joel.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import out.joel.listener.JoinProcess;
import out.joel.main.Main;

public class RegisterCommand implements CommandExecutor {
	/**
	 * Players currently answering the security questions; Sicherheitsfrage cancels and captures
	 * their chat while they are in this list, and removes them after the third answer or on quit.
	 */
	public static ArrayList<Player> sicherheit = new ArrayList<>();
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			File file = new File("plugins//VerifySystem//players.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			// Registriert stays false until the questions are done, so a player who quit mid-way
			// can run this command again and overwrite the stored password.
			if (!cfg.getBoolean(p.getUniqueId() + ".Registriert")) {
				if(args.length == 2) {
					String p1 = args[0];
					String p2 = args[1];
					// The two entries must match exactly, case included.
					if (p1.equals(p2)) {
						if(!Bestaetigen.neu.contains(p)) {
						cfg.set(p.getUniqueId() + ".Passwort", p1);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage(Main.prefix + "Du hast dich erfolgreich §aregistriert");
						p.sendMessage(Main.prefix + "Dein §ePasswort §7lautet §e" + p1);
						
						p.sendMessage(Main.prefix + "Bitte lege jetzt deine §eSicherheitsfragen§7 fest");
						p.sendMessage(Main.prefix + "§cWie lautet dein echter Name?");
						p.sendMessage("");
						Sicherheitsfrage.eins.add(p);
						// Both adds are needed: sicherheit makes Sicherheitsfrage handle the chat,
						// and eins selects the first question.
						sicherheit.add(p);
						p.setAllowFlight(false);
						}
						else {
							cfg.set(p.getUniqueId() + ".Passwort", p1);
							cfg.set(p.getUniqueId() + ".Registriert", true);
							try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage(Main.prefix + "Du hast dich erfolgreich §aregistriert");
						p.sendMessage(Main.prefix + "Dein §ePasswort §7lautet §e" + p1);
						JoinProcess.process.remove(p);
						p.sendMessage(Main.prefix+"Viel Spaß auf dem §eServer");
						}
						
					} else {
						p.sendMessage(Main.prefix + "Die §ePasswörter §7stimmen §cnicht§7 überein");
					}
				}
				else if(args.length == 0) {
					p.sendMessage(Main.prefix+"Benutze §e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
				}
				else {
					p.sendMessage(Main.prefix+"Benutze §e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
				}
			} else {
				p.sendMessage(Main.prefix + "Du bist bereits §aregistriert");
				p.sendMessage(Main.prefix + "Solltest du dein §ePasswort§c vergessen§7 haben dann kontaktiere einen §4Admin");
			}
		} else {
			sender.sendMessage(Main.nocons);
		}
		return true;
	}

}
