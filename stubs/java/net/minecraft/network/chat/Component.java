// Stand-in for Minecraft's Component: literal text, or a key translated through the assets/<namespace>/lang/en_us.json
// files on the class path with its arguments put in. Nothing is rendered, so the style is not kept.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component implements FormattedText {
    private final String text;
    private final boolean translated;
    private final Object[] args;

    private Component(String text, boolean translated, Object[] args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public Component withStyle(ChatFormatting formatting) {
        return this;
    }

    /**
     * A key with no English text reads as the key itself, as in the game.
     */
    @Override
    public String getString() {
        if (!translated) {
            return text;
        }
        String format = English.TEXTS.getOrDefault(text, text);
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof FormattedText formatted ? formatted.getString() : arg).toArray();
        try {
            // String.format takes any Java conversion, such as %d, while the game reads only %s,
            // %1$s and %%, so such a text reads differently there.
            return String.format(Locale.ROOT, format, shown);
        } catch (IllegalFormatException exception) {
            return format;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    private static final class English {
        /**
         * Read once, when a translated component is first read, and never reloaded, unlike the
         * game, which reloads its lang files with its resources.
         */
        private static final Map<String, String> TEXTS = load();

        private static Map<String, String> load() {
            Map<String, String> texts = new HashMap<>();
            try {
                for (URL root : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                    URI uri = root.toURI();
                    if (uri.getScheme().equals("jar")) {
                        FileSystems.newFileSystem(uri, Map.of());
                    }
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                        for (Path namespace : namespaces) {
                            Path lang = namespace.resolve("lang/en_us.json");
                            if (Files.isRegularFile(lang)) {
                                try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                        texts.put(entry.getKey(), entry.getValue().getAsString());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            } catch (URISyntaxException exception) {
                throw new IllegalStateException(exception);
            }
            return texts;
        }
    }
}
