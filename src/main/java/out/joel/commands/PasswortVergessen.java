/*
 * Runs a forgotten-password quiz. The command enrolls a registered player in vergessen and in
 * stage eins. The chat handler then takes three answers in order, cancels each message and
 * compares it with the stored Frage1 to Frage3. It moves the player through eins, zwei and drei,
 * and counts correct answers by which of the four Richtig lists holds the player. All lists are
 * static, so other classes can read them, and quitting clears them.
 */
package out.joel.commands;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import out.joel.main.Main;

public class PasswortVergessen implements CommandExecutor, Listener {
	
	public static ArrayList<Player> vergessen = new ArrayList<>();
	/**
	 * Stage lists: handleChat moves a player from eins to zwei to drei one message at a time, so
	 * the list holding them picks which stored answer the message is checked against.
	 */
	public static ArrayList<Player> eins = new ArrayList<>();
	public static ArrayList<Player> zwei = new ArrayList<>();
	public static ArrayList<Player> drei = new ArrayList<>();
	// correct answers so far
	public static ArrayList<Player> keineRichtig = new ArrayList<>();
	public static ArrayList<Player> eineRichtig = new ArrayList<>();
	public static ArrayList<Player> zweiRichtig = new ArrayList<>();
	public static ArrayList<Player> alleRichtig = new ArrayList<>();
	
	File file = new File("plugins//VerifySystem//players.yml");
	/**
	 * handleChat compares against this instance's cfg, which is reloaded only when the command
	 * runs, so answers are read as they stood at the last command call.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			cfg = YamlConfiguration.loadConfiguration(file);
			if(cfg.getBoolean(p.getUniqueId()+".Registriert")) {
				vergessen.add(p);
				p.sendMessage(Main.prefix+"Bitte beantworte die folgenden Sicherheitsfragen");
				p.sendMessage(Main.prefix+"§cWie lautet dein Name?");
				eins.add(p);
			}
			else {
				p.sendMessage(Main.prefix+"Registriere dich mit §e/register <PASSWORT> <PASSWORT BESTÄTIGEN>");
			}
		}
		else {
			sender.sendMessage(Main.nocons);
		}
		return true;
	}
	
	@EventHandler
	public void handleChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(vergessen.contains(p)) {
			// Cancelling keeps quiz answers out of public chat; the player only sees their own
			// answer echoed back in grey.
			e.setCancelled(true);
			if(eins.contains(p)) {
				String a = e.getMessage();
				p.sendMessage("§7"+a);
				if(a.equalsIgnoreCase((String)cfg.get(p.getUniqueId()+".Frage1"))) {
					eineRichtig.add(p);
				}
				else {
					keineRichtig.add(p);
				}
				
				p.sendMessage(Main.prefix+"§cIn welchem Jahr wurdest du geboren?");
				eins.remove(p);
				zwei.add(p);
			}
			else if(zwei.contains(p)) {
				String b = e.getMessage();
				p.sendMessage("§7"+b);
				if(b.equalsIgnoreCase((String)cfg.get(p.getUniqueId()+".Frage2"))) {
					// A correct second answer moves the player up one count; a wrong one leaves
					// the count as it is, e.g. right then wrong keeps them in eineRichtig.
					if(eineRichtig.contains(p)) {
						eineRichtig.remove(p);
						zweiRichtig.add(p);
					}
					else if(keineRichtig.contains(p)) {
						keineRichtig.remove(p);
						eineRichtig.add(p);
					}
					
				}
				p.sendMessage(Main.prefix+"§cWie viele Geschwister hast du?");
				zwei.remove(p);
				drei.add(p);
			}
			else if(drei.contains(p)) {
				String c = e.getMessage();
				p.sendMessage("§7"+c);
				p.sendMessage(Main.prefix+"Schreibe jetzt §e/fertig §7in den §eChat");
				// Leaving vergessen ends the quiz, so later chat messages are no longer cancelled.
				// Example: right, wrong, right gives eineRichtig after two answers and zweiRichtig
				// after the third.
				vergessen.remove(p);
				if(c.equalsIgnoreCase((String) cfg.get(p.getUniqueId()+".Frage3"))) {
					if(zweiRichtig.contains(p)) {
						zweiRichtig.remove(p);
						alleRichtig.add(p);
					}
					else if(eineRichtig.contains(p)) {					
						eineRichtig.remove(p);
						zweiRichtig.add(p);
						}
					else {
						keineRichtig.remove(p);
						eineRichtig.add(p);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void handleQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		vergessen.remove(p);
		eins.remove(p);
		zwei.remove(p);
		drei.remove(p);
		keineRichtig.remove(p);
		eineRichtig.remove(p);
		zweiRichtig.remove(p);
		alleRichtig.remove(p);
		// Also removes the player from Bestaetigen.neu on quit.
		Bestaetigen.neu.remove(p);
	}
}
