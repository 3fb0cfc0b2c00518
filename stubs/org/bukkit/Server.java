// Stand-in for a Bukkit game server, not a real one: it loads the plug-in that plugin.yml names, then turns each line
// of standard input into a join, a quit, an op, a command, chat or an action (see README.md), until "stop" or the end
// of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    static final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    static final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            show("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    static PluginManager pluginManager;

    private static final Map<String, Function<Player, Event>> ACTIONS = Map.of("move", PlayerMoveEvent::new,
            "place", BlockPlaceEvent::new, "break", BlockBreakEvent::new, "drop", PlayerDropItemEvent::new,
            "bed", PlayerBedEnterEvent::new, "interact", PlayerInteractEvent::new, "damage", EntityDamageEvent::new);
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\S+?)(: | does )(.*)");
    private static final long TICK_MILLIS = 50;
    /** Held while a line is handled and while a task runs, as the one main thread of a real server. */
    private static final Object MAIN_THREAD = new Object();
    private static final Set<String> ops = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private static PrintStream out;
    private static ScheduledExecutorService scheduler;

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    }

    /** Enables the plug-in, handles each line until "stop" or the end of input, then disables it. */
    public static void run(BufferedReader in, PrintStream output) throws Exception {
        out = output;
        commands.clear();
        players.clear();
        ops.clear();
        pluginManager = new PluginManager();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        try {
            Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
            for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
                commands.put((String) name, new PluginCommand());
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
            synchronized (MAIN_THREAD) {
                plugin.onEnable();
            }
            for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                synchronized (MAIN_THREAD) {
                    handle(line.trim());
                }
            }
            synchronized (MAIN_THREAD) {
                plugin.onDisable();
            }
        } finally {
            scheduler.shutdownNow();
        }
    }

    private static void handle(String line) {
        String[] words = line.split(" ", 2);
        Matcher playerLine = PLAYER_LINE.matcher(line);
        if (line.startsWith("/")) {
            command(console, line.substring(1));
        } else if (words[0].equals("join") && words.length == 2) {
            Player player = new Player(words[1]);
            players.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit") && words.length == 2 && players.containsKey(words[1])) {
            pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
        } else if (words[0].equals("op") && words.length == 2) {
            ops.add(words[1]);
        } else if (!playerLine.matches()) {
            out.println("Unknown line: " + line);
        } else if (!players.containsKey(playerLine.group(1))) {
            out.println(playerLine.group(1) + " is not online");
        } else {
            Player player = players.get(playerLine.group(1));
            String text = playerLine.group(3);
            if (playerLine.group(2).equals(" does ")) {
                Function<Player, Event> action = ACTIONS.get(text);
                if (action == null) {
                    out.println("Unknown action: " + text);
                    return;
                }
                Event event = action.apply(player);
                pluginManager.callEvent(event);
                out.println("[" + player.getName() + "] " + text + (event.isCancelled() ? " cancelled" : " allowed"));
            } else if (text.startsWith("/")) {
                command(player, text.substring(1));
            } else {
                // The chat event is fired synchronously on the main thread here, unlike Bukkit,
                // where AsyncPlayerChatEvent is usually fired off the main thread.
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
                pluginManager.callEvent(chat);
                if (!chat.isCancelled()) {
                    show("<" + player.getName() + "> " + text);
                }
            }
        }
    }

    private static void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String label = words[0].toLowerCase(Locale.ROOT);
        if (commands.containsKey(label)) {
            // The executor's return value is ignored here. Bukkit, when an executor returns false,
            // sends the command's usage message to the sender.
            commands.get(label).execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command");
        }
    }

    /** Prints a line of the server's output, without its §x colour codes. */
    public static void show(String text) {
        out.println(text.replaceAll("§.", ""));
    }

    public static boolean isOp(String name) {
        return ops.contains(name);
    }

    /** Runs the task after delay ticks, then every period ticks, on the main thread, until it is cancelled. */
    public static Future<?> schedule(Runnable task, long delay, long period) {
        return scheduler.scheduleAtFixedRate(() -> {
            synchronized (MAIN_THREAD) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS);
    }
}
