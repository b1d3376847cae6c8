package app.util.text;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
	/**
	 * Null, empty or only whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * The text's UTF-8 length as four bytes, then the gzipped text, all in Base64; null when
	 * compressing fails.
	 */
	public static String gzipEncodeWithLength(String str) {
		try {
			byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new DataOutputStream(out).writeInt(bytes.length);
			try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
				gzip.write(bytes);
			}
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null throwable gives an empty string.
	 */
	public static String stackTraceToString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		tr.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
