/*
 * Keeps an ordered list of sticker bitmaps and repaints all of them, each centred on this view,
 * whenever one is added.
 */
package com.fenrivio.magazinephotostudio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the photo and draws every sticker added to it, centred, in the order they were added,
 * so that a saved layout holds them all.
 */
public class StickerView extends View {
    private final List<Bitmap> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate() schedules onDraw, so a new sticker appears on the next frame; nothing is ever
     * removed from the list.
     */
    public void addSticker(Bitmap sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Bitmap sticker : stickers) {
            // Example: in a 200x100 view a 64x64 sticker has its top-left corner at (68, 18). A
            // sticker wider than the view gets a negative offset and is clipped on both sides.
            canvas.drawBitmap(sticker, (getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f, null);
        }
    }
}
