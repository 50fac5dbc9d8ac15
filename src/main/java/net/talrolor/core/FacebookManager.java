/*
 * Sets up a Facebook client and runs a login followed by a profile request. The constructor builds
 * a GameFacebookConfig, picks an implementation for the backend, and stores it in both the static
 * l.a and facebook. login sends the read permissions with an anonymous g callback. Its p overload
 * sends a Graph request for "me", and GraphRequestCallback handles the reply. That callback copies
 * name and id into GameState and sends a social-login or email-bind request through
 * BaseGame.sharedStore; its other overloads call logout.
 */
package net.talrolor.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.talvevex.gdxfacebook.b.d;
import de.talvevex.gdxfacebook.b.g;
import de.talvevex.gdxfacebook.b.i;
import de.talvevex.gdxfacebook.b.j;
import de.talvevex.gdxfacebook.b.l;
import de.talvevex.gdxfacebook.b.m;
import de.talvevex.gdxfacebook.b.n;
import de.talvevex.gdxfacebook.b.p;
import de.talvevex.gdxfacebook.b.q;
import de.talvevex.gdxfacebook.b.r;
import de.talvevex.gdxfacebook.html.a;

import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;

public final class FacebookManager {

    public d facebook;
    static String TAG = "FacebookUtils";
    private Array<String> readPermissions = new Array<String>();
    private Array<String> publishPermissions = new Array<String>();

    /**
     * GameFacebookConfig copies GameState.fbAppId, so set that field before constructing
     * this manager. If it is null or the placeholder, the constructor throws.
     */
    public FacebookManager() {

        GameFacebookConfig config = new GameFacebookConfig();
        // The config has already copied the id from GameState, so a missing id fails here before
        // any client is created.
        if (config.b == null || config.b.equals("REPLACE_WITH_YOUR_APP_ID")) {
            throw new RuntimeException("You need to set APP_ID in MyFacebookConfig class.");
        }

        config.b = GameState.fbAppId;


        // The WebGL backend gets the html package's a and every other backend goes through n.a;
        // either way l.a and facebook hold the same object.
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            l.a = new a()
                    .a(config);
        } else {
            l.a = n.a(config);
        }

        facebook = l.a;


        // These read scopes are sent with every login call; the email field requested afterwards
        // is only returned if the email scope is granted.
        readPermissions.add("email");
        readPermissions.add("public_profile");
        readPermissions.add("user_friends");

        publishPermissions.add("publish_actions");
    }

    public final void logout() {
        facebook.a();
    }

    /**
     * socialLogin plays no part in the login call itself; it is carried into GraphRequestCallback,
     * where it chooses which server request follows.
     */
    public final void login(final boolean socialLogin) {
        facebook.a(
                q.a,
                readPermissions,
                new g() {
                    // The i and Throwable overloads log and then call logout, while the
                    // no-argument overload only logs.
                    @Override
                    public void a(i e) {
                        Gdx.app.error(TAG, "SIGN IN (read permissions): Error login: " + e.a);
                        logout();
                    }

                    @Override
                    public void a() {
                        Gdx.app.debug(TAG, "SIGN IN (read permissions): User canceled login process");
                    }

                    @Override
                    public void a(p result) {
                        r logResult = (r) result;
                        Gdx.app.debug(TAG, "SIGN IN (read permissions): User signed in successfully.");
                        Gdx.app.log(TAG, logResult.toString());

                        // Requests the fields GraphRequestCallback looks up, plus first_name.
                        j request = new j().c("me").b("fields", "first_name,id,email,name,gender").k();
                        facebook.a(request, new GraphRequestCallback(FacebookManager.this, socialLogin));
                    }

                    @Override
                    public void a(Throwable t) {
                        Gdx.app.error(TAG, "SIGN IN (read permissions): Technical error occured:");
                        logout();
                        t.printStackTrace();
                    }
                }
        );
    }

    /**
     * Static nested, so it keeps an explicit manager reference to reach logout; unlike the login
     * callback, its no-argument overload also logs out.
     */
    final static class GraphRequestCallback implements g  {

        final FacebookManager manager;
        final boolean socialLogin;

        GraphRequestCallback(FacebookManager manager, boolean socialLogin) {
            this.manager = manager;
            this.socialLogin = socialLogin;
        }

        @Override
        public void a(i e) {
            Gdx.app.error(TAG, "Graph Reqest: Error. Something went wrong with the access token.");
            manager.logout();
        }

        @Override
        public void a() {
            manager.logout();
            Gdx.app.debug(TAG, "Graph Reqest: Request cancelled. Reason unknown.");
        }

        @Override
        public void a(p result) {
            m logResult = (m) result;
            JsonValue jsonObject = logResult.a();
            Gdx.app.debug(TAG, "Graph Reqest: successful " + jsonObject.toString());

            // Each field falls back to an empty string when its key is missing. Only name and id
            // are also written to GameState, and only when present, so a reply without them leaves
            // earlier values in place. For {"id":"42","name":"Ann"}, email and gender stay "" and
            // GameState receives Ann and 42.
            String name = "";
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
                GameState.facebookName = name;
            }

            String email = "";
            if (jsonObject.has("email"))
                email = jsonObject.getString("email");

            String gender = "";
            if (jsonObject.has("gender"))
                gender = jsonObject.getString("gender");

            String id = "";
            if (jsonObject.has("id")) {
                id = jsonObject.getString("id");
                GameState.facebookId = id;
            }

            Gdx.app.debug(TAG, "Hello " + name + ", your unique ID is: " + id);
            // With socialLogin, loginType is set to 1 and passed as the first argument; otherwise
            // an email bind is sent with id and email, either of which may be an empty string.
            if (socialLogin) {
                SavedSettings.INSTANCE.loginType = 1;
                BaseGame.sharedStore.send(RequestBuilder.buildSocialLogin(SavedSettings.INSTANCE.loginType, 1, email, gender));
            } else {
                BaseGame.sharedStore.send(RequestBuilder.buildEmailBind(id, email));
            }
        }

        @Override
        public void a(Throwable t) {
            Gdx.app.error(TAG, "Graph Reqest: Failed with exception.");
            manager.logout();
            t.printStackTrace();
        }
    }
}
