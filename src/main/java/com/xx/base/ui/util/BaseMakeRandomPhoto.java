/*
 * Draws placeholder avatar bitmaps: the last few characters of a string are painted centred on a
 * solid background. Up to four such images can be tiled into a two-by-two group picture. A shared
 * instance keeps size, colours, font size and character count. The chained setters change this
 * state, and every later make call uses it until it is changed again. Each setter treats 0 as a
 * request to restore its default, and setView derives width, height and font size from a measured
 * view.
 */
package com.xx.base.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.xx.base.org.util.BaseViewUtils;

/**
 * 通过字符串生成随机头像
 */
public class BaseMakeRandomPhoto {

    public BaseMakeRandomPhoto() {
    }

    //获取单例
    public static BaseMakeRandomPhoto getInstance() {
        if (instance == null) {
            synchronized (BaseMakeRandomPhoto.class) {
                if (instance == null) {
                    instance = new BaseMakeRandomPhoto();
                }
            }
        }
        return instance;
    }

    public static BaseMakeRandomPhoto instance;

    private final int DEFAULT_FONT_SIZE = 24;
    private final int DEFAULT_FONT_COLOR = Color.WHITE;
    private final int DEFAULT_WIDTH = 64;
    private final int DEFAULT_HEIGHT = 64;
    private final int DEFAULT_SHOW_NUM = 2;
    private final int DEFAULT_COLOR = Color.parseColor("#3c87f6");

    //默认头像宽度
    private int width = DEFAULT_WIDTH;
    //默认头像高度
    private int height = DEFAULT_HEIGHT;
    //默认颜色
    private int color = DEFAULT_COLOR;
    //默认字体大小
    private int fontSize = DEFAULT_FONT_SIZE;
    //默认字体颜色
    private int fontColor = DEFAULT_FONT_COLOR;
    //默认显示字数
    private int showNum = DEFAULT_SHOW_NUM;

    private Paint mPaint;
    private Paint.FontMetrics fm;


    //由VIEW设置宽高
    public BaseMakeRandomPhoto setView(View view) {
        if (view != null) {
            BaseViewUtils.measureView(view);
            // A zero measured width or height makes makeRandomPhotoBp return null until a size is
            // set.
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            // Font size is three eighths of the height using integer division, e.g. a height of
            // 100 gives 100/8 = 12, then 36.
            fontSize = height / 8 * 3;
        }
        return this;
    }

    //设置宽度
    public BaseMakeRandomPhoto setWidth(int mWidth) {
        // Unlike setView, setWidth and setHeight leave the font size unchanged.
        if (mWidth == 0) {
            width = DEFAULT_WIDTH;
        } else {
            width = mWidth;
        }
        return this;
    }

    //设置基准颜色
    public BaseMakeRandomPhoto setBackGroudColor(int mColor) {
        // Colour value 0 cannot be chosen here; it maps to DEFAULT_COLOR.
        if (mColor == 0) {
            color = DEFAULT_COLOR;
        } else {
            color = mColor;
        }
        return this;
    }

    //设置高度
    public BaseMakeRandomPhoto setHeight(int mHeight) {
        if (mHeight == 0) {
            height = DEFAULT_HEIGHT;
        } else {
            height = mHeight;
        }
        return this;
    }

    //设置字体颜色
    public BaseMakeRandomPhoto setTxtColor(int msgColor) {
        // As with the background, a font colour of 0 maps back to DEFAULT_FONT_COLOR.
        if (msgColor == 0) {
            fontColor = DEFAULT_FONT_COLOR;
        } else {
            fontColor = msgColor;
        }
        return this;
    }

    //设置字体尺寸
    public BaseMakeRandomPhoto setTxtSize(int size) {
        if (size == 0) {
            fontSize = DEFAULT_FONT_SIZE;
        } else {
            fontSize = size;
        }
        return this;
    }

    //设置显示字数
    public BaseMakeRandomPhoto setShowNum(int mShowNum) {
        if (mShowNum == 0) {
            showNum = DEFAULT_SHOW_NUM;
        } else {
            showNum = mShowNum;
        }
        return this;
    }


    /**
     * 通过字符串生成 头像 Bitmap
     *
     * @param msg 生成头像的文字 默认只取最后2个字
     * @return
     */
    public Bitmap makeRandomPhotoBp(String msg) {
        // Null or empty text becomes four spaces, which the next step cuts to showNum spaces,
        // giving a plain background.
        if (msg == null || "".equals(msg)) {
            msg = "    ";
        }
        if (msg.length() > showNum) {
            // Keeps the last showNum UTF-16 units, so with the default of 2 a five-letter name
            // keeps its last two letters.
            msg = msg.substring(msg.length() - showNum);
        }

        if (width == 0 || height == 0) {
            return null;
        }
        // RGB_565 has no alpha channel, so the image is always opaque.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);

        mPaint = new Paint();
        mPaint.setColor(fontColor);
        mPaint.setTextSize(fontSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);


        fm = mPaint.getFontMetrics();

        //用背景色填充矩形框。
        canvas.drawColor(color);
        // x is the centre because of Align.CENTER, and y is the baseline that centres the text box
        // vertically. Example: height 64, ascent -20 and descent 5 give 32 - 5 + 12.5 = 39.5.
        canvas.drawText(msg, width / 2, height / 2 - fm.descent + (fm.descent - fm.ascent) / 2, mPaint);

        canvas.save();
        canvas.restore();
        return b;
    }

    /**
     * 通过字符串生成 头像 Drawable
     *
     * @param msg 生成头像的文字 默认只取最后2个字
     * @return
     */
    public Drawable makeRandomPhotoDrawable(String msg) {
        // Uses the current shared settings in the same way as makeRandomPhotoBp.
        Drawable d = new BitmapDrawable(makeRandomPhotoBp(msg));
        return d;
    }


    /**
     * 生成组合头像图片最多支持4张图
     * 组合顺序  左上   右上  左下  右下
     *
     * @param a 左上 头像
     * @param b 右上 头像
     * @param c 左下 头像
     * @param d 右下 头像
     * @return
     */
    public Bitmap makeGroupPhotoBp(Bitmap a, Bitmap b, Bitmap c, Bitmap d) {
        // Tiles are placed at offsets of the current width and height. They fill the grid exactly
        // when each one is width by height, as makeRandomPhotoBp produces with unchanged settings.
        Bitmap bp = Bitmap.createBitmap(2 * width, 2 * height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bp);

        Paint paint = new Paint();
        canvas.drawBitmap(a, 0, 0, paint);
        canvas.drawBitmap(b, width, 0, paint);
        canvas.drawBitmap(c, 0, height, paint);
        canvas.drawBitmap(d, width, height, paint);

        canvas.save();
        canvas.restore();
        return bp;
    }

    /**
     * 生成组合头像图片最多支持4张图
     * 组合顺序  左上   右上  左下  右下
     *
     * @param a 左上 头像
     * @param b 右上 头像
     * @param c 左下 头像
     * @param d 右下 头像
     * @return
     */
    public Drawable makeGroupPhotoDrawable(Bitmap a, Bitmap b, Bitmap c, Bitmap d) {
        Drawable drawable = new BitmapDrawable(makeGroupPhotoBp(a, b, c, d));
        return drawable;
    }
}
