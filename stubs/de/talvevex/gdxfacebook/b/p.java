// Stand-in for the libGDX Facebook extension's result base class.
package de.talvevex.gdxfacebook.b;

public class p {
}
