/*
 * Sends requests to the server and loads images into views. postString posts a Base64-encoded JSON
 * body asynchronously. The image methods look in the memory cache first, then the file cache, and
 * otherwise start a background task. GetPictureByGetTask downloads through GetImageByUrl, and
 * GetPictureTask posts a request body through PostDataForImg. Both decode with getBitmapFromBytes
 * and, on success, store the bitmap in both caches before showing it. The file-cache flag is false
 * for GET images and true for POST images, and getImage and saveBitmap must use the same flag for
 * a cached file to be found again.
 */
package com.selmeria.idealOA.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.selmeria.idealOA.base.entity.BaseRequest;
import com.selmeria.idealOA.base.entity.MulitPointTouchListener;
import com.selmeria.idealOA.base.entity.ZoomImgWithPro;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * 网络处理工具
 */
public class HttpHelper
{

    /**
     * Request timeout in milliseconds, so 30 seconds; only postString applies it.
     */
    public static final int TIMEOUT = 30000;

    /** 设置了系统属性 oa.server（如 http://127.0.0.1:8900）时，以它替换地址的协议、主机和端口 */
    public static String toServer(String url)
    {
        String server = System.getProperty("oa.server");
        // With no property, or an empty one, or a null address, the address is returned unchanged.
        if (TextUtils.isEmpty(server) || url == null)
            return url;
        return url.replaceFirst("^[a-zA-Z]+://[^/]*", server);
    }

    /** 使用POST方式发送字符串 */
    public static AsyncHttpClient postString(Context cxt, String url, String json,
            AsyncHttpResponseHandler response) throws UnsupportedEncodingException
    {
        // A new client is made on every call and returned, so the caller holds the only reference
        // to it.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/json");
        Log.e("请求地址", url + "");
        Log.e("请求数据", json + "");
        Log.e("info", "请求：" + json);
        // Encoding happens after the logging, so the log shows plain JSON while the server
        // receives Base64 text, even though the header still says application/json.
        json = TextHelper.encodeBase64String(json);
        HttpEntity entity = new StringEntity(json, "utf-8");
        client.setTimeout(TIMEOUT);
        // Only the sent address is rewritten by toServer; the logged address is the one the caller
        // passed in.
        client.post(cxt, toServer(url), entity, "utf-8", response);
        return client;
    }

    /**
     * Lookup order is memory cache, then the GET file cache (flag false), then a download. A
     * recycled bitmap in memory counts as a miss.
     */
    public static void setBitMap(Context cxt, String imgUrl, ImageView img)
    {
        if (!TextUtils.isEmpty(imgUrl))
        {
            Bitmap bitMap = ImageMemoryHelper.getInstance(cxt).getBitmapFromMemCache(imgUrl);
            if (bitMap == null || bitMap.isRecycled())
            {
                bitMap = ImageFileCache.getInstance().getImage(imgUrl, false);
                if (bitMap == null)
                {
                    // Returns without touching the view; the task sets the image later on the UI
                    // thread, and only if decoding succeeds.
                    setBitmapFromUrl(cxt, imgUrl, img, true);
                    return;
                }
            }
            img.setImageBitmap(bitMap);

        }
    }

    /**
     * Same as setBitMap but uses the POST file cache (flag true) and POST download. The
     * multi-touch listener is attached here on a cache hit and in GetPictureTask after a download.
     */
    public static void setBitMapByPost(Context cxt, String imgUrl, ImageView img)
    {
        if (!TextUtils.isEmpty(imgUrl))
        {
            Bitmap bitMap = ImageMemoryHelper.getInstance(cxt).getBitmapFromMemCache(imgUrl);
            if (bitMap == null || bitMap.isRecycled())
            {
                bitMap = ImageFileCache.getInstance().getImage(imgUrl, true);
                if (bitMap == null)
                {
                    setBitmapFromPost(cxt, imgUrl, img, false);
                    return;
                }

            }
            img.setImageBitmap(bitMap);
            img.setOnTouchListener(new MulitPointTouchListener(cxt));
        }
    }

    /**
     * Variant for ZoomImgWithPro: the bitmap is handed over through onLoadCompleted instead of
     * being set directly.
     */
    public static void setBitMapByPost(Context cxt, String imgUrl, ZoomImgWithPro img)
    {
        if (!TextUtils.isEmpty(imgUrl))
        {
            Bitmap bitMap = ImageMemoryHelper.getInstance(cxt).getBitmapFromMemCache(imgUrl);
            if (bitMap == null || bitMap.isRecycled())
            {
                bitMap = ImageFileCache.getInstance().getImage(imgUrl, true);
                if (bitMap == null)
                {
                    Log.e("setBitMapByPost", "bitmap == null:::" + imgUrl);
                    setBitmapFromPost(cxt, imgUrl, img, false);
                    return;
                }

            }
            img.onLoadCompleted(bitMap);
        }
    }

    public static void setBitmapFromUrl(Context cxt, String url, ImageView img, boolean isEncode)
    {

        // A null, empty or all-whitespace address starts nothing.
        if (url == null || url.trim().length() == 0)
            return;
        // A fresh task is needed per call, because an AsyncTask instance can execute only once.
        GetPictureByGetTask getPictask = new GetPictureByGetTask(cxt, img);
        getPictask.execute(new String[] { url });
    }

    /**
     * @param cxt 上下文
     * @param url 地址
     * @param img 显示的图片
     */
    public static void setBitmapFromPost(Context cxt, String url, ImageView img, boolean isEncode)
    {

        if (url == null || url.trim().length() == 0)
            return;
        GetPictureTask getPictask = new GetPictureTask(cxt, img);
        getPictask.execute(new String[] { url });
    }

    /**
     * @param cxt 上下文
     * @param url 地址
     * @param imgPro 显示的图片
     */
    public static void setBitmapFromPost(Context cxt, String url, ZoomImgWithPro imgPro,
            boolean isEncode)
    {

        if (url == null || url.trim().length() == 0)
            return;
        GetPictureTask getPictask = new GetPictureTask(cxt, imgPro);
        getPictask.execute(new String[] { url });
    }

    /**
     * Holds either an ImageView or a ZoomImgWithPro, depending on the constructor used; the other
     * stays null, which is why onPostExecute checks each one.
     */
    private static class GetPictureTask extends AsyncTask<String, Integer, Bitmap>
    {

        private Context context;

        private ImageView imageView;

        private ZoomImgWithPro imgPro;

        /**
         * Set in doInBackground and read in onPostExecute as the key for both caches; AsyncTask
         * makes the background write visible on the UI thread.
         */
        private String imgUrl;

        public GetPictureTask(Context cxt, ImageView img)
        {
            imageView = img;
            context = cxt;
        }

        public GetPictureTask(Context cxt, ZoomImgWithPro img)
        {
            this.context = cxt;
            this.imgPro = img;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            Log.e("GetPictureTask", "doInBackground");
            imgUrl = params[0];
            Bitmap data = null;
            try
            {
                // BaseRequest builds the request text for this image address. A JSONException
                // there ends the task with a null bitmap.
                String json = BaseRequest.getPictureByPost(context, imgUrl);
                Log.e("GetPictureTask", "GetPictureTask" + json);
                // PostDataForImg returns null after two failed tries, and getBitmapFromBytes turns
                // null into a null bitmap.
                byte[] bytes = PostDataForImg(json);
                data = HttpHelper.getBitmapFromBytes(bytes);
            } catch (JSONException e)
            {
                return data;
            }

            return data;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {

            // A null result caches nothing and leaves the view as it was.
            if (result != null)
            {
                ImageMemoryHelper.getInstance(context).addBitmapToMemoryCache(imgUrl, result);
                ImageFileCache.getInstance().saveBitmap(result, imgUrl, true);
                if (imageView != null)
                {
                    imageView.setImageBitmap(result);
                    imageView.setOnTouchListener(new MulitPointTouchListener(context));
                }
                if (imgPro != null)
                {
                    imgPro.onLoadCompleted(result);
                }
            }

        }
    }

    /**
     * Downloads by GET; used only for plain ImageViews and the flag-false file cache.
     */
    private static class GetPictureByGetTask extends AsyncTask<String, Integer, Bitmap>
    {
        private Context context;

        private ImageView imgView;

        private String imgUrl;

        public GetPictureByGetTask(Context cxt, ImageView img)
        {
            context = cxt;
            imgView = img;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            imgUrl = params[0];
            // GetImageByUrl returns null for a malformed address or an I/O error, which gives a
            // null bitmap here.
            byte[] bytes = GetImageByUrl(imgUrl);
            return HttpHelper.getBitmapFromBytes(bytes);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            if (result != null)
            {
                ImageMemoryHelper.getInstance(context).addBitmapToMemoryCache(imgUrl, result);
                ImageFileCache.getInstance().saveBitmap(result, imgUrl, false);
                if (imgView != null)
                {
                    imgView.setImageBitmap(result);
                }
            }
        }

    }

    /*
     * 将字符串放入到httpPost对象中发送给服务器，失败时重试一次
     */
    public static byte[] PostDataForImg(String data)
    {
        try
        {
            // If encoding throws, the original text is sent unencoded.
            data = TextHelper.encodeBase64String(data);
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        for (int i = 0; i < 2; i++)
        {
            HttpClient httpClient = new DefaultHttpClient();
            try
            {
                String iurl = "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action";
                // The fixed address still passes through toServer, so oa.server can redirect image
                // requests too.
                HttpPost post = new HttpPost(toServer(iurl));
                Log.e("请求得到图片", "" + data);
                StringEntity wEntity = new StringEntity(data, "UTF-8");
                wEntity.setContentType("application/json");
                post.setEntity(wEntity);
                HttpResponse response = httpClient.execute(post);
                HttpEntity entity = response.getEntity();
                // 由于要getContent 会释放掉httpEntity 里的content
                // 所以转化为bufferedhttpentity 这个entity 是增加一个buffer
                BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
                InputStream is = bufferedHttpEntity.getContent();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int n = 0;
                byte[] buffer = new byte[1024];
                // Copies the body in 1024-byte chunks until read returns -1.
                while (-1 != (n = is.read(buffer)))
                {
                    output.write(buffer, 0, n);
                }

                // Returning here still runs the finally block, so the connection manager is shut
                // down on success as well.
                return output.toByteArray();
            } catch (Exception e)
            {
                continue;
            } finally
            {
                // Shuts down each attempt's client, so a retry never reuses the connections of the
                // previous one.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    // 根据URL获取图片
    public static byte[] GetImageByUrl(String imgUrl)
    {
        URL url;
        byte[] result = null;
        InputStream is = null;
        try
        {
            // The address is rewritten before parsing. A malformed result returns null without
            // opening any connection.
            url = new URL(toServer(imgUrl));
        } catch (MalformedURLException e)
        {
            return result;
        }
        try
        {
            Log.e("图片地址", url + "");
            URLConnection conn = url.openConnection();
            conn.connect(); // 打开连接
            is = conn.getInputStream();
            // The content length is logged only; it is -1 when the server sends none, and the read
            // loop does not depend on it.
            Log.e("conn长度", conn.getContentLength() + "");
            // 创建流
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int n = 0;
            // 每次读取的字节
            byte[] buffer = new byte[1024];
            // 循环读取
            while (-1 != (n = is.read(buffer)))
            {
                output.write(buffer, 0, n);
            }
            // The result is assigned only after the whole body is read, so an IOException part-way
            // leaves it null.
            result = output.toByteArray();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            // The stream is closed in finally whether or not the read succeeded.
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // 将文件流转化为Bitmap
    public static Bitmap getBitmapFromBytes(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            return null;
        }

        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel and drops alpha, which halves memory against
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;// 表示16位位图
                                                              // 565代表对应三原色占的位数
            options.inPurgeable = true;
            // Integer steps give an even divisor. For width 3000: 3000/720=4, 4/2=2, 2*2=4, so the
            // image is decoded at 750 px. For width 1440 the result is 2. Widths below 1440 give
            // 0, and widths from 1440 to 2879 give 2. BitmapFactory treats values of 1 or less as
            // no scaling.
            options.inSampleSize = options.outWidth / 720 / 2 * 2;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError ex)
        {
            ex.printStackTrace();
            Log.e("BitmapHelper", "GetBitmapFromBytes OutofMemory" + ex.toString());
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("BitmapHelper", "GetBitmapFromBytes Error" + ex.toString());
        }
        return bitmap;
    }

}
