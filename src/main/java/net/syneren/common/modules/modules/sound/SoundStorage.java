/*
 * Holds every song found under the plugin data folder's sounds directory. initializeSongs clears
 * the list, creates the directory when absent and walks it recursively; plain files are decoded as
 * note block songs and zip archives are read entry by entry. Each song gets a name without its
 * four-character extension and a parent path ending in a slash, which SoundHandler.getSound joins
 * to match routes.
 */
package net.syneren.common.modules.modules.sound;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.sound.player.NBSDecoder;
import net.syneren.common.modules.modules.sound.player.Song;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;

@Getter
public class SoundStorage {
    private final List<Song> songs;

    public SoundStorage() {
        this.songs = new ArrayList<>();
    }

    public void initializeSongs() {
        // Clearing first makes a reload replace the previous list rather than append to it.
        songs.clear();

        try {
            Path path = Core.getPlugin().getDataFolder().toPath().resolve("sounds");

            if (!Files.exists(path)) {
                Files.createDirectories(path);
            }

            walkFiles(path);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are contained per file: a failing subdirectory or file is printed and the walk goes
     * on with its siblings.
     */
    private void walkFiles(Path root) throws Exception {
        Files.list(root).forEach(path -> {
            if (Files.isDirectory(path)) {
                try {
                    walkFiles(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                if (path.getFileName().toString().endsWith(".zip")) {
                    // Entry names are decoded with CP866 rather than ZipFile's default UTF-8.
                    ZipFile zipFile = new ZipFile(
                            path.toFile(),
                            Charset.forName("CP866")
                    );

                    walkZipFile(zipFile, path);

                    zipFile.close();
                    return;
                }

                Song song = NBSDecoder.parse(path.toFile());

                if (song != null) {
                    song.setName(path.getFileName().toString());
                    // Cuts the last four characters, so "intro.nbs" becomes "intro".
                    song.setName(song.getName().substring(0, song.getName().length() - 4));
                    song.setParent(path.getParent() != null ? path.getParent().toString() + "/" : "");
                    songs.add(song);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void walkZipFile(ZipFile zipFile, Path path)  {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        while(entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            try (InputStream stream = zipFile.getInputStream(entry)) {
                // The parent is the folder holding the zip, not the zip's own name, so entries are
                // routed as if they sat beside the archive.
                String parent = path.getParent() != null ? path.getParent().toString() + "/" : "";
                String name = entry.getName().substring(0, entry.getName().length() - 4);

                // For a nested entry, its folder path is added to the parent and the name keeps the
                // last part.
                if (name.contains("/")) {
                    // Example: entry "fx/boom.nbs" gives name "fx/boom", then the parent gains
                    // "fx/" and the name becomes "boom".
                    String[] split = name.split("/");
                    parent += StringUtils.join(split, "/", 0, split.length - 1) + "/";
                    name = split[split.length - 1];
                }

                Song song = NBSDecoder.parse(stream);

                song.setName(name);
                song.setParent(parent);

                songs.add(song);
            } catch (Exception e) {
                // A failing entry is logged by name and skipped; the remaining entries still load.
                Bukkit.getLogger().info(String.format("Something went wrong while initializing song %s", entry.getName()));
            }
        }
    }
}
