// Stand-in for the libGDX Facebook extension's configuration (no registry serves the extension):
// the session preferences file name and the app id, as GameFacebookConfig fills them.
package de.talvevex.gdxfacebook.b;

public class h {
    /** Name of the preferences file that keeps the session. */
    public String a;
    /** Facebook app id. */
    public String b;
}
