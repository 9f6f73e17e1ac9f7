/*
 * Runs the ServerSpawn plugin end to end inside the console stub server. Each step is a text line
 * passed to Server.dispatch, and each check matches a regex against the captured standard output
 * followed by the saved config.yml. Every test starts with a fresh capture, no config.yml and a
 * new plugin load, and ends by deleting config.yml and the version file. restart builds a new
 * Server over the same files, so checks made after it see only what was kept on disk.
 */
package nordato.serverspawn;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;

public class ServerSpawnTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Path config = Paths.get("plugins/ServerSpawn/config.yml");
    private final Path latest = Paths.get("plugins/12345");
    private Server server;
    private ServerSpawn plugin;

    @Before
    public void start() throws Exception {
        // Standard output is captured before restart() runs, so the enable message printed during
        // onEnable is part of the first result.
        System.setOut(new PrintStream(out, true));
        System.setProperty("serverspawn.updateurl", "file:plugins/");
        Files.deleteIfExists(config);
        restart();
    }

    @After
    public void removeConfig() throws IOException {
        // Uses delete, not deleteIfExists: every test has already read config.yml through run, so
        // the file is known to exist.
        Files.delete(config);
        Files.deleteIfExists(latest);
    }

    // restart and run return what the server printed since the last call, then config.yml.
    private String restart() throws Exception {
        server = new Server();
        plugin = (ServerSpawn) server.load(getClass().getClassLoader());
        return run();
    }

    private String run(String... lines) throws Exception {
        for (String line : lines) server.dispatch(line);
        // readAllBytes throws if the plugin has not saved config.yml. The result is the printed
        // text first, then the file.
        String printed = out + new String(Files.readAllBytes(config));
        out.reset();
        return printed;
    }

    @Test
    public void startHelpAndRefusals() throws Exception {
        assertTrue(restart().matches("\u00A7aServerSpawn enabled.\n(?s).*clearbootsonjoin: false.*"));
        // The final lookahead group requires that the config text after the console refusal never
        // contains havespawn, so none of these commands stored a spawn.
        assertTrue(run("serverspawn", "join A false w 0 0 0 0 0", "A /serverspawn x", "A /serverspawn setserverspawn", "serverspawn removeserverspawn")
                .matches("\u00A76/serverspawn set.*\n.*\nA at .*\n\\[A] \u00A76.*\n.*\n\\[A] \u00A7cNo permission.\n\u00A7cPlayers only.\n((?!havespawn)(?s).)*"));
    }

    @Test
    public void spawnMovesJoiningPlayersUntilRemoved() throws Exception {
        // The admin joining with no spawn is told so before the join line appears, because the
        // join handler runs before Server prints the player.
        assertTrue(run("join A false w 10.7 64 -0.3 90 15 serverspawn.admin", "A /serverspawn removeserverspawn", "A /serverspawn setserverspawn")
                .startsWith("[A] \u00A7cNo spawn set.\nA at w 10.7 64.0 -0.3 90.0 15.0 holding {}\n[A] \u00A7aSpawn removed.\n[A] \u00A7aSpawn set."));
        restart();
        // The spawn reloads from disk as whole blocks: 10.7 floors to 10 and -0.3 to -1, while yaw
        // 90 and pitch 15 stay floats. Removal writes havespawn false but keeps the old
        // coordinates.
        assertTrue(run("join B false v 1 2 3 0 0", "join O true v 1 2 3 0 0", "O /serverspawn removeserverspawn")
                .matches("B at w 10.0 64.0 -1.0 90.0 15.0 (?s).*Spawn removed.*ServerSpawn.havespawn: false\n.*x: 10\n.*y: 64\n.*z: -1\n.*yaw: 90.0\n.*pitch: 15.0\n.*world: w.*"));
        assertTrue(run("join B false v 1 2 3 0 0", "join O true v 1 2 3 0 0").startsWith("B at v 1.0 2.0 3.0 0.0 0.0 holding {}\n[O] \u00A7cNo spawn set."));
    }

    @Test
    public void eachClearSettingEmptiesItsPart() throws Exception {
        assertTrue(joinWith("clearhelmetonjoin: true, clearchestplateonjoin: true, clearleggingsonjoin: true, clearbootsonjoin: true").contains("{slot=s}"));
        assertTrue(joinWith("clearinvonjoin: true").contains("holding {}"));
    }

    @Test
    public void adminsHearOfAnotherVersion() throws Exception {
        assertFalse(opIsToldWithLatest("1.0"));
        assertTrue(opIsToldWithLatest("2.0"));
    }

    private boolean opIsToldWithLatest(String version) throws Exception {
        Files.write(latest, version.getBytes());
        restart();
        // The version check runs on its own thread, so this polls every 20 ms and stops once
        // newupdate is set, or after about 2 s.
        for (int i = 0; plugin.newupdate == null && i < 100; i++) Thread.sleep(20);
        return run("join O true w 0 0 0 0 0").contains("[O] \u00A7eA new version is out.");
    }

    private String joinWith(String settings) throws Exception {
        // Only the listed keys are written. Any other setting falls back to the bundled config.yml
        // defaults, because FileConfiguration.get reads defaults for missing paths.
        Files.write(config, ("Settings: {" + settings + "}").getBytes());
        restart();
        return run("join A false w 0 0 0 0 0 helmet=h chestplate=c leggings=l boots=b slot=s");
    }
}
