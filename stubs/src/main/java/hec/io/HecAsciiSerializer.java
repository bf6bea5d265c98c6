// Stand-in for the maker's I/O library class hec.io.HecAsciiSerializer: writes a map of serializable
// items (or a single item) as plain text, one value a line, which HecAsciiDeserializer reads back.
// Items are written field by field (static and transient fields are left out).
package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class HecAsciiSerializer {

	static final String HEADER = "HecAscii 1";

	private final BufferedWriter _writer;

	public HecAsciiSerializer(BufferedWriter writer) {
		_writer = writer;
	}

	public void serializeObject(Object obj) throws IOException {
		_writer.write(HEADER);
		_writer.newLine();
		writeValue(obj, 0);
		_writer.flush();
	}

	private void writeValue(Object value, int depth) throws IOException {
		if (value == null) {
			line(depth, "null");
		} else if (value instanceof String) {
			line(depth, "string " + escape((String) value));
		} else if (value instanceof Integer) {
			line(depth, "int " + value);
		} else if (value instanceof Long) {
			line(depth, "long " + value);
		} else if (value instanceof Short) {
			line(depth, "short " + value);
		} else if (value instanceof Byte) {
			line(depth, "byte " + value);
		} else if (value instanceof Double) {
			line(depth, "double " + value);
		} else if (value instanceof Float) {
			line(depth, "float " + value);
		} else if (value instanceof Boolean) {
			line(depth, "boolean " + value);
		} else if (value instanceof Character) {
			line(depth, "char " + (int) ((Character) value).charValue());
		} else if (value instanceof Enum) {
			Enum<?> e = (Enum<?>) value;
			line(depth, "enum " + e.getDeclaringClass().getName() + " " + e.name());
		} else if (value instanceof Map) {
			line(depth, "map " + value.getClass().getName());
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				writeValue(entry.getKey(), depth + 1);
				writeValue(entry.getValue(), depth + 1);
			}
			line(depth, "end");
		} else if (value instanceof Collection) {
			line(depth, "list " + value.getClass().getName());
			for (Object item : (Collection) value) {
				writeValue(item, depth + 1);
			}
			line(depth, "end");
		} else if (value.getClass().isArray()) {
			int n = Array.getLength(value);
			line(depth, "array " + value.getClass().getName() + " " + n);
			for (int i = 0; i < n; i++) {
				writeValue(Array.get(value, i), depth + 1);
			}
		} else if (value instanceof Serializable) {
			line(depth, "object " + value.getClass().getName());
			for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
						continue;
					}
					line(depth + 1, "field " + f.getName());
					writeValue(fieldValue(f, value), depth + 1);
				}
			}
			line(depth, "end");
		} else {
			throw new NotSerializableException(value.getClass().getName());
		}
	}

	private static Object fieldValue(Field f, Object obj) throws IOException {
		try {
			f.setAccessible(true);
			return f.get(obj);
		} catch (IllegalAccessException | RuntimeException e) {
			throw new NotSerializableException(f.getDeclaringClass().getName() + "." + f.getName());
		}
	}

	private void line(int depth, String text) throws IOException {
		for (int i = 0; i < depth; i++) {
			_writer.write('\t');
		}
		_writer.write(text);
		_writer.newLine();
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
