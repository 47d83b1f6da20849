/*
 * Loads bitmaps into ImageViews on worker threads, from a local file, straight from a URL, or from
 * a URL saved once to a cache file, and keeps decoded results in an in-memory LRU cache. loadImage
 * checks the cache, then queues a task. Each queued task buys one pool execution, which takes the
 * next task from the queue in FIFO or LIFO order, and the result is posted to the main looper. The
 * view's tag holds the path last requested, so a reused view ignores results for older paths. The
 * singleton's thread count and order come from the first getInstance call; later arguments are
 * ignored.
 */
package com.raldanor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.raldanor.phone.Md5Util;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 图片加载：内存缓存 + 固定线程池，按 FIFO / LIFO 顺序加载本地文件或网络图片 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;
    /**
     * Keyed by path + "#" + sampleSize, so the same image decoded at two sample sizes gets two
     * entries.
     */
    private final LruCache<String, Bitmap> mLruCache;
    private final ExecutorService mThreadPool;
    /**
     * Pending tasks; guarded by the ImageLoader monitor, both in synchronized addTask and in the
     * worker's synchronized block.
     */
    private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    private final Type mType;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // The budget is in bytes because sizeOf returns bytes: one eighth of the max heap. For
        // example, a 256 MB heap allows 32 MB of bitmaps.
        mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height is the pixel memory the bitmap holds.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /** @param isFromNet true：path 为图片 URL；false：path 为本地文件路径 */
    public void loadImage(String path, ImageView imageView, boolean isFromNet) {
        // Sample size 0 means the size is computed from the view; for a URL it also means a direct
        // download with no cache file.
        loadImage(path, imageView, isFromNet, 0);
    }

    /** @param sampleSize 大于 0 时按此比例缩小（网络图片先存到缓存目录），否则按控件大小计算 */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet, final int sampleSize) {
        // The tag is set before the empty check, so an empty path still makes pending results for
        // an earlier path lose the tag comparison.
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A cache hit is applied synchronously on the calling thread and queues nothing.
        Bitmap cached = mLruCache.get(path + "#" + sampleSize);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                // A URL without a sample size is handed to DownloadImgUtils together with the
                // view. A URL with a sample size, or a local path, goes through decodeFile.
                if (isFromNet && sampleSize <= 0) {
                    bitmap = DownloadImgUtils.downloadImgByUrl(path, imageView);
                } else {
                    String file = path;
                    if (isFromNet) {
                        // The cache file is named by the MD5 of the URL, so later loads of the
                        // same URL reuse it without downloading.
                        File cache = new File(imageView.getContext().getCacheDir(), Md5Util.MD5(path));
                        // A failed download deletes any partial file so a later call retries.
                        // decodeFile then gets a missing file, and BitmapFactory returns null.
                        if (!cache.exists() && !DownloadImgUtils.downloadImgByUrl(path, cache)) {
                            cache.delete();
                        }
                        file = cache.getAbsolutePath();
                    }
                    bitmap = decodeFile(file, imageView, sampleSize);
                }
                // A failed load caches nothing and leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                mLruCache.put(path + "#" + sampleSize, bitmap);
                final Bitmap result = bitmap;
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if the view still wants this path; otherwise the bitmap
                        // stays cached for a later request.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decodeFile(String path, ImageView imageView, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An explicit sample size is used as is. Otherwise a bounds-only pass reads the image
        // size, and the sample size is computed from the view's size before the real decode.
        if (sampleSize > 0) {
            options.inSampleSize = sampleSize;
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
            options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, size.width, size.height);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** 每个任务占一个线程池名额，轮到时按 FIFO / LIFO 从队列取任务执行 */
    private synchronized void addTask(Runnable task) {
        // Adding under the monitor pairs with the worker's removal, so every execution finds at
        // least one task.
        mTaskQueue.add(task);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (ImageLoader.this) {
                    // A worker runs whichever task is at the chosen end, not necessarily the one
                    // whose addTask created it. With LIFO, if A, B and C are queued before a
                    // thread frees up, C runs first.
                    next = mType == Type.FIFO ? mTaskQueue.removeFirst() : mTaskQueue.removeLast();
                }
                next.run();
            }
        });
    }
}
