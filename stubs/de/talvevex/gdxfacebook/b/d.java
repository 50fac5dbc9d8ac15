// Stand-in for the libGDX Facebook extension's API (Facebook sign-in cannot run on this machine).
// The sign-in answers from system properties: -Dfacebook.id (required), -Dfacebook.name,
// -Dfacebook.email, -Dfacebook.gender. With no facebook.id set the sign-in reports cancelled.
// The graph request "me" returns the requested fields of that user.
package de.talvevex.gdxfacebook.b;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class d {
    private final h config;
    private String signedInId;

    public d(h config) {
        this.config = config;
    }

    /** Signs out. */
    public void a() {
        signedInId = null;
    }

    /** Signs in with the given permissions. */
    public void a(q mode, Array<String> permissions, g callback) {
        String id = System.getProperty("facebook.id");
        if (id == null || id.length() == 0) {
            callback.a();
            return;
        }
        if (config == null || config.b == null || config.b.length() == 0) {
            callback.a(new i("no app id"));
            return;
        }
        signedInId = id;
        callback.a(new r(id));
    }

    /** Runs a graph request. */
    public void a(j request, g callback) {
        if (request.useCurrentToken && signedInId == null) {
            callback.a(new i("not signed in"));
            return;
        }
        // Any node but me fails in this stub, whereas the Facebook Graph API serves other nodes
        // too.
        if (!"me".equals(request.node)) {
            callback.a(new i("unknown node: " + request.node));
            return;
        }
        String wanted = request.fields.get("fields");
        String[] keys = wanted == null ? new String[]{"id", "name"} : wanted.split(",");
        JsonValue me = new JsonValue(JsonValue.ValueType.object);
        for (String key : keys) {
            String value = field(key.trim());
            if (value != null) {
                me.addChild(key.trim(), new JsonValue(value));
            }
        }
        callback.a(new m(me));
    }

    private String field(String key) {
        if (key.equals("id")) {
            return signedInId;
        }
        if (key.equals("first_name")) {
            String name = System.getProperty("facebook.name");
            return name == null ? null : name.split(" ")[0];
        }
        return System.getProperty("facebook." + key);
    }
}
