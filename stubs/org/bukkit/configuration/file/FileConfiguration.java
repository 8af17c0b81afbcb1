// Stand-in for the Bukkit API's YAML configuration: dotted paths into nested sections, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private Map<Object, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file) {
		this.file = file;
		try {
			if (file.exists()) {
				this.root = new Yaml().load(Files.readString(file.toPath()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		try {
			Files.writeString(this.file.toPath(), new Yaml().dump(this.root));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getString(String path) {
		return Objects.toString(this.get(path), null);
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (this.get(path) instanceof List<?> items) {
			// Every item becomes text here, null and nested sections included, unlike Bukkit,
			// whose getStringList keeps only strings and primitive wrapper values.
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void set(String path, Object value) {
		String[] names = path.split("\\.");
		Map<Object, Object> section = this.root;
		for (int i = 0; i < names.length - 1; i++) {
			section = (Map<Object, Object>) section.computeIfAbsent(key(section, names[i]), k -> new LinkedHashMap<>());
		}
		section.put(key(section, names[names.length - 1]), value);
	}

	private Object get(String path) {
		Object value = this.root;
		for (String name : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key((Map<Object, ?>) map, name)) : null;
		}
		return value;
	}

	// YAML reads a key such as 1 as a number
	private static Object key(Map<Object, ?> section, String name) {
		return section.keySet().stream().filter(key -> String.valueOf(key).equals(name)).findFirst().orElse(name);
	}
}
