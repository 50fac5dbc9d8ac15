// Stand-in for the libGDX Facebook extension's system holder: the installed Facebook API.
package de.talvevex.gdxfacebook.b;

public class l {
    public static d a;
}
