package out.joel.commands;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import out.joel.listener.JoinProcess;
import out.joel.main.Main;

/**
 * Lets any sender with verify.password, including the console, set an online player's password in
 * players.yml. The two password arguments must match ignoring case. The target is then removed
 * from JoinProcess.process, while the Registriert flag is left untouched.
 */
public class SetPassword implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender.hasPermission("verify.password")) {
			if(args.length == 3) {
				File file = new File("plugins//VerifySystem//players.yml");
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				// Bukkit.getPlayer resolves only online players, so offline targets get the
				// not-online message.
				Player t = Bukkit.getPlayer(args[0]);
				if(t != null) {
					if(args[1].equalsIgnoreCase(args[2])) {
						cfg.set(t.getUniqueId()+".Passwort", args[1]);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						t.sendMessage(Main.prefix+"Dein §ePasswort§7 lautet: §e"+args[1]);
						sender.sendMessage(Main.prefix+"§ePasswort §aerfolgreich §7aktualisiert");
						t.sendMessage(Main.prefix+"Viel Spaß auf dem §eServer!");
						// Only JoinProcess.process is changed here; JoinProcess.logged is not
						// updated, unlike in the login command.
						JoinProcess.process.remove(t);
					}
					else {
						sender.sendMessage(Main.prefix+"Die §ePasswörter§7 stimmen §cnicht §7überein");
					}
				}
				else {
					sender.sendMessage(Main.prefix+"Der Spieler §e"+args[0]+"§7 ist §cnicht §aonline");
				}
			}
			else {
				sender.sendMessage(Main.prefix+"Benutze §e/setpassword <SPIELER> <PASSWORT> <PASSWORT BESTÄTIGEN>");
			}
		}
		else {
			sender.sendMessage(Main.noperms);
		}
		return true;
	}

}
