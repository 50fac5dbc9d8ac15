/*
 * Saves the current screen as a PNG under the external "ScreenShot" folder and returns a
 * Vietnamese message to show the user. The file name is savedPath plus a counter that keeps rising
 * until it finds a name not yet used. The pixels are read back from the framebuffer and their rows
 * reversed before writing.
 */
package net.talrolor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ScreenShots {

	private static int counter = 1;

	/**
	 * Framebuffer rows come back bottom-up, so each row is copied in reverse order; with height 3,
	 * output row 0 takes source row 2.
	 */
	private static Pixmap captureFrame(int width, int height) {
		final Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, width, height);
		final ByteBuffer pixels = pixmap.getPixels();

		// Four bytes per pixel, so a 100x50 frame needs 20000 bytes.
		final byte[] lines = new byte[width * height * 4];
		final int numBytes = width * 4;
		for (int i = 0; i < height; i++) {
			((Buffer) pixels).position((height - i - 1) * numBytes);
			pixels.get(lines, i * numBytes, numBytes);
		}

		((Buffer) pixels).clear();
		pixels.put(lines);
		((Buffer) pixels).clear();

		return pixmap;
	}

	public static String saveScreenshot(String savedPath) {
		String msg;
		try {
			FileHandle fh = null;
			String fileName = null;
			// Counter starts at 1 and is incremented before use, so the first try is
			// savedPath2.png; the counter lives only in memory and restarts with the process.
			do {
				String path = File.separator + "ScreenShot";
				if (!Gdx.files.external(path).exists())
					Gdx.files.external(path).mkdirs();
				counter++;
				fileName = savedPath + counter + ".png";
				fh = new FileHandle(Gdx.files.getExternalStoragePath() + "/" + "ScreenShot" + "/" + fileName);
				msg = "Ảnh của bạn được lưu với tên " + fileName;
			} while (fh.exists());
			final int w = Gdx.graphics.getWidth();
			final int h = Gdx.graphics.getHeight();
			Pixmap pixmap = captureFrame(w, h);
			PixmapIO.writePNG(fh, pixmap);
			pixmap.dispose();
			
		} catch (Exception e) {
			// Any failure while finding the name, capturing or writing replaces the success
			// message with this one.
			msg = "Ảnh của bạn chưa được lưu, vui lòng kiểm tra lại thiết bị!";
			e.printStackTrace();
		}
		return msg;
	}
	
}
