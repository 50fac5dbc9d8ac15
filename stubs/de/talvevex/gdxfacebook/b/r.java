// Stand-in for the libGDX Facebook extension's sign-in result: the user id the sign-in answered.
package de.talvevex.gdxfacebook.b;

public class r extends p {
    private final String userId;

    public r(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "SignInResult [userId=" + userId + "]";
    }
}
