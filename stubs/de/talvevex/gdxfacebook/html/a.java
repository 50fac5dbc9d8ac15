// Stand-in for the libGDX Facebook extension's WebGL installer: gives the same stand-in API.
package de.talvevex.gdxfacebook.html;

import de.talvevex.gdxfacebook.b.d;
import de.talvevex.gdxfacebook.b.h;

public class a {
    public d a(h config) {
        return new d(config);
    }
}
