/*
 * Helpers that build, decode, scale, rotate and save Android bitmaps. Drawing methods paint
 * concentric antialiased circles on fresh ARGB_8888 canvases, and every color string passes
 * through parseColorSafely. Decoding methods first do a bounds-only pass to read the source size,
 * then a real decode, either subsampled or scaled by a matrix. The save path runs
 * saveBitmapAndScan → saveBitmapToDirectory → saveBitmapToFile, always writing JPEG.
 * compressImageFile chains the sampled decode, a JPEG save at quality 80 and recycling of the
 * temporary bitmap.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.media.ExifInterface;
import android.net.Uri;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图操作工具类
 */
public class BitmapUtil {

    /** 缺省图片的质量 */
    private static final int DEFAULT_IMAGE_QUALITY = 100;

    /** 压缩图片的质量 */
    private static final int COMPRESS_IMAGE_QUALITY = 80;

    /**
     * 返回inSampleSize，值为2的次幂
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Requires options already filled by a bounds-only decode, so outWidth/outHeight hold the
        // source size. A zero reqWidth or reqHeight skips the block and returns 1, which also
        // avoids dividing by zero.
        int inSampleSize = 1;
        int source_inSampleSize = 0;
        int ret_inSampleSize = 0;

        if (reqWidth != 0 && reqHeight != 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;

            LogUtil.logInfo("BitmapUtil", "decodeBitmap_by_ratio,srcWidth = "
                    + width + ", srcHeight = " + height);

            // A source that already fits inside the request keeps inSampleSize 1. Example:
            // 4000x3000 into 1000x1000 gives widthRatio 4 and heightRatio 3. The larger value, 4,
            // is handed to nearestPowerOfTwo, so the larger side decides the shrink.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height
                        / (float) reqHeight);
                final int widthRatio = Math.round((float) width
                        / (float) reqWidth);

                LogUtil.logInfo("BitmapUtil",
                        "decodeBitmap_by_ratio,widthRatio = " + widthRatio
                                + ", heightRatio = " + heightRatio);

                // Choose the largest ratio as inSampleSize value
                source_inSampleSize = heightRatio < widthRatio ? widthRatio
                        : heightRatio;
                LogUtil.logInfo("BitmapUtil",
                        "decodeBitmap_by_ratio,source_inSampleSize = "
                                + source_inSampleSize);

                // 2的次幂
                ret_inSampleSize = StringUtils
                        .nearestPowerOfTwo(source_inSampleSize);
                inSampleSize = ret_inSampleSize;

                LogUtil.logInfo("BitmapUtil",
                        "decodeBitmap_by_ratio,ret_inSampleSize = "
                                + ret_inSampleSize);
            }

            // 若inSampleSize最终值为0，则置值为1
            if (inSampleSize == 0) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }
    
    public static int parseColorSafely(String colorString) {
        // Any parse failure, such as a null or malformed string, is swallowed and the color falls
        // back to white, so the drawing methods never throw on bad colors.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {}
        return color;
    }

    /**
     * 创建一个圆形位图
     * @param destWidth  圆形位图的宽度
     * @param destHeight  圆形位图的高度
     * @param fillColor  圆形内部填充的颜色值
     * @param borderColor 圆形边框的颜色值
     * @return 如果图片创建成功，返回该位图；否则返回null
     */
    public static Bitmap createCircleBitmap(int destWidth, int destHeight, String fillColor, String borderColor) {
        Bitmap roundBitmap = null;
        
        // An empty fillColor returns null without allocating. The radius is half the smaller side,
        // using integer division, so the circle always fits the canvas.
        if (!StringUtils.isEmpty(fillColor)) {
            int centerX = destWidth / 2;
            int centerY = destHeight / 2;
            float radius = Math.min(centerX, centerY); // 选择宽高中较小的值
            try {
                // A failure here, for example a non-positive width or height, is caught below and
                // leaves roundBitmap null.
                roundBitmap = Bitmap.createBitmap(destWidth, destHeight,
                        Config.ARGB_8888);
                Canvas canvas = new Canvas(roundBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Style.FILL_AND_STROKE);
                if (StringUtils.isEmpty(borderColor)) {
                    // 直接绘制一个圆形
                    paint.setColor(parseColorSafely(fillColor));
                    canvas.drawCircle(centerX, centerY, radius, paint);
                } else {
                    // 绘制一个有颜色圆边的圆形，光晕颜色为#abcbc6
                    paint.setColor(parseColorSafely("#abcbc6"));
                    canvas.drawCircle(centerX, centerY, radius, paint);
                    paint.setColor(parseColorSafely(borderColor));
                    canvas.drawCircle(centerX, centerY, radius - 2, paint);
                    paint.setColor(parseColorSafely(fillColor));
                    canvas.drawCircle(centerX, centerY, radius - 5, paint);
                }
            } catch (Exception e) {
                LogUtil.logException("BitmapUtil", e);
            }
        }
        return roundBitmap;
    }
    
    /**
     * 从Drawable创建一个圆形位图
     * @param context 调用方所处的上下文环境
     * @param imageRes drawable资源的名称
     * @param borderColor 圆形边框的颜色值
     * @param bAddWhiteBorder true表示需要添加白色背景的边框
     * @return 如果图片创建成功，返回该位图；否则返回null
     */
    public static Bitmap createCircleBitmapFromDrawable(Context context, String imageRes,
            String borderColor, boolean bAddWhiteBorder) {
        Bitmap bitmap = null;
        try {
            // The drawable is looked up by its resource name. If decoding yields null,
            // createRoundAvatar returns null.
            int resId = ResourceUtil.getResourceId(context, "drawable", imageRes);
            Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // The arguments shift position: borderColor is passed as createRoundAvatar's
            // fillColor, and "#ffffff" or null as its borderColor.
            bitmap = createRoundAvatar(originBitmap, borderColor, bAddWhiteBorder ? "#ffffff" : null);
        } catch (Exception e) {
            LogUtil.logException("BitmapUtil", e);
        }
        return bitmap;
    }
    
    /**
     * Rotates a bitmap by the specified degree. If the rotation is not needed
     * or fails, the original bitmap is returned.
     * 
     * @param b the bitmap to rotate
     * @param degrees the rotation angle
     * @return the rotated bitmap, or the original one
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        // Degrees of 0 or a null bitmap return the input unchanged. When rotation throws, the
        // original is kept because resultBitmap is nulled and then ignored. The input is not
        // recycled, so the caller still owns it.
        Bitmap resultBitmap = b;
        if (degrees != 0 && b != null) {
            try {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                // Passing filter=true smooths the pixels for angles that are not multiples of 90.
                resultBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
            } catch (Exception e) {
                LogUtil.logException("BitmapUtil", e);
                resultBitmap = null;
            }
            
            if (resultBitmap != null) {
                b = resultBitmap;
            }
        }
        return b;
    }
    
    /**
     * 根据给定的颜色和半径创建一个颜色圆
     * @param colorValue 颜色值
     * @param radius 半径值
     * @return 如果创建成功，则返回颜色圆对象；否则返回null
     */
    public static Bitmap createColorCircle(String colorValue, int radius) {
        // An empty color returns null. The bitmap is 2*radius square and the circle is centered at
        // (radius,radius), so it touches all four edges. A radius of 0 makes createBitmap throw,
        // which is caught, and null is returned.
        Bitmap bitmap = null;

        if (!StringUtils.isEmpty(colorValue)) {
            int width = 2 * radius;
            int height = 2 * radius;
            try {
                bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Style.FILL_AND_STROKE);
                // 绘制一个圆形
                paint.setColor(parseColorSafely(colorValue));
                canvas.drawCircle(radius, radius, radius, paint);
            } catch (Exception e) {
                LogUtil.logException("BitmapUtil", e);
            }
        }

        return bitmap;
    }

    /**
     * 以SampleSize方式消耗内存更少（符合快速显示原则）：缩略图。
     * @param pathName 读入位图的路径
     * @param reqWidth 位图的期望宽度；若不大于0，则读入时不进行缩放
     * @param reqHeight 位图的期望高度；若不大于0，则读入时不进行缩放
     * @return 如果读入成功，返回该位图的对象；否则返回null
     */
    public static Bitmap decodeBitmapBySampleSize(String pathName,
            int reqWidth, int reqHeight) {
        LogUtil.logInfo("BitmapUtil", "decodeBitmap_by_ratio,reqWidth = "
                + reqWidth + ", reqHeight = " + reqHeight);
        // Decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        // A non-positive requested size skips the bounds pass and decodes at full resolution.
        if (reqWidth <= 0 || reqHeight <= 0) {
            options.inSampleSize = 1;
        } else {
            // The bounds-only decode fills outWidth/outHeight without allocating pixels.
            // inJustDecodeBounds must be reset to false before the second decode, or that decode
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
        }
        LogUtil.logInfo("BitmapUtil", "decodeBitmap_by_ratio,inSampleSize = "
                + options.inSampleSize);

        // Returns null if the file cannot be decoded.
        final Bitmap res = BitmapFactory.decodeFile(pathName, options);
        if (res != null) {
            LogUtil.logInfo("BitmapUtil", "decodeBitmap_by_ratio,resWidth = "
                    + res.getWidth() + ", resHeight = " + res.getHeight());
        }

        // 这里返回的res的大小可能会小于reqWidth和reqHeight的一半
        return res;
    }
    
    /**
     * 保存位图到指定的目录下，并通知媒体服务扫描该文件
     * @param context 调用方所处的上下文环境
     * @param b 需要保存到SD卡的位图对象
     * @param outputPath 保存到SD卡的路径,比如“SDCard/Cache/image/”
     * @param fileName 位图的文件名，比如“image.jpg”，若输入无后缀，默认保存为.jpg格式
     * @param bScanMedia true表示需要通知媒体服务扫描
     * @return 如果保存成功，返回新保存图片的全名(含路径)；否则返回null
     */
    public static String saveBitmapAndScan(Context context, Bitmap b, String outputPath,
            String fileName, boolean bScanMedia) {
        String fullPathName = null;
        if (context == null || b == null || StringUtils.isEmpty(outputPath)
                || StringUtils.isEmpty(fileName)) {
            return fullPathName;
        }

        // 若输入无后缀，默认保存为.jpg格式
        if (!fileName.endsWith(".jpg")) {
        	fileName += ".jpg";
        }
        
        fullPathName = saveBitmapToDirectory(b, outputPath, fileName);
        if (!StringUtils.isEmpty(fullPathName) && bScanMedia) {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + fullPathName)));
        }

        return fullPathName;
    }

    /**
     * 保存位图到指定的目录下
     * @param b 需要保存到SD卡的位图对象
     * @param outputFile 保存到SD卡的路径、文件名, 比如“SDCard/Cache/image/image.jpg”
     * @param quality 保存图片的质量0~100，100为最清晰，0为最模糊
     * @return 如果保存成功，返回输出的文件全名(含路径)；否则返回null
     */
    public static String saveBitmapToFile(Bitmap b, String outputFile,
            int quality) {
        if (b == null || StringUtils.isEmpty(outputFile)) {
            return null;
        }

        // img 取值0~100，100为最清晰.
        if ((quality < 0) || (quality > DEFAULT_IMAGE_QUALITY)) {
            quality = DEFAULT_IMAGE_QUALITY;
        }

        // Any existing file at the path is removed before the new stream is opened.
        StorageHelper.deleteFile(outputFile);
        File file = new File(outputFile);

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // Always JPEG, whatever the file extension. Transparent pixels cannot be stored in
            // that format.
            b.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            outStream.flush();
            outStream.close();
            // The absolute path is returned, so a relative outputFile comes back resolved.
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.logException("BitmapUtil", e);
        } finally {
            // On the exception path this close releases the file handle that the try block never
            // reached.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存位图到指定的目录下
     * @param b 需要保存到SD卡的位图对象
     * @param outputPath 保存到SD卡的路径,比如“SDCard/Cache/image/”
     * @param fileName 位图的文件名，比如“image.jpg”
     * @return 如果保存成功，返回新保存图片的全名(含路径)；否则返回null
     */
    public static String saveBitmapToDirectory(Bitmap b, String outputPath,
            String fileName) {
        String fullPathName = null;
        if (b == null || StringUtils.isEmpty(outputPath)
                || StringUtils.isEmpty(fileName)) {
            return fullPathName;
        }

        // File.mkdir creates only the last directory level, so the parent of outputPath must
        // already exist.
        File dir = new File(outputPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Plain concatenation, so outputPath must end with a separator. Example: "cache/img/" +
        // "a.jpg".
        final String path = outputPath + fileName;
        fullPathName = saveBitmapToFile(b, path, DEFAULT_IMAGE_QUALITY);
        return fullPathName;
    }

    /**
     * 读取一个图片文件，按最大宽、高将其压缩（不包括磁盘文件的删除），并写入到outputImg
     * @param inputImg 输入大图片的全名，必须是有效磁盘路径
     * @param outputImg 输出小图片的全名，必须是有效磁盘路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * 若满足 1、 inputImg有效；2、 maxWidth > 0；3、 maxHeight > 0；则进行图片压缩、写入操作
     * @return 如果outputImg输出成功，返回该新图片的全名；否则返回null
     */
    public static String compressImageFile(String inputImg, String outputImg,
            int maxWidth, int maxHeight) {
        // A missing input file or a non-positive bound returns null before any decoding.
        if (!StorageHelper.fileExists(inputImg) || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }

        // Sample-size decoding only divides the size by inSampleSize. The result can still exceed
        // maxWidth/maxHeight or fall well below them, and no further scaling is done.
        Bitmap oldBitmap = decodeBitmapBySampleSize(inputImg, maxWidth, maxHeight);
        if (oldBitmap == null) {
            return null;
        }

        // Written at quality 80. The input file is not deleted.
        String fullPathName = saveBitmapToFile(oldBitmap, outputImg,
                COMPRESS_IMAGE_QUALITY);

        // 释放临时内存
        recycleBitmap(oldBitmap);
        return fullPathName;
    }

    /**
     * 释放位图所占用的内存
     * @param b 需要进行释放的位图对象
     */
    public static void recycleBitmap(Bitmap b) {
        // Null-safe and idempotent, so calling it twice on the same bitmap is harmless.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    /**
     * 获取picFilePath图像（JPEG格式）中带有EXIF信息的方向角度
     * @param picFilePath 图片的全名(含路径)
     * @return 若图片信息中指定了方向角度，则返回角度数（一般为0,90,180,270）；
     *         否则返回0值
     */
    public static int readExifRotation(String picFilePath) {
        int rotate = 0;
        if (!StorageHelper.fileExists(picFilePath)) {
            return rotate;
        }

        ExifInterface exif;
        try {
            exif = new ExifInterface(picFilePath);
        } catch (IOException e) {
            LogUtil.logException("BitmapUtil", e);
            return rotate;
        }
        // 获取图片的旋转角度，有的图片本身带有旋转信息
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        // Only the three pure-rotation tags map to degrees. Undefined, normal and mirrored
        // orientations all leave 0.
        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            rotate = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            rotate = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            rotate = 270;
            break;
        }

        return rotate;
    }
    
    /**
     * 创建一个带边框的圆形位图
     * @param srcBitmap 输入源位图
     * @param fillColor 圆形内部填充的颜色值
     * @param borderColor 圆形边框的颜色值
     * @return 如果图片创建成功，返回该位图；否则返回null
     */
    private static Bitmap createRoundAvatar(Bitmap srcBitmap, String fillColor, String borderColor) {
        Bitmap outputBitmap = null;

        int color_border_width = 4;
        // The border width comes from the px4 dimension resource, replacing the initial 4. This
        // needs a live MoneyClipApplication instance.
        color_border_width = MoneyClipApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.px4);
        if (srcBitmap != null && !StringUtils.isEmpty(fillColor)) {

            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            int centerX = width / 2;
            int centerY = height / 2;
            // The inner radius is half the smaller side minus the border width. Example: a 120x120
            // source with a 4px border gives center 60 and radius 56. With a border color the halo
            // is drawn at 60, the border at 58 and the fill at 56.
            float radius = Math.min(centerX, centerY);
            radius = radius - color_border_width;
            try {
                outputBitmap = Bitmap.createBitmap(width, height,
                        Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Style.FILL_AND_STROKE);
                if (StringUtils.isEmpty(borderColor)) {
                    // 绘制一个透明圆形边框
                    paint.setColor(parseColorSafely("#00000000"));
                    canvas.drawCircle(centerX, centerY, radius
                            + color_border_width, paint);

                    // 绘制一个圆形内圆
                    paint.setColor(parseColorSafely(fillColor));
                    canvas.drawCircle(centerX, centerY, radius, paint);
                } else {
                    paint.setColor(parseColorSafely("#abcbc6"));
                    canvas.drawCircle(centerX, centerY, radius
                            + color_border_width, paint);
                    paint.setColor(parseColorSafely(borderColor));
                    canvas.drawCircle(centerX, centerY, radius
                            + color_border_width / 2, paint);

                    paint.setColor(parseColorSafely(fillColor));
                    canvas.drawCircle(centerX, centerY, radius, paint);

                }
                // The source is drawn unscaled at the origin on top of the circles. The output has
                // the source's size, so its opaque pixels cover the painted circles.
                canvas.drawBitmap(srcBitmap, 0, 0, null);
            } catch (Exception e) {
                LogUtil.logException("BitmapUtil", e);
            }
        }

        return outputBitmap;
    }


    public static Bitmap decodeBitmapBySize(String strFile, int decodewidth,
            int decodeheight) {
        // A missing file returns null before any decoding.
        if (!StorageHelper.fileExists(strFile)) {
            return null;
        }
        LogUtil.logInfo("BitmapUtil", "decodeBitmap_by_size, reqWidth = "
                + decodewidth + "，" + "reqHeight = " + decodeheight);
        /**
         * 原图片的宽度
         */
        int width = 0;
        /**
         * 原图片的高度
         */
        int height = 0;
        Bitmap out = null;
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFile, options);
            height = options.outHeight;
            width = options.outWidth;
            LogUtil.logInfo("BitmapUtil",
                    "decodeBitmap_by_size, 源图片，W = " + width + "，"
                            + "H = " + height);

            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // A full-resolution decode. For a large image this is the step most likely to throw
            // OutOfMemoryError.
            bitmap = BitmapFactory.decodeFile(strFile, options);

            // An exact size match returns the full decode directly, without a scaled copy.
            if (height == decodeheight && width == decodewidth) {
                return bitmap;
            }

            /**
             * W方向的缩放比例
             */
            float scaleW;
            /**
             * H方向的缩放比例
             */
            float scaleH;
            // Width and height are scaled independently, so the aspect ratio is not kept. Example:
            // 400x200 to 100x100 gives scaleW 0.25 and scaleH 0.5.
            scaleW = ((float) decodewidth) / width;
            scaleH = ((float) decodeheight) / height;

            /**
             * 转换用的矩阵
             */
            Matrix matrix = new Matrix();
            // 按指定缩放倍数进行缩放
            matrix.postScale(scaleW, scaleH);
            // 自定义压缩图片
            out = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    false);
            // The full-size decode is released once the scaled copy exists. The caller owns only
            // the returned bitmap.
            bitmap.recycle();
            bitmap = null;
            LogUtil.logInfo(
                    "BitmapUtil",
                    "decodeBitmap_by_size, 结果图片，W = " + out.getWidth() + "，"
                            + "H = " + out.getHeight());
        } catch (Exception e) {
            LogUtil.logException("BitmapUtil", e);
        } catch (Error e) {
            LogUtil.logException("BitmapUtil", e);
        }
        return out;
    }
}
