// Stand-in for a type of the libGDX Facebook extension that o.java names as a return type.
package de.talvevex.gdxfacebook.b;

public class a {
}
