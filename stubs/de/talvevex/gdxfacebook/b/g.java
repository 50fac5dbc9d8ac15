// Stand-in for the libGDX Facebook extension's callback: error, cancel, success, technical failure.
package de.talvevex.gdxfacebook.b;

public interface g {
    void a(i error);

    void a();

    void a(p result);

    void a(Throwable t);
}
