/*
 * A second BitmapManager instance with its own cache, request map, thread pool and placeholder, so
 * setting its placeholder leaves BitmapManager.INSTANCE unchanged.
 */
package com.dalvimex.livres.util;

/**
 * The BitmapManager of the details screens, with a placeholder of its own.
 */
public class BitmapManagerArticle extends BitmapManager {

	public static final BitmapManagerArticle INSTANCE = new BitmapManagerArticle();

	private BitmapManagerArticle() {
	}
}
