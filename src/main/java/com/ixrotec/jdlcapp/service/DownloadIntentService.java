/*
 * Downloads an apk from the given url on the IntentService worker thread into the app's external
 * Downloads folder and reports progress to the caller's ResultReceiver. start packs the url and
 * the receiver into the Intent. onHandleIntent streams the body to the file, sending only rising
 * percentages below 100, then one final 100 together with the file. On an IOException nothing more
 * is sent, so the caller never sees 100.
 */
package com.ixrotec.jdlcapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。进度以结果码8344发给ResultReceiver：bundle里"progress"为0~100，
 * 为100时"file"是下载好的文件。
 */
public class DownloadIntentService extends IntentService {

    private static final int UPDATE_PROGRESS = 8344;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    public static void start(Context context, String url, ResultReceiver receiver) {
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.putExtra("url", url);
        intent.putExtra("receiver", receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // The file name is fixed per package, so each download replaces the previous apk.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int fileLength = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // total is a long so that total * 100 cannot overflow an int for large files.
            long total = 0;
            int lastProgress = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                total += count;
                // 100只在写完文件后发送，与文件一起
                int progress = fileLength > 0 ? (int) (total * 100 / fileLength) : 0;
                if (progress > lastProgress && progress < 100) {
                    lastProgress = progress;
                    Bundle resultData = new Bundle();
                    resultData.putInt("progress", progress);
                    receiver.send(UPDATE_PROGRESS, resultData);
                }
            }
            output.close();
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Bundle resultData = new Bundle();
        resultData.putInt("progress", 100);
        resultData.putSerializable("file", file);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
