/*
 * Issues HTTP requests for one IHttpRequest listener and reports each outcome as accessSucc or
 * accessFail, tagged with requestCode. The JSON overload of startRequest runs a LoadingTask on the
 * long thread pool. That task reads either a disk cache file or the network through HttpHelper,
 * and writes every non-empty network reply back to the cache. startUploadRequest runs a multipart
 * POST on the short pool, and the RequestParams overload hands the call to xUtils. Background
 * tasks switch to the main thread with UIUtil.runInMainThread before calling the listener, so set
 * requestCode, requestKey, pageNum and useCache before starting.
 */
package com.melrovex.yueqiu_api.network.http;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melrovex.yueqiu_api.BaseApplication;
import com.melrovex.yueqiu_api.constants.HttpState;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.CommonUtil;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SecurityUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequests {
    private boolean useCache;
    private int pageNum;
    private IHttpRequest iHttpRequest = null;
    /**
     * Stays -1 until setRequestCode; the callbacks read it when they fire, so changing it while a
     * request is in flight changes the code reported for that request.
     */
    protected int requestCode = -1;
    /**
     * Appended verbatim to the request URL by all three start methods.
     */
    private String requestKey = null;
    /**
     * Holds the URL built by the most recent start method; each call overwrites it.
     */
    protected String httpUrl = null;

    public HttpRequests(IHttpRequest httpRequest) {
        iHttpRequest = httpRequest;
    }

    // 发起网络请求
    public void startRequest(String httpType, String url, String requestJson) {
        // With no network the listener gets noNetWork and no task is queued. The host token is
        // replaced with the base address before the request key is appended, and pageNum is copied
        // into the task, so a later setPageNum does not affect it.
        if (CommonUtil.checkNetworkState(BaseApplication.getContext())) {
            httpUrl = url.replace("@MELROVEX@", "http://api.example/") + getRequestKey();
            LoadingTask task = new LoadingTask(getPageNum(), httpType, httpUrl, requestJson);
            ThreadManager.getLongPool().execute(task);
        } else {
            iHttpRequest.noNetWork();
        }
    }

    // 发起上传文件请求
    public void startUploadRequest(String url, File uploadFile) {
        // No network check is made here; an unreachable server shows up as accessFail from the
        // task.
        httpUrl = url.replace("@MELROVEX@", "http://api.example/") + getRequestKey();
        UploadingTask task = new UploadingTask(httpUrl, uploadFile);
        ThreadManager.getShortPool().execute(task);

    }

    /**
     * Posts one file as a multipart body under the form field name file and reports the response
     * body as a string.
     */
    class UploadingTask implements Runnable {
        private String uploadUrl;
        private File uploadFile;

        public UploadingTask(String url, File file) {
            uploadUrl = url;
            uploadFile = file;
        }

        @Override
        public void run() {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost post = new HttpPost(uploadUrl);
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            entityBuilder.addBinaryBody("file", uploadFile);
            HttpEntity httpEntity = entityBuilder.build();
            Logger.e("上传路径===" + httpUrl+"===上传文件=="+uploadFile.getAbsolutePath());
            post.setEntity(httpEntity);
            HttpResponse response = null;
            String json;
            try {
                // A transport exception is printed and leaves response null, which is reported
                // through the failure branch below.
                response = httpclient.execute(post);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a status equal to HttpState.HTTP_OK counts as success; any other status gets
            // the same message as an empty reply.
            if (response != null && response.getStatusLine().getStatusCode() == HttpState.HTTP_OK) {
                try {
                    InputStream inputStream = response.getEntity().getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int i;
                    byte[] buff = new byte[1024];
                    // Copies the body 1024 bytes at a time and decodes it as UTF-8 only once it is
                    // complete, so multibyte characters split across chunks stay intact.
                    while ((i = inputStream.read(buff)) != -1) {
                        baos.write(buff, 0, i);
                    }
                    json = new String(baos.toByteArray(), "utf-8");
                    UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpRequest.accessSucc(requestCode, json);
                        }
                    });

                    Logger.e("上传成功===" + json);
                } catch (Exception e) {
                    // A read or decode error after a successful status is also reported as
                    // failure.
                    e.printStackTrace();
                    UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpRequest.accessFail(requestCode, "返回数据为空");
                        }
                    });

                }

            } else {
                UIUtil.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        iHttpRequest.accessFail(requestCode, "返回数据为空");
                    }
                });

            }
            // Shuts down the connection manager after either outcome, since each upload creates
            // its own DefaultHttpClient.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Fetches one JSON reply for a fixed page, type, URL and body. json is a field rather than a
     * local, so the main-thread callbacks can read the value assigned on the worker thread.
     */
    class LoadingTask implements Runnable {
        private int pageNum;
        private String httpType;
        private String url;
        private String requestJson;
        private String json;

        public LoadingTask(int pageNum, String httpType, String url, String requestJson) {
            this.pageNum = pageNum;
            this.httpType = httpType;
            this.url = url;
            this.requestJson = requestJson;
            Logger.e("请求类型====" + httpType);
            Logger.e("请求的url====" + url);
            Logger.e("请求的json====" + requestJson);
        }

        @Override
        public void run() {
            // Cache mode tries the disk copy first and goes to the network only when the copy is
            // missing, expired or unreadable; a cache hit never touches the network.
            if (isUseCache()) {
                json = loadFromLocal(url, pageNum);
                if (StringUtil.isEmpty(json)) {
                    json = loadFromNet(httpType, url, requestJson);
                    if (StringUtil.isEmpty(json)) {
                        UIUtil.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                iHttpRequest.accessFail(requestCode, "返回数据为空");
                            }
                        });
                    } else {
                        // The fresh reply is cached before the listener is told, so a repeat
                        // request for the same URL and page can find it.
                        saveToLocal(json, url, pageNum);
                        UIUtil.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                iHttpRequest.accessSucc(requestCode, json);
                            }
                        });
                    }

                } else {
                    UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpRequest.accessSucc(requestCode, json);
                        }
                    });
                }
            } else {
                // Without cache mode the network is always used, but a non-empty reply is still
                // written to the cache file.
                json = loadFromNet(httpType, url, requestJson);
                if (StringUtil.isEmpty(json)) {
                    UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpRequest.accessFail(requestCode, "返回数据为空");
                        }
                    });
                } else {
                    saveToLocal(json, url, pageNum);
                    UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            iHttpRequest.accessSucc(requestCode, json);
                        }
                    });
                }
            }
        }
    }

    /**
     * Cache files are named by joining the cache directory string directly with the MD5 of the
     * URL, an underscore and the page number, for example <md5>_2 for page 2. The first line holds
     * an expiry time in epoch milliseconds, and the remaining lines are joined without their line
     * breaks. A missing file, an expired entry or any read or parse error yields null; for
     * example, an empty file makes Long.valueOf fail.
     */
    private String loadFromLocal(String url, int pageNum) {
        String path = FileUtil.getCacheDir();
        File file = new File(path + signUrl(url) + "_" + pageNum);
        if (file.exists()) {
            BufferedReader reader = null;
            String result = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                long overTime = Long.valueOf(reader.readLine());
                if (overTime > System.currentTimeMillis()) {
                    StringBuilder sb = new StringBuilder();
                    String buff = null;
                    while ((buff = reader.readLine()) != null) {
                        sb.append(buff);
                    }
                    Logger.e("读取本地缓存数据成功");
                    result = sb.toString();
                    return result;
                } else {
                    return null;
                }

            } catch (Exception e) {
                Logger.e(e);
            } finally {
                // Closes the reader on every path, including the early returns inside the try.
                IOUtil.close(reader);
            }

        } else {
            return null;
        }
        return null;
    }

    /**
     * Only the exact lowercase strings get and post are handled; any other type returns null,
     * which the caller reports as an empty reply. A POST with an empty body returns null without
     * sending anything. Each HttpResult is closed after its body is read.
     */
    private String loadFromNet(String httpType, String url, String requestJson) {
        String result = null;
        if ("get".equals(httpType)) {
            // 执行get请求任务
            HttpHelper.HttpResult hr = HttpHelper.get(url);
            if (hr != null) {
                result = hr.getString();
                hr.close();
            }

        } else if ("post".equals(httpType)) {
            // 执行post请求任务
            try {
                if (!StringUtil.isEmpty(requestJson)) {
                    HttpHelper.HttpResult hr = null;
                    // The JSON body is sent as UTF-8 bytes; getBytes declares the encoding
                    // exception, but every Java platform supports UTF-8.
                    hr = HttpHelper.post(url, requestJson.getBytes("utf-8"));
                    if (hr != null) {
                        result = hr.getString();
                        Logger.e("状态===" + hr.getCode());
                        hr.close();
                    }

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Overwrites any existing file for this URL and page. The first line written is the expiry
     * stamp that loadFromLocal checks; with overTimeMillis at 0, the stamp equals the write time.
     * Write errors are logged and otherwise ignored.
     */
    private void saveToLocal(String json, String url, int pageNum) {
        String path = FileUtil.getCacheDir();
        BufferedWriter writer = null;
        try {
            long overTimeMillis = 0L;
            writer = new BufferedWriter(new FileWriter(path + signUrl(url) + "_" + pageNum));
            long overTime = overTimeMillis + System.currentTimeMillis();
            writer.write(overTime + "\r\n");
            writer.write(json.toCharArray());
            writer.flush();
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            IOUtil.close(writer);
        }

    }

    // 从网络发起网络请求
    public void startRequest(String httpType, String url, RequestParams params) {
        // Here the host token is not replaced; only the request key is appended. xUtils runs the
        // request itself, and the returned HttpHandler is passed to requestHandler so the listener
        // holds a handle on the in-flight call.
        if (CommonUtil.checkNetworkState(BaseApplication.getContext())) {
            httpUrl = url + getRequestKey();
            HttpUtils http = new HttpUtils();
            http.configTimeout(HttpState.HTTP_TIMEOUT);
            http.configResponseTextCharset("UTF-8");
            // A type other than get or post sends nothing and calls nothing back.
            if ("get".equals(httpType)) {
                // Sets a 10000 ms expiry for xUtils' GET response cache.
                http.configCurrentHttpCacheExpiry(10000L);
                HttpHandler<String> handler = http.send(HttpRequest.HttpMethod.GET, httpUrl, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // An empty result, and not only a failed call, is reported through
                                // accessFail.
                                if (!TextUtils.isEmpty(responseInfo.result)) {
                                    iHttpRequest.accessSucc(requestCode, responseInfo.result);
                                } else {
                                    iHttpRequest.accessFail(requestCode, "返回数据为空");
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // GET failures append the xUtils message to the empty-reply text,
                                // while POST failures below use a connection-failure text.
                                iHttpRequest.accessFail(requestCode, "返回数据为空" + msg);
                            }
                        });
                iHttpRequest.requestHandler(handler);

            } else if ("post".equals(httpType)) {
                HttpHandler<String> handler1 = http.send(HttpRequest.HttpMethod.POST, httpUrl, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (!TextUtils.isEmpty(responseInfo.result)) {
                                    iHttpRequest.accessSucc(requestCode, responseInfo.result);
                                } else {
                                    iHttpRequest.accessFail(requestCode, "返回数据为空");
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                iHttpRequest.accessFail(requestCode, "服务器连接失败" + msg);
                            }
                        });
                iHttpRequest.requestHandler(handler1);
            }
        } else {
            iHttpRequest.noNetWork();
        }

    }

    public boolean isUseCache() {
        return useCache;
    }

    /**
     * Only the JSON overload of startRequest reads this flag.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * Turns a URL into the MD5 string used as the prefix of its cache file name.
     */
    public String signUrl(String msg) {
        return SecurityUtil.md5(msg);
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Read when startRequest builds a LoadingTask, where it only tells apart cache files of the
     * same URL.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
