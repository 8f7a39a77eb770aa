/*
 * Owns the image table that surfaces index into. getAvailableImageIndex hands out the first null
 * slot, format swaps in a fresh 16-slot table, and disposeResource flushes and clears each slot.
 */
package fenrolio.process.driver;

import java.awt.Image;

/**
 * GUI、Graphics2D、Graph2D が共有する画像テーブルを保持するドライバです。
 */
public class GraphicsProcessDriver extends StandardProcessDriver {
	public Image[] image = new Image[16];
	/**
	 * 最初の空き番号を返します。空きが無い場合はテーブルを倍に広げます。
	 */
	public int getAvailableImageIndex() {
		for (int i = 0; i < image.length; i++) {
			if (image[i] == null) {
				return i;
			}
		}
		// When the table is full it doubles, e.g. from 16 to 32, and slot 16 is returned while it
		// is still null.
		Image[] wide = new Image[image.length * 2];
		System.arraycopy(image, 0, wide, 0, image.length);
		int index = image.length;
		image = wide;
		return index;
	}
	public void format() {
		image = new Image[16];
	}
	public void disposeResource() {
		for (int i = 0; i < image.length; i++) {
			if (image[i] != null) {
				image[i].flush();
				image[i] = null;
			}
		}
	}
}
