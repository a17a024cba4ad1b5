package com.tendcloud.tenddata;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads an in-app message's zip and unpacks it into a folder, on the calling thread.
 */
class TDZipDownloadTask {
    private final Runnable mOnDone;

    /**
     * @param context the caller's context; the save path already names where the files go
     * @param onDone run once the zip is unpacked; may be null
     */
    TDZipDownloadTask(Context context, Runnable onDone) {
        mOnDone = onDone;
    }

    void execute(String url, String savePath) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) {
                TDGALog.e("TDZipDownloadTask " + url + " : " + response.getStatusLine());
                return;
            }
            ZipInputStream zip = new ZipInputStream(response.getEntity().getContent());
            try {
                unzip(zip, new File(savePath));
            } finally {
                zip.close();
            }
            if (mOnDone != null) {
                mOnDone.run();
            }
        } catch (IOException e) {
            TDGALog.e("TDZipDownloadTask " + url + " : " + e.getMessage());
        } finally {
            // Releases the connection, with any answer that was not read
            client.getConnectionManager().shutdown();
        }
    }

    private static void unzip(ZipInputStream zip, File dir) throws IOException {
        byte[] buffer = new byte[4096];
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                int read;
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        }
    }
}
