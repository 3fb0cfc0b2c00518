/*
 * JUnit tests that run the whole plug-in through Server.run, each from a deleted plugins folder,
 * and check what it prints and what it writes to players.yml. The helpers build the input lines:
 * REGISTER registers Alice, actions and verdicts pair each action line with its expected allowed
 * or cancelled output, and forgot makes one full security-question attempt that ends in /fertig.
 * assertShows checks an ordered subsequence of the output lines, and players reads one key stored
 * under a player's UUID. Several tests run the server twice, so the second run shows what survives
 * a restart in the files and in static plug-in state.
 */
package out.joel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import out.joel.listener.JoinProcess;

/** Each test runs the plug-in on the server stand-in, fed input lines as `mvn -q exec:java` is, from an empty folder. */
class VerifySystemTest {
    /**
     * This is the relative folder the plug-in writes to, resolved against the working directory as
     * the plug-in's own "plugins//VerifySystem" paths are.
     */
    private static final Path DATA = Path.of("plugins", "VerifySystem");
    /**
     * After the register command come three chat lines that the plug-in stores as Frage1, Frage2
     * and Frage3, in that order, as registerSavesPasswordAndQuestionsAndLetsIn checks.
     */
    private static final String REGISTER = "Alice: /register pw pw\nAlice: Alice\nAlice: 2001\nAlice: 2";
    private static final String[] ACTIONS = {"move", "place", "break", "drop", "bed", "interact", "damage"};

    @BeforeEach
    void emptyFolder() throws Exception {
        // The whole plugins folder is removed, so config.yml and players.yml are both gone. The
        // reverse order deletes files before their folders, because File.delete does not remove a
        // folder that still has entries.
        if (Files.exists(DATA.getParent())) {
            try (Stream<Path> files = Files.walk(DATA.getParent())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Starts a server stand-in with the plug-in, hands it the lines, stops it and returns what it printed. */
    private static String server(String... lines) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The lines are joined with newlines, so a helper string that holds several lines, such as
        // REGISTER, becomes several input lines.
        Server.run(new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(output, true, StandardCharsets.UTF_8));
        return output.toString(StandardCharsets.UTF_8);
    }

    /** The output holds these lines in this order, with any others between them. */
    private static void assertShows(String output, String... lines) {
        List<String> shown = output.lines().toList();
        int from = 0;
        for (String line : lines) {
            // Each search starts after the previous match, which makes the order count. For
            // example, expecting [a, b] in the output [b, a, b] finds a at index 1 and then b at
            // index 2, but expecting [b, a] in [a, b] fails.
            int at = shown.subList(from, shown.size()).indexOf(line);
            assertTrue(at >= 0, "\"" + line + "\" missing from:\n" + String.join("\n", shown.subList(from, shown.size())));
            from += at + 1;
        }
    }

    private static String players(String player, String key) {
        File file = DATA.resolve("players.yml").toFile();
        // A new Player with the same name has the same name-based UUID as the one the plug-in saw,
        // so this finds the plug-in's entry.
        return YamlConfiguration.loadConfiguration(file).getString(new Player(player).getUniqueId() + "." + key);
    }

    private static String actions(String player) {
        return String.join("\n", Stream.of(ACTIONS).map(action -> player + " does " + action).toList());
    }

    private static String[] verdicts(String player, String verdict) {
        return Stream.of(ACTIONS).map(action -> "[" + player + "] " + action + " " + verdict).toArray(String[]::new);
    }

    private static String forgot(String name, String year, String siblings) {
        return String.join("\n", "Alice: /pwvergessen", "Alice: " + name, "Alice: " + year, "Alice: " + siblings,
                "Alice: /fertig");
    }

    @Test
    void startCreatesConfigAndUsesItsPrefixAfterARestart() throws Exception {
        String output = server("stop");
        assertShows(output, "[console] [Verify] Plugin gestartet", "[console] [Verify] Plugin deaktiviert");
        FileConfiguration config = YamlConfiguration.loadConfiguration(DATA.resolve("config.yml").toFile());
        assertEquals("&7[&aVerify&7] &7", config.getString("PluginPrefix"));
        assertEquals("Dazu hast du keine &cRechte", config.getString("KeineRechte"));
        assertTrue(Files.exists(DATA.resolve("players.yml")));

        Path file = DATA.resolve("config.yml");
        // Replacing Verify in the saved prefix shows that the second start reads the prefix from
        // config.yml and not from the plug-in's defaults.
        Files.writeString(file, Files.readString(file).replace("Verify", "Login"));
        assertShows(server(), "[console] [Login] Plugin gestartet");
    }

    @Test
    void joinHoldsAPlayerUntilLetIn() throws Exception {
        // The first batch of actions comes before registering and the second after it, so each
        // batch should get a different verdict.
        String output = server("join Alice", actions("Alice"), REGISTER, actions("Alice"), "join Bob");
        assertShows(output, "[Alice] [Verify] Bitte registriere dich mit dem Command",
                "[Alice] [Verify] /register <PASSWORT> <PASSWORT BESTÄTIGEN>");
        assertShows(output, verdicts("Alice", "cancelled"));
        // The search starts at the success message, so only the second batch is checked here; the
        // search on the line above already matches the first batch.
        assertShows(output.substring(output.indexOf("Viel Spaß")), verdicts("Alice", "allowed"));
        // Bob only joined and never registered, yet his entry already exists, with the flag false
        // and his name.
        assertEquals("false", players("Bob", "Registriert"));
        assertEquals("Bob", players("Bob", "Name"));

        // The JoinProcess lists are static, so they outlive a run. Equal sizes after a run that
        // joins and quits both players show that the quits removed what the joins added.
        int held = JoinProcess.process.size(), in = JoinProcess.logged.size();
        assertShows(server("join Alice", "Alice: /login pw", "join Bob", "quit Alice", "quit Bob"),
                "[Alice] [Verify] Benutze /login <PASSWORT>", "[Alice] [Verify] Viel Spaß auf dem Server!");
        assertEquals(List.of(held, in), List.of(JoinProcess.process.size(), JoinProcess.logged.size()));
    }

    @Test
    void registerSavesPasswordAndQuestionsAndLetsIn() throws Exception {
        String output = server("join Alice", REGISTER, "Alice does move");
        assertShows(output, "[Alice] [Verify] Du hast dich erfolgreich registriert", "[Alice] [Verify] Wie lautet dein echter Name?",
                "[Alice] [Verify] Deine Registration war erfolgreich", "[Alice] move allowed");
        assertFalse(output.contains("<Alice>"), output);
        assertEquals("pw", players("Alice", "Passwort"));
        assertEquals("Alice", players("Alice", "Frage1"));
        assertEquals("2001", players("Alice", "Frage2"));
        assertEquals("2", players("Alice", "Frage3"));
        assertEquals("true", players("Alice", "Registriert"));
    }

    @Test
    void registerRefusesDifferentPasswordsWrongArgumentsTheConsoleAndARegisteredPlayer() throws Exception {
        String usage = "[Alice] [Verify] Benutze /register <PASSWORT> <PASSWORT BESTÄTIGEN>";
        // "/register pw pw" has no player name in front, so the console sends it, which gives the
        // must-be-a-player message.
        assertShows(server("join Alice", "Alice: /register pw px", "Alice: /register", "Alice: /register a b c",
                "/register pw pw", REGISTER, "Alice: /register pw pw"),
                "[Alice] [Verify] Die Passwörter stimmen nicht überein", usage, usage,
                "[console] [Verify] Du musst ein Spieler sein", "[Alice] [Verify] Du bist bereits registriert");
        // Neither the refused attempts nor the second register of an already registered player
        // overwrote the first password.
        assertEquals("pw", players("Alice", "Passwort"));
    }

    @Test
    void loginAfterARestartLetsIn() throws Exception {
        // The first run only registers; the second is a fresh server, so the login there has to
        // read the password from players.yml.
        server("join Alice", REGISTER);
        assertShows(server("join Alice", "Alice does move", "Alice: /login pw", "Alice does move"),
                "[Alice] move cancelled", "[Alice] [Verify] Viel Spaß auf dem Server!", "[Alice] move allowed");
    }

    @Test
    void loginRefusesWrongPasswordsArgumentsTheConsoleAndUnregisteredPlayers() throws Exception {
        server("join Alice", REGISTER);
        assertShows(server("join Alice", "Alice: /login falsch", "Alice does move", "Alice: /login", "Alice: /login pw",
                "Alice: /login pw", "join Bob", "Bob: /login pw", "/login pw"),
                "[Alice] [Verify] Das eingegebene Passwort ist falsch",
                "[Alice] [Verify] Solltest du dein Passwort vergessen haben Benutze /pwvergessen",
                "[Alice] move cancelled", "[Alice] [Verify] Benutze /login <PASSWORT>",
                "[Alice] [Verify] Viel Spaß auf dem Server!", "[Alice] [Verify] Du bist bereits eingeloggt",
                "[Bob] [Verify] Du musst dich erstmal registrieren", "[console] [Verify] Du musst ein Spieler sein");
    }

    @Test
    void setPasswordByAnOpOrTheConsoleSavesItAndLetsIn() throws Exception {
        server("join Alice", REGISTER);
        assertShows(server("join Alice", "join Admin", "op Admin", "Admin: /setpassword Alice neu neu", "Alice does move"),
                "[Alice] [Verify] Dein Passwort lautet: neu", "[Admin] [Verify] Passwort erfolgreich aktualisiert",
                "[Alice] move allowed");
        // The old password is refused after the change, the new one works, and the console may
        // also set a password because it has every permission.
        assertShows(server("join Alice", "Alice: /login pw", "Alice: /login neu", "/setpassword Alice fest fest"),
                "[Alice] [Verify] Das eingegebene Passwort ist falsch", "[Alice] [Verify] Viel Spaß auf dem Server!",
                "[console] [Verify] Passwort erfolgreich aktualisiert");
        assertEquals("fest", players("Alice", "Passwort"));
    }

    @Test
    void setPasswordRefusesPlayersWhoAreNotOpOfflinePlayersDifferentPasswordsAndWrongArguments() throws Exception {
        assertShows(server("join Alice", "join Bob", "Bob: /setpassword Alice a a", "/setpassword Carl a a",
                "/setpassword Alice a b", "/setpassword Alice a"),
                "[Bob] [Verify] Dazu hast du keine Rechte", "[console] [Verify] Der Spieler Carl ist nicht online",
                "[console] [Verify] Die Passwörter stimmen nicht überein",
                "[console] [Verify] Benutze /setpassword <SPIELER> <PASSWORT> <PASSWORT BESTÄTIGEN>");
        // Alice never registered and every setpassword was refused, so no password was written.
        assertEquals(null, players("Alice", "Passwort"));
    }

    @Test
    void forgottenPasswordAnsweredRightRegistersANewOne() throws Exception {
        assertShows(server("join Alice", REGISTER, forgot("Alice", "2001", "2"), "Alice: /register neu neu"),
                "[Alice] [Verify] Du hast alle Sicherheitsfragen richtig beantwortet",
                "[Alice] [Verify] Viel Spaß auf dem Server");
        assertShows(server("join Alice", "Alice: /login pw", "Alice: /login neu", "Alice does move"),
                "[Alice] [Verify] Das eingegebene Passwort ist falsch", "[Alice] [Verify] Viel Spaß auf dem Server!",
                "[Alice] move allowed");
    }

    @Test
    void forgottenPasswordScoresEachTryOnItsOwn() throws Exception {
        String none = "[Alice] [Verify] Du hast keine Frage richtig beantwortet";
        // Alice's /fertig without /pwvergessen gets the hint, and Bob, who never registered, is
        // told to register. After that each attempt is scored on its own. Bob, 2001, 3 scores 1/3.
        // alice, 1999, 2 scores 2/3, so the name matches regardless of case. Bob, 1999, 3 scores
        // none. The right answers then score all. After the new register, Bob, 1999, 3 again
        // scores none. In the last attempt two extra "2" lines follow the third answer, and the
        // score stays 1/3.
        assertShows(server("join Alice", "join Bob", "Alice: /fertig", "Bob: /pwvergessen", REGISTER,
                forgot("Bob", "2001", "3"), forgot("alice", "1999", "2"), forgot("Bob", "1999", "3"),
                forgot("Alice", "2001", "2"), "Alice: /register neu neu", forgot("Bob", "1999", "3"),
                forgot("Bob", "1999", "2\nAlice: 2\nAlice: 2")),
                "[Alice] [Verify] Benutze /pwvergessen",
                "[Bob] [Verify] Registriere dich mit /register <PASSWORT> <PASSWORT BESTÄTIGEN>",
                "[Alice] [Verify] Du hast nur 1/3 Fragen richtig beantwortet",
                "[Alice] [Verify] Du hast nur 2/3 Fragen richtig beantwortet", none,
                "[Alice] [Verify] Du hast alle Sicherheitsfragen richtig beantwortet", none,
                "[Alice] [Verify] Du hast nur 1/3 Fragen richtig beantwortet");
    }
}
