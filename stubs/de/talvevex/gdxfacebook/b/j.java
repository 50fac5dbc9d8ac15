// Stand-in for the libGDX Facebook extension's graph request builder: node, fields, current token.
package de.talvevex.gdxfacebook.b;

import com.badlogic.gdx.utils.ArrayMap;

public class j {
    String node;
    final ArrayMap<String, String> fields = new ArrayMap<String, String>();
    boolean useCurrentToken;

    public j c(String node) {
        this.node = node;
        return this;
    }

    public j b(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public j k() {
        useCurrentToken = true;
        return this;
    }
}
