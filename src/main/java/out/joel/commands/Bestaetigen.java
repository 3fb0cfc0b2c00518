/*
 * Ends a forgotten-password attempt for a player and reports how many security questions they
 * answered right. The command works only for a player listed in PasswortVergessen.drei; it removes
 * them from drei and vergessen, then reads the score from whichever of the alleRichtig,
 * zweiRichtig, eineRichtig or keineRichtig lists holds them. Only a full score sets the player's
 * Registriert flag in players.yml back to false and adds them to neu, so that a new /register is
 * accepted. Other players get a hint to use /pwvergessen, and the console gets Main.nocons.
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

import out.joel.main.Main;

public class Bestaetigen implements CommandExecutor{
	public static ArrayList<Player> neu = new ArrayList<>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			// The file is reloaded on every call, so values that other commands saved since the
			// last call are kept when this one saves.
			File file = new File("plugins//VerifySystem//players.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			Player p = (Player) sender;
			if(PasswortVergessen.drei.contains(p)) {
				PasswortVergessen.drei.remove(p);
				PasswortVergessen.vergessen.remove(p);
				// Only the first list that holds the player is read and cleared; if the player
				// were in two lists, the later entry would stay.
				if(PasswortVergessen.alleRichtig.contains(p)) {
					p.sendMessage(Main.prefix+"Du hast alle §eSicherheitsfragen §7richtig beantwortet");
					p.sendMessage(Main.prefix+"");
					p.sendMessage(Main.prefix+"Registriere dich nun mit §e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
					// The answers are not touched, only the flag, so Frage1 to Frage3 keep their
					// values after a new registration.
					cfg.set(p.getUniqueId()+".Registriert", false);
					neu.add(p);
					PasswortVergessen.alleRichtig.remove(p);
					try {
						cfg.save(file);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				else if(PasswortVergessen.zweiRichtig.contains(p)) {
					p.sendMessage(Main.prefix+"Du hast nur §e2/3 Fragen§a richtig §7beantwortet");
					PasswortVergessen.zweiRichtig.remove(p);
				}
				else if(PasswortVergessen.eineRichtig.contains(p)) {
					p.sendMessage(Main.prefix+"Du hast nur §e1/3 Fragen§a richtig §7beantwortet");
					PasswortVergessen.eineRichtig.remove(p);
				}
				else if(PasswortVergessen.keineRichtig.contains(p)) {
					p.sendMessage(Main.prefix+"Du hast §ckeine§e Frage§a richtig §7beantwortet");
					PasswortVergessen.keineRichtig.remove(p);
				}
			}
			else {
				p.sendMessage(Main.prefix+"Benutze §e/pwvergessen");
				return false;
			}
		}
		else {
			sender.sendMessage(Main.nocons);
			return false;
		}
		return true;
	}
}
