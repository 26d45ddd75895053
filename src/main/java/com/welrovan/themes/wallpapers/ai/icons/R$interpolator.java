/*
 * Declares no interpolator resource ids; the class body is empty.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$interpolator {
}
