/*
 * Stand-in for Matisse's ImageEngine, the image loader of Matisse's own picker screen. The gallery
 * that stands in for that screen loads its own images, so nothing is asked of it.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
