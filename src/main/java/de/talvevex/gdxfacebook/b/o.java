/*
 * Declares ten methods: a(key, value) returns type a, and the others return a boolean, strings, an
 * int, an ArrayMap and an InputStream that may throw IOException.
 */
package de.talvevex.gdxfacebook.b;

import com.badlogic.gdx.utils.ArrayMap;

import java.io.IOException;
import java.io.InputStream;

public interface o {

	a a(String key, String value);

	boolean b();

	String c();

	String d();

	String e();

	int f();

	ArrayMap<String, String> g();

	String h();

	String i();

	InputStream j() throws IOException;
}
