/*
 * Fetches a translation over HTTP on a new background thread for each request, then posts a
 * DownloadResult to the main looper, where the current listener receives it. Requests are
 * independent: several calls run in parallel and their results may arrive in any order, each
 * carrying its own language pair. Failures never reach the caller as exceptions; they travel
 * inside the result instead.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a text to the translation service (address: string resource translate_service_url) on a
 * worker thread and reports the answer on the main thread.
 */
public class TranslateDownloader {
    private final String mServiceUrl;
    /**
     * Bound to the main looper, so the listener always runs on the UI thread, whichever thread
     * called downloadTranslate.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDownloadCompletedListener mListener;

    public TranslateDownloader(Context context) {
        mServiceUrl = context.getString(R.string.translate_service_url);
    }

    public void setDownloadCompletedListener(OnDownloadCompletedListener listener) {
        mListener = listener;
    }

    public void downloadTranslate(final String text, final Language from, final Language to) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                Exception error = null;
                try {
                    // Any exception here, including one from a null language's getCode, is caught
                    // and becomes the result's error, and the JSON stays null.
                    json = download(text, from.getCode(), to.getCode());
                } catch (Exception e) {
                    error = e;
                }
                final DownloadResult result = new DownloadResult(json, error, from, to);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, not when the request
                        // starts; if none is set, the result is dropped.
                        if (mListener != null) mListener.onCompleted(result);
                    }
                });
            }
        }).start();
    }

    private String download(String text, String from, String to) throws IOException {
        // Each parameter is URL-encoded as UTF-8, so spaces and non-ASCII text survive in the
        // query string.
        URL url = new URL(mServiceUrl + "?text=" + URLEncoder.encode(text, "UTF-8")
                + "&from=" + URLEncoder.encode(from, "UTF-8") + "&to=" + URLEncoder.encode(to, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each fail with an IOException after 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException carrying the code and message, for
            // example "HTTP 500 Internal Server Error", which ends up as the result's error.
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public interface OnDownloadCompletedListener {
        void onCompleted(DownloadResult result);
    }
}
