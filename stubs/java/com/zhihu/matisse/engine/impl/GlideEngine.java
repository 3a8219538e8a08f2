/*
 * Stand-in for Matisse's GlideEngine (see ImageEngine): the gallery loads its own images.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
