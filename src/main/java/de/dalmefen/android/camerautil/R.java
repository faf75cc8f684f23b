package de.dalmefen.android.camerautil;

public final class R {
}
