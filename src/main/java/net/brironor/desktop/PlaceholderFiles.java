/*
 * A Files implementation that delegates to a wrapped instance and changes only internal lookups.
 * internal returns the real handle when it exists. Otherwise it returns a class-path file under
 * placeholder/ chosen by extension, or failing that a MissingFileHandle. getFileHandle sends
 * Internal requests through the same method, and every other kind of lookup passes straight
 * through.
 */
package net.brironor.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/**
 * Hands out the real files, except that an internal file that doesn't exist is answered with a
 * blank placeholder of its kind from the class path, chosen by the extension of the asked path.
 * A path without a known extension (a folder, the skin's atlas, the bundle's base name) gets a
 * handle whose children and siblings are looked up here again and which reads as the atlas.
 */
public final class PlaceholderFiles implements Files {

    static final String DIR = "placeholder/";

    private final Files files;

    public PlaceholderFiles(Files files) {
        this.files = files;
    }

    /**
     * The placeholder for an extension, or null when the extension is not a known kind.
     */
    static String placeholder(String extension) {
        // The match ignores case, so "PNG" and "png" pick the same file. An unlisted extension, or
        // none at all, gives null.
        switch (extension.toLowerCase()) {
        case "png":
        case "jpg":
        case "jpeg":
            return "blank.png";
        // The audio decoders go by the extension of the handle, so sounds get the wav itself.
        case "wav":
        case "mp3":
        case "ogg":
            return "silence.wav";
        case "fnt":
            return "font.fnt";
        case "p":
        case "pe":
        case "particle":
            return "effect.p";
        case "json":
            return "skin.json";
        case "atlas":
            return "skin.atlas";
        case "properties":
            return "bundle.properties";
        default:
            return null;
        }
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        // Only Internal is intercepted; Classpath, External, Absolute and Local go to the wrapped
        // Files unchanged.
        return type == FileType.Internal ? internal(path) : files.getFileHandle(path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        // The fallback files are loaded through this method, which goes straight to the wrapped
        // Files, so their lookup never loops back into internal.
        return files.classpath(path);
    }

    @Override
    public FileHandle internal(String path) {
        // The real handle is tried first, so an asset that exists is always used as is.
        FileHandle file = files.internal(path);
        if (file.exists())
            return file;
        // For example, a missing "ui/bg.JPG" becomes placeholder/blank.png from the class path,
        // while a missing "ui/skin" becomes a MissingFileHandle for "ui/skin".
        String name = placeholder(file.extension());
        if (name != null)
            return files.classpath(DIR + name);
        return new MissingFileHandle(this, path);
    }

    @Override
    public FileHandle external(String path) {
        return files.external(path);
    }

    @Override
    public FileHandle absolute(String path) {
        return files.absolute(path);
    }

    @Override
    public FileHandle local(String path) {
        return files.local(path);
    }

    @Override
    public String getExternalStoragePath() {
        return files.getExternalStoragePath();
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return files.isExternalStorageAvailable();
    }

    @Override
    public String getLocalStoragePath() {
        return files.getLocalStoragePath();
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return files.isLocalStorageAvailable();
    }
}
