/*
 * Plugin entry point. onEnable makes sure config.yml and players.yml exist, loads the message
 * strings into static fields, registers the listeners and command executors, and stores itself in
 * plugin last. The order matters: loadStrings has to fill prefix before the startup messages use
 * it.
 */
package out.joel.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import out.joel.commands.Bestaetigen;
import out.joel.commands.LoginCommand;
import out.joel.commands.PasswortVergessen;
import out.joel.commands.RegisterCommand;
import out.joel.commands.SetPassword;
import out.joel.commands.Sicherheitsfrage;
import out.joel.listener.JoinProcess;

public class Main extends JavaPlugin {
	/**
	 * Null until loadStrings runs; it holds text with § colour codes.
	 */
	public static String prefix;
	public static String noperms;
	public static String nocons;
	/**
	 * Assigned only at the end of onEnable, so it is null before that.
	 */
	public static Main plugin;

	@Override
	public void onEnable() {
		// Runs first because its mkdirs also creates the folder that players.yml is created in.
		createConfig();
		loadStrings();
		File file = new File("plugins//VerifySystem//players.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}



		Bukkit.getPluginManager().registerEvents(new JoinProcess(), this);
		Bukkit.getPluginManager().registerEvents(new Sicherheitsfrage(), this);
		// One instance serves as both listener and command executor, so both roles act on the same
		// object.
		PasswortVergessen passwortVergessen = new PasswortVergessen();
		Bukkit.getPluginManager().registerEvents(passwortVergessen, this);

		getCommand("register").setExecutor(new RegisterCommand());
		getCommand("login").setExecutor(new LoginCommand());
		getCommand("setpassword").setExecutor(new SetPassword());
		getCommand("pwvergessen").setExecutor(passwortVergessen);
		getCommand("fertig").setExecutor(new Bestaetigen());


		Bukkit.getConsoleSender().sendMessage(prefix + "Plugin §agestartet");
		Bukkit.getConsoleSender().sendMessage(prefix + "Plugin von §eMaxDev");

		plugin = this;
	}

	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(prefix + "Plugin §cdeaktiviert");
		Bukkit.getConsoleSender().sendMessage(prefix + "Plugin von §eMaxDev");
	}

	public void createConfig() {
		File config = new File("plugins//VerifySystem//config.yml");
		if (!config.exists()) {
			try {
				config.getParentFile().mkdirs();
				config.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadStrings() {
		File file = new File("plugins//VerifySystem//config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Defaults are written only for missing keys, so values already in the file are kept.
		cfg.options().copyDefaults(true);
		cfg.addDefault("PluginPrefix", "&7[&aVerify&7] &7");
		cfg.addDefault("KeineRechte", "Dazu hast du keine &cRechte");
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Turns & colour codes into §. For example, "&7[&aVerify&7] &7" becomes "§7[§aVerify§7]
		// §7"; & is not special in a regex.
		prefix = cfg.getString("PluginPrefix").replaceAll("&", "§");
		// The prefix is added in front here, so noperms and nocons are complete messages.
		noperms = prefix + cfg.getString("KeineRechte").replaceAll("&", "§");
		nocons = prefix + "§7Du musst ein §cSpieler §7sein";

	}
}
