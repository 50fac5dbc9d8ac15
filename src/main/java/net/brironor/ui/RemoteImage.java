/*
 * Shows an image from a URL, cached on external storage under images/ by the given file name. On a
 * cache hit, the bytes are read on the calling thread and decoded on a worker thread. On a miss, a
 * worker thread downloads and decodes them and may write them to the cache. In both cases the
 * pixels are copied into a power-of-two Pixmap, and the texture and Image are created in a
 * runnable posted to the render thread. So the picture appears some frames after construction, and
 * nothing is shown if loading fails.
 */
package net.brironor.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import net.talrolor.core.BaseGame;
import net.talrolor.core.SavedSettings;

/**
 * Group to load image from internet
 */
public final class RemoteImage extends Group {
    private TextureRegion texture;
    private int dataLength = 0;
    boolean externalAvailable = Gdx.files.isExternalStorageAvailable();
    private byte[] imageBytes;
    /**
     * The final Image is set to this display size; the texture keeps the source pixel size and is
     * stretched to fit.
     */
    private int width;
    private int height;
    private Image image;

    public RemoteImage(final String nm, final String urlToIm, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        // images/ is listed twice, once to test for the name and once to read it. The read happens
        // on the thread that constructs this group.
        FileHandle[] savedImageFiles = Gdx.files.external("images/").list();
        boolean imageExists = false;

        for (FileHandle file : savedImageFiles) {
            if (file.name().equals(nm)) {
                imageExists = true;
            }
        }

        if (imageExists == true) {
            FileHandle[] localImageFiles = Gdx.files.external("images/").list();
            for (FileHandle fileHandle : localImageFiles) {
                if (fileHandle.name().equals(nm)) {
                    imageBytes = fileHandle.readBytes();
                    dataLength = imageBytes.length;
                }
            }

            Thread t2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    // dataLength stays 0 for an empty cached file, and then nothing is decoded or
                    // shown.
                    if (dataLength != 0) {
                        final Pixmap pixmap;
                        try {
                            pixmap = new Pixmap(imageBytes, 0, dataLength);
                        } catch (Exception e) {
                            // Bytes that cannot be decoded end the thread without showing
                            // anything.
                            return;
                        }
                        final int w = pixmap.getWidth();
                        final int h = pixmap.getHeight();
                        // Sizes are rounded up to powers of two. For example, a 300 by 200 picture
                        // is drawn into a 512 by 256 Pixmap, and the region below keeps only its
                        // 300 by 200 corner.
                        final int w2 = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                        final int h2 = MathUtils.nextPowerOfTwo(pixmap.getHeight());
                        final Pixmap padded = new Pixmap(w2, h2, pixmap.getFormat());
                        padded.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                        pixmap.dispose();
                        // A Texture needs the GL context, which the render thread holds, so it is
                        // built in a posted runnable; the padded Pixmap is disposed once the
                        // texture is made.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                texture = new TextureRegion(new Texture(padded), 0, 0, w, h);
                                padded.dispose();
                                if (texture != null) {
                                    image = new Image(texture);
                                    image.setSize(width, height);
                                    addActor(image);
                                }

                            }
                        });
                    }
                }
            });
            t2.start();

        } else {

            Thread t = new Thread(new Runnable() {
                // Download byte data; returns 0 on failure
                private int downLoading(byte[] data, String urlToImage) {
                    // Fills the caller's buffer until end of stream. If the body fills the whole
                    // buffer, it returns 0, so bodies of 512000 bytes or more are dropped as
                    // failures.
                    int size = 0;
                    InputStream inputStream = null;
                    try {
                        URL url = new URL(urlToImage);
                        URLConnection conn = url.openConnection();
                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        httpConn.setDoInput(true);
                        httpConn.setDoOutput(false);
                        httpConn.setUseCaches(true);
                        httpConn.connect();
                        inputStream = httpConn.getInputStream();
                        int b = 0;
                        while (true) {
                            int readSize = inputStream.read(data, b, data.length - b);
                            if (readSize == -1)
                                break;
                            size += readSize;
                            b += readSize;
                            if (b == data.length)
                                return 0;
                        }
                    } catch (Exception e) {
                        // Connection, cast and read errors also return 0, and the finally block
                        // closes the stream in every case.
                        return 0;
                    } finally {
                        StreamUtils.closeQuietly(inputStream);
                    }

                    return size;

                }


                @Override
                public void run() {

                    // Loading image
                    byte[] data = new byte[512000];
                    int dataLength = downLoading(data, urlToIm);

                    if (dataLength != 0) {
                        final Pixmap pixmap;
                        try {
                            pixmap = new Pixmap(data, 0, dataLength);
                        } catch (Exception e) {
                            return;
                        }
                        final int w = pixmap.getWidth();
                        final int h = pixmap.getHeight();
                        final int w2 = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                        final int h2 = MathUtils.nextPowerOfTwo(pixmap.getHeight());
                        final Pixmap padded = new Pixmap(w2, h2, pixmap.getFormat());
                        padded.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                        pixmap.dispose();
                        try {
                            SavedSettings settings = SavedSettings.INSTANCE;
                            settings.loadSaveImage();
                            // With pendingCount below 23, the downloaded bytes are always written
                            // to images/nm. At 23 or more, they are written only when saveImage is
                            // true after loadSaveImage. A write failure is printed and does not
                            // stop the image from being shown.
                            if (BaseGame.pendingCount < 23) {
                                Gdx.files.external("images/").child(nm).writeBytes(data, 0, dataLength, false);
                            } else if (BaseGame.pendingCount >= 23) {
                                if (settings.saveImage == true) {
                                    Gdx.files.external("images/").child(nm).writeBytes(data, 0, dataLength, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                texture = new TextureRegion(new Texture(padded), 0, 0, w, h);
                                padded.dispose();
                                if (texture != null) {
                                    image = new Image(texture);
                                    image.setSize(width, height);
                                    addActor(image);
                                }
                             }
                        });


                    }
                }
            });
            t.start();
        }
    }
}
