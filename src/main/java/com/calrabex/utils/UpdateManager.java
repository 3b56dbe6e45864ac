package com.calrabex.utils;

import android.content.Context;

import com.calrabex.application.CommunityApplication;
import com.calrabex.msgevent.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK to apkPath and reports the progress as DownloadBean events on RxBus,
 * on the main thread. Installing is left to the caller.
 */
public class UpdateManager {

    public static void downLoadApk(Context context, String url, String apkPath, CompositeDisposable cd) {
        Disposable disposable = CommunityApplication.apiUtils.downLoadApk(url)
                .subscribeOn(Schedulers.io())
                .flatMap(body -> save(body, new File(apkPath)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> RxBus.getDefault().post(bean),
                        throwable -> ToastUtil.Companion.toast(context, "下载失败"));
        cd.add(disposable);
    }

    /**
     * Streams the body into the file, emitting bytes read so far each time the whole percent
     * changes. With an unknown length only the final count is sent, as read of read.
     */
    private static Observable<DownloadBean> save(ResponseBody body, File file) {
        return Observable.create(emitter -> {
            long total = body.contentLength();
            long read = 0;
            long lastPercent = -1;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0 && read * 100 / total != lastPercent) {
                        lastPercent = read * 100 / total;
                        emitter.onNext(new DownloadBean(total, read));
                    }
                }
            } finally {
                body.close();
            }
            if (total <= 0 && read > 0) {
                emitter.onNext(new DownloadBean(read, read));
            }
            emitter.onComplete();
        });
    }
}
