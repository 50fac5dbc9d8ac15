// Stand-in for the libGDX Facebook extension's error: its message.
package de.talvevex.gdxfacebook.b;

public class i {
    public String a;

    public i(String message) {
        a = message;
    }
}
