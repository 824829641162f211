/*
 * Stand-in for a platform class of API 36, which the SDK 35 platform that Robolectric runs here
 * lacks: Robolectric 4.18.1's WallpaperManager shadow names it in its method signatures, and
 * WallpaperManager does not load without it. The app itself never uses it.
 */
package android.app.wallpaper;

/**
 * It has no members: the shadow's signatures only name the type, so loading needs nothing more.
 */
public final class WallpaperDescription {
}
