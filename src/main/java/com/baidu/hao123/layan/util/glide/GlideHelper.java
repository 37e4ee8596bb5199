/*
 * Loads network images into ImageViews with Glide, either center-cropped or cut to a circle, and
 * sets plain background resources on views.
 */
package com.baidu.hao123.layan.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 描述: Glide 加载网络图片和背景
 */

public class GlideHelper {

    public static void setHttpImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void setHttpCircleImage(Context context, String url, ImageView imageView) {
        // Each call builds a new CircleTransform; Glide keys cached results by getId, so all
        // circle loads share cache entries.
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    public static void setBg(Context context, View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * 居中裁成圆形
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The side is the shorter edge: a 400 by 300 bitmap gives a 300 by 300 result.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifting the shader centers the crop: for 400 by 300 it moves left 50 and up 0.
            matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // Outside the circle, the new bitmap stays transparent.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Must stay unique and unchanged, since Glide uses it in the cache keys of transformed
            // images.
            return "GlideHelper.CircleTransform";
        }
    }
}
