// Stand-in for the maker's I/O library class hec.io.HecAsciiDeserializer: reads back the plain text
// that HecAsciiSerializer writes. Items are made with their no-argument constructor and their
// fields set by name; fields the class no longer has are skipped.
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class HecAsciiDeserializer {

	private final BufferedReader _reader;

	public HecAsciiDeserializer(BufferedReader reader) {
		_reader = reader;
	}

	/**
	 * Puts the entries of the stored map into the given map. An empty text adds nothing.
	 */
	public void deserializeObject(Map map) throws IOException {
		String header = nextLine();
		if (header == null) {
			return;
		}
		if (!HecAsciiSerializer.HEADER.equals(header)) {
			throw new IOException("Not a serialized text: " + header);
		}
		String first = nextLine();
		if (first == null) {
			return;
		}
		Object value = readValue(first);
		if (!(value instanceof Map)) {
			throw new IOException("The stored item is not a map");
		}
		map.putAll((Map) value);
	}

	private Object readValue(String line) throws IOException {
		int sp = line.indexOf(' ');
		String kind = (sp < 0) ? line : line.substring(0, sp);
		String rest = (sp < 0) ? "" : line.substring(sp + 1);
		try {
			switch (kind) {
			case "null": return null;
			case "string": return unescape(rest);
			case "int": return Integer.valueOf(rest);
			case "long": return Long.valueOf(rest);
			case "short": return Short.valueOf(rest);
			case "byte": return Byte.valueOf(rest);
			case "double": return Double.valueOf(rest);
			case "float": return Float.valueOf(rest);
			case "boolean": return Boolean.valueOf(rest);
			case "char": return Character.valueOf((char) Integer.parseInt(rest));
			case "enum": {
				int sp2 = rest.indexOf(' ');
				return Enum.valueOf((Class) loadClass(rest.substring(0, sp2)), rest.substring(sp2 + 1));
			}
			case "map": {
				Map map = (Map) newInstance(loadClass(rest), LinkedHashMap.class);
				for (String l = required(); !l.equals("end"); l = required()) {
					Object key = readValue(l);
					map.put(key, readValue(required()));
				}
				return map;
			}
			case "list": {
				Class<?> c = loadClass(rest);
				Collection list = (Collection) newInstance(c,
						Set.class.isAssignableFrom(c) ? LinkedHashSet.class : ArrayList.class);
				for (String l = required(); !l.equals("end"); l = required()) {
					list.add(readValue(l));
				}
				return list;
			}
			case "array": {
				int sp2 = rest.lastIndexOf(' ');
				Class<?> c = loadClass(rest.substring(0, sp2));
				int n = Integer.parseInt(rest.substring(sp2 + 1));
				Object array = Array.newInstance(c.getComponentType(), n);
				for (int i = 0; i < n; i++) {
					Array.set(array, i, readValue(required()));
				}
				return array;
			}
			case "object": {
				Class<?> c = loadClass(rest);
				Object obj = newInstance(c, null);
				for (String l = required(); !l.equals("end"); l = required()) {
					if (!l.startsWith("field ")) {
						throw new IOException("Expected a field of " + rest + ": " + l);
					}
					Object value = readValue(required());
					Field f = findField(c, l.substring(6));
					if (f != null) {
						f.setAccessible(true);
						f.set(obj, value);
					}
				}
				return obj;
			}
			default:
				throw new IOException("Unknown entry: " + line);
			}
		} catch (IOException e) {
			throw e;
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IOException("Cannot read entry \"" + line + "\": " + e, e);
		}
	}

	private static Field findField(Class<?> c, String name) {
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
					return f;
				}
			}
		}
		return null;
	}

	private static Object newInstance(Class<?> c, Class<?> fallback) throws ReflectiveOperationException {
		try {
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			if (fallback == null) {
				throw e;
			}
			return fallback.getDeclaredConstructor().newInstance();
		}
	}

	private static Class<?> loadClass(String name) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = HecAsciiDeserializer.class.getClassLoader();
		}
		return Class.forName(name, false, loader);
	}

	private String required() throws IOException {
		String l = nextLine();
		if (l == null) {
			throw new IOException("Unexpected end of the serialized text");
		}
		return l;
	}

	private String nextLine() throws IOException {
		String l = _reader.readLine();
		if (l == null) {
			return null;
		}
		int i = 0;
		while (i < l.length() && l.charAt(i) == '\t') {
			i++;
		}
		return l.substring(i);
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				char next = s.charAt(++i);
				sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
