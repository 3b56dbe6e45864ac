// Stand-in for GalleryPick 1.2.x (com.yancy.gallerypick): hands the pick to the Android host's
// image picker (with the camera offered too when asked), copies each chosen image to a file and
// reports the file paths: onStart, then onSuccess / onCancel / onError, then onFinish.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the system's picker instead of the library's own grid screen, so crop is never offered and
 * pathList is not preselected. Each chosen content image is copied into the configured folder, and
 * the copy's path is reported, where the library reports the original files.
 */
public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig config;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.config = config;
        return this;
    }

    public void open(Activity activity) {
        config.callBack.onStart();
        PickFragment fragment = new PickFragment();
        fragment.config = config;
        activity.getFragmentManager().beginTransaction().add(fragment, "gallery_pick").commitAllowingStateLoss();
    }

    /** Headless fragment that starts the host picker and receives its result. */
    public static class PickFragment extends Fragment {
        GalleryConfig config;
        private File photo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) { // recreated by the system without its settings
                finish();
                return;
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (config.maxSize > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            Intent chooser = Intent.createChooser(pick, "选择图片");
            if (config.showCamera && config.provider != null) {
                try {
                    photo = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
                    Uri out = FileProvider.getUriForFile(getActivity(), config.provider, photo);
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
                } catch (RuntimeException e) { // provider not set up for this folder: gallery only
                    photo = null;
                }
            }
            startActivityForResult(chooser, 1);
        }

        private File folder() {
            File root = getActivity().getExternalFilesDir(null);
            File dir = new File(root != null ? root : getActivity().getFilesDir(), config.filePath);
            dir.mkdirs();
            return dir;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            List<String> paths = new ArrayList<>();
            try {
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uris = new ArrayList<>();
                    ClipData clip = data == null ? null : data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                    } else if (data != null && data.getData() != null) {
                        uris.add(data.getData());
                    }
                    for (Uri uri : uris) {
                        // Picks beyond maxSize are dropped without notice, because the system
                        // picker cannot cap the count as the library's screen does.
                        if (paths.size() < config.maxSize) paths.add(copy(uri));
                    }
                    if (uris.isEmpty() && photo != null && photo.length() > 0) paths.add(photo.getAbsolutePath());
                }
                if (!paths.isEmpty()) config.callBack.onSuccess(paths);
                else config.callBack.onCancel();
            } catch (Exception e) {
                config.callBack.onError();
            }
            config.callBack.onFinish();
            finish();
        }

        private String copy(Uri uri) throws Exception {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            File file = new File(folder(), "IMG_" + System.nanoTime() + ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
