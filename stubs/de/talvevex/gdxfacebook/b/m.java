// Stand-in for the libGDX Facebook extension's JSON result of a graph request.
package de.talvevex.gdxfacebook.b;

import com.badlogic.gdx.utils.JsonValue;

public class m extends p {
    private final JsonValue json;

    public m(JsonValue json) {
        this.json = json;
    }

    public JsonValue a() {
        return json;
    }
}
