// Stand-in for the libGDX Facebook extension's installer: gives the Facebook API for a config.
package de.talvevex.gdxfacebook.b;

public class n {
    public static d a(h config) {
        return new d(config);
    }
}
