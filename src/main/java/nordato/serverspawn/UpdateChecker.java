/*
 * Fetches the latest version string for a resource id off the main server thread and passes its
 * first whitespace-separated token to a callback.
 */
package nordato.serverspawn;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class UpdateChecker {

  private Plugin plugin;
  private int resourceId = 72480;

  public UpdateChecker(Plugin plugin, int resourceId) {
    this.plugin = plugin;
    this.resourceId = resourceId;
  }

  public void getVersion(final Consumer<String> consumer) {
    Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
      // A system property can replace the base address, and the resource id is appended to it.
      try (InputStream inputStream = new URL(System.getProperty("serverspawn.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
        // An empty response never calls the consumer, so newupdate stays null.
        if (scanner.hasNext()) {
          consumer.accept(scanner.next());
        }
      } catch (IOException exception) {
        this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
      }
    });
  }
}
