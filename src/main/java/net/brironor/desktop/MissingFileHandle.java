/*
 * Handle that PlaceholderFiles returns for a missing internal path with no known extension. Reads
 * go to class-path fallback files: read and length use the atlas, and readBytes uses the blank
 * image. exists always answers true, yet the handle is never a directory and lists no entries.
 * child, sibling and parent go back through PlaceholderFiles.internal, so a path that exists there
 * resolves to the real file, and a missing one gets a fallback again.
 */
package net.brironor.desktop;

import java.io.File;
import java.io.InputStream;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;

/**
 * A missing internal path without a known extension. The code reads its skin's atlas under such
 * a path and uses others as folders (particle images) or as a bundle's base name, so it reads as
 * the placeholder atlas, lists as an empty folder, and its children and siblings are looked up
 * through PlaceholderFiles again. Images are read whole (Pixmap takes readBytes), so readBytes
 * gives the blank image.
 */
final class MissingFileHandle extends FileHandle {

    private final PlaceholderFiles files;

    MissingFileHandle(PlaceholderFiles files, String path) {
        super(new File(path), FileType.Internal);
        this.files = files;
    }

    private FileHandle atlas() {
        return files.classpath(PlaceholderFiles.DIR + PlaceholderFiles.placeholder("atlas"));
    }

    @Override
    public InputStream read() {
        return atlas().read();
    }

    @Override
    public byte[] readBytes() {
        return files.classpath(PlaceholderFiles.DIR + PlaceholderFiles.placeholder("png")).readBytes();
    }

    @Override
    public long length() {
        return atlas().length();
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public FileHandle[] list() {
        return new FileHandle[0];
    }

    @Override
    public FileHandle child(String name) {
        // An empty path yields the bare name with no leading slash. For example, child("x") of ""
        // is "x", and of "ui" it is "ui/x".
        return files.internal(path().isEmpty() ? name : path() + "/" + name);
    }

    @Override
    public FileHandle sibling(String name) {
        File parent = file.getParentFile();
        // File.getPath uses the platform separator, so backslashes are turned into forward
        // slashes. On Windows, "a\b" becomes "a/b" before the lookup.
        return files.internal(parent == null ? name : parent.getPath().replace('\\', '/') + "/" + name);
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        return files.internal(parent == null ? "" : parent.getPath().replace('\\', '/'));
    }
}
