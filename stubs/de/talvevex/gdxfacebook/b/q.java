// Stand-in for the libGDX Facebook extension's sign-in mode (read or publish permissions).
package de.talvevex.gdxfacebook.b;

public class q {
    /** Sign in with read permissions. */
    public static final q a = new q("READ");
    /** Sign in with publish permissions. */
    public static final q b = new q("PUBLISH");

    private final String name;

    private q(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
